/*
 * Shows one day of a device's positions on a Baidu map. The device id comes from the launching
 * intent's "data" extra, and the day starts as today; the date picker can change it to any day
 * within the last 30. Each change of day calls httpCar, which clears the map and requests that
 * day's positions. On success drawLine joins them with a red polyline and marks the first and last
 * points. The MapView lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.elrador.weiyingji;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.CarRote;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarMapActivity extends BaseActivity {


    TextView tvRecord;
    MapView bmapView;
    TextView tvDate;

    private BaiduMap baiduMap;


    /**
     * Sent as both startTime and endTime, so each request covers one day. Month and day are not
     * zero-padded.
     */
    private String choiceTime = null;
    private List<CarRote> carList = null;
    /**
     * Start and end marker icons, loaded once and reused on every redraw.
     */
    BitmapDescriptor greenBitmap = BitmapDescriptorFactory.fromResource(R.drawable.qidian);//绿色
    BitmapDescriptor redBitmap = BitmapDescriptorFactory.fromResource(R.drawable.zhongdian);//红色


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_map);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        baiduMap = bmapView.getMap();
        carList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH counts from zero, hence the +1.
        choiceTime = year + "-" + (month + 1) + "-" + day;

        httpCar();
    }

    private void httpCar() {

        tvDate.setText(choiceTime);

        // Earlier overlays are removed before the request, so a failed or empty response leaves a
        // blank map.
        mapClear();

        HttpParams params = new HttpParams();
        params.put("startTime", choiceTime);
        params.put("endTime", choiceTime);
        // The id is read from the intent on every request, so the launching screen must pass it
        // under the "data" extra.
        params.put("devicedId",getIntent().getStringExtra("data"));


        IntenetRequest.getInstance().load(Loading.JSON_TEXT, CarMapActivity.this, Constant.queryDeviecdLocalListUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                BaseJson<CarRote> carRoteJson = GsonUtil.fromJsonOrNull(json, new TypeToken<BaseJson<CarRote>>() {
                }.getType());
                // A null parse result is routed to onfail, which does nothing, so an unreadable
                // response leaves the map cleared.
                if (carRoteJson == null) {
                    onfail(json);
                    return;
                }
                List<CarRote> list = carRoteJson.getData();
                // carList is replaced rather than appended to, and drawLine runs only when the
                // result has at least one point.
                carList.clear();
                if (list != null && list.size() > 0) {
                    carList.addAll(list);
                    drawLine();
                }
            }

            @Override
            public void onfail(String json) {

            }
        });

    }

    private void setMark(LatLng startLatLng, LatLng endLatLng) {
        // 开始位置
        OverlayOptions option1 = new MarkerOptions().position(startLatLng).icon(greenBitmap).zIndex(0);
        // 结束位置
        OverlayOptions option2 = new MarkerOptions().position(endLatLng).icon(redBitmap).zIndex(0);
        baiduMap.addOverlay(option1);
        baiduMap.addOverlay(option2);
    }

    @Override
    public void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        bmapView.onDestroy();
        super.onDestroy();
    }

    private void mapClear() {
        baiduMap.clear();
    }

    /**
     * Latitude and longitude arrive as strings and are parsed for each point. A non-numeric value
     * makes Double.parseDouble throw. With one point nothing is drawn; with three, markers go on
     * points one and three and a line passes through all three.
     */
    private void drawLine() {
        List<LatLng> points = new ArrayList<>();
        points.clear();
        for (int i = 0; i < carList.size(); i++) {
            LatLng p1 = new LatLng(Double.parseDouble(carList.get(i).getLatitude()), Double.parseDouble(carList.get(i).getLongitude()));
            points.add(p1);
        }

        if (carList.size() > 1) {
            setMark(new LatLng(Double.parseDouble(carList.get(0).getLatitude()), Double.parseDouble(carList.get(0).getLongitude())), new LatLng(Double.parseDouble(carList.get(carList.size() - 1).getLatitude()), Double.parseDouble(carList.get(carList.size() - 1).getLongitude())));
        }
        if (points.size() < 2) return;

        OverlayOptions ooPolyline = new PolylineOptions()
                .width(13)
                .color(0xAAFF0000)
                .points(points);
        // addOverlay returns the overlay built from the options. It is cast to Polyline so its
        // z-index can be raised to 3, above the markers at 0.
        Polyline mPolyline = (Polyline) baiduMap.addOverlay(ooPolyline);
        mPolyline.setZIndex(3);
    }

    public void back(View view) {
        finish();
    }


    DatePickerDialog datePickerDialog = null;

    public void onViewClicked() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker always opens on today, whatever day the map currently shows.
        datePickerDialog = new DatePickerDialog(this, mEndDateSetListener, year, month, day);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // 设置开始日期
        datePickerDialog.getDatePicker().setMinDate(new Date(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000).getTime());
        // 设置结束日期
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTime().getTime());
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear also counts from zero, so the +1 gives the same format as onCreate
            // before the map reloads.
            choiceTime = year + "-" + (monthOfYear + 1) + "-"
                    + dayOfMonth;

            httpCar();
        }
    };
}
