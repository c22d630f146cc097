/*
 * Displays, in a WebView with JavaScript enabled, a server page chosen by the materialTypeCode
 * passed in the launching intent. A loading dialog is created when a page starts loading and
 * closed when it finishes. The back key and back() both finish the activity rather than step back
 * through WebView history. onDestroy empties, detaches and destroys the WebView before the
 * activity goes away.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.utils.WeiboDialogUtils;

public class MaterialUseInfoWebView extends BaseActivity{
	private WebView mWebview;
	private Dialog mWeiboDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_webview);
		Intent intent = getIntent();
		String materialTypeCode = intent.getStringExtra("materialTypeCode");
		// The code is appended as is, so a missing extra becomes the text "null" in the query.
		String url = Constant.infoJsp+"?materialTypeCode="+materialTypeCode;
		mWebview = (WebView) findViewById(R.id.mywebview);
        // 设置支持JavaScript
        mWebview.getSettings().setJavaScriptEnabled(true);
        // 加载url
        mWebview.loadUrl(url);
        // 设置webview响应操作
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

		mWebview.setWebViewClient(new WebViewClient() {
			// WebView开始加载网页时回调
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The dialog is created at most once per activity; the field stays non-null after
				// closing, so later page starts do not create another.
				if (null == mWeiboDialog) {
					mWeiboDialog = WeiboDialogUtils.createLoadingDialog(MaterialUseInfoWebView.this, "加载中...");
				}
			}

			// WegView加载完成后的回调
			@Override
			public void onPageFinished(WebView view, String url) {
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
			}

		});
	}
	  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Every back press closes the screen; other keys return false and keep their usual
	        // handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            finish();
	            return true;
	        }
	        return false;
	    }

		public void back(View view) {
			finish();
		}
		
		
		@Override
		protected void onDestroy() {
			if (mWebview!=null) {
				// The page is blanked and its history cleared, then the view is removed from its
				// parent before destroy(), because WebView expects to be detached from the view
				// hierarchy before it is destroyed.
				mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				mWebview.clearHistory();

				((ViewGroup) mWebview.getParent()).removeView(mWebview);
				mWebview.destroy();
				mWebview = null;
			}
			super.onDestroy();
		}
}
