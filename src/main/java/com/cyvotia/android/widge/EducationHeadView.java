/*
 * Header for a course detail screen. initViews looks up the views in rootView and makes this
 * object the phone view's click listener, bindData fills them from an EducationDetail and keeps
 * its customer phone number, and a tap on the phone view starts a call to that number. bindData
 * uses the views found in initViews, so they must already be looked up when it runs.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.EducationDetail;

public class EducationHeadView extends BaseInflateView{
    private static final String TAG="EducationHeadView";

    private ImageView iconView;
    private TextView nameView;
    private TextView lessonNumView, priceView;
    private TextView timeView, addressView;
    private TextView phoneView;

    private String phoneNumber;

    public EducationHeadView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.education_head_layout;
    }
    public void  bindData(EducationDetail educationDetail){
        // Glide loads the logo without a crossfade and shows the gray placeholder until the image
        // arrives.
        com.bumptech.glide.Glide.with(context).load(educationDetail.getOrgLogo()).dontAnimate().placeholder(R.mipmap.default_gray).into(iconView);
        nameView.setText(educationDetail.getName());
        // The class hour count is followed by the lesson-hour unit text.
        lessonNumView.setText(educationDetail.getClassHour() + "课时");
        // The price is shown after a yuan sign.
        priceView.setText("￥"+educationDetail.getNewPrice());
        timeView.setText(educationDetail.getSchoolTime());
        addressView.setText(educationDetail.getLocation());
        // Kept for onClick; this is the only place phoneNumber is set, so a tap depends on
        // bindData having run.
        phoneNumber=educationDetail.getCustomerPhone();
    }

    @Override
    protected void initViews() {
        super.initViews();
        iconView= (ImageView) rootView.findViewById(R.id.education_icon_iv);
        nameView= (TextView) rootView.findViewById(R.id.education_name_tv);
        lessonNumView= (TextView) rootView.findViewById(R.id.lesson_num_tv);
        priceView = (TextView)rootView.findViewById(R.id.lesson_price_tv);
        timeView= (TextView) rootView.findViewById(R.id.lesson_time_tv);
        addressView= (TextView) rootView.findViewById(R.id.lesson_address_tv);
        phoneView= (TextView) rootView.findViewById(R.id.phone_tv);
        phoneView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phone_tv:
                // Spaces around the stored number are trimmed before it is put into the tel: URI.
                String phone=phoneNumber.trim();
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                context.startActivity(intent);
                break;
            default:break;
        }
    }
}
