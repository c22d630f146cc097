/*
 * Opens the URL passed in the "url" extra inside an embedded WebView with JavaScript on, and keeps
 * later link taps inside the same view.
 */
package com.elrador.weiyingji;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    WebView mywebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        //1,创建webviewactivity
        //2,添加webview组件
        //3,通过意图接收传递过来的url
        //4,通过webview去加载url
        mywebview = (WebView) findViewById(R.id.mywebview);
        mywebview.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // Concatenating with "" turns a missing extra into the text "null", which is then what
        // loadUrl receives.
        String finalUrl = url + "";
        Log.e("tag_finalUrl", "" + finalUrl);
        mywebview.loadUrl(finalUrl);
        //通过webviewclient处理跳转
        mywebview.setWebViewClient(new WebViewClient(){
            // Loading the link in this view and returning true keeps navigation inside the
            // activity instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
