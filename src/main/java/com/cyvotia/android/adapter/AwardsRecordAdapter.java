/*
 * Binds a list of AwardsInfo records to item_listview_awards_record rows in a ListView. getView
 * reuses a recycled row when one is passed in. The row's child views are kept in an
 * AwardViewHolder stored as its tag, so findViewById runs only once per inflated row. Each
 * position's record comes from the base adapter's getItem, which gets the same list through the
 * superclass constructor.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.AwardsInfo;

import java.util.ArrayList;

/**
 * 获奖经历列表适配器
 */
public class AwardsRecordAdapter extends BaseListAdapter {
	private static final String TAG=AwardsRecordAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<AwardsInfo> items;

	public AwardsRecordAdapter(Context context,ArrayList<AwardsInfo> items) {
		super(items);
		this.context=context;
		this.items=items;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardViewHolder holder;
		// A null convertView means no recycled row exists, so a new row is inflated and its holder
		// attached. Otherwise the holder in the tag is reused, which works because every row this
		// adapter creates gets one.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_listview_awards_record, null);
			holder=new AwardViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(AwardViewHolder)convertView.getTag();
		}
		
		AwardsInfo item=(AwardsInfo)getItem(position);
		// The title shows the grade string and the description shows the getImageUrl value as
		// plain text.
		holder.title.setText(item.getGrade());
		holder.desc.setText(item.getImageUrl());
		return convertView;
	}
	
	/**
	 * Holds the child views found once when the row is built; the fields are final because a
	 * holder stays tied to that one row.
	 */
	public class AwardViewHolder{
		public final ImageView icon;
        public final TextView title;
        public final TextView desc;
        public final View root;
        public AwardViewHolder(View root){
        	icon =(ImageView)root.findViewById(R.id.imageView_awards);
        	title=(TextView)root.findViewById(R.id.textView_title);
        	desc=(TextView)root.findViewById(R.id.textView_desc);
            this.root=root;
        }
	}
}
