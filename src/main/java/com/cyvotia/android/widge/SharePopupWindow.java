/*
 * Shows a bottom share sheet with WeChat, WeChat Moments, Sina and QQ targets over a dimmed
 * background. A caller first stores the link data through one of the setShare methods, all of
 * which go through setShareData. A tap on a target is then handled by onClick. onClick fills in a
 * default image if none was set, optionally records an analytics event, passes the content to
 * ShareHelper and closes the window. The image, text and event fields stay between clicks until
 * setShareData replaces them.
 */
package com.cyvotia.android.widge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.Config;
import com.umeng.socialize.media.UMImage;
import com.cyvotia.android.R;
import com.cyvotia.android.model.ShareModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ShareHelper;

import java.util.HashMap;
import java.util.Map;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "SharePopupWindow";
	
	private View contentView;
    private Activity activity;

    private TextView cancelText;
    private RelativeLayout wechatItem;
    private RelativeLayout wxCircleItem;
    private RelativeLayout sinaItem;
    private RelativeLayout qqItem;

    private String targetUrl;
    private String title;
    private String description;
    private UMImage shareImage;
    private String eventId;
    private Map<String, String> extraParams;

    private void initViews(View view) {
        wechatItem = (RelativeLayout) view.findViewById(R.id.rl_share_wechat);
        wxCircleItem = (RelativeLayout) view.findViewById(R.id.rl_share_wxcircle);
        sinaItem = (RelativeLayout) view.findViewById(R.id.rl_share_sina);
        qqItem = (RelativeLayout) view.findViewById(R.id.rl_share_qq);
        cancelText = (TextView) view.findViewById(R.id.textView_cancel);
    }
    /**
     * Inflates the sheet, wires the four targets to onClick and the cancel text to dismiss, then
     * sets up the window's size, focus, animation and background.
     */
    public SharePopupWindow(final Activity context) {
    	super(context);
    	activity = context;
    	contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popupwindow_share, null);

        initViews(contentView);
    	
    	cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharePopupWindow.this.dismiss();
			}
		});

    	wechatItem.setOnClickListener(this);
        wxCircleItem.setOnClickListener(this);
        sinaItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        // 设置弹出窗体的内容
    	setContentView(contentView);
    	// 设置宽与高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	// 设置弹出窗体可点击
    	setFocusable(true);
    	// 设置弹出窗体的动画
        setAnimationStyle(R.style.popup_window_animation_fade);

    	// 点击SharePopuWindow其它地方消失
        ColorDrawable dw = new ColorDrawable(0xbf000000);
        this.setBackgroundDrawable(dw);

    	contentView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout marks where the visible panel starts. A release above that
				// line counts as a tap on the dimmed area and closes the window.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						SharePopupWindow.this.dismiss();
					} 
				}				
				// Returns true for every touch event, so touches on the content view are consumed
				// here.
				return true;
			}
		});
    }

    public void setShareModel(ShareModel model) {
        setShareData(model.getUrl(), model.getImageUrl(), model.getTitle(), model.getContent(), model.getSubTitle(), model.getParams());
    }

    public void setShareContent(String imageUrl, String title, String description, String targetUrl) {
        setShareData(imageUrl, title, description, targetUrl, null, null);
    }

    public void setShareContentWithEvent(String imageUrl, String title, String description, String targetUrl, String eventId) {
        setShareData(imageUrl, title, description, targetUrl, eventId, null);
    }

    public void setShareData(String imageUrl, String title, String shareContent, String targetUrl, String eventId, Map<String, String> extraParams) {
        if (!CommonUtil.isEmptyString(imageUrl) && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
            shareImage = new UMImage(activity, imageUrl);
        } else {
            shareImage = null;
        }
        this.title = title;
        this.description = shareContent;
        this.targetUrl = targetUrl;
        this.eventId = eventId;
        // The map is kept by reference. onClick later adds "userId" to it, so the caller's map
        // changes as well.
        this.extraParams = extraParams;
    }

    @Override
    public void onClick(View v) {
        // Missing content is only logged. The method goes on with the share anyway.
        if (shareImage == null
                || title == null
                || description == null
                || targetUrl == null) {
            AppLog.error(TAG, "分享内容不能为空");
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("分享中...");
        // The progress dialog is not shown here. It is handed to the share library through
        // Config.dialog.
        Config.dialog = progressDialog;
        if (shareImage == null) {
            // The icon replaces shareImage itself, so later clicks keep using it until new share
            // data is set.
            shareImage = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon));
        }
        ShareHelper shareHelper = new ShareHelper(activity);
        // The analytics call runs only when an event id was given. It includes the current user
        // id, and creates the map first if the caller passed none.
        if (!CommonUtil.isEmptyString(eventId)) {
            if (extraParams == null) {
                extraParams = new HashMap<>();
            }
            extraParams.put("userId", UserAccount.userId);
            com.umeng.a.c_2.a(activity, eventId, extraParams);
        }
        switch (v.getId()) {
            case R.id.rl_share_wechat:
                shareHelper.shareLinkToWeixin(shareImage, title, description, targetUrl);
                break;
            case R.id.rl_share_wxcircle:
                shareHelper.shareLinkToWeixinCircle(shareImage, title, description, targetUrl);
                break;
            case R.id.rl_share_sina:
                // The Sina and QQ targets receive only the image, not the title, description or
                // link.
                shareHelper.shareToSina(shareImage);
                break;
            case R.id.rl_share_qq:
                shareHelper.shareToQq(shareImage);
                break;
            default:
                break;
        }
        dismiss();
    }
}
