package com.elrador.weiyingji;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;

/**
 * One training's page (Constant.vedioJsp) for the extras "id" and "type".
 */
public class TrainVedioWebView extends BaseActivity {
    private WebView mWebview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_vedio);
        mWebview = (WebView) findViewById(R.id.wv_train);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.loadUrl(Constant.vedioJsp + "?id=" + getIntent().getStringExtra("id") + "&type=" + getIntent().getStringExtra("type"));
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        mWebview.destroy();
        super.onDestroy();
    }
}
