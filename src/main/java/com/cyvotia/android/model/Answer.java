package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An answer option of a question (the daily sign-in quiz, a schoolmate's support questions).
 * Any instance can act as the parser: the parse methods build new objects.
 */
public class Answer implements JsonParser<Answer>, Serializable {

	private static final String TAG = "Answer";
	private String id;//答案Id
	private String name;//答案内容

	/**
	 * Required by JsonParser. Reads "id" and "name"; absent keys give "".
	 */
	@Override
	public Answer parseObject(JSONObject json) {
		Answer answer = new Answer();
		answer.setId(json.optString("id"));
		answer.setName(json.optString("name"));
		return answer;
	}

	/**
	 * One Answer per element, in order; an empty list (never null) for a missing or empty
	 * array. Elements that are not JSON objects are skipped.
	 */
	@Override
	public List<Answer> parseArray(JSONArray jsonArray) {
		List<Answer> list = new ArrayList<Answer>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				if (json != null) {
					list.add(parseObject(json));
				}
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
