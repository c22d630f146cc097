// Stand-in for Baidu's Overlay: a shape kept on a BaiduMap until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }

    public void setZIndex(int z) {
        zIndex = z;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setExtraInfo(Bundle b) {
        extraInfo = b;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
