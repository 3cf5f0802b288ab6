/*
 * Shows the user's endorsed products in a scroll view that loads further pages when pulled up from
 * the bottom, and opens a share popup from the title bar's right text. onCreate builds the views
 * in initView and then asks for page 1 through initData. loadPage posts the request, and the
 * shared callback passes the reply to handleResponse, which appends to items, advances page and
 * clears hasMore when no more products come back. The pull-up listener reads hasMore and page, so
 * these two fields carry the paging state from one request to the next.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.MyEndorsementModel;
import com.cyvotia.android.model.ShareKeys;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.MoneyUtil;
import com.cyvotia.android.widge.MyEndorsementView;
import com.cyvotia.android.widge.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的代言
 *
 */
public class MyEndorsementActivity extends BaseActivity {

	private static final String LOG_TAG = "MyEndorsementActivity";
	private PullToRefreshScrollView refreshLayout;
	private MyEndorsementView endorsementPanel;
	/**
	 * Next page number to request; it starts at 1, and handleResponse raises it by one after each
	 * page that has products, so after pages 1 and 2 load it is 3.
	 */
	private int page = 1;
	/**
	 * Set to false when a response has an empty product array or lacks err_msg or fx_product;
	 * nothing here sets it back to true, so from then on a pull-up only shows a toast.
	 */
	private boolean hasMore = true;
	/**
	 * Holds every parsed product across all pages; it is never cleared, and the whole list goes to
	 * the panel after each page.
	 */
	private ArrayList<MyEndorsementModel> items = new ArrayList<MyEndorsementModel>();
	private SharePopupWindow sharePopup;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_endorsement);
		initView();
		initData();
	}

	@Override
	public void initView() {

		setTitleText(UserAccount.nickName + "的代言");
		setLeftClickListener();

		setRightText("分享");
		showRightText();
		setRightClickListener();

		refreshLayout = (PullToRefreshScrollView) findViewById(R.id.endorsement_list);
		// Only pulling up from the bottom is enabled; the pull-down callback below does nothing.
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ILoadingLayout bottomLoadingLabel = refreshLayout
				.getLoadingLayoutProxy(false, true);
		bottomLoadingLabel.setPullLabel("上拉加载更多...");
		bottomLoadingLabel.setRefreshingLabel("正在加载...");
		bottomLoadingLabel.setReleaseLabel("释放加载更多...");
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (hasMore) {
					int page = MyEndorsementActivity.this.page;
					loadPage(page);
				} else {
					showToast("暂无更多数据");
					// Stops the loading indicator through the handler, so onRefreshComplete runs
					// on a later message-loop pass instead of inside this listener; the handler
					// ignores the message's what value.
					handler.sendEmptyMessage(111);
				}
			}
		});

		// The panel's view becomes the ScrollView's child, since a ScrollView holds a single
		// direct child.
		endorsementPanel = new MyEndorsementView(this);
		ScrollView scrollView = refreshLayout.getRefreshableView();
		scrollView.addView(endorsementPanel.getView());
	}

	@Override
	public void initData() {
		int page = this.page;
		loadPage(page);
	}

	private void loadPage(int page) {
		showLoadingDialog();
		// The page goes after the user query as pn, so page 2 ends the URL with &pn=2&is_json=1;
		// the reply arrives in callback.
		HttpRequest.create(callback).post(
				0,
				H5UrlManager.appendQuery(
						Constants.BASE + "/wap/api/my_drp.php",
						H5UrlManager.getUserQuery()) + "&pn=" + page
						+ "&is_json=1");
	}

	/**
	 * Any message, whatever its what value, only completes the pull indicator; returning false
	 * lets the Handler's own handleMessage run afterwards.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			refreshLayout.onRefreshComplete();
			return false;
		}
	});

	ApiCallBack callback = new ApiCallBack() {

		@Override
		public void onSuccess(int statusCode, String responseBody) {
			dismissLoadingDialog();
			MyEndorsementActivity.this.handleResponse(responseBody);
			// items is read after handleResponse has appended this page, so the empty view shows
			// only while no page has yielded a product.
			if (items.size() > 0) {
				endorsementPanel.showList();
			} else {
				endorsementPanel.showEmpty();
			}
			refreshLayout.onRefreshComplete();
			// page reads 2 after the first page has returned products and before another page
			// does, so in that state the view scrolls 20 pixels down.
			if (page == 2) {
				((ScrollView) refreshLayout.getRefreshableView())
						.smoothScrollTo(0, 20);
			}
		}

		@Override
		public void onFailure(int statusCode, Request response,
				Exception e) {
			dismissLoadingDialog();
			showToast("网络连接有问题，请稍后再试");
			refreshLayout.onRefreshComplete();
		}
	};

	private void handleResponse(String responseBody) {
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			String retval = jsonObject.optString("err_code");
			if ("0".equals(retval)) {
				if (jsonObject.has("err_msg")) {
					// On success err_msg holds the payload object; otherwise it holds the text
					// shown in the toast further down.
					JSONObject payload = jsonObject.optJSONObject("err_msg");
					String sales = payload.optString("sales");
					String balance = payload.optString("balance");
					if (payload.has("fx_product")) {
						JSONArray jsonArray = payload
								.getJSONArray("fx_product");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject productJson = jsonArray.getJSONObject(i);
							MyEndorsementModel myEndorsementModel = new MyEndorsementModel();
							myEndorsementModel.setStatus(productJson
									.optString("name"));
							myEndorsementModel.setAmount(productJson
									.optString("image"));
							myEndorsementModel.setAvatarUrl(productJson
									.optString("drp_seller_qty", "0"));
							myEndorsementModel.setPhone(productJson
									.optString("uid"));
							myEndorsementModel.setName(productJson
									.optString("product_id"));
							myEndorsementModel.setIdCard(productJson
									.optString("store_id"));
							myEndorsementModel.setRemark(productJson
									.optString("drp_level_1_price"));

							// The profit is the level-1 price minus its cost price, e.g. 12.5 and
							// 10 give 2.5 before MoneyUtil formats it; if either field is missing
							// or not numeric, parseFloat throws, setCreateTime is skipped and the
							// item is still added.
							try {
								float price = Float.parseFloat(productJson
										.optString("drp_level_1_price"));
								float costPrice = Float.parseFloat(productJson
										.optString("drp_level_1_cost_price"));
								myEndorsementModel.setCreateTime(MoneyUtil
										.formatMoney(price - costPrice));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							items.add(myEndorsementModel);
						}

						// Only an empty array marks the end; any page with products, even a short
						// one, advances page, so the end is found only by one more request.
						if (jsonArray.length() == 0) {
							hasMore = false;
						} else {
							page++;
						}
						// sales and balance come from this response alone, while items holds every
						// page loaded so far.
						endorsementPanel.setData(sales, balance, items);
					} else {
						hasMore = false;
						showToast("暂无更多数据");
					}

				} else {
					hasMore = false;
					showToast("暂无更多数据");
				}

			} else {
				// hasMore is left unchanged, so a later pull-up asks for the same page again.
				showToast(jsonObject.optString("err_msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right_tv:
			// Closes the popup from an earlier tap before a new one replaces the reference.
			if (sharePopup != null)
				sharePopup.dismiss();
			sharePopup = new SharePopupWindow(this);
			String shareUrl = H5UrlManager.appendQuery(
					Constants.BASE + "/wap/api/drp_share.php?show_type=0",
					H5UrlManager.getUserQuery());
			Map<String, String> map = new HashMap<>();
			map.put("nickName", UserAccount.nickName);
			sharePopup.setShareData(UserAccount.headUrl, shareUrl, "快来看看我为你精选的商品吧",
					"品质保证，总有一款你会喜欢！", ShareKeys.myEndorsementShare, map);
			sharePopup.showAtLocation(findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
}
