/*
 * Routes a tapped message to its detail screen. handleMessage parses the numeric type string and
 * starts the activity matching that code, passing the positional params along as intent extras.
 * Each case reads a fixed number of params: two for repayment, one for loan and deal details,
 * three for job details and none for the rest. Callers must supply at least that many. initView
 * and initData do nothing here.
 */
package com.cyvotia.android.activity;

import android.content.Intent;

import com.cyvotia.android.util.ConfigPreferences;

/**
 * 消息列表
 */

public class BaseMsgListActivity extends BaseActivity {

    private static final String TAG = "BaseMsgListActivity";
    /**
     * Message type codes that handleMessage switches on; codes that are not listed start nothing.
     */
    private static final int TYPE_REFUND = 1;//还款
    private static final int TYPE_ACCOUNT_BALANCE = 2;//账户余额
    private static final int TYPE_PRICE = 3;
    private static final int TYPE_CURRENT_BILL = 4; //当前账单
    private static final int LOAN_DETAIL_TYPE = 5;  //贷款详情
    private static final int DEAL_DETAIL_TYPE_6 = 6;    //进入交易详情
    private static final int DEAL_DETAIL_TYPE_7 = 7;    //进入交易详情
    private static final int DEAL_DETAIL_TYPE_8 = 8;    //进入交易详情
    private static final int DEAL_DETAIL_TYPE_9 = 9;    //进入交易详情
    private static final int DEAL_DETAIL_TYPE_10 = 10;    //进入交易详情
    private static final int JOB_DETAIL_TYPE_21 = 21;    //进入工作详情
    private static final int JOB_DETAIL_TYPE_22 = 22;    //进入工作详情
    private static final int JOB_DETAIL_TYPE_23 = 23;    //进入工作详情
    /**
     * Unlike the other codes this one is public, and handleMessage treats it as a no-op.
     */
    public static final int TYPE_OTHER = 11;    //其他类型

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * 跳转消息详情
     */
    public void handleMessage(String type, String... params) {
        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric type, so
        // callers must pass a decimal string such as "6".
        int skipType = Integer.parseInt(type);
        Intent mIntent = null;
        switch (skipType) {
            case TYPE_REFUND: //还款
                // Stores 0 under main_loan_skip in preferences before the repayment screen opens.
                ConfigPreferences.putInt(this,"main_loan_skip", 0);
                mIntent = new Intent(BaseMsgListActivity.this, RefundActivity.class);
                mIntent.putExtra("refundType","y");
                // params[0] and params[1] must both be present, or an
                // ArrayIndexOutOfBoundsException is thrown.
                mIntent.putExtra("money",params[0]);    //还款的金额
                mIntent.putExtra("msgId",params[1]);    //消息的id
                startActivity(mIntent);
                break;
            case TYPE_ACCOUNT_BALANCE: //账户余额
                mIntent = new Intent(BaseMsgListActivity.this,AccountBalanceActivity.class);
                mIntent.putExtra("type",10);
                startActivity(mIntent);
                break;
            case TYPE_PRICE:
                mIntent = new Intent(BaseMsgListActivity.this,UPriceNewActivity.class);
                mIntent.putExtra("isBackRoot",false);
                startActivity(mIntent);
                break;
            case TYPE_CURRENT_BILL: //当前账单
                mIntent = new Intent(BaseMsgListActivity.this,CurrentBillActivity.class);
                startActivity(mIntent);
                break;
            case LOAN_DETAIL_TYPE://贷款详情
                mIntent = new Intent(BaseMsgListActivity.this,LoanDetails2Activity.class);
                mIntent.putExtra("id",params[0]);
                startActivity(mIntent);
                break;
            // Codes 6 through 10 all open the same deal screen with the id from params[0]; for
            // example, type "8" falls through to here.
            case DEAL_DETAIL_TYPE_6: //进入交易详情
            case DEAL_DETAIL_TYPE_7: //进入交易详情
            case DEAL_DETAIL_TYPE_8: //进入交易详情
            case DEAL_DETAIL_TYPE_9: //进入交易详情
            case DEAL_DETAIL_TYPE_10: //进入交易详情
                mIntent = new Intent(BaseMsgListActivity.this,DealDetailActivity.class);
                mIntent.putExtra("id",params[0]);
                startActivity(mIntent);
                break;
            // Needs three params in this order: apply job id, job id, then job number.
            case JOB_DETAIL_TYPE_21: //我的工作详情
            case JOB_DETAIL_TYPE_22: //我的工作详情
            case JOB_DETAIL_TYPE_23: //我的工作详情
                mIntent = new Intent(BaseMsgListActivity.this,MyJobDetailActivity.class);
                mIntent.putExtra("applyJobId",params[0]);
                mIntent.putExtra("jobId",params[1]);
                mIntent.putExtra("jobNo",params[2]);
                startActivity(mIntent);
                break;
            // Type 11 and any unknown code start no activity.
            case TYPE_OTHER:
                break;
            default:
                break;
        }
    }
}
