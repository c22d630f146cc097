/*
 * Shows one system message and reports it to the server as read. onCreate binds the views, then
 * reads a NewsBack from the Bundle extra "data", where it is stored under the key "data". It fills
 * in the sender, content and formatted send time, then calls httpReaded(). httpReaded() posts the
 * user-news id, the stored userId and the news id. Both callbacks are empty, so the screen does
 * not change whatever the server answers.
 */
package com.elrador.weiyingji;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.NewsBack;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.TimeUtil;
import com.lzy.okgo.model.HttpParams;

/**
 * 系统消息详情页面
 */
public class SysNewsDetailActivity extends BaseActivity {

    TextView tvNewsFrom;
    TextView tvNewsDate;
    TextView tvNewsContent;
    private NewsBack newsBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, so the three fields are non-null when
        // setText is called below.
        setContentView(R.layout.activity_sys_news_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Requires the caller to put a Bundle under the extra "data" holding the NewsBack under
        // the key "data".
        newsBack = (NewsBack) getIntent().getBundleExtra("data").getSerializable("data");
        tvNewsFrom.setText("发送人员："+newsBack.getUaNews().getCreatorName());
        tvNewsContent.setText("消息内容："+newsBack.getUaNews().getContent());
        tvNewsDate.setText("发送时间："+ TimeUtil.getTimeByTimestams(newsBack.getUaNews().getCreatorDate()));
        httpReaded();
    }

    /*设置消息为已读状态*/
    private void httpReaded() {
        HttpParams params = new HttpParams();
        // The user-news id and the news id both come from the NewsBack, and the userId comes from
        // the "user" preferences, or is empty if none is stored.
        params.put("NewsUserId",newsBack.getUserNews().getId());
        SharedPreferences perfs = getSharedPreferences("user", MODE_PRIVATE);
        String userId = perfs.getString("userId", "");
        params.put("userId",userId);
        params.put("newsId",newsBack.getUaNews().getId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, SysNewsDetailActivity.this, Constant.upUserNewsStasusUrl, params, new CallBackLinstener() {
            @Override
            public void onfail(String e) {

            }

            @Override
            public void onsuccess(String res) {

            }
        });
    }


    public void back(View v) {
        finish();
    }
}
