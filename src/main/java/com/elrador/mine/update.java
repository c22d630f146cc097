/*
 * A password-change form. save() checks that all three fields are non-empty after trimming, that
 * the new password and its repeat match, and that the new password has at least six characters.
 * Only then does it call changePwd. changePwd hashes the passwords with the stored loginName and
 * posts them through IntenetRequest as JSON_TEXT. The callback reads a result code from the reply
 * and sends handler message 0, 1 or 2, and handler shows the matching toast.
 */
package com.elrador.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.R;
import com.lzy.okgo.model.HttpParams;

public class update extends BaseActivity {
	private EditText ed_last;
	private EditText ed_new;
	private EditText ed_ag;
	private String last;
	private String newp;
	private String again;
	private String txt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		ed_last = (EditText) findViewById(R.id.ed_last);
		ed_new = (EditText) findViewById(R.id.ed_new);
		ed_ag = (EditText) findViewById(R.id.ed_again);

		// When checked, all three fields show plain text; when unchecked, they are masked again.
		CheckBox show = (CheckBox) findViewById(R.id.checkBox1);
		show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					ed_last.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ed_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ed_ag.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {		
					ed_last.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ed_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ed_ag.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}

		});

	}

	public void back(View view) {
		finish();
	}

	public void save(View view) {
		// Inputs are trimmed before every check. For example, "  abc12 " becomes abc12, which
		// fails the six-character minimum, and surrounding spaces never reach the hash.
		last = ed_last.getText().toString().trim();
		newp = ed_new.getText().toString().trim();
		again = ed_ag.getText().toString().trim();
		if (TextUtils.isEmpty(last) || TextUtils.isEmpty(newp)
				|| TextUtils.isEmpty(again)) {
			Toast.makeText(getApplicationContext(), "所填内容不能为空！",
					Toast.LENGTH_LONG).show();
		} else {
			if (!newp.equals(again)) {
				Toast.makeText(getApplicationContext(), "两次所填密码不一致！",
						Toast.LENGTH_LONG).show();
			} else {
				//新密码长度校验
				if (newp.length()<6){
					ToastUtil.showLongToast("密码不得少于六位！");
				}else{
					changePwd();
				}
			}
		}
	}

	/**
	 * Message 0 means onfail was called, 1 means the reply had no <res>0 code, and 2 means
	 * success, which also closes the screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Toast.makeText(update.this, "请检查网络设置！",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(update.this, "密码修改失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(update.this, "密码修改成功！",
						Toast.LENGTH_LONG).show();
				 finish();
				break;

			}

		}

	};

	/** 修改密码 */
	private void changePwd() {

		HttpParams params=new HttpParams();
		SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
		String loginName = share.getString("loginName", "");
		params.put("sesialIn", BizSeqForServiceUtil.getNextSeq());
		params.put("loginName",loginName);
		String random= BizSeqForServiceUtil.RandomI(100000, 999999)+"";
		// The old password is hashed twice: first stringToMD5 of password plus loginName, then
		// stringToMD5 of that result plus random. random is sent in its own field beside it.
		params.put("oldPassword",BizSeqForServiceUtil.stringToMD5(BizSeqForServiceUtil.stringToMD5(last+loginName)+random));
		params.put("random",random);
		params.put("newPassword",BizSeqForServiceUtil.stringToMD5(newp+loginName));
		IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.modifyPwdUrl, params, new CallBackLinstener() {
			@Override
			public void onsuccess(String res) {
				txt=res;
				// 取<res>标签中的结果码，0表示成功
				String[] parts = txt.split("<res>", -1);
				// For example, "<x><res>0</res></x>" splits into "<x>" and "0</res></x>", and the
				// part before "</res" is "0", so message 2 is sent. A reply with no <res> tag
				// gives one part and sends message 1.
				if (parts.length > 1 && parts[1].split("</res")[0].equals("0")) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onfail(String res) {
				handler.sendEmptyMessage(0);
			}
		});

	}

	/**
	 * Each reset_* method clears one field and takes a View like the other click handlers.
	 */
	public void reset_last(View view) {
		ed_last.setText("");

	}

	public void reset_new(View view) {
		ed_new.setText("");

	}

	public void reset_again(View view) {
		ed_ag.setText("");

	}

}
