// Stand-in for the jaaksi pickerview library (not served by any registry): the bar above a picker's
// wheels (cancel, title, confirm).
package org.jaaksi.pickerview.topbar;

import android.view.View;
import android.widget.TextView;

public interface ITopBar {
    View getTopBarView();

    View getBtnCancel();

    View getBtnConfirm();

    TextView getTitleView();
}
