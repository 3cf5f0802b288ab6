/*
 * Builds the open-store screen: a banner carousel, a category panel, a goods block and a shop
 * block, stacked in a scroll view. On resume it loads data through two POST requests that share
 * one callback, which uses the request code to pick the parser and the view to refresh. Parsed
 * results are kept in the list fields and in shopInfo across resumes. A reload happens only when
 * the banner or goods list is empty or the saved time of the last good shop response is out of
 * date. While the banner is visible it scrolls by itself; on pause the scrolling stops and the
 * shop request is cancelled.
 */
package com.cyvotia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import okhttp3.Request;

import com.umeng.a.c_2;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.Category;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.RecommendShopModel;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.widge.OpenStoreFragmentGoods;
import com.cyvotia.android.widge.OpenStoreFragmentOne;
import com.cyvotia.android.widge.OpenStoreFragmentPanel;
import com.cyvotia.android.widge.ShopStoreView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要开店
 * 
 * */

public class OpenStoreFragment extends BaseFragment implements
		MainNewActivity.NetworkChangeListener {

	private static final String TAG = "OpenStoreFragment";
	private MainNewActivity activity;
	// 网络请求
	private static final int REQUEST_SHOP = 0x4d;
	private static final int REQUEST_CATEGORY = 0x64;

	// 根布局
	private LinearLayout rootLayout;
	private ScrollView scrollView;

	// 板块
	private OpenStoreFragmentOne bannerView;
	private OpenStoreFragmentPanel categoryView;
	private OpenStoreFragmentGoods goodsView;
	private OpenStoreFragmentGoods recommendGoodsView;
	private ShopStoreView shopHeaderView;

	/**
	 * These collections are kept across resumes so a returning user sees the last data; each parse
	 * clears its own list first, then refills it.
	 */
	private List<AdModel> bannerList = new ArrayList<AdModel>();
	private ArrayList<Shop> goodsList = new ArrayList<Shop>();
	private ArrayList<Category> categoryList = new ArrayList<Category>();
	private RecommendShopModel shopInfo;
	/**
	 * Set when initData fires both requests. The first response of either kind clears it, even
	 * while the other request is still pending. While it is true, onNetworkChanged does not
	 * reload.
	 */
	private boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() == null) {
			return null;
		}
		// The host must be a MainNewActivity: this class uses its current-fragment check, its
		// loading overlay and its network listener.
		activity = (MainNewActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_open_store, null);
		initView();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		c_2.a(TAG);
		AppLog.error(TAG, "onResume");
		// The network listener is registered only while this fragment is the activity's current
		// one.
		if (activity.getCurrentFragment() == this) {
			activity.setNetworkChangeListener(this);
		}
		initData();
		bannerView.startAutoScroll();
	}

	@Override
	public void initView() {
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_root);
		scrollView.smoothScrollBy(0, 20);

		// The order of addView calls sets the vertical order: banner, then categories, then goods,
		// then the shop block.
		rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);

		// 顶部轮播图片
		bannerView = new OpenStoreFragmentOne(activity);
		rootLayout.addView(bannerView.getView());

		// 分类模块
		categoryView = new OpenStoreFragmentPanel(activity);
		rootLayout.addView(categoryView.getView());

		// 热门模块
		goodsView = new OpenStoreFragmentGoods(activity);
		rootLayout.addView(goodsView.getView());

		// 底部商家
		shopHeaderView = new ShopStoreView(activity);
		rootLayout.addView(shopHeaderView.getView());

	}

	@Override
	public void initData() {
		// Reads the time of the last successful shop response, falling back to the given default;
		// a stored value that is not a number makes Long.parseLong throw.
		long openStoreUpdateTime = Long.parseLong(ConfigPreferences.getString(
				activity, "open_store_update_time", "1262275200000"));
		if (activity.getCurrentFragment() != this) {
			return;
		}

		// For example, once banners and goods are loaded and nothing has gone stale, a resume
		// sends no request; an empty goods list alone is enough to reload both requests.
		// categoryList is not part of this check.
		if (bannerList.size() == 0 || goodsList.size() == 0
				|| (DateUtils.getTimestamp(1) > openStoreUpdateTime)) {
			// Both requests share one loading overlay, and the first response of either kind hides
			// it.
			activity.showLoading();
			loading = true;
			requestCategories();
			requestShopInfo();
		}
	}

	// 获得分类icon
	private void requestCategories() {
		if (activity.getCurrentFragment() != this) {
			return;
		}
		// The category endpoint takes an empty JSON object as its body.
		HttpRequest.create(responseCallback).postJson(REQUEST_CATEGORY,
				Constants.BASE + "/wap/api/index_category.php",
				new JSONObject());
	}

	// 获得商家信息
	private void requestShopInfo() {
		if (activity.getCurrentFragment() != this) {
			return;
		}
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("userid", UserAccount.userId);
			HttpRequest.create(responseCallback).postWithData(REQUEST_SHOP,
					Constants.API_SHOP_INFO, "ShopVo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One callback serves both requests; onSuccess dispatches on the request code it is given.
	 */
	ApiCallBack responseCallback = new ApiCallBack() {

		@Override
		public void onSuccess(int reqeustCode, String response) {
			// This runs for any delivered response, whatever code the body carries.
			loading = false;
			activity.dismissLoading();
			switch (reqeustCode) {
			case REQUEST_SHOP:
				parseShopResponse(response);
				// Views are refreshed even after a non-OK response. In that case the lists have
				// been cleared to empty, and shopInfo still holds the previous value, or null if
				// nothing has loaded yet.
				bannerView.setBanners(bannerList);
				if (bannerList.size() >= 1) {
					bannerView.startAutoScroll();
				}

				goodsView.setGoods(goodsList);
				shopHeaderView.bindShop(shopInfo);

				AppLog.error(TAG, "banner_list:" + bannerList.size());
				AppLog.error(TAG, "goods_list:" + goodsList.size());

				break;
			case REQUEST_CATEGORY:
				parseCategoryResponse(response);
				categoryView.setItems(categoryList);
				AppLog.error(TAG, "category_list:" + categoryList.size());
				break;
			default:
				break;
			}

		}

		@Override
		public void onFailure(int requestCode, Request statusCode,
				Exception error) {
			// On a transport failure only the flag and the overlay are reset; the views keep
			// whatever they showed before.
			loading = false;
			activity.dismissLoading();
		}
	};

	private void parseShopResponse(String response) {
		try {
			// Clearing before parsing means a non-OK or malformed response leaves both lists
			// empty, so the next initData will request again.
			bannerList.clear();
			goodsList.clear();

			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.optString("code");
			if (ResultCode.OK.code.equals(code)) { // success
				// The update time is saved only when the code is OK, which is what makes the
				// staleness check in initData measure time since the last good load.
				ConfigPreferences.putString(activity,
						"open_store_update_time",
						String.valueOf(System.currentTimeMillis()));
				JSONObject data = jsonObject.optJSONObject("data");
				if (null != data) {

					if (data.has("jxzBannerlist")) {
						JSONArray jsonArray = data
								.optJSONArray("jxzBannerlist");
						if (null != jsonArray) {
							JSONObject jsObject = null;
							for (int i = 0; i < jsonArray.length(); i++) {
								jsObject = jsonArray.optJSONObject(i);
								AdModel adModel = new AdModel();
								adModel.setImageUrl(jsObject.optString("id",
										""));
								adModel.setTitle(jsObject.optString("image", ""));
								adModel.setStartTime(jsObject.optString(
										"title", ""));
								adModel.setEndTime(jsObject.optString(
										"subTitle", ""));
								bannerList.add(adModel);
							}
						}
					}
					if (data.has("jxzShop")) {
						JSONArray jsonArray = data.optJSONArray("jxzShop");
						if (null != jsonArray) {
							goodsList.addAll(JsonParser
									.parseShopList(jsonArray));
						}
					}

					// shopInfo is rebuilt from scratch for each OK response that has data; when
					// recommendShop is missing or not an array, its shop list is empty, never
					// null.
					shopInfo = new RecommendShopModel();
					shopInfo.setShopName(data.optString("shopName", ""));
					shopInfo.setShopAddress(data.optString("pigid", ""));
					shopInfo.setShopPhone(data.optString("shoplogo", ""));
					shopInfo.setShopImage(data.optString("attention", ""));
					ArrayList<Shop> shops = new ArrayList<Shop>();
					if (data.has("recommendShop")) {
						if (null != data.optJSONArray("recommendShop")) {
							shops.addAll(JsonParser
									.parseShopList(data
											.optJSONArray("recommendShop")));
						}
					}
					shopInfo.setShops(shops);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseCategoryResponse(String response) {
		try {
			categoryList.clear();
			JSONObject jsonObject = new JSONObject(response);
			// The category endpoint signals success with err_code "0" and puts its payload object
			// under err_msg.
			if ("0".equals(jsonObject.optString("err_code"))) {
				if (jsonObject.has("err_msg")) {
					JSONObject errorMsgObject = jsonObject
							.optJSONObject("err_msg");
					if (errorMsgObject.has("category")) {
						JSONArray catArray = errorMsgObject
								.getJSONArray("category");
						// getJSONArray and getJSONObject throw on bad data; the catch then ends
						// the loop, and the categories added before the bad element stay in the
						// list.
						for (int i = 0; i < catArray.length(); i++) {
							JSONObject obj = catArray.getJSONObject(i);
							Category category = new Category();
							category.setCategoryId(obj.optInt("cat_id"));
							category.setCategoryName(obj.optString("cat_level"));
							category.setIconUrl(obj.optString("cat_name"));
							category.setColorCode(obj.optString("cat_pc_pic"));
							category.setExtra(obj.optString("cat_pic"));
							categoryList.add(category);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		c_2.b(TAG);
		AppLog.error(TAG, "onPause");
		// Hides the overlay so it doesn't outlive the screen, even while a request is still
		// running.
		activity.dismissLoading();
		if (null != bannerView) {
			bannerView.stopAutoScroll();
		}

		HttpRequest.cancel(new int[] { REQUEST_SHOP });
	}

	@Override
	public void onNetworkChanged(boolean isSelected) {
		// Reloads only when the listener reports true and no load is in flight; initData still
		// applies its own emptiness and staleness test.
		if (isSelected && !loading) {
			initData();
		}
	}

}
