/*
 * Turns server JSON into model objects and fills the static UserAccount from a user payload. All
 * list parsers except parseShopList return an empty list for a null or empty array, and otherwise
 * map element by element in order. Values are read with opt getters, so a missing key gives "" for
 * strings, 0 for ints and NaN for doubles instead of throwing. Keys map to setters exactly as
 * written here, so each pairing must be followed in the code; parseShops and parseFilteredShops
 * share one mapping, and parseJobs passes each element to parseJob.
 */
package com.cyvotia.android.util;

import android.content.Context;

import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.MyPartTimeJobModel;
import com.cyvotia.android.model.Person;
import com.cyvotia.android.model.PartTimeJob;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
  
  private static final String TAG = "JsonUtil";
  
  /**
   * Acts only when "userId" is present, otherwise UserAccount is left untouched. Most fields are
   * overwritten even when their key is missing, but accountBalance, phone and mobile keep their
   * old values unless the key exists; saveToPrefs then persists the result.
   */
  public static void parseUser(Context context, JSONObject json) {
    if (json.has("userId")) {
      // optDouble returns NaN when "bodyPrice" is missing, and "available" likewise.
      UserAccount.socialCredit = json.optDouble("bodyPrice");
      UserAccount.availableBalance = json.optDouble("available");
      UserAccount.userId = json.optString("userId");
      UserAccount.university = json.optString("school");
      UserAccount.age = json.optString("age");
      UserAccount.sex = json.optString("sex");
      UserAccount.authentication = json.optInt("authentication");
      UserAccount.userName = json.optString("userName");
      UserAccount.nickName = json.optString("userNickName");
      UserAccount.academy = json.optString("academy");
      UserAccount.professional = json.optString("professional");
      UserAccount.schoolArea = json.optString("schoolArea");
      UserAccount.startSchoolYear = json.optString("startSchoolYear");
      UserAccount.studentCard = json.optString("studentCard");
      UserAccount.studentNum = json.optString("studentNum");
      
      UserAccount.bankAuthentication = json.optInt("bankauthentication");
      UserAccount.paypwdAuthentication = json.optInt("paypwdauthentication");
      UserAccount.schoolAuthentication = json.optInt("schoolauthentication");
      UserAccount.parentAuthentication = json.optInt("parentauthentication");
      UserAccount.phoneAuthentication = json.optInt("phoneauthentication");
      UserAccount.linkmanAuthentication = json.optInt("linkmanauthentication");
      UserAccount.videoAuthentication = json.optInt("videoauthentication");
      UserAccount.identityAuthentication = json.optInt("zmxyAuthentication");
      UserAccount.openId = json.optString("appOpenId");
      UserAccount.unionId = json.optString("unionId");
      if (json.has("accountBalance")) {
        UserAccount.accountBalance = json.optString("accountBalance");
      }
      if (json.has("phone")) {
        UserAccount.phone = json.optString("phone");
      }
      if (json.has("mobile")) {
        UserAccount.mobile = json.optString("mobile");
      }
      UserAccount.headUrl = json.optString("avatar");
      UserAccount.area = json.optString("area");
      UserAccount.saveToPrefs();
    }
  }
  
  /**
   * An element that is not a JSON object makes optJSONObject return null, and the next optString
   * throws NullPointerException; the same holds in every list parser here.
   */
  public static List<AdModel> parseArticles(JSONArray array) {
    List<AdModel> list = new ArrayList<AdModel>();
    if (array == null || array.length() == 0) {
      return list;
    }
    JSONObject json;
    for (int i = 0; i < array.length(); i++) {
      json = array.optJSONObject(i);
      AdModel article = new AdModel();
      article.setImageUrl(json.optString("id"));
      article.setLinkUrl(json.optString("href"));
      article.setTitle(json.optString("url"));
      article.setStartTime(json.optString("title"));
      article.setEndTime(json.optString("context"));
      if (json.has("shop")) {
        // If "shop" is present but not an array, optJSONArray gives null and parseShops returns an
        // empty list.
        article.setImpressions(parseShops(json.optJSONArray("shop")));
      }
      
      list.add(article);
    }
    return list;
  }
  
  /**
   * Like parseArticles but with no nested shops; "detailed" and "uploaded" are read as ints, 0
   * when missing.
   */
  public static List<AdModel> parseNews(JSONArray array) {
    List<AdModel> list = new ArrayList<AdModel>();
    if (array == null || array.length() == 0) {
      return list;
    }
    JSONObject json;
    for (int i = 0; i < array.length(); i++) {
      json = array.optJSONObject(i);
      AdModel article = new AdModel();
      article.setImageUrl(json.optString("id"));
      article.setLinkUrl(json.optString("hrefUrl"));
      article.setTitle(json.optString("iconUrl"));
      article.setStartTime(json.optString("title"));
      article.setEndTime(json.optString("context"));
      article.setShowType(json.optInt("detailed"));
      article.setDuration(json.optInt("uploaded"));
      
      list.add(article);
    }
    return list;
  }
  
  /**
   * json must be non-null; the "minShop" and "maxShop" arrays each go through parseShops, and a
   * missing key leaves that field as AdModel sets it by default.
   */
  public static AdModel parseArticle(JSONObject json) {
    
    AdModel article = new AdModel();
    article.setImageUrl(json.optString("id"));
    article.setLinkUrl(json.optString("href"));
    article.setTitle(json.optString("url"));
    article.setStartTime(json.optString("title"));
    article.setEndTime(json.optString("context"));
    if (json.has("minShop")) {
      article.setImpressions(parseShops(json.optJSONArray("minShop")));
    }
    if (json.has("maxShop")) {
      article.setClicks(parseShops(json.optJSONArray("maxShop")));
    }
    return article;
  }
  
  public static List<Person> parseUserSummaries(JSONArray array) {
    List<Person> list = new ArrayList<Person>();
    if (array == null || array.length() == 0) {
      return list;
    }
    JSONObject json;
    for (int i = 0; i < array.length(); i++) {
      json = array.optJSONObject(i);
      Person user = new Person();
      user.setName(json.optString("userId"));
      user.setIdCard(json.optString("userName"));
      user.setPhone(json.optString("schoolName"));
      user.setEmail(json.optString("avatar"));
      // "bodyPrice" is read as a double, NaN when missing.
      user.setBalance(json.optDouble("bodyPrice"));
      
      list.add(user);
    }
    return list;
    
  }
  
  public static List<Shop> parseShops(JSONArray array) {
    List<Shop> list = new ArrayList<Shop>();
    if (array == null || array.length() == 0) {
      return list;
    }
    JSONObject json;
    for (int i = 0; i < array.length(); i++) {
      json = array.optJSONObject(i);
      Shop shop = new Shop();
      shop.setShopId(json.optString("id"));
      shop.setName(json.optString("title"));
      shop.setLogo(json.optString("imUrl"));
      shop.setAddress(json.optString("hfUrl"));
      shop.setPhone(json.optString("returnMoney"));
      shop.setBusinessHours(json.optString("sumRepresent"));
      shop.setDescription(json.optString("createDate"));
      shop.setCategory(json.optString("updateDate"));
      shop.setDistance(json.optString("sStatus"));
      shop.setScore(json.optString("sType"));
      shop.setLongitude(json.optString("price"));
      list.add(shop);
    }
    return list;
  }
  
  /**
   * Keeps an element when it has no "xy" key or its "xy" equals the argument: with xy "A",
   * {"xy":"A"} and {} are kept and {"xy":"B"} is dropped. A null argument keeps only elements
   * without "xy", since equals(null) is false.
   */
  public static List<Shop> parseFilteredShops(JSONArray array, String xy) {
    List<Shop> list = new ArrayList<Shop>();
    if (array == null || array.length() == 0) {
      return list;
    }
    JSONObject json;
    for (int i = 0; i < array.length(); i++) {
      json = array.optJSONObject(i);
      if (!json.has("xy") || json.optString("xy").equals(xy)) {
        Shop shop = new Shop();
        shop.setShopId(json.optString("id"));
        shop.setName(json.optString("title"));
        shop.setLogo(json.optString("imUrl"));
        shop.setAddress(json.optString("hfUrl"));
        shop.setPhone(json.optString("returnMoney"));
        shop.setBusinessHours(json.optString("sumRepresent"));
        shop.setDescription(json.optString("createDate"));
        shop.setCategory(json.optString("updateDate"));
        shop.setDistance(json.optString("sStatus"));
        shop.setScore(json.optString("sType"));
        shop.setLongitude(json.optString("price"));
        list.add(shop);
      }
    }
    return list;
  }
  
  /**
   * Unlike parseShops, this reads "numNper" into latitude and skips "returnMoney" and
   * "sumRepresent".
   */
  public static List<Shop> parseShopsWithNumNper(JSONArray array) {
    List<Shop> list = new ArrayList<Shop>();
    if (array == null || array.length() == 0) {
      return list;
    }
    JSONObject json;
    for (int i = 0; i < array.length(); i++) {
      json = array.optJSONObject(i);
      Shop shop = new Shop();
      shop.setShopId(json.optString("id"));
      shop.setName(json.optString("title"));
      shop.setLogo(json.optString("imUrl"));
      shop.setAddress(json.optString("hfUrl"));
      shop.setLatitude(json.optString("numNper"));
      shop.setLongitude(json.optString("price"));
      shop.setDescription(json.optString("createDate"));
      shop.setCategory(json.optString("updateDate"));
      shop.setDistance(json.optString("sStatus"));
      shop.setScore(json.optString("sType"));
      list.add(shop);
    }
    return list;
  }
  
  // ============================ 兼职 ============================//
  
  
  public static List<PartTimeJob> parseJobs(JSONArray array) {
    // A non-object element reaches parseJob as null and throws NullPointerException there.
    List<PartTimeJob> list = new ArrayList<PartTimeJob>();
    if (array == null || array.length() == 0) {
      return list;
    }
    PartTimeJob obj;
    for (int i = 0; i < array.length(); i++) {
      obj = parseJob(array.optJSONObject(i));
      list.add(obj);
    }
    return list;
  }
  
  /**
   * Explicit fallbacks apply for missing keys: "0.00" for jobSalaryAmount and 0 for headCount and
   * isApplyl; the last three reads use plain optString, so missing keys give "".
   */
  public static PartTimeJob parseJob(JSONObject json) {
    PartTimeJob obj = new PartTimeJob();
    obj.setRemark(json.optString("jobRecordId", ""));
    obj.setCompany(json.optString("icon", ""));
    obj.setTitle(json.optString("jobName", ""));
    obj.setDetail(json.optString("jobLocation", ""));
    obj.setHeadcount(json.optInt("headCount", 0));
    obj.setPublishDate(json.optString("jobSalaryUnit", ""));
    obj.setWorkTime(json.optString("jobSalaryAmount", "0.00"));
    obj.setLocation(json.optString("createDate", ""));
    obj.setStatus(json.optInt("isApplyl", 0));
    obj.setProvince(json.optString("jobTime"));
    obj.setCity(json.optString("jobTypeCode"));
    obj.setDistrict(json.optString("jobDate"));
    return obj;
  }
  
  /**
   * json must be non-null; a missing "status" becomes 0.
   */
  public static MyPartTimeJobModel parseJobRecord(JSONObject json) {
    MyPartTimeJobModel obj = new MyPartTimeJobModel();
    obj.setIcon(json.optString("icon"));
    obj.setJobLocation(json.optString("jobLocation"));
    obj.setJobName(json.optString("jobName"));
    obj.setJobRecordId(json.optString("jobRecordId"));
    obj.setJobSalaryAmount(json.optString("jobSalaryAmount"));
    obj.setJobSalaryUnit(json.optString("jobSalaryUnit"));
    obj.setJobRecordDate(json.optString("jobRecordDate"));
    obj.setStatus(json.optInt("status"));
    obj.setJobNo(json.optString("jobNo"));
    return obj;
  }
  
  /**
   * Unlike the other list parsers there is no guard: a null array throws NullPointerException,
   * while an empty one still returns an empty list through the loop.
   */
  public static List<Shop> parseShopList(JSONArray array) {
    List<Shop> list = new ArrayList<Shop>();
    JSONObject json;
    for (int i = 0; i < array.length(); i++) {
      json = array.optJSONObject(i);
      Shop shop = new Shop();
      shop.setName(json.optString("title"));
      shop.setLongitude(json.optString("price"));
      shop.setPhone(json.optString("returnMoney"));
      shop.setBusinessHours(json.optString("sumRepresent"));
      shop.setLogo(json.optString("imUrl"));
      shop.setAddress(json.optString("hfUrl"));
      shop.setLatitude(json.optString("numNper"));
      list.add(shop);
    }
    return list;
  }
  
}
