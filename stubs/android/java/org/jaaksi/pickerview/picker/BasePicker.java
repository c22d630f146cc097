// Stand-in for the jaaksi pickerview library (not served by any registry): a bottom dialog holding a top
// bar and a row of wheels (getPickerContainer()); 确定 calls onConfirm() and closes it, 取消 closes it.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.topbar.DefaultTopBar;
import org.jaaksi.pickerview.topbar.ITopBar;

public abstract class BasePicker implements View.OnClickListener {
    protected final Context mContext;
    protected final LinearLayout mRootLayout, mPickerContainer;
    protected final ITopBar mTopBar;
    private final Dialog mPickerDialog;

    public BasePicker(Context context) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(Color.WHITE);
        mTopBar = new DefaultTopBar(context);
        mRootLayout.addView(mTopBar.getTopBarView());
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setGravity(Gravity.CENTER);
        mRootLayout.addView(mPickerContainer);
        mTopBar.getBtnCancel().setOnClickListener(this);
        mTopBar.getBtnConfirm().setOnClickListener(this);
        mPickerDialog = new Dialog(context);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(mRootLayout);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public Dialog getPickerDialog() {
        return mPickerDialog;
    }

    public ITopBar getTopBar() {
        return mTopBar;
    }

    @Override
    public void onClick(View v) {
        if (v == mTopBar.getBtnConfirm()) onConfirm();
        mPickerDialog.dismiss();
    }

    protected abstract void onConfirm();
}
