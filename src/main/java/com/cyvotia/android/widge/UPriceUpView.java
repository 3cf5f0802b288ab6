/*
 * Panel announcing a credit increase. The constructor inflates it, bindData fills the title,
 * amount, text and background image from an ApproveInfo, and playEntryAnimation binds and then
 * fades and slides the parts into view. The OK button closes the hosting activity when that host
 * is an AttestationBaseActivity.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.AttestationBaseActivity;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.util.CommonUtil;

public class UPriceUpView extends BaseView {
	private static final String TAG = "UPriceUpView";
	
	private View view;
	private TextView approveText;
	private TextView titleText;
	private TextView infoText;
	private RelativeLayout bgLayout;
	private ImageView bgImage;
	private LinearLayout infoLayout;
	private Button okButton;

	private Context context;
	private LayoutInflater inflater;
    private AttestationBaseActivity activity;
	
	public UPriceUpView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
        // activity stays null for any other context, so onClick checks the same condition before
        // using it.
        if(context instanceof AttestationBaseActivity){
            activity=(AttestationBaseActivity)context;
        }
		initViews();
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
		view = inflater.inflate(R.layout.u_price_up_view, null);
		
		// The root also reports clicks to onClick, where only the OK button has a case.
		view.findViewById(R.id.rl_u_price_up_root).setOnClickListener(this);

		approveText = (TextView) view.findViewById(R.id.textView_approve);
		titleText = (TextView) view.findViewById(R.id.textView_title);
		infoText = (TextView) view.findViewById(R.id.textView_info);
		bgLayout = (RelativeLayout) view.findViewById(R.id.rl_background);
		bgImage = (ImageView) view.findViewById(R.id.imageView_background);
		infoLayout = (LinearLayout) view.findViewById(R.id.ll_info_root);
		okButton = (Button) view.findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);
		
		// keep the 710:260 aspect ratio of the background image
		float h = (MyApplication.getInstance().screenWidth - CommonUtil.dpToPx(15, context) * 2) / 710f * 260;
		ViewGroup.LayoutParams lp = bgImage.getLayoutParams();
		lp.height = (int) h;
		bgImage.setLayoutParams(lp);
		
	}
	
	public void bindData(ApproveInfo info) {
		titleText.setText(info.getMessage());
		String uPrice=info.getCreateTime();
		// The literal text "null" clears the amount; otherwise it gets a plus sign and every ".00"
		// is removed, e.g. "50.00" becomes "+50".
		if("null".equals(uPrice)){
			approveText.setText("");
		}else{
			approveText.setText("+"+uPrice.replace(".00", ""));
		}
		infoText.setText(info.getSubText());
		bgImage.setImageResource(info.getIconRes());
	}
	
	public void playEntryAnimation(ApproveInfo info) {
		bindData(info);
		
		// The three parts start fully transparent, and the background and info blocks start 30dp
		// lower, so the animations below have somewhere to move from.
		bgLayout.setAlpha(0f);
		infoLayout.setAlpha(0f);
		okButton.setAlpha(0f);
		
		bgLayout.setTranslationY(CommonUtil.dpToPx(30, context));
        infoLayout.setTranslationY(CommonUtil.dpToPx(30, context));

        // Staggered entry: the background rises after 450 ms over 400 ms, the info block after 550
        // ms over 450 ms, and the button only fades in after 550 ms over 500 ms;
        // ViewPropertyAnimator starts these without an explicit start call.
        bgLayout.animate().alpha(1).translationY(0)
            .setDuration(400).setStartDelay(450);
        infoLayout.animate().alpha(1).translationY(0)
            .setDuration(450).setStartDelay(550);
        okButton.animate().alpha(1)
            .setDuration(500).setStartDelay(550);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
             if(context instanceof AttestationBaseActivity){
                 activity.closeActivity();
             }
			break;

		default:
			break;
		}
	}

}
