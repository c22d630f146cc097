/*
 * Lets a user replace their password on first login, optionally attaching photos picked into a
 * grid. report checks the two new-password fields and opens a loading dialog. changePwd then
 * hashes the old password (from the "pwd" intent extra) and the new one with the stored login
 * name, Base64-encodes each chosen photo into a JSON list, and posts everything to modifyPwdUrl.
 * The network callback reads the reply's <res> value and sends a code to handler, which closes the
 * dialog, shows a toast and, on success, opens NewHomeActivity. Eye buttons toggle masking of each
 * field, and example shows or hides a popup that dims the window while open.
 */
package com.elrador.weiyingji;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.upload.CommandPhotoUtil;
import com.elrador.upload.CustomScrollGridView;
import com.elrador.upload.GridAdapter;
import com.elrador.upload.PhotoBitmapUtil;
import com.elrador.upload.PhotoSystemOrShoot;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstLogin extends BaseActivity {

	private EditText ed_pwd, ed_repwd;
	private String pwd;   //旧密码
	private String npwd;  //新密码
	/**
	 * Masking state for ed_pwd and ed_repwd, changed only by open1/open2: 0 means the next click
	 * reveals the text, 1 means the next click masks it again.
	 */
	private int flag1=0, flag2=0;
	private CustomScrollGridView mGridView;
	private FrameLayout popFrame;
	private GridAdapter gridAdapter;
	/**
	 * Set true whenever example shows the popup; only the popup's dismiss listener set in
	 * initPopup sets it back to false.
	 */
	private boolean mShowing;  //标记popwindow是否开启
	private CommandPhotoUtil commandPhoto;
	private PhotoSystemOrShoot selectPhoto;
	           /**  Handler消息处理*/
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes come from the network callback: 0 is onfail, 1 is a reply with no <res> or a
			// <res> other than "0", and 2 is success; every case first closes the loading dialog
			// created in report.
			switch(msg.what){
			case 0:
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				Toast.makeText(FirstLogin.this, "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			case 1:
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				Toast.makeText(FirstLogin.this, "密码修改失败！", Toast.LENGTH_LONG).show();
				break;
			case 2:
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				Toast.makeText(FirstLogin.this, "密码修改成功！", Toast.LENGTH_LONG).show();
				// Finishing after starting the home screen takes this screen off the back stack,
				// so Back from home does not return here.
				Intent i=new Intent(FirstLogin.this, NewHomeActivity.class);
				startActivity(i);
				finish();
				break;
			}
		}		
	};
	/**
	 * Created in report right before changePwd and closed by handler for each reply code.
	 */
	private Dialog mWeiboDialog=null;
	private String txt;                   //post请求返回字符串
	private PopupWindow pwMyPopWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_login);
		ed_pwd=(EditText)findViewById(R.id.pwdEdittext);
		ed_repwd=(EditText)findViewById(R.id.re_pwdEdittext);
		// initUI must run first because addPlus hands mGridView to the adapter and to
		// CommandPhotoUtil.
		initUI();
		addPlus();
	}

	//选取图片后显示到GridView
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with an empty path from getPhotoResultPath are skipped, so nothing is added to
        // the grid.
        if (selectPhoto!=null){
            String result=selectPhoto.getPhotoResultPath(requestCode,resultCode,intent);
            if (!TextUtils.isEmpty(result)){
                commandPhoto.showGridPhoto(result);
            }
        }
    }
	//提交修改请求
	public void report(View v) {
		// The old password is reread from the launching intent on every submit; both new entries
		// are trimmed, so "abc " and "abc" count as equal.
		pwd=getIntent().getStringExtra("pwd");
		npwd=ed_pwd.getText().toString().trim();
		String rpwd=ed_repwd.getText().toString().trim();
		// The empty check comes first, so a blank field shows the "cannot be empty" toast even if
		// the other field differs.
		if(TextUtils.isEmpty(npwd)||TextUtils.isEmpty(rpwd)) {
			Toast.makeText(getApplicationContext(), "所填内容不能为空！", Toast.LENGTH_LONG).show();
		}else {
			if(!npwd.equals(rpwd)) {
				Toast.makeText(getApplicationContext(), "两次所填密码不一致！", Toast.LENGTH_LONG).show();
			} else {
				mWeiboDialog=WeiboDialogUtils.createLoadingDialog(this, "修改中...");
				changePwd(); //判断完毕后，请求修改
			}
		}
	}
	private void initUI(){
		mGridView=(CustomScrollGridView) findViewById(R.id.gv_fl);
	}
	private void addPlus() {
		gridAdapter = new GridAdapter(this,3);
        mGridView.setAdapter(gridAdapter);
        // Overriding onStartActivityForResult makes picker requests start from this activity, so
        // their results arrive in onActivityResult above.
        selectPhoto = new PhotoSystemOrShoot(this) {
            @Override
            public void onStartActivityForResult(Intent intent, int reqCode) {
                FirstLogin.this.startActivityForResult(intent, reqCode);
            }
        };
        commandPhoto = new CommandPhotoUtil(this, mGridView, gridAdapter, selectPhoto);
	}
    //点击事件返回
	public void back(View v) {
		finish();
	}
	//修改密码发送请求
	private void changePwd() {
		HttpParams pa=new HttpParams();
		// Falls back to "" when the "user" preferences hold no loginName, and that value is still
		// hashed into both passwords.
		final String loginName=getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginName", "");
		pa.put("sesialIn", BizSeqForServiceUtil.getNextSeq());
		pa.put("loginName", loginName);
		// The random value from RandomI(100000, 999999) is sent as "random" and mixed into the
		// old-password hash: with pwd "abc", loginName "u1" and random "123456", oldPassword =
		// stringToMD5(stringToMD5("abcu1") + "123456"), while newPassword = stringToMD5(npwd +
		// "u1") has no random part.
		String random = BizSeqForServiceUtil.RandomI(100000, 999999) + "";
		String oldpwd = BizSeqForServiceUtil.stringToMD5(BizSeqForServiceUtil.stringToMD5(pwd + loginName) + random);
		pa.put("oldPassword", oldpwd);
		pa.put("random", random);
		pa.put("newPassword", BizSeqForServiceUtil.stringToMD5(npwd + loginName));
		// 加入图片JSON
		JSONArray ja = new JSONArray();
		List<String> Urls = gridAdapter.imageItemData;
		// Each grid path is compressed, Base64-encoded and wrapped as {"photoUrl": ...}; with no
		// photos the field is "[]", and a JSONException ends the loop, keeping the entries added
		// so far.
		try {
		for (int i = 0; i < Urls.size(); i++) {
		String url = BizSeqForServiceUtil.Bitmap2StrByBase64(PhotoBitmapUtil.getCompressPhoto(Urls.get(i)));
		JSONObject jo = new JSONObject();
		jo.put("photoUrl", url);
		ja.put(jo);
		}
		} catch (JSONException e) {
		}
		pa.put("photoList", ja.toString());
		IntenetRequest.getInstance().load(Loading.JSON_TEXT, FirstLogin.this, Constant.modifyPwdUrl, pa, new CallBackLinstener() {
			
			@Override
			public void onsuccess(String result) {
				txt=result;
				// Takes the text between "<res>" and the next "</res": a reply
				// "...<res>0</res>..." gives parts[1] "0</res>...", then inner[0] "0", which is
				// success.
				String[] parts=txt.split("<res>");
				if(parts.length<2) {
					handler.sendEmptyMessage(1);
					return;
				}
				String[] inner=parts[1].split("</res");
				String msg=inner.length>0?inner[0]:"";
				if(msg.equals("0")) {
					//成功
					handler.sendEmptyMessage(2);
				} else {
					//失败
					handler.sendEmptyMessage(1);
				}
			}
			
			@Override
			public void onfail(String result) {
				// Any transport failure maps to code 0, the "connection failed" toast.
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Clears only the first new-password field; reset2 does the same for the confirmation field.
	 */
	public void reset1(View v) {
		ed_pwd.setText("");
	}
	
	public void reset2(View v) {
		ed_repwd.setText("");
	}

	/**
	 * Switches ed_pwd between masked and plain text and swaps the eye icon; open2 does the same
	 * for ed_repwd using flag2.
	 */
	public void open1(View v) {
		ImageButton b=(ImageButton)findViewById(R.id.eye_first1);
		if(flag1==1) {
			ed_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			flag1=0;
			b.setImageResource(R.drawable.on_pwd);
		}else {
			ed_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			flag1=1;
			b.setImageResource(R.drawable.off_pwd);
		}
	}

	public void open2(View v) {
		ImageButton b=(ImageButton)findViewById(R.id.eye_first2);
		if(flag2==1) {
			ed_repwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			flag2=0;
			b.setImageResource(R.drawable.on_pwd);
		} else {
			ed_repwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			flag2=1;
			b.setImageResource(R.drawable.off_pwd);
		}
	}
	/**
	 * Three cases: first click builds and shows the popup, a click while hidden shows it again,
	 * and a click while shown dismisses it, which lets the dismiss listener reset mShowing.
	 */
	public void example(View v) {
		popFrame=(FrameLayout) findViewById(R.id.pop_f);
		if (pwMyPopWindow==null) {
			iniPopupWindow();
			// Drops the popup just below popFrame, shifted up by 5 pixels.
			pwMyPopWindow.showAsDropDown(popFrame, 0, -5);
			initPopup();
			mShowing=true;
		} else if(!mShowing){
			pwMyPopWindow.showAsDropDown(popFrame, 0, -5);
			initPopup();
			mShowing=true;
		} else {
			pwMyPopWindow.dismiss();
		}

	}
	/**
	 * Runs after every show, so the window is dimmed to 0.7 alpha each time, and the dismiss
	 * listener restores it to 1 and clears mShowing.
	 */
	private void initPopup() {
		pwMyPopWindow.setOutsideTouchable(true);// 设置popupwindow外部可点击
		ColorDrawable cd=new ColorDrawable(0xfff0f0f0);
        pwMyPopWindow .setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.7f;
		getWindow().setAttributes(lp);
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mShowing=false;
				WindowManager.LayoutParams lp=getWindow().getAttributes();
				lp.alpha=1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop1, null);	//自定义布局，pop1为弹出框的布局
        Button btn = (Button) layout.findViewById(R.id.pop);

        pwMyPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例
        // Focusable lets the popup take key and touch input; together with the outside-touchable
        // flag and background from initPopup, touching outside can dismiss it.
        pwMyPopWindow.setFocusable(true);// 取得焦点
        btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Dismissing here also fires the listener from initPopup, restoring window alpha
				// and mShowing.
				pwMyPopWindow.dismiss();
			}
        });
	}

}
