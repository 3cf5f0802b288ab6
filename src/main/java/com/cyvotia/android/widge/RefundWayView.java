/*
 * Panel of repayment details and a video for one loan. initViews runs from the base constructor;
 * it looks up the views, prepares the right and error icons, and registers this view as click
 * listener for the two headers and the video area. bindData sets the header icons, error rows and
 * open sections from the loan's status fields and keeps its video link for taps. The headers
 * toggle their sections open and shut, and downloadAndPlay fetches a video file when it is not on
 * disk yet and opens it in a video player.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.LoanModel;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;

import java.io.File;

public class RefundWayView extends BaseInflateView {
    private static final String TAG = "MyRefundWayView";

    /**
     * These fields must keep no initializers: initViews fills them during the super constructor,
     * and a field initializer would run afterwards and overwrite the value.
     */
    private RelativeLayout hintLayout;
    private LinearLayout contentLayout;
    private RelativeLayout videoHintLayout;
    private LinearLayout videoLayout;
    private LinearLayout hintErrorLayout;
    private LinearLayout videoErrorLayout;
    private ImageView arrowView;
    private ImageView videoArrowView;
    private TextView hintText;
    private TextView videoText;
    private TextView contentText;
    private TextView errorInfoText;
    private TextView videoErrorText;
    private View dividerView;
    private Drawable rightIcon;
    private Drawable errorIcon;
    private ImageView videoImage;
    private String videoUrl;

    public RefundWayView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.refund_way_layout;

    }

    @Override
    protected void initViews() {
        // Inflates rootView first, because every lookup below depends on it.
        super.initViews();
        rightIcon = context.getResources().getDrawable(R.mipmap.refund_info_right);
        // Bounds are set by hand because setCompoundDrawables draws each drawable with the bounds
        // it already has.
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
        errorIcon = context.getResources().getDrawable(R.mipmap.refund_info_error);
        errorIcon.setBounds(0, 0, errorIcon.getMinimumWidth(), errorIcon.getMinimumHeight());
        hintText = (TextView)rootView.findViewById(R.id.my_refund_way_hint_tv);
        arrowView = (ImageView)rootView.findViewById(R.id.refund_arrow_iv);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.refund_way_content_rl);
        contentText = (TextView)rootView.findViewById(R.id.refund_content_tv);
        errorInfoText = (TextView)rootView.findViewById(R.id.refund_error_info_tv);
        dividerView = rootView.findViewById(R.id.line_view);
        videoText = (TextView)rootView.findViewById(R.id.my_video_tv);
        videoArrowView = (ImageView)rootView.findViewById(R.id.video_arrow_iv);
        videoLayout = (LinearLayout)rootView.findViewById(R.id.video_rl);
        videoLayout.setOnClickListener(this);
        videoImage = (ImageView)rootView.findViewById(R.id.video_iv);
        videoErrorText = (TextView)rootView.findViewById(R.id.video_error_info_tv);
        hintErrorLayout = (LinearLayout)rootView.findViewById(R.id.my_refund_hint_error_ll);
        videoErrorLayout = (LinearLayout)rootView.findViewById(R.id.my_video_hint_error_ll);
        hintLayout = (RelativeLayout)rootView.findViewById(R.id.my_refund_hint_rl);
        hintLayout.setOnClickListener(this);
        videoHintLayout = (RelativeLayout)rootView.findViewById(R.id.my_refund_video_rl);
        videoHintLayout.setOnClickListener(this);
    }

    public void bindData(LoanModel loanModel) {
        // Icons and open sections are set first, then the texts and the video thumbnail, which
        // falls back to the gray default on error.
        updateArrows(loanModel);
        // Kept for the video area's tap handler in onClick.
        videoUrl = loanModel.getVideoUrl();
        contentText.setText(loanModel.getRepayApproach());
        errorInfoText.setText(loanModel.getRaDisReason());
        videoErrorText.setText(loanModel.getVideoDisReason());
        com.bumptech.glide.Glide.with(context).load(loanModel.getVideoPicUrl()).error(R.mipmap.default_gray).into(videoImage);
    }

    private void updateArrows(LoanModel loanModel) {
        // Status 5 removes both header icons and changes nothing else; any other status sets each
        // header from its own status string.
        if (5 == loanModel.getStatus()) {
            hintText.setCompoundDrawables(null, null, null, null);
            videoText.setCompoundDrawables(null, null, null, null);
        } else {
            // Only the string "0" counts as fine; any other value, null included, shows the error
            // icon and its reason row.
            if ("0".equals(loanModel.getRaStatus())) {
                hintText.setCompoundDrawables(null, null, rightIcon, null);
                hintErrorLayout.setVisibility(View.GONE);
            } else {
                hintText.setCompoundDrawables(null, null, errorIcon, null);
                hintErrorLayout.setVisibility(View.VISIBLE);

                // With overall status 4, a failed section is also opened, with its arrow pointing
                // up.
                if (4 == loanModel.getStatus()) {
                    contentLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(R.mipmap.refund_up_arrow);
                }
            }

            if ("0".equals(loanModel.getVideoStatus())) {
                videoText.setCompoundDrawables(null, null, rightIcon, null);
                videoErrorLayout.setVisibility(View.GONE);
            } else {
                videoText.setCompoundDrawables(null, null, errorIcon, null);
                videoErrorLayout.setVisibility(View.VISIBLE);

                if (4 == loanModel.getStatus()) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoArrowView.setImageResource(R.mipmap.refund_up_arrow);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_refund_hint_rl:
                toggleRefund();
                break;
            case R.id.my_refund_video_rl:
                toggleVideo();
                break;
            case R.id.video_rl:
                // An empty link makes the tap do nothing.
                if (!CommonUtil.isEmptyString(videoUrl)) {
                    CommonUtil.playVideo(context, videoUrl);
                }
                break;
            default:
                break;
        }
    }

    private void toggleRefund() {
        // Current visibility is the only state kept, and the arrow image follows it: up when the
        // section is shown, down when it is hidden.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            arrowView.setImageResource(R.mipmap.refund_down_arrow);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            arrowView.setImageResource(R.mipmap.refund_up_arrow);
        }
    }

    /**
     * Same as toggleRefund, but the video section has no divider.
     */
    private void toggleVideo() {
        if (videoLayout.getVisibility() == View.VISIBLE) {
            videoLayout.setVisibility(View.GONE);
            videoArrowView.setImageResource(R.mipmap.refund_down_arrow);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            videoArrowView.setImageResource(R.mipmap.refund_up_arrow);
        }
    }

    public void downloadAndPlay(String path, String url, String filename) {
        String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        // An empty path falls back to the external storage root.
        String saveDir = CommonUtil.isEmptyString(path) ? sdCardRoot : path;
        AppLog.error(TAG, "videoPath=" + saveDir + ",url=" + url + ",name=" + filename);
        File file = new File(saveDir, filename);
        // A file already on disk is played at once, with no request and no spinner.
        if (file.exists()) {
            playVideo(file);
        } else {
            // The spinner is hidden by the error and file callbacks below; the progress callback
            // only logs.
            showLoading();
            com.k.a.a.b_2.d().a(url).a().b(new com.k.a.a.b.d_2(saveDir, filename) {

                @Override
                public void a(okhttp3.Request response) {
                    super.a(response);
                }

                @Override
                public void a(float progress) {
                    AppLog.error(TAG, "inProgress: " + progress);
                }

                @Override
                public void a(okhttp3.Request response, Exception e) {
                    AppLog.error(TAG, "onError :" + e.getMessage());
                    hideLoading();
                }

                @Override
                public void a(File file) {
                    hideLoading();
                    playVideo(file);
                    AppLog.error(TAG, "onResponse :" + file.getAbsolutePath());
                }
            });
        }
    }

    private void playVideo(File file) {
        // Builds a file scheme URI for the saved video.
        Uri uri= Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The oneshot and configchange extras are passed as 0 to whichever player handles the
        // intent.
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Log.v("URI:::::::::",uri.toString());
        // Data and type are set in one call because setData and setType each clear the other.
        intent.setDataAndType(uri, "video/*");
        context.startActivity(intent);
    }
}
