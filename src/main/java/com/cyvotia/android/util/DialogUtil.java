/*
 * Builds and shows the app's popup dialogs. Each method inflates its own layout and wraps it in a
 * Dialog styled with R.style.dialog. It then sets whether the dialog can be cancelled and gives it
 * either a fixed size converted from dp by CommonUtil.dpToPx or the full width. Next it fills in
 * text and images and shows the dialog at once. Button taps go to a DialogClickListener together
 * with the dialog and the tapped view, so the callback decides whether to dismiss; every method
 * returns void, so that argument is the caller's only handle on the dialog. Some variants give an
 * OnDismissListener to the dialog instead.
 */
package com.cyvotia.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.callback.DialogClickListener;

/**
 * 创建对话框工具类
 * 
 * 
 */
public class DialogUtil {

	@SuppressWarnings("unused")
	private static final String TAG = "DialogUtil";
	
	/**
	 * 徽章分享对话框
	 */
	@SuppressWarnings("deprecation")
	public static void showCreditLevelDialog(Context context,
			SpannableString msgString, int resId,boolean cancleable,final DialogClickListener listener) {
		
		// Inflated with a null parent, so the size comes from the LayoutParams passed to
		// setContentView below.
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_credit_level_tishi, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		// With cancleable false neither the back key nor an outside tap closes it; only the cancel
		// button or the listener can.
		dialog.setCanceledOnTouchOutside(cancleable);
		dialog.setContentView(dialog_view,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView up_iv = (ImageView) dialog_view.findViewById(R.id.up_iv);
		up_iv.setImageResource(resId);
		TextView msg_tv = (TextView) dialog_view.findViewById(R.id.msg_tv);
		msg_tv.setText(msgString);
		TextView sure_tv = (TextView) dialog_view.findViewById(R.id.sure_tv);
		TextView cancle_tv = (TextView) dialog_view.findViewById(R.id.cancle_tv);
		msg_tv.setText(msgString);
		// The cancel button always closes the dialog, even when no listener is given.
		cancle_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Without a listener the confirm button gets no click handler, and tapping it does
		// nothing.
		if(listener!=null){
			sure_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, v);
				}
			});
		}

		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}
	
	/**
	 * 邀请
	 * 
	 * @param msg
	 */

	@SuppressWarnings("deprecation")
	public static void showInviteDialog(Context context,String msg,boolean cancleable,
			final DialogClickListener listener) {

		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.help_team_yaoqing_dialog, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		// Outside taps close this dialog whatever value cancleable has.
		dialog.setCanceledOnTouchOutside(true);
		int widthPx = CommonUtil.dpToPx(300, context);
		int heightPx = CommonUtil.dpToPx(335, context);
		dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
				widthPx, heightPx));

		TextView msg_tv = (TextView) dialog_view.findViewById(R.id.msg_tv);
		TextView enc_iv = (TextView) dialog_view.findViewById(R.id.mm_share_tv);
		// An empty msg leaves the layout's own text in place.
		if(!CommonUtil.isEmptyString(msg)){
			msg_tv.setText(msg);
		}
		if(listener!=null){
			enc_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, v);
				}
			});
		}
		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}
	
	/**
	 * 
	 * @param context
	 * @param money 
	 * @param cancleable
	 * @param listener
	 */
	@SuppressWarnings("deprecation")
	public static void showCouponDialog(Context context,int height,String msg,String qUrl,String money,boolean cancleable,
			final DialogClickListener listener) {

		// The int parameter named height is used as the layout resource to inflate, so callers
		// pass an R.layout id here, not a size.
		View dialog_view = LayoutInflater.from(context).inflate(
				height, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		dialog.setCanceledOnTouchOutside(cancleable);

		int widthPx = CommonUtil.dpToPx(250, context);
		int heightPx = CommonUtil.dpToPx(239, context);
		dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
				widthPx, heightPx));

		TextView msg_tv = (TextView) dialog_view.findViewById(R.id.msg_tv);
		ImageView quan_iv = (ImageView) dialog_view.findViewById(R.id.quan_iv);
		// Glide loads qUrl into the coupon image asynchronously; dontAnimate shows it without a
		// fade once it arrives.
		com.bumptech.glide.Glide.with(context).load(qUrl).dontAnimate().into(quan_iv);
		TextView sure_tv = (TextView) dialog_view.findViewById(R.id.sure_tv);
		TextView money_tv = (TextView) dialog_view.findViewById(R.id.money_tv);
		// money is always set, whereas msg is only applied when it is non-empty.
		money_tv.setText(money);
		if(!CommonUtil.isEmptyString(msg)){
			msg_tv.setText(msg);
		}
		if(listener!=null){
			sure_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, v);
				}
			});
		}

		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}
	
	/**
	 * Shows the exchange result with an image, an amount and a message; no button is wired here,
	 * and the OnDismissListener, if one is given, runs whenever the dialog closes.
	 */
	public static void showExchangeSuccessDialog(Context context, String msg,
			final String url,String money, boolean cancleable,
			final OnDismissListener listener) {

		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.quan_duihuan_succ_dialog, null);

		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(cancleable);
		dialog.setCanceledOnTouchOutside(true);
		int widthPx = CommonUtil.dpToPx(300, context);
		int heightPx = CommonUtil.dpToPx(248, context);
		dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
				widthPx, heightPx));

		TextView msg_tv = (TextView) dialog_view.findViewById(R.id.msg_tv);
		TextView money_tv = (TextView) dialog_view.findViewById(R.id.money_tv);
		ImageView quan_iv = (ImageView) dialog_view.findViewById(R.id.quan_iv);
		
		com.bumptech.glide.Glide.with(context).load(url).dontAnimate().into(quan_iv);
		money_tv.setText(money);
		if (!CommonUtil.isEmptyString(msg)) {
			msg_tv.setText(msg);
		}

		if (listener != null) {
			// Fires on any close: the back key, an outside tap or a call from code.
			dialog.setOnDismissListener(listener);
		}

		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}
	
	/**
	 * msg is used as a URL and loaded into an embedded WebView that is 410 dp high.
	 */
	public static void showWebViewDialog(Context context, String msg,
			boolean cancleable, final OnDismissListener listener) {

		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_with_webview_layout, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		dialog.setCanceledOnTouchOutside(cancleable);
		LinearLayout dialog_ll = (LinearLayout) dialog_view.findViewById(R.id.dialog_ll);
		// Horizontal padding of 10 dp on each side keeps the page off the screen edges while the
		// dialog spans the full width.
		dialog_ll.setPadding(CommonUtil.dpToPx(10, context), 0, 
				CommonUtil.dpToPx(10, context), 0);
		int widthPx = ViewGroup.LayoutParams.MATCH_PARENT;
		int heightPx = CommonUtil.dpToPx(410, context);
		dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
				widthPx, heightPx));

		final WebView webView = (WebView) dialog_view.findViewById(R.id.webView);
		// Colour 0 is fully transparent, so the dialog background shows behind the page.
		webView.setBackgroundColor(0);
		WebSettings settings = webView.getSettings();
		// Wide viewport together with overview mode scales the page to fit the dialog width; DOM
		// storage is enabled for pages that use web storage.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		
		webView.loadUrl(msg);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
		// The caller's listener runs first, then the WebView is stopped and destroyed, so the view
		// cannot be used again after the dialog closes.
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onDismiss(d);
				}
				webView.stopLoading();
				webView.destroy();
			}
		});
		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}

	/**
	 * 签到成功
	 * @param msg
	 * @param resId
	 * @param cancleable
	 * @param listener
	 */
	public static void showSignInDialog(Context context, String msg,int resId,
			boolean cancleable, final OnDismissListener listener) {

		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.friend_sign_in_dialog, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		dialog.setCanceledOnTouchOutside(cancleable);
		int heightPx = CommonUtil.dpToPx(180, context);
		dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

		TextView msg_tv = (TextView) dialog_view.findViewById(R.id.msg_tv);
		ImageView up_iv = (ImageView) dialog_view.findViewById(R.id.up_iv);
		if(!CommonUtil.isEmptyString(msg)) {
			msg_tv.setText(msg);
		}
		// A resId of 0 means no image is set, and the layout's default picture stays.
		if(resId != 0) {
			up_iv.setImageResource(resId);
		}

		if (listener != null) {
			dialog.setOnDismissListener(listener);
		}
		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}

	/**
	 * 请求错误
	 * @param msg
	 * @param cancleable
	 * @param listener
	 */
	public static void showRetryDialog(Context context, String msg, 
			boolean cancleable, final DialogClickListener listener) {

		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.friend_zhantai_fail_dialog, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		dialog.setCanceledOnTouchOutside(cancleable);
		int heightPx = CommonUtil.dpToPx(200, context);
		dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

		TextView msg_tv = (TextView) dialog_view.findViewById(R.id.msg_tv);
		TextView try_again_tv = (TextView) dialog_view.findViewById(R.id.try_again_tv);
		
		// The listener gets the dialog and the view; the dialog stays open unless the listener
		// dismisses it.
		if(listener!=null){
			try_again_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, v);
				}
			});
		}
		if(!CommonUtil.isEmptyString(msg)) {
			msg_tv.setText(msg);
		}
		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}

	/**
	 * 展台状态
	 * @param msg
	 * @param cancleable
	 * @param resId
	 * @param listener
	 */
	public static void showFriendStatusDialog(Context context, 
			String msg, boolean cancleable,int resId, String money,
			final DialogClickListener listener) {

		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.friend_zhantai_dialog, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		dialog.setCanceledOnTouchOutside(cancleable);
		int heightPx = CommonUtil.dpToPx(298, context);
		dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

		TextView msg_tv = (TextView) dialog_view.findViewById(R.id.msg_tv);
		ImageView up_iv = (ImageView) dialog_view.findViewById(R.id.up_iv);
		TextView money_tv = (TextView) dialog_view.findViewById(R.id.money_tv);
		TextView try_again_tv = (TextView) dialog_view.findViewById(R.id.try_again_tv);
		if(!CommonUtil.isEmptyString(msg)) {
			msg_tv.setText(msg);
		}
		if(resId != 0) {
			up_iv.setImageResource(resId);
		}
		if(!CommonUtil.isEmptyString(money)) {
			money_tv.setText(money);
		}
		if (dialog.isShowing()) {
			dialog.cancel();
		}
		
		// The handler is attached before show, so it is in place before the user can tap.
		if(listener!=null){
			try_again_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, v);
				}
			});
		}
		
		dialog.show();
		
	}

	/**
	 * 认证dialog
	 * 
	 * @param msg
	 * @param cancleable
	 */
	public void showAttestationDialog(Context context, String msg,
			boolean cancleable, String strCall, String strAttest,
			final DialogClickListener callListener, final DialogClickListener attestationListener) {

		// Unlike the other methods this one is an instance method, because it calls the instance
		// helper applyTextColor, so callers need a DialogUtil object.
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.attestation_dialog, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		dialog.setCanceledOnTouchOutside(cancleable);
		// With no LayoutParams, the content uses the default sizing of setContentView rather than
		// a fixed dp size.
		dialog.setContentView(dialog_view);

		TextView msg_tv = (TextView) dialog_view
				.findViewById(R.id.textView_info);

		if (!CommonUtil.isEmptyString(msg)) {
			msg_tv.setText(msg);
		}

		TextView call_of_textview = (TextView) dialog_view
				.findViewById(R.id.call_of_textview);
		TextView attestation_textview = (TextView) dialog_view
				.findViewById(R.id.attestation_textview);
		// colorId 0 chooses the colour by client type; see applyTextColor.
		applyTextColor(attestation_textview, 0);
		if (!CommonUtil.isEmptyString(strCall)) {
			call_of_textview.setText(strCall);
		}
		if (!CommonUtil.isEmptyString(strAttest)) {
			attestation_textview.setText(strAttest);
		}

		// Each button has its own listener, and a null listener leaves that button without a click
		// handler.
		if (callListener != null) {
			call_of_textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callListener.onClick(dialog, v);
				}
			});
		}
		if (attestationListener != null) {
			attestation_textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					attestationListener.onClick(dialog, v);
				}
			});
		}

		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}

	/**
	 * 增加家教dialog
	 * 
	 * @param msg
	 * @param cancleable
	 */
	public static void showAddHelpTeamDialog(Context context, String msg,String price,String time,
			boolean cancleable, String strCall, String strAttest,
			final DialogClickListener callListener, final DialogClickListener attestationListener) {

		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.add_help_stu_team_dialog, null);

		final Dialog dialog = new Dialog(context,
				R.style.dialog);
		dialog.setCancelable(cancleable);
		dialog.setCanceledOnTouchOutside(cancleable);
		dialog.setContentView(dialog_view);

		TextView msg_tv = (TextView) dialog_view
				.findViewById(R.id.textView_info);
		TextView money_tv = (TextView) dialog_view
				.findViewById(R.id.money_tv);
		TextView time_tv = (TextView) dialog_view
				.findViewById(R.id.time_tv);
		// price and time are always set, while msg, strCall and strAttest only replace the layout
		// text when they are non-empty.
		money_tv.setText(price);
		time_tv.setText(time);
		

		if (!CommonUtil.isEmptyString(msg)) {
			msg_tv.setText(msg);
		}

		TextView call_of_textview = (TextView) dialog_view
				.findViewById(R.id.call_of_textview);
		TextView attestation_textview = (TextView) dialog_view
				.findViewById(R.id.attestation_textview);
		if (!CommonUtil.isEmptyString(strCall)) {
			call_of_textview.setText(strCall);
		}
		if (!CommonUtil.isEmptyString(strAttest)) {
			attestation_textview.setText(strAttest);
		}

		if (callListener != null) {
			call_of_textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callListener.onClick(dialog, v);
				}
			});
		}
		if (attestationListener != null) {
			attestation_textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					attestationListener.onClick(dialog, v);
				}
			});
		}

		if (dialog.isShowing()) {
			dialog.cancel();
		}
		dialog.show();
	}
	
	/**
	 * Colours a text view. colorId 0 picks green_22cccc when the clientType of MyApplication is 1
	 * and red_ff5544 for any other value; any other colorId is passed directly to
	 * CommonUtil.getColorById as a colour resource.
	 */
	private void applyTextColor(TextView targetTextView, int colorId) {
		/* 根据客户端类型修改文案颜色 */
		if (colorId == 0) {
			if (1 == MyApplication
					.getInstance().clientType) {
				targetTextView.setTextColor(CommonUtil
						.getColorById(R.color.green_22cccc));
			} else {
				targetTextView.setTextColor(CommonUtil
						.getColorById(R.color.red_ff5544));
			}
		} else {
			targetTextView.setTextColor(CommonUtil
					.getColorById(colorId));
		}
	}
}
