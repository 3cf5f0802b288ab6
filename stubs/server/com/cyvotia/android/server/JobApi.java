/* Part of the stand-in for the app's server (see StandInServer): part-time jobs, i.e. the 赚钱
 * tab's ads and jobs, a job's detail, favourites, applying, companies, the user's applications
 * and the user's job preferences. */
package com.cyvotia.android.server;

import static com.cyvotia.android.server.HomeApi.each;
import static com.cyvotia.android.server.HomeApi.list;
import static com.cyvotia.android.server.HomeApi.millis;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JobApi {

    /** An application's status: applying, hired, closed, finished. */
    private static final int APPLYING = 0;
    private static final int HIRED = 1;
    private static final int CLOSED = 2;
    private static final int PAGE = 10;

    private JobApi() {
    }

    static void register(StandInServer server) {
        // The tab's carousel and activity ads.
        server.on("job/ads", request -> {
            JSONObject ads = new JSONObject();
            JSONObject stored = server.store().getJSONObject("jobAds");
            for (String kind : new String[] {"job_carousel", "job_activity"}) {
                JSONArray list = new JSONArray();
                for (JSONObject ad : each(stored.getJSONArray(kind))) {
                    list.put(HomeApi.absolute(server, ad, "url", "href"));
                }
                ads.put(kind, list);
            }
            return StandInServer.ok(new JSONObject().put("ads", ads));
        });

        // Every job, with whether the user applied.
        server.on("job/list", request -> {
            JSONArray jobs = new JSONArray();
            for (JSONObject job : each(jobs(server))) {
                jobs.put(row(server, job, request.user));
            }
            return StandInServer.ok(jobs);
        });

        // A job with its company and the user's favourite and applied flags.
        server.on("job/detail", request -> {
            JSONObject job = LoanApi.find(jobs(server), "jobRecordId", request.data().optString("jobRecordId"));
            if (job == null) {
                return StandInServer.reply("4100", "该兼职不存在");
            }
            JSONObject company = company(server, job.getString("companyId"));
            return StandInServer.ok(row(server, job, request.user)
                    .put("createDate", millis(job.getString("createDate")))
                    .put("companyName", company.getString("companyName"))
                    .put("companyLogoBig", server.baseUrl() + company.getString("logo"))
                    .put("isAuth", company.getInt("isAuth"))
                    .put("isCollect", collection(server, request.user, job.getString("jobRecordId")) == null ? 0 : 1));
        });

        server.on("job/collect", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            String id = request.data().optString("jobRecordId");
            if (collection(server, request.user, id) != null) {
                return StandInServer.reply("5200", "已收藏过该兼职");
            }
            list(server.store(), "collections").put(new JSONObject().put("userId", request.user.getString("userId")).put("jobRecordId", id));
            return StandInServer.reply(StandInServer.OK, "收藏成功");
        });

        server.on("job/uncollect", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONArray collections = list(server.store(), "collections");
            for (int i = 0; i < collections.length(); i++) {
                if (collections.getJSONObject(i) == collection(server, request.user, request.data().optString("jobRecordId"))) {
                    collections.remove(i);
                    return StandInServer.reply(StandInServer.OK, "已取消收藏").put("data", "true");
                }
            }
            return StandInServer.reply("4100", "未收藏该兼职");
        });

        // Applying: once while the application is open.
        server.on("job/apply", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONObject job = LoanApi.find(jobs(server), "jobRecordId", request.data().optString("jobRecordId"));
            if (job == null) {
                return StandInServer.reply("4100", "该兼职不存在");
            }
            if (applied(server, request.user, job.getString("jobRecordId"))) {
                return StandInServer.reply("5200", "您已申请过该兼职");
            }
            JSONArray applications = list(server.store(), "applications");
            String id = "A" + (800 + applications.length());
            applications.put(new JSONObject().put("applyJobId", id).put("userId", request.user.getString("userId"))
                    .put("jobRecordId", job.getString("jobRecordId")).put("jobNo", "NO" + id).put("status", APPLYING)
                    .put("records", new JSONArray().put(record("提交了兼职申请"))));
            job.put("headCount", job.optInt("headCount") + 1);
            MessageApi.send(server, request.user.getString("userId"), "2", "申请已提交", "您已申请" + job.getString("jobName") + "，请等待企业回复",
                    "21", id + "," + job.getString("jobRecordId") + ",NO" + id);
            return StandInServer.ok("true");
        });

        // A company: its name, logo, address, brief, whether it is authenticated and its job count.
        server.on("job/company/detail", request -> {
            JSONObject company = company(server, request.data().optString("companyId"));
            if (company == null) {
                return StandInServer.reply("4100", "该公司不存在");
            }
            return StandInServer.ok(HomeApi.absolute(server, company, "logo").put("jobCount", companyJobs(server, company, null).length()));
        });

        server.on("job/company/jobs", request -> {
            JSONObject company = company(server, request.data().optString("companyId"));
            return company == null ? StandInServer.reply("4100", "该公司不存在") : StandInServer.ok(companyJobs(server, company, request.user));
        });

        // The user's applications of a status ("" all), a page at a time.
        server.on("job/my", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            String status = request.data().optString("status");
            int skip = (Math.max(request.data().optInt("pageNo", 1), 1) - 1) * PAGE;
            JSONArray page = new JSONArray();
            for (JSONObject application : usersApplications(server, request.user)) {
                if ((status.isEmpty() || status.equals(application.optString("status"))) && skip-- <= 0 && page.length() < PAGE) {
                    page.put(application(server, application));
                }
            }
            return StandInServer.ok(page);
        });

        server.on("job/my/detail", request -> {
            JSONObject application = usersApplication(server, request.user, request.data().optString("applyJobId"));
            return application == null ? StandInServer.reply("4100", "没有数据")
                    : StandInServer.ok(application(server, application).put("records", application.getJSONArray("records")));
        });

        // Withdrawing an application (action 0) or declining a job one was hired for (1).
        server.on("job/alter", request -> {
            JSONObject application = usersApplication(server, request.user, request.data().optString("applyJobId"));
            if (application == null) {
                return StandInServer.reply("4100", "没有数据");
            }
            int status = application.getInt("status");
            if (status != request.data().optInt("action") || status != APPLYING && status != HIRED) {
                return StandInServer.reply(StandInServer.ERROR, "该兼职的状态已变化，请刷新");
            }
            application.put("status", CLOSED);
            application.getJSONArray("records").put(record(status == APPLYING ? "取消了申请" : "放弃了工作"));
            return StandInServer.ok("true");
        });

        server.on("job/collections", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            int skip = (Math.max(request.data().optInt("pageNo", 1), 1) - 1) * PAGE;
            JSONArray page = new JSONArray();
            for (JSONObject collection : each(list(server.store(), "collections"))) {
                if (request.user.getString("userId").equals(collection.optString("userId")) && skip-- <= 0 && page.length() < PAGE) {
                    page.put(row(server, LoanApi.find(jobs(server), "jobRecordId", collection.getString("jobRecordId")), request.user));
                }
            }
            return StandInServer.ok(page);
        });

        // The user's job preferences: kept, and "true" once there are some (a match is running).
        server.on("job/signed", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONObject data = request.data();
            request.user.put("jobPreferences", new JSONObject().put("jobType", data.optString("jobType"))
                    .put("workDay", data.optString("workDay")).put("workPeriod", data.optString("workPeriod")));
            return StandInServer.ok("true");
        });
        server.on("job/signedState", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            return StandInServer.ok(String.valueOf(request.user.has("jobPreferences")));
        });
    }

    /** A job as the lists show it. */
    private static JSONObject row(StandInServer server, JSONObject job, JSONObject user) throws JSONException {
        return HomeApi.absolute(server, job, "icon")
                .put("createDate", String.valueOf(millis(job.getString("createDate"))))
                .put("isApplyl", user != null && applied(server, user, job.getString("jobRecordId")) ? 1 : 0);
    }

    /** An application as the user's lists show it: the job's fields with the application's. */
    private static JSONObject application(StandInServer server, JSONObject application) throws JSONException {
        JSONObject job = LoanApi.find(jobs(server), "jobRecordId", application.getString("jobRecordId"));
        return HomeApi.absolute(server, job, "icon")
                .put("applyJobId", application.getString("applyJobId"))
                .put("jobNo", application.getString("jobNo"))
                .put("status", application.getInt("status"))
                .put("jobRecordDate", application.getJSONArray("records").getJSONObject(0).getString("createDate"));
    }

    private static JSONArray companyJobs(StandInServer server, JSONObject company, JSONObject user) throws JSONException {
        JSONArray jobs = new JSONArray();
        for (JSONObject job : each(jobs(server))) {
            if (company.getString("companyId").equals(job.getString("companyId"))) {
                jobs.put(row(server, job, user));
            }
        }
        return jobs;
    }

    private static boolean applied(StandInServer server, JSONObject user, String jobRecordId) throws JSONException {
        for (JSONObject application : usersApplications(server, user)) {
            int status = application.getInt("status");
            if (jobRecordId.equals(application.getString("jobRecordId")) && (status == APPLYING || status == HIRED)) {
                return true;
            }
        }
        return false;
    }

    private static Iterable<JSONObject> usersApplications(StandInServer server, JSONObject user) throws JSONException {
        JSONArray mine = new JSONArray();
        for (JSONObject application : each(list(server.store(), "applications"))) {
            if (user != null && user.getString("userId").equals(application.optString("userId"))) {
                mine.put(application);
            }
        }
        return each(mine);
    }

    private static JSONObject usersApplication(StandInServer server, JSONObject user, String id) throws JSONException {
        for (JSONObject application : usersApplications(server, user)) {
            if (application.getString("applyJobId").equals(id)) {
                return application;
            }
        }
        return null;
    }

    private static JSONObject collection(StandInServer server, JSONObject user, String jobRecordId) throws JSONException {
        for (JSONObject collection : each(list(server.store(), "collections"))) {
            if (user != null && user.getString("userId").equals(collection.optString("userId"))
                    && jobRecordId.equals(collection.optString("jobRecordId"))) {
                return collection;
            }
        }
        return null;
    }

    private static JSONObject record(String content) throws JSONException {
        return new JSONObject().put("content", content)
                .put("createDate", String.valueOf(LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
    }

    private static JSONArray jobs(StandInServer server) throws JSONException {
        return server.store().getJSONArray("jobs");
    }

    private static JSONObject company(StandInServer server, String id) throws JSONException {
        return LoanApi.find(server.store().getJSONArray("companies"), "companyId", id);
    }
}
