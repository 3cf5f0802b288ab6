/*
 * Collects a student's school-roll details and posts them as one JSON request: a school reached
 * through a province search, an admission year, an education level, an identity type with its
 * number, and a device location. onCreate builds the option lists. initView then uses the "status"
 * extra either to start location and permission handling or to show the finished-approval view,
 * and initData loads previously passed info when status is 3. Both network replies pass through
 * requestCallback, which routes them by request code. Each input change ends in
 * refreshSubmitButton. The inherited isLoading flag decides which result code the back handlers
 * report.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import okhttp3.Request;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.b.a.b_2;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.cyvotia.android.R;
import com.cyvotia.android.callback.LoadStateListener;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.model.City;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.widge.MyWheelView;
import com.cyvotia.android.widge.RRTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版学校认证界面
 */
public class SchoolRollNewActivity extends AttestationBaseActivity implements AMapLocationListener, LoadStateListener {
	private static final String TAG = "SchoolRollActivity";

	//提交
	private RRTextView confirmButton;

	/**
	 * Held so the popup builders can inflate their layouts from this activity.
	 */
	private Context context;

	/**
	 * The one popup currently shown; each show*Popup method replaces it, and its cancel and
	 * confirm handlers dismiss whatever is stored here when they are clicked.
	 */
	private PopupWindow popupWindow;
	private MyWheelView wheelView;
	/**
	 * Filled newest first, so index 0 is the current year; that entry is the default wheel choice
	 * and the fixed year for new students.
	 */
	private List<String> yearList;
	private List<String> educationList;//学历列表

	/**
	 * Used with startActivityForResult for the two-step school choice: the province result opens
	 * the school search, and the school result fills the school fields.
	 */
	private static final int REQUEST_SELECT_PROVINCE = 110;
	private static final int REQUEST_SELECT_SCHOOL = 100;
	/**
	 * Passed to HttpRequest and echoed back to requestCallback.onSuccess, which uses them to
	 * choose the response handler; the two values must stay distinct.
	 */
	private static final int REQUEST_SUBMIT = 0;
	private static final int REQUEST_LOAD = 1;

	private City province;
	/**
	 * Sent with the submit body; set from the school search result or from loaded info, where it
	 * defaults to 0 when absent.
	 */
	private int schoolId;//学校的ID编码
	private int provinceCode;

	private EditText identityInput;

	private String schoolName;//学校名称

	/**
	 * The original* fields are filled only by handleStudentInfo. refreshSubmitButton compares the
	 * on-screen text with them, and before any load they are null, so that comparison never
	 * matches.
	 */
	private String originalSchoolName;//原学校名称
	private String originalAdmissionYear;//原入学年份
	private String admissionYear;//入学年份
	/**
	 * "1" for a new student and "0" for an enrolled one, sent as "newFlag"; it stays null until
	 * the identity popup is confirmed or info is loaded.
	 */
	private String studentType;
	private String originalEducation;//原学历
	private String education;//学历
	/**
	 * Set only by a successful location fix; while it is empty, submit stays disabled.
	 */
	private String detailAddress;
	/**
	 * Built as longitude, a comma, then latitude from the same fix as detailAddress.
	 */
	private String longitudeAndLatitude;
	private String originalMajor;//原学号

	//选项控件
	private TextView schoolText;
	private TextView entranceTimeText;
	private TextView educationText;

	private ImageView arrowImage;
	private TextView identityNameText;
	private ArrayList<String> identityTypes;//认证身份种类列表
	private String identityType;
	private String originalIdentityType;

	private TextView locationText;
	private b_2 locationHelper;

	/**
	 * Requested on start when status is 0 or 3, and again whenever the location text is clicked.
	 */
	protected String[] PERMISSIONS = new String[]{
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.READ_PHONE_STATE"};

	private final int REQUEST_CODE = 1433;

	//区分是在什么地方点击了学校认证
	private int type = -1;
	/**
	 * Holds the loaded "newFlag" value; it keeps "-1" until a load succeeds.
	 */
	private String newFlag = "-1";//1、新生 0、在校生
	/**
	 * Mirrors the identity number field through the TextWatcher and is sent as "major".
	 */
	private String major = "";
	/**
	 * Becomes 1 only after a successful load reply; the identity popup uses it to decide how to
	 * restore the admission year.
	 */
	private int hasLoadedInfo = 0;//0、未加载 1、已加载
	/**
	 * The last year picked on the wheel or the loaded original year; empty means none was chosen.
	 */
	private String admissionYearSelected = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_roll_new);
		context = this;
		yearList = new ArrayList<>();
		// The loop runs inclusively, so for current year Y the list holds eleven entries: Y, Y-1,
		// …, Y-10.
		int currentYear = DateUtils.getCurrentYear();
		int minYear = currentYear - 10;
		for (int i = currentYear; i >= minYear; i--) {
			yearList.add("" + i);
		}
		educationList = new ArrayList<>();
		// The list order is the wheel order, and index 0 is the value preselected each time the
		// popup opens.
		educationList.add("专科");
		educationList.add("本科");
		educationList.add("研究生");
		educationList.add("博士");
		identityTypes = new ArrayList<>();
		identityTypes.add("新生");
		identityTypes.add("在校生");
		// initView must run first, because initData attaches a watcher to identityInput, which
		// initView binds.
		initView();
		initData();
	}

	@Override
	public void initView() {
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isLoading is set once a submit starts and cleared if it fails, so leaving through
				// the title bar after a submit reports 128 instead of 120.
				if (isLoading) {//是否处于刚完成认证即刻加载的状态
					setResult(128);
				} else {
					setResult(120);
				}
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		setTitleText("学籍认证");

		this.identityInput = (EditText) findViewById(R.id.editText_identity);
		locationText = (TextView) findViewById(R.id.location_tv);
		locationText.setOnClickListener(this);
		identityNameText = (TextView) findViewById(R.id.editText_identity_name);
		identityNameText.setOnClickListener(this);
		arrowImage = (ImageView) findViewById(R.id.image);

		this.schoolText = (TextView) findViewById(R.id.editText_school_name);
		this.schoolText.setOnClickListener(this);
		this.entranceTimeText = (TextView) findViewById(R.id.editText_entrance_time);
		this.educationText = (TextView) findViewById(R.id.editText_education);


		this.confirmButton = (RRTextView) findViewById(R.id.but_confirm);
		this.confirmButton.setOnClickListener(this);
		this.entranceTimeText.setOnClickListener(this);
		this.educationText.setOnClickListener(this);

		// Reads status with default 0; initData later overwrites it from the same extra with
		// default -1.
		if (getIntent() != null) {
			status = getIntent().getIntExtra("status", 0);
			raisedPrice = getIntent().getExtras().getString("raisedPrice", "");
			raisedContent = getIntent().getExtras().getString("raisedContent", "");
		}

		// Statuses 0 and 3 are the editable paths. They create the location helper, register this
		// activity as its listener and as the permission listener, and only then request
		// permissions.
		if (status == 0 || status == 3) {
			this.locationHelper = new b_2();
			this.locationHelper.a((AMapLocationListener) this);
			setPermissionListener(this);
			requestPermissionsIfNeeded(PERMISSIONS);
		} else {
			// Any other status shows the completed-approval view, built from the raisedPrice and
			// raisedContent extras instead of a server reply.
			ApproveInfo approveInfo = new ApproveInfo();
			approveInfo.setName("学籍认证");
			approveInfo.setCreateTime(raisedPrice);
			approveInfo.setSubText(raisedContent);
			approveInfo.setMessage("恭喜您，完成学籍认证");
			approveInfo.setIconRes(R.mipmap.u_school);
			showApprove(approveInfo);
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", -1);
			status = intent.getIntExtra("status", -1);
		}
		// Type 100 also changes navigation after a successful submit in handleSubmitResponse.
		if (type == 100) {
			hideTitleBottomLine();
		}
		// Status 3 asks for previously passed info with type 2 under REQUEST_LOAD; the reply
		// reaches handleStudentInfo.
		if (status == 3) {
			JSONObject object = new JSONObject();
			try {
				object.put("userId", UserAccount.userId);
				object.put("type", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showLoadingDialog();
			HttpRequest.create(requestCallback).postWithData(REQUEST_LOAD, Constants.QUERY_PASSED_INFO, "PassedVo",
					object);
		}

		identityInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit resets the text colour, copies the text into major and recomputes
				// whether submit is enabled.
				identityInput.setTextColor(getResources().getColor(R.color.title_color));
				major = s.toString();
				refreshSubmitButton();
			}

			@Override
			public void afterTextChanged(Editable s) {
				major = identityInput.getText().toString();
				major = s.toString();
				refreshSubmitButton();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_confirm:
				//关闭键盘
				closeBoard(schoolText);
				// Android's JSONObject drops a key whose value is put as null, so fields never
				// set, such as studentType before any identity choice, are left out of the body.
				JSONObject object = new JSONObject();
				try {
					object.put("userId", UserAccount.userId);
					object.put("schoolId", schoolId);
					object.put("schoolName", schoolName);
					object.put("admissionYear", admissionYear);
					object.put("education", education);
					object.put("major", major);
					// The server field "newFlag" takes studentType, not the newFlag field; they
					// differ once the user picks an identity type after a load.
					object.put("newFlag", studentType);
					object.put("detailAddress", detailAddress);
					object.put("longitudeAndLatitude", longitudeAndLatitude);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showLoadingDialog();
				// The flag is set before the request is sent; onFailure or a non-OK submit reply
				// clears it again.
				isLoading = true;//整个学校认证过程开始
				HttpRequest.create(requestCallback).postWithData(REQUEST_SUBMIT, Constants.SUBMIT_SCHOOL_ROLL,
						"UserInfoVO", object);
				break;
			case R.id.editText_school_name://选择省份入口
				Intent intent = new Intent(SchoolRollNewActivity.this, SearchProvinceActivity.class);
				intent.putExtra("isShowSearch", false);
				// Only the province is chosen here; onActivityResult opens the school search once
				// the province comes back.
				startActivityForResult(intent, REQUEST_SELECT_PROVINCE);
				break;
			case R.id.editText_entrance_time:
				closeBoard(entranceTimeText);
				showYearPopup(v);
				break;
			case R.id.editText_education:
				closeBoard(educationText);
				showEducationPopup(v);
				break;
			case R.id.location_tv:
				requestPermissionsIfNeeded(PERMISSIONS);
				break;
			case R.id.editText_identity_name:
				closeBoard(identityNameText);
				showIdentityPopup(v);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without a data Intent is ignored entirely, and the submit button is not
		// refreshed.
		if (data != null) {
			switch (requestCode) {
				case REQUEST_SELECT_SCHOOL:
					String schoolName = data.getExtras().getString("schoolName");
					AppLog.error(TAG, "学校：" + schoolName);
					this.schoolName = schoolName;
					schoolText.setText(schoolName);
					schoolId = data.getExtras().getInt("schoolId");
					break;
				case REQUEST_SELECT_PROVINCE:
					if (province != null) {
						province.getName();
					}
					// The previous province is replaced without checks, and the new one is passed
					// straight to SearchSchoolActivity.
					province = (City) data.getExtras().get("province");

					Intent intent = new Intent(SchoolRollNewActivity.this, SearchSchoolActivity.class);
					intent.putExtra("province", province);
					startActivityForResult(intent, REQUEST_SELECT_SCHOOL);
					break;
				default:
					break;
			}
			refreshSubmitButton();
		}
	}

	//学历
	private void showEducationPopup(View parent) {
		// The value is reset to the first entry each time the popup opens. Confirming without
		// moving the wheel stores that entry, and cancelling leaves education at that entry even
		// though the text is unchanged.
		education = educationList.get(0);
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_year, null);
		Button cancel = (Button) contentView.findViewById(R.id.button1);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button confirm = (Button) contentView.findViewById(R.id.button2);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				educationText.setText(education);
				popupWindow.dismiss();
				refreshSubmitButton();
			}
		});
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppLog.error(TAG, "touch事件将被拦截");
				return false;
			}
		});
		wheelView = ((MyWheelView) contentView.findViewById(R.id.id_province));
		wheelView.setOffset(1);
		wheelView.setItems(educationList);
		wheelView.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				education = item;
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// Dims the activity to 0.7 alpha while the popup is up; the dismiss listener restores 1
		// however the popup closes, whether by cancel, confirm or an outside touch.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		popupWindow.showAsDropDown(parent);
	}

	//身份类型
	private void showIdentityPopup(View parent) {
		// Reset to "新生" on each opening, so confirming without scrolling always picks the
		// new-student path.
		identityType = identityTypes.get(0);
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_year, null);
		Button cancel = (Button) contentView.findViewById(R.id.button1);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button confirm = (Button) contentView.findViewById(R.id.button2);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				identityNameText.setText(identityType);
				popupWindow.dismiss();
				// A new student gets an empty number field, which also clears major through the
				// watcher, the current year fixed as the admission year, and a disabled, arrowless
				// year field.
				if (identityType.equals("新生")) {
					identityInput.setText("");
					identityInput.setHint("高考准考证号");
					studentType = "1";
					admissionYear = yearList.get(0);
					entranceTimeText.setText(admissionYear);
					arrowImage.setVisibility(View.GONE);
					entranceTimeText.setEnabled(false);
				} else if (identityType.equals("在校生")) {
					identityInput.setText("");
					identityInput.setHint("学号");
					studentType = "0";
					// After a load, a picked or loaded year replaces admissionYear. The
					// placeholder is shown when the year equals the current year, which the
					// new-student path forces, so switching back from "新生" to enrolled needs a
					// fresh year choice.
					if (hasLoadedInfo == 1) {//0、未加载 1、已加载
						if (!CommonUtil.isEmpty(admissionYearSelected)) {
							admissionYear = admissionYearSelected;
						}
						if (admissionYear.equals(yearList.get(0))) {
							entranceTimeText.setText("入学年份");
						} else {
							entranceTimeText.setText(admissionYear);
						}
					} else if (hasLoadedInfo == 0) {
						if (CommonUtil.isEmpty(admissionYearSelected)) {//入学年份未选择任何一个，故默认显示"入学年份"
							entranceTimeText.setText("入学年份");
						} else {
							admissionYear = admissionYearSelected;
							entranceTimeText.setText(admissionYear);
						}
					}
					arrowImage.setVisibility(View.VISIBLE);
					entranceTimeText.setEnabled(true);
				}
				refreshSubmitButton();
			}
		});
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		wheelView = ((MyWheelView) contentView.findViewById(R.id.id_province));
		wheelView.setOffset(1);
		wheelView.setItems(identityTypes);
		wheelView.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				identityType = item;
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		popupWindow.showAsDropDown(parent);
	}

	//选择入学年份
	private void showYearPopup(View parent) {
		// Reset on each opening, like the other popups; admissionYearSelected is left alone, so
		// cancelling does not erase the last real pick.
		admissionYear = yearList.get(0);
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_year, null);
		Button cancel = (Button) contentView.findViewById(R.id.button1);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button confirm = (Button) contentView.findViewById(R.id.button2);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entranceTimeText.setText(admissionYear);
				popupWindow.dismiss();
				refreshSubmitButton();
			}
		});
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		wheelView = ((MyWheelView) contentView.findViewById(R.id.id_province));
		wheelView.setOffset(1);
		wheelView.setItems(yearList);
		wheelView.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				admissionYear = item;
				admissionYearSelected = item;//防止更改身份类型时入学年份再被强制取一个初始值
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		popupWindow.showAsDropDown(parent);
	}

	@Override
	protected void onDestroy() {
		// Clears the shared image picker instance and calls b() on the location helper, which
		// exists only for statuses 0 and 3.
		AndroidImagePicker.getInstance().clear();
		if (locationHelper != null) {
			locationHelper.b();
		}
		super.onDestroy();
	}
	
	private void handleStudentInfo(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			// Turns each literal backslash-n pair in the server message into a real newline, so
			// "a\nb" sent as text shows on two lines.
			String message = msg.replaceAll("\\\\n", "\\\n");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				// Marked as loaded before the data fields are read, so the identity popup treats
				// the originals as available.
				hasLoadedInfo = 1;
				JSONObject object = jsonObject.optJSONObject("data");
				// This local value shadows the type field; only a value of 2 copies the loaded
				// values onto the screen.
				int type = object.optInt("type");
				newFlag = object.optString("newFlag", "");
				studentType = newFlag;
				originalSchoolName = object.optString("schoolName", "");
				schoolName = originalSchoolName;
				originalAdmissionYear = object.optString("admissionYear", "");
				admissionYear = originalAdmissionYear;
				admissionYearSelected = originalAdmissionYear;
				originalEducation = object.optString("education", "");
				education = originalEducation;
				originalMajor = object.optString("major", "");
				major = originalMajor;
				// The hint follows the loaded flag even when type is not 2 and the fields stay
				// blank.
				if (newFlag.equals("0")) {
					identityInput.setHint("学号");
				} else if (newFlag.equals("1")) {
					identityInput.setHint("高考准考证号");
				}
				if (type == 2) {
					schoolText.setText(schoolName);
					schoolId = object.optInt("schoolId", 0);
					provinceCode = object.optInt("provinceCode", 0);
					entranceTimeText.setText(originalAdmissionYear);
					educationText.setText(originalEducation);
					// Setting this text fires the watcher, which copies it into major and
					// refreshes the button before the explicit disable below.
					identityInput.setText(originalMajor);
					if (newFlag.equals("0")) {
						originalIdentityType = "在校生";
						identityNameText.setText("在校生");
					} else if (newFlag.equals("1")) {
						originalIdentityType = "新生";
						identityNameText.setText("新生");
					}
					// Every field now equals its original, so submit stays off until something is
					// changed.
					confirmButton.setEnabled(false);
				}
			} else {
				showToast(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 利用正则表达式判断字符串是否是数字
	 */
	public boolean isNumeric(String str){
		// The pattern allows zero digits, so "" returns true, "123" true and "12a" false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 处理提交认证信息的结果
	 * @param s 服务器的返回值
	 */
	private void handleSubmitResponse(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			String message = msg.replaceAll("\\\\n", "\\\n");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {//学籍认证已提交
				// On success the title back control is hidden and the returned data is handed to
				// JsonParser.parseUser; isLoading stays true, so a later back press reports 128.
				hideLeftTitle();
				JSONObject object = jsonObject.optJSONObject("data");
				JsonParser.parseUser(this, object);
				// Status 0 shows the animated approval built from the reply's addBodyPrice fields,
				// and status 3 returns 128 and closes at once.
				if (status == 0) {//提示学籍认证已通过
					ApproveInfo approveInfo = new ApproveInfo();
					approveInfo.setName("学籍认证");
					approveInfo.setCreateTime(object.optString("addBodyPrice", ""));
					approveInfo.setSubText(object.optString("addBodyPricecontent", ""));
					approveInfo.setMessage("恭喜您，完成学籍认证");
					approveInfo.setIconRes(R.mipmap.u_school);
					showApproveAnimated(approveInfo);
				} else if (status == 3) {
					setResult(128);
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
				// For type 100 the activity opens LinkmanAttestationActivity (also with type 100)
				// only when UserAccount.parentAuthentication is 0, and finishes in both cases.
				if (type == 100) {
					if (UserAccount.parentAuthentication == 0) {
						Intent i = new Intent(SchoolRollNewActivity.this, LinkmanAttestationActivity.class);
						i.putExtra("type", 100);
						startActivity(i);
					}
					finish();
				}
			} else {
				// A rejected submit clears isLoading, so the back handlers report 120 again.
				isLoading = false;
				showToast(message.replaceAll("\\\\n", "\\\n"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Submit is disabled while any choice still shows its placeholder ("学校", "入学年份", "学历"), the
	 * number is empty or there is no address. It is also disabled when school, year, education and
	 * number all equal the loaded originals. For example, after a type 2 load with a location fix,
	 * changing only the education enables it.
	 */
	private void refreshSubmitButton() {
		if (schoolText.getText().toString().equals("学校")
				|| entranceTimeText.getText().toString().equals("入学年份")
				|| educationText.getText().toString().equals("学历")
				|| CommonUtil.isEmpty(identityInput.getText().toString())
				|| CommonUtil.isEmpty(detailAddress)) {
			confirmButton.setEnabled(false);
		} else if (schoolText.getText().toString().equals(originalSchoolName)
				&& entranceTimeText.getText().toString().equals(originalAdmissionYear)
				&& educationText.getText().toString().equals(originalEducation)
				&& identityInput.getText().toString().equals(originalMajor)) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
	}

	/**
	 * Both callbacks dismiss the loading dialog first; a failure of either request also clears
	 * isLoading.
	 */
	ApiCallBack requestCallback = new ApiCallBack() {
		@Override
		public void onSuccess(int code, String s) {
			dismissLoadingDialog();
			switch (code) {
				case REQUEST_SUBMIT:
					handleSubmitResponse(s);
					break;
				case REQUEST_LOAD:
					handleStudentInfo(s);
					break;
				default:
					break;
			}
		}

		@Override
		public void onFailure(int code, Request response, Exception e) {
			dismissLoadingDialog();
			isLoading = false;
			showToast("网络异常，请稍后重试");
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back event (repeat count 0) is handled here; all other keys go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Like the title bar back, the hardware back key reports 128 after a submit that did not fail.
			if (isLoading) {
				setResult(128);
			} else {
				setResult(120);
			}
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	//--------------定位---------------

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// The success branch needs a non-null location with d() returning 0. Both branches call
		// a() on the helper.
		if (aMapLocation != null && aMapLocation.d() == 0) {
			locationText.setCompoundDrawables(null, null, null, null);
			detailAddress = aMapLocation.h();
			AppLog.error(TAG, "address == " + detailAddress);
			// Concatenates the two doubles with a comma, so longitude 116.4 and latitude 39.9 give
			// "116.4,39.9".
			longitudeAndLatitude = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
			locationText.setText(detailAddress);
			locationHelper.a();
			refreshSubmitButton();
		} else {
			// A failed fix leaves detailAddress as it was, so an earlier successful address still
			// satisfies the submit check.
			locationText.setText("定位失败，请检查权限或重新定位");
			if (aMapLocation != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("定位失败" + "\n");
				sb.append("错误码:" + aMapLocation.d() + "\n");
				sb.append("错误信息:" + aMapLocation.e() + "\n");
				sb.append("错误描述:" + aMapLocation.c() + "\n");
				AppLog.error(TAG, "address == " + sb.toString());
			}
			locationHelper.a();
		}
	}

	@Override
	public void onError() {
		// Shows the locating text, calls a(Context) on the helper, then recomputes the button.
		locationText.setText("定位中...");
		locationHelper.a((Context) this);
		refreshSubmitButton();
	}

	@Override
	public void onRetry() {
		// Calls a() on the helper and shows the failure text; detailAddress keeps any earlier
		// value.
		locationHelper.a();
		locationText.setText("定位失败，请检查权限或重新定位");
		refreshSubmitButton();
	}
}
