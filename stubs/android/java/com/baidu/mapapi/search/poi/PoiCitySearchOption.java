// Stand-in for Baidu's PoiCitySearchOption.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    public String city, keyword;
    public int pageNum;

    public PoiCitySearchOption city(String c) {
        city = c;
        return this;
    }

    public PoiCitySearchOption keyword(String k) {
        keyword = k;
        return this;
    }

    public PoiCitySearchOption pageNum(int n) {
        pageNum = n;
        return this;
    }
}
