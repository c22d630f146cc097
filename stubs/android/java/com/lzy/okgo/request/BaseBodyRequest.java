// Stand-in for OkGo 2.x (not served by any registry): a request with a body, sent as a form, as
// multipart/form-data (files, or isMultipart(true)), or as plain text (upString).
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    private boolean isMultipart;
    private String content;

    protected BaseBodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R upString(String string) {
        this.content = string;
        return (R) this;
    }

    protected RequestBody body() {
        if (content != null) {
            return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) form.add(e.getKey(), v);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) multipart.addFormDataPart(e.getKey(), v);
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File f : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                multipart.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), f));
            }
        }
        return multipart.build();
    }
}
