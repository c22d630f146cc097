package com.elrador.internet;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;

/***
 *执行网络请求的接口
 *@param load  五个参数
 * int type 请求方式 ORDINARY 普通text请求 BITMAP请求图片  FILE_DOWN下载 FILE_UP 上传
 * Context context，上下文对象
 * String url 请求的接口地址
 * HttpParams 携带的参数表，用param.put("","");添加
 * CallBackLinstener requestCallBack 请求结束后执行的函数
 ***/

public interface OnLoad {

    void load(final int type, final Context context, final String url, final HttpParams params, final CallBackLinstener requestCallBack);
}
