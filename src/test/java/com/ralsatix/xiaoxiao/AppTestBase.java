package com.ralsatix.xiaoxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.ralsatix.xiaoxiao.view.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as its users do, against the stand-in server of stubs/server, and drives
 * its screens: waiting lets the network answer and the paused main looper run what it posted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final String[][] STATICS = {
            {"com.ralsatix.xiaoxiao.view.BaseFragment", "instance"},
            {"com.ralsatix.xiaoxiao.view.HomeFragment", "instance"},
            {"com.ralsatix.xiaoxiao.utils.DingWeiUtils", "instance"},
    };
    private static final OkHttpClient HTTP = new OkHttpClient();

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetStatics() throws Exception {
        for (String[] s : STATICS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            settle();
            controller.pause().stop().destroy();
        }
    }

    /** The stand-in server's url, as App reads it. */
    protected static String server() {
        return System.getProperty("xiaoxiao.server");
    }

    /** Starts the app; when phone is given, that user is logged in first as the app stores it. */
    protected MainActivity start(String phone) throws Exception {
        if (phone != null) {
            String json = login(phone);
            RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                    .putInt("isLogin", 1).putString("loginJson", json).commit();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(2100);
        return activity;
    }

    /** Logs a phone in over HTTP (code from the server's SMS stand-in) and returns the answer. */
    protected static String login(String phone) throws Exception {
        http("api/auth/send?phone=" + phone, null);
        String code = http("stub/code?phone=" + phone, null);
        return http("api/login", new FormBody.Builder().add("username", phone).add("code", code).build());
    }

    /** Logs a phone in over HTTP: {id, token}. */
    protected static String[] user(String phone) throws Exception {
        com.google.gson.JsonObject d = com.google.gson.JsonParser.parseString(login(phone)).getAsJsonObject()
                .getAsJsonObject("data");
        return new String[]{d.get("id").getAsString(), d.get("token").getAsString()};
    }

    protected static String http(String path, FormBody body) throws Exception {
        Request.Builder b = new Request.Builder().url(server() + path);
        if (body != null) {
            b.post(body);
        }
        return HTTP.newCall(b.build()).execute().body().string();
    }

    /** Runs the main looper for ms of its clock, letting real time pass for the network too. */
    protected void idle(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Waits (up to 15 s of real time) until the condition holds. */
    protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Boolean ok;
            try {
                ok = condition.call();
            } catch (RuntimeException e) {
                ok = false;
            }
            if (Boolean.TRUE.equals(ok)) {
                shadowOf(getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The screen on top of the activity's stack. */
    protected Fragment top() {
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T waitTop(final Class<T> type) throws Exception {
        waitUntil(type.getSimpleName() + " on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = top();
                return type.isInstance(f) && f.getView() != null;
            }
        });
        return (T) top();
    }

    /** A view of the top screen (searching its visible children too). */
    @SuppressWarnings("unchecked")
    protected <V extends View> V find(int id) {
        View v = shown(top().getView(), id);
        assertNotNull("view " + id, v);
        return (V) v;
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = shown(((ViewGroup) v).getChildAt(i), id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    protected void click(int id) {
        find(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    protected void waitToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until a view of the top screen is shown, and returns it. */
    protected <V extends View> V waitShown(final int id) throws Exception {
        waitUntil("view " + id + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top() != null && top().getView() != null && shown(top().getView(), id) != null;
            }
        });
        return find(id);
    }

    /** Lets the screen's pending answers arrive (300 ms of real time) before the user goes on. */
    protected void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A one-pixel PNG, for the pictures the tests put on the device. */
    protected static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Starts the app logged in as phone; Home's five tabs exist once the category tree is in. */
    protected HomeFragment homeTabs(String phone) throws Exception {
        start(phone);
        final HomeFragment home = waitTop(HomeFragment.class);
        waitUntil("five tabs", () -> home.getChildFragmentManager().getFragments().size() == 5);
        return home;
    }

    /** Starts the app for phone, opens the Me tab and taps one of its views. */
    protected void meRow(String phone, int id) throws Exception {
        homeTabs(phone);
        click(R.id.home_rl_mine);
        click(id);
    }

    /** Puts the files in the device's folder, ticks them in the picker the app started and hands its result back. */
    protected void pick(String folder, String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), PNG);
        }
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.picture_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (Arrays.asList(names).contains(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.picture_ok).performClick();
        ShadowActivity p = shadowOf(picker);
        shadowOf(activity).receiveResult(intent, p.getResultCode(), p.getResultIntent());
    }

    /** Lays a list out, so that its rows exist while the main looper is paused. */
    protected static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }
}
