/* Part of the stand-in for the app's server (see StandInServer): the finance side, i.e. its home
 * (ads, the fixed-term product, the students' loans open to investors while they raise money, and
 * the platform's totals),
 * buying (the new-user product with a coupon, the fixed-term product, one loan, or a one-key bid
 * spread over the loans that match), help-study teams, and the investor's assets, investments,
 * repayment plans, the loans an investment funds and its daily income. */
package com.cyvotia.android.server;

import static com.cyvotia.android.server.HomeApi.each;
import static com.cyvotia.android.server.HomeApi.millis;
import static com.cyvotia.android.server.HomeApi.page;
import static com.cyvotia.android.server.WalletApi.amount;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FinanceApi {

    /** Investment kinds (orderType): the fixed-term product, one loan, the new-user product, a one-key bid. */
    private static final int SURELY = 0;
    private static final int SCATTERED = 1;
    private static final int NEW_HAND = 2;
    private static final int ONE_KEY = 3;
    /** Investment status: bidding (the loan is still raising), earning. */
    private static final int BIDDING = 0;
    private static final int EARNING = 1;
    /** A loan as the finance side shows its status: still raising money, raised. */
    private static final String RAISING = "3";
    private static final String RAISED = "4";
    private static final int ONE_KEY_MINIMUM = 100;

    private FinanceApi() {
    }

    static void register(StandInServer server) {
        // The home's banner and its new-user picture.
        server.on("finance/ads", request -> {
            JSONObject ads = finance(server).getJSONObject("ads");
            JSONObject shown = new JSONObject();
            for (String key : new String[] {"ads_top", "activitys"}) {
                JSONArray list = new JSONArray();
                for (JSONObject ad : each(ads.getJSONArray(key))) {
                    list.put(HomeApi.absolute(server, ad, "url", "href"));
                }
                shown.put(key, list);
            }
            return StandInServer.ok(new JSONObject().put("ads", shown));
        });

        // The fixed-term product, the loans open to investors and the platform's totals.
        server.on("finance/products", request -> {
            JSONObject finance = finance(server);
            JSONObject surely = finance.getJSONObject("surely");
            JSONArray standards = new JSONArray();
            for (JSONObject loan : matching(server, new JSONObject())) {
                standards.put(loan(server, loan));
            }
            return StandInServer.ok(new JSONObject().put("productPacks", new JSONObject(surely.toString())
                            .put("isSoldOut", amount(surely.getString("residueBalance")) > 0 ? "0" : "1"))
                    .put("standards", standards).put("helps", String.valueOf(finance.getInt("helps")))
                    .put("amounts", finance.getString("amounts")));
        });

        // The new-user product as the user would buy it: with the coupon asked for, or the first usable one.
        server.on("product/detail", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject product = finance(server).getJSONObject("newHand");
            JSONObject coupon = coupon(server, user, product, request.data().optString("couponId"));
            return StandInServer.ok(new JSONObject().put("buyStatus", coupon == null ? 0 : 1)
                    .put("accountBalance", String.format("%.2f", WalletApi.balance(user)))
                    .put("n_yieldRate", product.getString("yieldRate")).put("n_termDay", product.getString("termDay"))
                    .put("n_imgUrl", server.baseUrl() + product.getString("imgUrl"))
                    .put("couponName", coupon == null ? "暂无可用券" : coupon.getString("name"))
                    .put("couponId", coupon == null ? "" : coupon.getString("code"))
                    .put("n_needPay", product.getString("needPay")).put("productId", product.getString("productId"))
                    .put("n_title", product.getString("title")));
        });

        // The fixed-term product as the help-study teams buy it.
        server.on("product/surely/detail", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject surely = finance(server).getJSONObject("surely");
            JSONArray bonds = new JSONArray();
            for (JSONObject loan : matching(server, new JSONObject())) {
                bonds.put(loan(server, loan));
            }
            return StandInServer.ok(new JSONObject().put("productId", surely.getString("id"))
                    .put("startBid", surely.getString("startBid")).put("period", surely.getInt("periods"))
                    .put("yieldRate", surely.getString("yieldRate")).put("productBalance", surely.getString("residueBalance"))
                    .put("accountBalance", String.format("%.2f", WalletApi.balance(user))).put("bondNum", bonds.length())
                    .put("bonds", bonds));
        });

        // One loan as an investor would buy into it.
        server.on("product/info", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject loan = standard(server, request.data().optString("productId"));
            if (loan == null) {
                return StandInServer.reply("4100", "该项目不存在");
            }
            return StandInServer.ok(new JSONObject().put("productBalance", String.format("%.2f", left(loan)))
                    .put("accountBalance", String.format("%.2f", WalletApi.balance(user))).put("type", "1"));
        });

        // Buys from the balance, on the pay password: the new-user product (its price, with a coupon),
        // the fixed-term product or one loan. Answers the investment's number as productId, with the
        // loans it funds.
        server.on("product/buy", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject data = request.data();
            JSONObject refused = LoanApi.checkPayPassword(user, data);
            if (refused != null) {
                return refused;
            }
            double money = amount(data.optString("money"));
            if (money > WalletApi.balance(user)) {
                return StandInServer.reply(StandInServer.ERROR, "账户余额不足");
            }
            JSONObject bought = buy(server, user, data, money);
            if (bought.has("code")) {
                return bought;
            }
            WalletApi.spend(server, user, money, "账户余额");
            return StandInServer.ok(bought);
        });

        // What a paid Alipay or WeChat order bought.
        server.on("pay/result", request -> {
            JSONObject user = request.user;
            JSONObject order = user == null ? null : WalletApi.pending(server, user, request.body.optString("data"));
            if (order == null) {
                return StandInServer.reply("4100", "订单不存在");
            }
            JSONObject bought = buy(server, user, order.getJSONObject("product"), order.getDouble("money"));
            if (bought.has("code")) {
                return bought;
            }
            order.put("status", "paid");
            WalletApi.record(server, user, WalletApi.INVEST, 2, order.getDouble("money"), "alipay".equals(order.getString("kind")) ? "支付宝" : "微信");
            return StandInServer.ok(bought);
        });

        // What a one-key bid of this term and rate can still buy: the loans left to raise that match.
        server.on("invest/standard", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            double left = 0;
            for (JSONObject loan : matching(server, request.data())) {
                left += left(loan);
            }
            return StandInServer.ok(new JSONObject().put("productBalance", String.format("%.2f", left))
                    .put("accountBalance", String.format("%.2f", WalletApi.balance(user))));
        });

        // A loan: the student, the loan, who invested and the interest rules.
        server.on("invest/scattered/detail", request -> {
            JSONObject loan = standard(server, request.data().optString("loanId"));
            if (loan == null) {
                return StandInServer.reply("4100", "该项目不存在");
            }
            JSONArray bidders = new JSONArray();
            for (JSONObject bidder : each(loan.optJSONArray("bidders"))) {
                bidders.put(HomeApi.absolute(server, bidder, "avatar"));
            }
            return StandInServer.ok(new JSONObject().put("basicInfo", loan(server, loan)).put("bidder", bidders)
                    .put("interestRule", finance(server).getString("interestRule")));
        });

        // A loan's investors, newest first, 8 a page (none: no list).
        server.on("invest/scattered/investors", request -> {
            JSONObject loan = standard(server, request.data().optString("loanId"));
            List<JSONObject> bidders = new ArrayList<>();
            for (JSONObject bidder : each(loan == null ? null : loan.optJSONArray("bidders"))) {
                bidders.add(0, HomeApi.absolute(server, bidder, "avatar"));
            }
            JSONArray page = page(bidders, request.data().optInt("page", 1), 8);
            return StandInServer.ok(page.length() == 0 ? new JSONObject() : new JSONObject().put("finances", page));
        });

        // The teams, 10 a page.
        server.on("helpGroup/list", request -> {
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject group : each(server.store().getJSONArray("helpGroups"))) {
                groups.add(group(server, group));
            }
            return StandInServer.ok(page(groups, request.data().optInt("pageNo", 1), 10));
        });

        // A team, whether the user is in it or in any, and its members' records.
        server.on("helpGroup/detail", request -> {
            JSONObject group = LoanApi.find(server.store().getJSONArray("helpGroups"), "groupId", request.data().optString("groupId"));
            if (group == null) {
                return StandInServer.reply("4100", "该助学团不存在");
            }
            String mine = request.user == null ? "" : request.user.optString("helpGroupId");
            return StandInServer.ok(group(server, group).put("isInOne", mine.isEmpty() ? 0 : 1)
                    .put("inFlag", mine.equals(group.getString("groupId")) ? 1 : 0)
                    .put("helpRecords", views(server, group.getJSONArray("records"), "userAvatar")));
        });

        // Joins a team, one per user: the team's gift coupon comes with it.
        server.on("helpGroup/join", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject group = LoanApi.find(server.store().getJSONArray("helpGroups"), "groupId", request.data().optString("groupId"));
            if (group == null) {
                return StandInServer.reply("4100", "该助学团不存在");
            }
            if (!user.optString("helpGroupId").isEmpty()) {
                return StandInServer.reply(StandInServer.ERROR, "每个用户只允许加入一个助学团");
            }
            user.put("helpGroupId", group.getString("groupId"));
            group.put("userNum", group.getInt("userNum") + 1);
            group.getJSONArray("records").put(new JSONObject().put("userId", user.getString("userId"))
                    .put("userName", user.optString("userNickName")).put("userAvatar", user.optString("avatar"))
                    .put("helpNum", 0).put("money", "0.00"));
            JSONObject coupon = MessageApi.give(server, user, group.getJSONObject("gift"));
            return StandInServer.ok(new JSONObject().put("name", coupon.getString("name")).put("par", MessageApi.par(coupon))
                    .put("expireDate", millis(coupon.getString("expireDate")))
                    .put("productId", coupon.getString("productId")).put("code", coupon.getString("code")));
        });

        // A team's records, 10 a page (none: no list).
        server.on("helpGroup/records", request -> {
            JSONObject group = LoanApi.find(server.store().getJSONArray("helpGroups"), "groupId", request.data().optString("groupId"));
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : each(group == null ? null : group.getJSONArray("records"))) {
                records.add(HomeApi.absolute(server, record, "userAvatar"));
            }
            JSONArray page = page(records, request.data().optInt("page", 1), 10);
            return StandInServer.ok(page.length() == 0 ? JSONObject.NULL : page);
        });

        // The finance My page: the total assets, the income so far and the balance.
        server.on("account/summary", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject assets = assets(server, user);
            return StandInServer.ok(new JSONObject().put("total", assets.getString("total"))
                    .put("accumulatedBenefit", assets.getString("inInterest")).put("accountBalance", assets.getString("accountBalance")));
        });

        // The assets: the balance, the principal invested, the interest earned and what withdrawals hold.
        server.on("account/totalAssets", request -> request.user == null ? AccountApi.expired() : StandInServer.ok(assets(server, request.user)));

        // The user's investments of a status, 20 a page (none: no list).
        server.on("invest/my", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject investment : investments(server, user)) {
                if (investment.getInt("status") == request.data().optInt("status")) {
                    mine.add(0, new JSONObject().put("orderId", investment.getString("orderId")).put("orderNo", investment.getString("orderId"))
                            .put("orderType", investment.getInt("orderType")).put("productId", investment.getString("productId"))
                            .put("money", investment.getString("money")).put("payAmount", investment.getString("money"))
                            .put("createTime", investment.getLong("createTime")).put("status", investment.getInt("status"))
                            .put("aidPerson", aided(server, investment)));
                }
            }
            JSONArray page = page(mine, request.data().optInt("page", 1), 20);
            return StandInServer.ok(page.length() == 0 ? new JSONObject() : new JSONObject().put("investments", page));
        });

        // One investment.
        server.on("invest/detail", request -> {
            JSONObject investment = investment(server, request.user, request.data().optString("orderId"));
            if (investment == null) {
                return StandInServer.reply("4100", "没有数据");
            }
            return StandInServer.ok(new JSONObject().put("money", investment.getString("money"))
                    .put("income", String.format("%.2f", earned(investment, LocalDate.now().minusDays(1))))
                    .put("yieldRate", investment.getString("yieldRate")).put("createTime", investment.getLong("createTime"))
                    .put("period", investment.getString("period")).put("helpNum", investment.getJSONArray("bonds").length())
                    .put("repayApproach", investment.getString("repayApproach"))
                    .put("contractUrl", server.baseUrl() + "/h5/contract.html?orderId=" + investment.getString("orderId")));
        });

        // An investment's repayments: the interest each month and the principal at the end (one
        // repayment at the end for the new-user product's days).
        server.on("invest/repaymentPlan", request -> {
            JSONObject investment = investment(server, request.user, request.data().optString("orderId"));
            if (investment == null) {
                return StandInServer.reply("4100", "没有数据");
            }
            JSONArray plan = new JSONArray();
            LocalDate start = start(investment);
            double money = amount(investment.getString("money"));
            double rate = amount(investment.getString("yieldRate")) / 100;
            boolean days = investment.getInt("orderType") == NEW_HAND;
            int periods = days ? 1 : Integer.parseInt(investment.getString("period"));
            for (int i = 1; i <= periods && start != null; i++) {
                LocalDate date = days ? end(investment) : start.plusMonths(i);
                double interest = days ? money * rate * Integer.parseInt(investment.getString("period")) / 365 : money * rate / 12;
                double principal = i == periods ? money : 0;
                plan.put(new JSONObject().put("repaymentTime", date.toString()).put("periods", i)
                        .put("repaymentDate", millis(date.toString()))
                        .put("principalMonth", String.format("%.2f", principal)).put("accrualMounth", String.format("%.2f", interest))
                        .put("repaymentMoney", String.format("%.2f", principal + interest)).put("isRepayment", date.isAfter(LocalDate.now()) ? 0 : 1));
            }
            return StandInServer.ok(plan);
        });

        // The loans an investment funds, 10 a page.
        server.on("invest/bonds", request -> {
            JSONObject investment = LoanApi.find(server.store().getJSONArray("investments"), "orderId", request.data().optString("orderId"));
            List<JSONObject> loans = new ArrayList<>();
            for (int i = 0; investment != null && i < investment.getJSONArray("bonds").length(); i++) {
                loans.add(loan(server, standard(server, investment.getJSONArray("bonds").getString(i))));
            }
            return StandInServer.ok(page(loans, request.data().optInt("page", 1), 10));
        });

        // The income earned each day up to yesterday, newest first, with the total and yesterday's.
        server.on("income/list", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            LocalDate yesterday = LocalDate.now().minusDays(1);
            LocalDate first = yesterday.plusDays(1);
            for (JSONObject investment : investments(server, user)) {
                first = start(investment) != null && start(investment).plusDays(1).isBefore(first) ? start(investment).plusDays(1) : first;
            }
            List<JSONObject> days = new ArrayList<>();
            double total = 0;
            double last = 0;
            for (LocalDate day = yesterday; !day.isBefore(first); day = day.minusDays(1)) {
                double sum = 0;
                for (JSONObject investment : investments(server, user)) {
                    sum += incomeOn(investment, day);
                }
                total += sum;
                last = day.equals(yesterday) ? sum : last;
                if (sum > 0) {
                    days.add(new JSONObject().put("createDate", millis(day.toString())).put("daySumIncome", String.format("%.2f", sum)));
                }
            }
            return StandInServer.ok(new JSONObject().put("totalIncome", String.format("%.2f", total))
                    .put("yesterdayIncome", String.format("%.2f", last))
                    .put("incomes", page(days, request.data().optInt("page", 1), request.data().optInt("pageSize", 15))));
        });

        // One day's income (its total under yesterdayIncome, as the screen reads it), per investment.
        server.on("income/detail", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            String date = request.data().optString("createDate");
            LocalDate day = LocalDate.parse(date);
            JSONArray incomes = new JSONArray();
            double sum = 0;
            for (JSONObject investment : investments(server, user)) {
                double income = incomeOn(investment, day);
                if (income > 0) {
                    sum += income;
                    incomes.put(new JSONObject().put("createDate", investment.getLong("createTime"))
                            .put("income", String.format("%.2f", income)).put("orderType", investment.getInt("orderType"))
                            .put("bondUserName", aided(server, investment)));
                }
            }
            return StandInServer.ok(new JSONObject().put("createDate", date).put("yesterdayIncome", String.format("%.2f", sum))
                    .put("incomes", incomes));
        });
    }

    /**
     * Buys what the order names, once its money is paid: a one-key bid (period, yieldRate) or a
     * product by id. Answers the investment, or a refusal (with a code) that changed nothing.
     */
    static JSONObject buy(StandInServer server, JSONObject user, JSONObject data, double money) throws JSONException {
        JSONObject finance = finance(server);
        JSONObject surely = finance.getJSONObject("surely");
        JSONObject newHand = finance.getJSONObject("newHand");
        String productId = data.optString("productId");
        JSONObject investment = new JSONObject().put("money", String.format("%.2f", money)).put("productId", productId);
        List<JSONObject> funded = new ArrayList<>();
        if (!data.has("productId")) {
            if (money < ONE_KEY_MINIMUM) {
                return StandInServer.reply(StandInServer.ERROR, "投资金额不能小于" + ONE_KEY_MINIMUM + "元");
            }
            double left = money;
            List<JSONObject> loans = matching(server, data);
            double available = 0;
            for (JSONObject loan : loans) {
                available += left(loan);
            }
            if (money > available) {
                return StandInServer.reply(StandInServer.ERROR, "超出剩余金额");
            }
            for (JSONObject loan : loans) {
                double share = Math.min(left, left(loan));
                if (share > 0) {
                    invest(server, user, loan, share);
                    funded.add(loan);
                    left -= share;
                }
            }
            investment.put("orderType", ONE_KEY).put("productId", funded.get(0).getString("userLoanId"))
                    .put("yieldRate", rate(funded.get(0)))
                    .put("period", funded.get(0).getString("period")).put("repayApproach", funded.get(0).getString("repayApproach"));
        } else if (productId.equals(newHand.getString("productId"))) {
            JSONObject coupon = coupon(server, user, newHand, data.optString("couponId"));
            if (coupon == null) {
                return StandInServer.reply(StandInServer.ERROR, "没有券");
            }
            if (money < amount(newHand.getString("needPay"))) {
                return StandInServer.reply(StandInServer.ERROR, "金额不足" + newHand.getString("needPay") + "元");
            }
            coupon.put("status", 1);
            funded.addAll(matching(server, new JSONObject()));
            investment.put("orderType", NEW_HAND).put("period", newHand.getString("termDay")).put("repayApproach", "到期还本付息")
                    .put("yieldRate", String.valueOf(amount(newHand.getString("yieldRate")) + amount(coupon.getString("money"))));
        } else if (productId.equals(surely.getString("id"))) {
            if (money < amount(surely.getString("startBid"))) {
                return StandInServer.reply(StandInServer.ERROR, "投资金额不能小于起投金额" + surely.getString("startBid") + "元");
            }
            if (money > amount(surely.getString("residueBalance"))) {
                return StandInServer.reply(StandInServer.ERROR, "超出剩余金额");
            }
            surely.put("residueBalance", String.format("%.2f", amount(surely.getString("residueBalance")) - money));
            funded.addAll(matching(server, new JSONObject()));
            investment.put("orderType", SURELY).put("period", surely.getString("periods")).put("yieldRate", surely.getString("yieldRate"))
                    .put("repayApproach", surely.getString("context"));
        } else {
            JSONObject loan = standard(server, productId);
            if (loan == null || loan.optInt("status") != LoanApi.RAISING) {
                return StandInServer.reply("4100", "该项目不存在");
            }
            if (money < 1) {
                return StandInServer.reply(StandInServer.ERROR, "金额不能小于1元");
            }
            if (money > left(loan)) {
                return StandInServer.reply(StandInServer.ERROR, "超出剩余金额");
            }
            invest(server, user, loan, money);
            funded.add(loan);
            investment.put("orderType", SCATTERED).put("period", loan.getString("period")).put("yieldRate", rate(loan))
                    .put("repayApproach", loan.getString("repayApproach"));
        }
        JSONArray investments = server.store().getJSONArray("investments");
        JSONArray bonds = new JSONArray();
        boolean raised = true;
        for (JSONObject loan : funded) {
            bonds.put(loan.getString("userLoanId"));
            raised &= loan.optInt("status") != LoanApi.RAISING;
        }
        boolean earning = investment.getInt("orderType") == SURELY || investment.getInt("orderType") == NEW_HAND || raised;
        String orderId = "O" + (100 + investments.length());
        investments.put(investment.put("orderId", orderId).put("userId", user.getString("userId")).put("bonds", bonds)
                .put("createTime", System.currentTimeMillis()).put("status", earning ? EARNING : BIDDING)
                .put("startDate", earning ? LocalDate.now().toString() : ""));
        finance.put("helps", finance.getInt("helps") + bonds.length())
                .put("amounts", String.format("%.2f", amount(finance.getString("amounts")) + money));
        JSONObject group = LoanApi.find(server.store().getJSONArray("helpGroups"), "groupId", user.optString("helpGroupId"));
        if (group != null) {
            group.put("helpNum", group.getInt("helpNum") + bonds.length()).put("orderNum", group.getInt("orderNum") + 1)
                    .put("money", String.format("%.2f", amount(group.getString("money")) + money));
            JSONObject record = LoanApi.find(group.getJSONArray("records"), "userId", user.getString("userId"));
            record.put("helpNum", record.getInt("helpNum") + bonds.length()).put("money", String.format("%.2f", amount(record.getString("money")) + money));
        }
        JSONArray shown = new JSONArray();
        for (JSONObject loan : funded) {
            shown.put(loan(server, loan));
        }
        return new JSONObject().put("productId", orderId).put("helpNum", bonds.length()).put("bonds", shown);
    }

    /** Puts money into a student's loan: it is raised by that much and one more person, the investor is listed, and a loan fully raised is made. */
    private static void invest(StandInServer server, JSONObject user, JSONObject loan, double money) throws JSONException {
        loan.put("raiseMoney", String.format("%.2f", amount(loan.optString("raiseMoney")) + money)).put("peopleNum", loan.optInt("peopleNum") + 1);
        String phone = user.optString("phone");
        HomeApi.list(loan, "bidders").put(new JSONObject().put("userName", user.optString("userNickName"))
                .put("mobile", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone)
                .put("province", user.optString("area")).put("raiseMoney", String.format("%.2f", money))
                .put("avatar", user.optString("avatar")).put("createTime", String.valueOf(System.currentTimeMillis())));
        if (left(loan) <= 0) {
            raised(server, loan);
        }
    }

    /**
     * A loan that raises no more (fully raised, or changed into what was raised) is made: it is
     * repaid from today, and the investments whose loans all stopped raising start earning.
     */
    static void raised(StandInServer server, JSONObject loan) throws JSONException {
        loan.put("status", LoanApi.REPAYING).put("approveTime", LocalDate.now().toString());
        for (JSONObject investment : each(server.store().getJSONArray("investments"))) {
            if (investment.getInt("status") == BIDDING) {
                boolean raised = true;
                for (int i = 0; i < investment.getJSONArray("bonds").length(); i++) {
                    raised &= standard(server, investment.getJSONArray("bonds").getString(i)).optInt("status") != LoanApi.RAISING;
                }
                if (raised) {
                    investment.put("status", EARNING).put("startDate", LocalDate.now().toString());
                }
            }
        }
    }

    /** The assets: balance, principal invested, interest earned to yesterday, withdrawals held, and their total. */
    private static JSONObject assets(StandInServer server, JSONObject user) throws JSONException {
        double principal = 0;
        double interest = 0;
        for (JSONObject investment : investments(server, user)) {
            principal += investment.getInt("status") <= EARNING ? amount(investment.getString("money")) : 0;
            interest += earned(investment, LocalDate.now().minusDays(1));
        }
        double frozen = 0;
        for (JSONObject trade : each(server.store().optJSONArray("trades"))) {
            if (user.getString("userId").equals(trade.optString("userId")) && trade.getInt("type") == WalletApi.WITHDRAW && trade.getInt("status") < 2) {
                frozen += amount(trade.getString("money"));
            }
        }
        double balance = WalletApi.balance(user);
        return new JSONObject().put("total", String.format("%.2f", balance + principal + interest + frozen))
                .put("accountBalance", String.format("%.2f", balance)).put("votingPrincipal", String.format("%.2f", principal))
                .put("inInterest", String.format("%.2f", interest)).put("freezingAmount", String.format("%.2f", frozen));
    }

    /** The first day an investment earns on, or null while its loans raise money. */
    private static LocalDate start(JSONObject investment) {
        String start = investment.optString("startDate");
        return start.isEmpty() ? null : LocalDate.parse(start);
    }

    private static LocalDate end(JSONObject investment) throws JSONException {
        int period = Integer.parseInt(investment.getString("period"));
        return investment.getInt("orderType") == NEW_HAND ? start(investment).plusDays(period) : start(investment).plusMonths(period);
    }

    /** What an investment earns on a day: its yearly rate's share, from the day after it starts to its end. */
    private static double incomeOn(JSONObject investment, LocalDate day) throws JSONException {
        LocalDate start = start(investment);
        if (start == null || !day.isAfter(start) || day.isAfter(end(investment))) {
            return 0;
        }
        return amount(investment.getString("money")) * amount(investment.getString("yieldRate")) / 100 / 365;
    }

    private static double earned(JSONObject investment, LocalDate upTo) throws JSONException {
        LocalDate start = start(investment);
        if (start == null) {
            return 0;
        }
        LocalDate last = upTo.isAfter(end(investment)) ? end(investment) : upTo;
        return Math.max(0, ChronoUnit.DAYS.between(start, last)) * incomeOn(investment, start.plusDays(1));
    }

    /** The students an investment helps, by name. */
    private static String aided(StandInServer server, JSONObject investment) throws JSONException {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < investment.getJSONArray("bonds").length(); i++) {
            JSONObject loan = standard(server, investment.getJSONArray("bonds").getString(i));
            names.append(i == 0 ? "" : "、").append(server.findUser("userId", loan.getString("userId")).optString("userName"));
        }
        return names.toString();
    }

    /** The raising loans of this term and rate (either blank: any). */
    private static List<JSONObject> matching(StandInServer server, JSONObject data) throws JSONException {
        List<JSONObject> loans = new ArrayList<>();
        String period = data.optString("period");
        String rate = data.optString("yieldRate");
        for (JSONObject loan : each(HomeApi.list(server.store(), "userLoans"))) {
            if (loan.optInt("status") == LoanApi.RAISING && (period.isEmpty() || period.equals(loan.getString("period")))
                    && (rate.isEmpty() || amount(rate) == amount(rate(loan)))) {
                loans.add(loan);
            }
        }
        return loans;
    }

    /** The user's usable coupon for a product: the one asked for, else the first. */
    private static JSONObject coupon(StandInServer server, JSONObject user, JSONObject product, String code) throws JSONException {
        JSONObject first = null;
        for (JSONObject coupon : each(server.store().optJSONArray("coupons"))) {
            if (user.getString("userId").equals(coupon.optString("userId")) && coupon.optInt("status") == 0
                    && product.getString("productId").equals(coupon.optString("productId"))) {
                if (coupon.getString("code").equals(code)) {
                    return coupon;
                }
                first = first == null ? coupon : first;
            }
        }
        return first;
    }

    /**
     * A student's loan as the finance lists show it: the student's names, school and level, the
     * yearly rate, its pictures absolute, what is left to raise and how far it is raised.
     */
    private static JSONObject loan(StandInServer server, JSONObject loan) throws JSONException {
        JSONObject shown = HomeApi.absolute(server, loan, "videoPicUrl");
        JSONObject student = server.findUser("userId", loan.getString("userId"));
        shown.remove("bidders");
        shown.remove("userId");
        for (String key : new String[] {"scorePics", "awardPics"}) {
            JSONArray pictures = new JSONArray();
            for (int i = 0; loan.has(key) && i < loan.getJSONArray(key).length(); i++) {
                pictures.put(server.baseUrl() + loan.getJSONArray(key).getString(i));
            }
            shown.put(key, pictures);
        }
        double total = amount(loan.getString("loanMoney"));
        return shown.put("loanId", loan.getString("userLoanId")).put("loanName", loan.optString("title"))
                .put("userName", student.optString("userName")).put("userNickName", student.optString("userNickName"))
                .put("avatar", student.optString("avatar")).put("schoolName", student.optString("school"))
                .put("major", student.optString("professional")).put("levelName", HomeApi.levelName(server.store(), student.optInt("creditScore")))
                .put("interestRate", rate(loan)).put("status", loan.optInt("status") == LoanApi.RAISING ? RAISING : RAISED)
                .put("leftMoney", String.format("%.2f", left(loan))).put("leftDay", String.valueOf(LoanApi.leftDays(loan)))
                .put("schedule", String.format("%.2f", total == 0 ? 0 : (total - left(loan)) / total));
    }

    /** What is left to raise of a loan. */
    private static double left(JSONObject loan) throws JSONException {
        return amount(loan.getString("loanMoney")) - amount(loan.optString("raiseMoney"));
    }

    /** A loan's yearly rate in percent ("10" for 0.10). */
    private static String rate(JSONObject loan) {
        return BigDecimal.valueOf(loan.optDouble("rate")).movePointRight(2).stripTrailingZeros().toPlainString();
    }

    private static JSONArray views(StandInServer server, JSONArray items, String picture) throws JSONException {
        JSONArray shown = new JSONArray();
        for (JSONObject item : each(items)) {
            shown.put(HomeApi.absolute(server, item, picture));
        }
        return shown;
    }

    private static JSONObject group(StandInServer server, JSONObject group) throws JSONException {
        JSONObject shown = HomeApi.absolute(server, group, "groupAvatar");
        shown.remove("records");
        shown.remove("gift");
        return shown;
    }

    private static List<JSONObject> investments(StandInServer server, JSONObject user) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject investment : each(server.store().getJSONArray("investments"))) {
            if (user.getString("userId").equals(investment.getString("userId"))) {
                mine.add(investment);
            }
        }
        return mine;
    }

    private static JSONObject investment(StandInServer server, JSONObject user, String orderId) throws JSONException {
        JSONObject investment = LoanApi.find(server.store().getJSONArray("investments"), "orderId", orderId);
        return user == null || investment == null || !user.getString("userId").equals(investment.getString("userId")) ? null : investment;
    }

    /** A student's loan. */
    private static JSONObject standard(StandInServer server, String loanId) throws JSONException {
        return LoanApi.find(HomeApi.list(server.store(), "userLoans"), "userLoanId", loanId);
    }

    private static JSONObject finance(StandInServer server) throws JSONException {
        return server.store().getJSONObject("finance");
    }

}
