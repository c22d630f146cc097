// Stand-in for Baidu's SuggestionSearchOption.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    public String keyword, city;

    public SuggestionSearchOption keyword(String k) {
        keyword = k;
        return this;
    }

    public SuggestionSearchOption city(String c) {
        city = c;
        return this;
    }
}
