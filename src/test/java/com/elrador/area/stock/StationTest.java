/*
 * Drives the station screens end to end against the server that the @Before starts. The first test
 * goes from picking a station in OrgList to its StationUser summary, then its MaterialList, then
 * one MaterialDetail. The second opens a Station screen and follows a material to its type's info
 * web page. Each screen is built from the intent the previous one started (App.next), and counts
 * that depend on the server's seeded rows are read from its db instead of being fixed in the test.
 */
package com.elrador.area.stock;

import static com.elrador.area.stock.Screens.start;
import static com.elrador.area.stock.Screens.type;
import static com.elrador.area.stock.StockInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.elrador.constants.Constant;
import com.elrador.hibernate.UaOrg;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.google.gson.JsonObject;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.MaterialDetail;
import com.elrador.weiyingji.MaterialList;
import com.elrador.weiyingji.MaterialUseInfoWebView;
import com.elrador.weiyingji.OrgList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.Station;
import com.elrador.weiyingji.StationUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StationTest {

    /**
     * Runs before each test: App.server first, then the sign-in whose organisations OrgList is
     * opened for.
     */
    @Before
    public void signIn() {
        App.server();
        App.signIn("zhangsan", "123456");
    }

    @Test
    public void aStationsSummaryUsersAndMaterialsDownToOneMaterial() {
        OrgList orgs = App.open(OrgList.class, "loginName", "zhangsan", "action", "StationUser");
        ListView list = orgs.findViewById(R.id.lv_org);
        // The count is checked right after typing without waiting, so the search filter must act
        // on the text change itself.
        assertEquals(3, list.getAdapter().getCount());
        type(orgs, R.id.et_search, "东城");
        assertEquals(1, list.getAdapter().getCount());
        Screens.item(orgs, R.id.lv_org, "东城应急站");

        StationUser station = start(App.next(orgs));
        // Station details arrive over the network; waiting for the name means the reply is bound
        // before the other fields are read.
        Net.await(() -> text(station, R.id.station_user_name).equals("东城应急站"));
        assertEquals("北京市东城区东四北大街8号", text(station, R.id.station_user_addr));
        assertEquals("1", text(station, R.id.station_user_count1));
        // The shown total is the codeless rows plus the coded rows of station "11". For example, 2
        // codeless and 3 coded rows give the string "5".
        int codeless = StandInServer.db.where("wuMaMaterials", r -> "11".equals(Db.str(r, "stationId"))).size();
        List<JsonObject> coded = StandInServer.db.where("materials", r -> "11".equals(Db.str(r, "stationId")));
        assertEquals(codeless + coded.size() + "", text(station, R.id.station_material_count1));
        assertEquals("社区应急站", text(station, R.id.station_leibie));
        // Screens.row joins a row's texts with newlines, so a name and a role in two adjacent
        // views match as "name\nrole".
        assertTrue(Screens.row(station.findViewById(R.id.station_user_list), "李四\n志愿者") >= 0);
        station.report(null);

        MaterialList materials = start(App.next(station));
        ListView rows = materials.findViewById(R.id.lv_material);
        Net.await(() -> rows.getAdapter() != null);
        // The list shows codeless rows first and then coded rows in db order, so the coded
        // material's row is the codeless count plus its index among the coded rows. With 2
        // codeless rows and index 0, that is row 2.
        int mine = codeless + coded.indexOf(StandInServer.db.find("materials", "materialCode", "WYJ0000001"));
        assertEquals(Screens.typeName("170102") + "\n20\n-\n", Screens.texts(rows.getAdapter().getView(0, null, rows)));
        assertEquals("灭火器\n1\n正常\n", Screens.texts(rows.getAdapter().getView(mine, null, rows)));
        // A "-" state marks a codeless row; tapping it gives a toast and opens no detail screen.
        Screens.item(materials, R.id.lv_material, "-");
        assertEquals("该物资为无码入库物资，没有详情", ShadowToast.getTextOfLatestToast());
        // The coded row is tapped by its index because its text need not be unique in the list.
        shadowOf(rows).performItemClick(mine);
        Screens.settle();

        MaterialDetail detail = start(App.next(materials));
        Net.await(() -> text(detail, R.id.mt_mcode).equals("WYJ0000001"));
        assertEquals("灭火器", text(detail, R.id.mt_name));
        assertEquals("个", text(detail, R.id.mt_unit));
        assertEquals("2023-06-01", text(detail, R.id.mt_date));
        assertEquals("1-2", text(detail, R.id.mt_storeaddress));
    }

    @Test
    public void aMaterialWithAPhotoOpensItsTypesInfoPageFromTheStation() throws Exception {
        // Only the org id is set on the UaOrg extra, which is enough for the station's material
        // list to load.
        UaOrg org = new UaOrg();
        org.setOrgId("11");
        Station station = App.open(Station.class, "uaOrg", org, "laititude", "39.928", "longitude", "116.416");
        Screens.item(station, R.id.station_material_list, "灭火器");
        MaterialUseInfoWebView page = start(App.next(station));
        String url = shadowOf(page.<android.webkit.WebView>findViewById(R.id.mywebview)).getLastLoadedUrl();
        // The page is the info JSP with the material's type code as its query.
        assertEquals(Constant.infoJsp + "?materialTypeCode=170101", url);
        // Fetches the loaded URL to check that the served page carries the type's heading and its
        // usage text.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h3>灭火器</h3>") && html.contains("拔出保险销"));
        }
    }
}
