/*
 * Shows one material's details and lets the user record a maintenance or a scrap for it. onCreate
 * starts get() on a worker thread; get() posts the material id from the Intent, and handler case 0
 * fills the text views and keeps materialCode. Each of the two buttons opens a confirmation
 * dialog, and its positive button runs report() on a new thread with state 1 for maintenance or 2
 * for scrap. report() posts a serialized UaMaterialMaintainRecord, and on HTTP 200 handler case 2
 * returns RESULT_OK and closes the screen. A failure in either request shows the message 1 toast.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaMaterialMaintainRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 物资保养详情页
 */

public class MaterialMaintainDetail extends BaseActivity {
    /**
     * get() fills this buffer and empties it before reading a new body. report() reads its reply
     * into a buffer of its own.
     */
    private String responseObj = "";
    /**
     * materialId comes from the Intent and selects the detail record; materialCode is set only
     * from the detail response.
     */
    private String materialId, materialCode;

    /**
     * Message 0 renders the detail JSON, 1 shows the connection-failed toast, and 2 confirms a
     * submitted record and closes with RESULT_OK.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    try {
                        // Every field except assistunitspecification is read with getString. One
                        // missing key jumps to the catch: views set before it keep their new text,
                        // and later views stay unfilled.
                        JSONObject jsonobject = new JSONObject(responseObj);
                        TextView mt_mcode = (TextView) findViewById(R.id.mt_maintain_mcode);
                        mt_mcode.setText(jsonobject.getString("materialCode"));
                        // report() sends this code. Until a detail response has been handled it is
                        // still null, and report() submits nothing.
                        materialCode = jsonobject.getString("materialCode");
                        TextView mt_name = (TextView) findViewById(R.id.mt_maintain_name);
                        mt_name.setText(jsonobject.getString("materialTypeName"));
                        TextView mt_count = (TextView) findViewById(R.id.mt_maintain_count);
                        mt_count.setText(jsonobject.getString("materialCount"));
                        TextView mt_unit = (TextView) findViewById(R.id.mt_maintain_unit);
                        mt_unit.setText(jsonobject.getString("unit"));
                        TextView mt_spec = (TextView) findViewById(R.id.mt_maintain_spec);
                        mt_spec.setText(jsonobject.getString("materialSpecification"));
                        TextView mt_assistunit = (TextView) findViewById(R.id.mt_maintain_assistunit);
                        mt_assistunit.setText(jsonobject.getString("assistunit"));
                        TextView mt_assistunitcount = (TextView) findViewById(R.id.mt_maintain_assistunitCount);
                        mt_assistunitcount.setText(jsonobject.getString("assistunitcount"));
                        TextView mt_assistunitspecification = (TextView) findViewById(R.id.mt_maintain_assistunitSpecification);
                        // Checks the raw response text rather than the parsed object, so the
                        // optional key is read only when its name appears anywhere in the body.
                        if (responseObj.contains("assistunitspecification")) {
                            mt_assistunitspecification.setText(jsonobject.getString("assistunitspecification"));
                        }
                        TextView mt_manyunitcount = (TextView) findViewById(R.id.mt_maintain_manyunitCount);
                        mt_manyunitcount.setText(jsonobject.getString("manyunitcount"));
                        TextView mt_date = (TextView) findViewById(R.id.mt_maintain_date);
                        mt_date.setText(jsonobject.getString("szmaterialProductDate"));
                        TextView mt_main = (TextView) findViewById(R.id.mt_maintain_main);
                        mt_main.setText(jsonobject.getString("materialMainCycle"));
                        TextView mt_des = (TextView) findViewById(R.id.mt_maintain_des);
                        mt_des.setText(jsonobject.getString("materialExpiration"));
                        TextView mt_address = (TextView) findViewById(R.id.mt_maintain_storeaddress);
                        mt_address.setText(jsonobject.getString("storeAddress"));
                        TextView mt_source = (TextView) findViewById(R.id.mt_maintain_source);
                        mt_source.setText(jsonobject.getString("materialSource"));
                        TextView mt_stationname = (TextView) findViewById(R.id.mt_maintain_stationname);
                        mt_stationname.setText(jsonobject.getString("stationName"));
                    } catch (JSONException e) {
                        // Unlike case 1, this toast means a reply arrived but could not be parsed.
                        Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
                case 1: {
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                }
                break;
                case 2: {
                    Toast.makeText(MaterialMaintainDetail.this, "操作成功", Toast.LENGTH_LONG).show();
                    // The starting screen receives RESULT_OK with no data Intent.
                    setResult(RESULT_OK, null);
                    finish();
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_maintain_detail);
        // The starting Intent must carry extras including "materialId", as MaterialList puts it.
        materialId = getIntent().getExtras().getString("materialId");
        // The detail request runs off the main thread, and its result comes back through handler.
        new Thread(new Runnable() {
            public void run() {
                get();
            }

            ;
        }).start();
    }

    /**
     * Posts "param=" plus the material id as a form body to Constant.materialUrl. It sends message
     * 0 on HTTP 200 with the joined lines in responseObj, or message 1 on another status code or
     * an exception.
     */
    public void get() {
        // Clearing first keeps a detail body from being appended to an earlier body.
        responseObj = "";
        String inputLine;
        HttpURLConnection httpURLConnection = null;
        String param = "param=" + materialId;
        try {
            URL url = new URL(Constant.materialUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST"); // 设置以Post方式提交数据
            // Post请求的参数，转换成byte数组
            byte[] data = param.getBytes("UTF-8");
            // 设置请求体的类型为表单类型
            httpURLConnection
                    .setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 设置请求体的长度
            httpURLConnection.setRequestProperty("Content-Length", String
                    .valueOf(data.length));
            // 获得输出流，向服务器写入数据
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            // getResponseCode() sends the request if needed and waits for the status line before
            // the body is read.
            int response = httpURLConnection.getResponseCode();// 获得服务器的响应码
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inptStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inptStream, "UTF-8"));
                System.out.println("Output from Server:\n");
                while ((inputLine = bufferedReader.readLine()) != null) {
                    responseObj += inputLine;
                }
                bufferedReader.close();
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                // This worker has no Looper, and Toast needs one, so the main thread shows it.
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (IOException e) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        } finally {
            // The connection is released on every path, including after the exceptions above.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * 物资保养记录提交
     *
     * @param view
     */
    public void miantain(View view) {
        // Only shows the dialog; a record is sent only if the user presses the positive button,
        // through listener_maintain.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("保养提示");
        dialog.setMessage("确定要进行此次保养吗？");
        dialog.setButton("确定", listener_maintain);
        dialog.setButton2("取消", listener_maintain);
        dialog.show();
    }

    public void scrap(View view) {
        // Same dialog flow as miantain, but it confirms through listener_scrap, which submits
        // state 2.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("报废提示");
        dialog.setMessage("确定要把保养物资进行报废处理吗？");
        dialog.setButton("确定", listener_scrap);
        dialog.setButton2("取消", listener_scrap);
        dialog.show();
    }

    /**
     * Both dialog buttons share this listener and are told apart by which; the negative button
     * does nothing, and the dialog closes itself.
     */
    DialogInterface.OnClickListener listener_scrap = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    // report() does network I/O, so it runs on a new thread.
                    new Thread(new Runnable() {
                        public void run() {
                            report(2);
                        }

                        ;
                    }).start();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Submits state 1 for a maintenance, where listener_scrap submits 2.
     */
    DialogInterface.OnClickListener listener_maintain = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    new Thread(new Runnable() {
                        public void run() {
                            report(1);
                        }

                        ;
                    }).start();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a UaMaterialMaintainRecord from materialCode, the given state, the user saved in the
     * "user" preferences and the description field. It serializes the record with Gson and posts
     * it to Constant.material_maintainUrl as a URL encoded form field. HTTP 200 yields message 2,
     * and any other result yields message 1.
     */
    public void report(Integer state) {
        String responseObj = "";
        // Message 1 shows the same connection toast that a network failure shows.
        if (materialCode == null) {
            handler.sendEmptyMessage(1);
            return;
        }
        String inputLine;
        HttpURLConnection httpURLConnection = null;
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // Missing preference keys give empty strings, not null, for the user id and name.
        String userId = sharedPreferences.getString("userId", "");
        String username = sharedPreferences.getString("userName", "");
        TextView mt_desc = (TextView) findViewById(R.id.mt_maintain_desc);
        String desc = mt_desc.getText().toString();
        //生成物资保养记录编码
        String id = BizSeqForServiceUtil.getNextSeq();
        UaMaterialMaintainRecord umr = new UaMaterialMaintainRecord();

        umr.setId(id);
        umr.setMaterialCode(materialCode);
        umr.setMaintainState(state);
        umr.setMaintainUserId(userId);
        umr.setMaintainUserName(username);
        umr.setMaintainDesc(desc);
        // serializeNulls writes unset fields as JSON null, and pretty printing adds line breaks
        // and indentation, which the URL encoding below carries into the body.
        Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization()
                .serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
        String json = gson.toJson(umr);
        // The JSON is URL encoded into the form body below.
        String param = "param=" + json;
        try {
            URL url = new URL(Constant.material_maintainUrl);
            // URLEncoder applies form rules, for example a space becomes "+", a quote becomes
            // "%22" and "{" becomes "%7B"; the server side decodes this back to the JSON.
            param = "param=" + URLEncoder.encode(json, "UTF-8");
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST"); // 设置以Post方式提交数据

            // Post请求的参数，转换成byte数组
            byte[] data = param.getBytes("UTF-8");
            // 设置请求体的类型为表单类型
            httpURLConnection
                    .setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 设置请求体的长度
            httpURLConnection.setRequestProperty("Content-Length", String
                    .valueOf(data.length));
            // 获得输出流，向服务器写入数据
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            int response = httpURLConnection.getResponseCode();// 获得服务器的响应码
            // Any 200 reply leads to message 2; the body is printed to standard output.
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inptStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inptStream, "UTF-8"));
                System.out.println("Output from Server:\n");
                while ((inputLine = bufferedReader.readLine()) != null) {
                    System.out.println(inputLine);
                    responseObj += inputLine;
                }
                bufferedReader.close();
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (IOException e) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        } finally {
            // The connection is released on every path, including after an exception.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

}
