/*
 * Converts an org.json object into one E, or an array into a list of E.
 */
package com.cyvotia.android.callback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类功能说明:json解析接口
 */
public interface JsonParser<E> {
    E parseObject(JSONObject jsonObject);

    List<E> parseArray(JSONArray jsonArray);
}
