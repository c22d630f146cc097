// Stand-in for Baidu's SearchResult: the error code of a search reply.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {NO_ERROR, RESULT_NOT_FOUND}

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
