/* Part of the stand-in for the app's server (see StandInServer): loan packages and course
 * instalments, submitting and changing a loan, the credit level, the user's loans with their
 * contract and repayment plan, the current bills and repaying them from the balance. */
package com.cyvotia.android.server;

import static com.cyvotia.android.server.HomeApi.each;
import static com.cyvotia.android.server.HomeApi.list;
import static com.cyvotia.android.server.HomeApi.millis;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoanApi {

    /** The lowest amount a loan may be. */
    private static final double LOWEST = 500;
    private static final int PAGE = 20;
    /** The user's loans by status: raising (1), repaying (2), repaid (3). */
    static final int RAISING = 1;
    static final int REPAYING = 2;

    private LoanApi() {
    }

    static void register(StandInServer server) {
        // A loan package or a course as the user may borrow on it: the ceiling is the package's
        // maximum, lowered to what the user's credit still allows.
        server.on("loan/userLoan", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONObject offer = offer(server.store(), request.data().optString("loanPackId"));
            if (offer == null) {
                return StandInServer.reply("4100", "没有数据");
            }
            double ceiling = Math.min(offer.optDouble("maxBuy", Double.MAX_VALUE), request.user.optDouble("available"));
            JSONObject data = HomeApi.absolute(server, offer, "bannerUrl", "protocolUrl")
                    .put("id", offer.optString("loanPackId", offer.optString("id")))
                    .put("title", offer.optString("title", offer.optString("name")))
                    .put("maxBuy", Math.max(0, (int) ceiling))
                    .put("price", offer.optDouble("new_price", 0));
            if (!request.user.optString("repelReason").isEmpty()) {
                data.put("repelUser", new JSONObject().put("repelReason", request.user.getString("repelReason")));
            }
            return StandInServer.ok(data);
        });

        // The courses of one module.
        server.on("loan/train/list", request -> {
            JSONArray courses = new JSONArray();
            for (JSONObject course : each(server.store().getJSONArray("courses"))) {
                if (course.optString("subtype").equals(request.data().optString("subtype"))) {
                    courses.put(course);
                }
            }
            return StandInServer.ok(courses);
        });

        server.on("loan/train/detail", request -> {
            JSONObject course = find(server.store().getJSONArray("courses"), "id", request.data().optString("id"));
            return course == null ? StandInServer.reply("4100", "没有数据") : StandInServer.ok(course);
        });

        // Submits a loan on the pay password: it starts raising from investors (FinanceApi) and takes
        // its amount off the user's available credit.
        server.on("loan/submit", request -> {
            JSONObject data = request.data();
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject refused = checkPayPassword(user, data);
            if (refused != null) {
                return refused;
            }
            double money = data.optDouble("money");
            JSONObject offer = offer(server.store(), data.optString("loanPackId"));
            if (offer == null || !(money >= LOWEST)) {
                return StandInServer.reply("5600", "贷款金额不可以小于500");
            }
            if (money > user.optDouble("available")) {
                return StandInServer.reply(StandInServer.ERROR, "剩余额度不足，无法申请贷款");
            }
            JSONArray loans = list(server.store(), "userLoans");
            int number = server.store().optInt("nextLoanId", 601);
            server.store().put("nextLoanId", number + 1);
            String id = "L" + number;
            LocalDate today = LocalDate.now();
            loans.put(new JSONObject()
                    .put("userLoanId", id)
                    .put("userId", user.getString("userId"))
                    .put("loanPackId", data.optString("loanPackId"))
                    .put("title", offer.optString("title", offer.optString("name")))
                    .put("iconUrl", offer.optString("iconUrl"))
                    .put("loanMoney", String.format("%.2f", money))
                    .put("period", data.optInt("month"))
                    .put("rate", offer.optDouble("rate"))
                    .put("repayApproach", data.optString("repayApproach"))
                    .put("applyDate", today.toString())
                    .put("raiseEnd", today.plusDays(30).toString())
                    .put("raiseMoney", "0.00")
                    .put("peopleNum", 0)
                    .put("status", RAISING));
            user.put("available", user.optDouble("available") - money);
            return StandInServer.ok(id).put("time", today.toString());
        });

        // Turns a raising loan into a loan of what has been raised, on the pay password.
        server.on("loan/change", request -> {
            JSONObject data = request.data();
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONObject refused = checkPayPassword(request.user, data);
            if (refused != null) {
                return refused;
            }
            JSONObject loan = usersLoan(server.store(), request.user, data.optString("userLoanId"));
            if (loan == null || loan.optInt("status") != RAISING) {
                return StandInServer.reply("4100", "没有可变更的贷款");
            }
            loan.put("loanMoney", loan.getString("raiseMoney"));
            FinanceApi.raised(server, loan);
            return StandInServer.ok("true");
        });

        // The score, its level and the table of levels.
        server.on("user/credit/level", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            int score = request.user.optInt("creditScore");
            return StandInServer.ok(new JSONObject()
                    .put("creditScore", score)
                    .put("levelName", HomeApi.levelName(server.store(), score))
                    .put("credit", server.store().getJSONObject("settings").getJSONArray("creditLevels")));
        });

        // The user's loans of one status, a page at a time.
        server.on("loan/my", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONArray page = new JSONArray();
            int skip = (Math.max(request.data().optInt("page", 1), 1) - 1) * PAGE;
            for (JSONObject loan : each(list(server.store(), "userLoans"))) {
                if (request.user.getString("userId").equals(loan.optString("userId"))
                        && loan.optInt("status") == request.data().optInt("status") && skip-- <= 0 && page.length() < PAGE) {
                    JSONObject row = raising(loan).put("applyDate", millis(loan.getString("applyDate")));
                    page.put(loan.has("approveTime") ? row.put("approveTime", millis(loan.getString("approveTime"))) : row);
                }
            }
            return StandInServer.ok(page);
        });

        server.on("loan/raiseFunds/detail", request -> {
            JSONObject loan = request.user == null ? null : usersLoan(server.store(), request.user, request.data().optString("userLoanId"));
            return loan == null ? StandInServer.reply("4100", "没有数据") : StandInServer.ok(raising(loan));
        });

        // A loan's contract: 0 in review (raising), 1 passed (repaying), 3 finished.
        server.on("loan/contractPlan", request -> {
            JSONObject loan = request.user == null ? null : usersLoan(server.store(), request.user, request.data().optString("loansid"));
            if (loan == null) {
                return StandInServer.reply("4100", "没有数据");
            }
            int status = loan.optInt("status");
            // The repayments run a month apart from the approval (from the application while raising).
            LocalDate start = LocalDate.parse(loan.optString("approveTime", loan.getString("applyDate")));
            LocalDate end = start.plusMonths(loan.optInt("period"));
            JSONObject contract = new JSONObject()
                    .put("title", loan.optString("title"))
                    .put("money", loan.optString("loanMoney"))
                    .put("applyDate", millis(loan.getString("applyDate")))
                    .put("status", status == RAISING ? "0" : status == REPAYING ? "1" : "3")
                    .put("period", loan.optInt("period"))
                    .put("payAmount", monthly(loan))
                    .put("payEnddate", millis(end.toString()))
                    .put("enddate", end.toString())
                    .put("contractUrl", server.baseUrl() + "/img/protocol/xsjkxy.html");
            if (loan.has("approveTime")) {
                contract.put("approveTime", millis(loan.getString("approveTime")));
            }
            return StandInServer.ok(contract);
        });

        // The repayment plan: one period a month from the approval, paid as its bill is.
        server.on("loan/refundPlan", request -> {
            JSONObject loan = request.user == null ? null : usersLoan(server.store(), request.user, request.data().optString("loansid"));
            if (loan == null || !loan.has("approveTime")) {
                return StandInServer.reply("4100", "没有数据");
            }
            JSONArray plan = new JSONArray();
            LocalDate approved = LocalDate.parse(loan.getString("approveTime"));
            double principal = Double.parseDouble(loan.getString("loanMoney"));
            int periods = loan.optInt("period");
            for (int i = 1; i <= periods; i++) {
                JSONObject bill = null;
                for (JSONObject b : each(server.store().optJSONArray("bills"))) {
                    if (loan.getString("userLoanId").equals(b.optString("loanId")) && b.optInt("period") == i) {
                        bill = b;
                    }
                }
                LocalDate due = approved.plusMonths(i);
                plan.put(new JSONObject()
                        .put("currentPeriod", i)
                        .put("loansId", loan.getString("userLoanId"))
                        .put("payDate", millis(due.toString()))
                        .put("payAmount", monthly(loan))
                        .put("returnPrincipal", String.format("%.2f", principal / periods))
                        .put("interest", String.format("%.2f", principal * loan.optDouble("rate") / 12))
                        .put("leftAmount", String.format("%.2f", principal / periods * (periods - i)))
                        .put("payStatus", bill != null && bill.optBoolean("paid") ? 1 : 0)
                        .put("isOverdue", bill != null && !bill.optBoolean("paid") && due.isBefore(LocalDate.now()) ? "1" : "0"));
            }
            return StandInServer.ok(plan);
        });

        // The bills of the user's repaying loans: 0 due, 1 paid, 2 overdue, with the days left.
        server.on("loan/currentBill", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONArray bills = new JSONArray();
            LocalDate today = LocalDate.now();
            for (JSONObject bill : each(server.store().optJSONArray("bills"))) {
                if (!request.user.getString("userId").equals(bill.optString("userId"))) {
                    continue;
                }
                LocalDate due = LocalDate.parse(bill.getString("dueDate"));
                JSONObject loan = find(list(server.store(), "userLoans"), "userLoanId", bill.optString("loanId"));
                bills.put(new JSONObject()
                        .put("id", bill.getString("billId"))
                        .put("name", (loan == null ? "账单" : loan.optString("title")) + " 第" + bill.optInt("period", 1) + "期")
                        .put("money", String.format("%.2f", bill.getDouble("accountBill")))
                        .put("repayDate", millis(bill.getString("dueDate")))
                        .put("days", ChronoUnit.DAYS.between(today, due))
                        .put("status", bill.optBoolean("paid") ? 1 : due.isBefore(today) ? 2 : 0));
            }
            return StandInServer.ok(bills);
        });

        // What a repayment comes to: the overdue bills ("y"), the next bill ("t") or one bill ("1").
        server.on("loan/refund/info", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONArray bills = refunded(server.store(), request.user, request.data());
            double money = 0;
            for (JSONObject bill : each(bills)) {
                money += bill.getDouble("accountBill");
            }
            return StandInServer.ok(new JSONObject().put("money", String.format("%.2f", money)));
        });

        // Repays those bills from the balance, on the pay password.
        server.on("loan/refund", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject refused = checkPayPassword(user, request.data());
            if (refused != null) {
                return refused;
            }
            JSONArray bills = refunded(server.store(), user, request.data());
            double money = 0;
            for (JSONObject bill : each(bills)) {
                money += bill.getDouble("accountBill");
            }
            if (bills.length() == 0) {
                return StandInServer.reply("4100", "没有待还的账单");
            }
            double balance = Double.parseDouble(user.optString("accountBalance", "0"));
            if (balance < money) {
                return StandInServer.reply(StandInServer.ERROR, "账户余额不足");
            }
            for (JSONObject bill : each(bills)) {
                bill.put("paid", true);
            }
            user.put("accountBalance", String.format("%.2f", balance - money));
            WalletApi.record(server, user, WalletApi.REPAY, 2, money, "账户余额");
            return StandInServer.ok("true");
        });
    }

    /** The user's unpaid bills a repayment covers. */
    private static JSONArray refunded(JSONObject store, JSONObject user, JSONObject data) throws JSONException {
        JSONArray covered = new JSONArray();
        JSONObject next = null;
        LocalDate today = LocalDate.now();
        for (JSONObject bill : each(store.optJSONArray("bills"))) {
            if (!user.getString("userId").equals(bill.optString("userId")) || bill.optBoolean("paid")) {
                continue;
            }
            LocalDate due = LocalDate.parse(bill.getString("dueDate"));
            switch (data.optString("refundType")) {
                case "y":
                    if (due.isBefore(today)) {
                        covered.put(bill);
                    }
                    break;
                case "t":
                    if (!due.isBefore(today) && (next == null || due.isBefore(LocalDate.parse(next.getString("dueDate"))))) {
                        next = bill;
                    }
                    break;
                default:
                    if (bill.getString("billId").equals(data.optString("id"))) {
                        covered.put(bill);
                    }
            }
        }
        return next == null ? covered : covered.put(next);
    }

    /** Null when the pay password matches; the refusal otherwise. */
    static JSONObject checkPayPassword(JSONObject user, JSONObject data) throws JSONException {
        if (!user.has("payPwd")) {
            return StandInServer.reply(StandInServer.ERROR, "请先设置支付密码");
        }
        return user.getString("payPwd").equals(data.optString("payPwd")) ? null
                : StandInServer.reply(StandInServer.ERROR, "支付密码错误");
    }

    /** A loan package, or a course as an instalment offer. */
    private static JSONObject offer(JSONObject store, String id) throws JSONException {
        JSONObject pack = find(store.getJSONArray("loanPacks"), "loanPackId", id);
        return pack != null ? pack : find(store.getJSONArray("courses"), "id", id);
    }

    private static JSONObject usersLoan(JSONObject store, JSONObject user, String id) throws JSONException {
        JSONObject loan = find(list(store, "userLoans"), "userLoanId", id);
        return loan != null && user.getString("userId").equals(loan.optString("userId")) ? loan : null;
    }

    /** A loan with its raising progress: the share raised, the days left and its investors. */
    private static JSONObject raising(JSONObject loan) throws JSONException {
        double target = Double.parseDouble(loan.getString("loanMoney"));
        double raised = Double.parseDouble(loan.optString("raiseMoney", "0"));
        JSONObject copy = new JSONObject(loan.toString())
                .put("schedule", String.valueOf(target == 0 ? 0 : raised / target))
                .put("leftDay", leftDays(loan));
        return copy.put("loanFinanceList", list(copy, "bidders"));
    }

    /** The days a loan still raises money (none once its raising ends). */
    static long leftDays(JSONObject loan) {
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(loan.optString("raiseEnd", LocalDate.now().toString()))));
    }

    /** The monthly payment: the principal's share plus a month's interest on the whole loan. */
    private static String monthly(JSONObject loan) throws JSONException {
        double money = Double.parseDouble(loan.getString("loanMoney"));
        return String.format("%.2f", money / loan.optInt("period") + loan.optDouble("rate") / 12 * money);
    }

    /** A day as the app's lists take it: milliseconds at its start. */

    static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject object : each(array)) {
            if (value != null && value.equals(object.optString(key))) {
                return object;
            }
        }
        return null;
    }
}
