/*
 * Shows the user's part-time job applications and lets the user withdraw one. getView fills a
 * reused row, formats the record time relative to today, and binds a button whose confirm dialog
 * calls cancelApply. cancelApply posts the change through HttpRequest with the shared callback. On
 * a successful reply, onCancelSuccess marks the row at selectedPosition as closed and redraws the
 * list. selectedPosition is the state linking a click to its reply, and it holds whichever row was
 * clicked last.
 */
package com.cyvotia.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.MyPartTimeJobModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPartTimeAdapter extends BaseListAdapter {

    private static final String TAG = "MyPartTimeAdapter";

    private static final int STATUS_APPLYING = 0;
    private static final int STATUS_USED = 1;
    private static final int STATUS_CLOSED = 2;
    private static final int STATUS_FINISHED = 3;

    private Context context;
    /**
     * Index of the row whose button was clicked most recently; it is -1 until the first click.
     */
    private int selectedPosition = -1;

    public MyPartTimeAdapter(Context context, ArrayList<MyPartTimeJobModel> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PartTimeHolder holder = null;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.listview_item_my_part_time, null);
            holder = new PartTimeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PartTimeHolder) convertView.getTag();
        }

        MyPartTimeJobModel data = (MyPartTimeJobModel) getItem(position);
        holder.jobNameView.setText(data.getJobName());
        holder.locationView.setText(data.getJobLocation());


        // The record time is treated as a numeric timestamp when its first two characters parse as
        // an integer, and is shown unchanged otherwise. The string must have at least two
        // characters for substring. If the check passes, the whole string must parse as a long.
        String time = data.getJobRecordDate();
        if (CommonUtil.isInteger(time.substring(0, 2))) {
            long timeDate = Long.parseLong(time);
            //获取时间
            String year = DateUtils.formatTimestamp(timeDate, "yyyy");
            String month = DateUtils.formatTimestamp(timeDate, "MM");
            String day = DateUtils.formatTimestamp(timeDate, "dd");
            String monthDayTime = DateUtils.formatTimestamp(timeDate, "MM/dd HH:mm");
            String hourMinute = DateUtils.formatTimestamp(timeDate, "HH:mm");
            // A record from another year shows as yyyy/MM/dd HH:mm, one from today as HH:mm, and
            // one from any other day this year as MM/dd HH:mm. Both day and month are compared,
            // because the day alone would also match the same day of another month.
            if (DateUtils.getCurrentYear() != Integer.parseInt(year)) {
                holder.dateView.setText(year + "/" + monthDayTime);
            } else {
                //判断年之后是否是同一天,且都是同一个月
                if (DateUtils.getCurrentDay() == Integer.parseInt(day) && DateUtils.getCurrentMonth() == Integer.parseInt(month)) {//是同一天
                    holder.dateView.setText(hourMinute);
                } else {
                    holder.dateView.setText(monthDayTime);
                }
            }
        } else {
            holder.dateView.setText(time);
        }

        holder.infoView.setText("薪酬：" + data.getJobSalaryAmount() + "元/" + data.getJobSalaryUnit());
        //设置点击事件
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                final MyPartTimeJobModel job = (MyPartTimeJobModel) getItem(position);
                String sureText = "";
                if (job.getStatus() == 0) {//申请中
                    sureText = "是否取消此次兼职的工作申请?";
                } else {
                    sureText = "是否放弃此次工作?";
                }
                ((BaseActivity) context).showConfirmDialog(sureText, null, "确定", new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.cancel();
                        cancelApply(job);
                    }
                });
            }
        });

        //设置申请状态
        switch (data.getStatus()) {
            case STATUS_APPLYING://申请中
                holder.statusView.setText("申请中");
                holder.buttonView.setText("取消申请");
                holder.buttonView.setVisibility(View.VISIBLE);
                break;
            case STATUS_USED:
                holder.statusView.setText("已录用");
                holder.buttonView.setText("不想去");
                holder.buttonView.setVisibility(View.VISIBLE);
                break;
            case STATUS_CLOSED:
                holder.statusView.setText("已关闭");
                holder.buttonView.setVisibility(View.GONE);
                break;
            case STATUS_FINISHED:
                holder.statusView.setText("已完结");
                holder.buttonView.setVisibility(View.GONE);
                break;
        }
        // Loads the company logo, showing a grey colour placeholder while it loads and skipping
        // the fade-in animation.
        com.bumptech.glide.Glide.with(context).load(data.getIcon()).dontAnimate().placeholder(R.color.gray_898989).into(holder.logoView);
        return convertView;
    }

    //取消申请和不想去
    private void cancelApply(MyPartTimeJobModel data) {
        // The action sent is the job's status code: 0 for a pending application or 1 for an
        // accepted job, the only statuses whose button is visible.
        JSONObject p = new JSONObject();
        try {
            p.put("userId", UserAccount.userId);
            p.put("action", data.getStatus());
            p.put("applyJobId", data.getApplyJobId());
            HttpRequest.create(callback).postWithData(0, Constants.JOB_ALTER, "JobAlterVO", p);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onCancelSuccess() {
        MyPartTimeJobModel item = (MyPartTimeJobModel) getItem(selectedPosition);
        ((MyPartTimeJobModel) dataList.get(selectedPosition)).setStatus(STATUS_CLOSED);
        notifyDataSetChanged();
    }

    com.cyvotia.android.util.ApiCallBack callback = new com.cyvotia.android.util.ApiCallBack() {

        @Override
        public void onSuccess(int action, String message) {
            try {
                JSONObject jo = new JSONObject(message);
                // A change is applied only when the code matches OK and data is the string true.
                // An OK code with any other data does nothing, and a non-OK code shows the server
                // message as a toast.
                if (HttpRequest.ResultCode.OK.code.equals(jo.optString("code"))) {
                    if ("true".equals(jo.optString("data"))) {
                        onCancelSuccess();
                    }
                } else {
                    ((BaseActivity) context).showToast(jo.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Network failures are ignored: no message is shown and the row is left unchanged.
        @Override
        public void onFailure(int action, okhttp3.Request httpResponse, Exception error) {
        }
    };


    public class PartTimeHolder {
        public final ImageView logoView;
        public final TextView jobNameView;
        public final TextView locationView;
        public final TextView dateView;
        public final TextView statusView;
        public final TextView infoView;
        public final TextView buttonView;
        public final View rootView;

        public PartTimeHolder(View v) {
            logoView = (ImageView) v.findViewById(R.id.imageView_company_icon);
            jobNameView = (TextView) v.findViewById(R.id.textView_job_name);
            locationView = (TextView) v.findViewById(R.id.textView_location);
            dateView = (TextView) v.findViewById(R.id.textView_date);
            statusView = (TextView) v.findViewById(R.id.textView_status);
            infoView = (TextView) v.findViewById(R.id.textView_info);
            buttonView = (TextView) v.findViewById(R.id.textView_button);
            rootView = v;

        }
    }
}
