/*
 * Lists the entries of one group: onCreate reads a YanGanGps from the "data" bundle, and httpYan
 * sends its code as groupCode to Constant.queryYanganGroupListInfoUrl. The reply is parsed into
 * BaseJson<YanGpsDetail>, and its entries replace the contents of yanList, the same list object
 * the YanganListAdapter was built on, followed by a notify. A reply that cannot be parsed is
 * handled like a network failure, which only closes the loading dialog.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.elrador.adapter.YanganListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.YanGanGps;
import com.elrador.clazz.YanGpsDetail;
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

public class YanGanListActivity extends BaseActivity {

    ListView lvYan;

    private YanGanGps yanGanGps = null;
    private YanganListAdapter yanganListAdapter = null;
    private Dialog mWeiboDialog = null;
    /**
     * The adapter holds this exact list, so updates must change it in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<YanGpsDetail> yanList = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yan_gan_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        yanList = new ArrayList<>();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // As with the other screens, a missing "data" bundle makes this line throw.
        yanGanGps = (YanGanGps) bundle.getSerializable("data");
        yanganListAdapter = new YanganListAdapter(YanGanListActivity.this, yanList);
        lvYan.setAdapter(yanganListAdapter);
        httpYan();
    }

    private void httpYan () {
        HttpParams params = new HttpParams();
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        params.put("groupCode", yanGanGps.getCode());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.queryYanganGroupListInfoUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String string) {
                // fromJsonOrNull gives null for a body it cannot parse, and that case goes to
                // onfail so the dialog still closes.
                BaseJson<YanGpsDetail> json = GsonUtil.fromJsonOrNull(string, new TypeToken<BaseJson<YanGpsDetail>>() {
                }.getType());
                if (json == null) {
                    onfail(string);
                    return;
                }
                List<YanGpsDetail> yans = json.getData();
                // Old entries are dropped before the new ones are added, so the list never mixes
                // two replies.
                yanList.clear();
                if (yans != null && yans.size() > 0) {
                    yanList.addAll(yans);
                    yanganListAdapter.notifyDataSetChanged();
                }
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onfail(String string) {
                // onfail is also reached from onsuccess on a parse failure, so closing the dialog
                // here covers both paths.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
