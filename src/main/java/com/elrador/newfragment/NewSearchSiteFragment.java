/*
 * Shows stations and people's GPS positions on a map and lets a dispatcher pick stations for a
 * dispatch group. onCreateView binds views, requests stations (getWithOkGo2) and the dispatchable
 * org list (getWithOkGo) through OkGo callbacks, and runs getMan on a worker thread that reports
 * through handler. Parsed results fill stationLst/allStationLst/searchStationLst, gpsLst and
 * canDiaoDuList, which feed the popups and map layers. The map shows one layer at a time:
 * clustered stations, person markers, or selectable stations after a POI search; each switch
 * clears the map and swaps marker listeners via cancleMapListener. In search mode diaoduOrgList
 * collects org ids that the fab posts through httpDiaodu.
 */
package com.elrador.newfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.elrador.adapter.GpsAdapter;
import com.elrador.adapter.SearchSiteAdapter;
import com.elrador.clusterutil.clustering.Cluster;
import com.elrador.clusterutil.clustering.ClusterItem;
import com.elrador.clusterutil.clustering.ClusterManager;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaGps;
import com.elrador.hibernate.UaOrg;
import com.elrador.hibernate.UaStation;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.overlayutil.PoiOverlay;
import com.elrador.utils.DistanceUtil;
import com.elrador.utils.MapUtil;
import com.elrador.utils.PermissionUtil;
import com.elrador.utils.SettingHelper;
import com.elrador.utils.TelphoneUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.weiyingji.CitySelectActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SosAcceptList;
import com.elrador.weiyingji.SosList;
import com.elrador.weiyingji.SosSend;
import com.elrador.weiyingji.Station;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for both POI searches and suggestion searches; initSearch registers this
 * instance with mPoiSearch and mSuggestionSearch, so the callbacks further down receive their
 * results.
 */
public class NewSearchSiteFragment extends Fragment implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {


    /**
     * layoutSearch is shown only for users whose stored dispatch flag is "1"; layoutRight is
     * hidden in POI-search mode and shown again when the search box is emptied.
     */
    LinearLayout layoutSearch;
    LinearLayout layoutRight;
    ImageView fab;

    /**
     * All six are clickable views routed to onViewClicked by the view binder; bt_showSosList and
     * bt_showMySos are hidden during POI-search mode.
     */
    ImageView btShowMine,btShowSiteVolunteer, btShowSites, bt_showVolunteer, bt_showSosList, bt_showMySos;


    /**
     * tvCity is both the displayed city and the city every POI and suggestion search is limited
     * to.
     */
    TextView tvCity;
    LinearLayout llCity;
    private PopupWindow mNavPopup;
    private ListView lv_nav_item;
    private List<String> lv_item;

    /**
     * Set when the person layer is shown; the next tap on bt_showSites rebuilds the station
     * clusters before opening the station list, then clears the flag.
     */
    private boolean isFresh = false;
    /**
     * A new manager is built by each initOverlaySite; cancleMapListener detaches it as marker
     * listener and empties it before another layer is drawn.
     */
    private ClusterManager<MyItem> mClusterManager;
    /**
     * 当前城市
     */
    private String myCity = "";
    /**
     * 是否首次定位
     */
    private boolean isFirstLocate = true;
    /**
     * 最近一次的定位结果
     */
    private BDLocation m_location = null;
    /**
     * Markers added by initOverlayMan and initOverlaySiteBySearch; clustered station markers
     * belong to mClusterManager instead and are not kept here.
     */
    ArrayList<Marker> markerlst = new ArrayList<>();//地图上覆盖物的容器
    /**
     * Text labels added in the same loop iteration as the matching marker in markerlst, one label
     * per marker.
     */
    ArrayList<Overlay> markerlstT = new ArrayList<>();
    /**
     * Raw response bodies handed to handler: responseObj is parsed by message 0, responseObj2 by
     * message 2 and responseObj3 by message 3, so each fetch must fill its field before sending
     * the message.
     */
    private String responseObj = "";
    private String responseObj2 = "";
    private String responseObj3 = "";
    /**
     * stationLst feeds the map layers, allStationLst is the unfiltered source for the name filter,
     * and searchStationLst is what the station popup's adapter shows; each load puts the same
     * UaStation objects into all of them.
     */
    private List<UaStation> stationLst = new ArrayList<>();
    private List<UaStation> allStationLst = new ArrayList<>();
    private List<UaStation> searchStationLst = new ArrayList<>();
    /**
     * Orgs the user may dispatch; stationSearchListener only lets a station be selected when its
     * OrgId equals one of these orgIds.
     */
    private List<UaOrg> canDiaoDuList = new ArrayList<>();
    private List<UaGps> gpsLst = new ArrayList<>();
    private UaStation m_station = null;
    /**
     * Kept so onDestroyView can unregister the exact instance that onCreateView registered.
     */
    private MyLocationListener myLocationListener = null;
    /**
     * Filter box in the station popup header; reassigned whenever the popup is rebuilt.
     */
    private EditText editText = null;
    /**
     * manListener returns false for every tap; it is installed for the person layer and removed
     * again by cancleMapListener.
     */
    private BaiduMap.OnMarkerClickListener manListener = null;
    private BaiduMap.OnMarkerClickListener stationListener = null;
    private BaiduMap.OnMarkerClickListener stationSearchListener = null;
    /**
     * Cluster items for the current station layer; cleared and refilled by initOverlaySite before
     * being handed to mClusterManager.
     */
    List<MyItem> items = new ArrayList<>();
    /**
     * Both search clients are created in initSearch and destroyed in onDestroyView.
     */
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;


    /**
     * Replaced by a new adapter on every suggestion result rather than updated in place.
     */
    private ArrayAdapter<String> sugAdapter = null;
    /**
     * Holds the last info window shown for a tapped cluster item; each tap replaces it.
     */
    private InfoWindow mInfoWindow;
    /**
     * Org ids chosen for dispatch. Created in initSearch, so it is null before onCreateView
     * reaches that call; cleared on each new search, toggled by stationSearchListener and sent by
     * httpDiaodu.
     */
    private List<String> diaoduOrgList = null;


    public NewSearchSiteFragment() {
    }


    /**
     * Order matters: views must be bound before initMap reads bmapView, and initSearch creates
     * diaoduOrgList before any search can be started. The OkGo requests call back on their own,
     * while getMan runs on a plain thread because it uses a blocking HttpURLConnection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_site_new, container, false);
        ButterKnife.bind(this, view);
        initMap();
        getWithOkGo2();
        // getMan blocks on network I/O, so it runs off the main thread; its outcome reaches the UI
        // only through handler messages 1 or 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMan();
            }
        }).start();
        getWithOkGo();
        // The listener is registered here, while mLocationClient.start is called in
        // requestLocation; PermissionUtil.checkPermissions is also handed the client.
        this.mLocationClient = new LocationClient(getActivity().getApplicationContext());
        this.myLocationListener = new MyLocationListener();
        this.mLocationClient.registerLocationListener(myLocationListener);
        PermissionUtil.checkPermissions(getActivity(), this.mLocationClient);    //检查权限
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String jurisdiction = sp.getString("dispatch", "");
        // Only a stored dispatch value of exactly "1" shows the search bar; an absent key defaults
        // to "" and hides it.
        if ("1".equals(jurisdiction)) {
            layoutSearch.setVisibility(View.VISIBLE);
        } else {
            layoutSearch.setVisibility(View.GONE);
        }
        initSearch();
        // Restores the last chosen city; an empty value leaves tvCity blank, and
        // MyLocationListener fills it from the first fix.
        this.myCity = SettingHelper.get(getActivity(), "lastcity", "");
        tvCity.setText(myCity);
        return view;
    }

    /**
     * Station icons shared by every MyItem; created once in initMap and chosen by each item's open
     * flag.
     */
    BitmapDescriptor descriptorGong = null;
    BitmapDescriptor descriptorNei = null;
    BitmapDescriptor descriptorJiaonang = null;

    /**
     * Needs bmapView bound. Builds the three station icons, takes the map, turns on the
     * my-location layer that navigateTo feeds, and creates manListener and stationSearchListener
     * without installing them; the overlay builders install whichever their layer needs.
     */
    private void initMap() {

        this.descriptorGong = BitmapDescriptorFactory.fromResource(R.drawable.gonggong);
        this.descriptorNei = BitmapDescriptorFactory.fromResource(R.drawable.neibu);
        this.descriptorJiaonang = BitmapDescriptorFactory.fromResource(R.drawable.jiaonang);
        this.baiduMap = bmapView.getMap();
        bmapView.showScaleControl(false);
        baiduMap.setMyLocationEnabled(true);
        this.manListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        };
        // Toggles a search-layer station in or out of diaoduOrgList. Markers without OrgId are
        // ignored, and a station whose OrgId matches no org in canDiaoDuList is refused with a
        // toast. Adding swaps to the selected icon; removing restores the icon chosen from the
        // bopen value that initOverlaySiteBySearch stored. Every path returns false.
        this.stationSearchListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                final String orgId = bundle.getString("OrgId");
                if (orgId == null) {
                    return false;
                }
                boolean isJurisdiction = false;
                // Linear scan over canDiaoDuList comparing orgId strings; the first match ends the
                // loop.
                for (int i = 0; i < canDiaoDuList.size(); i++) {
                    UaOrg org = canDiaoDuList.get(i);
                    if (org.getOrgId().equals(orgId)) {
                        isJurisdiction = true;
                        break;
                    }
                }
                if (!isJurisdiction) {
                    ToastUtil.showLongToast("您没有权限调度该站点");
                    return false;
                }
                // diaoduOrgList.contains decides the direction, so a second tap on the same marker
                // undoes the first; e.g. tapping station "12" twice leaves the list as it was.
                if (!diaoduOrgList.contains(orgId)) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.yitianjia);
                    marker.setIcon(bitmapDescriptor);
                    diaoduOrgList.add(orgId);
                    ToastUtil.showLongToast("已添加");
                } else {
                    if ("1".equals(bundle.getString("bopen"))) {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.gonggong);
                        marker.setIcon(bitmapDescriptor);
                    } else if ("0".equals(bundle.getString("bopen"))) {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.neibu);
                        marker.setIcon(bitmapDescriptor);
                    } else if ("2".equals(bundle.getString("bopen"))) {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.jiaonang);
                        marker.setIcon(bitmapDescriptor);
                    }
                    diaoduOrgList.remove(orgId);
                    ToastUtil.showLongToast("已删除");
                }
                return false;
            }
        };
    }

    /**
     * Single entry point for every clickable view wired by the view binder, dispatched by view id;
     * an id without a case does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_showSites: {
                // After the person layer was shown the map holds people, so the station clusters
                // are redrawn before the station list opens.
                if (this.isFresh) {
                    MapUtil.clearOverlay(this.baiduMap, this.markerlst, this.markerlstT);
                    this.notifyStation();
                    this.isFresh = false;
                }
                // mPopup exists only once a station load has been parsed; before that this tap
                // opens nothing.
                if (this.mPopup != null) {
                    this.mPopup.setOutsideTouchable(true);
                    ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
                    this.mPopup.setBackgroundDrawable(dw);
                    // Dims the activity window to alpha 0.7 while the popup is open; the dismiss
                    // listener puts it back to 1, so each path that opens a popup sets that
                    // listener first.
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);
                    this.mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.alpha = 1f;
                            getActivity().getWindow().setAttributes(lp);
                        }
                    });
                    // Opens below the button, shifted 5 pixels up.
                    this.mPopup.showAsDropDown(this.btShowSites, 0, -5);
                }
                break;
            }
            case R.id.bt_showMine: {
                // requestLocation starts the client with fresh options, but the camera moves to
                // m_location, which is the last fix already received; the new fix arrives later
                // through MyLocationListener. With no fix yet the map stays put.
                requestLocation();
                if (this.m_location != null) {
                    String city = this.m_location.getAddrStr();
                    ToastUtil.showLongToast("当前位置：" + city);
                    LatLng ll = new LatLng(this.m_location.getLatitude(), this.m_location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16.0f).build());
                    this.baiduMap.animateMapStatus(u, 250);
                }
                break;
            }
            case R.id.bt_showSiteVolunteer: {
                startActivity(new Intent(getActivity(), SosSend.class));
                break;
            }
            case R.id.fab: {
                // The confirmation dialog needs at least one station selected in search mode.
                if (diaoduOrgList.size() < 1) {
                    ToastUtil.showLongToast("请先选择要调度的站点");
                } else {
                    showDialog();
                }
                break;
            }
            case R.id.bt_showVolunteer: {
                // Switching to the person layer: marks the station layer stale for bt_showSites,
                // shows btShowSiteVolunteer, hides the fab and redraws people from gpsLst as last
                // parsed.
                this.isFresh = true;
                this.btShowSiteVolunteer.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
                MapUtil.clearOverlay(this.baiduMap, markerlst, markerlstT);
                this.initOverlayMan();
                // mPopupMan is created by handler case 2 only for a non-empty gpsLst, so with no
                // people loaded just the markers are drawn.
                if (this.mPopupMan != null) {
                    this.mPopupMan.setOutsideTouchable(true);
                    ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
                    this.mPopupMan.setBackgroundDrawable(dw);
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);
                    this.mPopupMan.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.alpha = 1f;
                            getActivity().getWindow().setAttributes(lp);
                        }
                    });
                    this.mPopupMan.showAsDropDown(this.bt_showVolunteer, 0, -5);
                }
                break;
            }
            case R.id.ll_city: {
                Intent intent = new Intent(getActivity(), CitySelectActivity.class);
                intent.putExtra("data", myCity);
                // Request code 1; onActivityResult looks only at the result code 999, not at this
                // request code.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.bt_showSosList: {
                startActivity(new Intent(getActivity(), SosList.class));
                break;
            }
            case R.id.bt_showMySos: {
                startActivity(new Intent(getActivity(), SosAcceptList.class));
                break;
            }
        }

    }

    /**
     * Rebuilds the clustered station layer from stationLst. Each station with both coordinates
     * becomes a MyItem carrying its open flag, ids, coordinates and name. The ClusterManager is
     * installed as both map-status and marker listener, so it regroups on zoom and receives taps.
     * Tapping a cluster toasts its size; tapping one station shows an info window whose button
     * opens Station.
     */
    private void initOverlaySite() {
        this.cancleMapListener();
        this.baiduMap.clear();
        // A new manager each time; the previous one was already detached and emptied by
        // cancleMapListener above.
        mClusterManager = new ClusterManager<>(getActivity(), baiduMap);
        this.items.clear();
        try {
            mClusterManager.clearItems();
        } catch (NullPointerException ne) {
        }
        for (UaStation station : this.stationLst) {
            String x = station.getLaititude();
            String y = station.getLongitude();
            // Stations with an empty latitude or longitude string get no item and so never appear
            // on the map.
            if (x.isEmpty() || y.isEmpty()) {
                continue;
            }
            double la = Double.parseDouble(x);
            double lo = Double.parseDouble(y);
            LatLng point = new LatLng(la, lo);
            Bundle bundle = new Bundle();
            // Only open values 1, 0 and 2 are copied; any other value leaves "open" unset, and
            // MyItem.getBitmapDescriptor then returns the third icon.
            if (station.getStationOpen().intValue() == 1) {
                bundle.putString("open", "1");
            } else if (station.getStationOpen().intValue() == 0) {
                bundle.putString("open", "0");
            } else if (station.getStationOpen().intValue() == 2) {
                bundle.putString("open", "2");
            }
            // The station id is stored under OrgId; the info-window button later wraps it as the
            // orgId of a new UaOrg.
            bundle.putString("OrgId", station.getStationId());
            bundle.putString("laititude", station.getLaititude());
            bundle.putString("longitude", station.getLongitude());
            bundle.putString("name", station.getStationName());

            MyItem offsetItem = new MyItem(point, bundle);
            items.add(offsetItem);
        }
        // Items are added only after the loop, so the manager receives the whole list in one call.
        mClusterManager.addItems(items);
        baiduMap.setOnMapStatusChangeListener(mClusterManager);
        baiduMap.setOnMarkerClickListener(mClusterManager);

        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                Toast.makeText(getActivity(), cluster.getSize() + "个站点", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                if (item == null) {
                    return false;
                }
                // The bundle is the one built in the loop above; the two-argument MyItem
                // constructor always supplies it here.
                final Bundle bundle = item.getExtraInfo();
                if (bundle == null) {
                    return false;
                }
                String x = bundle.getString("laititude");
                String y = bundle.getString("longitude");
                // Items only exist for stations with non-empty coordinate strings, so these parse
                // calls see the same values parsed when the item was built.
                double la = Double.parseDouble(x);
                double lo = Double.parseDouble(y);
                LatLng ll = new LatLng(la, lo);

                Button button = new Button(getActivity());
                button.setBackgroundResource(R.drawable.popup);
                button.setText(bundle.getString("name"));
                button.setTextColor(Color.BLACK);
                // The button reads the station id and coordinates from the captured bundle at
                // click time and passes them to Station as extras.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String stationId = bundle.getString("OrgId");
                        String x = bundle.getString("laititude");
                        String y = bundle.getString("longitude");
                        UaOrg org = new UaOrg();
                        org.setOrgId(stationId);
                        Intent intent = new Intent(getActivity(), Station.class);
                        intent.putExtra("uaOrg", org);
                        intent.putExtra("laititude", x);
                        intent.putExtra("longitude", y);
                        startActivity(intent);
                    }
                });
                // The y offset of -47 places the window above the point instead of over the marker
                // icon.
                mInfoWindow = new InfoWindow(button, ll, -47);

                baiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });
    }

    /**
     * Rebuilds the clustered station layer; used when leaving the person layer or search mode.
     */
    private void notifyStation() {
        this.initOverlaySite();
    }


    /**
     * Draws one marker and one text label per person in gpsLst. Position "3" selects the volunteer
     * icon and label, anything else the other icon and label. Each marker's bundle carries mobile,
     * name, address, send time and a formatted distance. A NullPointerException skips just that
     * person.
     */
    private void initOverlayMan() {
        this.cancleMapListener();
        this.baiduMap.clear();
        BitmapDescriptor bitmapZZZ = BitmapDescriptorFactory.fromResource(R.drawable.zhiyuanzhe);
        BitmapDescriptor bitmapAQY = BitmapDescriptorFactory.fromResource(R.drawable.renyuan);
        BitmapDescriptor currentImg = null;
        for (UaGps gps : gpsLst) {
            try {
                // Default label for every position other than "3"; handler case 2 turns an absent
                // or empty position into "3".
                String position = "安全员";
                if ("3".equals(gps.getPosition())) {
                    position = "志愿者";
                    currentImg = bitmapZZZ;
                } else {
                    currentImg = bitmapAQY;
                }
                String x = gps.getLaititude();
                String y = gps.getLongitude();
                // People with an empty coordinate string get neither marker nor label.
                if (x.isEmpty() || y.isEmpty()) {
                    continue;
                }
                double la = Double.parseDouble(x);
                double lo = Double.parseDouble(y);
                LatLng point = new LatLng(la, lo);

                // Person markers are draggable, unlike the search-layer station markers.
                OverlayOptions option = new MarkerOptions().position(point).icon(currentImg).zIndex(9).draggable(true);     //流动覆盖物
                Marker marker = (Marker) this.baiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                bundle.putString("userMobile", gps.getUserMobile());
                bundle.putString("UserName", gps.getUserName());
                bundle.putString("Address", gps.getAddress());
                bundle.putString("SendTime", gps.getSzsendTime());
                Double distance = gps.getDistance();
                String dis = "";
                // Distance in metres becomes display text: 850.0 gives "850.00" plus the metre
                // suffix, 2500.0 gives "2.50km", and anything above 5,500,000 gives an empty
                // string.
                if (distance < 1000) {
                    dis = String.format("%.2f", distance);
                    dis += "米";
                } else if (distance > 5500000) {
                    dis = "";
                } else {
                    Double double1 = distance / 1000;
                    dis = String.format("%.2f", double1);
                    dis += "km";
                }
                bundle.putString("Distance", dis);
                marker.setExtraInfo(bundle);
                markerlst.add(marker);

                // masktel hides part of the mobile number before it is drawn; the label is the
                // masked number, a hyphen and the role.
                String name = gps.getUserMobile();
                name = TelphoneUtil.masktel(name);
                name = name + "-" + position;
                OverlayOptions optionT = new TextOptions().fontSize(25).fontColor(Color.rgb(0, 0, 0)).text(name).rotate(0f).position(point);
                Overlay overlay = this.baiduMap.addOverlay(optionT);
                markerlstT.add(overlay);
            } catch (NullPointerException e) {
            }
            // Set on every iteration, so after the loop manListener is the marker listener; with
            // an empty gpsLst it is not set at all.
            this.baiduMap.setOnMarkerClickListener(this.manListener);
        }
    }


    /**
     * Loads the dispatchable org list by GET with the stored orgId, tagged with this fragment.
     * CacheMode.DEFAULT lets OkGo follow HTTP cache headers, stored under the key orglistUrl.
     */
    public void getWithOkGo() {
        SharedPreferences sp = this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String orgId = sp.getString("orgId", "");
        OkGo.get(Constant.orglistUrl + "?param=" + orgId + "&compressType=gzip")
                .tag(this)
                .cacheKey("orglistUrl")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The raw body also goes into responseObj3, the field handler case 3
                        // parses.
                        responseObj3 = s;
                        Gson gson = new Gson();
                        // Gson maps the JSON array onto UaOrg fields by name; the anonymous
                        // TypeToken subclass keeps the List<UaOrg> element type.
                        List<UaOrg> lst = gson.fromJson(s, new TypeToken<List<UaOrg>>() {
                        }.getType());
                        // The old list is cleared before the null check, so a null or empty result
                        // leaves no dispatchable orgs.
                        canDiaoDuList.clear();
                        if (lst != null && lst.size() > 0) {
                            canDiaoDuList.addAll(lst);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 获取可调度的站点
     */
    public void get() {
        // Blocking POST of the login name to the org list URL, for a worker thread. On HTTP 200
        // the body is appended to responseObj3 and message 3 asks handler to parse it; URL and I/O
        // errors send message 1.
        responseObj3 = "";
        SharedPreferences sp = this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        // Here compressType=gzip is a form field in the POST body, while getWithOkGo sends the
        // same fields in the query string.
        String data = "param=" + loginName + "&compressType=gzip";
        try {
            URL URL = new URL(Constant.orglistUrl);
            HttpURLConnection conn = (HttpURLConnection) URL.openConnection();
            conn.setDoOutput(true); // http正文内，因此需要设为true, 默认情况下是false;
            conn.setRequestMethod("POST"); // 设置以Post方式提交数据;
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Content-Length counts UTF-8 bytes, not characters, so a login name with multibyte
            // characters still gets the correct length.
            conn.setRequestProperty("Content-Length", String.valueOf(data.getBytes("UTF-8").length));// 设置发送数据的长度
            OutputStream writer = conn.getOutputStream();
            writer.write(data.getBytes("UTF-8"));
            writer.flush();
            // 接收返回值，如果为200则成功
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = null;
                // readLine strips line breaks, so a multi-line body is joined into one string;
                // JSON parsing is unaffected by that.
                while ((line = br.readLine()) != null) { // 读取数据
                    responseObj3 += line;
                }
                handler.sendEmptyMessage(3);
            }else{
                Looper.prepare();
                Looper.loop();
            }
        } catch (final MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Blocking POST variant of the station load: the body goes to responseObj and message 0 makes
     * handler rebuild the station lists, popup and clusters. No compressType field is sent, and a
     * non-200 status sends no message at all.
     */
    public void getStation() {
        responseObj = "";
        SharedPreferences sp = this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        String data = "param=" + loginName;
        try {
            URL URL = new URL(Constant.stationlistTestUrl);
            HttpURLConnection conn = (HttpURLConnection) URL.openConnection();
            conn.setDoOutput(true); // http正文内，因此需要设为true, 默认情况下是false;
            conn.setRequestMethod("POST"); // 设置以Post方式提交数据;
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            conn.setRequestProperty("Content-Length", String.valueOf(data.getBytes("UTF-8").length));// 设置发送数据的长度
            OutputStream writer = conn.getOutputStream();
            writer.write(data.getBytes("UTF-8"));
            writer.flush();
            // 接收返回值，如果为200则成功
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = null;
                while ((line = br.readLine()) != null) { // 读取数据
                    responseObj += line;
                }
                Log.e("a=====", responseObj);
                handler.sendEmptyMessage(0);
            }
        } catch (final MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Loads stations by GET with the stored orgId. On success the three station lists are cleared
     * and refilled with the same parsed items in server order, without the sort and distances
     * handler case 0 adds. It then rebuilds the station popup and the cluster layer. A null parse
     * result returns early; a parse exception is logged and the popup is still built over empty
     * lists.
     */
    public void getWithOkGo2() {
        SharedPreferences sp = this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String orgId = sp.getString("orgId", "");
        OkGo.get(Constant.stationlistTestUrl + "?param=" + orgId + "&compressType=gzip")
                .tag(this)
                .cacheKey("stationlistTestUrl")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        stationLst.clear();
                        allStationLst.clear();
                        searchStationLst.clear();
                        Double distance = 0.0;
                        Gson gson = new Gson();
                        List<UaStation> lst = null;
                        try {
                            lst = gson.fromJson(s, new TypeToken<List<UaStation>>() {
                            }.getType());
                            if (lst == null) {
                                return;
                            }
                            // The same UaStation objects go into all three lists, so an edit to a
                            // station through one list shows in the others.
                            stationLst.addAll(lst);
                            searchStationLst.addAll(lst);
                            allStationLst.addAll(lst);
                            Log.e("exceptin====", "" + allStationLst.size());
                        } catch (Exception r) {
                            Log.e("exceptin====", r.toString());
                        }
                        try {
                            // A new ListView, header and adapter are made on each load; the new
                            // popup simply replaces the previous mPopup.
                            lv_station = new ListView(getActivity());
                            final View view = getLayoutInflater().inflate(R.layout.list_search, null);
                            lv_station.addHeaderView(view);
                            final SearchSiteAdapter adapter = new SearchSiteAdapter(getActivity(), searchStationLst);
                            lv_station.setAdapter(adapter);
                            editText = (EditText) view.findViewById(R.id.et_search);
                            // Case-sensitive substring match of the station name against
                            // allStationLst; e.g. typing "North" keeps only names containing
                            // "North", and empty text restores every station.
                            editText.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence content, int start, int before,
                                                          int count) {
                                    searchStationLst.clear();
                                    if (content.toString().length() > 0) {
                                        for (int i = 0; i < allStationLst.size(); i++) {
                                            if (allStationLst.get(i).getStationName().contains(content.toString())) {
                                                searchStationLst.add(allStationLst.get(i));
                                            }
                                        }
                                    } else {
                                        searchStationLst.addAll(allStationLst);
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });
                            lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Row 0 is the header with the filter box, so list row n maps
                                    // to searchStationLst index n-1; a tap on the header gives -1,
                                    // whose IndexOutOfBoundsException is caught and ignored.
                                    int index = position - 1;
                                    try {
                                        m_station = searchStationLst.get(index);
                                        String x = searchStationLst.get(index).getLaititude();
                                        if (x.isEmpty()) {
                                            return;
                                        }
                                        LatLng ll = new LatLng(Double.parseDouble(searchStationLst.get(index).getLaititude()), Double.parseDouble(searchStationLst.get(index).getLongitude()));
                                        // Zoom 18 is closer than the 16 used for the user's own
                                        // position; the popup closes after the camera starts
                                        // moving.
                                        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f).build());
                                        baiduMap.animateMapStatus(u, 250);
                                        mPopup.dismiss();
                                    } catch (IndexOutOfBoundsException e) {
                                    }
                                }
                            });
                            // Focusable popup (last argument true), so it takes touches and the
                            // filter box can receive keyboard input.
                            mPopup = new PopupWindow(lv_station, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                            initOverlaySite();
                        } catch (NullPointerException e) {
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // mWeiboDialog is created only by btnSearch; closing it here keeps a
                        // loading dialog from staying open after a failed station load.
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }


    /**
     * Blocking POST of the stored userId to the person list URL, run on worker threads from
     * onCreateView and from every navigateTo. On HTTP 200 the body goes to responseObj2 and
     * message 2 rebuilds gpsLst; other statuses and I/O errors send message 1. If getActivity()
     * returns null, the outer catch ends the call quietly.
     */
    public void getMan() {
        try {
            SharedPreferences sp = this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            String userId = sp.getString("userId", "");
            String volunteerBody = "";
            String data = "param=" + userId;
            HttpURLConnection conn = null;
            try {
                URL URL = new URL(Constant.volunteerlistUrl);
                conn = (HttpURLConnection) URL.openConnection();
                conn.setDoOutput(true); // http正文内，因此需要设为true, 默认情况下是false;
                conn.setRequestMethod("POST"); // 设置以Post方式提交数据;
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                conn.setRequestProperty("Content-Length", String.valueOf(data.getBytes("UTF-8").length));// 设置发送数据的长度
                OutputStream writer = conn.getOutputStream();
                writer.write(data.getBytes("UTF-8"));
                writer.flush();
                writer.close();
                // 接收返回值，如果为200则成功
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                    String line = null;
                    while ((line = br.readLine()) != null) { // 读取数据
                        volunteerBody += line;
                    }
                    br.close();
                    responseObj2 = volunteerBody;
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (final MalformedURLException e) {
                handler.sendEmptyMessage(1);
            } catch (IOException e) {
                handler.sendEmptyMessage(1);
            } finally {
                // disconnect runs in finally, so the connection is released on success, on a bad
                // status and after an I/O error.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Person list popup; created by handler case 2 only when gpsLst is non-empty.
     */
    private PopupWindow mPopupMan;
    /**
     * Station list popup; rebuilt by getWithOkGo2 and by handler case 0, so whichever finishes
     * last owns it.
     */
    private PopupWindow mPopup;


    private ListView lv_station;
    private ListView lv_gps;
    /**
     * Public so code outside the fragment can reach the same client; started in requestLocation
     * and stopped in onDestroyView.
     */
    public LocationClient mLocationClient;
    TextView positionTextView;
    MapView bmapView;
    private BaiduMap baiduMap;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment, normally the main thread. It turns raw bodies into lists and UI:
     * what 0 parses stations from responseObj, 1 shows a connection failure toast, 2 parses people
     * from responseObj2, and 3 parses orgs from responseObj3.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            JSONArray jsonArray = null;
            switch (message.what) {
                case 0: {
                    // searchStationLst is not cleared in this case; the parsed stations are
                    // appended to whatever it already holds.
                    stationLst.clear();
                    allStationLst.clear();
                    Double distance = 0.0;
                    try {
                        jsonArray = new JSONArray(responseObj);
                    } catch (JSONException e) {
                    }
                    if (jsonArray == null) {
                        return;
                    }
                    // Each key read with getString except fieldId is required; a missing one
                    // throws JSONException, and that station is logged and skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String stationId = jsonObject.getString("stationId");
                            String userId = jsonObject.getString("userId");
                            String stationName = jsonObject.getString("stationName");
                            String createDate = jsonObject.getString("createDate");
                            String orgId = jsonObject.getString("orgId");
                            String fieldId = "";
                            try {
                                fieldId = jsonObject.getString("fieldId");
                            } catch (JSONException r) {
                            }
                            String carCount = jsonObject.getString("carCount");
                            String stationStatus = jsonObject.getString("stationStatus");
                            String addressDetail = jsonObject.getString("addressDetail");
                            String longitude = jsonObject.getString("longitude");
                            String laititude = jsonObject.getString("laititude");
                            String stationOpen = jsonObject.getString("stationOpen");
                            // If getDistance throws NullPointerException, distance keeps the value
                            // it had for the previous station.
                            try {
                                distance = DistanceUtil.getDistance(longitude, laititude, m_location);
                            } catch (NullPointerException b) {
                            }
                            UaStation sta = new UaStation();
                            sta.setOrgId(orgId);
                            sta.setAddressDetail(addressDetail);
                            sta.setCarCount(Integer.parseInt(carCount));
                            sta.setFieldId(fieldId);
                            sta.setLaititude(laititude);
                            sta.setLongitude(longitude);
                            sta.setStationId(stationId);
                            sta.setUserId(userId);
                            sta.setStationName(stationName);
                            sta.setStationStatus(Integer.parseInt(stationStatus));
                            sta.setDistance(distance);
                            sta.setStationOpen(Integer.parseInt(stationOpen));
                            stationLst.add(sta);
                            searchStationLst.add(sta);
                            allStationLst.add(sta);
                        } catch (JSONException e) {
                            Log.e("exceptin====", e.toString());
                        }
                    }
                    // Collections.sort uses the natural ordering of UaStation, so UaStation must
                    // implement Comparable; distance is set on each item above.
                    try {
                        Collections.sort(stationLst);
                        Collections.sort(searchStationLst);
                        Collections.sort(allStationLst);
                        lv_station = new ListView(getActivity());
                        final View view = getLayoutInflater().inflate(R.layout.list_search, null);
                        lv_station.addHeaderView(view);
                        final SearchSiteAdapter adapter = new SearchSiteAdapter(getActivity(), searchStationLst);
                        lv_station.setAdapter(adapter);
                        editText = (EditText) view.findViewById(R.id.et_search);
                        // Same name filter as in getWithOkGo2: substring match on allStationLst,
                        // with empty text restoring every station.
                        editText.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence content, int start, int before,
                                                      int count) {
                                searchStationLst.clear();
                                if (content.toString().length() > 0) {
                                    for (int i = 0; i < allStationLst.size(); i++) {
                                        if (allStationLst.get(i).getStationName().contains(content.toString())) {
                                            searchStationLst.add(allStationLst.get(i));
                                        }
                                    }
                                } else {
                                    searchStationLst.addAll(allStationLst);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        // Same header offset as in getWithOkGo2: row 0 is the filter header, so
                        // data rows start at index position-1.
                        lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                int index = position - 1;
                                try {
                                    m_station = searchStationLst.get(index);
                                    String x = searchStationLst.get(index).getLaititude();
                                    if (x.isEmpty()) {
                                        return;
                                    }
                                    LatLng ll = new LatLng(Double.parseDouble(searchStationLst.get(index).getLaititude()), Double.parseDouble(searchStationLst.get(index).getLongitude()));
                                    MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f).build());
                                    baiduMap.animateMapStatus(u, 250);
                                    mPopup.dismiss();
                                } catch (IndexOutOfBoundsException e) {
                                }
                            }
                        });
                        mPopup = new PopupWindow(lv_station, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                        initOverlaySite();
                    } catch (NullPointerException e) {
                    }
                    break;
                }
                // Shared failure message for every blocking fetch.
                case 1:
                    ToastUtil.showLongToast("连接服务失败！");
                    break;
                // Unlike case 0, every key is optional and defaults to an empty string. userSex
                // "0" maps to the female label and every other value, including absent, to the
                // male one. An absent or empty position becomes "3", the value initOverlayMan
                // draws with the volunteer icon.
                case 2: {
                    gpsLst.clear();
                    Double distance = 0.0;
                    try {
                        // A body that is not a JSON array returns before gpsLst is refilled,
                        // leaving it empty and the previous person popup in place.
                        jsonArray = new JSONArray(responseObj2);
                    } catch (JSONException e) {
                        return;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        String userId = "";
                        String longitude = "";
                        String laititude = "";
                        String userMobile = "";
                        String address = "";
                        String userName = "";
                        String szsendTime = "";
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = (JSONObject) jsonArray.get(i);
                            if (jsonObject.has("userId")) {
                                userId = jsonObject.getString("userId");
                            }
                            if (jsonObject.has("laititude")) {
                                laititude = jsonObject.getString("laititude");
                            }
                            if (jsonObject.has("longitude")) {
                                longitude = jsonObject.getString("longitude");
                            }
                            if (jsonObject.has("address")) {
                                address = jsonObject.getString("address");
                            }
                            if (jsonObject.has("userName")) {
                                userName = jsonObject.getString("userName");
                            }
                            if (jsonObject.has("userMobile")) {
                                userMobile = jsonObject.getString("userMobile");
                            }
                            String userSex = "";
                            if (jsonObject.has("userSex")) {
                                userSex = jsonObject.getString("userSex");
                            }
                            if (userSex.equals("0")) {
                                userSex = "女";
                            } else {
                                userSex = "男";
                            }
                            if (jsonObject.has("szsendTime")) {
                                szsendTime = jsonObject.getString("szsendTime");
                            }
                            String position = null;
                            if (jsonObject.has("position")) {
                                position = jsonObject.getString("position");
                            }
                            // If getDistance throws NullPointerException, distance carries over
                            // from the previous person.
                            try {
                                distance = DistanceUtil.getDistance(longitude, laititude, m_location);
                            } catch (NullPointerException b) {
                            }
                            UaGps gps = new UaGps();
                            gps.setUserId(userId);
                            gps.setLongitude(longitude);
                            gps.setLaititude(laititude);
                            gps.setAddress(address);
                            gps.setUserMobile(userMobile);
                            gps.setUserName(userName);
                            gps.setUserSex(userSex);
                            gps.setSzsendTime(szsendTime);
                            gps.setDistance(distance);
                            if (position != null && !"".equals(position)) {
                                gps.setPosition(position);
                            } else {
                                gps.setPosition("3");
                            }
                            gpsLst.add(gps);
                        } catch (JSONException e) {
                            continue;
                        }
                    }
                    // Collections.sort uses the natural ordering of UaGps, so UaGps must implement
                    // Comparable.
                    Collections.sort(gpsLst);

                    try{
                        lv_gps = new ListView(getActivity());
                        lv_gps.setAdapter(new GpsAdapter(getActivity(), gpsLst));
                        lv_gps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // No header is added to lv_gps, so position indexes gpsLst
                                // directly.
                                String x = gpsLst.get(position).getLaititude();
                                if (x.isEmpty()) {
                                    return;
                                }
                                LatLng ll = new LatLng(Double.parseDouble(gpsLst.get(position).getLaititude()), Double.parseDouble(gpsLst.get(position).getLongitude()));
                                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f).build());
                                baiduMap.animateMapStatus(u, 250);
                                mPopupMan.dismiss();

                            }
                        });
                        // An empty list keeps the previous mPopupMan, or null, so bt_showVolunteer
                        // shows that popup or none.
                        if (gpsLst.size() > 0) {
                            mPopupMan = new PopupWindow(lv_gps, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        }
                    }catch(NullPointerException e){

                    }
                    break;
                }
                // Rebuilds canDiaoDuList from responseObj3; every listed key is required, and the
                // first bad entry ends the loop while keeping the orgs already added.
                case 3:
                    try {
                        canDiaoDuList.clear();
                        jsonArray = new JSONArray(responseObj3);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String orgName = jsonObject.getString("orgName");
                            String orgId = jsonObject.getString("orgId");
                            String orgParentId = jsonObject.getString("orgParentId");
                            String orgCode = jsonObject.getString("orgCode");
                            String orgType = jsonObject.getString("orgType");
                            String orgLevel = jsonObject.getString("orgLevel");
                            String orgStatus = jsonObject.getString("orgStatus");
                            String creator = jsonObject.getString("creator");
                            UaOrg org = new UaOrg();
                            org.setCreator(creator);
                            org.setOrgName(orgName);
                            org.setOrgCode(orgCode);
                            org.setOrgId(orgId);
                            org.setOrgLevel(orgLevel);
                            org.setOrgParentId(orgParentId);
                            org.setOrgType(orgType);
                            org.setOrgStatus(orgStatus);
                            canDiaoDuList.add(org);
                        }
                    } catch (JSONException e) {
                    }
                    break;
            }
        }
    };


    /**
     * Every fix is stored in m_location whatever its type, but only GPS or network fixes move the
     * map and refresh people. The city is taken from the fix only while tvCity is empty and is
     * then saved as lastcity, so a saved or chosen city is not overwritten by later fixes.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            m_location = location;
            if (location.getLocType() == BDLocation.TypeGpsLocation //GPS定位结果
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {   //网络定位结果
                navigateTo(location);
            }
            // tvCity is read on every fix; after the first fix sets a city this branch is skipped.
            if ("".equals(tvCity.getText().toString())) {
                myCity = m_location.getCity();
                tvCity.setText(myCity);
                SettingHelper.set(getActivity(), "lastcity", myCity);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is kept in step with the fragment: resumed and paused here, destroyed in
        // onDestroyView.
        bmapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    /**
     * Destroys both search clients, unregisters the location listener and stops the client so no
     * more fixes arrive, destroys the map view, and then ButterKnife.unbind sets the bound view
     * fields to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mPoiSearch.destroy();
        this.mSuggestionSearch.destroy();
        this.mLocationClient.unRegisterLocationListener(this.myLocationListener);
        this.mLocationClient.stop();
        bmapView.onDestroy();
        ButterKnife.unbind(this);
    }


    /**
     * 定位到当前的位置
     *
     * @param location
     */
    private void navigateTo(BDLocation location) {
        // Only the first GPS or network fix toasts the address and centers the camera at zoom 16;
        // every such fix updates the my-location data and starts another getMan thread, so the
        // person list is refetched on each fix.
        if (this.isFirstLocate) {
            String city = location.getAddrStr();
            ToastUtil.showLongToast("当前位置：" + city);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            this.isFirstLocate = false;
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16.0f).build());
            this.baiduMap.animateMapStatus(update, 250);
        }
        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
        locationBuilder.latitude(location.getLatitude());
        locationBuilder.longitude(location.getLongitude());
        MyLocationData locationData = locationBuilder.build();
        baiduMap.setMyLocationData(locationData);

        new Thread(new Runnable() {
            @Override
            public void run() {
                getMan();
            }
        }).start();
    }

    /**
     * 移除地图上各类标注的点击监听
     */
    private void cancleMapListener() {
        // Detaches every marker listener this fragment may have installed so the next layer starts
        // with only its own, and empties the cluster manager.
        if (this.manListener != null) {
            this.baiduMap.removeMarkerClickListener(this.manListener);
        }
        if (this.stationListener != null) {
            this.baiduMap.removeMarkerClickListener(this.stationListener);
        }
        if (this.stationSearchListener != null) {
            this.baiduMap.removeMarkerClickListener(this.stationSearchListener);
        }
        if (this.mClusterManager != null) {
            this.baiduMap.removeMarkerClickListener(this.mClusterManager);
            try {
                mClusterManager.clearItems();
            } catch (NullPointerException ne) {
            }
        }
    }

    /**
     * Reached after MyPoiOverlay.onPoiClick requests details; shows the place name and address, or
     * a not-found toast on any error code.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new dropdown adapter from the suggestion keys, skipping null keys; a null result or
     * a null suggestion list leaves the previous adapter in place.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        List<String> suggest = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null)
                suggest.add(info.key);
        }
        this.sugAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, suggest);
        etSearch.setAdapter(sugAdapter);
        this.sugAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 with a non-null "data" extra changes myCity, tvCity and the saved
        // lastcity.
        if (resultCode == 999) {
            if (data.getStringExtra("data") != null) {
                this.myCity = data.getStringExtra("data");
                this.tvCity.setText(data.getStringExtra("data"));
                SettingHelper.set(getActivity(), "lastcity", data.getStringExtra("data"));
            }
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    /**
     * Not-found closes the loading dialog and toasts. Success enters search mode: hides the side
     * controls, shows the fab, clears the map and the selection, draws all stations as selectable
     * markers, then adds the POI markers and zooms to fit them. Any other error only closes the
     * dialog.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (mWeiboDialog != null) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
            Toast.makeText(getActivity(), "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            btShowSiteVolunteer.setVisibility(View.GONE);
            layoutRight.setVisibility(View.GONE);
            bt_showSosList.setVisibility(View.GONE);
            bt_showMySos.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            baiduMap.clear();
            // The selection is cleared again so ids picked before this search do not carry over to
            // the new markers.
            diaoduOrgList.clear();
            initOverlaySiteBySearch();
            // Installed after initOverlaySiteBySearch has set stationSearchListener, so POI
            // markers get the overlay's own click handling.
            PoiOverlay overlay = new MyPoiOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(poiResult);
            overlay.addToMap();
            overlay.zoomToSpan();
            if (mWeiboDialog != null) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
            return;
        }
        //结果搜索错误
        if (mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
    }

    private class MyPoiOverlay extends PoiOverlay {

        MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Uses the tapped POI's uid to request its details, which arrive in onGetPoiDetailResult;
         * returning true marks the tap as handled.
         */
        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // index is the position within the PoiResult passed to setData in onGetPoiResult.
            PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(poiInfo.uid));
            return true;
        }
    }

    /**
     * Draws every station in stationLst as a non-draggable marker with a blue name label. The icon
     * follows stationOpen: 1 and 0 have their own icons, any other value gets the third. Each
     * bundle holds OrgId, both coordinates and bopen (stationOpen as text), which
     * stationSearchListener reads; that listener is installed after the loop.
     */
    private void initOverlaySiteBySearch() {
        this.cancleMapListener();
        this.baiduMap.clear();
        BitmapDescriptor bitmapGong = BitmapDescriptorFactory.fromResource(R.drawable.gonggong);
        BitmapDescriptor bitmapNei = BitmapDescriptorFactory.fromResource(R.drawable.neibu);
        BitmapDescriptor bitmapJiaonang = BitmapDescriptorFactory.fromResource(R.drawable.jiaonang);
        for (UaStation station : this.stationLst) {
            try {
                BitmapDescriptor bitmapSelect;
                if (station.getStationOpen().intValue() == 1) {
                    bitmapSelect = bitmapGong;
                } else if (station.getStationOpen().intValue() == 0) {
                    bitmapSelect = bitmapNei;
                } else {
                    bitmapSelect = bitmapJiaonang;
                }
                String x = station.getLaititude();
                String y = station.getLongitude();
                if (x.isEmpty() || y.isEmpty()) {
                    continue;
                }
                double la = Double.parseDouble(x);
                double lo = Double.parseDouble(y);
                LatLng point = new LatLng(la, lo);
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmapSelect).zIndex(9).draggable(false);
                Marker marker = (Marker) this.baiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                bundle.putString("OrgId", station.getStationId());
                bundle.putString("laititude", station.getLaititude());
                bundle.putString("longitude", station.getLongitude());
                // bopen stores the integer as text, e.g. 2 becomes "2", matching the strings
                // stationSearchListener compares against.
                bundle.putString("bopen", station.getStationOpen() + "");
                marker.setExtraInfo(bundle);
                markerlst.add(marker);
                String name = station.getStationName();
                OverlayOptions optionT = new TextOptions().fontSize(36).fontColor(Color.rgb(8, 38, 238)).text(name).rotate(0f).position(point);
                Overlay overlay = this.baiduMap.addOverlay(optionT);

                markerlstT.add(overlay);
            } catch (NullPointerException e) {

            }
        }
        this.baiduMap.setOnMarkerClickListener(this.stationSearchListener);
    }

    /**
     * 搜搜站点
     */
    private void initSearch() {
        // Creates diaoduOrgList and both search clients with this fragment as listener, then wires
        // the search box. The keyboard search action and btnSearch both need a location fix and
        // search POIs in tvCity's city with pageNum 1; only the button strips hyphens and shows a
        // loading dialog.
        this.diaoduOrgList = new ArrayList<>();
        this.mPoiSearch = PoiSearch.newInstance();
        this.mPoiSearch.setOnGetPoiSearchResultListener(this);
        this.mSuggestionSearch = SuggestionSearch.newInstance();
        this.mSuggestionSearch.setOnGetSuggestionResultListener(this);
        this.sugAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the text view keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(etSearch);
                    if (m_location == null) {
                        ToastUtil.showLongToast("未获取当前位置");
                        return true;
                    }
                    // The selection is cleared as soon as a new search starts, before results
                    // arrive.
                    diaoduOrgList.clear();
                    mPoiSearch
                            .searchInCity((new PoiCitySearchOption())
                                    .city(tvCity.getText().toString())
                                    .keyword(etSearch.getText().toString())

                                    .pageNum(1));
                    return true;
                }
                return false;
            }

        });
        etSearch.setAdapter(sugAdapter);
        // Threshold 1 shows suggestions from the first typed character.
        etSearch.setThreshold(1);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text leaves search mode: removes the search-layer listener, redraws the
                // clusters and restores the controls onGetPoiResult hid.
                if (s.length() <= 0) {
                    baiduMap.clear();
                    if (stationSearchListener != null) {
                        baiduMap.removeMarkerClickListener(stationSearchListener);
                    }
                    notifyStation();
                    btShowSiteVolunteer.setVisibility(View.VISIBLE);
                    layoutRight.setVisibility(View.VISIBLE);
                    bt_showSosList.setVisibility(View.VISIBLE);
                    bt_showMySos.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.GONE);
                    return;
                }
                // Hyphens are removed before requesting suggestions; e.g. "A-1" is sent as "A1".
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString().replace("-", "")).city(tvCity.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(btnSearch);
                if (m_location == null) {
                    ToastUtil.showLongToast("未获取当前位置");
                    return;
                }
                diaoduOrgList.clear();
                // The loading dialog stays up until onGetPoiResult closes it on one of its
                // branches.
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "请稍后...");
                mPoiSearch.searchInCity((new PoiCitySearchOption()).city(tvCity.getText().toString()).keyword(etSearch.getText().toString().replace("-", "")).pageNum(1));
            }
        });
    }

    /**
     * Any view attached to the window supplies the window token needed to close the soft keyboard.
     */
    public void hideKeyboard(View anyView) {
        InputMethodManager inputMethodManager = (InputMethodManager) anyView
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(anyView.getWindowToken(), 0);
    }

    Button btnSearch;
    AutoCompleteTextView etSearch;
    /**
     * 聚合所需的类
     */
    public class MyItem implements ClusterItem {
        /**
         * Position is fixed at construction. The bundle stays null with the one-argument
         * constructor, and getBitmapDescriptor reads it, so initOverlaySite uses the two-argument
         * form.
         */
        private final LatLng mPosition;
        private Bundle buns;

        public MyItem(LatLng latLng) {
            mPosition = latLng;
        }

        public MyItem(LatLng latLng, Bundle bundle) {
            mPosition = latLng;
            this.buns = bundle;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // open "1" and "0" pick their icons; any other value, or none, gives the third icon,
            // the same default initOverlaySiteBySearch uses.
            if ("1".equals(buns.getString("open"))) {
                return descriptorGong;
            } else if ("0".equals(buns.getString("open"))) {
                return descriptorNei;
            }
            return descriptorJiaonang;
        }

        @Override
        public Bundle getExtraInfo() {
            return this.buns;
        }


    }

    Dialog dialog = null;
    View inflate = null;
    TextView meg;
    TextView cancle;
    TextView ok;

    /**
     * Reuses one Dialog but inflates a fresh layout on every call, so the message and both button
     * listeners are attached again each time. OK dismisses and sends the selection through
     * httpDiaodu; cancel only dismisses, keeping the selection.
     */
    public void showDialog() {
        if (dialog == null) {
            // 创建Dialog
            dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_confirm, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        // 加载布局
        dialog.setContentView(inflate);
        meg.setText("是否组建紧急调度群");
        dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                httpDiaodu();
            }
        });
    }

    /**
     * Configures high accuracy, a 60-second scan span, GPS on, simulated GPS off, address lookup
     * on and bd09ll coordinates, the type the map draws in, then starts the client; fixes arrive
     * at MyLocationListener.
     */
    private void requestLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);   //高精度模式定位
        option.setScanSpan(1000 * 60);  //更新间隔60秒
        option.setNeedDeviceDirect(false); //关闭手机方向信息
        option.setCoorType("bd09ll");   //设置坐标系为百度坐标系
        option.setOpenGps(true);   //是否打开GPS
        option.setLocationNotify(true);   //设置位置变化提醒
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);   //关闭模拟定位
        option.setIsNeedAddress(true);
        this.mLocationClient.setLocOption(option);
        this.mLocationClient.start();       //开始定位
    }

    /**
     * Loading dialog created by btnSearch; closed by every branch of onGetPoiResult and by
     * getWithOkGo2's error path.
     */
    private Dialog mWeiboDialog = null;


    /**
     * Sends loginName and the selected org ids to the dispatch group URL and toasts the outcome;
     * the request helper handles the transport and calls onsuccess or onfail.
     */
    private void httpDiaodu() {
        HttpParams mHttpParams = new HttpParams();
        SharedPreferences sp = this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        mHttpParams.put("loginName", loginName);
        // The ids go as List.toString text, e.g. a selection of "11" and "12" is sent as "[11,
        // 12]".
        String ordIds = this.diaoduOrgList.toString();
        mHttpParams.put("orgIds", ordIds);
        Log.e("ordIds======", ordIds);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, getActivity(), Constant.dispatCreatChGroupUrl, mHttpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                // Success is a substring test: any response body containing "true" counts, without
                // JSON parsing.
                if (json.contains("true")) {
                    ToastUtil.showLongToast("调度成功");
                } else {
                    ToastUtil.showLongToast("调度失败");
                }
            }

            @Override
            public void onfail(String msg) {
                ToastUtil.showLongToast("调度失败");
            }
        });
    }
}
