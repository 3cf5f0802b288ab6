/*
 * Binds MyEndorsementModel entries into grid cells with an icon, a title and a payback line,
 * reusing cells through a holder kept in each view's tag; updateData swaps in a new list and
 * redraws.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.MyEndorsementModel;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.widge.RoundImageView;

import java.util.List;

public class EndorsementAdapter extends BaseListAdapter {
	private static final String TAG = "MyEndorsementAdapter";
	private LayoutInflater inflater;
	public void updateData(List data) {
		// Replaces the list field shared with BaseListAdapter before the refresh.
		this.dataList = data;
		super.notifyDataSetChanged();
	}
	
	public EndorsementAdapter(Context context, List data) {
		super(data);
		inflater = LayoutInflater.from(context);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EndorsementViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_girdview_my_endorsement_hor, null);
			holder = new EndorsementViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (EndorsementViewHolder) convertView.getTag();
		}

		MyEndorsementModel item = (MyEndorsementModel) getItem(position);
		holder.titleTv.setText(item.getStatus());
		// Joins "￥", remark, "返￥" and createTime: remark "100" and createTime "5" give "￥100返￥5".
		holder.paybackTv.setText("￥"+item.getRemark()+ "返￥"+item.getCreateTime());
		
		// The icon is loaded through Universal Image Loader from the URL in getAmount, with
		// options built around default_gray.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getAmount(), holder.icon,
				DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
		
		
		return convertView;
	}
	
	public class EndorsementViewHolder  {
		public final RoundImageView icon;
		public final TextView titleTv;
		public final TextView paybackTv;
		/**
		 * Cell root, kept alongside its child views.
		 */
		public final View root;

		public EndorsementViewHolder(View root) {
			icon = (RoundImageView) root.findViewById(R.id.imageView_icon);
			titleTv = (TextView) root.findViewById(R.id.textView_title);
			paybackTv = (TextView) root.findViewById(R.id.textView_payback);
			this.root = root;
		}
	}
}
