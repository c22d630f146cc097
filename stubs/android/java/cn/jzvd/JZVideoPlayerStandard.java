// Stand-in for the JiaoZi video player (cn.jzvd, not served by any registry): the standard player view
// that the app's MyVideo extends; the base class already has its controls.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
