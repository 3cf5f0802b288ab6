/*
 * Starts social shares to Sina, WeChat, WeChat Moments, QQ and Qzone by building a ShareAction
 * against the activity passed to the constructor. The methods differ only in platform, in fixed or
 * caller-given text, title and target link, and in what they pass to withMedia. The invite methods
 * build their link from Constants.BASE plus the static UserAccount fields, so those must be filled
 * before calling. Every action reports back through one shared listener that shows toasts for
 * WeChat and Moments only.
 */
package com.cyvotia.android.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.j;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;

public class ShareHelper {
	/**
	 * Serves as the share context and as the toast context in the listener, so it must still be
	 * usable when results come back.
	 */
	private Activity activity;
	private static final String TAG = "ShareUtil";

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}
	
	public void shareToSina(j image) {
		
		new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
				.setCallback(shareListener).withText("人人助学，助梦未来")
				.withTargetUrl("http://www.baidu.com").withMedia(image)
				.share();
	}
	
	/**
	 * The second argument is used as the target link, not as an image.
	 */
	public void shareUrlToSina(j image,String bitmap){
		
		new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText("人人助学，助梦未来").withTargetUrl(bitmap).withMedia(image).share();
	}
	
	/**
	 * userId and headUrl go into the query string as they are, and a null field shows up as the
	 * text "null" in both title and link.
	 */
	public void shareInviteToWeixin(j image){
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).
		withTitle("快来帮"+UserAccount.nickName+"我提身价吧").withText("帮好友提身价，领千元身价红包，先到先得！").
		withTargetUrl(Constants.BASE + "/app_weixin/authorizeServlet?method=getCode&flag=0&userId="+UserAccount.userId+"&avatar="+ UserAccount.headUrl).
		withMedia(image).share();
	}
	
	public void shareLinkToWeixin(j image, String url,String sourceName,String description){
		// Logged at error level before the share is started.
		AppLog.error(TAG, "url="+url);
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).
		withTitle(sourceName).withText(description).
		withTargetUrl(url).
		withMedia(image).share();
	}
	
	public void shareInviteToWeixinCircle(j image){
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).
		withText("人人助学，助梦未来")
		.withTargetUrl
		(Constants.BASE + "/app_weixin/authorizeServlet?method=getCode&flag=0&userId="+UserAccount.userId+"&avatar="+UserAccount.headUrl)
		.withMedia(image)
		.share();
	}

	/**
	 * Unlike shareInviteToWeixinCircle, the caller supplies text, link and title here.
	 */
	public void shareLinkToWeixinCircle(j image,String url,String sourcelabel,String description){
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).
		withText(description)
		.withTargetUrl(url)
		.withMedia(image).withTitle(sourcelabel)
		.share();
	}
	
	public void shareUrlToWeixinCircle(j image,String bitmap){
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText("人人助学，助梦未来").withTargetUrl(bitmap).withMedia(image).share();
	}

	public void shareToQq(j image) {
		new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).
		withText("人人助学，助梦未来")
		.withTargetUrl("http://www.baidu.com").withMedia(image).share();
	}
	
	public void shareUrlToQq(j image,String bitmap){
		new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText("人人助学，助梦未来").withTargetUrl(bitmap).withMedia(image).share();
	}

	/**
	 * Text differs from the other fixed-text shares; the link is the same fixed one used by
	 * shareToSina and shareToQq.
	 */
	public void shareToQzone(j image) {
		new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).
		withText("快来帮我提身价！")
		.withTargetUrl("http://www.baidu.com").withMedia(image).share();
	}

	/**
	 * Built during field initialisation, before the constructor runs, but activity is only read
	 * when a callback fires, so by then it holds the constructor's value.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			// Only WEIXIN and WEIXIN_CIRCLE give feedback; Sina, QQ and Qzone results fall through
			// to default without a toast.
			switch (platform) {
			case WEIXIN:
				Toast.makeText(activity, "微信分享成功啦", Toast.LENGTH_SHORT).show();
				break;
			case WEIXIN_CIRCLE:
				Toast.makeText(activity, "朋友圈分享成功啦", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

			// The Throwable is neither logged nor shown, so the user sees only the generic failure
			// toast.
			switch (platform) {
			case WEIXIN:
				Toast.makeText(activity, "微信分享失败啦", Toast.LENGTH_SHORT).show();
				break;
			case WEIXIN_CIRCLE:
				Toast.makeText(activity, "朋友圈分享失败啦", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

			switch (platform) {
			case WEIXIN:
				Toast.makeText(activity, "微信分享取消了", Toast.LENGTH_SHORT).show();
				break;
			case WEIXIN_CIRCLE:
				Toast.makeText(activity, "朋友圈分享取消了", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}
	};
}
