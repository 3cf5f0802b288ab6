/*
 * Card for one approval item. initViews inflates the card and, when an ApproveInfo was given to
 * the constructor, binds it at once. bindData sets the name, description and lock state from the
 * item's status and loads a front image chosen by its type. hideLock and playUnlockAnimation let
 * callers change the lock overlay after binding.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

/**
 * Inflated lazily on the first getView. bindData, hideLock and playUnlockAnimation touch views
 * that exist only after that call.
 */
public class UPriceApproveItem extends BaseView {
	private static final String TAG = "UPriceViewPagerItemNew";

	private View view;
	private TextView approveText;
	private TextView infoText;
	private RoundImageView frontImage;
	private ImageView lockImage;
	private FrameLayout lockLayout;

	private Context context;
	private LayoutInflater inflater;
	private ApproveInfo priceInfo;

	public UPriceApproveItem(Context context, ApproveInfo priceInfo) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.priceInfo = priceInfo;
	}

	@Override
	public View getView() {
		if (null == view) {
			initViews();
		}
		return view;
	}

	@Override
	protected void initViews() {
		view = inflater.inflate(R.layout.u_price_approve_view_new, null);

		approveText = (TextView) view.findViewById(R.id.textView_approve);
		infoText = (TextView) view.findViewById(R.id.textView_info);
		frontImage = (RoundImageView) view.findViewById(R.id.imageView_front);
		lockImage = (ImageView) view.findViewById(R.id.imageView_lock);
		lockLayout = (FrameLayout) view.findViewById(R.id.fl_lock);

		if (priceInfo != null) {
			bindData(priceInfo);
		}
	}

	public void hideLock() {
		// INVISIBLE hides the overlay but keeps its space in the layout.
		lockLayout.setVisibility(View.INVISIBLE);
	}

	public void playUnlockAnimation() {

        // Both animations run for 200 ms with an accelerating curve: the overlay fades to fully
        // transparent, which keeps it VISIBLE, while the lock icon grows to 1.7 times its size.
        lockLayout.animate().alpha(0)
        .setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
        
        lockImage.animate().scaleX(1.7f).scaleY(1.7f)
        .setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
	}

	public void bindData(ApproveInfo info) {
		approveText.setText(info.getName());
		// The colour is reset to gray first because a failed status turns it red, and the card may
		// be rebound.
		infoText.setTextColor(context.getResources().getColor(R.color.gray_light_font));
		infoText.setText(info.getDescription());

		// Status 1 or 2 hides the lock and keeps the description; status 0 shows the lock and
		// replaces the text with a hint about the maximum extra credit points; any other value,
		// e.g. 3, hides the lock and shows a red failure message.
		if (info.getStatus() == 1 || info.getStatus() == 2) {
			lockLayout.setVisibility(View.INVISIBLE);
		} else if (info.getStatus() == 0) {
			lockLayout.setVisibility(View.VISIBLE);
			// The createTime value is used as the number of points in the hint.
			infoText.setText("认证最高可加"+info.getCreateTime()+"信用分");
		} else {
			lockLayout.setVisibility(View.INVISIBLE);
			infoText.setTextColor(context.getResources().getColor(R.color.red_ff5544));
			infoText.setText("认证失败");
		}

		String imageUri = "drawable://" + getFrontResId(info.getType());
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri, frontImage,
				DisplayImageOptionsUtil.createNoCacheDisplayOptions(R.mipmap.white));
	}

	/**
	 * Types 0, 1, 2, 6, 7, 10 and 20 each map to a front drawable; every other type returns 0.
	 */
	private int getFrontResId(int type) {
		int resId = 0;
		switch (type) {
		case 0:
			resId = R.drawable.u_phone_front;
			break;
		case 1:
			resId = R.drawable.u_real_name_front;
			break;
		case 2:
			resId = R.drawable.u_school_front;
			break;
		case 20:
			resId = R.drawable.u_school_friend_front;
			break;
		case 6:
			resId = R.drawable.u_report_card_front;
			break;
		case 7:
			resId = R.drawable.u_awards_front;
			break;
		case 10:
			resId = R.drawable.u_zhima_front;
			break;
		default:
			break;
		}
		return resId;
	}

}
