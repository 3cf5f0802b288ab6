/* Part of the OkHttpUtils stand-in (com.k.a.a.b_2.g(), a multipart POST builder: params and files; unnamed in the code): built on com.squareup.okhttp3:okhttp 3.14.9. */
package com.k.a.a;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST whose body is always multipart form data, even when no file is added. The library
 * sends a URL-encoded form when no file is given.
 */
public class PostFormBuilder {
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private String url;
    private Object tag;

    /** url(String) */
    public PostFormBuilder a(String url) {
        this.url = url;
        return this;
    }

    /** tag(Object) */
    public PostFormBuilder a(Object tag) {
        this.tag = tag;
        return this;
    }

    /** params(Map) */
    public PostFormBuilder a(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        return this;
    }

    /** addFile(name, fileName, file) */
    public PostFormBuilder a(String name, String fileName, File file) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        body.addFormDataPart(name, fileName,
                RequestBody.create(MediaType.get(type != null ? type : "application/octet-stream"), file));
        return this;
    }

    /** build() */
    public RequestCall a() {
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(body.build()).build());
    }
}
