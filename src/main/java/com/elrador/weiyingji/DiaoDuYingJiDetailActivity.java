/*
 * Shows one item's title, address, time and phone, all read as string extras from the launching
 * intent. The phone line is shown only when the title does not contain "报警". The views come from
 * the generated binder, which is run right after the layout is set.
 */
package com.elrador.weiyingji;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;

public class DiaoDuYingJiDetailActivity extends BaseActivity {

    TextView tvAdress;
    TextView tvTime;
    TextView tvTitle;
    TextView tvPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diao_du_ying_ji_detail);
        // Must follow setContentView, because the binder looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        tvAdress.setText(getIntent().getStringExtra("adress"));
        tvTime.setText(getIntent().getStringExtra("time"));
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The check reads the title back from the view, so it uses the "title" extra as displayed.
        // A title containing "报警" hides the phone row, and any other title shows the row filled
        // from the "phone" extra.
        if(tvTitle.getText().toString().contains("报警")){
            tvPhone.setVisibility(View.GONE);
        }else {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(getIntent().getStringExtra("phone"));
        }
    }

    /**
     * Takes a View so that it can serve as a click handler, and simply closes this screen.
     */
    public void back(View view) {
        finish();
    }
}
