/*
 * Holds a question count and its list of Questions, parsed through the JsonParser callback.
 * fromJson reads questionNum and hands the nested questions array to Questions.parseArray;
 * parseArray repeats fromJson for each element of an outer array and returns null for a null or
 * empty one.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportQuestionModel implements JsonParser, Serializable {
	private static final String TAG = "SupportQuestionModel";

	/**
	 * From optInt, so 0 when missing; it is not checked against the size of questions.
	 */
	private int questionNum;
	private List<Questions> questions;

	@Override
	public Object parseObject(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	public SupportQuestionModel fromJson(JSONObject jsonObject) {
		SupportQuestionModel supportQuestionModel = new SupportQuestionModel();

		supportQuestionModel.setQuestionNum(jsonObject.optInt("questionNum"));
		// optJSONArray yields null when questions is absent or not an array; the stored list is
		// whatever Questions.parseArray returns for that.
		supportQuestionModel
				.setQuestions(new Questions().parseArray(jsonObject
						.optJSONArray("questions")));
		return supportQuestionModel;
	}

	@Override
	public List<SupportQuestionModel> parseArray(JSONArray jsonArray) {
		// 针对数组进行的JsonParser的解析
		List<SupportQuestionModel> resultArr = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			int arrLen = jsonArray.length();
			SupportQuestionModel resultObj;
			resultArr = new ArrayList<SupportQuestionModel>();
			// 解析目标对象数组，将结果存入集合中
			for (int i = 0; i < arrLen; i++) {
				resultObj = fromJson(jsonArray.optJSONObject(i));
				resultArr.add(resultObj);
			}
		}
		// 返回当前结果集
		return resultArr;
	}

	public int getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(int questionNum) {
		this.questionNum = questionNum;
	}

	public List<Questions> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	}

}
