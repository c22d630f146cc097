/*
 * Composes a message and posts it to the server for the chosen recipients. The user types the
 * content, picks an organization through TaskSelectUser, then picks recipients through
 * SelectManByRoleActivity or a search whose results arrive through Variable on resume.
 * inventoryTask collects the organization id and the recipient list from these steps. httpCommit
 * validates the form and starts a worker thread running get(), which serializes a News object and
 * POSTs it as a form field. get() reports back through handler, which either closes the screen
 * with result code 1 or clears the sending flag so the user can retry.
 */
package com.elrador.weiyingji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.News;
import com.elrador.hibernate.UaNews;
import com.elrador.hibernate.UaUser;
import com.elrador.utils.ToastUtil;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SendMsgActivity extends BaseActivity {
    /**
     * These widget fields are filled by ButterKnife.bind in onCreate and are set back to null by
     * the binder's unbind.
     */
    TextView tvRecord;
    EditText tvTaskContent;
    LinearLayout llTaskContent;
    TextView tvOrg;
    LinearLayout llOrg;
    TextView tvMan;
    LinearLayout llMan;
    Button btnCommit;
    /**
     * Holds the organization id from the organization picker and the user list from either
     * recipient source; it is passed to the recipient picker and read by get().
     */
    private InventoryTask inventoryTask = null;
    /**
     * Reset at the start of each get() and filled with the response body lines on the worker
     * thread.
     */
    private String responseObj = "";
    /**
     * Set on the main thread in httpCommit and cleared only by the handler's failure case; on
     * success the activity finishes instead.
     */
    private boolean sending;


    /**
     * Runs on the main thread. Message 0 means the POST returned HTTP 200, and the caller gets
     * result code 1 before the screen closes. Message 1 means another status, a malformed URL or
     * an I/O failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "消息发布成功！", Toast.LENGTH_LONG).show();
                    setResult(1, null);
                    finish();
                    break;
                case 1:
                    sending = false;
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    /**
     * Comma-prefixed list of chosen user ids, such as ",7,17", used only to detect duplicates; it
     * is rebuilt from empty on each new selection.
     */
    String userLst = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before binding, or findRequiredView in the binder would find no
        // views.
        setContentView(R.layout.activity_send_msg);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // A fresh task has no organization id, so the recipient row refuses to open until an
        // organization comes back.
        inventoryTask = new InventoryTask();
        // Cleared so that the first onResume, which runs right after onCreate, does not apply
        // search results left in the shared Variable holder.
        Variable.isSearch=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isSearch is not cleared here, so every later resume rebuilds the recipients from the
        // same search list and replaces any picker selection.
        if(Variable.isSearch){
            String names = "";
            userLst="";
            List<UaUser> userList = new ArrayList<UaUser>();
            for (int i = 0; i < Variable.userlstBySearch.size(); i++) {

                // A user is skipped when its whole id is already in userLst.
                if (!(userLst + ",").contains("," + Variable.userlstBySearch.get(i).getUserId() + ",")) {
                    // Example with ids 7, 17, 7: 7 gives ",7"; ",7," lacks ",17," so 17 gives
                    // ",7,17"; ",7,17," contains ",7," so the second 7 is skipped. The padding
                    // commas stop 7 from matching inside 17.
                    userLst=userLst+","+Variable.userlstBySearch.get(i).getUserId();
                    names = names + Variable.userlstBySearch.get(i).getUserName() + " ";
                    userList.add(Variable.userlstBySearch.get(i));
                }

            }
            // The searched users are also the ones get() sends.
            inventoryTask.setUserList(userList);
            // names ends with a trailing space, for example "A B ", and httpCommit only checks
            // this text after trimming.
            tvMan.setText(names);
        }



    }

    /**
     * Receives the taps wired by the binder and dispatches on view id; the content row case does
     * nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_record:
                Intent intent = new Intent(this, SendNewsHistory.class);
                startActivity(intent);
                break;
            case R.id.ll_taskContent:
                break;
            case R.id.ll_org:
                Intent intent2 = new Intent(this, TaskSelectUser.class);
                // onActivityResult branches on resultCode, not on this request code, so any
                // RESULT_OK reply is read as an organization.
                startActivityForResult(intent2, 1);
                break;
            case R.id.ll_man:
                // orgId is non-null only after an organization reply, because onCreate starts with
                // a fresh task.
                if (inventoryTask.getOrgId() != null) {
                    Intent intent3 = new Intent(this, SelectManByRoleActivity.class);
                    // The organization id goes as a plain extra, and the whole task is serialized
                    // into a bundle under "inventoryTask".
                    intent3.putExtra("data",
                            inventoryTask.getOrgId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", inventoryTask);
                    intent3.putExtra("inventoryTask", bundle);
                    // This picker's reply is expected with result code 222, which onActivityResult
                    // reads as the recipient list.
                    startActivityForResult(intent3, 100);
                } else {
                    ToastUtil.showLongToast("请先选择机构");
                }
                break;
            case R.id.btn_commit:
                httpCommit();
                break;
        }
    }

    /**
     * POST请求提交
     */
    private void httpCommit() {

        // Checks run in the order content, organization, recipients, and the first one that fails
        // shows a toast and returns.
        if (TextUtils.isEmpty(tvTaskContent.getText().toString().trim())) {
            Toast.makeText(this, "请完善消息内容！", Toast.LENGTH_SHORT).show();
            tvTaskContent.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // After hiding the keyboard from the focused window, toggleSoftInput flips its
            // visibility, leaving focus on the empty content field.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }

        // The placeholder text "请选择" counts as no organization, the same as blank text.
        if (tvOrg.getText().toString().trim().isEmpty() || "请选择".equals(tvOrg.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "请选择机构！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The recipient row uses the same placeholder rule as the organization row.
        if (tvMan.getText().toString().trim().isEmpty() || "请选择".equals(tvMan.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "请选择执行人员！", Toast.LENGTH_SHORT).show();
            return;
        }

        // One send at a time; a failure frees the button, a success closes the screen.
        if (sending) {
            return;
        }
        // The flag is set on the main thread before the worker starts, so a second tap in the
        // meantime returns at the check above.
        sending = true;

        // The network call runs off the main thread, and get() reports back only through handler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get();
            }
        }).start();
    }

    public void back(View v) {
        finish();
    }


    /**
     * Runs on the worker thread. The creator id and name come from the "user" preferences and
     * default to empty strings. The content is read untrimmed, although httpCommit checked its
     * trimmed form.
     */
    public void get() {
        this.responseObj = "";
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String creatorId = preferences.getString("userId", "");
        String creatorName = preferences.getString("userName", "");

        News news=new News();
        UaNews uaNews=new UaNews();
        uaNews.setContent(tvTaskContent.getText().toString());
        uaNews.setCreatorId(creatorId);
        uaNews.setCreatorName(creatorName);
        news.setUaNews(uaNews);
        // This list comes from onResume's search results or from the 222 picker reply, whichever
        // ran last.
        news.setUserLst(inventoryTask.getUserList());

        // serializeNulls writes unset fields as JSON null, and pretty printing adds newlines that
        // the encoding step below then escapes.
        String buid = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls()
                .setPrettyPrinting().disableHtmlEscaping().create().toJson(news);
        // Uri.encode percent-encodes the JSON, for example '{' to %7B, so it fits the
        // form-urlencoded body declared below.
        String data = "param=" + Uri.encode(buid);

        URL url = null;
        HttpURLConnection httpURLConnection = null;
        try {
            url = new URL(Constant.publish_newsUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // 发送POST请求必须设置允许输出
            httpURLConnection.setDoOutput(true);
            // 发送POST请求必须设置为POST
            httpURLConnection.setRequestMethod("POST");
            //设置请求头参数
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // After Uri.encode the body is ASCII, so this byte count equals the string length.
            byte[] requestStringBytes = data.getBytes("UTF-8");
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(requestStringBytes.length));
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();
            outputStream.close();
            // Only status 200 counts as success; any other code, including other 2xx codes, goes
            // to the failure message.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Lines are joined without their line breaks.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf8"));
                String lines;
                System.out.println("Output from Server:\n");
                while ((lines = reader.readLine()) != null) {
                    System.out.println(lines);
                    this.responseObj += lines;
                }
                reader.close();
                // sending stays true on success, because the handler finishes the activity.
                handler.sendEmptyMessage(0);
            } else {
                // The handler shows the failure toast on the main thread.
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /*接收机构Id*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // An organization reply replaces the organization, and the chosen recipients are kept.
            case RESULT_OK:
                Bundle extras = data.getExtras();
                String orgId= extras.getString("orgId");
                String orgName=extras.getString("orgName");
                tvOrg.setText(orgName);
                inventoryTask.setOrgId(orgId);
                break;
            case 222:
                // The recipient picker returns the whole task serialized under "data" inside a
                // bundle extra also named "data".
                Bundle bundle = data.getBundleExtra("data");
                InventoryTask selectedTask = (InventoryTask) bundle.getSerializable("data");
                List<UaUser> userList = new ArrayList<UaUser>();
                userList.clear();
                String names = "";
                // Reset so that duplicate checks cover only this reply, which then replaces the
                // list and the displayed names.
                userLst = "";

                for (int i = 0; i < selectedTask.getUserList().size(); i++) {
                    if (!(userLst + ",").contains("," + selectedTask.getUserList().get(i).getUserId() + ",")) {
                        userLst = userLst + "," + selectedTask.getUserList().get(i).getUserId();
                        names = names + selectedTask.getUserList().get(i).getUserName() + " ";
                        userList.add(selectedTask.getUserList().get(i));
                    }
                }
                inventoryTask.setUserList(userList);
                tvMan.setText(names);
        }
    }
}
