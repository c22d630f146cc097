/*
 * Lazily creates one shared Loading on the first call and returns that same OnLoad on later calls.
 */
package com.elrador.internet;

/***
 *获取执行网络请求的单例，方法说明见 OnLoad 接口
 ***/

public class IntenetRequest {
     public static OnLoad instance;


    public static OnLoad getInstance() {

        if (instance == null) {

            instance = new Loading();


        }
        return instance;

    }

}
