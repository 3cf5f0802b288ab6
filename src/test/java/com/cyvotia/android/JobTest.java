/*
 * Exercises the student's part-time job flows under Robolectric. Each test seeds applications or
 * favourites in the server store, opens the student home and navigates by view id, visible text or
 * a wezx route link. It then checks both screen text and the store arrays the actions changed.
 * store() returns the live array for a key, and application() builds records whose status the
 * screens turn into labels and buttons.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.cyvotia.android.activity.CompanyDetailActivity;
import com.cyvotia.android.activity.CompanyDetailNewActivity;
import com.cyvotia.android.activity.JobApplyActivity;
import com.cyvotia.android.activity.JobDetailActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.MyCollectionActivity;
import com.cyvotia.android.activity.MyJobDetailActivity;
import com.cyvotia.android.activity.MyPartTimeActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.activity.WebViewWithShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part-time jobs: the 赚钱 tab, a job's detail, favourites, applying, companies, my jobs and preferences. */
@RunWith(RobolectricTestRunner.class)
public class JobTest {

    /**
     * JUnit builds a new JobTest for every test method, so each test has its own app and store.
     */
    private final AppDriver app = new AppDriver();

    /** The tests start from no applications (the seed's hired and settled ones are there for Start). */
    @Before
    public void noApplications() throws Exception {
        app.server.store().put("applications", new JSONArray());
    }

    /**
     * Returns the store's array under key, first putting an empty one there if it is missing.
     * Tests can then seed or read collections before the app has created them.
     */
    private JSONArray store(String key) throws Exception {
        if (!app.server.store().has(key)) {
            app.server.store().put(key, new JSONArray());
        }
        return app.server.store().getJSONArray(key);
    }

    /**
     * Builds an application by student 1001 for job J1, with jobNo "NO" + id and one history
     * record stamped now as a millisecond string. By the assertions below, status 0 shows as
     * applying, 1 hired, 2 closed and 3 finished.
     */
    private static JSONObject application(String id, int status) throws Exception {
        return new JSONObject().put("applyJobId", id).put("userId", "1001").put("jobRecordId", "J1").put("jobNo", "NO" + id)
                .put("status", status).put("records", new JSONArray().put(new JSONObject().put("content", "提交了兼职申请")
                        .put("createDate", String.valueOf(System.currentTimeMillis()))));
    }

    // ---- job 38: the 赚钱 tab ----

    @Test
    public void theMoneyTabShowsTheAdsAndTheJobs() {
        app.openStudentHome();
        app.click("money_fragment_ll");
        assertEquals("初中数学家教", app.text("job_name_tv#0"));
        assertEquals("招生咨询员", app.text("job_name_tv#1"));
        // Choosing a city only shows a toast saying Beijing alone is open.
        app.click("city_tv");
        assertEquals("目前只开放北京，其他地区敬请期待！", app.toast());

        // The first ad banner opens a web view whose url is built on the server's base url.
        app.click("loan_icon_iv#0");
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals(app.server.baseUrl() + "/h5/job/winter.html", app.current().getIntent().getStringExtra("url"));
        app.back();
        app.click("text:招生咨询员");
        assertTrue(app.current() instanceof JobDetailActivity);
        assertEquals("J2", app.current().getIntent().getStringExtra("jobRecordId"));
    }

    // ---- job 39: a job's detail, favourites and applying ----

    @Test
    public void aJobIsFavouritedAndAppliedFor() throws Exception {
        app.openStudentHome();
        // Route code 11 with param J1 opens that job's detail.
        app.openLink("wezx://route?code=11&param=J1");
        assertEquals("初中数学家教", app.text("job_name_tv"));
        assertEquals("北京市", app.text("company_address_tv"));

        // The star toggles. The first click stores a collection for J1, the second removes it, and
        // the label follows each change.
        app.click("collect_iv");
        assertEquals("已收藏", app.text("star_tv"));
        assertEquals("J1", store("collections").getJSONObject(0).getString("jobRecordId"));
        app.click("collect_iv");
        assertEquals("收藏", app.text("star_tv"));
        assertEquals(0, store("collections").length());

        // Applying asks for confirmation, then opens the apply screen and stores an application
        // with status 0.
        app.click("enter_btn");
        app.clickDialog("确定");
        assertTrue(app.current() instanceof JobApplyActivity);
        assertEquals(0, store("applications").getJSONObject(0).getInt("status"));
    }

    @Test
    public void applyingTwiceIsRefused() throws Exception {
        app.openStudentHome();
        app.openLink("wezx://route?code=11&param=J1");
        // The application is seeded after the detail has opened but before apply is pressed, and
        // the refusal still happens. The duplicate check therefore reads the store at click time.
        store("applications").put(application("A1", 0));
        app.click("enter_btn");
        app.clickDialog("确定");
        assertEquals("您已申请过该兼职", app.toast());
        assertTrue(app.current() instanceof JobDetailActivity);
    }

    @Test
    public void favouritesAndApplyingNeedTheAttestations() throws Exception {
        // schoolauthentication 3 already blocks favouriting with the failed-check dialog. Value 0
        // blocks applying with the not-finished dialog, and following that dialog leaves no
        // application stored.
        app.server.findUser("userId", "1001").put("schoolauthentication", 3);
        app.openStudentHome();
        app.openLink("wezx://route?code=11&param=J1");
        app.click("collect_iv");
        assertEquals("您有基础认证未通过，快去修改吧！", app.text("textView_info"));

        app.server.findUser("userId", "1001").put("schoolauthentication", 0);
        app.restart();
        app.openStudentHome();
        app.openLink("wezx://route?code=11&param=J1");
        app.click("enter_btn");
        assertEquals("您基础认证还未做完，快去认证吧！", app.text("textView_info"));
        app.clickDialog("去认证");
        assertTrue(app.current() instanceof UPriceNewActivity);
        assertEquals(0, store("applications").length());
    }

    // ---- job 40: the company page ----

    @Test
    public void theCompanyPageShowsTheCompanyAndItsJobs() {
        app.openStudentHome();
        app.openLink("wezx://route?code=11&param=J2");
        app.click("check_company_rl");
        assertTrue(app.current() instanceof CompanyDetailNewActivity);
        assertEquals("北京优学教育", app.text("company_name_tv"));
        // J2's company lists two jobs. The right tab shows its description, and the left tab lists
        // its jobs, one of them J1.
        assertEquals("招聘职位(2)", app.text("left_tv"));
        app.click("right_tv");
        assertEquals("专注中小学课外辅导的教育机构", app.text("company_descrip_tv"));
        app.click("left_tv");
        app.click("text:初中数学家教");
        assertEquals("J1", app.current().getIntent().getStringExtra("jobRecordId"));

        // The older company screen is opened by class name only.
        app.startActivity("CompanyDetailActivity");
        assertTrue(app.current() instanceof CompanyDetailActivity);
    }

    // ---- job 41: my part-time jobs ----

    @Test
    public void myApplicationIsListedAndWithdrawn() throws Exception {
        store("applications").put(application("A1", 0));
        app.openStudentHome();
        app.click("my_fragment_ll");
        app.click("my_jianzhi_rl");
        assertTrue(app.current() instanceof MyPartTimeActivity);
        assertEquals("申请中", app.text("textView_status"));
        // Withdrawing an applying entry sets status 2 and the closed label. The detail's second
        // history row then records the cancellation.
        app.click("textView_button");
        app.clickDialog("确定");
        assertEquals("已关闭", app.text("textView_status"));
        assertEquals(2, store("applications").getJSONObject(0).getInt("status"));

        app.click("textView_job_name");
        assertTrue(app.current() instanceof MyJobDetailActivity);
        assertEquals("取消了申请", app.text("company_hire_info_tv#1"));
    }

    @Test
    public void anEmptyTabLeadsToTheJobs() {
        app.openStudentHome();
        app.click("my_fragment_ll");
        app.click("my_jianzhi_rl");
        // With no applications, the empty view's button returns to the main screen set to Beijing.
        app.click("textView_i_want");
        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals("北京", app.text("city_tv"));
    }

    @Test
    public void aHiredJobIsDeclinedFromItsDetail() throws Exception {
        // A hired application (status 1) offers a decline button in its detail. Declining sets
        // status 2, the same as a withdrawal.
        store("applications").put(application("A1", 1));
        app.openStudentHome();
        app.click("my_fragment_ll");
        app.click("my_jianzhi_rl");
        app.click("textView_job_name");
        assertEquals("已录用", app.text("status_tv"));
        assertEquals("不想去", app.text("btn_tv"));
        app.click("btn_tv");
        app.clickDialog("确定");
        assertEquals(2, store("applications").getJSONObject(0).getInt("status"));
    }

    @Test
    public void eachApplicationStatusShowsItsTextAndButton() throws Exception {
        JSONArray applications = store("applications").put(application("A1", 0)).put(application("A2", 1));
        app.openStudentHome();
        app.click("my_fragment_ll");
        app.click("my_jianzhi_rl");
        assertEquals("申请中", app.text("textView_status#0"));
        assertEquals("取消申请", app.text("textView_button#0"));
        assertEquals("已录用", app.text("textView_status#1"));
        assertEquals("不想去", app.text("textView_button#1"));

        // Statuses are changed in the store while the list is open, so leaving and reopening the
        // list is what loads them. For statuses 2 and 3 the button is hidden; findViewById returns
        // the first matching view.
        applications.getJSONObject(0).put("status", 2);
        applications.getJSONObject(1).put("status", 3);
        app.back();
        app.click("my_jianzhi_rl");
        assertEquals("已关闭", app.text("textView_status#0"));
        assertEquals("已完结", app.text("textView_status#1"));
        assertFalse(app.current().findViewById(R.id.textView_button).isShown());
    }

    // ---- favourites ----

    @Test
    public void aFavouriteIsListedAndRemoved() throws Exception {
        // A favourite of J2 is seeded. Removing it from the list shows a toast and empties the
        // collections array.
        store("collections").put(new JSONObject().put("userId", "1001").put("jobRecordId", "J2"));
        app.openStudentHome();
        app.click("my_fragment_ll");
        app.click("my_shoucang_rl");
        assertTrue(app.current() instanceof MyCollectionActivity);
        assertEquals("招生咨询员", app.text("textView_job_name"));
        app.click("item_right_txt");
        assertEquals("已取消收藏", app.toast());
        assertEquals(0, store("collections").length());
    }

    // ---- job preferences and the team leader ----

    @Test
    public void jobPreferencesAreKeptAndShowNextTime() throws Exception {
        app.openStudentHome();
        // The preference screen first takes a job type, then refuses to submit without a day and a
        // period. Picking Saturday and morning stores workDay 6 and workPeriod 1 on student 1001,
        // and reopening the screen shows the matching state.
        app.startActivity("JobTimeSignedActivity");
        app.click("add_job_info_tv");
        app.click("text:家教");
        app.click("add_job_info_tv");
        app.click("add_job_info_tv");
        assertEquals("请选择可工作的日期和时段", app.toast());
        app.click("text:周六");
        app.click("text:上午");
        app.click("add_job_info_tv");
        assertEquals("提交成功，工作匹配中", app.toast());
        JSONObject preferences = app.server.findUser("userId", "1001").getJSONObject("jobPreferences");
        assertEquals("6", preferences.getString("workDay"));
        assertEquals("1", preferences.getString("workPeriod"));

        app.back();
        app.startActivity("JobTimeSignedActivity");
        assertEquals("工作匹配中", app.text("add_job_info_tv"));
    }

    @Test
    public void applyingToLeadATeamTellsTheCreditIsShort() {
        app.openStudentHome();
        // With the student's current credit, applying to lead a team shows the short-credit
        // dialog.
        app.startActivity("ApplyTeamLeaderActivity");
        app.click("add_job_info_tv");
        assertEquals("当前信用不足，多做点兼职，按时还款可以提升信用哦", app.text("dialog_msg"));
    }
}
