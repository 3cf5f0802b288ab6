/*
 * Lets a logged-in user pick a loan amount on a seek bar in steps of 500 and a repayment term from
 * a list, then hands the choice to the next screen. Every onResume posts the loan pack id to the
 * server, and loanCallback copies the reply into loanPack, terms and canLoanMoney. It then runs
 * initData, onRetry (which rebuilds the term rows) and setupSeekBar, in that order. Seek bar and
 * list events keep selectedMoney, selectedTerm, repayInfo and the row figures in step, all priced
 * at loanPack's interest minus UserAccount.frozenBalance. savedMoney and pendingTerm keep the
 * choice across a visit to the protocol page, because the next resume reloads everything.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.MoneyUtil;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.CreditOrder;
import com.cyvotia.android.model.LoanItem;
import com.cyvotia.android.model.LoanInfo;
import com.cyvotia.android.model.UserAccount;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views through onClick and as the item listener for the
 * term list; term rows live in loanItems, which termAdapter shows.
 */
public class ULoanActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG98 = "ULoanActivity";
    /**
     * Amount granularity: the seek bar snaps to multiples of this, and amounts below it are
     * refused on submit.
     */
    private static int moneyStep = 500;

    /**
     * Cleared on every pause, so it only matters if set before the next resume's server reply
     * arrives; when true, the reply drops savedMoney and the bar starts at the full amount.
     */
    public static boolean isReturningFromPay = false;
    private LoanInfo loanPack = new LoanInfo();
    private int[] terms;
    /**
     * pendingTerm is 0 until the user picks a term or opens the protocol page; onRetry treats 0 as
     * "default to the last term".
     */
    private int selectedTerm, pendingTerm;
    private int termCount;
    /**
     * savedMoney uses -1 as "nothing saved", which makes updateSeekBarProgress start at
     * canLoanMoney; selectedMoney is what gets submitted and canLoanMoney is the ceiling read from
     * the server.
     */
    private int savedMoney = -1, selectedMoney, canLoanMoney;
    private double reductInterest;
    /**
     * Goes false when the server reply carries repelUser; the submit button then does nothing and
     * the repel dialog's button closes the screen.
     */
    private boolean canProceed = true;
    private String loanPackId;

    private RelativeLayout.LayoutParams bannerParams;
    private ImageView bannerImage, roundBackground, infoIcon;
    private TextView moneyText, priceText, reductInterestText, reductTipText, protocolText;
    private RelativeLayout promoteCreditLayout;
    private Button sureButton;
    private ListView termListView;
    private SeekBar moneySeekBar;
    private CheckBox agreeCheckBox;
    private ArrayList<LoanItem> loanItems;
    private ULoanItemAdapter termAdapter;
    private LoanItem selectedItem;
    private int remainder;
    private String repayInfo;
    private LinearLayout titleLeftLayout;
    private double monthlyPayment;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_loan);
        initView();
    }

    /**
     * Reloads on every resume, not only the first, so returning from the protocol page, limit or
     * credit screens refreshes the figures.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestLoanInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isReturningFromPay = false;
    }

    public static Intent createIntent(Context context, String packId, String title) {
        Intent intent = new Intent(context, ULoanActivity.class);
        intent.putExtra("loanPackId", packId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            // The keys match those written by createIntent; with no extra the id falls back to "0"
            // and the title to empty.
            loanPackId = getIntent().getExtras().getString("loanPackId", "0");
            title = getIntent().getExtras().getString("title", "");
            setTitleText(title);
        }
        bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) CommonUtil.dp2px(getResources(), 39));

        sureButton = (Button) findViewById(R.id.btn_sure);

        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left);

        moneyText = (TextView) findViewById(R.id.textView_money);
        bannerImage = (ImageView) findViewById(R.id.imageView_banner);

        infoIcon = (ImageView) findViewById(R.id.info_iv);
        infoIcon.setOnClickListener(this);


        termListView = (ListView) findViewById(R.id.listView_loan);
        priceText = (TextView) findViewById(R.id.textView_Price);

        reductInterestText = (TextView) findViewById(R.id.u_loan_yes_reduct_interest_tv);
        promoteCreditLayout = (RelativeLayout) findViewById(R.id.promote_credit_rl);
        reductTipText = (TextView) findViewById(R.id.u_loan_reduct_tishi_tv);
        promoteCreditLayout.setOnClickListener(this);

        protocolText = (TextView) findViewById(R.id.textView_uxue_deal);

        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnClickListener(this);

        protocolText.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);

        moneySeekBar = (SeekBar) findViewById(R.id.seekbar);
        roundBackground = (ImageView) findViewById(R.id.imageview_background_round);

        termListView.setOnItemClickListener(this);

        loanItems = new ArrayList<>();
    }

    @Override
    public void initData() {
        // canLoanMoney comes from the last server reply and prints with a fixed ".00" tail, e.g.
        // 3000 shows "￥3000.00".
        if (canLoanMoney > 0) {
            priceText.setText("￥" + canLoanMoney + ".00");
        } else {
            priceText.setText("￥0.00");
        }

        // The stored bankCard value holds the reply's bannerUrl; with no URL the banner is hidden
        // instead of left blank.
        if (!CommonUtil.isEmptyString(loanPack.getBankCard())) {
            bannerImage.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(loanPack.getBankCard(), bannerImage,
                    DisplayImageOptionsUtil.createRoundedDisplayOptions(R
                            .mipmap.white));
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    /**
     * 请求贷款包相应信息
     */
    public void requestLoanInfo() {
        // When not logged in nothing is sent and no loading dialog shows, so the screen keeps its
        // previous figures.
        if (UserAccount.isLoggedIn()) {
            showLoadingDialog();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("loanPackId", loanPackId);
                jsonObject.put("userId", UserAccount.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Replies arrive in loanCallback.
            HttpRequest.create(loanCallback).postWithData(0, Constants.USER_LOAN_URL,
                    "UserLoanVO", jsonObject);
        }
    }

    /**
     * Parses the loan pack reply and drives the whole screen refresh; a parse error or a bad term
     * leaves every field as it was before the call.
     */
    ApiCallBack loanCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int code, String jsonObject) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(jsonObject);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {

                    dismissLoadingDialog();
                    JSONObject dataJson = json.optJSONObject("data");

                    loanPack.setName(dataJson.optString("id", ""));
                    loanPack.setIdNumber(dataJson.optString("title", ""));
                    loanPack.setBankCard(dataJson.optString("bannerUrl", ""));
                    // The reply's maxBuy is kept through setRate and later read back as the loan
                    // ceiling; a negative value is clamped to 0.
                    loanPack.setRate(dataJson.optDouble("maxBuy", 0));
                    if (loanPack.getRate() < 0)
                        loanPack.setRate(0);
                    loanPack.setPurpose(dataJson.optString("term", ""));
                    // The reply's rate is kept through setInterest; every payment figure uses it,
                    // minus UserAccount.frozenBalance for the reduced figures.
                    loanPack.setInterest(dataJson.optDouble("rate", 0));
                    loanPack.setFee(dataJson.optDouble("fee", 0));
                    loanPack.setStatus(dataJson.optString("approvalDoc", ""));
                    loanPack.setRemark(dataJson.optString("protocolUrl", ""));

                    // The dialog is shown before canProceed is cleared, but its button reads
                    // canProceed only when clicked, so by then it finishes the screen.
                    if (dataJson.has("repelUser")) {
                        String moreContent = dataJson.optJSONObject("repelUser").optString
                                ("repelReason");
                        showDialog(moreContent, "确定", false);
                        canProceed = false;
                    }

                    double avaMoney = UserAccount.availableBalance;

                    // The term field must be integers joined by commas, e.g. "3,6,12" gives
                    // {3,6,12}. Each entry is trimmed before parsing; an entry that still does not
                    // parse throws NumberFormatException, which is caught below with JSONException.
                    String[] termStrings = loanPack.getPurpose().trim().split(",");
                    termCount = termStrings.length;
                    terms = new int[termCount];
                    for (int i = 0; i < termCount; i++) {
                        terms[i] = Integer.valueOf(termStrings[i].trim());
                    }
                    // Defaults the term to the longest-listed, i.e. last, entry; an empty term
                    // string splits to one empty entry, which throws NumberFormatException before
                    // this line.
                    selectedTerm = terms[termCount - 1];

                    // Calculate canLoanMoney

                    canLoanMoney = (int) loanPack.getRate();
                    // The amount starts at the full ceiling; updateSeekBarProgress may replace it
                    // with savedMoney.
                    selectedMoney = canLoanMoney;
                    // end of calculate canLoanMoney
                    if (isReturningFromPay) {
                        savedMoney = -1;
                    }
                    // Order matters: onRetry needs terms and selectedMoney, and setupSeekBar then
                    // calls updateItemsMoney, which needs termAdapter to have been created in
                    // onRetry.
                    initData();
                    onRetry();
                    setupSeekBar();
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int code, Request res, Exception e) {
            dismissLoadingDialog();
        }
    };

    /**
     * Rebuilds one row per term for the current amount, marks one row checked, and reuses the same
     * list and adapter on later loads.
     */
    private void onRetry() {
        loanItems.clear();
        for (int i = 0; i < terms.length; ++i) {
            LoanItem loanItem = new LoanItem();
            loanItem.setItemType(terms[i]);
            fillLoanItem(loanItem, selectedMoney, terms[i]);

            // With no earlier choice the last term is checked; otherwise only a term equal to
            // pendingTerm is checked, e.g. pendingTerm 6 with terms {3,6,12} checks the middle
            // row.
            if (pendingTerm == 0) {
                if (i == terms.length - 1) {
                    loanItem.setChecked(true);
                    selectedItem = loanItem;
                    selectedTerm = terms[i];
                } else {
                    loanItem.setChecked(false);
                }
            } else {
                if (terms[i] == pendingTerm) {
                    loanItem.setChecked(true);
                    selectedItem = loanItem;
                    selectedTerm = terms[i];
                } else {
                    loanItem.setChecked(false);
                }
            }
            loanItems.add(loanItem);
        }
        // The adapter is built once over loanItems; later loads change that same list in place and
        // only notify it.
        if (termAdapter == null) {
            termAdapter = new ULoanItemAdapter(ULoanActivity.this,
                    loanItems);
            termListView.setAdapter(termAdapter);
        } else {
            termAdapter.notifyDataSetChanged();
        }
        CommonUtil.setListViewHeightBasedOnChildren(termListView);
        updateReductInterest(selectedMoney, terms[0]);
    }

    /**
     * Shows either a tip (when frozenBalance is 0) or how much monthly interest the reduction
     * saves, read from selectedItem's full and reduced interest strings.
     */
    private void updateReductInterest(int money, int terms) {
        AppLog.error("ULoanActivity", "moeny == " + money + ",terms == " + terms);
        if (UserAccount.frozenBalance == 0.0) {
            reductTipText.setVisibility(View.VISIBLE);
        } else {
            reductTipText.setVisibility(View.GONE);
            // Remark holds interest at the full rate and hint at the reduced rate, so e.g.
            // "120.00" - "100.00" shows "月息已抵20.00元"; both strings come from fillLoanItem.
            reductInterest = Double.parseDouble(selectedItem.getRemark()) - Double
                    .parseDouble(selectedItem.getHint());
            reductInterestText.setText("月息已抵" + CommonUtil.formatTwoDecimals(reductInterest)
                    + "元");
            AppLog.error("ULoanActivity", "moeny == " + money + ",terms == " + terms + ",reductInterest == " + reductInterest);
        }
    }

    /**
     * Sets the bar's range to 0..canLoanMoney and its starting point, then attaches the snapping
     * listener last so the setup calls happen before the listener is attached.
     */
    private void setupSeekBar() {
        repayInfo = MoneyUtil.calculateMonthlyPayment(
                canLoanMoney,
                loanPack.getInterest() - UserAccount.frozenBalance,
                selectedTerm);
        monthlyPayment = MoneyUtil.calculateInterest(canLoanMoney, loanPack.getInterest() -
                UserAccount.frozenBalance, selectedTerm);
        // Part of the ceiling past the last full step, e.g. 2300 % 500 = 300; the listener uses it
        // to tell whether the ceiling lies between steps.
        remainder = canLoanMoney % moneyStep;
        if (canLoanMoney < 0) {
            moneyText.setText("0");
            moneySeekBar.setMax(0);
            moneySeekBar.setProgress(0);
            updateItemsMoney(0);
        } else {
            // The bar runs in whole currency units, not steps; snapping to 500 happens in the
            // listener.
            moneySeekBar.setMax(canLoanMoney);
            updateSeekBarProgress();
        }
        moneySeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Restores the amount saved before the protocol page, or uses the full ceiling when savedMoney
     * is -1, and prices the rows with it.
     */
    private void updateSeekBarProgress() {
        if (savedMoney == -1) {
            moneySeekBar.setProgress(canLoanMoney);
        } else {
            moneySeekBar.setProgress(savedMoney);
            selectedMoney = savedMoney;
            updateItemsMoney(savedMoney);
            // The saved path prices with pendingTerm, which was saved together with savedMoney.
            repayInfo = MoneyUtil.calculateMonthlyPayment(
                    savedMoney,
                    loanPack.getInterest() - UserAccount.frozenBalance,
                    pendingTerm);
            monthlyPayment = MoneyUtil.calculateInterest(savedMoney, loanPack.getInterest(),
                    pendingTerm);
        }

        if (savedMoney == -1) {
            moneyText.setText("" + canLoanMoney);
        } else {
            moneyText.setText("" + savedMoney);
        }

        if (savedMoney == -1) {
            updateItemsMoney(canLoanMoney);
        } else {
            updateItemsMoney(savedMoney);
        }
    }

    /**
     * Reprices every row at the given amount but keeps each row's term and checked state.
     */
    public void updateItemsMoney(int money) {
        for (int i = 0; i < loanItems.size(); ++i) {
            fillLoanItem(loanItems.get(i), money, loanItems.get(i).getItemType());
        }
        termAdapter.notifyDataSetChanged();
    }

    /**
     * 计算月还款
     */
    private void fillLoanItem(LoanItem loanItem, int money, int terms) {
        // Content holds the monthly payment at the reduced rate, remark the interest at the full
        // rate, and hint the interest at the reduced rate; updateReductInterest subtracts hint
        // from remark.
        String perTotalPayment = CommonUtil.formatToTwoDecimals(MoneyUtil.calculateMonthlyPayment(
                money, loanPack.getInterest() - UserAccount.frozenBalance, terms));
        loanItem.setContent(perTotalPayment);

        double interest = MoneyUtil.calculateInterest(money, loanPack.getInterest(), terms);
        String formatInterest = CommonUtil.formatTwoDecimals(interest);
        loanItem.setRemark(formatInterest);

        double interestHas = MoneyUtil.calculateInterest(
                money,
                loanPack.getInterest() - UserAccount.frozenBalance,
                terms);

        loanItem.setHint(CommonUtil.formatTwoDecimals(interestHas));
    }

    /**
     * 借款金额调节監聽
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // progress and step hold the values from the last onProgressChanged; onStopTrackingTouch
        // snaps using them rather than rereading the bar.
        int progress, step;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e(TAG98, "onStopTrackingTouch Progress = "
                    + seekBar.getProgress());
            // Past the last full step the bar jumps to the exact ceiling, e.g. ceiling 2300 and
            // progress 2100 gives 2300 rather than 2000 or 2500.
            if (progress > (canLoanMoney / moneyStep) * moneyStep) {
                if (canLoanMoney < 0) {
                    seekBar.setProgress(0);
                    moneyText.setText("0");
                    selectedMoney = 0;
                } else {
                    seekBar.setProgress(canLoanMoney);
                    moneyText.setText("" + canLoanMoney);
                    AppLog.error("ULoanActivity", "onStopTrackingTouch canLoanMoney == " + canLoanMoney);
                    selectedMoney = canLoanMoney;
                }

            } else {
                // Rounds to the nearest step, up from half a step: progress 1260 has step 2, (260
                // / 250 + 2) * 500 = 1500; progress 1200 gives (200 / 250 + 2) * 500 = 1000.
                int h = ((progress - step * moneyStep) / (moneyStep / 2) + step)
                        * moneyStep;
                seekBar.setProgress(h);
                moneyText.setText("" + h);
                AppLog.error("ULoanActivity", "onStopTrackingTouch h == " + h);
                selectedMoney = h;
            }
            updateItemsMoney(selectedMoney);
            updateReductInterest(selectedMoney, selectedTerm);
            repayInfo = MoneyUtil.calculateMonthlyPayment(selectedMoney,
                    loanPack.getInterest() - UserAccount.frozenBalance,
                    selectedTerm);
            monthlyPayment = MoneyUtil.calculateInterest(selectedMoney, loanPack.getInterest(),
                    selectedTerm);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.e(TAG98, "onStartTrackingTouch Progress = "
                    + seekBar.getProgress());
            // Row animation is off while dragging and turned back on by onItemClick.
            termAdapter.setAnimate(false);
            // Only warns on touch; dragging is still allowed, and submit checks the limits again.
            if (canLoanMoney == 0) {
                showTwoButtonDialog("剩余额度不足，无法申请贷款", false,
                        "关闭", "查看详情", new DialogClickListener() {

                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.cancel();
                            }
                        }, new DialogClickListener() {

                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.cancel();
                                Intent intent = new Intent(ULoanActivity.this, MyLimitActivity.class);
                                startActivity(intent);
                            }
                        });
            } else if (canLoanMoney < moneyStep) {
                showSingleButtonDialog("贷款金额不可以小于500", true, "确定", null);
            }

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            Log.e(TAG98, "onProgressChanged progress = "
                    + seekBar.getProgress());

            // The bar's own progress is read, not the parameter, so it reflects what setProgress
            // just applied.
            this.progress = seekBar.getProgress();
            step = this.progress / moneyStep;
            // Text and rows show the value floored to a step, e.g. 1260 shows 1000, while
            // selectedMoney keeps the raw progress until onStopTrackingTouch rounds it.
            if (remainder <= 0) {
                selectedMoney = this.progress;
                updateItemsMoney(step * moneyStep);
            } else {
                // When the ceiling is not a multiple of 500, anything past the last full step
                // counts as the full ceiling, e.g. with 2300, progress 2100 sets selectedMoney to
                // 2300.
                if (this.progress <= (canLoanMoney / moneyStep) * moneyStep) {
                    selectedMoney = this.progress;
                } else {
                    selectedMoney = canLoanMoney;
                }
                updateItemsMoney(step * moneyStep);
            }

            moneyText.setText("" + step * moneyStep);

            updateReductInterest(step * moneyStep, selectedTerm);
            repayInfo = MoneyUtil.calculateMonthlyPayment(selectedMoney,
                    loanPack.getInterest() - UserAccount.frozenBalance,
                    selectedTerm);
            monthlyPayment = MoneyUtil.calculateInterest(selectedMoney, loanPack.getInterest(),
                    selectedTerm);
        }
    };

    @Override
    public void onClick(View v) {
        // Handles the views that initView registers with this listener.
        switch (v.getId()) {
            case R.id.checkbox:
                // Submitting is allowed only while the agreement box is checked; it starts
                // checked.
                if (agreeCheckBox.isChecked()) {
                    sureButton.setEnabled(true);
                } else {
                    sureButton.setEnabled(false);
                }
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.btn_sure:
                // Guards run in order: repelled, pending auth, rejected auth, no limit, too small;
                // each guard either returns or shows a dialog, and only when none applies is the
                // order filled in.
                if (!canProceed) {
                    return;
                }
                if (UserAccount.hasAuthPending()) {
                    showConfirmDialog("您有基础认证未通过，快去修改吧！", "去修改");
                    return;
                }

                if (UserAccount.hasRejectedAuth()) {
                    showConfirmDialog("您基础认证还未做完，快去认证吧！", "去认证");
                    return;
                }
                if(canLoanMoney == 0) {
                    showTwoButtonDialog("剩余额度不足，无法申请贷款", false,
                            "关闭", "查看详情", new DialogClickListener() {

                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.cancel();
                                }
                            }, new DialogClickListener() {

                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.cancel();
                                    Intent intent = new Intent(ULoanActivity.this, MyLimitActivity.class);
                                    startActivity(intent);
                                }
                            });
                }else if(selectedMoney < moneyStep){
                    showSingleButtonDialog("贷款金额不可以小于500", true, "确定", null);
                }else {
                    // Values are handed to CreditOrder as strings through its setters as they
                    // stand: the title via setOrderPeriod, the pack id via setOrderDate, the term
                    // via setOrderMoney and the amount via setOrderTitle.
                    CreditOrder.setOrderPeriod(title);
                    CreditOrder.setOrderDate(loanPackId);
                    CreditOrder.setOrderMoney(selectedTerm + "");
                    CreditOrder.setOrderTitle(selectedMoney + "");
                    CreditOrder.setOrderStatus(repayInfo + "");
                    CreditOrder.setOrderNo("0");
                    // Interest is computed with a term of 0 at the reduced rate and passed on
                    // through setOrderType.
                    String interest = CommonUtil.formatTwoDecimals(MoneyUtil.calculateInterest(
                            selectedMoney, loanPack.getInterest() - UserAccount.frozenBalance, 0));

                    CreditOrder.setOrderType(interest);

                    Intent intent = new Intent(ULoanActivity.this, InfoUploadActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.textView_uxue_deal:
                // Saves the current amount and term because onResume reloads the pack and would
                // otherwise reset both to their defaults.
                savedMoney = selectedMoney;
                pendingTerm = selectedTerm;
                String protocolUrl = loanPack.getRemark();
                // Uses the protocol URL from the reply when present, else a fixed page under
                // Constants.BASE.
                if (CommonUtil.isEmptyString(protocolUrl)){
                    protocolUrl = Constants.BASE + "/img/protocol/xsjkxy.html";
                }
                Intent intent = new Intent(ULoanActivity.this, WebViewActivity.class);
                intent.putExtra("url", protocolUrl);
                startActivity(intent);
                break;

            case R.id.info_iv:
                Intent intentInfo = new Intent(ULoanActivity.this, MyLimitActivity.class);
                startActivity(intentInfo);
                break;

            case R.id.promote_credit_rl:
                Intent intentCredit = new Intent(ULoanActivity.this, CreditPromoteActivity.class);
                startActivity(intentCredit);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event finishes; repeats from a held key go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single-button dialog whose button either opens UPriceNewActivity or closes this screen,
     * depending on canProceed at click time.
     */
    public void showDialog(String moreContent, String okContent, boolean canceled) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.attestation_dialog_in, null);
        TextView msgText = (TextView) v.findViewById(R.id.dialog_msg);
        if (!CommonUtil.isEmptyString(moreContent)) {
            msgText.setText(moreContent);
        }
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(canceled);
        dialog.setContentView(v);
        TextView sureText = (TextView) v.findViewById(R.id.textview_sure);
        if (!CommonUtil.isEmptyString(okContent)) {
            sureText.setText(okContent);
        }
        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (canProceed) {
                    Intent intent = new Intent(ULoanActivity.this, UPriceNewActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        dialog.show();
    }

    /**
     * Two-button dialog for the auth checks: cancel just closes it, the other button opens
     * UPriceNewActivity.
     */
    private void showConfirmDialog(String message, String okClick) {
        showTwoButtonDialog(message, false,
                "取消", okClick, new DialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                    }
                }, new DialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                        Intent intent = new Intent(ULoanActivity.this, UPriceNewActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_btn);
        // Rows are read from loanItems by position, which matches the adapter because both use the
        // same list.
        selectedItem = loanItems.get(position);
        selectedTerm = selectedItem.getItemType();

        repayInfo = MoneyUtil.calculateMonthlyPayment(selectedMoney,
                loanPack.getInterest() - UserAccount.frozenBalance,
                selectedTerm);
        monthlyPayment = MoneyUtil.calculateInterest(selectedMoney, loanPack.getInterest(),
                selectedTerm);
        // Exactly one row stays checked: all are cleared, then the tapped one is set.
        for (int i = 0; i < loanItems.size(); i++) {
            loanItems.get(i).setChecked(false);
        }
        selectedItem.setChecked(true);
        termAdapter.setAnimate(true);
        termAdapter.notifyDataSetChanged();
        // Remembered so the next reload in onRetry checks the same term again.
        pendingTerm = selectedTerm;
        // Rows below the tapped one; translation 0 sits on the last row, the default choice, e.g.
        // 3 terms and position 0 moves the background up 2 × 39dp.
        int deleteTime = termCount - position - 1;

        // 前面一次移动的距离就是选项的高度
        roundBackground.animate().translationY(deleteTime * -CommonUtil.dpToPx(39.0F, this)).setDuration(300L).start();
    }
}
