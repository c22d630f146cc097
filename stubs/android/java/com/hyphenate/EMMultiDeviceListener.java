// Stand-in for the Hyphenate chat SDK (not served by any registry): events from the user's other devices
// (the in-process service has one device, so none are sent).
package com.hyphenate;

import java.util.List;

public interface EMMultiDeviceListener {
    void onContactEvent(int event, String target, String ext);

    void onGroupEvent(int event, String target, List<String> usernames);
}
