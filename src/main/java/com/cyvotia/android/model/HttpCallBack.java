/*
 * Bundles a request id, a URL, a data string and an OkHttp Request into one object, with a
 * toString that prints the id, URL and data.
 */
package com.cyvotia.android.model;

import okhttp3.Request;

/**
 * HTTP请求回调模型
 */
public class HttpCallBack {
	
	private static final String TAG = "HttpCallBackModel";
	
	private int id;
	private String url;
	private String data;
	private Request callback;

	public Request getCallback() {
		return callback;
	}

	public void setCallback(Request callback) {
		this.callback = callback;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		// The Request is left out. Parts are joined with --+--, as in
		// id:3--+--url:...--+--data:..., and null fields print as null.
		return "id:" + id + "--+--" 
				+ "url:" + url + "--+--" 
				+ "data:" + data;
	}
}
