/*
 * Lets the user name a new group, collect its members and send both to the server. Members come
 * back from SelectOrgPersionActivity through onActivityResult and are appended to list, which
 * backs the ListView through adapter. Tapping a row's control in the adapter removes that member.
 * The add button checks that a name and at least one member exist before httpAddGroup joins the
 * member ids into one comma-separated value.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.adapter.PersionGroupUpdateAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.ManChildInfo;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.UaUser;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPersionGroupActivity extends BaseActivity {
    EditText tvZuName;
    LinearLayout llZuName;
    TextView tvMan;
    LinearLayout llMan;
    Button btnAdd;
    ListView lvNowPerson;

    private Dialog mWeiboDialog = null;
    private List<ManChildInfo> list = new ArrayList<>();
    private PersionGroupUpdateAdapter adapter = null;
    InventoryTask inventoryTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_persion_group);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        adapter = new PersionGroupUpdateAdapter(AddPersionGroupActivity.this, R.layout.layout_group_update, list);
        adapter.setOnclick(new PersionGroupUpdateAdapter.MyClickListener() {
            @Override
            public void clickListener(View view, int position) {
                // Removes the member by position and refreshes the view, so the next add request
                // no longer includes that member.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        lvNowPerson.setAdapter(adapter);
    }

    public void back(View view) {
        finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:

                if (TextUtils.isEmpty(tvZuName.getText().toString().trim())) {
                    Toast.makeText(AddPersionGroupActivity.this, "请完善组名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // This check guarantees that httpAddGroup sees a non-empty list, which its
                // leading-comma trim relies on.
                if (list.size() < 1) {
                    Toast.makeText(getApplicationContext(), "请选择组成员！", Toast.LENGTH_SHORT).show();
                    return;
                }

                httpAddGroup();

                break;

            case R.id.ll_man:
                inventoryTask = new InventoryTask();
                // The organisation id comes from this activity's own launching intent and is
                // passed on twice: as a plain "data" extra, and inside the serialized task under
                // "inventoryTask".
                inventoryTask.setOrgId(getIntent().getStringExtra("orgId"));
                Intent intent = new Intent(AddPersionGroupActivity.this, SelectOrgPersionActivity.class);
                intent.putExtra("data", inventoryTask.getOrgId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", inventoryTask);
                intent.putExtra("inventoryTask", bundle);
                // Request code 100 is not checked on return; onActivityResult reacts only to
                // result code 222.
                startActivityForResult(intent, 100);
                break;
        }
    }

    //添加组
    private void httpAddGroup() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(AddPersionGroupActivity.this, "请稍后...");
        HttpParams httpParams = new HttpParams();

        String userId = "";
        // Each id is prefixed with a comma, and then the first character is dropped; for ids "7"
        // and "9" this builds ",7,9" and sends "7,9".
        for (int i = 0; i < list.size(); i++) {
            userId = userId + "," + list.get(i).getUserId();
        }
        userId = userId.substring(1, userId.length());

        httpParams.put("groupName", tvZuName.getText().toString().trim());
        // The creator is the logged-in user id cached in the "user" preferences, or empty if none
        // is stored.
        httpParams.put("groupCreateId", getSharedPreferences("user", MODE_PRIVATE).getString("userId", ""));
        httpParams.put("groupUid", userId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, AddPersionGroupActivity.this, Constant.addGroupAndUserUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String msg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Only a reply that mentions "message" is read; "OK" shows success and closes
                    // the screen, and any other message is shown as is. A reply that is not JSON
                    // is only logged, with no toast.
                    if (msg.contains("message")) {
                        String message1 = jsonObject.getString("message");
                        if ("OK".equals(message1)) {
                            ToastUtil.showLongToast("添加成功");
                            finish();
                        } else {
                            ToastUtil.showLongToast(message1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String msg) {
                // On failure only the dialog closes; the entered name and members stay so the user
                // can press add again.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 222) {
            Bundle bundle = data.getBundleExtra("data");
            InventoryTask inventoryTask = (InventoryTask) bundle.getSerializable("data");

            // Every returned user is appended without checking what is already in list, so picking
            // the same person twice lists and sends that id twice.
            for (int i = 0; i < inventoryTask.getUserList().size(); i++) {
                UaUser uaUser = inventoryTask.getUserList().get(i);
                ManChildInfo manChildInfo = new ManChildInfo(uaUser.getUserName(), uaUser.getOrgName(),
                        uaUser.getPosition(), uaUser.getLoginName(), uaUser.getUserId());
                list.add(manChildInfo);
            }
            adapter.notifyDataSetChanged();

        }
    }
}
