/*
 * Models one help article entry and parses it from JSON. Both JsonParser methods go through
 * parseHelpStu, which returns a fresh instance and leaves the receiver unchanged.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyHelpStuModel implements JsonParser, Serializable {

	private static final String TAG = "MyHelpStuModel";

	/**
	 * Returns parseHelpStu's result as Object, which the caller casts back to MyHelpStuModel.
	 */
	@Override
	public Object parseObject(JSONObject jsonObject) {

		return parseHelpStu(jsonObject);
	}

	private String id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 内容
	 */
	private String context;
	/**
	 * 地址
	 */
	private String url;

	/**
	 * 序号
	 */
	private int inNum;
	
	/**
	 * 是否最新
	 */
	private int isNew;

	
	public int getInNum() {
		return inNum;
	}

	public void setInNum(int inNum) {
		this.inNum = inNum;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Reads each field from one non-null JSON object. Missing string keys become empty strings and
	 * missing ints become 0, so an absent isNew reads as 0 and an absent inNum sorts as 0.
	 */
	public MyHelpStuModel parseHelpStu(JSONObject jsonObject) {

		MyHelpStuModel myHelpStuModel = new MyHelpStuModel();

		myHelpStuModel.setId(jsonObject.optString("id"));
		myHelpStuModel.setTitle(jsonObject.optString("title"));
		myHelpStuModel.setContext(jsonObject.optString("context"));
		myHelpStuModel.setUrl(jsonObject.optString("url"));

		myHelpStuModel.setInNum(jsonObject.optInt("inNum"));
		myHelpStuModel.setIsNew(jsonObject.optInt("isNew"));
		
		return myHelpStuModel;
	}

	/**
	 * Gives null instead of an empty list for null or zero-length input. Otherwise it returns one
	 * model per element in array order, and each element must be a JSON object.
	 */
	@Override
	public List<MyHelpStuModel> parseArray(JSONArray jsonArray) {

		if (jsonArray != null && jsonArray.length() != 0) {

			int size = jsonArray.length();

			List<MyHelpStuModel> models = new ArrayList<MyHelpStuModel>();

			for (int i = 0; i < size; i++) {
				models.add(parseHelpStu(jsonArray.optJSONObject(i)));
			}
			return models;

		}

		return null;
	}
}
