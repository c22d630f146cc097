/*
 * Shows material statistics for one organisation: a total from the launching intent, status counts
 * with an availability rate, a pie chart of five material types and a dashed curve of twelve
 * values. onCreate binds the views, reads all and orgId from the extras, then starts three
 * requests that each post orgId. Each success callback parses the "data" member of its JSON reply
 * and updates only its own views, so the order in which replies arrive does not matter. all is
 * read before any request is issued, so the status callback's rate always divides by the intent's
 * total. Failures are ignored.
 */
package com.elrador.weiyingji;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.ChartMaterialBack;
import com.elrador.clazz.LeftOne;
import com.elrador.clazz.RightOne;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.view.chartsview.ClickPieChart03View;
import com.elrador.view.chartsview.SplineChartMaterialView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.GsonUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.PieData;
import org.xclcharts.chart.PointD;
import org.xclcharts.chart.SplineData;
import org.xclcharts.renderer.XEnum;

public class ChartMaterialActivity extends BaseActivity {

    /**
     * Assigned by ChartMaterialActivity$$ViewBinder in onCreate; null before binding.
     */
    ClickPieChart03View chartView;
    TextView tvAll;
    TextView tvZhengchang;
    TextView tvBaoyang;
    TextView tvBaosun;
    TextView tvBaofei;
    TextView tvLv;
    SplineChartMaterialView chartYear;

    /**
     * Filled with five slices by httpType's callback and then passed to chartView.
     */
    private LinkedList<PieData> chartData = new LinkedList<>();//饼图数据
    /**
     * Receives the single dashed series built in httpMaterialNum; it goes to chartYear together
     * with the raw entries.
     */
    private LinkedList<SplineData> chartDataYear = new LinkedList<>();//曲线数据
    /**
     * Total from the intent; the status callback turns 0 into 1 so that it can serve as a divisor.
     */
    private int all = 0;
    /**
     * httpMaterialNum uses this field, while httpType and httpMaterialStatus read the same extra
     * straight from the intent.
     */
    private String orgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so that the binder can find the views.
        setContentView(R.layout.activity_chart_material);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // A missing or non-numeric "all" extra makes parseInt throw, so onCreate stops here.
        all = Integer.parseInt(getIntent().getStringExtra("all"));
        tvAll.setText("辖区物资数量：" + all);
        orgId = getIntent().getStringExtra("orgId");

        // Each of the three callbacks touches separate views, so these calls could run in any
        // order.
        httpMaterialStatus();
        httpType();

        httpMaterialNum();


    }

    private void httpMaterialNum() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orgId",orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ChartMaterialActivity.this, Constant.getTotalLibraryVolumeUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("data")) {
                        String str = jsonObject.getString("data");
                        // "data" is a string that itself holds a JSON object, so it is parsed a
                        // second time to reach MaterialData.
                        JSONObject jb = new JSONObject(str);
                        if(jb.has("MaterialData")) {
                            String materialData = jb.getString("MaterialData");
                            List<RightOne> mOne = GsonUtil.getGson().fromJson(materialData, new TypeToken<List<RightOne>>() {
                            }.getType());
                            // At least twelve entries are needed because indexes 0 to 11 are read
                            // below; any extra entries add no point but still reach chartYear
                            // inside mOne.
                            if (mOne == null || mOne.size() < 12) {
                                return;
                            }
                            //折线数据
                            List<PointD> linePoint01 = new ArrayList<PointD>();
                            // x is the entry index and y its axis count; for example, entry 3 with
                            // a count of 7 becomes the point (3, 7).
                            linePoint01.add(new PointD(0d, mOne.get(0).getAxisCount()));
                            linePoint01.add(new PointD(1d, mOne.get(1).getAxisCount()));
                            linePoint01.add(new PointD(2d, mOne.get(2).getAxisCount()));
                            linePoint01.add(new PointD(3d, mOne.get(3).getAxisCount()));
                            linePoint01.add(new PointD(4d, mOne.get(4).getAxisCount()));
                            linePoint01.add(new PointD(5d, mOne.get(5).getAxisCount()));
                            linePoint01.add(new PointD(6d, mOne.get(6).getAxisCount()));
                            linePoint01.add(new PointD(7d, mOne.get(7).getAxisCount()));
                            linePoint01.add(new PointD(8d, mOne.get(8).getAxisCount()));
                            linePoint01.add(new PointD(9d, mOne.get(9).getAxisCount()));
                            linePoint01.add(new PointD(10d, mOne.get(10).getAxisCount()));
                            linePoint01.add(new PointD(11d, mOne.get(11).getAxisCount()));

                            //曲线01
                            SplineData dataSeries01 = new SplineData("", linePoint01, Color.rgb(54, 141, 238));
                            dataSeries01.getLinePaint().setStrokeWidth(3);
                            dataSeries01.setLineStyle(XEnum.LineStyle.DASH);
                            dataSeries01.setLabelVisible(false);
                            dataSeries01.setDotStyle(XEnum.DotStyle.HIDE);
                            chartDataYear.add(dataSeries01);
                            // chartYear gets both the raw entries and the built series.
                            chartYear.chartDataSet(mOne, chartDataYear);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String data) {

            }
        });
    }

    private void httpType() {
        HttpParams httpParams = new HttpParams();
        // Same value as the orgId field, read from the intent again.
        httpParams.put("orgId",getIntent().getStringExtra("orgId"));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ChartMaterialActivity.this, Constant.getMaterialTypeUseUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("data")) {
                        String str = jsonObject.getString("data");
                        ChartMaterialBack chartMaterialBack = new Gson().fromJson(str, ChartMaterialBack.class);
                        // Stops when the reply is null or lacks the first type entry.
                        if(chartMaterialBack==null||chartMaterialBack.getThe_1()==null){
                            return;
                        }
                        // Each count is used both as the slice value and as the percentage shown
                        // in the label; for example, a1 = 30 with text "A" gives "30%A".
                        int a1 = chartMaterialBack.getThe_1().getAxisCount();
                        int a2 = chartMaterialBack.getThe_2().getAxisCount();
                        int a3 = chartMaterialBack.getThe_3().getAxisCount();
                        int a4 = chartMaterialBack.getThe_4().getAxisCount();
                        int a5 = chartMaterialBack.getThe_5().getAxisCount();

                        //饼图数据
                        PieData pc = new PieData(a1 + "%" + chartMaterialBack.getThe_1().getAxisText(), a1 + "%" + chartMaterialBack.getThe_1().getAxisText(), a1, Color.rgb(215, 104, 124));
                        PieData pc1 = new PieData(a2 + "%" + chartMaterialBack.getThe_2().getAxisText(), a2 + "%" + chartMaterialBack.getThe_2().getAxisText(), a2, Color.rgb(253, 180, 90));
                        PieData pc2 = new PieData(a3 + "%" + chartMaterialBack.getThe_3().getAxisText(), a3 + "%" + chartMaterialBack.getThe_3().getAxisText(), a3, Color.rgb(77, 83, 97));
                        PieData pc3 = new PieData(a4 + "%" + chartMaterialBack.getThe_4().getAxisText(), a4 + "%" + chartMaterialBack.getThe_4().getAxisText(), a4, Color.rgb(213, 140, 90));
                        // Only the fifth slice passes the extra true argument to PieData.
                        PieData pc4 = new PieData(a5 + "%" + chartMaterialBack.getThe_5().getAxisText(), a5 + "%" + chartMaterialBack.getThe_5().getAxisText(), a5, Color.rgb(52, 154, 188), true);
                        chartData.add(pc);
                        chartData.add(pc1);
                        chartData.add(pc2);
                        chartData.add(pc3);
                        chartData.add(pc4);
                        // All five slices are handed to the chart in one call.
                        chartView.chartDataSet(chartData);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String data) {
            }
        });
    }


    private void httpMaterialStatus() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orgId",getIntent().getStringExtra("orgId"));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ChartMaterialActivity.this, Constant.getLeftOneUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("data")) {
                        String str = jsonObject.getString("data");
                        LeftOne leftOne = new Gson().fromJson(str, LeftOne.class);
                        if (leftOne == null) {
                            return;
                        }
                        // The four status counts are shown as returned, with no rescaling.
                        tvBaofei.setText("报废：" + leftOne.getScrapCount());
                        tvBaosun.setText("报损：" + leftOne.getLossCount());
                        tvBaoyang.setText("需保养：" + leftOne.getMaintainCount());
                        tvZhengchang.setText("正常：" + leftOne.getNormalCount());

                        // The header already shows the real total, so changing it here affects
                        // only the division below.
                        if (all == 0) {
                            all = 1;
                        }
                        // The normal count over the total; for example, 45 normal out of 50 gives
                        // 0.9 × 100, shown as 90%.
                        tvLv.setText("物资可用率：" + Math.round(leftOne.getNormalCount() / (float) all * 100) + "%");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String data) {
            }
        });
    }


    /**
     * Matches a click-handler signature and closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
