package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.callback.ViewInitializer;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.widge.LoadingProcessDialog;

/**
 * Base of every screen: the title bar (layout title_bar, included by each screen's layout), the
 * loading dialog, toasts, the common dialogs and the jumps to the two tab shells. Subclasses call
 * initView()/initData() themselves after setContentView; the title views are touched only by the
 * calls a screen makes.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, ViewInitializer {

	// Flags HomeFragment keeps on its activity between refreshes.
	public boolean loanTipOpen;
	public boolean updateRequired;

	private LoadingProcessDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		MyApplication.getInstance().unregisterActivity(this);
		super.onDestroy();
	}

	/**
	 * Typed View as the screens expect it (they cast every result), so that calls such as
	 * popup.showAtLocation(findViewById(id), ...) resolve to the View overload.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	protected void initViews() {
	}

	public void initTitle() {
	}

	/**
	 * The back arrow (title_left) closes the screen; every other id is left to the subclass.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}

	// ---------------- title bar ----------------

	public void setTitleText(String text) {
		((TextView) findViewById(R.id.title)).setText(text);
	}

	public void setLeftClickListener() {
		findViewById(R.id.title_left).setOnClickListener(this);
	}

	public void initTitleBack() {
		setLeftClickListener();
	}

	public void setLeftText(String text) {
		((TextView) findViewById(R.id.title_left_tv)).setText(text);
	}

	public void setLeftVisibility(int visibility) {
		findViewById(R.id.title_left).setVisibility(visibility);
	}

	public void hideLeftTitle() {
		setLeftVisibility(View.GONE);
	}

	/** Hides the back arrow, leaving only the left text. */
	public void clearLeftDrawables() {
		((TextView) findViewById(R.id.title_left_tv)).setCompoundDrawables(null, null, null, null);
		((ViewGroup) findViewById(R.id.title_left)).getChildAt(0).setVisibility(View.GONE);
	}

	public void setRightText(String text) {
		TextView right = (TextView) findViewById(R.id.title_right_tv);
		right.setText(text);
		right.setVisibility(View.VISIBLE);
	}

	public void showRightText() {
		findViewById(R.id.title_right_tv).setVisibility(View.VISIBLE);
	}

	public void setRightClickListener() {
		findViewById(R.id.title_right_tv).setOnClickListener(this);
	}

	public void setRightTextGrayColor() {
		((TextView) findViewById(R.id.title_right_tv)).setTextColor(getResources().getColor(R.color.gray_999));
	}

	public void setRightTextTitleColor() {
		((TextView) findViewById(R.id.title_right_tv)).setTextColor(getResources().getColor(R.color.title_color));
	}

	public void setRightIcon(int resId) {
		ImageView right = (ImageView) findViewById(R.id.title_right_iv);
		right.setImageResource(resId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);
	}

	public void hideTitleBottomLine() {
		findViewById(R.id.title_line_view).setVisibility(View.GONE);
	}

	/** The accent colour of the running side: green for the student shell, red otherwise. */
	public void setCheckedTextColor(TextView textView) {
		textView.setTextColor(getResources().getColor(MyApplication.getInstance().clientType == 1
				? R.color.green_22cccc : R.color.red_ff5544));
	}

	// ---------------- loading and toasts ----------------

	public void showToast(String msg) {
		if (!CommonUtil.isEmptyString(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public LoadingProcessDialog getLoadingDialog() {
		return loadingDialog;
	}

	public void showLoadingDialogWithContext(Context context) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingProcessDialog(context);
		}
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void showLoadingDialog() {
		showLoadingDialogWithContext(this);
	}

	public void showLoadingDialogWithMessage(String msg) {
		showLoadingDialog();
		loadingDialog.setMessage(msg);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showLoading() {
		showLoadingDialog();
	}

	public void dismissLoading() {
		dismissLoadingDialog();
	}

	/** Hides the soft keyboard opened for the given view. */
	public void closeBoard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// ---------------- dialogs (layouts attestation_dialog / attestation_dialog_in) ----------------

	public void showSingleButtonDialog(String msg, boolean cancelable, String buttonText,
			DialogClickListener listener) {
		View view = LayoutInflater.from(this).inflate(R.layout.attestation_dialog_in, null);
		Dialog dialog = createDialog(view, cancelable);
		if (!CommonUtil.isEmptyString(msg)) {
			((TextView) view.findViewById(R.id.dialog_msg)).setText(msg);
		}
		bindButton(dialog, (TextView) view.findViewById(R.id.textview_sure), buttonText, listener);
		dialog.show();
	}

	public void showTwoButtonDialog(String msg, boolean cancelable, String leftText, String rightText,
			DialogClickListener leftListener, DialogClickListener rightListener) {
		showTitledDialog(msg, cancelable, null, leftText, rightText, leftListener, rightListener);
	}

	public void showTitledDialog(String msg, boolean cancelable, String title, String leftText,
			String rightText, DialogClickListener leftListener, DialogClickListener rightListener) {
		View view = LayoutInflater.from(this).inflate(R.layout.attestation_dialog, null);
		Dialog dialog = createDialog(view, cancelable);
		if (!CommonUtil.isEmptyString(title)) {
			TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		((TextView) view.findViewById(R.id.textView_info)).setText(msg);
		bindButton(dialog, (TextView) view.findViewById(R.id.call_of_textview), leftText, leftListener);
		bindButton(dialog, (TextView) view.findViewById(R.id.attestation_textview), rightText, rightListener);
		dialog.show();
	}

	public void showConfirmDialog(String msg, boolean cancelable, String title, String leftText,
			String rightText, DialogClickListener leftListener, DialogClickListener rightListener) {
		showTitledDialog(msg, cancelable, title, leftText, rightText, leftListener, rightListener);
	}

	/** A cancel button (cancelText, "取消" when null) and a confirm button running the listener. */
	public void showConfirmDialog(String msg, String cancelText, String okText, DialogClickListener listener) {
		showTitledDialog(msg, true, null, cancelText, okText, null, listener);
	}

	/** Asks the user to finish the attestations, leading to the attestation hub UPriceNewActivity. */
	public void showAttestationDialog() {
		showTwoButtonDialog("您的认证还未完成，快去认证吧！", true, "取消", "去认证", null, new DialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.cancel();
				startActivity(new Intent(BaseActivity.this, UPriceNewActivity.class));
			}
		});
	}

	/** True when every attestation has passed; otherwise shows the attestation dialog. */
	public boolean checkAllAuth(Context context) {
		if (UserAccount.isAllVerified()) {
			return true;
		}
		showAttestationDialog();
		return false;
	}

	private Dialog createDialog(View view, boolean cancelable) {
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setContentView(view);
		return dialog;
	}

	/** An empty text keeps the layout's label; a missing listener just closes the dialog. */
	private void bindButton(final Dialog dialog, TextView button, String text, final DialogClickListener listener) {
		if (!CommonUtil.isEmptyString(text)) {
			button.setText(text);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, v);
				} else {
					dialog.cancel();
				}
			}
		});
	}

	// ---------------- navigation and animations ----------------

	/** Switches the student shell MainNewActivity to the given tab and brings it up. */
	public void navigateToMainFragment(int fragment) {
		navigateToShell(MainNewActivity.class, MainNewActivity.CHANGE_FRAGMENT_ACTION, fragment);
	}

	/** Switches the finance shell ManageMoneyMainNewActivity to the given tab and brings it up. */
	public void navigateToManageMoneyFragment(int fragment) {
		navigateToShell(ManageMoneyMainNewActivity.class, ManageMoneyMainNewActivity.CHANGE_FRAGMENT_ACTION, fragment);
	}

	private void navigateToShell(Class<?> shell, String action, int fragment) {
		sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("CURRENT_FRAGMENT", fragment));
		Intent intent = new Intent(this, shell).putExtra("CURRENT_FRAGMENT", fragment);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void startActivityWithAnim(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void zoomAnimation() {
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	public void playExitAnimation() {
		overridePendingTransition(R.anim.fade_in, R.anim.zoomout);
	}
}
