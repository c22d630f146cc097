// Stand-in for OkGo 2.x (not served by any registry): a POST.
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(url).post(body()).build();
    }
}
