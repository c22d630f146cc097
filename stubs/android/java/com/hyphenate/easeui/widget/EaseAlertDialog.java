// Stand-in for the EaseUI chat kit (not served by any registry): a message box with one OK button.
package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EaseAlertDialog extends AlertDialog {
    public EaseAlertDialog(Context context, int msgId) {
        this(context, context.getString(msgId));
    }

    public EaseAlertDialog(Context context, String msg) {
        super(context);
        setTitle("提示");
        setMessage(msg);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }
}
