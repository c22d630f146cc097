/*
 * Welcome screen offering three ways on: scan a code, create an organisation, or skip to the home
 * screen. The buttons are wired by its view binder, which sends every click to onViewClicked.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.utils.ActivityUtil;

public class WelcomeActivity extends BaseActivity{

    Button btnAdd;
    Button btnCreat;
    Button btnNo;
    TextView tvResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);
        // Binding happens after setContentView, because the binder looks the views up in the
        // layout just set.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }


    /**
     * Chooses the target screen by view id. The scan screen gets an "id" extra of 88, and ids
     * other than the three buttons do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                startActivity(new Intent(this, MipcaActivityCapture.class).putExtra("id", 88));
                break;
            case R.id.btn_creat:
                ActivityUtil.start(this, CreatOrgActivity.class);
                break;
            case R.id.btn_no:
                ActivityUtil.start(this, NewHomeActivity.class);
                break;
        }
    }
}
