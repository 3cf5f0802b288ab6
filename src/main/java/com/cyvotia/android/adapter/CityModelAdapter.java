/*
 * Shows cities in an alphabetical index list, with a letter header above the first city of each
 * group. Rows are grouped by the first character of each city's sort key. The previous city
 * decides whether a row shows its header and top divider, and the next city decides whether it
 * shows its bottom divider. Rows are recycled with their child views cached in a CityViewHolder,
 * so every visibility is set explicitly on each bind. The list must be sorted by sort key for
 * groups to be contiguous, and every sort key must be non-empty because charAt(0) is read.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.City;

import java.util.ArrayList;

/**
 * 城区列表适配器
 */
public class CityModelAdapter extends BaseAdapter {
	private static final String TAG = CityModelAdapter.class.getSimpleName();

	private Context context;
	private ArrayList<City> cities;
	private LayoutInflater inflater;

	/**
	 * Returns the same City that getCity does, typed as Object for the AdapterView API.
	 */
	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public CityModelAdapter(Context context, ArrayList<City> cities) {
		this.context = context;
		this.cities = cities;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	public City getCity(int position){
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.listview_item_search, null);
		}
        CityViewHolder holder=CityViewHolder.holderOf(convertView);
		City city = cities.get(position);
        holder.nameView.setText(city.getShortName());
        // The header letter is the first character of the sort key; for example, "beijing" gives
        // "b".
        String firstWord = city.getSortKey().charAt(0)+"";
        holder.firstWordView.setText(firstWord);
        // With sort keys "baoding", "beijing" and "chengdu", row 1 shares "b" with row 0, so its
        // header is hidden. Row 2 starts with "c", so its header is shown. Both branches set
        // visibility because a recycled row may carry either state.
        if (position > 0) {
	        convertView.findViewById(R.id.view_top_line).setVisibility(View.VISIBLE);
	        String firstWordLast = cities.get(position-1).getSortKey().charAt(0)+"";
	        if (firstWordLast.equals(firstWord)) {
	        	holder.firstWordLayout.setVisibility(View.GONE);
			}else{
				holder.firstWordLayout.setVisibility(View.VISIBLE);
				holder.firstWordView.setText(firstWord);
			}
		}else if (position == 0) {
			convertView.findViewById(R.id.view_top_line).setVisibility(View.INVISIBLE);
			holder.firstWordLayout.setVisibility(View.VISIBLE);
		}
        // The bottom divider shows only when the next row is in the same group. The last row and
        // each row ending a group hide it, as "beijing" does when followed by "chengdu".
        if (position + 1 < cities.size()) {
        	String firstWordNext = cities.get(position+1).getSortKey().charAt(0)+"";
        	if (!firstWordNext.equals(firstWord)) {
        		convertView.findViewById(R.id.view_bottom_line).setVisibility(View.INVISIBLE);
			}else {
				convertView.findViewById(R.id.view_bottom_line).setVisibility(View.VISIBLE);
			}
		} else {
			convertView.findViewById(R.id.view_bottom_line).setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class CityViewHolder{  
		TextView nameView;
		LinearLayout firstWordLayout;
		TextView firstWordView;
      
		public CityViewHolder(View view){
			nameView = (TextView)view.findViewById(R.id.textView_name);
			firstWordView = (TextView)view.findViewById(R.id.first_word);	
			firstWordLayout = (LinearLayout) view.findViewById(R.id.ll_first_word);
		}
      
		/**
		 * Returns the holder stored in the view's tag, creating and attaching one on first use, so
		 * getView needs no separate new-or-reused branch.
		 */
		public static CityViewHolder holderOf(View view){  
			CityViewHolder holder = (CityViewHolder)view.getTag();  
			if(holder == null){  
				holder = new CityViewHolder(view);  
				view.setTag(holder);  
			}  
			return holder;  
		}
	}
}
