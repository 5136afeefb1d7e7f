/*
 * Shows one location on an AMap map together with its address, taken from the Lat, Lng and Address
 * intent extras. The MapView is created in code, inserted beneath the container's other children,
 * and wrapped in a MapHelper. The helper then receives this activity's resume, pause, save-state
 * and destroy callbacks. The static start method fills the extras and applies the enter
 * transition, and finish applies the exit one.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.MapHelper;
import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;

/**
 * 地址显示界面
 */
public class MapActivity extends BaseActivity {
    //导航栏
    private NavigationBar navigationBar;
    //内容容器
    private FrameLayout contentContainer;
    //地图视图
    private MapView mapView;
    //地图控制器
    private MapHelper mapController;
    //专门显示地址
    private TextView addressLabel;
    //是否详情模式
    private boolean isDetail;

    //获取经纬度/地址
    double latitude;
    double longitude;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_point);
        // start never puts IsDetail, so screens opened through it get the default false; the flag
        // only reaches MapHelper's constructor.
        isDetail = getIntent().getBooleanExtra("IsDetail", false);
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        addressLabel = (TextView) findViewById(R.id.label);
        navigationBar.setOnNavigationListener(new MapNavigationListener(this));
        navigationBar.setTitle(R.string.title_location);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        navigationBar.showRightButton();
        navigationBar.setRightText(R.string.nav);
        //装载
        mapView = new MapView(this, new AMapOptions().logoPosition(2));
        contentContainer.addView(mapView, 0);
        mapView.onCreate(savedInstanceState);
        mapController = new MapHelper(mapView, isDetail);

        //取得地图位置
        latitude = getIntent().getDoubleExtra("Lat", 0);
        longitude = getIntent().getDoubleExtra("Lng", 0);
        address = getIntent().getStringExtra("Address");
        //显示位置
        mapController.showPosition(latitude, longitude);
        ActivityTransition.setText(address, addressLabel);
        addressLabel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Each lifecycle hook calls super first and then forwards to the helper.
        super.onResume();
        mapController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapController.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes into the same bundle that a later onCreate hands to mapView.onCreate.
        mapController.saveState(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapController.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
    }

    /**
     * The coordinates are stored as doubles under Lat and Lng to match the getDoubleExtra reads in
     * onCreate.
     */
    public static void start(WeakReference<Activity> activityWeakReference, double lat, double lng, String address) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            Intent intent = new Intent(activity, MapActivity.class);
            intent.putExtra("Lat", lat);
            intent.putExtra("Lng", lng);
            intent.putExtra("Address", address);
            activity.startActivity(intent);
            ActivityTransition.applyTransition(activityWeakReference, 2);
        }
    }
}
