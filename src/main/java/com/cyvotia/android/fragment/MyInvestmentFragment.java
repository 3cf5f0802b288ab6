/*
 * Shows the investments of the user in UserAccount.userId for one status value as a paged list
 * that grows when the user pulls up from its end. onCreateView inflates the layout, initView binds
 * the empty view, the list and an adapter over the shared investments list, and initData then
 * requests the current page. initView has to run before any request, because the callback touches
 * the views it binds. loadData posts userId, status and page, and the callback appends parsed
 * rows, then either advances page or clears hasMore, switches between list and empty view, and
 * ends the refresh indicator. Tapping a row opens a detail screen chosen from its order type and
 * status.
 */
package com.cyvotia.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.activity.InvestDeailListActivity;
import com.cyvotia.android.activity.MyNewHandsPPSurelyDetailActivity;
import com.cyvotia.android.activity.MyPPSurelyDetailActivity;
import com.cyvotia.android.activity.PPScatteredDetailActivity;
import com.cyvotia.android.adapter.MyInvestmentAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.MyInvestmentModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.HttpRequest;

import okhttp3.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyInvestmentFragment extends BaseFragment {
    private static final String TAG = "MyInvestmentFragment";
    private RelativeLayout emptyView;
    private TextView goInvestButton;
    /**
     * Sent as the request's status filter. It is set only by the one-argument constructor. A
     * fragment that the system rebuilds goes through the no-argument constructor, so status then
     * stays 0.
     */
    private int status;
    private MyInvestmentAdapter adapter;
    private MyInvestmentModel investmentParser;
    public boolean autoRefresh = true;
    private PullToRefreshListView listView;
    /**
     * Next page to request. The callback increments it after each full page, and this class never
     * sets it back to 1.
     */
    private int page = 1;
    private ArrayList<MyInvestmentModel> investments = new ArrayList<MyInvestmentModel>();
    /**
     * Cleared once a response carries 20 rows or fewer. While it is false, pulling up only shows a
     * toast and sends no request.
     */
    private boolean hasMore = true;

    public MyInvestmentFragment() {
    }

    public MyInvestmentFragment(int status) {
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is built while getActivity() is null, because the cast to BaseActivity below needs a
        // value.
        if(getActivity() == null){
            return null;
        }
        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(
                R.layout.fragment_my_investment, null);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void initView() {

        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_my_investment);
        goInvestButton = (TextView) rootView.findViewById(R.id.textView_i_want_investment);
        goInvestButton.setOnClickListener(this);

        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.pullToRefresh_listView_my_investment);
        // Only pulling from the end is enabled, so onPullDownToRefresh below is never reached in
        // practice and is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // getLoadingLayoutProxy(false, true) returns the end loading layout only, so these labels
        // belong to the pull-up footer despite the variable's name.
        ILoadingLayout headerLayout = listView
                .getLoadingLayoutProxy(false, true);
        headerLayout.setPullLabel("上拉加载更多...");
        headerLayout.setRefreshingLabel("正在加载...");
        headerLayout.setReleaseLabel("释放加载更多...");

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
                if (hasMore) {
                    loadData(page);
                } else {
                    // The toast and onRefreshComplete are posted rather than run inline, so the
                    // indicator is completed after the library has finished starting the refresh
                    // that triggered this callback.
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Clicked positions run one ahead of indices in investments, so position - 1 picks
                // the row's model.
                MyInvestmentModel investment = investments.get(position - 1);
                // Order type wins first: type 0 and type 2 each open their own order detail
                // screen. Only other order types fall through to the status checks, where status 1
                // or 2 opens the detail list, status 3 opens the scattered-product screen with 30
                // in place of the status, and any other status passes itself through.
                if (investment.getOrderType() == 0) {
                   startActivity(MyPPSurelyDetailActivity.start(activity, investment.getOrderId(), investment.getTypeName()));
                }else if (2 == investment.getOrderType()){
                    startActivity(MyNewHandsPPSurelyDetailActivity.start(activity,
                            investment.getOrderId(),investment.getTypeName()));
                }else   if (1 == investment.getStatus() || 2 == investment.getStatus() ){
                   startActivity(InvestDeailListActivity.createIntent(activity,
                            investment.getOrderId(), investment.getStatus(),investment.getTypeName()));
                }
                else if (3 == investment.getStatus() ) {
                   startActivity(PPScatteredDetailActivity.createIntent(activity, investment.getProductId(),
                            30));

                }
                else {
                    startActivity(PPScatteredDetailActivity.createIntent(activity, investment.getProductId(),
                            investment.getStatus()));
                }
            }
        });

        adapter = new MyInvestmentAdapter(activity, investments);
        lv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // One parser instance serves every page. Only its parseArray is used, to turn each JSON
        // array into models.
        investmentParser = new MyInvestmentModel();
        if (1 == page) {
            activity.showLoadingDialog();
        }
        // 加载数据
        loadData(page);
    }

    private void loadData(int pageNo) {
        JSONObject object = new JSONObject();
        // A failing put is only printed, and the request is still sent with whatever fields were
        // added.
        try {
            object.put("userId", UserAccount.userId);
            object.put("status", status);
            object.put("page", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result arrives in callback below. Request code 0 is not checked there.
        HttpRequest.create(callback).postWithData(0, Constants.MY_INVESTMENT_URL,
                "InvestmentAndIncomeVO", object);
    }

    ApiCallBack callback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String res) {
            // The dialog is dismissed on every success, including for later pages where none was
            // shown.
            activity.dismissLoadingDialog();
            try {
                JSONObject obj = new JSONObject(res);
                String code = obj.optString("code");
                String msg = obj.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    if (obj.has("data")) {
                        // Only a response for page 1 replaces earlier rows, and later pages
                        // append. hasMore is reset because a fresh first page may again lead to
                        // more.
                        if (page == 1 && investments.size() != 0) {
                            investments.clear();
                            hasMore = true;
                        }

                        JSONObject dataObj=obj.optJSONObject("data");
                         if( dataObj!=null && dataObj.has("investments")){
                             JSONArray array = dataObj.optJSONArray("investments");
                             // More pages are assumed only when more than 20 rows arrive. For
                             // example, 21 rows move page from 1 to 2, while exactly 20 rows, or a
                             // null array, end paging. A data object without "investments" leaves
                             // both page and hasMore unchanged.
                             if (array == null || array.length() <= 20) {
                                 hasMore = false;
                             } else {
                                 page++;
                             }

                             if (array != null
                                     && array.length() > 0) {
                                 investments.addAll(investmentParser.parseArray(array));
                             }


                         }

                    }
                } else {
                    activity.showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Visibility follows the whole accumulated list, not this response, so a later empty
            // page keeps earlier rows on screen. The same holds for an error code or a parse
            // failure.
            if (investments.size() > 0) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();

            // This runs on every path through onSuccess, even after a JSONException, so the
            // pull-up indicator never stays spinning.
            listView.onRefreshComplete();
        }

        @Override
        public void onFailure(int requestCode, Request response,
                               Exception e) {
            // On failure, page and investments are left as they were, so the next pull-up asks for
            // the same page again.
            activity.dismissLoadingDialog();
            activity.showToast("网络连接有问题，请稍后再试...");
            listView.onRefreshComplete();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_i_want_investment:
                AppLog.error(TAG, "跳转");
                // 跳转去投资
                activity.navigateToManageMoneyFragment(1);
                activity.finish();
                break;

            default:
                break;
        }
    }

}
