/*
 * Loading and download-progress dialog with three layouts, one per constructor. One is a loading
 * overlay over the screen minus a bottom strip; another is an overlay placed below a top offset
 * and above a bottom offset; the third is a progress layout with bar, percent text, title and
 * cancel button. Each constructor calls exactly one init method, so only that layout's views are
 * assigned and the setters suit only matching layouts. The point where animateProgress last
 * stopped is held in a static field shared by every instance, so resetProgress starts a new run
 * from zero.
 */
package com.cyvotia.android.widge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.util.CommonUtil;

import java.lang.reflect.Field;

public class LoadingProcessDialog extends Dialog {
	private static final String TAG="MProcessDialog";
	private ImageView loadingImage;
	private AnimationDrawable frameAnimation;
	private TextView loadingText;
	private TextView titleText;
	private RRTextView cancelButton;
	private TextView percentText;
	private ProgressBar progressBar;
	private String message = null;
	/**
	 * Static, so every dialog shares it; it holds the fraction from 0 to 1 where the previous
	 * slide ended.
	 */
	private static float lastProgress=0f;
	private TranslateAnimation animation;
	public LoadingProcessDialog(Context context) {
		super(context, R.style.loading_dialog);
		initDefaultView();
	}

	public LoadingProcessDialog(Context context, int type) {
		super(context, R.style.loading_dialog);
		initProcessLayout(type);
	}

	public LoadingProcessDialog(Context context, int topOffset, int bottomOffset, int settingStyle) {
		// settingStyle 0 picks the half translucent style; any other value picks the translucent
		// one.
		super(context, settingStyle == 0 ? R.style.loading_dialog_half_translucent
				: R.style.loading_dialog_translucent);
		initLoadingView(context, topOffset, bottomOffset, settingStyle);
	}

	private void initProcessLayout(int type) {
		setContentView(R.layout.down_process);
		Window dialogWindow = getWindow();
		Display display = dialogWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Only width is forced to the display width; the height keeps the window's current value.
		lp.width = display.getWidth();
		dialogWindow.setAttributes(lp);
		percentText = (TextView) findViewById(R.id.tv_process);
		titleText = (TextView) findViewById(R.id.tv_title);
		progressBar = (ProgressBar) findViewById(R.id.process);
		cancelButton = (RRTextView) findViewById(R.id.btn_cancel);
	}

	public void setTitle(String string){
		titleText.setText(string);
	}

	public void setCancelListener(View.OnClickListener listener){
		cancelButton.setOnClickListener(listener);
	}

	private void initLoadingView(Context context,int topOffset,int bottomOffset, int settingStyle) {
		this.setContentView(R.layout.loading_view);
		// This gravity is overwritten with TOP below before the attributes are applied.
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = display.getWidth();
		int dialogHeight=display.getHeight();
		//状态栏的高度
		int statusBarHeight=getStatusBarHeight(getContext());
		//标题栏的高度
		int titleHeight=CommonUtil.dpToPx(topOffset+46, getContext());
		// bottomHeight includes the top offset too; e.g. topOffset 0 and bottomOffset 10 place the
		// window 46 dp down and make it the display height minus the status bar minus 56 dp.
		int bottomHeight=CommonUtil.dpToPx(topOffset+46+bottomOffset, getContext());
		lp.height = dialogHeight-bottomHeight-statusBarHeight;
		lp.x=0;
		// With gravity TOP, y pushes the window down by titleHeight.
		lp.y=titleHeight;
		lp.gravity= Gravity.TOP;
		this.getWindow().setAttributes(lp);
		loadingImage = (ImageView) findViewById(R.id.tv_process);
		loadingText = (TextView) findViewById(R.id.lodding);
		// The image's background must be an AnimationDrawable or this cast throws.
		AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getBackground();
		progressBar = (ProgressBar) findViewById(R.id.process);
		if (message != null && message.trim().length() > 0) {
			loadingText.setText(message);
		}
		frameAnimation.setOneShot(false);// 设置循环
		frameAnimation.start();// 开始动画
	}

	private void initDefaultView(){
		this.setContentView(R.layout.loading_view);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = display.getWidth();
		int dialogHeight=display.getHeight();
		//状态栏的高度
		int statusBarHeight=getStatusBarHeight(getContext());
		// With BOTTOM gravity the window covers the display minus the status bar and 49 dp,
		// leaving that strip free at the top.
		lp.height = dialogHeight-CommonUtil.dpToPx(49, getContext())-statusBarHeight;
		lp.gravity= Gravity.BOTTOM;
		this.getWindow().setAttributes(lp);
		loadingImage = (ImageView) findViewById(R.id.tv_process);
		loadingText = (TextView) findViewById(R.id.lodding);
		AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getBackground();
		progressBar = (ProgressBar) findViewById(R.id.process);
		if (message != null && message.trim().length() > 0) {
			loadingText.setText(message);
		}
		frameAnimation.setOneShot(false);// 设置循环
		frameAnimation.start();// 开始动画
	}


	public void setMessage(String msg) {
		// A null message is ignored. A non-null one is stored and shown at once only if
		// loadingText exists, which is only in the two loading layouts.
		if (msg != null) {
			message = msg;
			if (loadingText != null) {
				loadingText.setText(message);
			}
		}
	}

	public void setProgress(int progress) {
		// Needs the progress layout, the only one that assigns percentText; e.g. 42 shows "42%"
		// and sets the bar to 42.
		percentText.setText(String.valueOf(progress) + "%");
		progressBar.setProgress(progress);
	}

	public void animateProgress(int progress) {
		progressBar.setProgress(progress);
		// The percent becomes a fraction of the parent's width, and the image slides from the last
		// fraction to this one; e.g. 30 after 10 moves it from 0.1 to 0.3.
		float temp=progress/100f;
		animation =new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,lastProgress, TranslateAnimation.RELATIVE_TO_PARENT, temp, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,0);
		// Keeps the image at its end position once the slide finishes.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				loadingImage.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				loadingImage.setVisibility(View.VISIBLE);
			}
		});
		loadingImage.setAnimation(animation);
		animation.start();
		// Stored so the next call starts where this one ends.
		lastProgress=temp;

	}

	public void resetProgress(){
		lastProgress=0f;
	}

	private int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		Rect frame = new Rect();
		// The visible frame's top can be 0 before the window is laid out, so a fallback follows.
		LoadingProcessDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		if (statusBarHeight == 0) {
			try {
				// Reflection reads the status_bar_height dimension id from the platform's internal
				// resource class and resolves it to pixels. Each exception caught here is printed
				// and leaves the height at 0.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
