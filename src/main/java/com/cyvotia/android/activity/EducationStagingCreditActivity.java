/*
 * Lets the user pick an amount and a repayment term for a loan package, then moves on to the
 * upload step. Each onResume posts the package id and user id. The reply fills loanPack, parses
 * its comma-separated term list into termValues and sets the available amount. It then runs
 * initData, refreshList and updateSummary in that order, because updateSummary's row refresh needs
 * the adapter that refreshList creates on the first reply. Each list row is a LoanItem recomputed
 * from the current amount with MoneyUtil, using the package rate reduced by
 * UserAccount.frozenBalance. Row taps change lastTerm and selectedTerm. The confirm button copies
 * the current choice into CreditOrder before opening InfoUploadActivity.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.ULoanItemAdapter;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.CreditOrder;
import com.cyvotia.android.model.LoanInfo;
import com.cyvotia.android.model.LoanItem;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.MoneyUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the term list's item listener, so row taps arrive in onItemClick.
 */
public class EducationStagingCreditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "EducationStagingCreditActivity";
    /**
     * Shared static flag, cleared in every onPause; when it is true while a reply is handled, the
     * saved amount is dropped and the seek bar goes back to the full available amount.
     */
    public static boolean needRefresh = false;

    private RelativeLayout.LayoutParams bannerLayoutParams;

    /**
     * Rebuilt from loanPack's term string on each reply; its order is the row order of the list,
     * and termCount holds its length.
     */
    private int[] termValues;
    /**
     * Zero means no term chosen yet, so refreshList checks the last row; otherwise it checks the
     * row whose term equals this value.
     */
    private int selectedTerm;
    private int termCount;
    /**
     * Integer part of the package's price value, floored at zero.
     */
    private int availableAmount;
    private int pendingAmount;
    private ArrayList<LoanItem> loanItems;
    private ULoanItemAdapter loanAdapter;
    private String loanPackId;

    /**
     * Amount used for the rows and the order; reset to availableAmount on each reply and replaced
     * by selectedMoney when a saved choice is restored.
     */
    private int currentMoney;
    private SeekBar seekBar;

    private TextView moneyTv, creditMoneyTv, reductTipView, educationNameView;
    private TextView reductInterestView;
    private ListView loanListView;
    private CheckBox agreeCheck;
    private Button confirmButton;
    private TextView dealTv;
    private ImageView bannerImage, backgroundImage, infoImage;
    private LinearLayout backLayout;
    private LoanInfo loanPack = new LoanInfo();
    private String title;
    private String monthlyPayment;
    private double totalInterest;
    /**
     * Term of the checked row; drives the interest figures and is written into CreditOrder.
     */
    private int lastTerm;


    /**
     * -1 means no saved amount; the agreement link sets it from currentMoney so that the next
     * reply restores the amount.
     */
    private int selectedMoney = -1;
    private double reductInterest;//减息金额
    /**
     * Turned off when the reply carries repelUser; after that the confirm button does nothing and
     * the alert's OK button closes the screen.
     */
    private boolean canApply = true;
    private RelativeLayout promoteCreditLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_staging_credit);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from the agreement page and the other screens
        // opened here.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        needRefresh = false;
    }

    public static Intent createIntent(Context context, String id, String title) {
        Intent intent = new Intent(context, EducationStagingCreditActivity.class);
        intent.putExtra("loanPackId", id);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            // Missing extras fall back to "0" for the package id and an empty title.
            loanPackId = getIntent().getExtras().getString("loanPackId", "0");
            title = getIntent().getExtras().getString("title", "");
            setTitleText(title);
        }

        bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) CommonUtil.dp2px(getResources(), 39.0F));

        confirmButton = (Button) findViewById(R.id.btn_sure);
        backLayout = (LinearLayout) findViewById(R.id.title_left);
        moneyTv = (TextView) findViewById(R.id.textView_money);
        bannerImage = (ImageView) findViewById(R.id.imageView_banner);
        infoImage = (ImageView) findViewById(R.id.info_iv);
        infoImage.setOnClickListener(this);
        loanListView = (ListView) findViewById(R.id.listView_loan);
        creditMoneyTv = (TextView) findViewById(R.id.credit_money_tv);
        educationNameView = (TextView) findViewById(R.id.education_name_tv);
        reductInterestView = (TextView) findViewById(R.id.u_loan_yes_reduct_interest_tv);
        promoteCreditLayout = (RelativeLayout) findViewById(R.id.promote_credit_rl);
        reductTipView = (TextView) findViewById(R.id.u_loan_reduct_tishi_tv);
        promoteCreditLayout.setOnClickListener(this);
        dealTv = (TextView) findViewById(R.id.textView_uxue_deal);
        agreeCheck = (CheckBox) findViewById(R.id.checkbox);
        agreeCheck.setChecked(true);
        agreeCheck.setOnClickListener(this);
        dealTv.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        backgroundImage = (ImageView) findViewById(R.id.imageview_background_round);
        loanListView.setOnItemClickListener(this);

        loanItems = new ArrayList<>();
    }

    @Override
    public void initData() {
        // Shows the package title (stored through setIdNumber) and the available amount; the
        // banner image is loaded only when the reply gave a banner URL.
        educationNameView.setText(loanPack.getIdNumber());
        if (availableAmount > 0) {
            creditMoneyTv.setText("￥" + availableAmount);
        } else {
            creditMoneyTv.setText("￥0");
        }
        if (!CommonUtil.isEmptyString(loanPack.getBankCard())) {
            bannerImage.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(loanPack.getBankCard(), bannerImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    public void loadData() {
        if (UserAccount.isLoggedIn()) {
            showLoadingDialog();
            JSONObject request = new JSONObject();
            try {
                request.put("loanPackId", loanPackId);
                request.put("userId", UserAccount.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Skipped entirely when no user is logged in, leaving the screen without data.
            HttpRequest.create(loanCallback).postWithData(0, Constants.USER_LOAN, "UserLoanVO", request);
        }
    }

    ApiCallBack loanCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int statusCode, String responseString) {
            dismissLoadingDialog();

            try {
                JSONObject jsonObject = new JSONObject(responseString);
                String code = jsonObject.optString("code");
                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    dismissLoadingDialog();

                    JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                    // The reply's keys are stored under other LoanInfo names: id in name, title in
                    // idNumber, bannerUrl in bankCard, maxBuy in rate, price in totalAmount, term
                    // in purpose, rate in interest, approvalDoc in status and protocolUrl in
                    // remark; read them back by those names.
                    loanPack.setName(dataJsonObject.optString("id", ""));
                    loanPack.setIdNumber(dataJsonObject.optString("title", ""));
                    loanPack.setBankCard(dataJsonObject.optString("bannerUrl", ""));
                    loanPack.setRate(dataJsonObject.optDouble("maxBuy", 0));
                    loanPack.setTotalAmount(dataJsonObject.optDouble("price", 0));
                    loanPack.setPurpose(dataJsonObject.optString("term", ""));
                    loanPack.setInterest(dataJsonObject.optDouble("rate", 0));
                    loanPack.setFee(dataJsonObject.optDouble("fee", 0));
                    loanPack.setStatus(dataJsonObject.optString("approvalDoc", ""));
                    loanPack.setRemark(dataJsonObject.optString("protocolUrl", ""));
                    // A repelUser object shows its repelReason in a one-button alert and blocks
                    // applying on this screen.
                    if (dataJsonObject.has("repelUser")) {
                        String repelReason = dataJsonObject.optJSONObject("repelUser").optString("repelReason");
                        showAlert(repelReason, "确定", false);
                        canApply = false;
                    }

                    double frozenAmount = UserAccount.availableBalance;
                    // term must be a comma-separated list of integers such as "3,6,12"; an empty
                    // or non-numeric entry makes Integer.valueOf throw NumberFormatException,
                    // which is not a JSONException.
                    String[] originalPeriodValues = loanPack.getPurpose()
                            .trim().split(",");
                    termCount = originalPeriodValues.length;

                    termValues = new int[termCount];

                    for (int i = 0; i < termCount; i++) {
                        termValues[i] = Integer.valueOf(originalPeriodValues[i]);
                    }
                    // Defaults lastTerm to the final entry, e.g. 12 for "3,6,12".
                    lastTerm = termValues[termCount - 1];

                    // The cast truncates, so a price of 1999.9 gives 1999, and a negative price
                    // becomes 0.
                    availableAmount = (int) loanPack.getTotalAmount();
                    if (availableAmount <= 0) {
                        availableAmount = 0;
                    }
                    currentMoney = availableAmount;

                    if (needRefresh) {
                        selectedMoney = -1;
                    }

                    // Order matters: refreshList creates the adapter on the first reply, and
                    // updateSummary calls updateItems, which notifies that adapter.
                    initData();
                    //update listview
                    refreshList();
                    updateSummary();

                } else {
                    showToast(jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Request error, Exception exception) {
            dismissLoadingDialog();
        }
    };

    private void onRetry() {

    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Rebuilds one row per term, each filled from currentMoney.
        loanItems.clear();

        for (int i = 0; i < termValues.length; i++) {
            LoanItem item = new LoanItem();
            item.setItemType(termValues[i]);
            fillLoanItem(item, currentMoney, termValues[i]);
            // Example with terms 3,6,12: selectedTerm 0 checks the 12 row and selectedTerm 6
            // checks the 6 row; a selectedTerm matching no term checks no row and lastTerm keeps
            // its previous value.
            if (selectedTerm == 0) {
                if (i == termValues.length - 1) {
                    item.setChecked(true);
                    lastTerm = termValues[i];
                } else {
                    item.setChecked(false);
                }
            } else {
                if (termValues[i] == selectedTerm) {
                    item.setChecked(true);
                    lastTerm = termValues[i];
                } else {
                    item.setChecked(false);
                }
            }
            loanItems.add(item);
        }

        // The adapter is created on the first reply and reused afterwards, since it holds the same
        // loanItems list.
        if (loanAdapter == null) {
            loanAdapter = new ULoanItemAdapter(this, loanItems);
            loanListView.setAdapter(loanAdapter);
        } else {
            loanAdapter.notifyDataSetChanged();
        }

        CommonUtil.setListViewHeightBasedOnChildren(loanListView);

        //更新利息
        updateInterest(currentMoney, lastTerm);

    }

    private void updateInterest(int moeny, int terms) {
        AppLog.error(TAG, "moeny == " + moeny + ",terms == " + terms);
        // monthlyPayment is taken from the row of the given term. A frozenBalance of 0 shows the tip and skips
        // the calculation. Otherwise frozenBalance is passed as the rate for the reduced interest.
        monthlyPayment = loanItems.get(loanItems.size() - 1).getContent();
        for (LoanItem item : loanItems) {
            if (item.getItemType() == terms) {
                monthlyPayment = item.getContent();
            }
        }
        if (UserAccount.frozenBalance == 0) {
            reductTipView.setVisibility(View.VISIBLE);
        } else {
            reductTipView.setVisibility(View.GONE);
            reductInterest = MoneyUtil.calculateInterest(moeny, UserAccount.frozenBalance, terms);
            reductInterestView.setText("月息已抵" + CommonUtil.formatTwoDecimals(reductInterest) + "元");
            AppLog.error(TAG, "moeny == " + moeny + ",terms == " + terms + ",reductInterest == " + reductInterest);
        }

    }

    /**
     * 更新页面上随滑动条变化的字段
     */
    private void updateSummary() {

        // With no saved amount the seek bar, amount text and rows use availableAmount; with a
        // saved amount, currentMoney, monthlyPayment and totalInterest are recomputed from it and
        // selectedTerm.
        if (selectedMoney == -1) {
            seekBar.setProgress(availableAmount);
        } else {
            seekBar.setProgress(selectedMoney);
            currentMoney = selectedMoney;
            updateItems(selectedMoney);
            monthlyPayment = MoneyUtil.calculateMonthlyPayment(selectedMoney, (loanPack.getInterest() - UserAccount.frozenBalance), selectedTerm);
            totalInterest = MoneyUtil.calculateInterest(selectedMoney, loanPack.getInterest(), selectedTerm);
        }

        if (selectedMoney == -1) {
            moneyTv.setText(CommonUtil.formatIntAmount(availableAmount));
        } else {
            moneyTv.setText(CommonUtil.formatIntAmount(selectedMoney));
        }

        if (selectedMoney == -1) {
            updateItems(availableAmount);
        } else {
            updateItems(selectedMoney);
        }
    }

    /**
     * 随着moeny变化改变各个贷款时间对应的具体数据
     *
     * @param money 当前选择金额
     */
    public void updateItems(int money) {
        // Rewrites each row's three values for the given amount without changing which row is
        // checked.
        for (int i = 0; i < loanItems.size(); i++) {
            fillLoanItem(loanItems.get(i), money, loanItems.get(i).getItemType());
        }
        loanAdapter.notifyDataSetChanged();
    }

    /**
     * 填充Item字段
     */
    private void fillLoanItem(LoanItem loanItem, int money, int terms) {
        // content is the monthly payment at the net rate (package interest minus frozenBalance,
        // e.g. 0.5 − 0.2 = 0.3), remark is total interest at the full rate, and hint is interest
        // at the net rate.
        loanItem.setContent(CommonUtil.formatToTwoDecimals(MoneyUtil
                .calculateMonthlyPayment(money, loanPack.getInterest() - UserAccount.frozenBalance, terms)));
        loanItem.setRemark(CommonUtil.formatTwoDecimals(MoneyUtil
                .calculateInterest(money, loanPack.getInterest(), terms)));
        loanItem.setHint(CommonUtil.formatTwoDecimals(MoneyUtil
                .calculateInterest(money, loanPack.getInterest() - UserAccount.frozenBalance, terms)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox:
                // The confirm button is enabled only while the agreement box is checked; initView
                // starts it checked.
                if (agreeCheck.isChecked()) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                break;
            case R.id.info_iv:
                startActivity(new Intent(this, MyLimitActivity.class));
                break;
            case R.id.promote_credit_rl:
                startActivity(new Intent(this, CreditPromoteActivity.class));
                break;
            case R.id.textView_uxue_deal:
                // Saves the current amount and term so that the reload run by onResume on return
                // restores them, unless needRefresh is true at that point.
                selectedMoney = currentMoney;
                selectedTerm = lastTerm;
                String url = loanPack.getRemark();
                // Uses a fixed protocol page under Constants.BASE when the reply's protocolUrl was
                // empty.
                if (CommonUtil.isEmptyString(url)) {
                    url = Constants.BASE + "/img/protocol/xsjkxy.html";
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.btn_sure:
                if (!canApply) {
                    return;
                }
                // Compares the maxBuy value (stored as rate) with price (stored as totalAmount);
                // when maxBuy is smaller, a dialog offers MyLimitActivity and no order starts.
                if (loanPack.getRate() < loanPack.getTotalAmount()) {
                    showTwoButtonDialog("剩余额度不足，无法申请贷款", false, "关闭", "查看详情", new DialogClickListener() {

                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.cancel();
                        }
                    }, new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.cancel();
                            startActivity(new Intent(EducationStagingCreditActivity.this, MyLimitActivity.class));
                        }
                    });
                    return;
                }
                // CreditOrder's static setters take values under other names: period gets title,
                // date gets loanPackId, money gets lastTerm, title gets currentMoney, status gets
                // monthlyPayment, and type gets interest on currentMoney at the net rate with 0
                // terms.
                CreditOrder.setOrderPeriod(title);
                CreditOrder.setOrderDate(loanPackId);
                CreditOrder.setOrderMoney("" + lastTerm);
                CreditOrder.setOrderTitle("" + currentMoney);
                CreditOrder.setOrderStatus("" + monthlyPayment);
                CreditOrder.setOrderNo("1");
                CreditOrder.setOrderType(CommonUtil.formatTwoDecimals(MoneyUtil
                        .calculateInterest(currentMoney, loanPack.getInterest() - UserAccount.frozenBalance, 0)));
                startActivity(new Intent(this, InfoUploadActivity.class));
                break;
            case R.id.title_left:
                // After finish the case falls through to default, which only breaks.
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key press finishes the activity and consumes the event; repeated key
        // events go to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showAlert(String message, String okButtonText, boolean cancelable) {
        // One-button dialog; an empty message or button text keeps the layout's own text.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.attestation_dialog_in, null);
        TextView msgTextView = (TextView) dialogView.findViewById(R.id.dialog_msg);
        if (!CommonUtil.isEmptyString(message)) {
            msgTextView.setText(message);
        }
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(dialogView);

        TextView okTextView = (TextView) dialogView.findViewById(R.id.textview_sure);
        if (!CommonUtil.isEmptyString(okButtonText)) {
            okTextView.setText(okButtonText);
        }
        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // At the only call here, canApply is set to false right after the dialog is shown,
                // so a tap on OK finishes the screen.
                if (canApply) {
                    Intent intent = new Intent(EducationStagingCreditActivity.this, UPriceNewActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_btn);

        LoanItem loanItem = loanItems.get(position);

        // The tapped row's term becomes lastTerm and selectedTerm, and the monthly payment and
        // total interest are recomputed for currentMoney.
        lastTerm = loanItems.get(position).getItemType();

        monthlyPayment = MoneyUtil.calculateMonthlyPayment(currentMoney, (loanPack.getInterest() - UserAccount.frozenBalance), lastTerm);
        totalInterest = MoneyUtil.calculateInterest(currentMoney, loanPack.getInterest(), lastTerm);

        // Unchecks all rows, then checks only the tapped one.
        for (int i = 0; i < loanItems.size(); i++) {
            loanItems.get(i).setChecked(false);

        }
        loanItems.get(position).setChecked(true);

        loanAdapter.setAnimate(true);
        loanAdapter.notifyDataSetChanged();

        selectedTerm = lastTerm;

        // Counts rows from the bottom: with 3 terms, position 0 gives 2 and the background slides
        // up by 2 × 39 dp, while position 2 gives 0 and it returns to its base position.
        final int index = termCount - position - 1;

        backgroundImage.animate().translationY(index * -CommonUtil.dpToPx(39.0F, this)).setDuration(300L).start();
    }
}
