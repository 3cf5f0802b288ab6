/*
 * Parses a question and its answers from JSON. parseObject hands off to fromJson, which reads the
 * id, title and answer type as strings and passes the answers array to Answer's parseArray.
 * parseArray applies fromJson to each element of an array.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class Questions implements JsonParser, Serializable {

    private static final String TAG = "QuestionsModel";
    private String id;
    private String title;
    private String answerType;
    private List<Answer> answers;

    /**
     * Ignores this instance's own fields and returns the fresh object that fromJson builds.
     */
    @Override
    public Object parseObject(JSONObject json) {
        return this.fromJson(json);
    }

    /**
     * optString yields "" for a missing key, so absent text fields become empty strings rather
     * than null.
     */
    public Questions fromJson(JSONObject json) {
        Questions questions = new Questions();
        questions.setId(json.optString("id"));
        questions.setTitle(json.optString("title"));
        questions.setAnswerType(json.optString("answerType"));
        questions.setAnswers(new Answer().parseArray(json.optJSONArray("answers")));
        return questions;
    }

    @Override
    public List<Questions> parseArray(JSONArray response) {
        // Returns null, not an empty list, when the array is null or has no elements, so callers
        // must check before iterating.
        List<Questions> list = null;
        if (response != null && response.length() != 0) {
            int length = response.length();
            list = new ArrayList<Questions>();
            for (int i = 0; i < length; i++) {
                list.add(fromJson(response.optJSONObject(i)));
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

}
