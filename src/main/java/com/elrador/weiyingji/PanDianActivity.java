/*
 * Collects the fields of an inventory-count task in a form, validates them and posts the task as
 * JSON to the publish URL, then reports the outcome and closes on success. Station, executors and
 * materials come back from other screens through onActivityResult and accumulate in the shared
 * inventoryTask, while name, content and dates are copied from the views only at commit time.
 * httpCommit validates the form and starts a worker thread running get, which fills responseObj
 * and signals handler. handler then runs on the main thread, reads responseObj and dismisses the
 * loading dialog. Start and end dates default to today and are edited through date pickers.
 */
package com.elrador.weiyingji;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryTask;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PanDianActivity extends BaseActivity
{

    TextView tvStation;
    LinearLayout llStaion;
    EditText tvTaskName;
    LinearLayout llTaskName;
    TextView tvTaskContent;
    LinearLayout llTaskContent;
    TextView tvStartTime;
    LinearLayout llStartTime;
    TextView tvEndTime;
    LinearLayout llEndTime;
    TextView tvMan;
    LinearLayout llMan;
    TextView tvTaskMetarl;
    LinearLayout llTaskMetarl;
    Button btnCommit;
    /**
     * The task under construction: orgId, orgName, and the user and material lists are set as
     * results arrive. It must exist before any row click calls getOrgId, which onCreate
     * guarantees.
     */
    InventoryTask inventoryTask = null;
    /**
     * Written by the worker thread in get and read by handler after the message arrives; get
     * clears it first so a second submit does not append to an old body.
     */
    private String responseObj = "";
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper and may touch views and toasts. Message 0 means an HTTP 200 body is in
     * responseObj; 1 means a non-200 status or an I/O error.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    if (mWeiboDialog != null)
                    {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        mWeiboDialog = null;
                    }
                    // The body is tested by substring in the order 1, 2, 3, so a body containing
                    // both "1" and "3" takes the success branch. A body with none of the three
                    // only dismisses the dialog.
                    if (responseObj.contains("1"))
                    {
                        Toast.makeText(getApplicationContext(), "盘点任务发布成功！", Toast.LENGTH_LONG).show();
                        // Result code 10 with no data tells the caller that a task was published
                        // before this screen closes.
                        setResult(10, null);
                        finish();
                    } else if (responseObj.contains("2"))
                    {
                        Toast.makeText(getApplicationContext(), "盘点任务发布失败！", Toast.LENGTH_LONG).show();
                    } else if (responseObj.contains("3"))
                    {
                        Toast.makeText(getApplicationContext(), "该站已有盘点任务未结束！", Toast.LENGTH_LONG).show();
                    }


                    break;
                case 1:
                    if (mWeiboDialog != null)
                    {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        mWeiboDialog = null;
                    }
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();


                    break;
            }
        }
    };
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Views are bound before super.onCreate, so BaseActivity's onCreate already sees populated
        // fields.
        setContentView(R.layout.activity_pan_dian);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        inventoryTask = new InventoryTask();
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); //获取当前年份
        int mMonth = c.get(Calendar.MONTH);//获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        // Both date fields start as today's date in yyyy-MM-dd form.
        updateDisplayStartDate(mYear, mMonth, mDay);
        updateDisplayEndDate(mYear, mMonth, mDay);

    }

    public void back(View view)
    {
        finish();
    }

    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_commit:
                httpCommit();
                break;
            case R.id.ll_endTime:
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); //获取当前年份
                int mMonth = c.get(Calendar.MONTH);//获取当前月份
                int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
                // A new end-date dialog is built on every click, always opening on today.
                datePickerDialog = new DatePickerDialog(this, mEndDateSetListener, mYear, mMonth, mDay);
                DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try
                {
                    date = fmt.parse(tvStartTime.getText().toString());
                } catch (ParseException e)
                {

                }
                // The minimum date is the start date parsed back from tvStartTime, which
                // updateDisplayStartDate always writes in the yyyy-MM-dd form fmt expects, so the
                // end picker cannot go before the start.
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
                datePickerDialog.show();
                break;
            case R.id.ll_man:
                // Executors and materials are chosen per station, so both rows require orgId from
                // the station result first. The orgId travels as the "data" extra, and the whole
                // task, with any earlier picks, goes as a Bundle under "inventoryTask".
                if (inventoryTask.getOrgId() != null)
                {
                    Intent intent1 = new Intent(this, SeclectPersionActivity.class);
                    intent1.putExtra("data", inventoryTask.getOrgId());
                    Bundle bundleTask = new Bundle();
                    bundleTask.putSerializable("data", inventoryTask);
                    intent1.putExtra("inventoryTask", bundleTask);
                    startActivityForResult(intent1, 100);
                } else
                    ToastUtil.showLongToast("请先选择站点");

                break;
            case R.id.ll_staion:
                // Request codes 1, 100 and 101 are never read back; onActivityResult tells the
                // screens apart by result code.
                startActivityForResult(new Intent(this, OrgList.class), 1);
                break;
            case R.id.ll_startTime:
                // showDialog(0) calls onCreateDialog only the first time and then reuses the
                // managed dialog, so the start picker reopens on the last chosen date.
                showDialog(0);
                break;
            case R.id.ll_taskMetarl:
                if (inventoryTask.getOrgId() != null)
                {
                    Intent intent2 = new Intent(this, SelectMetarlActivity.class);
                    intent2.putExtra("data", inventoryTask.getOrgId());
                    Bundle bundleTask = new Bundle();
                    bundleTask.putSerializable("data", inventoryTask);
                    intent2.putExtra("inventoryTask", bundleTask);
                    startActivityForResult(intent2, 101);
                } else
                    ToastUtil.showLongToast("请先选择站点");
                break;
            case R.id.tv_record:
                startActivity(new Intent(this, InventoryTaskHistory.class));
                break;
        }
    }

    private void httpCommit()
    {
        // Checks run in form order and stop at the first failure, so only one message is shown per
        // tap. For the two text inputs, focus moves to the empty field, any keyboard on the
        // current focus is hidden, and the soft keyboard is then toggled.
        if (TextUtils.isEmpty(tvTaskName.getText().toString().trim()))
        {
            Toast.makeText(this, "请完善盘点名称！", Toast.LENGTH_SHORT).show();
            tvTaskName.requestFocus();
            InputMethodManager inputMan = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null)
                inputMan.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            inputMan.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
            return;

        }
        if (TextUtils.isEmpty(tvTaskContent.getText().toString().trim()))
        {
            Toast.makeText(this, "请完善盘点内容！", Toast.LENGTH_SHORT).show();
            tvTaskContent.requestFocus();
            InputMethodManager inputMan = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null)
                inputMan.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            inputMan.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
            return;

        }
        if (tvStartTime.getText().toString().trim().isEmpty())
        {
            Toast.makeText(getApplicationContext(), "请选择开始时间！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tvEndTime.getText().toString().trim().isEmpty())
        {
            Toast.makeText(getApplicationContext(), "请选择结束时间！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Station, executor and material rows count as unset when empty or still showing the
        // placeholder text "请选择".
        if (tvStation.getText().toString().trim().isEmpty() || "请选择".equals(tvStation.getText().toString().trim()))
        {
            Toast.makeText(getApplicationContext(), "请选择站点！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tvMan.getText().toString().trim().isEmpty() || "请选择".equals(tvMan.getText().toString().trim()))
        {
            Toast.makeText(getApplicationContext(), "请选择执行人员！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tvTaskMetarl.getText().toString().trim().isEmpty() || "请选择".equals(tvTaskMetarl.getText().toString().trim()))
        {
            Toast.makeText(getApplicationContext(), "请选择盘点物资！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the typed and date fields are copied here; station, executors and materials were
        // already written into inventoryTask by onActivityResult.
        inventoryTask.setTaskName(tvTaskName.getText().toString());
        inventoryTask.setTaskDesc(tvTaskContent.getText().toString());
        inventoryTask.setSzstartDate(tvStartTime.getText().toString());
        inventoryTask.setSzendDate(tvEndTime.getText().toString());

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "正在发布...");

        // The request runs off the main thread because Android forbids network I/O on it; the
        // loading dialog stays until handler closes it.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                get();
            }
        }).start();
    }

    /**
     * Dispatches on resultCode, not requestCode: 223 is materials, 222 is executors, and RESULT_OK is
     * the station. Any other code, including a cancel (0), leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        switch (resultCode)
        {
            case 223:
                // The returned task's material list replaces the current one, and the label joins
                // the material names, each followed by a space, so names A and B display as "A B
                // ".
                Bundle b1 = data.getBundleExtra("data");
                InventoryTask bean1 = (InventoryTask) b1.getSerializable("data");
                inventoryTask.setMaterialList(bean1.getMaterialList());
                String metarl = "";
                for (int i = 0; i < inventoryTask.getMaterialList().size(); i++)
                {
                    metarl = metarl + inventoryTask.getMaterialList().get(i).getMaterialName() + " ";
                }
                tvTaskMetarl.setText(metarl);

                break;
            case 222:
                Bundle b = data.getBundleExtra("data");
                // Same pattern for executors: the user list is replaced, not merged, and tvMan
                // shows each user name followed by a space.
                InventoryTask bean = (InventoryTask) b.getSerializable("data");
                inventoryTask.setUserList(bean.getUserList());
                String name = "";
                for (int i = 0; i < inventoryTask.getUserList().size(); i++)
                {
                    name = name + inventoryTask.getUserList().get(i).getUserName() + " ";
                }
                tvMan.setText(name);

                break;
            case RESULT_OK:
                // The station screen returns orgId and orgName as plain extras, unlike the other
                // two, which wrap a task in a Bundle under "data".
                Bundle bundle = data.getExtras();
                String orgId = bundle.getString("orgId");
                String orgName = bundle.getString("orgName");
                inventoryTask.setOrgId(orgId);
                inventoryTask.setOrgName(orgName);
                tvStation.setText(orgName);
                break;

        }
    }

    /**
     * Runs on the worker thread started by httpCommit. Stamps the creator from the userId saved in
     * the "user" preferences, or an empty string if absent. It then serializes the whole task with
     * Gson and POSTs it as the single form field param, URL-encoded as UTF-8.
     */
    public void get()
    {
        responseObj = "";
        SharedPreferences sharedPreferences = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        inventoryTask.setCreator(userId);
        // serializeNulls sends every unset field as JSON null instead of omitting it, and pretty
        // printing only adds whitespace, which URL encoding then escapes.
        String jsonMaterial = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create().toJson(inventoryTask);
        HttpURLConnection conn = null;
        try
        {
            String param = "param=" + URLEncoder.encode(jsonMaterial, "UTF-8");
            URL url = new URL(Constant.inventory_task_publishUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length must be the byte count, not the character count. For example,
            // each URL-encoded CJK character adds 9 bytes.
            byte[] mydata = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            OutputStream output = conn.getOutputStream();
            output.write(mydata);
            output.flush();
            output.close();
            // Message 0 is sent only after the whole 200 body is read; a non-200 status, a
            // malformed URL or an I/O error sends 1 instead.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                // 1.创建输入流
                // 2.转换为字符串
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                String temp = "";
                // readLine drops line breaks, so a multi-line body is concatenated into one string
                // before the substring checks in handler.
                while ((temp = br.readLine()) != null)
                {
                    responseObj += temp;
                }
                br.close();
                handler.sendEmptyMessage(0);

            } else
            {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e)
        {
            handler.sendEmptyMessage(1);
        } catch (IOException e)
        {
            handler.sendEmptyMessage(1);
        } finally
        {
            // The connection is released whether the request succeeded or failed.
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Holds the most recent end-date picker, replaced on each end-row click.
     */
    DatePickerDialog datePickerDialog = null;

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Only id 0, the start-date picker, is created here, initialized to today; any other id
        // yields null.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); //获取当前年份
        int mMonth = c.get(Calendar.MONTH);//获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        switch (id)
        {
            case 0:
                return new DatePickerDialog(this, mStartDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth)
        {
            updateDisplayStartDate(year, monthOfYear, dayOfMonth);
        }
    };
    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth)
        {
            updateDisplayEndDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * 更新日期显示
     */
    public void updateDisplayStartDate(int mYear, int mMonth,
                                       int mDay)
    {
        // Months arrive zero-based, and both month and day are zero-padded, so month index 8 and
        // day 3 become "-09-03". This keeps the yyyy-MM-dd form the end picker parses.
        tvStartTime.setText(new StringBuilder()
                // 月份从0开始计数，需要+1
                .append(mYear).append("-")
                .append(String.format("%02d", mMonth + 1)).append("-")
                .append(String.format("%02d", mDay)));
    }

    public void updateDisplayEndDate(int mYear, int mMonth,
                                     int mDay)
    {
        // Same format as the start date, so both strings reach the server alike.
        tvEndTime.setText(new StringBuilder()
                // 月份从0开始计数，需要+1
                .append(mYear).append("-")
                .append(String.format("%02d", mMonth + 1)).append("-")
                .append(String.format("%02d", mDay)));
    }

}
