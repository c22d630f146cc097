/*
 * Shows a card for the user saved in the "user" preferences. The name view shows the user name and
 * position, and the company view shows the organisation name. A worker thread loads a stored head
 * image if one exists and writes a QR code PNG for loginName to filePath. On success the PNG is
 * decoded into create_qr_iv, and on failure a toast is shown. Every view change made from the
 * thread goes through runOnUiThread.
 */
package com.elrador.weiyingji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.utils.QRCodeUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.view.RoundImageView;

import java.io.File;

public class MyCardActivity extends BaseActivity {

	private ImageView imageView;
	@Bind(R.id.head_img)
	RoundImageView headImg;
	@Bind(R.id.name)
	TextView name;
	@Bind(R.id.company)
	TextView company;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String url = (String) msg.obj;
		}
	};
	String filePath = null;
	String loginName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_card);
		// bind must follow setContentView, because the annotated views only exist once the layout
		// is inflated.
		ButterKnife.bind(this);
		super.onCreate(savedInstanceState);
		imageView = (ImageView) findViewById(R.id.create_qr_iv);
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String userName = sharedPreferences.getString("userName", "");
		String posDes = sharedPreferences.getString("posDes", "");
		loginName = sharedPreferences.getString("loginName", "");

		name.setText(userName + " " + posDes);
		String orgName = sharedPreferences.getString("orgName", "");
		company.setText(orgName);

		// The current time in milliseconds gives each visit a new file name of the form
		// qr_<millis>.png.
		filePath = getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".png";

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The head image is read from app-private storage under a fixed name; if the file
				// is absent, the round view keeps its layout image.
				final File file = new File(getFilesDir(), "_head_icon.jpg");
				if (file.exists()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							headImg.setImageURI(Uri.fromFile(file));
						}
					});
				} 
				// Builds an 800 by 800 pixel image from loginName and passes the head view's
				// drawing cache as a bitmap argument; the returned flag decides which UI update
				// follows.
				boolean createQRImageFile = QRCodeUtil.createQRImage2(loginName, 800, 800, headImg.getDrawingCache(), filePath);
				if (createQRImageFile){
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
						}
					});
				}else{
					// The toast is shown on the main thread.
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
	 * Uses the app's external files directory when storage is mounted and that directory is
	 * available, and otherwise falls back to the internal files directory, so filePath always gets
	 * a directory.
	 */
	private String getFileRoot(Context context) {
		if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				return external.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}
	public void back(View view) {
		finish();
	}
}
