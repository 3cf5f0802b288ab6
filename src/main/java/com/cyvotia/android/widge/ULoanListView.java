package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.RaiseFundsDetailActivity;
import com.cyvotia.android.activity.ULoanActivity;
import com.cyvotia.android.adapter.ULoanAdapter;
import com.cyvotia.android.model.LoanModel;
import com.cyvotia.android.util.CommonUtil;

import java.util.List;

import org.json.JSONArray;

/**
 * Lists loans and opens a screen for the tapped one. bindData turns the JSON array into LoanModel
 * objects, refills one list instance that the single adapter wraps, and sizes the ListView from
 * its rows. The item click handler picks the screen from the loan's status.
 */
public class ULoanListView extends BaseInflateView{
		
	private static final String TAG="ULoanView";
	private ListView listView;
	private List<LoanModel> items;
	private ULoanAdapter adapter;
	

	public ULoanListView(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.u_loan_list_layout;
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView= (ListView) rootView.findViewById(R.id.u_loan_list_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header views are added here, so the click position indexes items directly.
				LoanModel item=items.get(position);

				// Status 0 opens ULoanActivity with the pack id and title; any other status opens
				// RaiseFundsDetailActivity with the user loan id.
				if(item.getStatus()==0){

					context.startActivity(ULoanActivity.createIntent(context,item.getLoanPackId(),item.getTitle()));
				}else{

					context.startActivity(RaiseFundsDetailActivity.newIntent(context,item.getUserLoanId()));
				}
			}
		});
	}
	
	public void bindData(JSONArray jsonArray){
		// First call stores the parsed list; later calls refill that same object because the
		// adapter holds a reference to it.
		if(items==null){
			items=LoanModel.fromJsonArray(jsonArray);
		}else{
			items.clear();
			items.addAll(LoanModel.fromJsonArray(jsonArray));
		}
		if(adapter==null){
			adapter=new ULoanAdapter(items,context);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		CommonUtil.setListViewHeightBasedOnChildren(listView);
	}

}
