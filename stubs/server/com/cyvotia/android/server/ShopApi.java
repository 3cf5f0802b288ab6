/* Part of the stand-in for the app's server (see StandInServer): discovery (activities, each tap
 * counted), the shop (its banners with their goods and HTML, categories, the goods, the user's
 * store), the user's endorsements, the shop's pages (the mall, a store, a category, a goods) and the
 * site's plain pages (agreements, guides, what the ads link to). */
package com.cyvotia.android.server;

import static com.cyvotia.android.server.HomeApi.each;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopApi {

    private static final int PAGE = 10;

    private ShopApi() {
    }

    static void register(StandInServer server) {
        // The discovery activities, 10 a page.
        server.on("find/list", request -> {
            List<JSONObject> activities = new ArrayList<>();
            for (JSONObject activity : each(server.store().getJSONArray("activities"))) {
                activities.add(HomeApi.absolute(server, activity, "url", "marker", "href"));
            }
            return StandInServer.ok(new JSONObject().put("activity", page(activities, request.data().optInt("pageNo", 1))));
        });

        // Opens an activity: one more view, and the page to show.
        server.on("find/activity/detail", request -> {
            JSONObject activity = LoanApi.find(server.store().getJSONArray("activities"), "id", request.data().optString("pvId"));
            if (activity == null) {
                return StandInServer.reply("4100", "活动不存在");
            }
            activity.put("pv", String.valueOf(Integer.parseInt(activity.getString("pv")) + 1));
            return StandInServer.ok(server.baseUrl() + activity.getString("href"));
        });

        // The shop: its banners, the featured goods, and the user's own store with three goods to show.
        server.on("shop/info", request -> {
            JSONObject shop = server.store().getJSONObject("shop");
            JSONArray banners = new JSONArray();
            for (JSONObject banner : each(shop.getJSONArray("banners"))) {
                banners.put(new JSONObject().put("id", banner.getString("id")).put("image", server.baseUrl() + banner.getString("image"))
                        .put("title", banner.getString("title")).put("subTitle", banner.getString("subTitle")));
            }
            JSONObject user = server.findUser("userId", request.data().optString("userid"));
            JSONObject data = new JSONObject().put("jxzBannerlist", banners).put("jxzShop", goods(server, shop.getJSONArray("featured")))
                    .put("recommendShop", goods(server, shop.getJSONArray("featured")));
            if (user != null) {
                data.put("shopName", user.optString("userNickName") + "的小店").put("pigid", "S" + user.getString("userId"))
                        .put("shoplogo", user.optString("avatar")).put("attention", "0");
            }
            return StandInServer.ok(data);
        });

        // A banner: its goods, and its page as base64 HTML.
        server.on("shop/banner", request -> {
            JSONObject banner = LoanApi.find(server.store().getJSONObject("shop").getJSONArray("banners"), "id", request.data().optString("bannerid"));
            if (banner == null) {
                return StandInServer.reply("4100", "活动不存在");
            }
            String content = Base64.getEncoder().encodeToString(banner.getString("content").getBytes(StandardCharsets.UTF_8));
            return StandInServer.ok(new JSONObject().put("jxzShop", goods(server, banner.getJSONArray("goods")))
                    .put("jxzBanner", new JSONObject().put("title", banner.getString("title")).put("subTitle", banner.getString("subTitle"))
                            .put("image", server.baseUrl() + banner.getString("image")).put("content", content)));
        });

        // The goods categories.
        server.on("/wap/api/index_category.php", request -> {
            JSONArray categories = new JSONArray();
            for (JSONObject category : each(server.store().getJSONObject("shop").getJSONArray("categories"))) {
                categories.put(HomeApi.absolute(server, category, "cat_pic"));
            }
            return new JSONObject().put("err_code", 0).put("err_msg", new JSONObject().put("category", categories));
        });

        // The user's endorsements (by the userId the page link carries): sales, balance and the goods, 10 a page.
        server.on("/wap/api/my_drp.php", request -> {
            JSONObject endorsement = server.store().getJSONObject("endorsements").optJSONObject(String.valueOf(request.query.get("userId")));
            if (endorsement == null) {
                return new JSONObject().put("err_code", 1).put("err_msg", "您还没有代言商品");
            }
            List<JSONObject> products = new ArrayList<>();
            for (JSONObject goods : each(goods(server, endorsement.getJSONArray("products")))) {
                products.add(new JSONObject().put("name", goods.getString("title")).put("image", goods.getString("imUrl"))
                        .put("drp_level_1_price", goods.getString("price")).put("drp_level_1_cost_price", goods.getString("costPrice"))
                        .put("product_id", goods.getString("id")).put("drp_seller_qty", goods.getString("sumRepresent")));
            }
            int page = Integer.parseInt(request.query.getOrDefault("pn", "1"));
            return new JSONObject().put("err_code", 0).put("err_msg", new JSONObject().put("sales", endorsement.getString("sales"))
                    .put("balance", endorsement.getString("balance")).put("fx_product", page(products, page)));
        });

        // The shop's pages: the mall (its goods open through the app's bridge), a store, a category, a goods.
        server.page("/wap/mall.php", request -> {
            StringBuilder links = new StringBuilder();
            for (JSONObject goods : each(server.store().getJSONArray("goods"))) {
                links.append("<p><a href=\"javascript:myObj.startFunction('").append(goodsUrl(server, goods))
                        .append("')\">").append(goods.getString("title")).append("</a></p>");
            }
            return html("商城", links.toString());
        });
        server.page("/wap/home.php", request -> html("小店", "<p>" + request.query.get("id") + "</p>"));
        server.page("/wap/api/listofgoods.php", request -> {
            StringBuilder links = new StringBuilder();
            for (JSONObject goods : each(server.store().getJSONArray("goods"))) {
                if (goods.getString("catId").equals(request.query.get("cat_id"))) {
                    links.append("<p><a href=\"").append(goodsUrl(server, goods)).append("\">").append(goods.getString("title")).append("</a></p>");
                }
            }
            return html("分类商品", links.toString());
        });
        server.page("/wap/good.php", request -> {
            JSONObject goods = LoanApi.find(server.store().getJSONArray("goods"), "id", request.query.get("id"));
            return goods == null ? new String[] {"404", null, "<html><head><title>商品不存在</title></head></html>"}
                    : html(goods.getString("title"), "<p>￥" + goods.getString("price") + "</p>");
        });

        // The site's plain pages: each of the seed's table, its title and one line.
        for (Iterator<String> paths = server.store().optJSONObject("pages").keys(); paths.hasNext(); ) {
            String path = paths.next();
            server.page(path, request -> {
                JSONArray page = server.store().getJSONObject("pages").getJSONArray(path);
                return html(page.getString(0), "<p>" + page.getString(1) + "</p>");
            });
        }
    }

    /** The goods of these ids as the shop lists show them. */
    private static JSONArray goods(StandInServer server, JSONArray ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject goods = LoanApi.find(server.store().getJSONArray("goods"), "id", ids.getString(i));
            list.put(new JSONObject().put("id", goods.getString("id")).put("title", goods.getString("title"))
                    .put("price", goods.getString("price")).put("costPrice", goods.getString("costPrice"))
                    .put("returnMoney", goods.getString("returnMoney")).put("sumRepresent", goods.getString("sumRepresent"))
                    .put("numNper", goods.getString("numNper")).put("imUrl", server.baseUrl() + goods.getString("image"))
                    .put("hfUrl", goodsUrl(server, goods)));
        }
        return list;
    }

    private static String goodsUrl(StandInServer server, JSONObject goods) throws JSONException {
        return server.baseUrl() + "/wap/good.php?id=" + goods.getString("id");
    }

    private static String[] html(String title, String body) {
        return new String[] {"200", null, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>"};
    }

    private static JSONArray page(List<JSONObject> all, int page) {
        return HomeApi.page(all, page, PAGE);
    }
}
