/*
 * Shows short toasts through one shared Toast built from the application context; init must run
 * before show, and each later message replaces the text of that same Toast.
 */
package com.elrador.citypicker.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context sContext;
    private static Toast sToast;

    public static void init(Context context){
        sContext = context.getApplicationContext();
    }

    public static void show(int resId){
        show(sContext.getString(resId));
    }

    public static void show(String msg){
        if(sToast == null){
            sToast = Toast.makeText(sContext, msg, Toast.LENGTH_SHORT);
        }else{
            sToast.setText(msg);
        }
        sToast.show();
    }
}
