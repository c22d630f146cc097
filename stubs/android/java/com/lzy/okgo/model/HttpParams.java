// Stand-in for OkGo 2.x (not served by any registry): form fields and files of a request.
// put(key, value, isReplace...): a value replaces the earlier ones of its key unless isReplace is false.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) return;
        params.urlParamsMap.forEach((k, v) -> urlParamsMap.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
        params.fileParamsMap.forEach((k, v) -> fileParamsMap.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
    }

    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.computeIfAbsent(key, k -> new ArrayList<>());
        if (isReplace.length == 0 || isReplace[0]) values.clear();
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        if (key != null && file != null) fileParamsMap.computeIfAbsent(key, k -> new ArrayList<>()).add(file);
    }

    public void putFileParams(String key, List<File> files) {
        if (key != null && files != null) for (File f : files) put(key, f);
    }

    public void clear() {
        urlParamsMap.clear();
        fileParamsMap.clear();
    }
}
