/*
 * Sends an extra description for an existing help request. onCreate takes the request id from the
 * "serialIn" extra. report() trims the text, rejects an empty one with a toast, and otherwise runs
 * get() on a new thread. get() sends a UaAsksos with only id and desci set, serialized by Gson and
 * POSTed as the form field "param". Message 0, posted after a 200 response, shows a toast and
 * closes the screen. Message 1, posted on any failure, shows an error toast.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaAsksos;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class SosDesci extends BaseActivity {
	
	private EditText ed_sos_desci;
	/**
	 * Id of the request being extended. The starting intent must carry extras, or reading it
	 * throws.
	 */
	private String serialIn;
	/**
	 * Set on the UI thread in report() before the worker starts, then read by get().
	 */
	private String desc;
	
	private Dialog mWeiboDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sos_desci);
		Bundle bundle=getIntent().getExtras();
		serialIn = bundle.getString("serialIn");
		ed_sos_desci = (EditText)findViewById(R.id.ed_sos_desci);
	}
	
	public void back(View v){
		finish();
	}

	public void report(View v) {//提交补充描述
		// Trimming makes text made only of whitespace count as empty.
		desc = ed_sos_desci.getText().toString().trim();
		if (TextUtils.isEmpty(desc)) {
			Toast.makeText(SosDesci.this, "请完善求助信息！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Each tap that passes the check starts its own thread, so repeated taps send repeated
		// requests.
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}
		}).start();
	}

	private String responseObj = "";

	// 子线程切换
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 连接服务器成功
				Toast.makeText(getApplicationContext(), "求助补充内容已发出！", Toast.LENGTH_LONG)
						.show();
				// The screen closes only on success, so the typed text is still there after a
				// failure.
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				break;
			default:
				break;
			}
		}
	};

	public void get() {
		responseObj = "";

		UaAsksos s = new UaAsksos();
		s.setId(serialIn);
		s.setDesci(desc);
		
		// serializeNulls writes the unset UaAsksos fields as JSON null. Pretty printing adds line
		// breaks, which URL-encoding then escapes.
		Gson gson = new GsonBuilder().setLenient()
				.enableComplexMapKeySerialization().serializeNulls()// 这句才会序列化null啊
				.setPrettyPrinting().disableHtmlEscaping().create();
		String json = gson.toJson(s);
		
		HttpURLConnection conn = null;
		try {
			// The pretty-printed JSON is URL-encoded and appended after "param=".
			String msg = "param=" + URLEncoder.encode(json, "UTF-8");
			URL httpUrl = new URL(Constant.sos_ask_desciUrl);
			conn = (HttpURLConnection) httpUrl
					.openConnection();
			// 使用 URL 连接进行输出
			conn.setDoOutput(true);
			// 设置URL请求方法
			conn.setRequestMethod("POST");

			// 设置请求属性
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Content-Length must count the bytes of the encoded body.
			byte[] request = msg.getBytes("UTF-8");

			conn.setRequestProperty("Content-Length",
					String.valueOf(request.length));

			// 写出请求参数
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.flush();
			out.close();
			// This sends the body and blocks until the status line is read. Any status other than
			// 200 is treated as failure.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "utf8"));

				String line = "";
				System.out.println("Output from Server:\n");
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
					responseObj += line;
				}
				reader.close();
				// Posted only after the whole body is read, so a read error goes to the catch and
				// posts 1 instead.
				handler.sendEmptyMessage(0);
			} else {
				// Message 1 shows the failure toast on the main thread.
				handler.sendEmptyMessage(1);
			}
			
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Releases the connection on success and on both failure paths.
			if (conn != null)
				conn.disconnect();
		}
	}
}
