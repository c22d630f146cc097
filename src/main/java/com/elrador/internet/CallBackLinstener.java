package com.elrador.internet;

/***
 *回执接口，用来返回http请求的执行结果
 *@param onsuccess 接口 请求成功
 *@param onfail 接口 请求失败
 ***/

public interface CallBackLinstener {
    void onsuccess(String res);
    void onfail(String e);
}
