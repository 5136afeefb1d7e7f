/*
 * Tests the map screens using Robolectric's simulated location, package manager and geocoder.
 * locate pushes a GPS fix through the shadow LocationManager. tap clicks the my-location marker by
 * sending touch events at its screen position, and assertCamera reads the AMap camera after
 * idling. LocationHelper keeps its last location across tests, so noLocationYet clears it before
 * each one. Place picking reads addresses placed in the shadow Geocoder behind the activity's
 * geocodeSearch.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrorio.tutorg.activity.MapActivity;
import com.alrorio.tutorg.activity.MapPickActivity;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.base.LocationHelper;
import com.alrorio.tutorg.stub.Host;
import com.alrorio.tutorg.widget.NavigationBar;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Showing a place (MapActivity, MapHelper) and picking a place (MapPickActivity, LocationItemBinder). */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * The device's position. Camera targets are compared with these values within 1e-9.
     */
    private static final double HERE_LAT = 23.1291, HERE_LNG = 113.2644;

    @Before
    public void noLocationYet() {
        // LocationHelper is a process singleton: a new process knows no location yet
        ReflectionHelpers.setField(LocationHelper.getInstance(), "lastLocation", null);
    }

    // --- showing a place

    @Test
    public void mapShowsPlaceAndMyLocationMarkerRecentres() {
        locate(HERE_LAT, HERE_LNG);
        Activity login = Host.start();
        MapActivity.start(new WeakReference<>(login), 23.1371, 113.3225, "天河城");
        MapActivity map = Host.follow(login);
        assertEquals("天河城", ((TextView) map.findViewById(R.id.label)).getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.label).getVisibility());
        // The map opens centred on the passed place at zoom 15, with its label shown.
        assertCamera(23.1371, 113.3225, 15f, map);

        // The marker here is held by the activity's mapController field. Tapping it moves the
        // camera to the device location at zoom 17.
        tap(map, "mapController");
        assertCamera(HERE_LAT, HERE_LNG, 17f, map);
    }

    @Test
    public void navigationFallsBackFromBaiduToAmapToToast() {
        Activity login = Host.start();
        MapActivity.start(new WeakReference<>(login), 23.1371, 113.3225, "天河城");
        MapActivity map = Host.follow(login);
        View nav = ((NavigationBar) map.findViewById(R.id.nav)).rightView;
        // No location is known yet, so navigation only toasts the location failure.
        nav.performClick();
        assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());

        locate(HERE_LAT, HERE_LNG);
        // Giving a location later moves the open map to it at zoom 17, with no further action.
        assertCamera(HERE_LAT, HERE_LNG, 17f, map); // the map waited for the location
        // checkActivities(true) makes started intents resolve against the package manager, so with
        // no handler installed navigation toasts and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        nav.performClick();
        assertEquals("请安装导航软件...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());

        // With only the androidamap-scheme package installed, its intent is used and carries the
        // destination's lat and lon.
        install("com.autonavi.minimap", "androidamap");
        nav.performClick();
        Intent amap = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertTrue(amap.getDataString().contains("lat=23.1371&lon=113.3225"));

        // With both installed, the bdapp-scheme package is preferred, and its intent carries the
        // device location as the origin.
        install("com.baidu.BaiduMap", "bdapp");
        nav.performClick();
        Intent baidu = shadowOf(map).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertTrue(baidu.getDataString().contains("origin=latlng:" + HERE_LAT + "," + HERE_LNG));
    }

    // --- picking a place

    @Test
    public void chatPicksPlaceFromReverseGeocodedList() {
        locate(HERE_LAT, HERE_LNG);
        Activity login = Host.start();
        final List<LocationMessage> sent = new ArrayList<>();
        // onStartLocation opens the picker from any activity and reports the confirmed place to
        // this callback, which collects it in sent.
        ImManager.getInstance().onStartLocation(login, new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                sent.add(message);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        MapPickActivity pick = Host.follow(login);
        assertCamera(HERE_LAT, HERE_LNG, 17f, pick);
        // The first reverse geocode of the device location has no addresses set yet, hence the
        // no_result toast.
        assertEquals(pick.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());

        // With two addresses set, the marker tap geocodes again and lists five rows. The first row
        // is the current position named after the first address. Then come both sub-localities and
        // then both feature names, with only the first row ticked.
        setAddresses(pick);
        tap(pick, null); // the my-location marker moves the camera there and its stop geocodes again
        ListView list = (ListView) pick.findViewById(R.id.list);
        assertEquals(Arrays.asList("[当前位置]：中信广场", "天河北", "石牌", "中信广场", "天河城"), titles(list));
        assertEquals(Arrays.asList(true, false, false, false, false), ticks(list));

        // Tap row 3, wait 300 ms, then tap row 4. Only row 4 stays ticked, and the camera moves to
        // the second address's coordinates.
        shadowOf(list).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(list).performItemClick(4);
        idle();
        assertEquals(Arrays.asList(false, false, false, false, true), ticks(list));
        assertCamera(23.1322, 113.3266, 17f, pick);
        assertEquals(5, list.getAdapter().getCount()); // the guarded camera stop does not geocode again
        // 300 + 250 = 550 ms after the first tap is past its 450 ms window. The camera stop sent
        // next is only 250 ms after the second tap, so it is still guarded and the ticks do not
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // past the first tap's 450 ms
        pick.onCameraChangeFinish(mapView(pick).getMap().getCameraPosition()); // the map's 250 ms animation ends
        idle();
        assertEquals(Arrays.asList(false, false, false, false, true), ticks(list)); // the second tap still guards it

        ((NavigationBar) pick.findViewById(R.id.nav)).rightView.performClick();
        assertEquals(1, sent.size());
        assertEquals(23.1322, sent.get(0).getLat(), 1e-9);
        assertEquals(113.3266, sent.get(0).getLng(), 1e-9);
        assertEquals("广东省广州市天河区天河路208号", sent.get(0).getPoi());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void pickReturnsLabelWithoutChat() {
        locate(HERE_LAT, HERE_LNG);
        MapPickActivity pick = (MapPickActivity) Host.open(
                new Intent(RuntimeEnvironment.getApplication(), MapPickActivity.class));
        setAddresses(pick);
        tap(pick, null);
        ((NavigationBar) pick.findViewById(R.id.nav)).rightView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("广东省广州市天河区体育西路中信广场", shadowOf(pick).getResultIntent().getStringExtra("Label"));
    }

    @Test
    public void geocodeErrorsToast() {
        locate(HERE_LAT, HERE_LNG);
        MapPickActivity pick = (MapPickActivity) Host.open(
                new Intent(RuntimeEnvironment.getApplication(), MapPickActivity.class));
        // Pairs of search result code and expected toast resource. A null result with each code
        // must toast the matching message.
        int[][] codes = {{27, R.string.error_network}, {32, R.string.error_key}, {1, R.string.error_other}};
        for (int[] c : codes) {
            pick.onRegeocodeSearched(null, c[0]); // as the search SDK answers
            assertEquals(pick.getString(c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    // --- the device

    private static void locate(double lat, double lng) {
        // A fresh GPS fix stamped with the current wall and elapsed times. Idling delivers it to
        // the registered listeners.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        idle();
    }

    private static void install(String pkg, String scheme) {
        // Registers an activity in pkg that handles ACTION_VIEW in the default category for the
        // given data scheme, so intents with that scheme now resolve.
        ComponentName c = new ComponentName(pkg, pkg + ".NaviActivity");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    private static void setAddresses(MapPickActivity pick) {
        Address a = address("中信广场", "天河北", "广东省广州市天河区体育西路中信广场", 23.1420, 113.3235);
        a.setPremises("中信广场");
        Address b = address("天河城", "石牌", "天河路208号", 23.1322, 113.3266);
        // The Geocoder is reached through the activity's geocodeSearch field. Every later reverse
        // geocode returns these two addresses, in this order.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(pick, "geocodeSearch"), "geocoder");
        shadowOf(geocoder).setFromLocation(Arrays.asList(a, b));
    }

    private static Address address(String feature, String area, String line, double lat, double lng) {
        // Both addresses share the province, city, district and road, and differ in sub-locality,
        // feature name, address line and position.
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("广东省");
        a.setLocality("广州市");
        a.setSubAdminArea("天河区");
        a.setThoroughfare("体育西路");
        a.setSubLocality(area);
        a.setFeatureName(feature);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    private static MapView mapView(Activity a) {
        // The map view is the first child of content_container.
        return (MapView) ((ViewGroup) a.findViewById(R.id.content_container)).getChildAt(0);
    }

    private static void assertCamera(double lat, double lng, float zoom, Activity a) {
        // Idles first so queued camera moves apply; coordinates must match within 1e-9 and the
        // zoom exactly.
        idle();
        AMap map = mapView(a).getMap();
        LatLng t = map.getCameraPosition().target;
        assertEquals(lat, t.latitude, 1e-9);
        assertEquals(lng, t.longitude, 1e-9);
        assertEquals(zoom, map.getCameraPosition().zoom, 0f);
    }

    /** A person's tap on the my-location marker (kept by the activity or by its helper). */
    private static void tap(Activity a, String helper) {
        // A null helper means the activity holds the marker itself. The down and up events at the
        // marker's x and y make the map view treat it as a tap, and idling runs the camera move
        // that follows.
        Object owner = helper == null ? a : ReflectionHelpers.getField(a, helper);
        Marker m = ReflectionHelpers.getField(owner, "locationMarker");
        int x = ReflectionHelpers.getField(m, "x"), y = ReflectionHelpers.getField(m, "y");
        long t = SystemClock.uptimeMillis();
        mapView(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static List<String> titles(ListView list) {
        List<String> r = new ArrayList<>();
        // populateItems lays out the rows so their child views can be read; one title is returned
        // per laid-out row.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            r.add(((TextView) list.getChildAt(i).findViewById(R.id.location_title)).getText().toString());
        return r;
    }

    private static List<Boolean> ticks(ListView list) {
        List<Boolean> r = new ArrayList<>();
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            r.add(list.getChildAt(i).findViewById(R.id.location_select).getVisibility() == View.VISIBLE);
        return r;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
