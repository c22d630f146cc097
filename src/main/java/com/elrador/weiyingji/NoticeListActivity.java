/*
 * Shows organisation join entries for the signed-in user in a list, backed by one shared list that
 * the network callbacks fill in place. onCreate binds the views, hands that list to the adapter
 * and calls httpAllNotice. That request sends the stored orgId and loginName, appends the entries
 * it gets back, and marks each entry as added or invited from whether its text is "1".
 * httpAddNotice and httpInvitedNotice form a separate chain. The first opens the loading dialog,
 * clears the list on success and appends entries marked true, then calls the second on success or
 * failure. The second appends entries marked false and closes that dialog.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.elrador.adapter.NoticeListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.UaOrgAdd;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, which must run before setAdapter is called on it.
     */
    ListView lvNotice;

    private NoticeListAdapter adapter;
    private Dialog dialog = null;
    private RelativeLayout layout_no_content;


    /**
     * The adapter holds this same list, and callbacks only add to it or clear it, so
     * notifyDataSetChanged sees the changes. Assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<UaOrgAdd> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the required lv_notice view cannot be
        // found.
        setContentView(R.layout.activity_notice_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        layout_no_content= (RelativeLayout) findViewById(R.id.layout_no_content);
        list = new ArrayList<>();
        adapter = new NoticeListAdapter(this, R.layout.layout_notice_item, list);
        lvNotice.setAdapter(adapter);
        httpAllNotice();
    }

    /**
     * 全部
     */
    private void httpAllNotice() {
        // Kept in a field so the response callbacks can close it.
        dialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");

        HttpParams params = new HttpParams();
        // Values come from the "user" preferences; a missing key is sent as an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = sharedPreferences.getString("loginName", "");
        params.put("orgId", sharedPreferences.getString("orgId", ""));
        params.put("userId", loginName);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getMyUserAddOrgListUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("data")) {
                        String data = json.getString("data");
                        // A data string of exactly "[]" is skipped without parsing, so the list
                        // keeps what it already held.
                        if (null != data && !"[]".equals(data)) {
                            List<UaOrgAdd> list = new Gson().fromJson(data, new TypeToken<List<UaOrgAdd>>() {
                            }.getType());
                            if (list != null) {
                                NoticeListActivity.this.list.addAll(list);
                                // Walks the whole shared list, not only the newly added page, and
                                // resets every entry's flag. A text of "1" gives true; anything
                                // else, including null, gives false.
                                for (int i = 0; i < NoticeListActivity.this.list.size(); i++) {
                                    if ("1".equals(NoticeListActivity.this.list.get(i).getText())) {
                                        NoticeListActivity.this.list.get(i).setAddOrInvited(true);
                                    } else {
                                        NoticeListActivity.this.list.get(i).setAddOrInvited(false);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the adapter refresh and the empty-panel
                    // update below still run.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // This is the field again, because the parsed local list is out of scope here. The
                // empty panel shows only while nothing has been loaded.
                if(list.size()>0){
                   layout_no_content.setVisibility(View.GONE);
                }else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onfail(String error) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                // A failure keeps the existing rows and updates the empty panel the same way a
                // success does.
                adapter.notifyDataSetChanged();
                if(list.size()>0){
                    layout_no_content.setVisibility(View.GONE);
                }else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 添加
     */
    private void httpAddNotice() {
        // This dialog is closed only by httpInvitedNotice's callbacks, so this request must be
        // followed by that one.
        dialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");

        HttpParams params = new HttpParams();
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        params.put("orgId", sharedPreferences.getString("orgId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getAddOrgLstUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                try {
                    // Cleared only when a response arrives here. On failure the old rows stay, and
                    // the invited rows are appended after them.
                    list.clear();
                    JSONObject json = new JSONObject(result);
                    if (json.has("data")) {
                        String data = json.getString("data");
                        if (null != data && !"[]".equals(data)) {
                            List<UaOrgAdd> list = new Gson().fromJson(data, new TypeToken<List<UaOrgAdd>>() {
                            }.getType());
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Entries from this endpoint are marked true;
                                    // httpInvitedNotice marks its entries false.
                                    list.get(i).setAddOrInvited(true);
                                }
                                NoticeListActivity.this.list.addAll(list);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Moves on to the invited request whether or not parsing succeeded.
                httpInvitedNotice();
            }

            @Override
            public void onfail(String error) {
                httpInvitedNotice();
            }
        });
    }

    /**
     * 邀请
     */
    private void httpInvitedNotice() {

        HttpParams params = new HttpParams();
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = sharedPreferences.getString("loginName", "");
        params.put("userId", loginName);
        // Sends only userId, with no orgId, unlike the other two requests.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getMyAddOrgListUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("data")) {
                        String data = json.getString("data");
                        if (null != data && !"[]".equals(data)) {
                            List<UaOrgAdd> list = new Gson().fromJson(data, new TypeToken<List<UaOrgAdd>>() {
                            }.getType());
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setAddOrInvited(false);
                                }
                                NoticeListActivity.this.list.addAll(list);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Refreshes the rows but leaves the empty-content panel as it was.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfail(String error) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
