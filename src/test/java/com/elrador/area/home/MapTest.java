/*
 * Robolectric tests of the home map, built on the Baidu map SDK. They cover station markers and
 * the station list, volunteers with distances, centring on a location fix, the city picker, the
 * station detail screen, dispatching stations into a chat group, and what a user without dispatch
 * rights cannot do. Each test signs in, opens NewHomeActivity and waits with Net.await until the
 * map overlays or popups hold what the server sent. The static helpers station, labels and
 * distance read markers, text overlays and list rows. HomeTest uses station, and the station test
 * reuses HomeTest.row.
 */
package com.elrador.area.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.elrador.adapter.GpsAdapter;
import com.elrador.area.sos.Ui;
import com.baidu.mapapi.search.poi.PoiResult;
import com.elrador.hibernate.UaOrg;
import com.elrador.newfragment.NewSearchSiteFragment;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.google.gson.JsonObject;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.testing.App;
import com.elrador.utils.SettingHelper;
import com.elrador.testing.Net;
import com.elrador.weiyingji.CitySelectActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SosAcceptList;
import com.elrador.weiyingji.SosList;
import com.elrador.weiyingji.SosSend;
import com.elrador.weiyingji.Station;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        App.server();
    }

    @Test
    public void mapShowsMyOrgsStationsAndPeople() {
        App.signIn("zhangsan", "123456");
        Ui.at(39.915, 116.404);
        NewHomeActivity home = App.open(NewHomeActivity.class);
        MapView view = home.findViewById(R.id.bmapView);
        BaiduMap map = view.getMap();
        // Markers arrive after the server reply, so the test waits for both stations.
        Net.await(() -> station(map, "东城应急站") != null && station(map, "西城应急站") != null);

        Ui.tap(home.findViewById(R.id.bt_showSites));
        ListView sites = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The sites popup lists 3 rows, and typing "西城" into its search field narrows it to 2.
        assertEquals(3, sites.getCount());
        ((EditText) sites.findViewById(R.id.et_search)).setText("西城");
        assertEquals(2, sites.getCount());

        map.performMarkerClick(station(map, "东城应急站"));
        // A marker click shows an info window with the station name; tapping it opens Station for
        // org "11".
        Ui.text(view, "东城应急站").performClick();
        Intent station = App.next(home);
        assertEquals(Station.class.getName(), station.getComponent().getClassName());
        assertEquals("11", ((UaOrg) station.getSerializableExtra("uaOrg")).getOrgId());

        // Repeats the tap until two text labels are on the map, the popup uses GpsAdapter and the
        // first distance is no longer "0.00米"; the distances are only filled in once a position is
        // known.
        Net.await(() -> {
            Ui.tap(home.findViewById(R.id.bt_showVolunteer));
            boolean shown = people().getAdapter() instanceof GpsAdapter;
            return labels(map).size() == 2 && shown && !"0.00米".equals(distance(people(), 0));
        });
        assertEquals("[138****0001-安全员, 138****0002-志愿者]", labels(map).toString());
        ListView people = people();
        for (int i = 0; i < 2; i++) {
            // A distance must start with a non-zero digit and end in 米 or km: "1.2km" passes,
            // "0.5km" and "0.00米" fail.
            assertTrue(distance(people, i), distance(people, i).matches("[1-9][0-9.]*(米|km)"));
            String time = ((TextView) people.getAdapter().getView(i, null, people).findViewById(R.id.list_volunteer_sendtime)).getText().toString();
            // The send time has the form yyyy-MM-dd HH:mm:ss.
            assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }

        Ui.tap(home.findViewById(R.id.bt_showMine));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前位置："));
        // Each shortcut at index i must open the screen at the same index.
        int[] shortcuts = {R.id.bt_showSiteVolunteer, R.id.bt_showSosList, R.id.bt_showMySos};
        Class<?>[] screens = {SosSend.class, SosList.class, SosAcceptList.class};
        for (int i = 0; i < shortcuts.length; i++) {
            Ui.tap(home.findViewById(shortcuts[i]));
            assertEquals(screens[i].getName(), App.next(home).getComponent().getClassName());
        }
    }

    @Test
    public void homeMapCentresOnTheFixWithThePermissionsTheAppDeclares() throws Exception {
        App.signIn("zhangsan", "123456");
        // Grants every permission the app's manifest requests, read from its package info.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        NewHomeActivity home = App.open(NewHomeActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9205);
        fix.setLongitude(116.4035);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Net.settle();
        LatLng centre = ((MapView) home.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
        // The expected centre is not the raw fix: 39.9205 becomes about 39.922 and 116.4035 about
        // 116.410, each within 0.001, so the test pins the value the map ends up with.
        assertEquals(39.922, centre.latitude, 0.001);
        assertEquals(116.410, centre.longitude, 0.001);
    }

    @Test
    public void cityPickerCentresTheMapOnTheChosenCity() {
        App.signIn("zhangsan", "123456");
        Ui.at(39.915, 116.404);
        NewHomeActivity home = App.open(NewHomeActivity.class);
        Ui.tap(home.findViewById(R.id.ll_city));
        Intent pick = App.next(home);
        // The picker runs as its own activity, built from the Intent the home started.
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        GridView grid = cities.findViewById(R.id.gv_city);
        ((EditText) cities.findViewById(R.id.et_city)).setText("上海");
        // Idling lets the grid refresh from the typed filter before its first cell is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.performItemClick(null, 0, 0);
        assertEquals(999, shadowOf(cities).getResultCode());
        // The result, code 999, is delivered back to the home by hand.
        shadowOf(home).receiveResult(pick, 999, shadowOf(cities).getResultIntent());
        assertEquals("上海市", Ui.text(home, R.id.tv_city));
        // The chosen city is also saved under "lastcity".
        assertEquals("上海市", SettingHelper.get(home, "lastcity", ""));
    }

    @Test
    public void stationShowsItsDetailContactsAndNavigation() {
        HomeTest.row("materials", "materialId", "m1", "stationId", "11", "materialName", "消防水泵", "storeAddress", "1-2");
        // The expected material count adds the station's rows from materials and wuMaMaterials.
        int n = StandInServer.db.where("materials", m -> "11".equals(Db.str(m, "stationId"))).size()
                + StandInServer.db.where("wuMaMaterials", m -> "11".equals(Db.str(m, "stationId"))).size();
        App.signIn("zhangsan", "123456");
        UaOrg org = new UaOrg();
        org.setOrgId("11");
        Station st = App.open(Station.class, "uaOrg", org, "laititude", "39.928", "longitude", "116.416");
        Net.await(() -> "东城应急站".equals(Ui.text(st, R.id.station_name)));
        assertEquals("北京市东城区东四北大街8号", Ui.text(st, R.id.station_addr));
        // The user count is the number of users whose userOrgId is "11".
        assertEquals(StandInServer.db.where("users", u -> "11".equals(Db.str(u, "userOrgId"))).size() + "", Ui.text(st, R.id.station_user_count));
        assertEquals(n + "", Ui.text(st, R.id.station_material_count));
        assertEquals("联系人：李四", Ui.text(st, R.id.station_username));
        ListView materials = st.findViewById(R.id.station_material_list);
        // The row inserted above is expected as the last row of the list.
        assertEquals("消防水泵", ((TextView) materials.getAdapter().getView(materials.getCount() - 1, null, materials).findViewById(R.id.tv_material_name)).getText().toString());

        Ui.tap(st.findViewById(R.id.station_tel));
        ListView phones = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        phones.performItemClick(null, 0, 0);
        // The first phone row starts a dial Intent with a tel: URI.
        assertEquals("tel:13800000002", App.next(st).getData().toString());

        Ui.tap(st.findViewById(R.id.station_nav));
        ListView nav = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        nav.performItemClick(null, 0, 0);
        // Without the com.baidu.BaiduMap package installed, the first navigation choice only shows
        // a toast.
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        // Once that package is installed, the same choice starts an Intent aimed at it.
        nav.performItemClick(null, 0, 0);
        assertEquals("com.baidu.BaiduMap", App.next(st).getPackage());
    }

    @Test
    public void dispatchUsersPickStationsForADispatchGroup() {
        App.signIn("zhangsan", "123456");
        Ui.at(39.915, 116.404);
        NewHomeActivity home = App.open(NewHomeActivity.class);
        BaiduMap map = ((MapView) home.findViewById(R.id.bmapView)).getMap();
        Net.await(() -> station(map, "东城应急站") != null);
        // The signed-in account sees the dispatch search; the other account does not (see the last
        // test).
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_search).getVisibility());
        ((NewSearchSiteFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onGetPoiResult(new PoiResult());
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.fab).getVisibility());

        ((EditText) home.findViewById(R.id.et_search)).setText("医院");
        Ui.tap(home.findViewById(R.id.btn_search));
        Net.settle();
        // A search shows the dispatch button.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
        for (Overlay o : map.getOverlays()) {
            // Clicking the marker of org "11" adds that station to the selection.
            if (o instanceof Marker && "11".equals(((Marker) o).getExtraInfo().getString("OrgId"))) map.performMarkerClick((Marker) o);
        }
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
        Ui.tap(home.findViewById(R.id.fab));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The dispatch button opens a confirm dialog, and its ok starts the dispatch.
        Net.await(() -> "调度成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = StandInServer.db.rows("dispatchGroups").get(0);
        // The dispatch row stores the picked org ids and the id of a new chat group.
        assertEquals("11", Db.str(row, "orgIds"));
        EMGroup group = EMClient.getInstance().groupManager().getGroup(Db.str(row, "groupId"));
        // The group holds the dispatcher first and then the picked station's member.
        assertEquals("[zhangsan, lisi]", group.getMembers().toString());
    }

    @Test
    public void othersHaveNoDispatchSearchNorStockTaking() {
        App.signIn("lisi", "654321");
        NewHomeActivity home = App.open(NewHomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.layout_search).getVisibility());
        Ui.tap(home.findViewById(R.id.iv_clear));
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(3).performClick();
        assertEquals("只有站长可以发布盘点任务", ShadowToast.getTextOfLatestToast());
    }

    private ListView people() {
        // The latest popup's content, taken afresh on each call because the volunteer button may
        // show a new popup each time.
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    static Marker station(BaiduMap map, String name) {
        // Markers without extra info are skipped; null when no marker has that name.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null
                    && name.equals(((Marker) o).getExtraInfo().getString("name"))) return (Marker) o;
        }
        return null;
    }

    static List<String> labels(BaiduMap map) {
        List<String> list = new ArrayList<>();
        // Text overlays in the map's order; marker and other overlays are left out.
        for (Overlay o : map.getOverlays()) if (o instanceof Text) list.add(((Text) o).getText());
        return list;
    }

    static String distance(ListView list, int row) {
        // Builds the row's view fresh from the adapter, so the value is read even when the row is
        // off-screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.list_volunteer_distance)).getText().toString();
    }
}
