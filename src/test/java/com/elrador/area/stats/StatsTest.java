/*
 * Checks the admin tab of the home screen and the chart activities it opens against figures seeded
 * into StandInServer.db. The @Before method empties the counted tables, adds a third user and a
 * few rows per table, then signs in; each test opens the home screen through admin, taps a figure
 * button and builds the chart activity from the intent that tap started (figure). Expected numbers
 * are either worked out by hand from the seeded rows or recomputed from the seed's orgs and users
 * by people and tree. Chart series and categories are read from the chart views' private fields by
 * reflection.
 */
package com.elrador.area.stats;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrador.newfragment.AdminFragment;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.ChartManActivity;
import com.elrador.weiyingji.ChartMaterialActivity;
import com.elrador.weiyingji.ChartPatrollActivity;
import com.elrador.weiyingji.ChartStationActivity;
import com.elrador.weiyingji.ChartXunChaActivity;
import com.elrador.weiyingji.ChartYingJiActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.TaskSelectUser;
import com.elrador.weiyingji.TrainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.LnData;
import org.xclcharts.chart.PieData;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Today's date plus a fixed time, so these rows fall in the current day and month of each
     * chart, while the 2020 material dates fall before it.
     */
    private static final String TODAY = LocalDate.now() + " 10:00:00";
    /**
     * Set by admin and read by the test that called it.
     */
    private NewHomeActivity home;

    /** The tables counted here hold only this test's rows (the people are the seed's and wangwu). */
    @Before
    public void data() {
        App.server();
        // Cleared so the seed's own rows cannot change any count; users, orgs, yanganGroups,
        // yanganDevices and trains keep their seed rows.
        for (String t : new String[]{"signs", "materials", "patrolls", "keepWatchPoints", "keepWatches", "patrolResults", "alarms", "dispatches"}) {
            StandInServer.db.rows(t).clear();
        }
        // wangwu sits in org 12 and has a userProBg that peopleChartShowsDutyAndBackgrounds keeps
        // different from everyone else's.
        row("users", "userId", "103", "loginName", "wangwu", "userOrgId", "12", "userProBg", "4");
        // The only sign row, so exactly one person is on duty today.
        row("signs", "loginName", "lisi", "type", "1");
        row("materials", "stationId", "11", "materialStatus", "0", "materialTypeA", "救生衣", "createDate", "2020-01-01");
        row("materials", "stationId", "11", "materialStatus", "0", "materialTypeA", "救生衣", "createDate", "2020-01-01");
        row("materials", "stationId", "12", "materialStatus", "3", "materialTypeA", "灭火器", "createDate", "2020-01-01");
        row("materials", "stationId", "12", "materialStatus", "5", "materialTypeA", "担架", "createDate", TODAY);
        // Of the three hazards only this one has state 10, and the charts count it as the cleared
        // one.
        row("patrolls", "orgId", "11", "patrollTypeId", "消防通道", "state", "10");
        row("patrolls", "orgId", "11", "patrollTypeId", "消防通道", "state", "1");
        row("patrolls", "orgId", "12", "patrollTypeId", "电线老化", "state", "1");
        // Three inspection points, two under org 11 and one under org 12.
        for (String[] p : new String[][]{{"P1", "11"}, {"P2", "11"}, {"P3", "12"}}) row("keepWatchPoints", "partrollId", p[0], "orgId", p[1]);
        row("keepWatches", "partrollId", "P1", "orgId", "11", "status", "1", "startTime", TODAY);
        row("keepWatches", "partrollId", "P2", "orgId", "11", "status", "2", "startTime", TODAY);
        row("patrolResults", "partrollId", "P2", "orgId", "11");
        row("patrolResults", "partrollId", "P3", "orgId", "12");
        row("yanganGroups", "groupCode", "S11", "orgId", "11");
        row("yanganGroups", "groupCode", "S12", "orgId", "12");
        // Each alarm reaches org 11 or 12 through its device's groupCode and that group's orgId.
        row("yanganDevices", "deviceId", "S11-1", "groupCode", "S11", "bhand", "0");
        row("yanganDevices", "deviceId", "S12-1", "groupCode", "S12", "bhand", "1");
        // Three alarms this month, one with dataState 1 and two with dataState 2, which give the
        // 33% and 67% slices.
        row("alarms", "id", "91", "deviceId", "S11-1", "dataState", "1", "deviceTime", TODAY);
        row("alarms", "id", "92", "deviceId", "S11-1", "dataState", "2", "deviceTime", TODAY);
        row("alarms", "id", "93", "deviceId", "S12-1", "dataState", "2", "deviceTime", TODAY);
        row("dispatches", "sosId", "D1", "stationId", "11", "time", TODAY);
        App.signIn("zhangsan", "123456");
    }

    @Test
    public void adminTabShowsTheOrgTotalsAndSwitchesToAStation() {
        admin();
        // The total covers org 1 and every org below it, so it is recomputed from the seed instead
        // of written out.
        assertEquals(people("1") + "", text(home, R.id.tv_man_num));
        // All four material rows count, since both stations lie under org 1.
        assertEquals("4", text(home, R.id.tv_matrial_num));
        assertEquals("3", text(home, R.id.tv_patroll_num));
        assertEquals("3", text(home, R.id.tv_xuncha_num));
        // Stations are the orgs in the tree whose orgLevel is not 1.
        int stations = (int) tree("1").stream().filter(o -> !"1".equals(Db.str(o, "orgLevel"))).count();
        assertEquals(stations + "", text(home, R.id.tv_station_num));
        assertEquals("辖区站点：" + stations, text(home, R.id.tv_top_count));
        assertEquals("市应急志愿者协会", text(home, R.id.tv_station));

        home.findViewById(R.id.tv_changge_station).performClick();
        Intent pick = App.next(home);
        assertEquals(TaskSelectUser.class.getName(), pick.getComponent().getClassName());
        AdminFragment admin = (AdminFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AdminFragment).findFirst().get();
        // The picker's result is handed straight to the fragment, as if TaskSelectUser had
        // returned org 11.
        admin.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("orgId", "11").putExtra("orgName", "东城应急站"));
        Net.await(() -> "东城应急站".equals(text(home, R.id.tv_station)));
        Net.await(() -> (people("11") + "").equals(text(home, R.id.tv_man_num)));
        // Only the two station-11 materials remain after the switch.
        assertEquals("2", text(home, R.id.tv_matrial_num));
        assertEquals("1", text(home, R.id.tv_station_num));
    }

    @Test
    public void peopleChartShowsDutyAndBackgrounds() {
        // Everyone but wangwu gets background 3, so the pie has exactly two slices.
        for (JsonObject u : StandInServer.db.rows("users")) if (!"wangwu".equals(Db.str(u, "loginName"))) u.addProperty("userProBg", "3");
        ChartManActivity chart = figure(ChartManActivity.class, R.id.btn_man);
        // share is one person's percentage, rounded: with n = 4 it is 25, so the duty rate reads
        // 25% and the pie 75% and 25%.
        int n = people("1"), share = Math.round(100f / n);
        assertEquals("辖区人员数量：" + n, text(chart, R.id.tv_all));
        assertEquals("今日在岗人数：1", text(chart, R.id.tv_yes_count));
        assertEquals("今未在岗人数：" + (n - 1), text(chart, R.id.tv_no_count));
        assertEquals("今日在岗比率：" + share + "%", text(chart, R.id.tv_lv));
        assertEquals("[" + (100 - share) + "%教育, " + share + "%电工]", labels(chart, R.id.chart_view));
        // The duty line has one point per month, index 0 for January, and the current month holds
        // the single sign.
        assertEquals(1, ((LnData) series(chart, R.id.chart_view_zhe).get(0)).getPoints().get(LocalDate.now().getMonthValue() - 1).y, 0);
    }

    @Test
    public void materialChartShowsStatesTypesAndStockByMonth() {
        ChartMaterialActivity chart = figure(ChartMaterialActivity.class, R.id.btn_matril);
        assertEquals("辖区物资数量：4", text(chart, R.id.tv_all));
        assertEquals("正常：2", text(chart, R.id.tv_zhengchang));
        assertEquals("需保养：1", text(chart, R.id.tv_baoyang));
        assertEquals("报损：1", text(chart, R.id.tv_baosun));
        assertEquals("报废：0", text(chart, R.id.tv_baofei));
        // 2 of 4 materials are usable, giving 50%; the types split 2, 1 and 1 of 4 into 50%, 25%
        // and 25%, followed by two empty slices.
        assertEquals("物资可用率：50%", text(chart, R.id.tv_lv));
        assertEquals("[50%救生衣, 25%灭火器, 25%担架, 0%, 0%]", labels(chart, R.id.chart_view));
        LnData year = (LnData) series(chart, R.id.chart_year).get(0);
        int month = LocalDate.now().getMonthValue();
        // Stock is cumulative: January counts the three 2020 rows, plus today's row only when the
        // current month is January, and December counts all 4.
        assertEquals(month == 1 ? 4 : 3, year.getPoints().get(0).y, 0);
        assertEquals(4, year.getPoints().get(11).y, 0);
    }

    @Test
    public void hazardChartShowsClearedShareAndTypes() {
        ChartPatrollActivity chart = figure(ChartPatrollActivity.class, R.id.btn_patroll);
        assertEquals("已上报异常：3", text(chart, R.id.tv_all));
        assertEquals("已消除异常：1", text(chart, R.id.tv_yes));
        assertEquals("未消除异常：2", text(chart, R.id.tv_no));
        // 1 cleared of 3 reported rounds to 33%, and the types split 2 to 1 into 67% and 33%.
        assertEquals("异常处理率：33%", text(chart, R.id.tv_lv));
        assertEquals("[67%消防通道, 33%电线老化]", labels(chart, R.id.chart_view_type));
        // Station 11 cleared 1 of its 2 hazards (50.0) and station 12 none of its 1.
        assertEquals("[东城应急站, 西城应急站] [50.0, 0.0]", bars(chart, R.id.chart_view_zhu));
    }

    @Test
    public void inspectionChartShowsTodayPendingAndNormalShare() {
        ChartXunChaActivity chart = figure(ChartXunChaActivity.class, R.id.btn_xuncha);
        assertEquals("辖区巡查点位：3", text(chart, R.id.tv_all));
        assertEquals("今日巡查数量：2", text(chart, R.id.tv_today_num));
        assertEquals("累计未完成巡查量：2", text(chart, R.id.tv_today_lv));
        assertEquals("完成巡查率：33%", text(chart, R.id.tv_month_num));
        assertEquals("[50% 正常, 50% 异常]", labels(chart, R.id.chart_view));
        // The two bar charts rank the same stations in opposite orders, station 11 first on the
        // top chart and last on the other.
        assertEquals("[东城应急站, 西城应急站] [50.0, 0.0]", bars(chart, R.id.chart_view_topzhu));
        assertEquals("[西城应急站, 东城应急站] [0.0, 50.0]", bars(chart, R.id.chart_view_lastzhu));
        LnData year = (LnData) series(chart, R.id.chart_year).get(0);
        // Today's two inspections land in the current month's point.
        assertEquals(2, year.getPoints().get(LocalDate.now().getMonthValue() - 1).y, 0);
    }

    @Test
    public void stationChartOpensFromTheAdminTab() {
        ChartStationActivity chart = figure(ChartStationActivity.class, R.id.btn_station);
        // The station chart only has to open with its layout in place.
        assertEquals(1, ((ViewGroup) chart.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void trainingOpensFromTheAdminTab() {
        TrainActivity train = figure(TrainActivity.class, R.id.btn_edu);
        GridView grid = train.findViewById(R.id.lmm_train_education_gridview);
        int n = StandInServer.db.where("trains", t -> "education".equals(Db.str(t, "type"))).size();
        // Waits until the grid shows one cell per education row; n > 0 keeps the check from
        // passing on an empty table.
        Net.await(() -> n > 0 && grid.getAdapter() != null && grid.getAdapter().getCount() == n);
    }

    @Test
    public void alarmChartShowsOutcomesAndMonthlySeries() {
        // Opened directly with the totals as extras, all 3 and hasDone 1, which give 2 unhandled
        // and a 33% rate.
        ChartYingJiActivity chart = App.open(ChartYingJiActivity.class, "orgId", "1", "all", "3", "hasDone", "1");
        assertEquals("本月报警数量：3", text(chart, R.id.tv_all));
        assertEquals("未处理报警数量：2", text(chart, R.id.tv_no));
        assertEquals("本月应急响应率：33%", text(chart, R.id.tv_lv));
        assertEquals("[33% 确认火警, 67% 设备误报, 0% 设备故障]", labels(chart, R.id.chart_view));
        List<?> year = series(chart, R.id.chart_year);
        int m = LocalDate.now().getMonthValue() - 1;
        // Both monthly series are read at the current month, where the first holds 2 and the
        // second 1.
        assertEquals(2, ((LnData) year.get(0)).getPoints().get(m).y, 0);
        assertEquals(1, ((LnData) year.get(1)).getPoints().get(m).y, 0);
    }

    @Test
    public void emptyFiguresOpenNoChart() {
        // With no materials and no hazards these two buttons only toast and start nothing.
        StandInServer.db.rows("materials").clear();
        StandInServer.db.rows("patrolls").clear();
        admin();
        home.findViewById(R.id.btn_matril).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_patroll).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // Neither tap started an activity.
        assertEquals(null, App.next(home));
        // a hazard chart with nothing reported hides its pie and asks nothing
        ChartPatrollActivity chart = App.open(ChartPatrollActivity.class, "orgId", "1", "all", "0", "hasDone", "0");
        assertEquals(View.INVISIBLE, chart.findViewById(R.id.chart_view_type).getVisibility());
        // Zero reported hazards still yields a 0% rate.
        assertEquals("异常处理率：0%", text(chart, R.id.tv_lv));
    }

    private void admin() {
        // The home screen is built fresh each call, then its record tab is checked to show
        // AdminFragment, which loads the figures.
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.record_tab)).setChecked(true);
        Net.settle();
        // The people count starts as "0", so any other value means the figures have arrived.
        Net.await(() -> !"0".equals(text(home, R.id.tv_man_num)));
        // Discards every intent started so far, so the App.next in figure returns the one its tap
        // starts.
        while (App.next(home) != null) {
            // what the sign-in and the home screen started
        }
    }

    private <T extends Activity> T figure(Class<T> cls, int button) {
        admin();
        home.findViewById(button).performClick();
        Intent intent = App.next(home);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the chart activity through create, start and resume before its figures are
        // read.
        T chart = Robolectric.buildActivity(cls, intent).setup().get();
        Net.settle();
        return chart;
    }

    /** The people of the org and the orgs under it, as the server counts them. */
    private static int people(String orgId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject o : tree(orgId)) ids.add(Db.str(o, "orgId"));
        // Users are counted by userOrgId against every org id in the tree.
        return StandInServer.db.where("users", u -> ids.contains(Db.str(u, "userOrgId"))).size();
    }

    private static List<JsonObject> tree(String orgId) {
        // Breadth-first: the list grows while it is walked by index, so each added org's children
        // are looked up in turn; an unknown id yields an empty list.
        List<JsonObject> found = StandInServer.db.where("orgs", o -> orgId.equals(Db.str(o, "orgId")));
        for (int i = 0; i < found.size(); i++) {
            String id = Db.str(found.get(i), "orgId");
            found.addAll(StandInServer.db.where("orgs", o -> id.equals(Db.str(o, "orgParentId"))));
        }
        return found;
    }

    private static void row(String table, String... kv) {
        JsonObject r = new JsonObject();
        // Arguments pair up as key then value; an odd count fails at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) r.addProperty(kv[i], kv[i + 1]);
        StandInServer.db.insert(table, r);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The series that a chart view was handed. */
    private static List<?> series(Activity a, int id) {
        // The view keeps its chart object in a field named chart, and that object keeps its series
        // in a field named data.
        return (List<?>) field(field(a.findViewById(id), "chart"), "data");
    }

    private static Object field(Object o, String name) {
        // Walks from the class up through each superclass, because getDeclaredField sees private
        // fields but not inherited ones.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new AssertionError("no field " + name);
    }

    /** A bar chart's categories and values. */
    private static String bars(Activity a, int id) {
        Object chart = field(a.findViewById(id), "chart");
        // categories prints through its toString, such as [东城应急站, 西城应急站], followed by the first
        // series' values.
        return field(chart, "categories") + " " + ((BarData) series(a, id).get(0)).getDataSet();
    }

    private static String labels(Activity a, int id) {
        List<String> l = new ArrayList<>();
        // One label per slice, in series order.
        for (Object p : series(a, id)) l.add(((PieData) p).getLabel());
        return l.toString();
    }
}
