// Stand-in for OkGo 2.x (not served by any registry): the cache modes that the app names.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE
}
