/* Stand-in for the LianLian demo's com.pay.util.JsonHelper (not rebuilt): parses a JSON string. */
package com.pay.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	/** The object, or null when the text is not a JSON object. */
	public static JSONObject stringToJson(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
