/*
 * Shows one training's web page, whose address is built from the "id" and "type" extras, and on
 * save posts that training, its type and the stored user id to the server. Success is judged from
 * the reply text.
 */
package com.elrador.weiyingji;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.ZbVoTrain;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

/**
 * One training's page (Constant.vedioJsp) for the extras "id" and "type"; 收藏 saves it to the
 * user's list (TrainSaveList).
 */
public class TrainVedioWebView extends BaseActivity {
    private WebView mWebview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_vedio);
        mWebview = (WebView) findViewById(R.id.wv_train);
        // The page needs JavaScript, and the plain WebViewClient keeps link navigation inside this
        // view instead of handing it to a browser.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient());
        // The extras are joined into the query unencoded, and a missing extra becomes the text
        // "null" through string concatenation.
        mWebview.loadUrl(Constant.vedioJsp + "?id=" + getIntent().getStringExtra("id") + "&type=" + getIntent().getStringExtra("type"));
    }

    public void save(View view) {
        ZbVoTrain train = new ZbVoTrain();
        train.setTrainId(getIntent().getStringExtra("id"));
        train.setType(getIntent().getStringExtra("type"));
        // This is empty when the "user" prefs hold no userId.
        train.setVolunteerId(getSharedPreferences("user", MODE_PRIVATE).getString("userId", ""));
        HttpParams params = new HttpParams();
        params.put("param", new Gson().toJson(train));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.save_trainUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                // the server answers the user's saved list: saved when this training is in it
                ToastUtil.showLongToast(res.contains("\"trainId\":\"" + train.getTrainId() + "\"") ? "已收藏" : "收藏失败，请重试");
            }

            @Override
            public void onfail(String e) {
                // A network failure shows the same toast as a reply that lacks this training.
                ToastUtil.showLongToast("收藏失败，请重试");
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity goes away.
        mWebview.destroy();
        super.onDestroy();
    }
}
