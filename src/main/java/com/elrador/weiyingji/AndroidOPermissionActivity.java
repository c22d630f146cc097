/*
 * Asks for permission to install packages on Android 8.0 and above, reports the outcome through
 * the static sListener, and finishes once an answer is known. A grant reports success at once. A
 * denial shows a dialog: its first button opens the system's unknown-sources settings for this
 * package, and its second reports failure. onActivityResult checks what the settings screen
 * returned, and onDestroy clears sListener so the static field stops holding the listener. Below
 * 8.0 the activity finishes without calling the listener.
 */
package com.elrador.weiyingji;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.elrador.utils.AppDownloadManager;

public class AndroidOPermissionActivity extends AppCompatActivity {

    /**
     * Used both for the runtime permission request and for the settings screen launched from the
     * dialog.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 1;
    /**
     * Every outcome checks this for null first, so if no listener is set the result is dropped.
     * onDestroy resets it.
     */
    public static AppDownloadManager.AndroidOInstallPermissionListener sListener;

    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityCompat.requestPermissions(this,new String[]{
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
            },INSTALL_PACKAGES_REQUESTCODE);

        } else {
            // Below 8.0 neither permissionSuccess nor permissionFail is called.
            finish();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(requestCode==INSTALL_PACKAGES_REQUESTCODE){
            // An empty grantResults, as when the request is interrupted, is treated as a denial
            // and leads to the dialog.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                // After a grant the activity finishes whether or not a listener is set.
                if (sListener != null) {
                    sListener.permissionSuccess();
                }
                finish();
            } else {
                showDialog();
            }
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("为了正常升级 慧应急 APP，请点击设置按钮，允许安装未知来源应用，本功能只限用于 慧应急 APP版本升级");
        builder.setPositiveButton("设置",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                // This is only reached on 8.0 and above, as the RequiresApi annotation needs.
                // showDialog follows a permission request that onCreate makes only on those
                // versions.
                startInstallPermissionSettingActivity();
                // The activity stays open after the dismiss, so onActivityResult can report what
                // the user chose in settings.
                mAlertDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                if (sListener != null) {
                    sListener.permissionFail();
                }
                mAlertDialog.dismiss();
                finish();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * 开启设置安装未知来源应用权限界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The package: URI points the settings screen at this app's own entry.
        Uri parse = Uri.parse("package:" + getPackageName());
        intent.setData(parse);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The request is reported as a success when the result is RESULT_OK or installs from
        // unknown sources are now allowed; otherwise it is a failure. The activity finishes either way.
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE && (resultCode == RESULT_OK
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()))) {
            if (sListener != null) {
                sListener.permissionSuccess();
            }
        } else {
            // This branch is also taken for any other request code, before the finish below.
            if (sListener != null) {
                sListener.permissionFail();
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sListener = null;
    }
}
