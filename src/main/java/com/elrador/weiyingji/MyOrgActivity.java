/*
 * Shows the user's organisation with a QR code and lets the user leave it. On creation it reads
 * the cached org from the "user" preferences, asks the server for a station id, and draws a QR
 * image from that id, or from the org id when the reply has no data. Leaving goes through a
 * confirm dialog, then an exit request, then a profile reload that rewrites the preferences before
 * the screen closes. The dialog field holds whichever loading dialog was opened last, and the
 * request callbacks close it.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.LoginBack;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.QRCodeUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrgActivity extends BaseActivity{

    TextView tvOrgName;
    ImageView createQrIv;
    Button btExit;
    TextView tvInvite;

    String filePath = null;
    String loginName = "";
    private Dialog dialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_org);
        // Binding must come before the listeners below, since until then the view fields are null.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(MyOrgActivity.this, InviteJoinOrgActivity.class);
            }
        });
        // Reads the values cached in the "user" preferences; a missing key gives an empty string,
        // so an absent orgId is sent to the server as empty.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String userName = sharedPreferences.getString("userName", "");
        String posDes = sharedPreferences.getString("posDes", "");
        loginName = sharedPreferences.getString("loginName", "");
        String orgName = sharedPreferences.getString("orgName", "");
        String orgId = sharedPreferences.getString("orgId", "");
        tvOrgName.setText(orgName);
        // Starts the QR flow; the name above shows at once, while the image appears only after the
        // request and the worker thread finish.
        httpStationId(orgId);
    }

    /**
     * Asks the server to remove the current user from the organisation. On state 1 the loading
     * dialog is left open, and getMineInfo closes it after the profile reload. Any other state
     * shows the server message if there is one and closes the dialog. A reply without state, or
     * one that fails to parse, only closes it.
     */
    private void httpExitOrg(){
        dialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
        String userId = getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.delOrgByUserUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("state")){
                        int state = object.getInt("state");
                        if (state == 1){
                            getMineInfo();
                        } else {
                            if (object.has("message")){
                                ToastUtil.showLongToast(object.getString("message"));
                            }
                            if (dialog != null){
                                WeiboDialogUtils.closeDialog(dialog);
                            }
                        }
                    } else if (dialog != null){
                        WeiboDialogUtils.closeDialog(dialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog != null){
                        WeiboDialogUtils.closeDialog(dialog);
                    }
                }
            }

            @Override
            public void onfail(String result) {
                if (dialog != null){
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });
    }

    /**
     * Looks up the station id for orgId and hands the chosen id to creatQr. For example,
     * {"data":{"stationId":"S1"}} encodes S1, while {"data":null} or a reply with no data encodes
     * orgId; a data object without stationId throws, and no QR is made.
     */
    private void httpStationId(final String orgId){
        dialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getStationIdByorgIdUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                // The dialog is closed before parsing, so a bad reply cannot leave it on screen.
                if (dialog != null){
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("data")){
                        // A JSON null is read back by getString as the text "null", which this
                        // check catches.
                        if (object.getString("data") != null && !"null".equals(object.getString("data"))){
                            JSONObject dataObj = object.getJSONObject("data");
                            String stationId = dataObj.getString("stationId");
                            creatQr(stationId);
                        } else {
                            creatQr(orgId);
                        }
                    }else {
                        creatQr(orgId);
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, leaving the image empty with no message to the
                    // user.
                    e.printStackTrace();
                }catch (NullPointerException e){}
            }

            @Override
            public void onfail(String result) {
                if (dialog != null){
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });
    }

    /**
     * Writes an 800 by 800 QR image of stationId, with the launcher icon passed in, to a new file
     * and shows it. The name carries the current time in milliseconds, so each call gets its own
     * file; the UI step reads the filePath field, not a local copy.
     */
    private void creatQr(final String stationId){
        filePath = getFileRoot(MyOrgActivity.this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".png";
        new Thread(new Runnable() {//必须在子线程中进行
            @Override
            public void run() {
                // createQRImage2 reports success as a boolean; only then is the file decoded for
                // display.
                boolean success = QRCodeUtil.createQRImage2(stationId,
                        800, 800, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher),
                        filePath);
                if (success) {//显示二维码
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views may only be changed on the UI thread, hence the runOnUiThread
                            // wrapper.
                            createQrIv.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                } else {
                    // A toast needs a Looper on the calling thread, and this worker thread has
                    // none, so it is shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showLongToast("生成二维码名片失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Prefers the app's own directory on external storage when it is mounted; getExternalFilesDir
     * may still return null, so internal app storage is the fallback.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Closes the screen; the View parameter lets it serve as a click handler.
     */
    public void back(View view){
        finish();
    }

    /**
     * Reloads the profile after leaving the organisation so the cached values, including orgName
     * and orgId, match the server. It runs only after a successful exit, and its branches close
     * the dialog that httpExitOrg opened.
     */
    private void getMineInfo() {
        String userId = getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getUserInfoUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                LoginBack back = new Gson().fromJson(result, LoginBack.class);
                // Gson yields null for an empty body; the stored profile is then left as it was,
                // and the user is asked to log in again.
                if (back == null){
                    if (dialog != null){
                        WeiboDialogUtils.closeDialog(dialog);
                    }
                    ToastUtil.showLongToast("请退出后重新登录！");
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                editor.putString("userId", back.getUserId());
                editor.putString("posDes", back.getPosition());
                editor.putString("eduDes", back.getEducation());
                editor.putString("orgName", back.getOrgName());
                editor.putString("userName", back.getUserName());
                editor.putString("loginName", back.getLoginName());
                editor.putString("orgId", back.getUserOrgId());
                editor.putString("position", back.getUserPosition());
                editor.putString("proBg", back.getUserProBg());
                editor.putString("education", back.getUserEducation());
                editor.putString("mobile", back.getUserMobile());
                editor.putString("userPic", back.getHeaderPhoto());
                editor.putString("dispatch", back.getDispatch());
                editor.putString("orgLevel", back.getOrgLevel());
                editor.putString("email", back.getUserEmail());
                editor.putString("userSex", back.getUserSex());
                editor.putString("userBirthday", back.getUserBirthday());
                // commit writes synchronously, so the new values are stored before finish closes
                // the screen.
                editor.commit();
                if (dialog != null){
                    WeiboDialogUtils.closeDialog(dialog);
                }
                ToastUtil.showLongToast("退出成功");
                finish();
            }

            @Override
            public void onfail(String result) {
                if (dialog != null){
                    WeiboDialogUtils.closeDialog(dialog);
                }
                ToastUtil.showLongToast("请退出后重新登录！");
            }
        });
    }

    /**
     * Asks the user to confirm leaving; Cancel only dismisses, while OK dismisses and then starts
     * httpExitOrg.
     */
    public void showDialog() {
        final Dialog finalDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(com.elrador.weiyingji.R.layout.layout_dialog_confirm, null);
        TextView tvMessage= (TextView) inflate.findViewById(R.id.tv_confirm_message);
        TextView btCancel= (TextView) inflate.findViewById(R.id.btn_cancel);
        TextView btOk= (TextView) inflate.findViewById(R.id.btn_ok);
        finalDialog.setContentView(inflate);
        tvMessage.setText("您确定要退出当前机构吗？");

        finalDialog.show();
        // The listeners are set after show, which works because the buttons can only be clicked
        // later.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击确定后继续下一步
                finalDialog.dismiss();
                httpExitOrg();
            }
        });

    }
}
