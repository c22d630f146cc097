/*
 * Shows app information and offers an app update. onCreate starts a worker thread that runs get().
 * get() POSTs to Constant.aboutUrl, stores the body in responseObj and then sends message 0, or
 * message 1 on failure, to handler on the main thread. Case 0 of handler parses that JSON, fills
 * the text views and sets newVersion and localVersion. The version button compares these two
 * values. showDialog then starts an AppDownloadManager download whose progress drives
 * updateDialog.
 */
package com.elrador.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.utils.AppDownloadManager;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.VersionUtil;
import com.elrador.view.updateView.AppUpdateProgressDialog;
import com.elrador.weiyingji.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class about extends BaseActivity {

	private String txt;
	private Button button;
	private TextView tv;
	private int newVersion = 0;
	private int localVersion = 0;
	private String responseObj="";//应答数据
	AppDownloadManager mDownloadManager = null;
	private AppUpdateProgressDialog updateDialog = null;//检测到新版本 更新app的时候的进度条
	private int mProgress = 0;
	private int mMaxProgress = 100;

	//下载进度消息，进度到100时关闭进度条
	Handler myHandler = new Handler() {
		// Expects what == 100 with an Integer percent in obj, and a value of 100 closes the
		// dialog. updateDialog must already exist from showUpdateDialog when such a message
		// arrives.
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				int progress = (Integer) msg.obj;
				updateDialog.setProgress(progress);
				if (100 == progress) {
					updateDialog.dismiss();
				}
			}
		}
	};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		mDownloadManager = new AppDownloadManager(this);

		//获取app版本号及应用介绍等信息
		new Thread(new Runnable()
		{
			// get() does blocking network I/O, so it runs off the main thread, and its result
			// reaches the views only through handler.
			@Override public void run()
			{
				get();
			}
		}).start();
		
		button = (Button) findViewById(R.id.btn_version);
		button.setOnClickListener(new View.OnClickListener() {
            
			public void onClick(View arg0) {
				// Both version codes stay 0 until handler case 0 parses a reply. A tap before
				// that, or after a failed fetch or parse, therefore shows the up-to-date toast.
				if (newVersion > localVersion) {
					showDialog();
				} else {
					ToastUtil.showLongToast("已是最新版本");

				}
			}
		});
	}

	public void back(View view) {
		finish();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// get() finished filling responseObj before it sent message 0. Any missing key
					// becomes an empty string, and an exception stops the remaining view and
					// version updates.
					JSONObject obj=new JSONObject(responseObj);
					String com=obj.has("company")?obj.getString("company"):"";
					String app_huiyiji=obj.has("company_app_huiyiji")?obj.getString("company_app_huiyiji"):"";
					String introduce = obj.has("introduce")?obj.getString("introduce"):"";
					String tel= obj.has("tel")?obj.getString("tel"):"";
					String serviceEmail = obj.has("serviceEmail")?obj.getString("serviceEmail"):"";
					// 应用介绍
					tv = (TextView) findViewById(R.id.tv_introduce);
					tv.setText(introduce);
					// 公司
					tv = (TextView) findViewById(R.id.tv_company);
					tv.setText(com);

					// 支撑邮箱
					tv = (TextView) findViewById(R.id.tv_service_email);
					tv.setText(serviceEmail);

					// 服务热线
					tv = (TextView) findViewById(R.id.tv_tel);
					tv.setText(tel);

					//版本号
					tv = (TextView) findViewById(R.id.tv_edition);
					tv.setText("版本号："+VersionUtil.getVersionName(about.this).trim());

					//最新版本号
					newVersion=VersionUtil.code(app_huiyiji);

					//本机版本号
					localVersion = VersionUtil.code(VersionUtil.getVersionName(about.this));


				} catch (Exception e) {

				}
				break;

			// get() sends this for a non-200 status, a malformed URL or an I/O failure.
			case 1:
				Toast.makeText(about.this, "连接服务失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	};
	
	public void get() {
		try {
			String path = Constant.aboutUrl;
			// Reset here so that a second call does not append to the previous reply.
			responseObj = "";
			String param = "param=0";
			byte[] content = param.getBytes("UTF-8");

			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Content-Length is the UTF-8 byte count of the body, which is 7 for param=0.
			conn.setRequestProperty("Content-Length", String.valueOf(content.length));

			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(content);
			outputStream.flush();
			outputStream.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));

				System.out.println("Output from Server:\n");

				// Lines are joined with no separator. JSON parsing accepts this because the
				// newlines between tokens are only whitespace.
				for (String line; (line = reader.readLine()) != null;) {
					System.out.println(line);
					responseObj += line;
				}
				reader.close();

				handler.sendEmptyMessage(0);

			} else {

				handler.sendEmptyMessage(1);
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
		
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		}
	}

	public void showDialog() {
		final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);
		TextView ms = (TextView) inflate.findViewById(R.id.tv_confirm_message);
		TextView cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
		TextView sure = (TextView) inflate.findViewById(R.id.btn_ok);
		dialog.setContentView(inflate);
		ms.setText("检测到最新版本，请及时更新！");
		dialog.show();
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
					@Override
					public void update(int written, int total) {
						Log.e("jindu=====", "当前" + written);
						Log.e("jindu=====", "全部" + total);
						// For example, 512 written of 1024 total gives 50. Because of rounding,
						// 995 of 1000 (99.5) already yields 100 and closes the dialog.
						float jindu = written / (float) total * 100;
						Log.e("jindu=====", "进度" + Math.round(jindu));
						int percent  = Math.round(jindu) ;
						updateDialog.setProgress(percent);

						if (100 == percent) {
							updateDialog.dismiss();
						}

					}
				});
				// The progress dialog is created before downloadApk starts because the listener
				// set above writes to updateDialog.
				showUpdateDialog();
				mDownloadManager.downloadApk(Constant.downUrl, "慧应急软件更新", "");

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDownloadManager != null)
			mDownloadManager.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mDownloadManager != null)
			mDownloadManager.onPause();


	}


	private void showUpdateDialog(){
		updateDialog = new AppUpdateProgressDialog(this);
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the first back-key event is consumed, which shows a toast and keeps the
				// dialog open during the download. Repeats and all other keys return false and
				// pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					Toast.makeText(about.this, "正在下载请稍后", Toast.LENGTH_SHORT).show();
					return true;
				} else {
					return false;
				}
			}
		});
		updateDialog.show();

	}

}
