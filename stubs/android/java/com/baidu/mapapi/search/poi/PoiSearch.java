// Stand-in for Baidu's PoiSearch. Baidu's search is a server that is not here, so a city search
// answers an empty result (no places) and a detail search "not found", delivered to the listener
// on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        handler.post(new Runnable() {
            public void run() {
                PoiResult empty = new PoiResult();
                empty.error = SearchResult.ERRORNO.NO_ERROR;
                empty.pois = new ArrayList<>();
                if (listener != null) listener.onGetPoiResult(empty);
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetPoiDetailResult(new PoiDetailResult());
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
