/*
 * Checks how the app turns a device location or a picked city into the point stored on the
 * activity, and that the 同城 list uses it. Robolectric shadows supply a last known GPS fix and
 * record the app's permission requests; Events collects ShezhiDizhiEvent posts from the default
 * EventBus. The city list test walks the alphabetical list and its letter strip, opens the map
 * screen, picks a suggestion, then taps the map, and checks what home stores. The rest leave the
 * map before it has entered, or give it a city name it cannot find.
 */
package com.ralsatix.xiaoxiao;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralsatix.xiaoxiao.customview.LettersView;
import com.ralsatix.xiaoxiao.event.ShezhiDizhiEvent;
import com.ralsatix.xiaoxiao.view.BaseFragment;
import com.ralsatix.xiaoxiao.view.DizhiliebiaoFragment;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.NoTabListFargment;
import com.ralsatix.xiaoxiao.view.XuanDiZhiFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location to city, the city list, the map point and the 同城 list that uses it. */
public class LocationTest extends AppTestBase {
    /**
     * Both location permissions, granted together when a test needs the location readable.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Puts a last known location at (lat, lng) on the device. */
    private void deviceAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy, wall-clock time and elapsed-realtime stamp are the fields Android's Location
        // needs for a complete fix.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void lastKnownLocationShowsItsCityInTheTabBar() throws Exception {
        // Granted before start, so no permission request needs an answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        deviceAt(31.2401, 121.4902);
        start("13870000001");
        waitTop(HomeFragment.class);
        TextView dizhi = waitShown(R.id.tv_dizhi);
        waitUntil("city shown", () -> "上海".equals(dizhi.getText().toString()));
        // The stored point keeps the device's latitude, within 1e-6.
        assertEquals(31.2401, activity.getDizhiBean().getResult().getLocation().getLat(), 1e-6);
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onEvent(ShezhiDizhiEvent e) {
            got.add(e);
        }
    }

    @Test
    public void deniedLocationStoresNothing() throws Exception {
        // No grant here, so the app has to ask; the fix is on the device regardless, so only the
        // refusal keeps it out.
        deviceAt(31.2401, 121.4902);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            start("13870000002");
            waitTop(HomeFragment.class);
            waitShown(R.id.tv_dizhi);
            ShadowActivity sa = shadowOf(activity);
            waitUntil("permission asked", () -> sa.getLastRequestedPermission() != null);
            ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
            // Answers the app's own request with its code and permissions, both denied.
            activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            // Gives a late location result time to arrive before asserting that nothing was
            // stored.
            idle(1000);
            assertNull(activity.getDizhiBean());
            assertTrue(events.got.isEmpty());
            assertEquals("选择城市", text(R.id.tv_dizhi));
        } finally {
            // Unregistered even on failure, so the default bus does not keep this subscriber into
            // later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    /** Starts the app as phone and opens the city list from the home tab bar's city. */
    private ListView cityList(String phone) throws Exception {
        start(phone);
        waitTop(HomeFragment.class);
        waitShown(R.id.tv_dizhi);
        click(R.id.tv_dizhi);
        waitTop(DizhiliebiaoFragment.class);
        return waitShown(R.id.recycler_view);
    }

    @Test
    public void pickedCityAndPointFeedTheSameCityList() throws Exception {
        String token = user("13870000003")[1];
        article(token, "near-j16", "latitude", "31.2990", "longitude", "121.5030");
        article(token, "far-j16", "latitude", "39.9087", "longitude", "116.3975");
        ListView list = cityList("13870000004");
        waitUntil("cities", () -> list.getAdapter() != null);
        LettersView strip = find(R.id.mLettersView);
        // Nine letters in the strip, one per initial present in the list.
        assertEquals("BCGHNSTWX", String.join("", strip.getStrChars()));
        String prev = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String letter = ((DizhiliebiaoFragment.DizhiBean) list.getAdapter().getItem(i)).getLetter();
            // Letters must not decrease down the list; the empty start value sorts before any
            // letter.
            assertTrue(letter.compareTo(prev) >= 0);
            prev = letter;
        }
        // touch the strip at S: the list jumps to the first S city, 上海
        float y = (5 + 0.5f) / 9 * strip.getHeight();
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        idle(100);
        int first = list.getFirstVisiblePosition();
        assertEquals("上海", ((DizhiliebiaoFragment.DizhiBean) list.getAdapter().getItem(first)).getNAME());
        // Child 0 is the first visible row, i.e. 上海 after the jump.
        list.getChildAt(0).findViewById(R.id.tv_name).performClick();

        waitTop(XuanDiZhiFragment.class);
        BaiduMap map = ((MapView) waitShown(R.id.map)).getMap();
        // A target latitude above 31 shows the map has moved to the picked city.
        waitUntil("map on 上海", () -> map.getMapStatus().target != null && map.getMapStatus().target.latitude > 31);
        type(R.id.searchkey, "大学");
        RecyclerView sug = waitShown(R.id.rv_sousuo);
        waitUntil("suggestions", () -> sug.getChildCount() == 1);
        sug.getChildAt(0).performClick();
        // The one suggestion for "大学" places a marker at latitude 31.2989.
        assertEquals(31.2989, ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude, 1e-6);
        map.performMapClick(new LatLng(31.30, 121.50));
        // Still one overlay: the map tap moves the marker instead of adding a second.
        assertEquals(1, map.getOverlays().size());
        click(R.id.tv_next);
        waitTop(HomeFragment.class);
        assertEquals("上海", text(R.id.tv_dizhi));
        // The stored point is the tapped 31.30, not the suggestion's 31.2989.
        assertEquals(31.30, activity.getDizhiBean().getResult().getLocation().getLat(), 1e-9);

        waitShown(R.id.ll1);
        click(R.id.ll1);
        waitTop(NoTabListFargment.class);
        RecyclerView rv = waitShown(R.id.rv);
        // Before any filter the far article is listed; after tv_biaoqian3 only the near one
        // remains.
        waitUntil("推荐 list", () -> bodies(rv).contains("far-j16"));
        click(R.id.tv_biaoqian3);
        waitUntil("同城 list", () -> bodies(rv).contains("near-j16") && !bodies(rv).contains("far-j16"));
    }

    @Test
    public void mapLeftBeforeItHasEntered() throws Exception {
        ListView list = cityList("13870000006");
        waitUntil("city rows", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tv_name).performClick();
        // Back is pressed right after the tap, before the map screen has been waited for; home
        // must come back.
        activity.onBackPressed();
        waitTop(HomeFragment.class);
    }

    @Test
    public void unknownCityIsNotFound() throws Exception {
        start("13870000005");
        waitTop(HomeFragment.class);
        // The map screen is started directly with a name no search returns.
        BaseFragment.getInstance().start(XuanDiZhiFragment.newInstance("无此城"));
        waitToast("未找到结果");
    }
}
