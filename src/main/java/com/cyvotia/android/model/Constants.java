/*
 * Builds every server address the app calls as a public static final string, all joined onto one
 * base that a system property can replace at start-up. BASE comes from a method call, so none of
 * these fields is a compile-time constant. They are computed once, top to bottom, when the class
 * is first used, and callers read the field at run time rather than an inlined copy. Several
 * fields are aliases that hold the very same string as another field.
 */
package com.cyvotia.android.model;

/**
 * 服务器地址常量类. Every server address is built on BASE, read once from the system property
 * "api.base" when this class loads (default: the address the app names).
 */
public class Constants {

	/**
	 * Trailing slashes are stripped so the join below puts exactly one slash before the path: a
	 * base of "x/" or "x//" becomes "x", and API becomes "x/zxyp_api/". A property set after this
	 * class has loaded is never seen, because the value is fixed in the static initializer.
	 */
	public static final String BASE = System.getProperty("api.base", "http://203.0.113.10").replaceAll("/+$", "");
	/**
	 * Ends in a slash, so every path below is appended without a leading one; for example,
	 * LOGIN_URL is BASE + "/zxyp_api/user/login".
	 */
	public static final String API = BASE + "/zxyp_api/";

	// 用户
	public static final String LOGIN_URL = API + "user/login";
	/**
	 * Names in this class mix upper case and camel case (weixinLoginUrl, loginWayUrl), so a search
	 * by naming pattern misses some; search by path instead.
	 */
	public static final String PHONE_LOGIN_URL = API + "user/login/by/phone";
	public static final String weixinLoginUrl = API + "user/login/by/weixin";
	public static final String loginWayUrl = API + "user/login/way";
	public static final String LOGOUT_URL = API + "user/logout";
	public static final String REGISTER = API + "user/register";
	public static final String UPDATE_PASSWORD = API + "user/password/update";
	public static final String SET_PAY_PASSWORD = API + "user/payPassword/set";
	public static final String USER_INFO_URL = API + "user/info";
	public static final String API_USER_INFO = API + "user/info/update";
	public static final String MODIFY_NICK_NAME = API + "user/nickName/update";
	public static final String API_FEEDBACK = API + "user/feedback";
	public static final String F = API + "user/my";
	public static final String API_CREDIT_LEVEL = API + "user/credit/level";
	public static final String DEVICE_LIST_URL = API + "user/device/list";
	public static final String APP_VERSION_URL = API + "app/version";
	public static final String HOME_DATA_URL = API + "home/data";

	// 短信验证码
	public static final String IDENTIFY_CODE_URL = API + "identifyCode/send";
	/**
	 * The next four fields copy IDENTIFY_CODE_URL and hold the same string object under other
	 * names. Changing that path changes all of them. An alias must stay below the field it copies,
	 * or the compiler rejects the forward reference.
	 */
	public static final String IDENTIFY_CODE = IDENTIFY_CODE_URL;
	public static final String SEND_IDENTIFY_CODE = IDENTIFY_CODE_URL;
	public static final String SEND_IDENTIFY_CODE_URL = IDENTIFY_CODE_URL;
	public static final String SEND_AUTH_CODE_URL = IDENTIFY_CODE_URL;
	/**
	 * The check has its own path, and CHECK_IDENTIFY_CODE below aliases this check address, not
	 * the send one.
	 */
	public static final String CHECK_IDENTIFY_CODE_URL = API + "identifyCode/check";
	public static final String CHECK_IDENTIFY_CODE = CHECK_IDENTIFY_CODE_URL;

	// 认证
	public static final String apiUrl = API + "auth/overview";
	public static final String AUTH_STATUS_URL = API + "auth/status";
	public static final String REAL_NAME_ATTESTATION = API + "auth/realName";
	public static final String GET_PASSED_INFO = API + "auth/passedInfo";
	public static final String QUERY_PASSED_INFO = GET_PASSED_INFO;
	public static final String SUBMIT_SCHOOL_ROLL = API + "auth/schoolRoll";
	public static final String SUBMIT_LINKMAN = API + "auth/linkman";
	public static final String USER_AUTH_URL = API + "auth/userAuth/list";
	/**
	 * The two upload addresses sit under upload/ rather than auth/, although they are grouped with
	 * the auth addresses.
	 */
	public static final String UPLOAD_IMAGE_URL = API + "upload/image";
	public static final String UPLOAD_VIDEO_FILE_URL = API + "upload/video";
	public static final String FTP_ACCOUNT_URL = API + "auth/video/ftpAccount";
	public static final String SUBMIT_VIDEO_PATH_URL = API + "auth/video/path";
	public static final String OPEN_SCHOOL_FRIEND_URL = API + "auth/schoolFriend/open";
	public static final String SCHOOL_FRIEND_INFO_URL = API + "auth/schoolFriend/info";
	public static final String RECEIVE_SCHOOL_FRIEND_AUTH_URL = API + "auth/schoolFriend/receive";
	public static final String SCHOOL_FRIEND_LIST_URL = API + "auth/schoolFriend/list";
	public static final String bL = API + "auth/schoolFriend/detail";
	public static final String bO = API + "auth/schoolFriend/answer";
	public static final String ZHIMA_NAME_AUTH_URL = API + "auth/zhima/name";
	public static final String ZHIMA_CREDIT_AUTH_URL = API + "auth/zhima/credit";

	// 贷款
	public static final String USER_LOAN_URL = API + "loan/userLoan";
	/**
	 * USER_LOAN and USER_LOAN_URL are one address, so a path change is made on USER_LOAN_URL only.
	 */
	public static final String USER_LOAN = USER_LOAN_URL;
	public static final String TRAIN_DETAIL = API + "loan/train/detail";
	public static final String TRAIN_LIST = API + "loan/train/list";
	public static final String API_SUBMIT_LOAN = API + "loan/submit";
	public static final String API_CHANGE_LOAN = API + "loan/change";
	public static final String CONTRACT_PLAN_URL = API + "loan/contractPlan";
	public static final String MY_LOAN_URL = API + "loan/my";
	public static final String RAISE_FUNDS_DETAIL = API + "loan/raiseFunds/detail";
	public static final String REFUND_PLAN_URL = API + "loan/refundPlan";
	public static final String CURRENT_BILL_URL = API + "loan/currentBill";
	public static final String REFUND_INFO_URL = API + "loan/refund/info";
	public static final String REFUND_URL = API + "loan/refund";

	// 兼职
	public static final String at = API + "job/ads";
	public static final String JOB_LIST_URL = API + "job/list";
	public static final String JOB_DETAIL = API + "job/detail";
	public static final String COLLECT = API + "job/collect";
	public static final String UNCOLLECT = API + "job/uncollect";
	public static final String APPLY = API + "job/apply";
	public static final String COMPANY_DETAIL = API + "job/company/detail";
	public static final String API_COMPANY_JOB_LIST = API + "job/company/jobs";
	public static final String MY_PART_TIME_URL = API + "job/my";
	public static final String JOB_ALTER = API + "job/alter";
	public static final String JOB_SIGNED_STATE = API + "job/signedState";
	public static final String APPLY_TEAM_LEADER_URL = API + "job/teamLeader/apply";
	public static final String MY_JOB_DETAIL_URL = API + "job/my/detail";
	public static final String MY_COLLECTION_URL = API + "job/collections";
	public static final String JOB_SIGNED_URL = API + "job/signed";

	// 消息
	public static final String MESSAGE_OVERVIEW = API + "message/overview";
	public static final String MESSAGE_LIST = API + "message/list";
	public static final String MESSAGE_DETAIL = API + "message/detail";
	public static final String DEAL_DETAIL_URL = API + "message/deal/detail";
	public static final String MESSAGE_DELETE = API + "message/delete";
	/**
	 * DELETE_MESSAGE is an alias, and both names give "message/delete".
	 */
	public static final String DELETE_MESSAGE = MESSAGE_DELETE;

	// 签到、优惠券
	public static final String SIGN_IN_INFO_URL = API + "sign/info";
	/**
	 * Each sign-in and coupon address here has an alias holding the same string, except
	 * couponRecordUrl, which has none.
	 */
	public static final String SIGN_IN_INFO = SIGN_IN_INFO_URL;
	public static final String SIGN_IN_SUBMIT_URL = API + "sign/submit";
	public static final String SIGN_IN_SUBMIT = SIGN_IN_SUBMIT_URL;
	public static final String EXCHANGE_COUPON_URL = API + "coupon/exchange";
	public static final String COUPON_EXCHANGE = EXCHANGE_COUPON_URL;
	public static final String USER_COUPON_URL = API + "coupon/list";
	public static final String userCouponUrl = USER_COUPON_URL;
	public static final String couponRecordUrl = API + "coupon/record";

	// 账户、银行卡
	public static final String ACCOUNT_INFO_URL = API + "account/info";
	/**
	 * Account addresses use account/ and card addresses use bank/; WITHDRAW is listed after the
	 * bank ones but still uses account/.
	 */
	public static final String ACCOUNT_SUMMARY_URL = API + "account/summary";
	public static final String TOTAL_ASSETS = API + "account/totalAssets";
	public static final String CASH_FLOW_DETAIL = API + "account/cashFlow/detail";
	public static final String CASH_FLOW_LIST = API + "account/cashFlow/list";
	public static final String DEFAULT_BANK_CARD_URL = API + "bank/defaultCard";
	/**
	 * Both DEFAULT_BANK_CARD and DEFAULT_BANK alias DEFAULT_BANK_CARD_URL, so three names give one
	 * address.
	 */
	public static final String DEFAULT_BANK_CARD = DEFAULT_BANK_CARD_URL;
	public static final String DEFAULT_BANK = DEFAULT_BANK_CARD_URL;
	public static final String TRADE_ID = API + "bank/tradeId";
	public static final String BIND_BANK_CARD = API + "bank/bind";
	public static final String BANK_CARD_LIST = API + "bank/list";
	public static final String WITHDRAW = API + "account/withdraw";

	// 支付
	public static final String BANK_PAY = API + "pay/bank";
	/**
	 * Every payment route shares the pay/ prefix, and CANCEL_ORDER nests under ORDER_PAY's path.
	 */
	public static final String RECHARGE_STATUS_URL = API + "pay/recharge/status";
	public static final String PRODUCT_PAY = API + "pay/product";
	public static final String YIELD_PRODUCT_PAY = API + "pay/yieldProduct";
	public static final String ORDER_PAY = API + "pay/order";
	public static final String CANCEL_ORDER = API + "pay/order/cancel";
	public static final String PAY_RESULT = API + "pay/result";
	public static final String AMOUNT_ALIPAY = API + "pay/alipay";
	public static final String AMOUNT_WECHAT_PAY = API + "pay/wechat";
	public static final String LIAN_PAY = API + "pay/lian";

	// 理财
	public static final String ADS_URL = API + "finance/ads";
	public static final String PRODUCT_INFO_URL = API + "finance/products";
	/**
	 * Under this heading only ADS_URL and PRODUCT_INFO_URL use finance/; the product, helpGroup,
	 * invest and income addresses each have their own prefix. BUY_PRODUCT_API aliases BUY_PRODUCT.
	 */
	public static final String PRODUCT_DETAIL = API + "product/detail";
	public static final String SURELY_DETAIL = API + "product/surely/detail";
	public static final String PRODUCT_INFO_API = API + "product/info";
	public static final String BUY_PRODUCT = API + "product/buy";
	public static final String BUY_PRODUCT_API = BUY_PRODUCT;
	public static final String API_HELP_STU_GROUP_LIST = API + "helpGroup/list";
	public static final String HELP_STU_GROUP_DETAIL = API + "helpGroup/detail";
	public static final String JOIN_HELP_GROUP = API + "helpGroup/join";
	public static final String HELP_GROUP_RECORDS = API + "helpGroup/records";
	public static final String MY_INVESTMENT_URL = API + "invest/my";
	public static final String INVESTMENT_DETAIL = API + "invest/detail";
	public static final String REPAYMENT_PLAN = API + "invest/repaymentPlan";
	public static final String API_INDEX_STANDARD = API + "invest/standard";
	public static final String API_BOND_LIST = API + "invest/bonds";
	public static final String PP_SCATTERED_DETAIL_API = API + "invest/scattered/detail";
	public static final String PP_INVEST_LIST_API = API + "invest/scattered/investors";
	public static final String INCOME_LIST = API + "income/list";
	public static final String INCOME_DETAIL = API + "income/detail";

	// 发现、店铺
	public static final String API_FIND_LIST = API + "find/list";
	/**
	 * The find/ and shop/ addresses close the list. A new address may go anywhere below API, since
	 * it only needs API to be set first.
	 */
	public static final String API_ACTIVITY_DETAIL = API + "find/activity/detail";
	public static final String API_SHOP_INFO = API + "shop/info";
	public static final String SHOP_BANNER = API + "shop/banner";
}
