// Stand-in for the EaseUI chat kit (not served by any registry): helpers.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {
    /** Index letter of a contact: first letter of the nickname (else the name), upper-case; "#" if none. */
    public static void setUserInitialLetter(EaseUser user) {
        String s = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
        char c = TextUtils.isEmpty(s) ? '#' : Character.toUpperCase(s.charAt(0));
        user.setInitialLetter(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
    }

    /** Class name of the activity on top of the app, "" if unknown. */
    public static String getTopActivity(Context context) {
        return EaseUI.getInstance().getTopActivity();
    }
}
