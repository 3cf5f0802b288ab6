/*
 * Fetches the user's price and list of verification items from the server, shows one swipeable
 * card per item, and opens the matching verification screen behind a zoom-and-flip transition.
 * initData posts the request, requestCallback.onSuccess passes the reply to parseResponse and then
 * setupPager, and delayed handler messages count the price up, jump to the first unverified card
 * and unlock it. Tapping a card goes through onClick to startAttestation, which starts the
 * outgoing animations and launches the target screen 700 ms later. onActivityResult reverses those
 * animations and may set needReload, so onResume fetches again. parseResponse fills
 * priceInfo.getItems() and cardList in the same loop, so an index into one names the same item in
 * the other.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.umeng.socialize.UMShareAPI;
import com.cyvotia.android.R;
import com.cyvotia.android.adapter.ViewPagerAdapter;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.PriceInfo;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.ViewPagerScroller;
import com.cyvotia.android.widge.SharePopupWindow;
import com.cyvotia.android.widge.ScaleAlphaPageTransformer;
import com.cyvotia.android.widge.UPriceApproveItem;
import com.cyvotia.android.widge.UPriceUpView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UPriceNewActivity extends BaseActivity {

  private static final String TAG99 = "UPriceNewActivity";

  /**
   * Message codes for the handler below; each one triggers a single delayed step of the card and
   * price animations, and only their distinctness matters.
   */
  private static final int MSG_CHECK_STATUS = 0X0b;
  private static final int MSG_UPDATE_PRICE = 0X16;
  private static final int MSG_START_ATTESTATION = 0X21;
  private static final int MSG_HIDE_TITLE = 0X2c;
  private static final int MSG_PLAY_CARD_ANIM = 0X37;
  /**
   * Request code for the verification screens; onActivityResult also treats a result code equal to
   * this value as "status changed, show the returned info".
   */
  private static final int REQUEST_ATTESTATION = 0X80;
  /**
   * Result codes a verification screen can return to say whether this screen must fetch its data
   * again.
   */
  protected static final int RESULT_REFRESH = 0X81;
  private static final int RESULT_NO_REFRESH = 0X78;
  /**
   * Marker passed to showCard in place of a layout resource id, telling it to build a UPriceUpView
   * from currentStatus instead of inflating a layout.
   */
  private static final int LAYOUT_TYPE_APPROVE = 0x42;

  /**
   * Snapshot shown on the back card by restoreCard, which displays it once and then sets it to
   * null so a later return does not show it again.
   */
  public static Bitmap sTransitionBitmap;

  private TextView priceText;
  private TextView putUpPriceText;

  private ViewPager pager;
  private ViewPagerAdapter pagerAdapter;

  private LinearLayout indicatorLayout;
  private ArrayList<ImageView> indicatorViews;

  /**
   * Never reassigned; parseResponse overwrites its fields on each successful reply.
   */
  private PriceInfo priceInfo = new PriceInfo("", "", 0, 0, 0, null);
  /**
   * One card view per verification item, in the same order as priceInfo.getItems(); cleared and
   * refilled on each successful reply.
   */
  private ArrayList<UPriceApproveItem> cardList = new ArrayList<>();
  private ViewPagerScroller autoScroller;

  private SharePopupWindow sharePopup;
  private ImageView frontImage;
  private ImageView backImage;
  private LinearLayout cardContainer;
  private RelativeLayout approveLayout;
  private RelativeLayout titleLayout;
  private LinearLayout headLayout;
  private TextView titleText;
  private View refreshView;

  /**
   * Built by startAttestation and launched later by MSG_START_ATTESTATION; it stays null for item
   * types that have no target screen.
   */
  private Intent nextIntent;
  /**
   * Item being verified; showCard builds the back card from it and onActivityResult checks its
   * status.
   */
  private ApproveInfo currentStatus;
  /**
   * Last price shown, used as the starting value of the next count animation.
   */
  private int currentPrice = 0;
  /**
   * Position of the card found by onRetry, used to light or unlock that card and to restore the
   * pager position after a reload.
   */
  private int currentIndex = 0;
  private boolean needReload = false;// 从认证页返回后需要刷新
  /**
   * Cleared by showFrontImage and set again by resetFrontImage, so taps on a card are ignored
   * while a transition is running.
   */
  private boolean approveEnabled = true;
  /**
   * Read from the "isBackRoot" extra; when true, both the title-left button and the back key open
   * MainNewActivity before finishing.
   */
  private boolean backToRoot = false;
  private String shareUrl;

  /**
   * Has to run after setContentView and before initView, which attaches listeners to
   * putUpPriceText, pager and refreshView.
   */
  private void findViews() {
    priceText = (TextView) findViewById(R.id.textView_u_price);
    putUpPriceText = (TextView) findViewById(R.id.textView_put_up_price);
    pager = (ViewPager) findViewById(R.id.viewPager_u_price);
    indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
    refreshView = (View) findViewById(R.id.ll_click_refresh);
    frontImage = (ImageView) findViewById(R.id.imageView_front);
    backImage = (ImageView) findViewById(R.id.imageView_back);
    cardContainer = (LinearLayout) findViewById(R.id.ll_back);
    headLayout = (LinearLayout) findViewById(R.id.head_ll);
    approveLayout = (RelativeLayout) findViewById(R.id.rl_approve);
    titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
    titleText = (TextView) findViewById(R.id.textView_title);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_u_price_new);
    findViews();
    initView();
    initData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (sharePopup != null)
      sharePopup.dismiss();
    // 微信分认证详细界面状态改变,重新请求获取新的信息.
    if (needReload)
      initData();
  }

  @Override
  public void initView() {
    if (getIntent() != null) {
      backToRoot = getIntent().getBooleanExtra("isBackRoot", false);
    }
    setRightText("分享");
    setRightClickListener();
    setLeftClickListener();
    if (backToRoot) {
      setLeftText("主页");
    } else {
      setLeftText("返回");
    }
    setTitleText("微信用");
    putUpPriceText.setOnClickListener(this);

    // 设置ViewPager滚动时长为500毫秒
    autoScroller = new ViewPagerScroller(this);
    autoScroller.setScrollerToViewPager(pager);
    autoScroller.setScrollDuration(500);

    // Built once; Uri.encode escapes the avatar URL so it stays a single query value, while userId
    // is appended as it is.
    shareUrl = Constants.BASE + "/wx_service/authorizeServlet?method=getCode&flag=0&userId=" + UserAccount.userId + "&avatar=" +
        Uri.encode(UserAccount.headUrl);

    refreshView.setOnClickListener(this);
    // Hidden until a request or parse fails.
    refreshView.setVisibility(View.GONE);
  }

  @Override
  public void initData() {
    showLoadingDialog();
    HttpRequest.create(requestCallback).postWithString(0, Constants.apiUrl, "String", UserAccount.userId);
  }

  /**
   * 跳转到第一个未认证或认证失败的卡片.
   */
  private void onRetry() {
    // Loops over cardList but reads priceInfo.getItems(), which works because both lists are
    // filled together; if no card qualifies, currentIndex keeps its old value.
    for (int i = 0; i < cardList.size(); i++) {
      // 当认证状态为未认证||认证失败时,定位到该卡片
      if (priceInfo.getItems().get(i).getStatus() == 0 || priceInfo.getItems().get(i).getStatus() == 3) {
        // 点出认证入口
        AppLog.error(TAG99, "status == " + i);

        pager.setCurrentItem(i);
        currentIndex = i;
        break;
      }
    }
    // During a reload the card is not lit here, because MSG_PLAY_CARD_ANIM plays the unlock
    // animation on it instead; the bound check covers an empty list.
    if (!needReload && this.currentIndex < cardList.size())
      cardList.get(this.currentIndex).hideLock();//点亮当前这页面
  }

  /**
   * Only a reply whose code equals the OK code rebuilds the data; any other code or a JSON error
   * shows the refresh view and leaves priceInfo as it was.
   */
  private void parseResponse(String result) {
    try {
      JSONObject job = new JSONObject(result);
      String msg = job.optString("msg");
      String code = job.optString("code");
      if (HttpRequest.ResultCode.OK.code.equals(code)) {
        refreshView.setVisibility(View.GONE);
        cardList.clear();
        ArrayList<ApproveInfo> approveInfoList = new ArrayList<>();

        job = job.optJSONObject("data");
        // bodyPrice must hold numeric text, since it goes straight into Double.parseDouble.
        double price = Double.parseDouble(job.optString("bodyPrice"));//身价
        int count = job.optInt("score");
        UserAccount.setSocialCredit(UPriceNewActivity.this, price);
        String subtitle = job.optString("userId");
        if (job.has("status")) {
          JSONArray jsonArray = job.getJSONArray("status");
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jBody;
            // A malformed entry is skipped before anything is added, so approveInfoList and
            // cardList stay the same length and order.
            try {
              jBody = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
              e.printStackTrace();
              continue;
            }
            int type = jBody.optInt("type", 0);//认证类型
            String name = jBody.optString("name", "");//认证名称
            String message = jBody.optString("message", "");
            int status = jBody.optInt("status", 0);
            // Strips the ".00" suffix so "15.00" shows as "15", while "15.50" is kept unchanged.
            String raisedPrice = jBody.optString("raisedPrice", "").replace(".00", "");//提升身价
            String completeTime = jBody.optString("time", "");
            String score = jBody.optString("addMoney", "");//加分额度
            ApproveInfo approveInfo = new ApproveInfo(type, name,
                message, status, raisedPrice, score, completeTime);

            approveInfo.setSubText(jBody.optString("achievement", ""));
            approveInfoList.add(approveInfo);
            cardList.add(new UPriceApproveItem(UPriceNewActivity.this, approveInfo));
          }
        }
        priceInfo.setTitle(msg);
        priceInfo.setSubtitle(subtitle);
        priceInfo.setPrice(price);
        priceInfo.setCount(count);
        priceInfo.setItems(approveInfoList);

        applyUserScores(approveInfoList);// 认证状态保存到静态变量
      } else {
        AppLog.error(TAG99, msg);
        refreshView.setVisibility(View.VISIBLE);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      refreshView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Copies the status of item types 0, 1, 2, 5 and 9 into the static UserAccount fields; other
   * types are ignored, a repeated type leaves the last one's status, and a null list does nothing.
   */
  private void applyUserScores(ArrayList<ApproveInfo> info) {
    if (info != null) {
      for (int i = 0; i < info.size(); i++) {
        int para = info.get(i).getType();
        switch (para) {
          case 0://手机认证
            UserAccount.phoneAuthentication = info.get(i).getStatus();
            break;
          case 1: //实名认证
            UserAccount.authentication = info.get(i).getStatus();
            break;
          case 2: //学籍认证
            UserAccount.schoolAuthentication = info.get(i).getStatus();
            break;
          case 5://人脉认证
            UserAccount.linkmanAuthentication = info.get(i).getStatus();
            break;
          case 9://能力展示
            UserAccount.videoAuthentication = info.get(i).getStatus();
            break;
          default:
            break;
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Handles every click listener this activity registers: the refresh view, the raise-price
    // text, both title buttons and the tap area of each card.
    switch (v.getId()) {
      case R.id.ll_click_refresh:
        initData();
        break;
      case R.id.textView_put_up_price:
        startActivity(new Intent(UPriceNewActivity.this, CreditPromoteActivity.class));
        break;
      case R.id.title_left:
        // Same behaviour as the back key in onKeyDown.
        if (backToRoot) {
          startActivity(new Intent(UPriceNewActivity.this, MainNewActivity.class));
        }
        UPriceNewActivity.this.finish();
        break;
      case R.id.title_right_tv:
        // Closes any popup that is still open before creating a new one, so only one share popup
        // is shown at a time.
        if (sharePopup != null)
          sharePopup.dismiss();
        sharePopup = new SharePopupWindow(this);
        sharePopup.setShareContent(UserAccount.headUrl, shareUrl,
            "快来帮" + UserAccount.nickName + "提高身价吧", "帮好友提身价，领千元身价红包，先到先得！");
        sharePopup.showAtLocation(findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        break;
      case R.id.rl_u_price_approve:
        if (approveEnabled) {
          //用户点击认证处
          startAttestation();
        }
        break;
    }
  }

  private void startAttestation() {
    // Works on the card under the pager. If it is unverified or failed, onRetry may scroll to an
    // earlier such card, and then the tap only scrolls. Example: tapping card 3 (status 0) while
    // card 1 has status 0 moves to card 1, and tapping card 1 proceeds.
    int index = pager.getCurrentItem();
    currentStatus = priceInfo.getItems().get(index);
    nextIntent = null;

    if (priceInfo.getItems() != null) {
      int status = currentStatus.getStatus();
      if (status == 0 || status == 3) {
        onRetry();
      }
      if (index == pager.getCurrentItem()) { // 只有重试没有使当前item改变,才进入下面激活认证逻辑
        // frontUrl goes to the image loader and frontResId to its display options; backLayoutId
        // selects the back-card content for showCard.
        String frontUrl = "";

        int backLayoutId = 0;
        int frontResId = 0;
        // Picks the target screen and images by item type. Type 8, and any type not listed, leaves
        // nextIntent null, so the method returns further down before any animation starts.
        switch (currentStatus.getType()) {
          case 0://手机认证
            nextIntent = new Intent(UPriceNewActivity.this, PhoneAttestationActivity.class);
            frontUrl = "drawable://2130837807";
            frontResId = R.drawable.u_phone_front;
            backLayoutId = R.layout.u_price_phone_attestation;
            break;
          case 1: //实名认证
            nextIntent = new Intent(UPriceNewActivity.this, ZhimaNameAttestationActivity.class);
            frontUrl = "drawable://2130837809";
            frontResId = R.drawable.u_real_name_front;
            backLayoutId = R.layout.u_price_real_name_attestation;
            break;
          case 2: //学籍认证
            nextIntent = new Intent(UPriceNewActivity.this, SchoolRollNewActivity.class);
            frontUrl = "drawable://2130837812";
            frontResId = R.drawable.u_school_front;
            backLayoutId = R.layout.u_price_school_attestation;
            break;
          case 5: //人脉认证
            nextIntent = new Intent(UPriceNewActivity.this, LinkmanAttestationActivity.class);
            backLayoutId = R.layout.u_price_contacts_attestation;
            frontUrl = "drawable://2130837811";
            frontResId = R.drawable.u_school_friend_front;
            break;
          case 8: //超级会员
            frontUrl = "drawable://2130837813";
            break;
          case 6://成绩单认证
            nextIntent = new Intent(UPriceNewActivity.this, ReportCardAttestationActivity.class);
            frontUrl = "drawable://2130837810";
            frontResId = R.drawable.u_report_card_front;
            backLayoutId = R.layout.u_report_card_attestation;
            break;
          case 7://奖励认证
            nextIntent = new Intent(UPriceNewActivity.this, AwardsAttestationActivity.class);
            backLayoutId = R.layout.u_awards_attestation;
            frontUrl = "drawable://2130837802";
            frontResId = R.drawable.u_awards_front;
            break;
          case 9://能力展示
            nextIntent = new Intent(UPriceNewActivity.this, VideoAttestationInfoActivity.class);
            backLayoutId = R.layout.u_price_video_attestation;
            frontUrl = "drawable://2130837802";// 取相同值
            frontResId = R.drawable.u_awards_front;
            break;
          case 10://芝麻认证
            nextIntent = new Intent(UPriceNewActivity.this, ZhimaCreditAttestationActivity.class);
            frontUrl = "drawable://2130837815";
            frontResId = R.drawable.u_zhima_front;
            backLayoutId = R.layout.u_zhima_credit_attestation;
            break;
          case 20://人脉认证
            nextIntent = new Intent(UPriceNewActivity.this, SchoolFriendAttestationActivity.class);
            backLayoutId = R.layout.u_school_friend_attestation;
            frontUrl = "drawable://2130837811";
            frontResId = R.drawable.u_school_friend_front;
            break;
        }
        // 按认证状态决定背面是否显示认证信息卡片
        if (currentStatus.getType() == 6
            || currentStatus.getType() == 7) {
        } else if (currentStatus.getType() == 20) {
          if (status == 2) {
            backLayoutId = LAYOUT_TYPE_APPROVE;
          }
        } else {
          if (status == 1 || status == 2) {
            backLayoutId = LAYOUT_TYPE_APPROVE;
          }
        }

        // Returning here happens before showFrontImage, so approveEnabled stays true and later
        // taps still work.
        if (nextIntent == null) {
          return;
        }
        // Extras the target screens read: the item's status, its create time under "raisedPrice",
        // and its detail text.
        nextIntent.putExtra("status", status);
        nextIntent.putExtra("raisedPrice", currentStatus.getCreateTime());
        nextIntent.putExtra("raisedContent", currentStatus.getSubText());// 详情内容.

        // The 700 ms delay lets the outgoing animations finish first: the front image leaves by
        // 510 ms (10 + 500), the card is full size by 450 ms (150 + 300) and the title is visible
        // by 600 ms (450 + 150).
        showFrontImage(frontUrl, frontResId);
        showCard(backLayoutId);
        showTitle(currentStatus.getName());

        handler.sendEmptyMessageDelayed(MSG_START_ATTESTATION, 700);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to the share library so it can finish shares started from the share
    // popup.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_ATTESTATION) {
      // On a changed status, a card that was unverified and receives an "approveInfo" extra swaps
      // its back content for a summary of that info before the shrink animation runs. Other result
      // codes, such as a cancel, leave needReload unchanged.
      if (resultCode == REQUEST_ATTESTATION) {
        needReload = true;
        if (currentStatus.getStatus() == 0) {
          if (data != null && data.hasExtra("approveInfo")) {
            Bundle bundle = data.getExtras();
            ApproveInfo info = (ApproveInfo) bundle.get("approveInfo");
            if (info != null) {
              UPriceUpView item = new UPriceUpView(UPriceNewActivity.this);
              item.bindData(info);

              cardContainer.removeAllViews();
              cardContainer.addView(item.getView());
            }
          }
        }
      } else if (resultCode == RESULT_NO_REFRESH) {
        needReload = false;
      } else if (resultCode == RESULT_REFRESH) {
        needReload = true;
      }

      // Undoes startAttestation's animations in reverse order; resetFrontImage also queues
      // MSG_HIDE_TITLE once the front image is back.
      resetFrontImage();//前景图恢复
      restoreCard();//卡片恢复
      hideTitle();
    }
  }

  /**
   * Rebuilt from scratch on each successful reply: new indicators, new adapter and a click
   * listener on each card's tap area that leads to onClick.
   */
  private void setupPager() {
    // 添加底部indicator
    createIndicators(cardList.size());
    ArrayList<View> views = new ArrayList<>();
    for (int i = 0; i < cardList.size(); i++) {
      View view = cardList.get(i).getView();
      views.add(view);
      View layout = view.findViewById(R.id.rl_u_price_approve);
      layout.setOnClickListener(this);//点击的item事件
    }
    pagerAdapter = new ViewPagerAdapter(views);
    // 设置ViewPager的相应属性
    pager.setOffscreenPageLimit(cardList.size());
    pager.setPageTransformer(true, new ScaleAlphaPageTransformer());
    pager.setPageMargin(-CommonUtil.dpToPx(70, this));
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // indicatorViews holds one dot per card, so position is always a valid index; every dot is
        // reset to a gray ring and then the selected one is filled.
        if (indicatorViews.size() > 0 && priceInfo.getItems() != null) {
          ImageView selImageView = indicatorViews.get(position);
          for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setImageResource(R.drawable.indicator_ring_gray);
          }
          selImageView.setImageResource(R.drawable.indicator_circle_black);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Clears earlier dots first; with size 3 it adds a filled dot and then two gray rings, each ring
   * with a 10 dp left margin.
   */
  private void createIndicators(int size) {
    indicatorLayout.removeAllViews();
    indicatorViews = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      ImageView imageView = new ImageView(this);
      imageView.setMinimumHeight(CommonUtil.dpToPx(17, this));
      imageView.setMinimumWidth(CommonUtil.dpToPx(17, this));
      imageView.setScaleType(ImageView.ScaleType.CENTER);
      imageView.setImageResource(R.drawable.indicator_ring_gray);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dpToPx(17, this));

      if (i != 0) {
        params.setMargins(CommonUtil.dpToPx(10, this), 0, 0, 0);
      } else {
        imageView.setImageResource(R.drawable.indicator_circle_black);
      }

      indicatorLayout.addView(imageView, params);
      indicatorViews.add(imageView);
    }
  }

  /**
   * Created while the activity is being constructed on the main thread, so every message runs
   * there and may touch views; returning true marks each message as handled.
   */
  Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_CHECK_STATUS:
          // After a return from a verification screen, the jump to the first unverified card
          // scrolls with a 1000 ms duration, then the duration goes back to 500 ms.
          if (needReload) {
            autoScroller.setScrollDuration(1000);
            onRetry();
            autoScroller.setScrollDuration(500);
          } else {
            onRetry();
          }
          break;
        case MSG_UPDATE_PRICE:
          // The cast drops the fraction, so a price of 1234.9 counts up to 1234, and that value
          // becomes the start of the next count.
          animateNumber(priceText, currentPrice, (int) priceInfo.getPrice());
          currentPrice = (int) priceInfo.getPrice();
          break;
        case MSG_START_ATTESTATION:
          if (nextIntent != null) {
            startActivityForResult(nextIntent, REQUEST_ATTESTATION);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
          }
          break;
        case MSG_HIDE_TITLE:
          // INVISIBLE keeps the overlay's space in the layout, while the title bar is removed with
          // GONE.
          titleLayout.setVisibility(View.GONE);
          approveLayout.setVisibility(View.INVISIBLE);
          break;
        case MSG_PLAY_CARD_ANIM:
          // The list check covers a reply with no items; clearing needReload ends the reload
          // sequence so onResume does not fetch again.
          if (cardList.size() > 0) {
            cardList.get(currentIndex).playUnlockAnimation();
          }
          needReload = false;
          break;
      }
      return true;
    }
  });

  /**
   * Interpolates whole numbers from start to end over 500 ms and writes each one to the text; from
   * 0 to 800 the text rises through integers and ends at 800.
   */
  private void animateNumber(final TextView textView, int start, int end) {
    android.animation.ValueAnimator numberAnimator = android.animation.ValueAnimator.ofInt(new int[]{start, end});
    numberAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(android.animation.ValueAnimator animator) {
        textView.setText("" + animator.getAnimatedValue());
      }
    });
    numberAnimator.setDuration(500L);
    numberAnimator.start();
  }

  /**
   * The header fades out between 100 and 200 ms while the title fades in between 450 and 600 ms,
   * so the swap happens while the front image leaves the screen.
   */
  private void showTitle(String title) {
    titleText.setText(title);
    titleLayout.setAlpha(0.0F);
    titleLayout.setVisibility(View.VISIBLE);

    titleLayout.animate().alpha(1.0F)
        .setDuration(150L).setInterpolator(new AccelerateInterpolator()).setStartDelay(450L);

    headLayout.animate().alpha(0.0F)
        .setDuration(100L).setInterpolator(new AccelerateInterpolator()).setStartDelay(100L);
  }

  /**
   * The reverse of showTitle: the title fades out between 10 and 110 ms and the header returns
   * between 450 and 600 ms; MSG_HIDE_TITLE later removes the title bar.
   */
  private void hideTitle() {
    titleLayout.animate().alpha(0.0F)
        .setDuration(100L).setInterpolator(new AccelerateInterpolator()).setStartDelay(10L);

    headLayout.animate().alpha(1.0F)
        .setDuration(150L).setInterpolator(new AccelerateInterpolator()).setStartDelay(450L);
  }

  /**
   * frame.top is the top of the visible window area, so screen height minus frame.top is the
   * usable height.
   */
  private void showCard(int layoutId) {
    final Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);//整个应用区域
    cardContainer.removeAllViews();

    if (layoutId == LAYOUT_TYPE_APPROVE) {
      UPriceUpView item = new UPriceUpView(this);
      item.bindData(currentStatus);
      cardContainer.addView(item.getView());
      backImage.setImageResource(R.drawable.card_bg_white);
    } else {
      cardContainer.addView(View.inflate(this, layoutId, null));
      backImage.setImageResource(R.drawable.card_bg_gray);
    }

    cardContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

    // The container starts at card size and at the front image's position, then grows to fill the
    // screen. Example: if dpToPx(260) is 780 on a 1080 px wide screen, scaleX starts at about
    // 0.72.
    cardContainer.setScaleX((float) CommonUtil.dpToPx(260, this) / MyApplication.getInstance().screenWidth);
    cardContainer.setScaleY((float) CommonUtil.dpToPx(350, this) /
        (MyApplication.getInstance().screenHeight - frame.top));//状态栏的高度去掉
    cardContainer.setTranslationY(
        frontImage.getTop() - (MyApplication.getInstance().screenHeight - frame.top - CommonUtil.dpToPx(350, this)) / 2);

    cardContainer.animate()
        .scaleX(1.0F).scaleY(1.0F).translationY(0.0F)
        .setDuration(300L).setInterpolator(new AccelerateInterpolator()).setStartDelay(150L);

    // The back image grows by the screen-to-card ratio plus 0.2 so it covers the whole screen;
    // with the same numbers, 1080 / 780 + 0.2 is about 1.58.
    backImage.animate()
        .scaleX((float) MyApplication.getInstance().screenWidth / CommonUtil.dpToPx(260, this) + 0.2f)
        .scaleY((float) MyApplication.getInstance().screenHeight / CommonUtil.dpToPx(350, this) + 0.2f)
        .setDuration(300L).setInterpolator(new AccelerateInterpolator()).setStartDelay(150L);
  }

  /**
   * Shrinks the card back to a 285 by 350 dp area at the front image's position and returns the
   * back image to its normal scale. The white background marks a pending reload, and a snapshot,
   * if present, replaces the back content.
   */
  private void restoreCard() {
    if (needReload) {//重新调回正常状态
      cardContainer.setBackgroundColor(getResources().getColor(R.color.white));
    }
    if (sTransitionBitmap != null) {
      cardContainer.removeAllViews();
      ImageView imageView = new ImageView(this);
      imageView.setImageBitmap(sTransitionBitmap);
      cardContainer.addView(imageView);
      sTransitionBitmap = null;
    }
    final Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    cardContainer.animate()
        .scaleX((float) CommonUtil.dpToPx(285, this) / MyApplication.getInstance().screenWidth)
        .scaleY((float) CommonUtil.dpToPx(350, this) / (MyApplication.getInstance().screenHeight - frame.top))
        .translationY(frontImage.getTop() - (MyApplication.getInstance().screenHeight - frame.top - CommonUtil.dpToPx(350, this)) / 2)
        .setDuration(300L).setInterpolator(new AccelerateInterpolator()).setStartDelay(200L);

    backImage.animate()
        .scaleX(1.0F).scaleY(1.0F)
        .setDuration(300L).setInterpolator(new AccelerateInterpolator()).setStartDelay(200L);
  }

  /**
   * Disables card taps, shows the overlay, loads the front image without caching, and enlarges it
   * to 1.5 times while moving it up by the full screen height, so it is off screen after 510 ms.
   */
  private void showFrontImage(String url, int resId) {
    approveEnabled = false;
    approveLayout.setVisibility(View.VISIBLE);
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, frontImage, DisplayImageOptionsUtil.createNoCacheDisplayOptions(resId));
    // 图片放大并向上移出屏幕
    float distance = MyApplication.getInstance().screenHeight;
    frontImage.animate()
        .scaleX(1.5f).scaleY(1.5f)
        .translationY(-distance)
        .setDuration(500L).setInterpolator(new AccelerateInterpolator()).setStartDelay(10L);
  }

  private void resetFrontImage() {
    // Taps are allowed again right away, before the return animation (150 ms delay, 500 ms long)
    // has finished.
    approveEnabled = true;
    final android.view.ViewPropertyAnimator viewAnimator = frontImage.animate();
    viewAnimator.scaleX(1.0F).scaleY(1.0F).translationY(0.0F)
        .setDuration(500L).setInterpolator(new AccelerateInterpolator()).setStartDelay(150L);

    // The listener hides the title once from onAnimationEnd and then removes itself. Later animations
    // on frontImage therefore do not hide the title again.
    viewAnimator.setListener(new android.animation.Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(android.animation.Animator animator) {

      }

      @Override
      public void onAnimationEnd(android.animation.Animator animator) {
        handler.sendEmptyMessage(MSG_HIDE_TITLE);
        viewAnimator.setListener((android.animation.Animator.AnimatorListener) null);//remove myself
      }

      @Override
      public void onAnimationCancel(android.animation.Animator animator) {

      }

      @Override
      public void onAnimationRepeat(android.animation.Animator animator) {

      }
    });
  }

  /**
   * On success the reply is parsed, the pager is rebuilt, and the page at currentIndex is restored
   * before the delayed animations are queued.
   */
  ApiCallBack requestCallback = new ApiCallBack() {

    @Override
    public void onSuccess(int statusCode, String content) {
      dismissLoadingDialog();
      UPriceNewActivity.this.parseResponse(content);
      setupPager();
      pager.setCurrentItem(currentIndex);
      UserAccount.setSocialCredit(UPriceNewActivity.this, priceInfo.getPrice());
      // First entry: the price counts at 300 ms and the jump happens at 600 ms. The very first
      // visit for this user (a per-user flag that defaults to true) plays the unlock animation at
      // 300 ms and clears the flag; later visits just light the current card. On reload, the
      // unlock waits until 1300 ms.
      if (!needReload) {
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PRICE, 300);
        handler.sendEmptyMessageDelayed(MSG_CHECK_STATUS, 600);
        if (ConfigPreferences.getBoolean(UPriceNewActivity.this, "isFirstTimeOpenUPrice" + UserAccount.userId, true)) {
          handler.sendEmptyMessageDelayed(MSG_PLAY_CARD_ANIM, 300);
          ConfigPreferences.putBoolean(UPriceNewActivity.this, "isFirstTimeOpenUPrice" + UserAccount.userId, false);
        } else if (currentIndex < cardList.size()) { //非第一次进入微信用
          cardList.get(currentIndex).hideLock();//非第一次就点亮当前这页面
        }
      } else {
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PRICE, 600);
        handler.sendEmptyMessageDelayed(MSG_CHECK_STATUS, 600);
        handler.sendEmptyMessageDelayed(MSG_PLAY_CARD_ANIM, 1300);
      }
    }

    @Override
    public void onFailure(int statusCode, Request response, Exception e) {
      dismissLoadingDialog();
      refreshView.setVisibility(View.VISIBLE);
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The repeat-count check lets only the first press of a held back key act; returning true
    // consumes the event, so the default back handling does not run as well.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
      if (backToRoot) {
        startActivity(new Intent(UPriceNewActivity.this, MainNewActivity.class));
      }
      UPriceNewActivity.this.finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
