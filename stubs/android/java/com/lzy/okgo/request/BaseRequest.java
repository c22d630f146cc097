// Stand-in for OkGo 2.x (not served by any registry): what every request has (URL, tag, timeouts,
// params, cache settings) and execute(), which runs it on OkHttp and answers on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode;
    protected long connTimeOut, readTimeOut, writeTimeOut;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
        this.cacheMode = OkGo.getInstance().getCacheMode();
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long millis) {
        connTimeOut = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R readTimeOut(long millis) {
        readTimeOut = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R writeTimeOut(long millis) {
        writeTimeOut = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    protected abstract Request buildRequest(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        if (connTimeOut > 0) client.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) client.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) client.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        // cacheMode and cacheKey are set but never read, so no reply is cached or read back,
        // unlike OkGo, whose execute applies the request's cache mode.
        client.build().newCall(buildRequest(builder)).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkGo.getInstance().getDelivery().post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code() + " " + url);
                    }
                    final T result = callback.convertSuccess(response);
                    OkGo.getInstance().getDelivery().post(() -> callback.onSuccess(result, call, response));
                } catch (final Exception e) {
                    OkGo.getInstance().getDelivery().post(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
