/*
 * Shows the entries returned for one sosId in a list. onCreate reads the id from the launching
 * intent and attaches a DiaoDuAdapter over a list the activity keeps. Each onResume reloads that
 * list from the server, and because the adapter and the activity share one list instance, a load
 * clears and refills it in place and then notifies the adapter.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.elrador.adapter.DiaoDuAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.DiaoDu;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class DiaoDuActivity extends BaseActivity {

    ListView lvDiaodu;


    private Dialog mWeiboDialog = null;
    private List<DiaoDu> list = null;
    private String sosId = "";
    private DiaoDuAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diao_du);
        // Binding comes before lvDiaodu is used below.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        Intent intent = getIntent();
        sosId = intent.getStringExtra("sosId");
        adapter = new DiaoDuAdapter(this, list, sosId);
        lvDiaodu.setAdapter(adapter);

    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also runs when the user returns from another activity, not just on first
        // start.
        getDiaoDuList();
    }

    private void getDiaoDuList() {
        // Closing a dialog still open from an earlier load keeps quick repeated resumes from
        // stacking loading dialogs.
        if (mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");

        HttpParams params = new HttpParams();
        params.put("sosId", sosId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.queryDispatchListUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                BaseJson<DiaoDu> baseJson = GsonUtil.fromJsonOrNull(result, new TypeToken<BaseJson<DiaoDu>>() {
                }.getType());
                // A body that does not parse into BaseJson is handled like a failed request, which
                // leaves the previous rows on screen.
                if (baseJson == null) {
                    onfail(result);
                    return;
                }
                List<DiaoDu> diaodu = baseJson.getData();
                // The shared list is refilled in place because the adapter holds this same
                // instance; assigning a new list would leave the adapter showing the old rows.
                list.clear();
                list.addAll(diaodu);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

}
