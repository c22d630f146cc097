/*
 * Hosts the main screen after login. A bottom radio group switches fragments inside one container,
 * two top-bar drop-down menus open actions and received lists, and badges show unread chat, task
 * and notice counts. onCreate first sends the user back to login when the launch intent carries an
 * account-removed, kick or conflict flag. Otherwise it binds views, starts SosService, builds the
 * fragments and fires network requests. Two blocking HttpURLConnection posts run on their own
 * threads and pass their response strings through fields to the main-thread handler, while the
 * other requests report through IntenetRequest callbacks. Chat message and client listeners live
 * from onResume to onPause; contact, multi-device, broadcast and EventBus registrations live from
 * onCreate to onDestroy.
 */
package com.elrador.newfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.elrador.application.MyApplication;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.AllUserBack;
import com.elrador.clazz.LoginBack;
import com.elrador.clazz.YanJingList;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.eventbus.ShowEm;
import com.elrador.eventbus.YanEventBus;
import com.elrador.fragment.EducationFragment;
import com.elrador.huanxin.DemoHelper;
import com.elrador.huanxin.HMSPushHelper;
import com.elrador.huanxin.db.InviteMessgeDao;
import com.elrador.huanxin.db.UserDao;
import com.elrador.huanxin.ui.ChatActivity;
import com.elrador.huanxin.ui.GroupsActivity;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.service.SosService;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.AppDownloadManager;
import com.elrador.utils.AppManager;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.MacUtil;
import com.elrador.utils.SettingHelper;
import com.elrador.utils.SystemUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.VersionUtil;
import com.elrador.utils.WriteFileUtil;
import com.elrador.view.updateView.AppUpdateProgressDialog;
import com.elrador.weiyingji.ContactListActivity;
import com.elrador.weiyingji.NoticeListActivity;
import com.elrador.weiyingji.PanDianActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SendMsgActivity;
import com.elrador.weiyingji.TaskMyReceivedActivity;
import com.elrador.weiyingji.TaskPublishActivity;
import com.elrador.weiyingji.UserNews;
import com.elrador.weiyingji.login;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.lzy.okgo.model.HttpParams;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeActivity extends BaseActivity {

    /**
     * Written by NewHomeActivity$$ViewBinder when ButterKnife.bind runs in onCreate, and set back
     * to null by unbind in onDestroy. They carry no access modifier so that the binder in the same
     * package can assign them.
     */
    ImageView ivBack;
    TextView tvCancle;
    TextView tvTitle;
    ImageView ivClear;
    TextView tvClear;
    RelativeLayout layoutClear;
    LinearLayout layoutTitle;
    ImageView ivRedPoint;
    ImageView ivMessage;
    FrameLayout fragmentContainer;
    RadioButton todayTab;
    RadioButton recordTab;
    RadioButton recordDoor;
    RadioButton contactTab;
    RadioButton settingsTab;
    RadioGroup tabsRg;
    ImageView signIv;
    ImageView ivZhanwei;


    /**
     * Open alarms shown on the management page. httpYanGan clears and refills the list,
     * httpShouBao then appends to it and posts it in a YanEventBus, and the record tab also clears
     * it before requesting. The list is created in onCreate before the first httpYanGan call.
     */
    List<YanJingList> jingLists;
    /**
     * Time in milliseconds of the back press that last showed the exit toast. It starts at zero,
     * so the first press is always further than QUIT_INTERVAL from it.
     */
    private long lastBackPressed;
    private final int QUIT_INTERVAL = 3000;// 两次点击返回键的间隔

    private AppUpdateProgressDialog mAppProgressDialog;

    /**
     * 获取当前应用的版本号
     */
    private int newVersion = 0;
    /**
     * Integer codes that VersionUtil.code produces from the server and installed version names;
     * handler case 11 compares them.
     */
    private int localVersion = 0;
    /**
     * Set by handler case 10 from the task_news_countUrl reply. m_taskCount and m_newsCount also
     * become the count suffixes in initReceivePop.
     */
    private int m_taskCount = 0;
    private int m_newsCount = 0;
    private int sysNewsCount = 0;
    /**
     * Set by httpNoticeCount to add plus myAdd. It is the third count in the red-point rule and
     * the suffix of the notice entry in initReceivePop.
     */
    private int sysNewsCount2 = 0;
    /**
     * Reply bodies written on background threads by getHttpVersion and get, and read on the main
     * thread by handler cases 11 and 10. Each request resets its own string to empty before
     * appending the reply line by line.
     */
    private String responseObj = "";
    private String responseObj2 = "";
    /**
     * Replaced on every call to initPop or initReceivePop, so it holds whichever drop-down menu
     * was opened last.
     */
    TopRightMenu mTopRightMenu = null;

    /**
     * Each fragment is created once in initView with a "title" argument and then shown or hidden
     * in fragment_container by replaceFragment. They are hidden rather than removed, so each keeps
     * its views across tab switches.
     */
    private NewSearchSiteFragment searchSiteFragment;
    private NewSiteAmagementFragment siteAmagementFragment;
    private AdminFragment adminFragment;
    private EmFragment emFragment;
    private NewMineFragment mineFragment;
    private OpenDoorFragment openDoorFragment;
    private EducationFragment educationFragment;


    private FragmentTransaction ftransaction;
    private SparseArray<Fragment> mFragmentSparseArray;
    private RadioGroup mTabRadioGroup;
    /**
     * Chooses what the record tab shows to users whose position exceeds 3: true selects
     * adminFragment and false selects siteAmagementFragment. The tvCancle button flips it.
     */
    private boolean isAdmin = true;
    /**
     * Unread chat badge. It is found by id in onCreate rather than bound by ButterKnife.
     */
    private TextView tvRedNum;
    /**
     * Read in onCreate; both values appear in the messages logged when a chat logout succeeds or
     * fails.
     */
    private String emLoginName;
    private String loginName;
    private MyContactListener contactListener;
    private MyMultiDeviceListener multiDeviceListener;

    //主线程通信
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //弹出对话框
                case 11:
                    try {
                        // A missing key leaves its default. Without the version key the name stays
                        // "", and without the force key the update is treated as optional ("0").
                        JSONObject object = new JSONObject(responseObj);
                        String newVersionString = "";
                        //解析后台传过来的版本号
                        if (object.has("company_app_huiyiji")) {
                            newVersionString = object.getString("company_app_huiyiji");
                        }
                        //解析后台传过来的是否强制更新标识
                        String isForce = "0";
                        if (object.has("force")) {
                            isForce = object.getString("force");
                        }
                        // Both names are reduced to integer codes so they can be compared as
                        // numbers. Only a strictly greater server code opens a dialog. Example:
                        // force "1" with a higher server code opens showMustUpdateDialog, while a
                        // force value other than "0" or "1" opens nothing.
                        newVersion = VersionUtil.code(newVersionString);
                        localVersion = VersionUtil.code(VersionUtil.getVersionName(NewHomeActivity.this));
                        //比较版本号，如果服务器版本号大，则显示弹出框提示更新
                        if (newVersion > localVersion) {
                            //弹出提示
                            if ("0".equals(isForce)) {//普通更新
                                showDialog();
                            } else if ("1".equals(isForce)) {//强制更新
                                showMustUpdateDialog();
                            }
                        }
                    } catch (JSONException e) {
                    } catch (Exception e1) {

                    }
                    break;
                case 10:
                    try {
                        JSONObject jsonObject = new JSONObject(responseObj2);
                        // A count missing from the reply keeps the value it had before.
                        if (jsonObject.has("taskCount")) {
                            m_taskCount = Integer.parseInt(jsonObject.getString("taskCount"));
                        }
                        if (jsonObject.has("newsCount")) {
                            m_newsCount = Integer.parseInt(jsonObject.getString("newsCount"));
                        }
                        if (jsonObject.has("sysNewsCount")) {
                            sysNewsCount = Integer.parseInt(jsonObject.getString("sysNewsCount"));
                        }
                        // The red point appears when any of the three counts is positive. It mixes
                        // this reply's task and news counts with sysNewsCount2 from
                        // httpNoticeCount, which applies the same rule; whichever reply is handled
                        // last decides, using the latest values of all three.
                        if (m_taskCount > 0 || m_newsCount > 0 || sysNewsCount2 > 0) {
                            ivRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            ivRedPoint.setVisibility(View.INVISIBLE);
                        }
                    } catch (JSONException e) {
                    } catch (NullPointerException e1) {

                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 ignores the auto-repeat events of a held key, so only
        // separate presses count toward the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long curTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the toast and records 10000. A second press at
            // 12500 ms is inside 3000 ms and exits. A press at 13500 ms instead shows the toast
            // again and starts a new window.
            if (curTime - lastBackPressed > QUIT_INTERVAL) {
                ToastUtil.showLongToast("再按一次退出");
                lastBackPressed = curTime;
            } else {
                // Exiting logs out of the chat client, clears saved settings through SettingHelper
                // and finishes every activity tracked by AppManager.
                EMClient.getInstance().logout(true);
                SettingHelper.clear(this);
                AppManager.getAppManager().finishAllActivity();
            }
            // Returning true consumes the key, so a single back press never reaches the default
            // handling that would finish this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private LocalBroadcastManager broadcastManager;
    private InviteMessgeDao inviteMessgeDao;
    /**
     * Starts as a placeholder Fragment that is never added, so the first replaceFragment call has
     * a non-null fragment to hide. After that it always refers to the fragment last passed to
     * replaceFragment.
     */
    private Fragment currentFragment = new Fragment();

    /**
     * Builds the screen and starts the background work. It must finish before onResume registers
     * the chat listeners, which rely on tvRedNum being set here.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Variable.deviceBrand = SystemUtil.getDeviceBrand();
        Log.e("device====", Variable.deviceBrand);
        // The three kick flags log out of the chat helper, while the conflict flag goes to login
        // without that logout. Both branches return before setContentView, so none of the views,
        // fragments or listeners below are set up.
        if (getIntent() != null &&
                (getIntent().getBooleanExtra("account_removed", false) ||
                        getIntent().getBooleanExtra("kicked_by_change_password", false) ||
                        getIntent().getBooleanExtra("kicked_by_another_device", false))) {
            DemoHelper.getInstance().logout(false, null);
            finish();
            startActivity(new Intent(this, login.class));
            return;
        } else if (getIntent() != null && getIntent().getBooleanExtra("isConflict", false)) {
            finish();
            startActivity(new Intent(this, login.class));
            return;
        }

        // Binding must follow setContentView, because the binder looks up views in the inflated
        // layout. Registering with EventBus lets onEventMainThread receive ShowEm events.
        setContentView(R.layout.activity_new_home);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        WriteFileUtil.wirteFile("mainActivity启动");
        // From Android O onward the service is started with startForegroundService; earlier
        // versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, SosService.class));
        } else {
            startService(new Intent(this, SosService.class));
        }

        // Loads the stored conversations and groups into the chat client before the fragments that
        // list them are created.
        EMClient.getInstance().chatManager().loadAllConversations();
        EMClient.getInstance().groupManager().loadAllGroups();
        // initView must run before the click handlers below, because they use the fragments it
        // creates. jingLists is created next, before httpYanGan's callback can fill it.
        initView();
        jingLists = new ArrayList<>();
        httpYanGan();

        layoutClear.setVisibility(View.VISIBLE);
        ivClear.setVisibility(View.VISIBLE);
        ivClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initPop();
            }
        });

        ivMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initReceivePop();
            }
        });

        // The left icon stays hidden on the home tab. The contact tab and ShowEm events make it
        // visible as the contact-list shortcut.
        ivBack.setVisibility(View.INVISIBLE);

        //版本更新（自动更新方法）
        //1.向服务器发送请求，并从服务器获取最新的版本号
        //2.本地获取当前应用的版本号
        //3.比较版本号，如果服务器版本号大，则显示弹出框提示更新
        new Thread(new Runnable() {
            @Override
            public void run() {
                getHttpVersion();
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //联网获取未完成任务数
                get();
            }
        }).start();

        // These four requests use IntenetRequest callbacks. getMineInfo refreshes the saved
        // profile or sends the user to login, and getIsOneDeviceLogin can open the forced re-login
        // dialog.
        httpNoticeCount();
        getAllUserList();
        getMineInfo();
        getIsOneDeviceLogin();


        Variable.isLogin = true;

        // Created here, and created again in onResume and in the contact-tab branch if it is null.
        inviteMessgeDao = new InviteMessgeDao(this);
        registerBroadcastReceiver();

        // The listeners are kept in fields so that onDestroy can remove exactly these instances.
        contactListener = new MyContactListener();
        EMClient.getInstance().contactManager().setContactListener(contactListener);
        multiDeviceListener = new MyMultiDeviceListener();
        EMClient.getInstance().addMultiDeviceListener(multiDeviceListener);
        //get device token
        HMSPushHelper.getInstance().getHMSToken(this);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtil.start(NewHomeActivity.this, ContactListActivity.class);
            }
        });

        // tvCancle is shown only on the record tab, and only for positions above 3. It flips
        // isAdmin and swaps between the admin view and the site view; switching to the site view
        // also requests the alarm lists again.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdmin) {
                    isAdmin = true;
                    replaceFragment(adminFragment);
                } else {
                    isAdmin = false;
                    replaceFragment(siteAmagementFragment);
                    httpYanGan();
                }
            }
        });


        // Must be assigned before updateUnreadLabel on the line below, which writes to it.
        tvRedNum = (TextView) findViewById(R.id.tv_noread);
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        emLoginName = EMClient.getInstance().getCurrentUser();
        loginName = preferences.getString("loginName", "");
        updateUnreadLabel();

        // Created last; onResume and onPause check it for null before calling it.
        mDownloadManager = new AppDownloadManager(this);
    }

    /**
     * Requests the profile for the saved userId. When the reply is null, empty, the literal "null"
     * or parses to null, the session is treated as invalid: the app logs out of chat, clears
     * settings, dismisses the shared update dialog if one exists, opens login and finishes.
     * Otherwise each profile field is saved under the "user" preferences, which other methods
     * read. Examples are position in initPop and the record tab, and userId and loginName in the
     * requests.
     */
    private void getMineInfo() {
        String userId = getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getUserInfoUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String obj) {
                Gson gson = new Gson();
                // The return matters here, because without it Gson would go on to parse an empty
                // or literal "null" body.
                if (obj == null || "null".equals(obj) || obj.isEmpty()) {
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.e("main", "退出聊天服务器成功！EmloginName=" + emLoginName +
                                    ",appLogin=" + loginName);
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e("main", "退出聊天服务器失败！EmloginName=" + emLoginName +
                                    ",applogin=" + loginName + "code=" + i + "message=" + s);
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                    SettingHelper.clear(NewHomeActivity.this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ActivityUtil.start(NewHomeActivity.this, login.class);
                    finish();
                    return;
                }
                // A body that Gson maps to null runs the same logout sequence as the empty-body
                // branch above.
                LoginBack loginBack = gson.fromJson(obj, LoginBack.class);
                if (loginBack == null) {
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.e("main", "退出聊天服务器成功！EmloginName=" + emLoginName +
                                    ",appLogin=" + loginName);
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e("main", "退出聊天服务器失败！EmloginName=" + emLoginName +
                                    ",applogin=" + loginName + "code=" + i + "message=" + s);
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                    SettingHelper.clear(NewHomeActivity.this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ActivityUtil.start(NewHomeActivity.this, login.class);
                    finish();
                } else {
                    //保存到本地
                    SharedPreferences.Editor userEdit = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                    userEdit.putString("userId", loginBack.getUserId());
                    userEdit.putString("posDes", loginBack.getPosition());
                    userEdit.putString("eduDes", loginBack.getEducation());
                    userEdit.putString("orgName", loginBack.getOrgName());
                    userEdit.putString("userName", loginBack.getUserName());
                    userEdit.putString("loginName", loginBack.getLoginName());
                    userEdit.putString("orgId", loginBack.getUserOrgId());
                    userEdit.putString("position", loginBack.getUserPosition());
                    userEdit.putString("proBg", loginBack.getUserProBg());
                    userEdit.putString("education", loginBack.getUserEducation());
                    userEdit.putString("mobile", loginBack.getUserMobile());
                    userEdit.putString("userPic", loginBack.getHeaderPhoto());
                    userEdit.putString("dispatch", loginBack.getDispatch());
                    userEdit.putString("orgLevel", loginBack.getOrgLevel());
                    userEdit.putString("email", loginBack.getUserEmail());
                    userEdit.putString("userSex", loginBack.getUserSex());
                    userEdit.putString("userBirthday", loginBack.getUserBirthday());
                    userEdit.commit();
                }
            }

            @Override
            public void onfail(String obj) {
            }
        });
    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name. It
     * shows the chat fragment with the same title, refresh and icon as the contact tab, then moves
     * the radio selection from recordTab to contactTab.
     */
    public void onEventMainThread(ShowEm message) {
        tvTitle.setText("响应");
        replaceFragment(emFragment);
        if (emFragment != null) {
            emFragment.refresh();
        }
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.tongxunlu);
        recordTab.setChecked(false);
        contactTab.setChecked(true);


    }

    /**
     * Fetches every user and rebuilds Variable.allUserMap keyed by login name; a later entry with
     * the same login name replaces an earlier one. The map is replaced before the null-data check,
     * so a reply without data leaves it empty. An unparsable reply goes to the empty onfail and
     * keeps the previous map. getEmMan reads this map for nicknames and avatars.
     */
    private void getAllUserList() {
        HttpParams params = new HttpParams();
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getAllUserListUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String obj) {
                if (obj.contains("2020051901A001")) {
                    Log.e("abc===", "111");
                }

                // fromJsonOrNull gives null for a body it cannot parse, and that case is routed to
                // onfail.
                BaseJson<AllUserBack> baseJson = GsonUtil.fromJsonOrNull(obj, new TypeToken<BaseJson<AllUserBack>>() {
                }.getType());
                if (baseJson == null) {
                    onfail(obj);
                    return;
                }
                List<AllUserBack> data = baseJson.getData();
                Variable.allUserMap = new HashMap<>();

                if (data == null) {
                    return;
                }

                for (int i = 0; i < data.size(); i++) {
                    Variable.allUserMap.put(data.get(i).getLoginName(), data.get(i));
                }
            }

            @Override
            public void onfail(String obj) {

            }
        });
    }

    /**
     * Only CAMERA_PERMISSION_REQUEST_CODE is handled. A grant opens the scanner with extra id 991,
     * the same intent the scan menu item builds, and a denial shows a toast. An empty grant array
     * counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent ip = new Intent(NewHomeActivity.this, MipcaActivityCapture.class);
                    ip.putExtra("id", 991);
                    ip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ip);
                } else {
                    Toast.makeText(NewHomeActivity.this, "相机权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;

    //主页右上角add弹出的窗口
    private void initPop() {
        // Menu positions follow the order of the list built below: 0 scan, 1 publish task, 2
        // publish message, 3 inventory. Reordering the list means reordering the switch too. The
        // menu is 600 by 370 pixels and drops down from ivClear, shifted 225 pixels to the left.
        mTopRightMenu = new TopRightMenu(this);

        List<MenuItem> listMenu = new ArrayList<MenuItem>();
        listMenu.add(new MenuItem(R.drawable.publishtask, "扫一扫"));
        listMenu.add(new MenuItem(R.drawable.publishtask, "发布任务"));
        listMenu.add(new MenuItem(R.drawable.publishnews, "发布消息"));
        listMenu.add(new MenuItem(R.drawable.fabupandian, "发布盘点"));


        mTopRightMenu
                .setHeight(600)
                .setWidth(370)
                .showIcon(true)
                .dimBackground(false)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(listMenu)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        switch (position) {
                            case 0:
                                Intent ip = new Intent(NewHomeActivity.this, MipcaActivityCapture.class);
                                ip.putExtra("id", 991);
                                ip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(ip);
                                break;
                            case 1:
                                ActivityUtil.start(NewHomeActivity.this, TaskPublishActivity.class);
                                break;
                            case 2:
                                ActivityUtil.start(NewHomeActivity.this, SendMsgActivity.class);
                                break;
                            case 3:
                                SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                                String dis = preferences.getString("position", "");
                                // Only saved positions "1" and "5" may open PanDianActivity. An
                                // unset position reads as "" and gets the toast instead.
                                if (dis.equals("1") || dis.equals("5")) {
                                    ActivityUtil.start(NewHomeActivity.this, PanDianActivity.class);
                                } else {
                                    Toast.makeText(NewHomeActivity.this, "只有站长可以发布盘点任务", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    }
                }).showAsDropDown(ivClear, -225, 0);
    }


    //收到任务收到消息的弹出窗口
    private void initReceivePop() {
        // Entries always appear in the order tasks, messages, notices, matching click positions 0,
        // 1 and 2. A count is appended only when it is positive; for example, m_taskCount 3 labels
        // the first entry "收到任务（3）". The counts are whatever the last replies stored, because this
        // method does not request them.
        mTopRightMenu = new TopRightMenu(this);
        List<MenuItem> listMenu = new ArrayList<MenuItem>();
        if (m_taskCount > 0) {
            listMenu.add(new MenuItem(R.drawable.publishtask, "收到任务（" + m_taskCount + "）"));
        } else {
            listMenu.add(new MenuItem(R.drawable.publishtask, "收到任务"));
        }
        if (m_newsCount > 0) {
            listMenu.add(new MenuItem(R.drawable.publishnews, "收到消息（" + m_newsCount + "）"));
        } else {
            listMenu.add(new MenuItem(R.drawable.publishnews, "收到消息"));
        }
        if (sysNewsCount2 > 0) {
            listMenu.add(new MenuItem(R.drawable.publishtask, "系统通知（" + sysNewsCount2 + "）"));
        } else {
            listMenu.add(new MenuItem(R.drawable.received, "系统通知"));
        }
        mTopRightMenu
                .setHeight(450)
                .setWidth(450)
                .showIcon(true)
                .dimBackground(false)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(listMenu)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        switch (position) {
                            case 0:
                                ActivityUtil.start(NewHomeActivity.this, TaskMyReceivedActivity.class);
                                break;
                            case 1:
                                ActivityUtil.start(NewHomeActivity.this, UserNews.class);
                                break;
                            case 2:
                                ActivityUtil.start(NewHomeActivity.this, NoticeListActivity.class);
                                break;
                        }
                    }
                }).showAsDropDown(ivMessage, -320, 0);
    }


    /**
     * 访问网络-获取服务器版本号
     */
    public void getHttpVersion() {
        // Blocks on network I/O, so it is only started from a background thread. It posts the
        // fixed form body "param=0" to Constant.aboutUrl, gathers the reply into responseObj and
        // sends handler message 11. A non-200 reply posts a toast through the handler so that it
        // runs on the main thread, and URL or I/O exceptions send message code 1.
        responseObj = "";
        try {
            //第一步，创建HttpURLConnection对象
            URL url = new URL(Constant.aboutUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            //第二步，设置请求方式
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //第三步，设置参数
            String param = "param=0";
            byte[] bytes = param.getBytes("UTF-8");
            // Content-Length is the UTF-8 byte count of the body, which is 7 for "param=0".
            connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            //第四步，获得响应码
            int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf8"));
                String str = "";
                // readLine drops line terminators, so a reply spread over several lines is joined
                // without newlines before JSON parsing.
                while ((str = br.readLine()) != null) {
                    responseObj += str;
                }
                br.close();
                handler.sendEmptyMessage(11);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Reached only when no exception was thrown earlier in the try block.
            connection.disconnect();

        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 访问网络-待办任务
     */
    public void get() {
        // Posts "param=" followed by the saved userId to task_news_countUrl, so userId "42" gives
        // the 8-byte body "param=42" and an unsaved id gives "param=". It must run off the main
        // thread. A 200 reply is stored in responseObj2 and triggers handler message 10, while
        // other replies and I/O errors leave the counts and the red point as they were.
        responseObj2 = "";
        String userId = getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
        String param = "param=" + userId;
        try {
            //第一步，创建HttpURLConnection对象
            URL url = new URL(Constant.task_news_countUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            //第二步，设置请求方式
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //第三步，设置参数
            byte[] bytes = param.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            //第四步，获得响应码
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf8"));
                String str = "";
                while ((str = br.readLine()) != null) {
                    responseObj2 = responseObj2 + str;
                }
                br.close();
                handler.sendEmptyMessage(10);
            } else {
                //连接失败！
            }
            connection.disconnect();
        } catch (IOException e) {
        }
    }


    /**
     * Sends the saved login name and this device's MAC address to vloginUrl. Any reply whose text
     * contains the character "1" opens the forced re-login dialog; failures are ignored.
     */
    private void getIsOneDeviceLogin() {
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = preferences.getString("loginName", "");
        String userId = preferences.getString("userId", "");

        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        params.put("mac", MacUtil.getMacAddress());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.vloginUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String obj) {
                if (obj.contains("1")) {
                    showExitDialog();
                }
            }

            @Override
            public void onfail(String obj) {

            }
        });

    }

    /**
     * Uses its own local, non-cancelable dialog rather than the shared dialog field, so a back
     * press cannot close it. Both buttons run the same sequence: chat logout, clear settings,
     * dismiss, open login, finish. They differ only in their labels.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);
        TextView meg = inflate.findViewById(R.id.tv_confirm_message);
        TextView cancle = inflate.findViewById(R.id.btn_cancel);
        TextView ok = inflate.findViewById(R.id.btn_ok);
        ok.setText("重新登录");
        cancle.setText("退出");
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        meg.setText("您的账号在其他设备登录，请重新登录");
        dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("main", "退出聊天服务器成功！EmloginName=" + emLoginName +
                                ",appLogin=" + loginName);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("main", "退出聊天服务器失败！EmloginName=" + emLoginName +
                                ",applogin=" + loginName + "code=" + i + "message=" + s);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                SettingHelper.clear(NewHomeActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
                ActivityUtil.start(NewHomeActivity.this, login.class);
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("main", "退出聊天服务器成功！EmloginName=" + emLoginName +
                                ",appLogin=" + loginName);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("main", "退出聊天服务器失败！EmloginName=" + emLoginName +
                                ",applogin=" + loginName + "code=" + i + "message=" + s);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                SettingHelper.clear(NewHomeActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
                ActivityUtil.start(NewHomeActivity.this, login.class);
                finish();
            }
        });
    }

    /**
     * Shared by showDialog and showMustUpdateDialog. The Dialog is created once and reused, while
     * these view fields are re-inflated on each call. getMineInfo also dismisses this dialog when
     * it logs out.
     */
    TextView meg, cancle, ok;
    View inflate;
    Dialog dialog;

    /**
     * The optional-update prompt opened by handler case 11. Cancel only dismisses it. OK logs out
     * of chat and clears settings, registers the progress listener, starts downloading
     * Constant.downUrl and then opens the progress dialog.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        //填充对话框的布局
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);
        //初始化控件
        meg = inflate.findViewById(R.id.tv_confirm_message);
        cancle = inflate.findViewById(R.id.btn_cancel);
        ok = inflate.findViewById(R.id.btn_ok);
        //将布局设置给dialog
        dialog.setContentView(inflate);
        meg.setText("检测到最新版本，请及时更新！");
        dialog.show();

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("main", "退出聊天服务器成功！EmloginName=" + emLoginName +
                                ",appLogin=" + loginName);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("main", "退出聊天服务器失败！EmloginName=" + emLoginName +
                                ",applogin=" + loginName + "code=" + i + "message=" + s);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                SettingHelper.clear(NewHomeActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
                mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                    @Override
                    public void update(int written, int total) {
                        // Turns bytes into a rounded percentage, so 512 written of 2048 gives
                        // Math.round(25.0f) = 25. Reaching exactly 100 closes the progress dialog.
                        int percent = Math.round(1.0f * written / total * 100);
                        mAppProgressDialog.setProgress(percent);
                        if (percent == 100) {
                            if (mAppProgressDialog != null) {
                                mAppProgressDialog.dismiss();
                            }
                        }
                    }
                });
                mDownloadManager.downloadApk(Constant.downUrl, "慧应急软件更新", "");
                showUpdateDialog();
            }
        });
    }


    AppDownloadManager mDownloadManager = null;

    /**
     * The forced-update prompt opened by handler case 11. It uses the one-button layout and marks
     * the shared dialog non-cancelable, so OK is the only way out. OK starts the same download and
     * progress dialog as showDialog but does not log out or clear settings.
     */
    public void showMustUpdateDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        //填充对话框的布局
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm2, null);
        //初始化控件
        meg = inflate.findViewById(R.id.tv_confirm_message);
        ok = inflate.findViewById(R.id.btn_ok);
        dialog.setCancelable(false);
        //将布局设置给dialog
        dialog.setContentView(inflate);
        meg.setText("当前版本已停止维护，请及时更新至最新版本以获得更好服务。");
        dialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                    @Override
                    public void update(int written, int total) {
                        int percent = Math.round(1.0f * written / total * 100);
                        mAppProgressDialog.setProgress(percent);
                        if (percent == 100) {
                            if (mAppProgressDialog != null) {
                                mAppProgressDialog.dismiss();
                            }
                        }
                    }
                });
                mDownloadManager.downloadApk(Constant.downUrl, "慧应急软件更新", "");
                showUpdateDialog();

            }
        });
    }

    /**
     * Gives each fragment its own Bundle with a "title" string; siteAmagementFragment and
     * adminFragment use the same title resource. Adding emFragment and then searchSiteFragment
     * attaches both to the container with emFragment hidden, so the home fragment shows first
     * while the chat list already exists.
     */
    private void initView() {
        Bundle bundle = new Bundle();

        searchSiteFragment = new NewSearchSiteFragment();
        bundle.putString("title", getString(R.string.fragment_firstPage));
        searchSiteFragment.setArguments(bundle);

        siteAmagementFragment = new NewSiteAmagementFragment();
        bundle = new Bundle();
        bundle.putString("title", getString(R.string.fragment_siteAmagement));
        siteAmagementFragment.setArguments(bundle);

        adminFragment = new AdminFragment();
        bundle = new Bundle();
        bundle.putString("title", getString(R.string.fragment_siteAmagement));
        adminFragment.setArguments(bundle);

        openDoorFragment = new OpenDoorFragment();
        bundle = new Bundle();
        bundle.putString("title", getString(R.string.fragment_door));
        openDoorFragment.setArguments(bundle);

        emFragment = new EmFragment();
        bundle = new Bundle();
        bundle.putString("title", getString(R.string.fragment_msg));
        emFragment.setArguments(bundle);

        mineFragment = new NewMineFragment();
        bundle = new Bundle();
        bundle.putString("title", getString(R.string.fragment_mine));
        mineFragment.setArguments(bundle);

        replaceFragment(emFragment);
        replaceFragment(searchSiteFragment);

        mTabRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);

        tvTitle.setText("首页");

        // Each branch sets the title, the visibility of the toolbar icons and the fragment shown.
        // Only the contact tab shows ivBack as the contact-list shortcut.
        mTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.contact_tab:
                        ivZhanwei.setVisibility(View.VISIBLE);
                        tvCancle.setVisibility(View.GONE);
                        tvTitle.setText("响应");
                        replaceFragment(emFragment);
                        if (emFragment != null) {
                            emFragment.refresh();
                        }
                        ivBack.setVisibility(View.VISIBLE);
                        if (inviteMessgeDao == null) {
                            inviteMessgeDao = new InviteMessgeDao(NewHomeActivity.this);
                        }
                        // The contact-list icon switches to its red variant when any invite
                        // message is unread, the same check onResume makes.
                        if (inviteMessgeDao.getUnreadMessagesCount() > 0) {
                            ivBack.setImageResource(R.drawable.tongxunlured);
                        } else {
                            ivBack.setImageResource(R.drawable.tongxunlu);
                        }
                        break;
                    case R.id.record_door:
                        ivZhanwei.setVisibility(View.VISIBLE);
                        tvCancle.setVisibility(View.GONE);
                        ivBack.setVisibility(View.INVISIBLE);
                        tvTitle.setText("开门");
                        replaceFragment(openDoorFragment);
                        break;
                    case R.id.today_tab:
                        ivZhanwei.setVisibility(View.VISIBLE);
                        tvCancle.setVisibility(View.GONE);
                        ivBack.setVisibility(View.INVISIBLE);
                        tvTitle.setText("首页");
                        replaceFragment(searchSiteFragment);
                        break;
                    case R.id.settings_tab:
                        ivZhanwei.setVisibility(View.VISIBLE);
                        tvCancle.setVisibility(View.GONE);
                        ivBack.setVisibility(View.INVISIBLE);
                        tvTitle.setText("我的");
                        replaceFragment(mineFragment);
                        break;
                    case R.id.record_tab:
                        ivBack.setVisibility(View.INVISIBLE);
                        tvTitle.setText("管理");
                        ivZhanwei.setVisibility(View.VISIBLE);
                        tvCancle.setVisibility(View.GONE);
                        jingLists.clear();
                        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                        String orgLevel = preferences.getString("orgLevel", "0");
                        String position = preferences.getString("position", "0");
                        // A missing key reads "0" and an empty saved value becomes "2"; both are
                        // at most 3 and get the site view with an alarm request. Example: position
                        // "5" parses to 5, which shows the "切换视图" toggle and restores the view
                        // chosen by isAdmin.
                        position = "".equals(position) ? "2" : position;
                        int powerLevel = Integer.parseInt(position);
                        if (powerLevel > 3) {
                            tvCancle.setVisibility(View.VISIBLE);
                            tvCancle.setText("切换视图");
                            ivZhanwei.setVisibility(View.GONE);
                            ivBack.setVisibility(View.GONE);
                            if (isAdmin) {
                                isAdmin = true;
                                replaceFragment(adminFragment);
                            } else {
                                isAdmin = false;
                                replaceFragment(siteAmagementFragment);
                                httpYanGan();
                            }
                        } else {
                            replaceFragment(siteAmagementFragment);
                            httpYanGan();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs on its own thread because the contact calls block on the server. It merges the server
     * contacts with this account's IDs on other platforms into a new Variable.myFriendMap keyed by
     * user name. Names found in Variable.allUserMap, other than the current login, get a nickname
     * and avatar and are saved through UserDao. After a caught HyphenateException,
     * Variable.myFriendMap is still passed to DemoHelper, holding whatever it held at that moment.
     */
    private void getEmMan() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                String loginName = preferences.getString("loginName", "");

                List<String> usernames;
                try {
                    usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    List<String> usernames2 = EMClient.getInstance().contactManager().getSelfIdsOnOtherPlatform();
                    if (usernames2.size() > 0) {
                        usernames.addAll(usernames2);
                    }
                    Variable.myFriendMap = new HashMap<>();
                    Variable.myFriendMap.clear();
                    for (String username : usernames) {
                        EaseUser user = new EaseUser(username);

                        if (Variable.allUserMap != null && Variable.allUserMap.containsKey(username) &&
                                !username.equals(loginName)) {
                            user.setNickname(Variable.allUserMap.get(username).getUserName());
                            user.setAvatar(Variable.allUserMap.get(username).getHeaderPhoto());


                            new UserDao(MyApplication.getContext()).saveContact(user);
                        }


                        // Every user gets an initial letter, including those without a nickname,
                        // before being put in the map.
                        EaseCommonUtils.setUserInitialLetter(user);
                        Variable.myFriendMap.put(username, user);

                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                DemoHelper.getInstance().setContactList(Variable.myFriendMap);
            }
        }.start();
    }

    /**
     * The first visit to a fragment hides the current one and adds the target with commit. Later
     * visits hide the current one and show the target with commitAllowingStateLoss, which also
     * goes through after state has been saved. Fragments are never removed, so each keeps its
     * views.
     */
    private void replaceFragment(Fragment fragment) {
        ftransaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {    // 先判断是否被add过
            if (currentFragment != null) {
                ftransaction.hide(currentFragment);
            }
            ftransaction.add(R.id.fragment_container, fragment).commit();
        } else {
            ftransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;

    }

    /**
     * exceptionBuilder is reused until its OK button sets it back to null. isExceptionDialogShow
     * stops a second conflict, removal or ban dialog from opening while one is showing.
     */
    private AlertDialog.Builder exceptionBuilder;
    private boolean isExceptionDialogShow = false;

    /**
     * Resumes the downloader, marks the user logged in, refreshes both unread indicators and
     * registers the message and client listeners. onPause removes those listeners, so chat events
     * update this screen only while it is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mDownloadManager != null) {
            mDownloadManager.resume();
        }

        Variable.isLogin = true;
        updateUnreadLabel();
        DemoHelper.getInstance().pushActivity(this);

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addClientListener(clientListener);
        if (inviteMessgeDao == null) {
            inviteMessgeDao = new InviteMessgeDao(this);
        }
        if (inviteMessgeDao.getUnreadMessagesCount() > 0) {
            ivBack.setImageResource(R.drawable.tongxunlured);
        } else {
            ivBack.setImageResource(R.drawable.tongxunlu);
        }
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        // Shows the chat client's total unread count, so 7 shows "7". Zero hides the badge with
        // INVISIBLE, so its space in the layout stays reserved.
        int unreadMsgCountTotal = getUnreadMsgCountTotal();
        if (unreadMsgCountTotal > 0) {
            tvRedNum.setText(String.valueOf(unreadMsgCountTotal));
            tvRedNum.setVisibility(View.VISIBLE);
        } else {
            tvRedNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * Undoes onResume: it pauses the downloader, removes the same listener instances and pops this
     * activity from DemoHelper.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDownloadManager != null) {
            mDownloadManager.onPause();
        }

        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeClientListener(clientListener);
        DemoHelper.getInstance().popActivity(this);
    }


    /**
     * Only the migration callback is overridden; a successful migration refreshes the badge and
     * the chat list.
     */
    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            if (success) {
                refreshUIWithMessage();
            }
        }
    };


    /**
     * 刷新ui
     */
    private void refreshUIWithMessage() {
        // The view updates are posted with runOnUiThread, so chat callbacks and receivers can call
        // this from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // refresh unread count
                updateUnreadLabel();
                if (emFragment != null) {
                    // refresh conversation list
                    emFragment.refresh();
                }
            }
        });
    }


    /**
     * New messages, command messages and recalls refresh the badge and the chat list, and each
     * newly received message also triggers the notifier's vibration and tone. Read, delivered and
     * changed events are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUIWithMessage();
        }
    };

    /**
     * Only deletion has an effect. When the open chat screen is talking to the removed user, that
     * screen is finished on the UI thread.
     */
    public class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(String s) {

        }

        @Override
        public void onContactDeleted(final String username) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUsername != null &&
                            username.equals(ChatActivity.activityInstance.toChatUsername)) {
                        String st10 = getResources().getString(R.string.have_you_removed);
                        ChatActivity.activityInstance.finish();
                    }
                }
            });
        }

        @Override
        public void onContactInvited(String s, String s1) {

        }

        @Override
        public void onFriendRequestAccepted(String s) {

        }

        @Override
        public void onFriendRequestDeclined(String s) {

        }
    }

    private BroadcastReceiver broadcastReceiver;

    /**
     * Listens through the local broadcast manager for contact and group changes. Each broadcast
     * refreshes the badge and the chat list, and a group change also re-runs
     * GroupsActivity.onResume when that activity is on top. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadLabel();
                if (emFragment != null) {
                    emFragment.refresh();
                }
                String action = intent.getAction();
                if (action.equals("action_group_changed")) {
                    if (EaseCommonUtils.getTopActivity(NewHomeActivity.this).equals(GroupsActivity.class.getName())) {
                        GroupsActivity.instance.onResume();
                    }
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Undoes the registrations made in onCreate: the views, EventBus, the contact and multi-device
     * listeners, and the local receiver. The try block absorbs the exception that
     * unregisterReceiver throws for a receiver that is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if (contactListener != null) {
            EMClient.getInstance().contactManager().removeContactListener(contactListener);
        }
        if (multiDeviceListener != null) {
            EMClient.getInstance().removeMultiDeviceListener(multiDeviceListener);
        }
        unregisterBroadcastReceiver();
        try {
            unregisterReceiver(internalDebugReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver internalDebugReceiver;

    /**
     * Creates a new progress dialog for each download. Its key listener consumes a fresh back
     * press and shows a toast, so back cannot close it, while other keys pass through.
     */
    private void showUpdateDialog() {
        mAppProgressDialog = new AppUpdateProgressDialog(this);

        mAppProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Toast.makeText(NewHomeActivity.this, "正在下载请稍后", Toast.LENGTH_SHORT).show();
                    result = true;
                }

                return result;
            }
        });

        mAppProgressDialog.show();
    }

    /**
     * Maps an exception type to its message resource; any unrecognised type falls back to
     * Network_error.
     */
    private int getExceptionMessageId(String exceptionType) {
        if (exceptionType.equals("conflict")) {
            return R.string.connect_conflict;
        } else if (exceptionType.equals("account_removed")) {
            return R.string.em_user_remove;
        } else if (exceptionType.equals("user_forbidden")) {
            return R.string.user_forbidden;
        }
        return R.string.Network_error;
    }

    /**
     * 账号异常时弹出下线提示
     */
    private void showExceptionDialog(String exceptionType) {
        // The flag is set before anything else so that showExceptionDialogFromIntent skips
        // repeats. The dialog is non-cancelable and skipped while the activity is finishing. OK
        // resets the flag and the builder, starts login in a new cleared task, clears settings and
        // finishes; errors from building or showing the dialog are only logged.
        isExceptionDialogShow = true;
        DemoHelper.getInstance().logout(false, null);
        String st = getResources().getString(R.string.Logoff_notification);
        if (!NewHomeActivity.this.isFinishing()) {
            try {
                if (exceptionBuilder == null)
                    exceptionBuilder = new AlertDialog.Builder(NewHomeActivity.this);
                exceptionBuilder.setTitle(st);
                exceptionBuilder.setMessage(getExceptionMessageId(exceptionType));
                exceptionBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                        exceptionBuilder = null;
                        isExceptionDialogShow = false;

                        Intent intent = new Intent(NewHomeActivity.this, login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        SettingHelper.clear(NewHomeActivity.this);
                        finish();
                    }
                });
                exceptionBuilder.setCancelable(false);
                exceptionBuilder.create().show();
            } catch (Exception e) {
                EMLog.e("viclee", "---------color conflictBuilder error" + e.getMessage());
            }

        }

    }

    private void showExceptionDialogFromIntent(Intent intent) {
        // The flags are tested in order, so an intent with both conflict and account_removed shows
        // only the conflict dialog. Password-change and other-device kicks skip the dialog and go
        // straight to login after clearing settings.
        EMLog.e("viclee", "showExceptionDialogFromIntent");
        if (!isExceptionDialogShow && intent.getBooleanExtra("conflict", false)) {
            showExceptionDialog("conflict");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("account_removed", false)) {
            showExceptionDialog("account_removed");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("user_forbidden", false)) {
            showExceptionDialog("user_forbidden");
        } else if (intent.getBooleanExtra("kicked_by_change_password", false) ||
                intent.getBooleanExtra("kicked_by_another_device", false)) {
            SettingHelper.clear(NewHomeActivity.this);
            startActivity(new Intent(NewHomeActivity.this, login.class));
            finish();
        }
    }

    /**
     * Intents delivered to the running instance arrive here instead of in onCreate, so their
     * account flags are checked here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showExceptionDialogFromIntent(intent);
    }


    /**
     * All contact events are ignored. Of the group events, only code 13 has an effect: it finishes
     * the open chat screen if there is one.
     */
    public class MyMultiDeviceListener implements EMMultiDeviceListener {

        @Override
        public void onContactEvent(int event, String target, String ext) {
        }

        @Override
        public void onGroupEvent(int event, String target, final List<String> username) {
            switch (event) {
                // 在其他设备上退出群组
                case 13:
                    if (ChatActivity.activityInstance != null) {
                        ChatActivity.activityInstance.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //我的消息
    private void httpNoticeCount() {
        // Adds data.add and data.myAdd into sysNewsCount2, so "2" and "1" give 3, then applies the
        // red-point rule again. A reply without "data" changes nothing, and a JSONException is
        // printed.
        HttpParams params = new HttpParams();
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getCountUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        int addNum = Integer.parseInt(jsonObject1.getString("add"));
                        int myAddNum = Integer.parseInt(jsonObject1.getString("myAdd"));
                        sysNewsCount2 = addNum + myAddNum;
                        if (m_taskCount > 0 || m_newsCount > 0 || sysNewsCount2 > 0) {
                            ivRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            ivRedPoint.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String obj) {

            }
        });
    }

    //未处理报警的查询参数（烟感、手动报警共用）
    private HttpParams openAlarmParams() {
        // Builds a fresh query object on each call with the saved loginName and userId, sending
        // empty strings when they are not saved, and the state "0".
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        HttpParams httpParams = new HttpParams();
        httpParams.put("loginName", sp.getString("loginName", ""));
        httpParams.put("userId", sp.getString("userId", ""));
        httpParams.put("state", "0");
        return httpParams;
    }

    //手动报警：追加到jingLists，再发给管理页的滚动条
    private void httpShouBao() {
        // Second step of the alarm chain: it appends manual alarms to what httpYanGan left in
        // jingLists. Success and failure both post the list, so subscribers receive one event per
        // chain even when this request fails.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.shouBaoUrl, openAlarmParams(), new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                BaseJson<YanJingList> list0 = GsonUtil.fromJsonOrNull(response, new TypeToken<BaseJson<YanJingList>>() {}.getType());
                if (list0 == null) {
                    onfail(response);
                    return;
                }
                if (list0.getData() != null) {
                    jingLists.addAll(list0.getData());
                }
                EventBus.getDefault().post(new YanEventBus("", jingLists));
            }

            @Override
            public void onfail(String error) {
                EventBus.getDefault().post(new YanEventBus("", jingLists));
            }
        });
    }

    //烟感报警：重新装入jingLists，再取手动报警
    private void httpYanGan() {
        // First step of the alarm chain: it replaces jingLists with this reply's data, or empties
        // it on failure, then always calls httpShouBao. Example: 2 alarms here and 3 there give
        // one posted list of 5, these first. It is called from onCreate, from tvCancle and from
        // the record tab.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.yanGanUrl, openAlarmParams(), new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                BaseJson<YanJingList> list0 = GsonUtil.fromJsonOrNull(response, new TypeToken<BaseJson<YanJingList>>() {}.getType());
                if (list0 == null) {
                    onfail(response);
                    return;
                }
                jingLists.clear();
                if (list0.getData() != null) {
                    jingLists.addAll(list0.getData());
                }
                httpShouBao();
            }

            @Override
            public void onfail(String error) {
                jingLists.clear();
                httpShouBao();
            }
        });
    }
}
