/*
 * Shows the user's loan records for one type as a paged list that loads more when the user pulls
 * up from its end. onCreateView runs initView, which binds the views and listeners, and then
 * initData, which resets paging, the list and both adapters before asking for page 1. loadData
 * posts userId, type and page, and the callback creates the shared loans list on demand, appends
 * each parsed page and attaches one of two adapters chosen by type. The same type also decides
 * which detail screen a tapped row opens.
 */
package com.cyvotia.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.activity.MyLoanDetailActivity;
import com.cyvotia.android.activity.RaiseFundsDetailActivity;
import com.cyvotia.android.adapter.MyLoanAdapter;
import com.cyvotia.android.adapter.MyLoanRefundingAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.MyLoanModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list lives in loans and in whichever adapter is attached, and is rebuilt from null each time
 * initData runs.
 */
public class MyLoanFragment extends BaseFragment {

    private static final String TAG = "MyLoanFragment";
    private PullToRefreshListView listView;
    private List<MyLoanModel> loans;//借款记录
    private MyLoanAdapter loanAdapter;
    private MyLoanRefundingAdapter userLoanAdapter;

    /**
     * Cleared when a page returns fewer than 20 rows. While it is false, pulling up only ends the
     * indicator with a toast.
     */
    private boolean hasMore = true;
    private int page = 1;
    private MyLoanModel loanParser;
    private RelativeLayout emptyView;
    private TextView goButton;
    private int type;

    /**
     * Returns this so the type can be set while the fragment is created. It should be called
     * before the view is built, because initData sends the type at once.
     */
    public MyLoanFragment setType(int type) {
        this.type = type;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No view is built while getActivity() is null, because the cast to BaseActivity below needs a
        // value.
        if (getActivity() == null) {
            return null;
        }
        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_my_loan,null);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void initView() {

        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_my_investment);
        goButton = (TextView) rootView.findViewById(R.id.textView_i_want_investment);
        // The button switches the host activity to its main screen at index 1 and, unlike the
        // investment list, leaves the activity open.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.navigateToMainFragment(1);//跳转至投资

            }
        });

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefresh_listView_my_loan);
        // Only pull-up loading is enabled, so the empty pull-down handler below is never used.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


        ListView lv = listView.getRefreshableView();
        lv.setSelector(android.R.color.transparent);
        lv.setHeaderDividersEnabled(false);
        lv.setFooterDividersEnabled(false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(hasMore){
                    loadData(page);
                }else{
                    // The toast and onRefreshComplete are posted so the indicator is completed
                    // after the library has finished starting this refresh.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            activity.showToast("已经到底了！");
                            listView.onRefreshComplete();
                        }
                    });
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions run one ahead of list indices, so position - 1 selects the model.
                // Type 1 opens the fund-raising detail screen, and every other type opens the loan
                // detail screen, both keyed by the user loan id.
                MyLoanModel loan=loans.get(position - 1);
                if (type == 1){
                 startActivity(RaiseFundsDetailActivity.newIntent(activity,loan.getUserLoanId()));
                }else {
                    startActivity(MyLoanDetailActivity.start(activity,loan.getUserLoanId()));
                }
            }
        });
    }

    @Override
    public void initData() {
        loanParser = new MyLoanModel();
        // Resetting page, hasMore, the list and both adapter references here makes a rebuilt view
        // start from an empty first page, rather than appending to rows from an earlier view.
        page = 1;
        hasMore = true;
        loans = null;
        loanAdapter = null;
        userLoanAdapter = null;
        // page was set to 1 just above, so the loading dialog is always shown here.
        if(1 == page){
            activity.showLoadingDialog();
        }
        // 加载数据
        loadData(page);
    }

    private void loadData(int pageNo) {
        // A failing put is only printed, and the request still goes out with the fields added so
        // far.
        JSONObject object=new JSONObject();
        try {
            object.put("userId", UserAccount.userId);
            object.put("status",type);
            object.put("page",pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.create(callback).postWithData(0, Constants.MY_LOAN_URL,
                "LoanOrUserLoanVO",object);
    }

    ApiCallBack callback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String res) {
            // The dialog and the pull-up indicator are ended before parsing, so they stop even if
            // the response fails to parse.
            activity.dismissLoadingDialog();
            listView.onRefreshComplete();
            try {
                JSONObject obj = new JSONObject(res);
                String msg = obj.optString("msg");
                String code = obj.optString("code");
                if(HttpRequest.ResultCode.OK.code.equals(code)){
                    if (obj.has("data")) {
                        // The list is created on the first data response of each view, and both
                        // adapters hold this same instance. initData drops it when the view is rebuilt.
                        if(loans == null){
                            loans = new ArrayList<MyLoanModel>();
                        }
                        // The rows are read straight from the "data" array. If "data" is not an
                        // array, optJSONArray yields null and the outcome rests on parseArray.
                        List<MyLoanModel > list = loanParser.parseArray(obj.optJSONArray("data"));

                        if(list != null){
                            // Worked example: 20 rows move page from 1 to 2, and 7 rows end
                            // paging. An empty but non-null list also ends paging without showing
                            // the empty view.
                            if(list.size() < 20){//返回数据完毕
                                hasMore = false;
                            }else{
                                page ++;
                            }
                            loans.addAll(list);
                            // Types 2 and 3 use the refunding adapter, and all other types use the
                            // plain loan adapter. Each adapter is created and attached once per view,
                            // then only notified.
                            if(2 == type || 3 == type){
                                if(userLoanAdapter == null){
                                    userLoanAdapter = new MyLoanRefundingAdapter(activity, loans);
                                    listView.setAdapter(userLoanAdapter);
                                }
                                userLoanAdapter.notifyDataSetChanged();
                            }else{
                                if(loanAdapter == null){
                                    loanAdapter = new MyLoanAdapter(activity, loans);
                                    listView.setAdapter(loanAdapter);
                                }
                                loanAdapter.notifyDataSetChanged();
                            }

                        }else if(page == 1){
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                    }else{//没有数据
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }else{
                    // For a non-OK code the server's msg is shown, and page and loans stay
                    // unchanged.
                    activity.showToast(obj.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            activity.dismissLoadingDialog();
            listView.onRefreshComplete();
        }
    };
}
