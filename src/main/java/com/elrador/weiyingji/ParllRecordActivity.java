/*
 * Fetches the patrol records for the id passed in the launching intent's "data" extra, shows them
 * in a list, and opens a detail screen for a tapped row. A loading dialog covers the request and
 * is closed on both success and failure.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.elrador.adapter.ParllRecordAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.PrallRecord;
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

public class ParllRecordActivity extends BaseActivity
{

    ListView lvParll;
    private Dialog mWeiboDialog = null;
    private ParllRecordAdapter adapter = null;
    /**
     * The same list object is handed to the adapter, so it is filled in place and never
     * reassigned.
     */
    private List<PrallRecord> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_parll_record);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        adapter = new ParllRecordAdapter(this, list);
        lvParll.setAdapter(adapter);
        getRecord();
        lvParll.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(ParllRecordActivity.this, ParllRecordDetailActivity.class);
                Bundle b = new Bundle();
                // The tapped record is passed whole as a Serializable inside a Bundle under
                // "data".
                b.putSerializable("data", list.get(position));
                intent.putExtra("data", b);
                startActivity(intent);
            }
        });

    }

    public void back(View view)
    {
        finish();
    }

    private void getRecord()
    {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(ParllRecordActivity.this, "请稍后...");
        HttpParams httpParams = new HttpParams();
        // patrollId is whatever String the caller put under "data"; a missing extra yields null.
        httpParams.put("patrollId", getIntent().getStringExtra("data"));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ParllRecordActivity.this, Constant.queryInfoUrl, httpParams, new CallBackLinstener()
        {
            @Override
            public void onsuccess(String json)
            {
                if (mWeiboDialog != null)
                {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // A body that does not parse into BaseJson is handled as a failure, so the list
                // keeps its old rows.
                BaseJson<PrallRecord> baseJson = GsonUtil.fromJsonOrNull(json, new TypeToken<BaseJson<PrallRecord>>()
                {
                }.getType());
                if (baseJson == null)
                {
                    onfail(json);
                    return;
                }
                List<PrallRecord> listC = baseJson.getData();
                // Clearing and then adding into the adapter's own list, followed by
                // notifyDataSetChanged, refreshes the rows without building a new adapter.
                list.clear();
                list.addAll(listC);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfail(String err)
            {
                // Failure only closes the dialog; no message is shown and the list is left as it
                // was.
                if (mWeiboDialog != null)
                {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });

    }
}
