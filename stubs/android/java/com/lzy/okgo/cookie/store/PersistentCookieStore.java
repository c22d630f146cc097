// Stand-in for OkGo 2.x (not served by any registry): a cookie jar that keeps cookies per host.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {
    /**
     * Cookies stay only in memory here; OkGo's store also saves them to SharedPreferences.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        List<Cookie> kept = cookies.computeIfAbsent(url.host(), h -> new ArrayList<>());
        for (Cookie c : list) {
            kept.removeIf(old -> old.name().equals(c.name()));
            kept.add(c);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> kept = cookies.get(url.host());
        return kept == null ? new ArrayList<>() : new ArrayList<>(kept);
    }
}
