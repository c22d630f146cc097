/*
 * Sets up process-wide state at start-up and adds a click-debouncing layer to every activity's
 * views. onCreate builds the JCAPI callback and instance, starts the map SDK, registers the
 * activity lifecycle callbacks, sets OkGo's global timeouts, cache, cookies and JSON header, and
 * records the screen size. It then starts the chat helper, the push agent (main process only) and
 * one SocketClient subscribed on the default EventBus. The lifecycle callbacks keep mActivity on
 * the latest created or resumed activity, and on creation attach a layout listener that wraps each
 * view's click listener in ProxyOnclickListener. The static fields are only filled once onCreate
 * has run.
 */
package com.elrador.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.elrador.citypicker.utils.ScreenUtils;
import com.elrador.citypicker.utils.ToastUtils;
import com.elrador.huanxin.DemoHelper;
import com.elrador.huanxin.HMSPushHelper;
import com.elrador.internet.SocketClient;
import com.elrador.utils.ToastUtil;
import com.gengcon.www.jcapi.api.JCAPI;
import com.hyphenate.easeui.EaseUI;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.logging.Level;

import de.greenrobot.event.EventBus;

/*
 * Application类
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null to anything that runs earlier, such as
	 * attachBaseContext.
	 */
	private static MyApplication mInstance;
	/**
	 * Both sizes are read once in onCreate from the application's display metrics, in pixels.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;

    public static String currentUserNick = "";
    public static Context CONTEXT;
	public static MyApplication getInstance()
	{
		return mInstance;
	}

	JCAPI.CallBack mJCAPICallback = null;
	public static JCAPI mJCAPI = null;
	@Override
	public void onCreate() {
		super.onCreate();


		// Only connect success, connect failure and disconnect are logged; the battery and
		// abnormal-status callbacks do nothing.
		mJCAPICallback = new JCAPI.CallBack() {
			//通讯连接成功回调
			@Override
			public void onConnectSuccess() {
				Log.e("JCAPI=====","onConnectSuccess");
			}
			//通讯出故障回调
			@Override
			public void onConnectFail() {

				Log.e("JCAPI=====","onConnectFail");
			}
			//连接断开回调
			@Override
			public void disConnect() {
				Log.e("JCAPI=====","disConnect");
			}


			//当前设备的电量百分比回调
			@Override
			public void electricityChange(int soc) {


			}

			//call接口回调出错
			@Override
			public void onAbnormalResponse(int statusCode) {
			}
		};

		//全局可用
		mJCAPI = JCAPI.getInstance(getApplicationContext(), mJCAPICallback);


		// topic ends up "huiyingji" whether or not the APK is a debug build.
		if (ToastUtil.isApkInDebug(getApplicationContext())) {

			//调式版本
			topic = "huiyingji";

		}
		else
		{
			topic = "huiyingji";
		}

		SDKInitializer.initialize(getApplicationContext());
		// Registered in Application.onCreate, before any activity exists, so the callbacks see the
		// creation and resume of every activity.
		registerActivityLifecycleCallbacks(lifecycleCallbacks);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		// CONTEXT and mInstance are filled only here, after JCAPI and the map SDK have already
		// been given getApplicationContext() directly.
		CONTEXT = this.getApplicationContext();
		mInstance = this;
		// addCommonHeaders below puts this Content-Type on every OkGo request; the value keeps its
		// leading space as written.
		HttpHeaders headers = new HttpHeaders();

		headers.put("Content-Type", " application/json;charset=UTF-8");

		OkGo.init(this);
		try {
			// Each timeout is 60 * 1000 = 60000 ms. REQUEST_FAILED_READ_CACHE falls back to a
			// cached response when a request fails, and retry count 0 means a failed request is
			// not sent again. Any exception thrown here is caught, so start-up continues with
			// whatever OkGo already had.
			OkGo.getInstance().debug("OkGo", Level.INFO, true)
					.setConnectTimeout(60*1000)// 全局的连接超时时间
					.setReadTimeOut(60*1000)//全局的读取超时时间
					.setWriteTimeOut(60*1000)//全局的写入超时时间
					.setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)//全局的缓存模式
					.setCacheTime(-1)    //全局的缓存过期时间
					.setRetryCount(0)//全局的失败重试次数
					.setCookieStore(new PersistentCookieStore())//全局cookie，持久化存储
					.addCommonHeaders(headers);
		} catch (Exception e) {

		}
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		// Second static self-reference, passed to the push agent below.
		instance=this;
		try {
			// Exceptions from the chat helper are caught so they cannot stop the rest of onCreate.
			DemoHelper.getInstance().init(CONTEXT);
		}
		catch (Exception e)
		{

		}


        //hms推送环信消息回调
		  try {
            // Other processes of the app skip the push agent; only the main process starts it.
            if (EaseUI.getInstance().isMainProcess(this)) {
                HMSPushHelper.getInstance().initHMSAgent(instance);
            }
          }
		  catch (Exception e)
		  {

		  }


		//门禁控制器的连接（扫码开门、扫码巡逻）
		if (socketClient == null) {
			// socketClient is static, so the null check keeps a single instance registered on the
			// EventBus even if onCreate runs again in the same process.
			socketClient = new SocketClient();
			EventBus.getDefault().register(socketClient);
		}

		//初始化屏幕
		ScreenUtils.init(this);
		//初始化弹窗Toast
		ToastUtils.init(this);



	}


	public static String topic = "huiyingji";
	private static SocketClient socketClient;
	@Override
	public void onTerminate() {

		super.onTerminate();
    }



	private static MyApplication instance;

	// 当前处于前台显示着的用户界面
	private Activity mActivity = null;

	/**
	 * Returns the activity most recently created or resumed. No other callback clears it, so it
	 * can still point at a paused or destroyed activity.
	 */
	public Activity getCurrentActivity() {
		return mActivity;
	}

	private ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			mActivity = activity;
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Wrapping happens on every layout pass, so views added after creation are covered
			// too.
			fixViewMutiClickInShortTime(activity);
			mActivity = activity;

		}
	};

	/**
	 * The listener stays attached for the activity's lifetime, and each global layout walks the
	 * whole tree again from the decor view, starting at layer 5.
	 */
	private void fixViewMutiClickInShortTime(final Activity activity) {
		activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						proxyOnlick(activity.getWindow().getDecorView(),5);
					}
				});
	}


	/**
	 * Views that are not VISIBLE are skipped together with their children. A group reached with
	 * layer > 0 is wrapped and passes layer + 1 to all of its children. A list group reached with
	 * layer <= 0 is not wrapped, and its children start at 1. Starting from 5, layer only rises
	 * along each path (5, 6, 7...), so in that walk every visible group, lists included, is
	 * wrapped.
	 */
	private void proxyOnlick(View view, int layer) {
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof ViewGroup) {
				boolean isContainFilterViewId = false;
				if (layer > 0) {
					isContainFilterViewId = true;
				}
				ViewGroup viewGroup = (ViewGroup) view;
				// 列表控件只在 layer > 0 时代理自身，否则从第 1 层重新计数
				if ((!(viewGroup instanceof AbsListView) && !(viewGroup instanceof ListView)) || isContainFilterViewId) {
					//ViewGroup 自己也要proxy
					getClickListenerForView(view);
					if (isContainFilterViewId) {
						layer++;
					}
				}else {
					layer = 1;
				}
				for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
					View child = viewGroup.getChildAt(i);
					proxyOnlick(child, layer);
				}
			}else {
				getClickListenerForView(view);
			}
		}
	}

	/**
	 * Uses reflection to read View's ListenerInfo and its mOnClickListener field, then swaps in a
	 * ProxyOnclickListener around the current listener. An existing proxy is left alone, so
	 * repeated layout passes never stack wrappers. A view with no listener gets a proxy around
	 * null, which does nothing on click. Any reflection failure is caught and the view is left as
	 * it was.
	 */
	public static void getClickListenerForView(View view) {
		try {
			Class aClass = Class.forName("android.view.View");
			Method getListenerInfo = aClass.getDeclaredMethod("getListenerInfo");
			if (!getListenerInfo.isAccessible()) {
				getListenerInfo.setAccessible(true);
			}
			Object listenerInfo =getListenerInfo.invoke(view);
			aClass = Class.forName("android.view.View$ListenerInfo");
			Field onClickListener = aClass.getDeclaredField("mOnClickListener");
			if (onClickListener != null) {
				if (!onClickListener.isAccessible()) {
					onClickListener.setAccessible(true);
				}
				View.OnClickListener mOnClickListener = (View.OnClickListener) onClickListener.get(listenerInfo);
				if (!(mOnClickListener instanceof ProxyOnclickListener)) {
					onClickListener.set(listenerInfo, new ProxyOnclickListener(mOnClickListener));
				}else {
					Log.e("OnClickListenerProxy","setted proxy listener ");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each wrapped view has its own proxy and timestamp, so the debounce applies per view, not
	 * across the whole screen.
	 */
	static class ProxyOnclickListener implements View.OnClickListener {

		private View.OnClickListener onclick;
		private long lastClickTime = 0;
		private int MIN_CLICK_DELAY_TIME = 500;

		public ProxyOnclickListener(View.OnClickListener onclick) {
			this.onclick = onclick;
		}

		@Override
		public void onClick(View v) {
			long currentTime = System.currentTimeMillis();
			// The gap must be strictly over 500 ms. Example: a click at 1000 runs. A click at 1300
			// (gap 300) is dropped and does not move lastClickTime. A click at 1600 (gap 600)
			// runs. The first click always runs, because lastClickTime starts at 0.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				// Only IllegalStateException and NullPointerException from the wrapped listener
				// are swallowed; other exceptions still propagate.
				try {
					if (onclick != null)
						onclick.onClick(v);
				} catch (IllegalStateException ignored) {
				} catch (NullPointerException ignored) {

				}
			}
		}
	}


	/**
	 * Null until onCreate has set CONTEXT.
	 */
	public static Context getContext() {
		return CONTEXT;
	}



	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed before onCreate runs, so classes in secondary dex files can be loaded during
		// onCreate.
		MultiDex.install(base);
	}

}
