/*
 * Fragment for a home screen of six icon grids; each grid is built from parallel drawable and text
 * arrays plus an adapter, and its item clicks open other activities by position. On view creation
 * it binds views, registers for alarm events and starts several fetches. Two background
 * HttpURLConnection POSTs (get, get2) store their bodies in string fields and reach the UI through
 * the handler as messages 4 and 5. Callback requests fetch the patrol total and, when no orgId is
 * stored, the status of the create and join organization applications; those two statuses decide
 * what the organization buttons do in onViewClicked. Alarm events fill yanGanList and drive the
 * scrolling banner, and onDestroyView undoes both the event registration and the view binding.
 */
package com.elrador.newfragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.elrador.adapter.GuiHuanGridAdapter;
import com.elrador.adapter.SheBeiGridAdapter;
import com.elrador.adapter.WuZiGridAdapter;
import com.elrador.adapter.YinHuanGridAdapter;
import com.elrador.adapter.YingJiGridAdapter;
import com.elrador.adapter.ZhanDianGridAdapter;
import com.elrador.clazz.ScrollTitle;
import com.elrador.clazz.UaOrgApply;
import com.elrador.clazz.YanJingList;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.eventbus.YanEventBus;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.scan.ScanCode;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.elrador.view.ScrollBanner;
import com.elrador.weiyingji.AddOrgResultActivity;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.CreatOrgActivity;
import com.elrador.weiyingji.CreatOrgResultActivity;
import com.elrador.weiyingji.CreatQrCodeActivity;
import com.elrador.weiyingji.DangerCheckActivity;
import com.elrador.weiyingji.InventoryTaskList;
import com.elrador.weiyingji.InventoryTaskOverList;
import com.elrador.weiyingji.LossMaintainList;
import com.elrador.weiyingji.MaintainStationList;
import com.elrador.weiyingji.MaterialMaintainList;
import com.elrador.weiyingji.MaterialScrapList;
import com.elrador.weiyingji.NoReturnStationMaterialList;
import com.elrador.weiyingji.Observe;
import com.elrador.weiyingji.OrgList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.RepotNScrap;
import com.elrador.weiyingji.ReturnMaterialList;
import com.elrador.weiyingji.SetingUserClazz;
import com.elrador.weiyingji.ShouBaoListActivity;
import com.elrador.weiyingji.XunGengNoticeActivity;
import com.elrador.weiyingji.YanJingListActivity;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSiteAmagementFragment extends Fragment {

    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreateView and set back to
     * null by unbind in onDestroyView, so these views are usable only between those two calls.
     */
    GridView gvYinhuan;
    GridView gvZhandian;
    GridView gvWuzi;
    GridView gvShebei;
    GridView gvGuihuan;
    GridView gvYingji;
    ScrollBanner tvScroll;
    LinearLayout llScroll;
    TextView btnAdd;
    TextView btnCreat;
    LinearLayout llOrg;
    /**
     * One adapter per grid. The handler and the request callbacks call setCount or setCountXunCha
     * on these to show pending counts, so they must exist before those messages are handled.
     */
    private YingJiGridAdapter yingJiGridAdapter = null;
    private YinHuanGridAdapter yinHuanGridAdapter = null;
    private ZhanDianGridAdapter zhanDianGridAdapter = null;
    private WuZiGridAdapter wuZiGridAdapter = null;
    private SheBeiGridAdapter sheBeiGridAdapter = null;
    private GuiHuanGridAdapter guiHuanGridAdapter = null;
    /**
     * Each init method replaces this with a new list, so after onCreateView it holds the list
     * built by initGuihuan, the last one to run.
     */
    private List<Map<String, Object>> dataList;
    /**
     * Records which camera-using item of the materials grid ran last, as "select", "in" or "out",
     * so onRequestPermissionsResult can continue that action once permission is granted.
     */
    private String m_doCamera = "";
    /**
     * Badge counts start at 0. Each one keeps its previous value when a response lacks its key, so
     * the handler can always pass the full set to the adapters.
     */
    private int m_patrolCount = 0;
    private int inventoryTaskCount = 0;
    private int m_materlossCount = 0;
    private int m_wantReturnCount = 0;
    private int m_noReturnCount = 0;
    private int m_materscapCount = 0;
    private int m_matermaintainCount = 0;
    /**
     * Returns true only when the package manager knows the package. A lookup miss surfaces as
     * NameNotFoundException and maps to false, as does an empty or null name.
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed with their data kept,
            // so those count as installed here.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_site_amagement_new, container, false);
        // Must run before any grid or layout field below is used, since those fields stay null
        // until the binder fills them.
        ButterKnife.bind(this, v);
        // Paired with unregister in onDestroyView, so each created view holds one registration for
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // An empty orgId, which is also the default when none is stored, means the user has no
        // organization. In that case the org panel is shown and both application statuses are
        // fetched further down.
        String orgId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("orgId", "");
        if (orgId.isEmpty()){
            llOrg.setVisibility(View.VISIBLE);
        }else {
            llOrg.setVisibility(View.GONE);
        }
        // Created before any event can arrive, because onEventMainThread clears and refills this
        // list.
        yanGanList = new ArrayList<>();
        initYinHuan();
        // Network calls on HttpURLConnection cannot run on the main thread, so get runs on its own
        // thread and reports back through the handler as message 4. The handler dispatches on the
        // main thread that is running onCreateView, so the message is handled only after this
        // method returns, by which time the adapters created by the init calls below are in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get();
            }
        }).start();
        // Fills the patrol badge on the first grid through a callback request. It needs
        // yinHuanGridAdapter, which initYinHuan has already created.
        httpNotice();
        initYingJi();
        initZhanDian();
        initWuzi();
        initShebei();
        initGuihuan();
        // When orgId is present, both statuses stay at their initial 5; the org panel is hidden in
        // that case anyway.
        if (orgId.isEmpty()){
            httpApplyCreatOrgResult();
            httpAddOrgReult();
        }

        // Second background fetch, for material counts, delivered as message 5. It writes
        // responseObj rather than responseObj2, so the two threads never share a buffer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get2();
            }
        }).start();

        return v;
    }

    /**
     * EventBus calls this on the main thread for each posted YanEventBus, matching it by the
     * onEventMainThread name, so views can be touched directly here. A null list leaves the banner
     * as it is.
     */
    public void onEventMainThread(YanEventBus event) {
        // Any NullPointerException in this handler, such as one from a null flag, is swallowed,
        // and the banner keeps its previous state.
        try {
            List<YanJingList> yanJingLists = event.getYanJingLists();
            if (yanJingLists == null) {
                return;
            }
            // A flag containing "baojing" shows the banner even when the list is empty, and
            // initScrollText then has only its headline to show. Any other flag hides the banner
            // when the list is empty.
            if (event.getFlag().contains("baojing")) {
                // Cleared before the refill so that titles from an earlier event do not carry
                // over.
                yanGanList.clear();
                llScroll.setVisibility(View.VISIBLE);
                List<YanJingList> yanJingLists2 = new ArrayList<YanJingList>();
                YanJingList newYanJingList = new YanJingList("");
                yanJingLists2.add(newYanJingList);
                yanGanList.addAll(yanJingLists);
                initScrollText();
            } else {
                Log.e("========", "111111");
                yanGanList.clear();
                if (yanJingLists != null && yanJingLists.size() > 0) {
                    llScroll.setVisibility(View.VISIBLE);
                    yanGanList.addAll(yanJingLists);
                    initScrollText();
                } else {
                    llScroll.setVisibility(View.GONE);
                }

            }
        } catch (NullPointerException ne) {
        }
    }

    /**
     * Builds the banner titles: a fixed headline first, then one title per alarm, marked smoke
     * (true) or manual (false) from isYanGan. A single alarm has its title added twice, so the
     * banner holds three entries; three alarms give four entries. An empty list leaves only the
     * headline.
     */
    private void initScrollText() {
        List<ScrollTitle> scrollTitles = new ArrayList<>();
        scrollTitles.add(new ScrollTitle("烟感报警,请及时处理！！！", true));
        if (yanGanList.size() == 1) {
            if (yanGanList.get(0).isYanGan()) {
                scrollTitles.add(new ScrollTitle(yanGanList.get(0).getGroupName() + ",发生烟感报警,请及时处理！！！", true));
                scrollTitles.add(new ScrollTitle(yanGanList.get(0).getGroupName() + ",发生烟感报警,请及时处理！！！", true));
            } else {
                scrollTitles.add(new ScrollTitle(yanGanList.get(0).getGroupName() + ",发生手动报警,请及时处理！！！", false));
                scrollTitles.add(new ScrollTitle(yanGanList.get(0).getGroupName() + ",发生手动报警,请及时处理！！！", false));
            }
        } else {
            for (int i = 0; i < yanGanList.size(); i++) {
                if (yanGanList.get(i).isYanGan()) {
                    scrollTitles.add(new ScrollTitle(yanGanList.get(i).getGroupName() + ",发生烟感报警,请及时处理！！！", true));
                } else {
                    scrollTitles.add(new ScrollTitle(yanGanList.get(i).getGroupName() + ",发生手动报警,请及时处理！！！", false));
                }
            }
        }
        tvScroll.setList(scrollTitles);
        tvScroll.startScroll();
        // The listener captures this call's scrollTitles, so a click maps to the titles built in
        // the same call.
        tvScroll.setOnItemSelectListener(new ScrollBanner.OnItemSelectListener() {
            @Override
            public void setOnItemClickListener(int position) {
                // position indexes scrollTitles with the headline included. A click on the
                // headline therefore opens the list with state "0", the same as a smoke entry.
                // Manual entries pass state "1".
                if (scrollTitles.get(position).isYanGan()) {
                    KeyValuePair pair=new KeyValuePair("state","0");
                  ActivityUtil.start(getActivity(), YanJingListActivity.class,pair);
                } else {
                    KeyValuePair pair=new KeyValuePair("state","1");
                    ActivityUtil.start(getActivity(), YanJingListActivity.class,pair);
                }
            }
        });
    }

    /**
     * Builds the alarm grid from parallel drawable and text arrays. The loop bound 3 must match
     * both array lengths, and the click positions follow the same order.
     */
    private void initYingJi() {
        int[] drawable = new int[]{R.drawable.adddevice, R.drawable.yanganicon2, R.drawable.shoubaoicon};
        String[] text = new String[]{"添加设备", "烟感报警", "手动报警"};
        dataList = new ArrayList<Map<String, Object>>();  //新建列表，并存入数据
        for (int i = 0; i < 3; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", drawable[i]);
            item.put("text", text[i]);
            dataList.add(item);
        }
        yingJiGridAdapter = new YingJiGridAdapter(getActivity(), dataList);
        gvYingji.setAdapter(yingJiGridAdapter);
        // Positions 1 and 2 open the same list screen and are told apart only by the flag extra,
        // "0" or "1".
        gvYingji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                        intent.putExtra("id", 77);
                        getActivity().startActivity(intent);
                        break;
                    case 1:
                        KeyValuePair pair=new KeyValuePair("flag","0");
                        ActivityUtil.start(getActivity(), ShouBaoListActivity.class,pair);
                        break;
                    case 2:
                        KeyValuePair pair2=new KeyValuePair("flag","1");
                        ActivityUtil.start(getActivity(), ShouBaoListActivity.class,pair2);
                        break;
                }
            }
        });
    }

    /**
     * Shows a bottom sheet whose three button labels are replaced in code. The Dialog is local, so
     * each call builds a new one.
     */
    private void showChoiceDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_churuku, null);

        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        // Read after setContentView because the view was inflated with no parent and has no layout
        // params until the dialog attaches it; reading earlier would give null.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The width is set to the full display width in pixels so the sheet spans the screen.
        layoutParams.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Gravity BOTTOM anchors the dialog window to the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Button cancel = (Button) contentView.findViewById(R.id.btn_cancle);
        Button youMa = (Button) contentView.findViewById(R.id.btn_you_ma);
        Button wuMa = (Button) contentView.findViewById(R.id.btn_wu_ma);
        youMa.setText("二维码巡查");
        wuMa.setText("NFC巡查");
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Each button cancels the dialog first, so it is closed before any new screen opens.
        youMa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("id", 55);
                startActivity(intent);
            }
        });

        wuMa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Builds the first grid with four entries. Its badge counts come from setCount (handler
     * message 4) and setCountXunCha (httpNotice).
     */
    private void initYinHuan() {
        int[] drawable = new int[]{R.drawable.lmm_observe, R.drawable.lmm_reobserve, R.drawable.lmm_patrol, R.drawable.lmm_patrolrecord};
        String[] text = new String[]{"上报", "复查", "巡查", "巡查提醒"};
        dataList = new ArrayList<Map<String, Object>>();  //新建列表，并存入数据
        for (int i = 0; i < 4; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", drawable[i]);
            item.put("text", text[i]);
            dataList.add(item);
        }
        yinHuanGridAdapter = new YinHuanGridAdapter(getActivity(), dataList);
        gvYinhuan.setAdapter(yinHuanGridAdapter);
        gvYinhuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases follow the order of the text array. Position 2 opens the scanner with the
                // same id extra as the QR button in showChoiceDialog.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), Observe.class);
                        intent.putExtra("des", "异常上报");
                        startActivity(intent);
                        break;
                    case 1:
                        ActivityUtil.start(getActivity(), DangerCheckActivity.class);
                        break;
                    case 2:
                        Intent intent4 = new Intent(getActivity(), MipcaActivityCapture.class);
                        intent4.putExtra("id", 55);
                        startActivity(intent4);
                        break;
                    case 3:
                        Intent intent5 = new Intent(getActivity(), XunGengNoticeActivity.class);
                        startActivity(intent5);
                        break;
                }
            }
        });
    }

    /**
     * Builds the station grid. The click handler reads the "user" preferences on every click, so
     * it sees values saved after startup.
     */
    private void initZhanDian() {
        int[] drawable = new int[]{R.drawable.lmm_minesite, R.drawable.lmm_user, R.drawable.lmm_see, R.drawable.lmm_optrecord};
        String[] text = new String[]{"微站详情", "用户设置", "视频监控", "出入登记"};
        dataList = new ArrayList<Map<String, Object>>();  //新建列表，并存入数据
        for (int i = 0; i < 4; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", drawable[i]);
            item.put("text", text[i]);
            dataList.add(item);
        }
        zhanDianGridAdapter = new ZhanDianGridAdapter(getActivity(), dataList);
        gvZhandian.setAdapter(zhanDianGridAdapter);
        gvZhandian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), OrgList.class);
                        String name = sp.getString("loginName", "");
                        intent.putExtra("loginName", name);
                        intent.putExtra("action", "StationUser");
                        startActivity(intent);
                        break;
                    case 1:
                        //设置用户
                        String userPosition = sp.getString("position", "");
                        // Only the stored positions "1", "4" and "5" may open user settings; any
                        // other value, including the empty default, gets the refusal toast.
                        if (userPosition.equals("1") || userPosition.equals("5") || userPosition.equals("4")) {
                            Intent wyjIntent = new Intent(getActivity(), SetingUserClazz.class);
                            startActivity(wyjIntent);
                        } else {
                            Toast.makeText(getActivity(), "仅站长以上权限可以进行用户设置", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        // getPosition does network I/O, so it runs off the main thread. Its result
                        // comes back as handler message 3, which chooses between the no-permission
                        // toast and showDialog.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getPosition();
                            }
                        }).start();
                        break;
                    case 3:
                        Intent in = new Intent(getActivity(), MipcaActivityCapture.class);
                        in.putExtra("id", 99);
                        startActivity(in);
                        break;
                }
            }
        });
    }

    /**
     * Builds the ten-entry materials grid. The drawable and text arrays are parallel, and the loop
     * bound 10 must equal their length.
     */
    private void initWuzi() {
        int[] drawable = new int[]{R.drawable.lmm_search, R.drawable.lmm_in, R.drawable.lmm_out, R.drawable.lmm_check,
                R.drawable.lmm_bad, R.drawable.lmm_doloss, R.drawable.lmm_baoyang,
                R.drawable.lmm_pandian, R.drawable.lmm_baofei, R.drawable.lmm_device};
        String[] text = new String[]{"查询物资", "入库", "出库", "盘点任务", "报损", "报损处理", "保养处理", "盘点处理", "报废处理", "标签打印"};
        dataList = new ArrayList<Map<String, Object>>();  //新建列表，并存入数据
        for (int i = 0; i < 10; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", drawable[i]);
            item.put("text", text[i]);
            dataList.add(item);
        }
        wuZiGridAdapter = new WuZiGridAdapter(getActivity(), dataList);
        gvWuzi.setAdapter(wuZiGridAdapter);
        gvWuzi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                switch (position) {
                    case 0:
                        // Set before the permission check so that, if a request is needed,
                        // onRequestPermissionsResult knows which action to resume.
                        m_doCamera = "select";
                        // Both camera and storage must be granted. If either is missing, both are
                        // requested together under request code 1, and nothing opens until the
                        // result arrives.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            // With permission in place, the scanner is chosen by
                            // Variable.deviceBrand. Two brand values open ScanCode and the others
                            // open MipcaActivityCapture; Variable.isSaler is set true for one
                            // brand and false for every remaining one. All paths pass id 2.
                            if ("conquest-S10".equals(Variable.deviceBrand)) {
                                Intent conquestResult = new Intent(getActivity(), ScanCode.class);
                                conquestResult.putExtra("id", 2);
                                startActivity(conquestResult);
                            } else if ("H1".equals(Variable.deviceBrand)) {
                                Intent conquestResult = new Intent(getActivity(), ScanCode.class);
                                conquestResult.putExtra("id", 2);
                                startActivity(conquestResult);
                            } else if ("alps".equals(Variable.deviceBrand)) {
                                Variable.isSaler = true;
                                Intent conquestResult = new Intent(getActivity(), MipcaActivityCapture.class);
                                conquestResult.putExtra("id", 2);
                                startActivity(conquestResult);
                            } else {
                                Variable.isSaler = false;
                                Intent conquestResult = new Intent(getActivity(), MipcaActivityCapture.class);
                                conquestResult.putExtra("id", 2);
                                startActivity(conquestResult);
                            }
                        }
                        break;
                    case 1:
                        m_doCamera = "in";
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            // The inbound and outbound flows both open OrgList with the login
                            // name; only the action extra differs, "inStore" or "outStore".
                            Intent intent = new Intent(getActivity(), OrgList.class);
                            String name = sp.getString("loginName", "");
                            intent.putExtra("loginName", name);
                            intent.putExtra("action", "inStore");
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        m_doCamera = "out";
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            Intent intent = new Intent(getActivity(), OrgList.class);
                            String name = sp.getString("loginName", "");
                            intent.putExtra("loginName", name);
                            intent.putExtra("action", "outStore");
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        Intent intent2 = new Intent(getActivity(), InventoryTaskList.class);
                        startActivity(intent2);
                        break;
                    case 4:
                        Intent intent3 = new Intent(getActivity(), RepotNScrap.class);
                        startActivity(intent3);
                        break;
                    case 5:
                        Intent intent9 = new Intent(getActivity(), LossMaintainList.class);
                        startActivity(intent9);
                        break;
                    case 6:
                        Intent intent10 = new Intent(getActivity(), MaterialMaintainList.class);
                        startActivity(intent10);
                        break;
                    case 7:
                        Intent intent8 = new Intent(getActivity(), InventoryTaskOverList.class);
                        startActivity(intent8);
                        break;
                    case 8:
                        // order id: date plus a four-digit random number
                        String outId0 = BizSeqForServiceUtil.convertDateToStringYYYYMMDD(new Date(System.currentTimeMillis()))
                                + String.valueOf((int) ((Math.random() * 9 + 1) * 1000));
                        // commit writes the id synchronously before MaterialScrapList is started.
                        // The random part is (int)((r*9+1)*1000) with r in [0,1), so it spans 1000
                        // to 9999; for r = 0.5 it is 5500.
                        SharedPreferences.Editor editor0 = getActivity().getSharedPreferences("orderId", Context.MODE_PRIVATE).edit();
                        editor0.putString("id", outId0);
                        editor0.commit();
                        Intent intent11=new Intent(getActivity(),MaterialScrapList.class);
                        startActivity(intent11);
                        break;
                    case 9:
                        Intent intent5 = new Intent(getActivity(), CreatQrCodeActivity.class);
                        startActivity(intent5);
                        break;
                }

            }
        });
    }

    /**
     * Two-entry device grid. Its second entry opens the same label screen as position 9 of the
     * materials grid.
     */
    private void initShebei() {
        int[] drawable = new int[]{R.drawable.lmm_device, R.drawable.lmm_device};
        String[] text = new String[]{"设备维护", "标签打印"};
        dataList = new ArrayList<Map<String, Object>>();  //新建列表，并存入数据
        for (int i = 0; i < 2; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", drawable[i]);
            item.put("text", text[i]);
            dataList.add(item);
        }
        sheBeiGridAdapter = new SheBeiGridAdapter(getActivity(), dataList);
        gvShebei.setAdapter(sheBeiGridAdapter);
        gvShebei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), MaintainStationList.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent5 = new Intent(getActivity(), CreatQrCodeActivity.class);
                        startActivity(intent5);
                        break;
                }
            }
        });
    }

    /**
     * Two-entry return grid. Handler message 5 gives its adapter setCount(noReturn, wantReturn).
     */
    private void initGuihuan() {
        int[] drawable = new int[]{R.drawable.lmm_returnd, R.drawable.lmm_noreturn};
        String[] text = new String[]{"物资归还", "未还物资"};
        dataList = new ArrayList<Map<String, Object>>();  //新建列表，并存入数据
        for (int i = 0; i < 2; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", drawable[i]);
            item.put("text", text[i]);
            dataList.add(item);
        }
        guiHuanGridAdapter = new GuiHuanGridAdapter(getActivity(), dataList);
        gvGuihuan.setAdapter(guiHuanGridAdapter);
        gvGuihuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), ReturnMaterialList.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent2 = new Intent(getActivity(), NoReturnStationMaterialList.class);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    /**
     * Resumes the action saved in m_doCamera when request code 1 returns. Both results must be
     * granted, index 0 for camera and 1 for storage, matching the order in which they were
     * requested. An empty array, as when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // m_doCamera still holds the value set by the click that triggered the
                    // request. An empty value, as before any such click, opens nothing.
                    if (m_doCamera.equals("in")) {
                        Intent intent = new Intent(getActivity(), OrgList.class);
                        String name = sp.getString("loginName", "");
                        intent.putExtra("loginName", name);
                        intent.putExtra("action", "inStore");
                        startActivity(intent);
                    } else if (m_doCamera.equals("out")) {
                        Intent intent = new Intent(getActivity(), OrgList.class);
                        String name = sp.getString("loginName", "");
                        intent.putExtra("loginName", name);
                        intent.putExtra("action", "outStore");
                        startActivity(intent);
                    } else if (m_doCamera.equals("select")) {
                        Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                        intent.putExtra("id", 2);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "你拒绝了使用相机和文件存储权限", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * Holds the raw body from getPosition. It is written on the worker thread before message 3 is
     * sent and is read only by the handler.
     */
    private String m_position;

    /**
     * POSTs the stored login name as a form field to the position URL and concatenates the
     * response lines, without line breaks, into m_position. A 200 reply sends message 3, any other
     * status sends nothing, and an I/O or URL error sends message 0 for the network toast. The
     * connection is disconnected in finally on every path.
     */
    public void getPosition() {
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String str = "";
        String param = "";
        String username = sp.getString("loginName", "");
        param = "param=" + username;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(Constant.positionUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length comes from the UTF-8 byte count rather than the string length. For a
            // four-character Chinese name that is 6 bytes of prefix plus 12, so 18.
            byte[] data = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(data);
            outStream.flush();
            outStream.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            } else {
                BufferedReader bf = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = null;
                while ((line = bf.readLine()) != null) {
                    str += line;
                }
                bf.close();
                m_position = str;
                handler.sendEmptyMessage(3);
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is also an IOException, so both branches lead to the same
            // network toast.
            handler.sendEmptyMessage(0);
        } catch (IOException e) {
            handler.sendEmptyMessage(0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Main-thread end of the background requests. Messages 0 and 1 show failure toasts, 3 acts on
     * m_position, and 4 and 5 parse the count responses into the count fields and push them to the
     * adapters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showLongToast("请检查网络设置！");
                    break;
                case 1:
                    ToastUtil.showLongToast("获取信息失败！");
                    break;
                case 3:
                    // Positions "2" and "3" may not view video. Any other value, including an
                    // empty body, opens the brand choice dialog.
                    if (m_position.equals("2") || m_position.equals("3")) {
                        ToastUtil.showLongToast("用户没有权限查看监控！");
                    } else {
                        showDialog();
                    }
                    break;
                case 4:
                    try {
                        JSONObject jsonObj = new JSONObject(responseObj2);
                        // Each count is read as a string and parsed with parseInt, and a missing
                        // key keeps the earlier value. For {"patrolCount":"3"} the patrol badge
                        // gets 3 and inventoryTaskCount stays as it was.
                        if (jsonObj.has("patrolCount")) {
                            m_patrolCount = Integer.parseInt(jsonObj.getString("patrolCount"));
                        }
                        if (jsonObj.has("inventoryTaskCount")) {
                            inventoryTaskCount = Integer.parseInt(jsonObj.getString("inventoryTaskCount"));
                        }
                        yinHuanGridAdapter.setCount(m_patrolCount);
                        // Passes the material counts from message 5 as they stand, so they are
                        // still 0 if that message has not arrived. Message 5 later calls setCount
                        // again with the full set.
                        wuZiGridAdapter.setCount(inventoryTaskCount, m_materlossCount, m_matermaintainCount, 0, m_materscapCount);
                    } catch (JSONException e) {
                    }
                    break;
                case 5:
                    try {
                        JSONObject jsonObj = new JSONObject(responseObj);
                        if (jsonObj.has("materlossCount")) {
                            m_materlossCount = Integer.parseInt(jsonObj.getString("materlossCount")); //报损
                        }
                        if (jsonObj.has("wantReturnCount")) {
                            m_wantReturnCount = Integer.parseInt(jsonObj.getString("wantReturnCount")); //应还
                        }
                        if (jsonObj.has("noReturnCount")) {
                            m_noReturnCount = Integer.parseInt(jsonObj.getString("noReturnCount")); //未还
                        }
                        if (jsonObj.has("materscrapCount")) {
                            m_materscapCount = Integer.parseInt(jsonObj.getString("materscrapCount")); //待报废
                        }
                        if (jsonObj.has("matermaintainCount")) {
                            m_matermaintainCount = Integer.parseInt(jsonObj.getString("matermaintainCount")); //待保养
                        }
                        // inventoryTaskCount comes with message 4, which refreshes this grid too.
                        // The fourth count is always passed as 0.
                        wuZiGridAdapter.setCount(inventoryTaskCount, m_materlossCount, m_matermaintainCount, 0, m_materscapCount);
                        // Arguments go in the order noReturn, then wantReturn.
                        guiHuanGridAdapter.setCount(m_noReturnCount, m_wantReturnCount);
                    } catch (JSONException e) {
                    }
                    break;
            }
        }
    };
    /**
     * Alarm entries from the latest event. onEventMainThread clears and refills this list, and
     * initScrollText reads it.
     */
    private List<YanJingList> yanGanList = null;

    /**
     * Views of the video-brand dialog, found again on each showDialog call from a freshly inflated
     * layout.
     */
    TextView meg, cancle, ok;

    //显示提示信息的对话框
    Dialog dialog;
    /**
     * Replaced on every showDialog call. The Dialog field above is created only once and then
     * reused.
     */
    View inflate;

    /**
     * Response body of get. It is reset at the start of each call so a repeat call does not append
     * to an old body, and handler message 4 parses it.
     */
    private String responseObj2 = "";

    /**
     * Uses the same POST pattern as getPosition but sends the stored userId to the task-count URL.
     * Only a 200 reply sends message 4.
     */
    public void get() {
        responseObj2 = "";
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String param = "";
        String userId = sp.getString("userId", "");
        param = "param=" + userId;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(Constant.task_news_countUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] data = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(data);
            outStream.flush();
            outStream.close();
            // Any non-200 status ends without a message, and so do I/O errors, so the badges keep
            // their previous values.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            } else {
                BufferedReader bf = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = null;
                while ((line = bf.readLine()) != null) {
                    responseObj2 += line;
                }
                bf.close();
                handler.sendEmptyMessage(4);
            }
        } catch (IOException e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Latest total from httpNotice, which is also pushed to the patrol badge of the first grid.
     */
    private int xunChaNotice = 0;

    //查询巡查未处理数量
    private void httpNotice() {
        // Requests page 1 with one row, since only the total from the reply is used. The total is
        // read only when the text contains "total"; a malformed body is logged and the badge is
        // left alone.
        String orgId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("orgId", "");
        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        params.put("page", 1);
        params.put("rows", 1);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, getActivity(), Constant.getResultListUrl, params,
                new CallBackLinstener() {
                    @Override
                    public void onsuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (s.contains("total")) {
                                xunChaNotice = jsonObject.getInt("total");
                                yinHuanGridAdapter.setCountXunCha(xunChaNotice);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onfail(String s) {

                    }
                });
    }

    /**
     * Response body of get2. It is reset on each call and parsed by handler message 5.
     */
    private String responseObj = "";

    /**
     * Fetches material counts for the stored userId. A 200 reply is concatenated into responseObj
     * and reported as message 5; any other outcome sends nothing.
     */
    public void get2() {
        responseObj = "";
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String param = "";
        String userId = sp.getString("userId", "");
        param = "param=" + userId;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(Constant.maintain_countUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] data = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(data);
            outStream.flush();
            outStream.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            } else {
                BufferedReader bf = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = null;
                while ((line = bf.readLine()) != null) {
                    responseObj += line;
                }
                bf.close();
                handler.sendEmptyMessage(5);
            }
        } catch (IOException e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Each of the two buttons dismisses the dialog first. It then launches a viewer app by package
     * name if isApkInstalled finds it, or shows an install hint toast.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        }
        // The layout is inflated again on each call, so the buttons found below are new views and
        // each one gets a fresh listener.
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_confirm3, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setContentView(inflate);
        meg.setText("请选择监控设备品牌！");
        ok.setText("大华科技");
        cancle.setText("海康威视");
        dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isApkInstalled(getActivity(), "com.mcu.iVMS")) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage("com.mcu.iVMS");
                    startActivity(intent);
                } else {
                    ToastUtil.showLongToast("请安装“iVMS-4500”App后重试");
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isApkInstalled(getActivity(), "com.mm.android.lc")) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage("com.mm.android.lc");
                    startActivity(intent);
                } else {
                    ToastUtil.showLongToast("请安装“乐橙”App后重试");
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Status of each application, 5 when the server reports none. onViewClicked treats 0 as
     * blocking the other button with a pending toast, 1 as a result screen that carries a reason,
     * 2 as a result screen that also hides the org panel, and 5 as starting a new flow; any other
     * value does nothing.
     */
    private int applyCreatOrgResult = 5;
    private int applyAddOrgReult = 5;
    /**
     * Messages from the latest replies, passed as the reason extra when the matching status is 1.
     */
    private String refusedReason = "";
    private String addRefusedReason = "";

    /**
     * Fetches the create application for the stored userId. An absent, "null" or "[]" data value
     * sets status 5. Otherwise the del field of the data object, parsed as an int, becomes the
     * status, and its msg becomes the reason. A failed request leaves both fields unchanged.
     */
    private void httpApplyCreatOrgResult() {
        HttpParams params = new HttpParams();
        params.put("userId", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, getActivity(), Constant.getStationApplyUrl, params,
                new CallBackLinstener() {
                    @Override
                    public void onsuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("data")) {
                                // getString turns a JSON null into the text "null", which is why
                                // that string is compared here.
                                if (jsonObject.getString("data") == null || "null".equals(jsonObject.getString("data")) || "[]".equals(jsonObject.getString("data"))) {
                                    applyCreatOrgResult = 5;
                                    return;
                                }
                                // Gson maps the data string onto a single UaOrgApply object.
                                UaOrgApply uaOrgApply = new Gson().fromJson(jsonObject.getString("data"), UaOrgApply.class);
                                if (uaOrgApply != null) {
                                    applyCreatOrgResult = Integer.parseInt(uaOrgApply.getDel());
                                    refusedReason = uaOrgApply.getMsg();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onfail(String s) {

                    }
                });
    }

    /**
     * Mirrors httpApplyCreatOrgResult for the join application, writing applyAddOrgReult and
     * addRefusedReason instead.
     */
    private void httpAddOrgReult() {
        HttpParams params = new HttpParams();
        params.put("userId", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, getActivity(), Constant.getMyAddOrgUrl, params,
                new CallBackLinstener() {
                    @Override
                    public void onsuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("data")) {
                                String data = jsonObject.getString("data");
                                if (jsonObject.getString("data") == null || "null".equals(jsonObject.getString("data")) || "[]".equals(jsonObject.getString("data"))) {
                                    applyAddOrgReult = 5;
                                    return;
                                }
                                UaOrgApply uaOrgApply = new Gson().fromJson(jsonObject.getString("data"), UaOrgApply.class);
                                if (uaOrgApply != null) {
                                    applyAddOrgReult = Integer.parseInt(uaOrgApply.getDel());
                                    addRefusedReason = uaOrgApply.getMsg();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onfail(String s) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters before unbinding so that no event reaches the fragment after the binder has set
     * its views to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Both organization buttons arrive here through the binder's debounced listeners and are told
     * apart by view id. Each button acts on its own status unless the other application is at 0.
     * For example, with applyCreatOrgResult 5 and applyAddOrgReult 1, the add button opens
     * AddOrgResultActivity with code "1" and addRefusedReason.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                if (applyCreatOrgResult!=0){
                    if (applyAddOrgReult==0){
                        KeyValuePair pair = new KeyValuePair("code", "0");
                        ActivityUtil.start(getActivity(), AddOrgResultActivity.class, pair);
                    }else if (applyAddOrgReult==1){
                        KeyValuePair pair = new KeyValuePair("code", "1");
                        KeyValuePair pair1 = new KeyValuePair("reason", addRefusedReason);
                        ActivityUtil.start(getActivity(), AddOrgResultActivity.class, pair, pair1);
                    }else if (applyAddOrgReult==2){
                        // Status 2 hides the org panel before the result screen opens, so the
                        // panel is already gone when the user comes back.
                        llOrg.setVisibility(View.GONE);
                        KeyValuePair pair = new KeyValuePair("code", "2");
                        ActivityUtil.start(getActivity(), AddOrgResultActivity.class, pair);
                    }else if (applyAddOrgReult==5){
                        Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                        intent.putExtra("id", 88);
                        getActivity().startActivity(intent);
                    }
                }else {
                    ToastUtil.showLongToast("您创建机构申请正在审核，请耐心等待");
                }
                break;
            case R.id.btn_creat:
                // Mirrors the add branch with the roles swapped: a join status of 0 blocks the
                // create flow with a toast.
                if (applyAddOrgReult!=0){
                    if (applyCreatOrgResult==0){
                        KeyValuePair pair = new KeyValuePair("code", "0");
                        ActivityUtil.start(getActivity(), CreatOrgResultActivity.class, pair);
                    }else if (applyCreatOrgResult==1){
                        KeyValuePair pair = new KeyValuePair("code", "1");
                        KeyValuePair pair1 = new KeyValuePair("reason", refusedReason);
                        ActivityUtil.start(getActivity(), CreatOrgResultActivity.class, pair, pair1);
                    }else if (applyCreatOrgResult==2){
                        llOrg.setVisibility(View.GONE);
                        KeyValuePair pair = new KeyValuePair("code", "2");
                        ActivityUtil.start(getActivity(), CreatOrgResultActivity.class, pair);
                    }else if (applyCreatOrgResult==5){
                        ActivityUtil.start(getActivity(), CreatOrgActivity.class);
                    }

                }else {
                    ToastUtil.showLongToast("您加入机构申请正在审核，请耐心等待");
                }
                break;
        }
    }
}
