/*
 * Lists PartTimeJob entries with company logo, title, post date, place, time, headcount and a
 * joined mark, reusing rows through a holder kept in each view's tag. updateData swaps in a new
 * list and redraws.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.PartTimeJob;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;

import java.util.Date;
import java.util.List;

public class MoneyJobAdapter extends BaseListAdapter {
	private static final String TAG = "MoneyJobAdapter";
	private LayoutInflater inflater;
	private Context context;
	private int jobMode;
	private static final int MODE_HOME = 10;
	private static final int MODE_SPECIAL = 11;
	
	public void updateData(List data) {
		// Replaces the list field inherited from BaseListAdapter, then refreshes the rows.
		this.dataList = data;
		super.notifyDataSetChanged();
	}
	
	public MoneyJobAdapter(Context context, List data,int jobMode) {
		super(data);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.jobMode = jobMode;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.money_fragment_three_item, null);
			holder = new JobViewHolder(convertView);
			convertView.setTag(holder);
		}  else {
			holder = (JobViewHolder) convertView.getTag();
		}
		
		PartTimeJob item  = (PartTimeJob) getItem(position);
		if (jobMode == MODE_SPECIAL && position < 3 ) {
		}
		// Screens narrower than 720 cap the title at 120 dp and wider ones at 190 dp, converted to
		// pixels through CommonUtil.dpToPx.
		if (MyApplication.getInstance().screenWidth < 720) {
			holder.jobName.setMaxWidth(CommonUtil.dpToPx(120.0F, context));
		} else {
			holder.jobName.setMaxWidth(CommonUtil.dpToPx(190.0F, context));
		}
		holder.jobName.setText(item.getTitle());
		// money shows getWorkTime, and the lines below fill jobAddress from getDetail and
		// jobWorkTime from getDistrict.
		holder.money.setText(item.getWorkTime());
		// getLocation must hold a decimal integer, read as milliseconds since the epoch; any other
		// text, null included, throws NumberFormatException.
		String date = DateUtils.formatShortDate(new Date(Long.parseLong(item.getLocation())));
		holder.jobSubTime.setText(date);
		holder.jobAddress.setText(item.getDetail());
		holder.jobWorkTime.setText(item.getDistrict());
		// Only status 1 shows the joined mark; every other value sets GONE, which also removes it
		// from layout, so a reused row never keeps it.
		if (item.getStatus() == 1) {
			holder.joinIcon.setVisibility(View.VISIBLE);
		} else {
			holder.joinIcon.setVisibility(View.GONE);
		}
		holder.yesPersonCount.setText("已有 "+ item.getHeadcount() +" 人报名");
		// Glide shows default_gray while the logo at getCompany loads; dontAnimate skips the
		// fade-in.
		com.bumptech.glide.Glide.with(context).load(item.getCompany()).dontAnimate().placeholder(R.mipmap.default_gray).into(holder.companyIcon);
		return convertView;
	}

	private class JobViewHolder {
		private ImageView companyIcon;
		private TextView jobName;
		private TextView jobSubTime;
		private ImageView hotIcon;
		private TextView money;
		private TextView jobAddress;
		private TextView jobWorkTime;
		private TextView yesPersonCount;
		private ImageView joinIcon;
		
		/**
		 * Looks up each child once, when the row is first inflated.
		 */
		public JobViewHolder(View convertView) {
			this.companyIcon = (ImageView) convertView.findViewById(R.id.company_icon_iv);
			this.jobName =(TextView) convertView.findViewById(R.id.job_name_tv);
			this.jobSubTime = (TextView) convertView.findViewById(R.id.job_sub_time_tv);
			this.hotIcon = (ImageView) convertView.findViewById(R.id.hot_iv);
			this.money = (TextView)convertView.findViewById(R.id.money_tv);
			this.jobAddress = (TextView) convertView.findViewById(R.id.job_work_address);
			this.jobWorkTime = (TextView) convertView.findViewById(R.id.job_work_time_tv);
			this.yesPersonCount = (TextView) convertView.findViewById(R.id.job_yes_person_tv);
			this.joinIcon = (ImageView) convertView.findViewById(R.id.is_join_iv);
		}
	}
}
