/*
 * Shows collected part-time jobs in rows, each with a fixed-width area on the right. Clicks on
 * that area go to an optional OnItemClickListener along with the row position. getView recycles
 * rows through a JobViewHolder kept in the view tag. It fills in the text, loads a rounded logo
 * with Universal Image Loader, hides the bottom divider on the last row, and sizes and wires the
 * right-hand area. The listener field is read at click time, so setItemClickListener works whether
 * it is called before or after rows are built. setItems replaces the list used for the last-row
 * check and requests a redraw.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.CollectionPartTime;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;

/**
 * 收藏的兼职列表适配器
 */
public class CollectionPartTimeAdapter extends BaseListAdapter {

	private static final String TAG = CollectionPartTimeAdapter.class
			.getSimpleName();
	private Context context;
	/**
	 * getView reads this list only to find the last position; the constructor and setItems replace
	 * it.
	 */
	private ArrayList<CollectionPartTime> items= new ArrayList<CollectionPartTime>();
	private OnItemClickListener listener = null;
	/**
	 * Width in pixels given to the right-hand area of every row, whose height matches the parent.
	 */
	private int itemWidth = 0;
	
	public CollectionPartTimeAdapter(Context context,int width,ArrayList<CollectionPartTime> items) {
		super(items);
		this.context = context;
		this.items = items;
		this.itemWidth = width;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JobViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.collection_part_time_item, null);
			holder = new JobViewHolder(convertView);
			convertView.setTag(holder);
		}else {  
            holder = (JobViewHolder)convertView.getTag();  
        } 

		// The job name, location and salary views are filled from getLocation, getDescription and
		// getCompany, in that order.
		CollectionPartTime item = (CollectionPartTime)getItem(position);
		holder.jobName.setText(item.getLocation());
		holder.location.setText(item.getDescription());
		holder.salary.setText(item.getCompany());

		// The getPublishTime value is passed as the image URI, with rounded display options built
		// from the circle_gary resource.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getPublishTime(),holder.logo, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.circle_gary));
		// With 5 items, only position 4 hides the divider. Both branches set visibility because a
		// recycled row may have been the last one before.
		if (items.size() -1 == position) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		// New layout params are set on every bind, so a recycled row's right-hand area always
		// takes itemWidth.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.MATCH_PARENT);
		holder.rightLayout.setLayoutParams(lp);
		// A new click listener capturing this bind's position is attached on every bind, so a
		// recycled row reports its current position rather than an earlier one. Clicks do nothing
		// while no listener is set.
		holder.rightLayout.setOnClickListener(new View.OnClickListener() {//响应点击事件
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views, found once when the row is inflated.
	 */
	public class JobViewHolder{
		public final ImageView logo;
        public final TextView jobName;
        public final TextView location;
        public final TextView salary;
        public final TextView unit;
        public final View bottomLine;
        public final TextView rightText;
        public final RelativeLayout rightLayout;
        public final View root;
        public JobViewHolder(View root){
        	logo =(ImageView)root.findViewById(R.id.imageView_company_icon);
        	jobName=(TextView)root.findViewById(R.id.textView_job_name);
        	location=(TextView)root.findViewById(R.id.textView_location);
        	salary=(TextView)root.findViewById(R.id.textView_salary);
        	unit=(TextView)root.findViewById(R.id.textView_unit);
        	bottomLine=root.findViewById(R.id.view_bottom_line);
        	
        	rightText=(TextView)root.findViewById(R.id.item_right_txt);
        	rightLayout=(RelativeLayout)root.findViewById(R.id.item_right);
            this.root=root;
        }
	}
	
	/**
	 * listview的ItemClick事件
	 */
	public interface OnItemClickListener{
		void onItemClick(View view,int posiiton);
	}

	/**
	 * 创建监听事件
	 * @param itemClickListener
	 */
	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	/**
	 * 更新adapter
	 * 
	 * @param items
	 */
	public void setItems(ArrayList<CollectionPartTime> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
