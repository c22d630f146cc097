/*
 * Runs one HTTP operation through OkGo for each call to load, choosing the request shape from the
 * type constant and reporting to the CallBackLinstener where a case wires it. JSON_TEXT is the
 * only case that forwards the caller's HttpParams and calls onsuccess; it passes the response body
 * on success and the exception text on error. Requests carry tags so that CANCLE can stop them
 * through OkGo's tag-based cancellation. hashMapToJson is a separate static helper that flattens a
 * map into a brace-wrapped string of quoted pairs.
 */
package com.elrador.internet;

import android.content.Context;
import android.graphics.Bitmap;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/***
 *执行网络请求的类
 *
 ***/




public class Loading<T>   implements OnLoad {
    /**
     * These are the values accepted as load's type argument. A value outside 0 to 7 matches no
     * case, so load returns without sending anything.
     */
    public static final int  ORDINARY=0;//请求普通text数据
    public static final int  BITMAP=1;//请求图片
    public static final int  FILE_DOWN=2;//文件下载
    public static final int STRING_TEXT=3;
    public static final int JSON_TEXT=4;//请求json数据 用户数据的交互
    public static final int  FILE_UP=5;//上传文件
    public static final int HTTPS =6;//https支持
    public static final int CANCLE=7;

    @Override
    public void load (final int type, Context context, final String url, final HttpParams params, final CallBackLinstener linstener) {
     switch (type){
        case ORDINARY:
             // Every ORDINARY GET uses the same fixed cacheKey in DEFAULT mode. Only the error
             // path reaches the listener, and it passes the fixed failure text rather than the
             // exception.
             OkGo.get(url)
                     .tag(this)
                     .cacheKey("cacheKey")
                     .cacheMode(CacheMode.DEFAULT)    //使用默认缓存模式
                     .execute(new StringCallback() {
                         @Override
                         public void onSuccess(String s, Call call, Response response) {
                         }

                         @Override
                         public void onError(Call call, Response response, Exception e) {
                             super.onError(call, response, e);
                             System.out.println("请求失败，接口地址: "+url);
                             linstener.onfail("失败");

                         }
                     });
            break;

        case JSON_TEXT:

            // This request is tagged with the url instead of this Loading, so cancelTag(url)
            // targets this endpoint's requests. Connect, read and write each allow 20000 ms.
            OkGo.post(url)
                .tag(url)
                .connTimeOut(20000)//每个接口超时时间设置20秒
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // The raw body goes to onsuccess unparsed, and callers extract their own
                        // result code from it, as changePwd in update does.
                        linstener.onsuccess(s);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // onfail receives e.toString(), which is the exception class plus its
                        // message. The url is logged after the listener has run.
                        linstener.onfail(e.toString());
                        System.out.println("请求失败，接口地址: "+url);

                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        //这里回调上传进度
                    }


                });

            break;
            case FILE_UP:

                // The multipart body is built from the field values and File paths written here,
                // not from the params argument, and no listener call is made.
                OkGo.post(url)//
                        .tag(this)//
                        .isMultipart(true)//强制使用multipart/form-data表单上传
                        .params("param1", "paramValue1")        // 这里可以上传参数
                        .params("file",new File("filepath1"))   // 可以添加文件上传
                        .params("file2",new File("filepath2"))  // 支持多文件同时添加上传
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {

                            }
                            @Override
                            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                //这里回调上传进度
                            }
                        });


                    break;
            case FILE_DOWN:
                // No folder or file name is passed to FileCallback, so its defaults decide where
                // the download is saved.
                OkGo.get(url)
                        .tag(this)
                        .execute(new FileCallback() {
                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                //文件下载完成
                            }
                            @Override
                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                //这里回调下载进度
                            }
                        });

                    break;
            case BITMAP:
                OkGo.get(url)
                        .tag(this)
                        .execute(new BitmapCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                                //这里可以获取到解析后的图片
                            }
                        });
                break;
         case  STRING_TEXT:
             OkGo.post(url)//
                     .tag(this)//

                     .upString("这是要上传的长文本数据！")
                     .execute(new StringCallback() {

                         @Override
                         public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                             //这里回调上传进度

                         }
                         @Override
                         public void onSuccess(String s, Call call, Response response) {
                             //上传成功
                         }
                     });
             break;

         case CANCLE:
             // cancelTag("1") matches only requests tagged with that exact object. The cancelAll
             // call right after it stops every request OkGo tracks, tagged or not, so the overall
             // effect is a full cancel.
             OkGo.getInstance().cancelTag("1");//取消标记为"1"的请求
             OkGo.getInstance().cancelAll();//取消所有的请求
                      break;
         case HTTPS:
             // OkHttp's own certificate and host checks stay in force; no trust-all manager is set.
              break;



     }

    }

    /**
     * Concatenates over entrySet in the map's own iteration order and wraps each key and value's
     * toString in single quotes, so a null value becomes 'null'. For example, a map with a→1 then
     * b→2 gives {'a':'1','b':'2'}, and an empty map gives {}.
     */
    public static String hashMapToJson(Map map)
    {
        String string = "{";
        for (Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            string += "'" + e.getKey() + "':";
            string += "'" + e.getValue() + "',";
        }

        // 去掉末尾多余的逗号，空表时没有逗号
        int end = string.lastIndexOf(",");
        if (end >= 0) {
            // After a non-empty loop the trailing comma is always the last character, so
            // lastIndexOf finds it even when a key or value contains commas.
            string = string.substring(0, end);
        }

        string +="}";





        return string;

    }

}
