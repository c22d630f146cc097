/*
 * A dialog built in code with a horizontal bar on a 0 to 100 scale and a percent text under it;
 * setProgress updates both. The user cannot cancel it, so the code that shows it must also dismiss
 * it.
 */
package com.elrador.view.updateView;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress of the app update download, in percent.
 */
public class AppUpdateProgressDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView percent;

    public AppUpdateProgressDialog(Context context) {
        super(context);
        setTitle("正在下载更新");
        setCancelable(false);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        // The horizontal style attribute gives a bar that shows an amount; a plain ProgressBar
        // would only spin.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        percent = new TextView(context);
        percent.setText("0%");
        layout.addView(percent);
        setContentView(layout);
    }

    /**
     * Expects a percentage because the bar's max is 100; 42 fills 42% of the bar and shows "42%".
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        percent.setText(progress + "%");
    }
}
