/*
 * Lets the user pick a place on an AMap map and lists nearby addresses for it. On creation the
 * camera jumps to the last cached device fix, or a callback is registered with LocationHelper to
 * receive one. Each time the camera stops, the map center is reverse-geocoded asynchronously. The
 * result becomes a list of LocalLocation entries (the current address first and checked, then
 * business areas, then POIs), which is handed to the list adapter. The activity also serves as the
 * map's LocationSource, keeping the listener the map hands over so moveToLocation can push fixes
 * to the my-location layer, and it forwards its own lifecycle calls to the MapView.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.LocationItemBinder;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.base.LocationHelper;
import com.alrorio.tutorg.entity.LocalLocation;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.DebounceTimer;
import com.alrorio.tutorg.util.LatLngConverter;
import com.alrorio.tutorg.util.ScreenInfo;
import com.alrorio.tutorg.widget.NavigationBar;

import io.rong.message.LocationMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MapPickActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Map controller, fetched once in onCreate; every camera, marker and listener call goes
     * through it.
     */
    AMap aMap;
    /**
     * Set by activate and cleared by deactivate; it is null whenever the map has no location
     * display running, which is why moveToLocation checks it before use.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private MapView mapView;
    LocationItemBinder adapter;
    /**
     * Cleared and refilled on each usable reverse-geocode result; the adapter is given this same
     * list object.
     */
    List<LocalLocation> locations;
    private GeocodeSearch geocodeSearch;
    private Marker pinMarker;
    Marker locationMarker;
    private ListView listView;
    private NavigationBar navigationBar;
    private FrameLayout contentContainer;
    /**
     * While it reports active, camera stops do not start a reverse geocode, so the current list is
     * kept.
     */
    DebounceTimer pickGuard;
    LocationMessage locationMessage;
    boolean isPost;

    /**
     * NEW_TASK lets this be called with a non-Activity context such as the application context; it
     * also sets IsPost to true.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MapPickActivity.class);
        intent.putExtra("IsPost", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_pick);
        // Falls back to false when the activity is started without the extra, that is, not through
        // start.
        isPost = getIntent().getBooleanExtra("IsPost", false);
        listView = (ListView)findViewById(R.id.list);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        // The MapView is built in code and added to the container, and mapView.onCreate must get
        // the saved state before getMap is used below.
        mapView = new MapView(this, new AMapOptions().logoPosition(2));
        contentContainer.addView(mapView);
        mapView.onCreate(savedInstanceState);
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        navigationBar.setTitle(R.string.title_location);
        navigationBar.setOnNavigationListener(new MapPickNavigationListener(this));
        navigationBar.rightView.setText(R.string.ok);
        navigationBar.showRightButton();
        listView.setOnItemClickListener(new MapPickItemClickListener(this));
        // aMap is null on a fresh instance, so this setup runs on every normal creation.
        if(aMap == null) {
            aMap = mapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.reb_point));
            myLocationStyle.strokeColor(Color.BLUE);
            myLocationStyle.radiusFillColor(Color.argb(15, 0, 0, 0));
            myLocationStyle.anchor(0.5F, 0.5F);
            myLocationStyle.strokeWidth(0.5F);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            // Registering this activity as the location source before enabling my-location lets
            // the map call activate with its listener.
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            aMap.setOnCameraChangeListener(this);
            // A cached fix moves the camera at once without animation; otherwise the camera waits
            // for the registered callback.
            AMapLocation loc = LocationHelper.getInstance().getLastLocation();
            if (loc != null) {
                moveToLocation(loc, false);
            } else {
                LocationHelper.getInstance().setListener(new MapPickLocationCallback(this));
            }
            locationMarker=aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_reloadcation))
            .perspective(false).draggable(false));
            // Pixel-positioned markers stay at a fixed screen point while the map pans; with
            // baseDp 2 this one sits at 60 by 340 pixels.
            locationMarker.setPositionByPixels((int)(30 * ScreenInfo.getInstance().baseDp), (int)(170 * ScreenInfo.getInstance().baseDp));
            pinMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcell_drop))
                    .perspective(false).draggable(false).anchor(0.5F, 0.90F));
            // Anchored at 0.5, 0.9, so the point near the bottom of the drop icon sits at the
            // horizontal screen center, 85 dp down from the top.
            pinMarker.setPositionByPixels(ScreenInfo.getInstance().screenWidth / 2, (int)(85 * ScreenInfo.getInstance().baseDp));
            aMap.setOnMarkerClickListener(new MapPickMarkerClickListener(this));
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        // On a fresh instance the list is null; the clear branch only runs if onCreate is called
        // again on the same object.
        if(locations == null) {
            locations = new ArrayList<LocalLocation>();
        }
        else{
            locations.clear();
        }
        // The adapter starts empty and is filled only by onRegeocodeSearched.
        adapter = new LocationItemBinder(this);
        listView.setAdapter(adapter);
        pickGuard = new DebounceTimer();
    }

    /**
     * Centers the camera on the fix at zoom 17, animating over 450 ms when asked, then passes the
     * fix to the map's location listener if one is active. The camera stop that follows reaches
     * onCameraChangeFinish, which geocodes the new center.
     */
    public  final void moveToLocation(AMapLocation loc, boolean animate){
        LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
        if(animate) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f), 450L, null);
        }
        else{
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
        }
        if(locationChangedListener != null){
            locationChangedListener.onLocationChanged(loc);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // A callback still held by ImManager receives onFailure with a fixed message before it is
        // cleared, so its holder gets a result when the picker closes without one.
        if(ImManager.getInstance().getLocationCallback() != null){
            ImManager.getInstance().getLocationCallback().onFailure("失败");
        }
        ImManager.getInstance().clearLocationCallback();
        super.onDestroy();
        // The MapView is destroyed after super.onDestroy, and both markers after that.
        mapView.onDestroy();
        if(locationMarker != null) {
            locationMarker.destroy();
        }
        if(pinMarker != null) {
            pinMarker.destroy();
        }
    }

    @Override
    public void finish(){
        super.finish();
        // The transition runs after super.finish so it applies to this activity's exit.
        ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        this.locationChangedListener = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only finished camera moves are geocoded, and only when pickGuard is not active; the
        // result arrives later in onRegeocodeSearched.
        if(cameraPosition != null && cameraPosition.target != null && !pickGuard.isActive()) {
            LatLonPoint point =new LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude);
            RegeocodeQuery query =new RegeocodeQuery(point,4000,GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only code 0 builds the list; every other code shows a toast and leaves the list as it
        // was.
        if(rCode == 0) {
            if (regeocodeResult != null &&
                    regeocodeResult.getRegeocodeAddress() != null &&
                    regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // The old entries are dropped only once a formatted address is known, so a failed
                // or empty lookup keeps the previous list on screen.
                locations.clear();
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                LocalLocation cur = new LocalLocation();
                cur.setLabel(address.getFormatAddress());
                // The title is a fixed prefix followed by the building, else the neighborhood,
                // else the township.
                StringBuffer sb = new StringBuffer("[当前位置]：");
                if (!TextUtils.isEmpty(address.getBuilding())) {
                    sb.append(address.getBuilding());
                } else if (!TextUtils.isEmpty(address.getNeighborhood())) {
                    sb.append(address.getNeighborhood());
                } else {
                    sb.append(address.getTownship());
                }
                cur.setTitle(sb.toString());
                cur.setChecked(true);
                // If converting the query point throws, the error is swallowed and the entry is
                // still added, without coordinates.
                try {
                    cur.setLaglng(LatLngConverter.toLatLng(regeocodeResult.getRegeocodeQuery().getPoint()));
                } catch (Exception e) {
                }
                locations.add(cur);
                // Province, city and district are joined without separators, with null parts
                // skipped, and the result prefixes every later label; province A, city B, district
                // C and POI snippet D give the label ABCD.
                StringBuffer addrBuff = new StringBuffer();
                if (address.getProvince() != null) {
                    addrBuff.append(address.getProvince());
                }
                if (address.getCity() != null) {
                    addrBuff.append(address.getCity());
                }
                if (address.getDistrict() != null) {
                    addrBuff.append(address.getDistrict());
                }
                if (address.getBusinessAreas() != null) {
                    for (BusinessArea item : address.getBusinessAreas()) {
                        LocalLocation l = new LocalLocation();
                        l.setTitle(item.getName());
                        l.setLabel(addrBuff.toString() + item.getName());
                        l.setLaglng(LatLngConverter.toLatLng(item.getCenterPoint()));
                        locations.add(l);
                    }
                }
                if (address.getPois() != null) {
                    for (PoiItem item : address.getPois()) {
                        LocalLocation l = new LocalLocation();
                        l.setTitle(item.getTitle());
                        l.setLabel(addrBuff.toString() + item.getSnippet());
                        l.setLaglng(LatLngConverter.toLatLng(item.getLatLonPoint()));
                        locations.add(l);
                    }
                }
                // The adapter gets the same list reference that is cleared on the next successful
                // lookup.
                adapter.setItems(locations);
            } else {
                Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
            }
        }
        else if(rCode == 27){
            Toast.makeText(this, R.string.error_network,Toast.LENGTH_LONG).show();
        }
        else if(rCode == 32){
            Toast.makeText(this, R.string.error_key,Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(this, R.string.error_other,Toast.LENGTH_LONG).show();
        }
    }
}
