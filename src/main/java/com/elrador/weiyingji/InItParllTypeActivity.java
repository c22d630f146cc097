/*
 * Shows the user's custom exception types in a list and lets the user pick, add, rename or delete
 * one. Each change goes through handleType, which posts the name, the id and an add/update/delete
 * flag along with the stored user fields. When the reply reports success, handleType reloads the
 * whole list through getType. Picking a row returns its name to the calling screen and closes this
 * one. typeList is created once and shared with the adapter, so each reload replaces its contents
 * in place and then notifies the adapter.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.ParllTypeAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.InitParllType;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InItParllTypeActivity extends BaseActivity implements ParllTypeAdapter.MyClickListener {

    View inflate;
    Dialog dialog;

    TextView tvNewType;

    ListView lvParllType;

    TextView meg;
    TextView ok;
    TextView cancle;

    private Dialog mWeiboDialog = null;
    private ParllTypeAdapter adapter = null;
    private List<InitParllType> typeList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.bind, because the binder looks up required
        // views in the content view and fails when one is missing.
        setContentView(R.layout.activity_in_it_parll_type);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // The same list instance is handed to the adapter, so later code must change it in place
        // rather than assign a new list.
        typeList = new ArrayList<>();
        adapter = new ParllTypeAdapter(this, typeList, this);
        lvParllType.setAdapter(adapter);

        // The first load runs as soon as the screen opens; its result fills the list only if the
        // reply parses and carries data.
        getType();
        tvNewType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addType();
            }
        });

        lvParllType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Result code 1000, with the extra "data" carrying the chosen type name, is what
                // the previous screen receives.
                Intent intent = new Intent();
                //存储
                intent.putExtra("data", typeList.get(i).getTypeName());
                //存储到前一个页面
                setResult(1000,intent);

                finish();
            }
        });

        lvParllType.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                deleteDialog(position);
                // Returning true consumes the long press, so it does not also fire the item click,
                // which would return a result and finish the screen.
                return true;
            }
        });
    }

    /**
     * Reuses one Dialog across calls but inflates a fresh confirm layout each time. The message
     * view and both buttons are therefore rebound, and the OK listener captures the current
     * position.
     */
    public void deleteDialog(final int position) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);

        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);

        dialog.setContentView(inflate);

        meg.setText("确定删除该条异常类型吗？");

        dialog.show();

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The name and id are read from typeList when OK is pressed, using the position
                // captured when the dialog was opened.
                handleType(typeList.get(position).getTypeName(), "delete", typeList.get(position).getTypeId());
            }
        });
    }

    /**
     * Sends the four user fields stored in the "user" preferences, each defaulting to an empty
     * string, and on success replaces the contents of typeList with the parsed data.
     */
    private void getType() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        SharedPreferences shareInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = shareInfo.getString("loginName", "");
        String userId = shareInfo.getString("userId", "");
        String userOrgId = shareInfo.getString("orgId", "");
        String userName = shareInfo.getString("userName", "");
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("userOrgId", userOrgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.queryCustomizedTypeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }

                Type type = new TypeToken<BaseJson<InitParllType>>() {
                }.getType();
                BaseJson<InitParllType> baseJson = GsonUtil.getGson().fromJson(result, type);
                // A reply that parses to null or has no data returns early and leaves the previous
                // rows on screen.
                if (baseJson == null || baseJson.getData() == null) {
                    return;
                }

                List<InitParllType> data = baseJson.getData();

                // Clearing and refilling the list, instead of assigning a new one, keeps the list
                // the adapter was built with current.
                typeList.clear();
                typeList.addAll(data);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfail(String errMsg) {
                // On failure only the loading dialog closes; the list keeps what it had and no
                // message is shown.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * Prompts for a new type name in a plain EditText dialog. An empty name shows a toast and
     * returns without a request; any other name is sent with the "add" flag and an empty id.
     */
    private void addType() {
        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入要增加的异常类别").setIcon(
                android.R.drawable.ic_dialog_info).setView(
                inputServer).setNegativeButton(
                "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String typeName = inputServer.getText().toString();
                // Only the empty string is rejected; a name made of spaces passes and is sent as
                // it is.
                if (typeName.isEmpty()) {
                    ToastUtil.showLongToast("请输入要增加的异常类别");
                    return;
                }

                handleType(typeName, "add","");
            }
        });
        builder.show();
    }

    /**
     * typeId is the empty string for add and the row's id for update and delete. The flag sets
     * both the server action, sent as "edit", and which toast is shown.
     */
    private void handleType(final String typeName, final String flag, String typeId) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        SharedPreferences shareInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = shareInfo.getString("loginName", "");
        String userId = shareInfo.getString("userId", "");
        String userOrgId = shareInfo.getString("orgId", "");
        String userName = shareInfo.getString("userName", "");
        HttpParams params = new HttpParams();
        params.put("customized", typeName);
        params.put("customizedId", typeId);
        params.put("edit", flag);
        params.put("loginName", loginName);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("userOrgId", userOrgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.editCustomizedTypeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }

                // Success is judged by whether the raw reply text contains "true" anywhere,
                // without parsing it.
                if (result.contains("true")) {
                    // A flag that contains neither "add" nor "update" is reported as a delete; for
                    // example, "delete" gives the delete toasts.
                    if (flag.contains("add")) {
                        ToastUtil.showLongToast("新建成功");
                    } else if (flag.contains("update")) {
                        ToastUtil.showLongToast("修改成功");
                    } else {
                        ToastUtil.showLongToast("删除成功");
                    }

                    // Only a successful change triggers a reload, so the list shows the server's
                    // state after an add, rename or delete.
                    getType();
                } else {
                    if (flag.contains("add")) {
                        ToastUtil.showLongToast("新建失败");
                    } else if (flag.contains("update")) {
                        ToastUtil.showLongToast("修改失败");
                    } else {
                        ToastUtil.showLongToast("删除失败");
                    }
                }
            }

            @Override
            public void onfail(String errMsg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void clickListener(View v) {
        // The clicked view must carry its row position as an Integer tag. The row's id is taken
        // before the dialog opens, so the rename targets the row that was clicked.
        Integer tag = (Integer) v.getTag();

        final String typeId = typeList.get(tag).getTypeId();

        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入要修改的异常类别").setIcon(
                android.R.drawable.ic_dialog_info).setView(
                inputServer).setNegativeButton(
                "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same empty check as addType; the new name is sent with "update" and the
                // id captured above.
                String typeName = inputServer.getText().toString();
                if (typeName.isEmpty()) {
                    ToastUtil.showLongToast("请输入要修改的异常类别");
                    return;
                }

                handleType(typeName, "update", typeId);
            }
        });
        builder.show();
    }
}
