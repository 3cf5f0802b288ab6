/*
 * Starts one of the app's screens from an integer event code, taking any extras the chosen screen
 * reads from string parameters. route builds an Intent for the code and hands it to
 * startWithFlags, which marks it to start in a new task. This lets callers pass a context that is
 * not an Activity, such as the application object that ApiCallBack uses. Codes outside 1 to 16
 * start nothing.
 */
package com.cyvotia.android.util;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.android.activity.CouponActivity;
import com.cyvotia.android.activity.DoingNewsActivity;
import com.cyvotia.android.activity.JobDetailActivity;
import com.cyvotia.android.activity.LoginActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.NewsElectricityActivity;
import com.cyvotia.android.activity.NewsParttimeActivity;
import com.cyvotia.android.activity.NewsSystemActivity;
import com.cyvotia.android.activity.ULoanActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.activity.WelcomeActivity;
import com.cyvotia.android.activity.ZhimaCreditAttestationActivity;
import com.cyvotia.android.activity.ZhimaNameAttestationActivity;

public class ActivityRouter {
    private static final String TAG = "HandlerEventActivity";

    /**
     * params is read by position and its length is never checked. Codes 4, 5, 11, 13, 15 and 16
     * read params[0], and code 6 reads params[0] and params[1], so calling them with too few
     * values throws ArrayIndexOutOfBoundsException. Codes 1 to 3, 7 to 10, 12 and 14 ignore
     * params.
     */
    public static void route(Context context, int event, String... params) {
        switch (event) {
            case 1:
                Intent intent1 = new Intent(context, WelcomeActivity.class);
                startWithFlags(context,intent1);
                break;
                case 2:
                Intent intent = new Intent(context, MainNewActivity.class);
                startWithFlags(context,intent);
                break;



            case 3://跳转登陆页面
                Intent intent3 = new Intent(context, LoginActivity.class);
                startWithFlags(context,intent3);
                break;
            case 4:
                Intent intent4 = new Intent(context, WebViewActivity.class);
                // When isEmptyString reports params[0] as empty, no url extra is added; params[0]
                // itself must still exist.
                if (!CommonUtil.isEmptyString(params[0]))
                    intent4.putExtra("url", params[0]);
                startWithFlags(context,intent4);

                break;

            case 5:
                Intent intent7 = new Intent(context, WebViewWithShareActivity.class);
                // Same url handling as code 4, but the target is the WebView screen that has
                // sharing.
                if (!CommonUtil.isEmptyString(params[0]))
                    intent7.putExtra("url", params[0]);
                startWithFlags(context,intent7);
                break;

            case 6:
                // ULoanActivity builds this Intent itself from the first two params; here only the
                // start flag is applied.
                Intent intent5 = ULoanActivity.createIntent(context, params[0], params[1]);
                startWithFlags(context,intent5);

                break;

            case 7:
                //系统消息
                Intent intent8 = new Intent(context, NewsSystemActivity.class);
                // Codes 7 to 10 and 12 open message lists that differ only by a fixed title and
                // type extra; code 7 sends type "0".
                intent8.putExtra("title", "系统消息");
                intent8.putExtra("type", "0");
                startWithFlags(context,intent8);
                break;
            case 8:

                // Codes 8 and 9 share NewsParttimeActivity and are told apart only by their titles
                // and by type "1" versus "2".
                Intent intent9 = new Intent(context, NewsParttimeActivity.class);
                intent9.putExtra("title", "贷款消息");
                intent9.putExtra("type", "1");
                startWithFlags(context,intent9);
                break;

            case 9:
                Intent intent10 = new Intent(context, NewsParttimeActivity.class);
                intent10.putExtra("title", "兼职助理");
                intent10.putExtra("type", "2");
                startWithFlags(context,intent10);
                break;


            case 10:

                Intent intent11 = new Intent(context, NewsElectricityActivity.class);
                intent11.putExtra("title", "代言助手");
                intent11.putExtra("type", "3");
                startWithFlags(context,intent11);
                break;

            case 11:
                Intent intent12 = new Intent(context, JobDetailActivity.class);
                intent12.putExtra("jobRecordId",params[0]);
                startWithFlags(context,intent12);
                break;

            case 12:

                // Carries the same title and type "3" as code 10 but opens DoingNewsActivity
                // instead.
                Intent intent13 = new Intent(context, DoingNewsActivity.class);
                intent13.putExtra("title", "代言助手");
                intent13.putExtra("type", "3");
                startWithFlags(context,intent13);
                break;

            case 13:
                Intent intent14 = new Intent(context, UPriceNewActivity.class);
                // isBackRoot is set only when params[0] is exactly "1"; any other value leaves the
                // extra absent.
                if (!CommonUtil.isEmptyString(params[0])&&params[0].equals("1")){
                    intent14.putExtra("isBackRoot",true);

                }
                startWithFlags(context,intent14);
                break;
            case 14:
                Intent intent15 = new Intent(context, CouponActivity.class);
                startWithFlags(context,intent15);
                break;
            case 15:
                Intent intent16 = new Intent(context, ZhimaNameAttestationActivity.class);
                // The auth result is passed through a static field on the activity, not an extra,
                // so it must be assigned before the start call and is shared by every instance of
                // that screen.
                ZhimaNameAttestationActivity.zhimaAuthResult=params[0];
                startWithFlags(context,intent16);
                break;
            case 16:
                Intent intent17 = new Intent(context, ZhimaCreditAttestationActivity.class);
                // Unlike codes 4 and 5, the url extra is put even when params[0] is empty.
                intent17.putExtra("url",params[0]);
                startWithFlags(context,intent17);
                break;


        }
    }

    private static void startWithFlags(Context context,Intent intent){
            // setFlags replaces every flag already on the Intent with FLAG_ACTIVITY_NEW_TASK
            // alone, including any set by ULoanActivity.createIntent. Android needs this flag to
            // start an activity from a context that is not an Activity.
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
