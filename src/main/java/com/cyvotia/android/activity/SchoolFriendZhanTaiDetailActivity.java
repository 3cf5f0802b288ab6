/*
 * Runs the screen where the current user backs another user by answering a question about them. On
 * creation it reads the backed user's id from the launching intent and posts it with the current
 * user id. The reply fills the header, the list of schoolmates who already back them, and one
 * single-choice question. Tapping an answer stores it in selectedOption, and tapping the submit
 * view posts the question id and the chosen answer. One shared callback handles both replies by
 * request code and shows a result dialog that closes the screen.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvotia.android.R;
import com.cyvotia.android.adapter.SchoolFriendYesZhanTaiAdapter;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Answer;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.Questions;
import com.cyvotia.android.model.SchoolFriendModel;
import com.cyvotia.android.model.SupportQuestionModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DialogUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFriendZhanTaiDetailActivity extends BaseActivity
{
	private final static String TAG90 = "SchoolFriendZhanTaiDetailActivity";
	/**
	 * Request codes passed to HttpRequest and returned to requestCallback, which uses them to tell
	 * the auth reply from the submit reply.
	 */
	private final static int REQUEST_USER_AUTH = 10;//用户认证接口
	private final static int REQUEST_SUBMIT_ANSWER = 11;//提交问题答案
	private String supportUserId;
	private List<SchoolFriendModel> friends;
	/**
	 * Reused parser instances; questionList is replaced by the model that fromJson returns.
	 */
	private SchoolFriendModel friendParser;
	private SupportQuestionModel questionList;
	/**
	 * Set only by showQuestions; while it is empty, onClick refuses to submit.
	 */
	private String questionId;
	
	@BindView(R.id.my_head_civ)
	CircleImageView myHeadCiv;
	@BindView(R.id.name_tv)
	TextView nameTv;
	@BindView(R.id.school_name_tv)
	TextView schoolNameTv;
	@BindView(R.id.subject_tv)
	TextView subjectTv;
	@BindView(R.id.zhantai_info_tv)
	TextView zhantaiInfoTv;
	@BindView(R.id.friend_lv)
	ListView friendLv;
	@BindView(R.id.zhantai_tv)
	TextView zhantaiTv;
	@BindView(R.id.question_rg)
	RadioGroup questionRg;
	@BindView(R.id.title_left_tv)
	TextView titleLeftTv;
	
	private SchoolFriendYesZhanTaiAdapter friendAdapter;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_friend_zhan_tai_detail);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitleText("为他站台");
		setLeftClickListener();
		friendLv.setFocusable(false);
		// The activity is the click listener, so taps on zhantai_tv reach the switch in onClick
		// and other views go to the superclass.
		zhantaiTv.setOnClickListener(this);
	}
	
	/**
	 * The extra key "suppUserId" must match the key that initData reads back.
	 */
	public static Intent newIntent(Context con,String suppUserId) {
		Intent intent = new Intent(con, SchoolFriendZhanTaiDetailActivity.class);
		intent.putExtra("suppUserId",suppUserId);
		return intent;
	}
	

	@Override
	public void initData() {
		if(getIntent() == null){
			finish();
			
		}else{
			friendParser = new SchoolFriendModel();
			questionList = new SupportQuestionModel();
			supportUserId = getIntent().getStringExtra("suppUserId");
			// The screen has no content until the auth reply arrives, so the lookup starts as soon
			// as the id is known.
			requestUserAuth();
			
		}
	}
	
	/**
	 * A JSONException here is only printed and the request is still sent. The loading dialog is
	 * dismissed in both onSuccess and onFailure.
	 */
	private void requestUserAuth(){
		JSONObject object = new JSONObject();
		try {
			object.put("suppUserId", supportUserId);
			object.put("userId", UserAccount.userId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoadingDialog();
		HttpRequest.create(requestCallback).postWithData(REQUEST_USER_AUTH, Constants.bL, "UserAuthVO", object);
	}
	
	/**
	 * Builds a body with the two user ids and a one-element "questions" array holding id, answerId
	 * and answer. It relies on onClick having checked that selectedOption is not null.
	 */
	private void submitAnswer(){
		JSONObject object = new JSONObject();
		try {
			object.put("suppUserId", supportUserId);
			object.put("userId", UserAccount.userId);
			JSONArray array = new JSONArray();
			JSONObject questionJson = new JSONObject();
			questionJson.put("id", questionId);
			questionJson.put("answerId", selectedOption.getId());
			questionJson.put("answer",  selectedOption.getName());
			

			array.put(questionJson);
			object.put("questions", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoadingDialog();
		HttpRequest.create(requestCallback).postWithData(REQUEST_SUBMIT_ANSWER, Constants.bO, "StuCertVO", object);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhantai_tv:// 提交
			// Both checks are needed because the question id arrives with the auth reply, while
			// selectedOption is set only by a tap.
			if (CommonUtil.isEmptyString(questionId)||selectedOption==null) {
				showToast("请先选择答案");
			} else {
				submitAnswer();
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	private void showQuestions(List<Questions> questions) {
		// Only the first question is shown; the caller has already checked that the list is not
		// empty.
		Questions question = questions.get(0);
		questionId = question.getId();
		subjectTv.setText(question.getTitle());
		int size = question.getAnswers().size();
		for (int i = 0; i < size; i++) {
			RadioButton title = new RadioButton(this);
			// Removes the standard radio circle and draws the app drawable on the left, with 16dp
			// of padding before the text.
			title.setButtonDrawable(null);
			title.setCompoundDrawables(CommonUtil.getDrawableById(R.drawable.radio_button_school_bg),
					null, null, null);
			title.setCompoundDrawablePadding(CommonUtil.dpToPx(16.0F, this));
			title.setText(question.getAnswers().get(i).getName());
			// The tag holds the answer index. With three answers the tags are 0, 1 and 2, and
			// tapping the button tagged 1 selects answers.get(1).
			title.setTag(i);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedOption = question.getAnswers().get((Integer) v.getTag());
					AppLog.error(TAG90,"id:"+v.getTag()+";title:"+((RadioButton) v).getText().toString());
				}
			});
			// Adding the buttons to the RadioGroup gives them single-choice checking. The answer
			// used for submission comes only from selectedOption.
			questionRg.addView(title);
		}
		
	}
	
	private void bindSupportInfo(JSONObject object){
		// optString returns an empty string for a missing key, so absent fields show as blank
		// text.
		nameTv.setText(object.optString("suppUserName"));
		Glide.with(this).load(object.optString("suppAvatar")).dontAnimate().placeholder(R.mipmap.default_gray).into(myHeadCiv);
		schoolNameTv.setText(object.optString("suppSchool"));
		if(object.has("supportStudents")){
			JSONObject supportStudents = object.optJSONObject("supportStudents");
			zhantaiInfoTv.setText("已有"+supportStudents.optInt("stuNum")+"位校友为TA站台");
			
			friends = friendParser.parseArray(supportStudents.optJSONArray("users"));
			// The adapter is attached only when at least one user came back. The list height is
			// then set from its children so that every row is shown.
			if (friends != null && friends.size() > 0) {
				friendAdapter = new SchoolFriendYesZhanTaiAdapter(this, friends);
				friendLv.setAdapter(friendAdapter);
				CommonUtil.setListViewHeightBasedOnChildren(friendLv);
			}
		}
		
		if(object.has("supportQuestions")){
			questionList = questionList.fromJson(object.optJSONObject("supportQuestions"));
			List<Questions> questions = questionList.getQuestions();
			if (questions != null && questions.size() > 0) {
				showQuestions(questions);
			}
		}
	}
	
	private void showSubmitResult(JSONObject object){
		// The success flag is compared as the string "true". Both the success dialog and the retry
		// dialog close the screen when they are tapped.
		if("true".equals(object.optString("isSucc"))){
			DialogUtil.showFriendStatusDialog(this, "", false,0, object.optString("bonuses"), new DialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.cancel();
					finish();
				}
			});
		}else{
			DialogUtil.showRetryDialog(this, "", false, new DialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.cancel();
					finish();
				}
			});
		}
	}
	
	ApiCallBack requestCallback = new ApiCallBack(){
		@Override
		public void onSuccess(int requestCode, String content) {
			// The dialog is dismissed first so that it closes on every path, including a parse
			// error.
			dismissLoadingDialog();
			try {
				JSONObject response = new JSONObject(content);
				String msg = response.optString("msg");
				// A non-OK code shows the server's msg as a toast. An OK reply without a data
				// object does nothing.
				if (HttpRequest.ResultCode.OK.code.equals(response.optString("code"))) {
					JSONObject data = response.optJSONObject("data");
					if(data!=null){
						switch (requestCode) {
						case REQUEST_USER_AUTH:
							bindSupportInfo(data);
							break;
							
						case REQUEST_SUBMIT_ANSWER:
							showSubmitResult(data);
							break;

						default:
							break;
						}
					}
					
				} else {
					showToast(msg);
				}
			} catch (JSONException e) {
				AppLog.error(TAG90,e.toString());
				e.printStackTrace();
			}
		}

		// A transport failure only removes the loading dialog; the screen stays as it was.
		@Override
		public void onFailure(int requestCode, Request response, Exception ex) {
			dismissLoadingDialog();
		}
	
	};
	
	/**
	 * Stays null until an answer button is tapped, and afterwards holds the most recently tapped
	 * answer.
	 */
	Answer selectedOption = null;
}
