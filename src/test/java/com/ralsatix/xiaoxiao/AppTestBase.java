package com.ralsatix.xiaoxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.ralsatix.xiaoxiao.utils.MaterialItem;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.ShouYeFargment;
import com.sun.net.httpserver.HttpServer;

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
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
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

    /** Starts the app and lets its splash pass; when phone is given, that user is logged in first as the app stores it. */
    protected MainActivity start(String phone) throws Exception {
        launch(phone);
        idle(2100);
        return activity;
    }

    /** Starts the app on its splash. */
    protected void launch(String phone) throws Exception {
        if (phone != null) {
            String json = login(phone);
            RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                    .putInt("isLogin", 1).putString("loginJson", json).commit();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Points the app at a server of this machine that answers every request with body; stop it when done. */
    protected static HttpServer answering(String body) throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", x -> {
            byte[] b = body.getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        other.start();
        Host.BASE_URL = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        return other;
    }

    /** Logs a phone in over HTTP (code from the server's SMS stand-in) and returns the answer. */
    protected static String login(String phone) throws Exception {
        http("api/auth/send?phone=" + phone, null);
        String code = http("stub/code?phone=" + phone, null);
        return http("api/login", new FormBody.Builder().add("username", phone).add("code", code).build());
    }

    /** Posts a form as the user of token: name/value pairs. */
    protected static String api(String path, String token, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder().add("token", token);
        for (int i = 0; i < kv.length; i += 2) {
            b.add(kv[i], kv[i + 1]);
        }
        return http(path, b.build());
    }

    /** Posts an article over HTTP as the user of token, with more name/value pairs: its id. */
    protected static String article(String token, String body, String... kv) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList(kv));
        all.add("body");
        all.add(body);
        return json(api("api/user/discuss/save", token, all.toArray(new String[0]))).getAsJsonObject("data").get("id").getAsString();
    }

    protected static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /** The rows of a paged answer. */
    protected static JsonArray rows(String json) {
        return json(json).getAsJsonObject("data").getAsJsonArray("data");
    }

    /** A user as the server's api/users answers it. */
    protected static JsonObject serverUser(String id) throws Exception {
        return json(http("api/users/" + id, null)).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Logs a phone in over HTTP: {id, token}. */
    protected static String[] user(String phone) throws Exception {
        JsonObject d = json(login(phone)).getAsJsonObject("data");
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

    /** A shown view of the top screen, or null. */
    protected View view(int id) {
        return top() == null || top().getView() == null ? null : shown(top().getView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** A fragment anywhere in the activity's tree. */
    protected <T extends Fragment> T frag(Class<T> type) {
        return frag(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T frag(List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T t = frag(f.getChildFragmentManager().getFragments(), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    protected <T extends Fragment> T waitFrag(final Class<T> type) throws Exception {
        waitUntil(type.getSimpleName(), () -> frag(type) != null && frag(type).getView() != null);
        return frag(type);
    }

    /** A list of the top screen, laid out. */
    protected RecyclerView list(int id) {
        return laidOut(find(id));
    }

    /** The items of a list of the top screen, or -1 before it has an adapter. */
    protected int count(int id) {
        RecyclerView.Adapter a = list(id).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    protected View row(int id, int pos) {
        return list(id).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The data a quick adapter's list holds, in order (none before it has an adapter). */
    protected static List<?> data(RecyclerView rv) throws Exception {
        if (rv.getAdapter() == null) {
            return new ArrayList<>();
        }
        Field f = BaseQuickAdapter.class.getDeclaredField("rows");
        f.setAccessible(true);
        return (List<?>) f.get(rv.getAdapter());
    }

    /** The article bodies a list holds, in order. */
    protected static List<String> bodies(RecyclerView rv) throws Exception {
        List<String> out = new ArrayList<>();
        for (Object item : data(rv)) {
            out.add(((MaterialItem) item).getBean().getBody());
        }
        return out;
    }

    /** The adapter position of the article with this body in a list of articles, or -1. */
    protected static int position(RecyclerView rv, String body) throws Exception {
        int i = bodies(rv).indexOf(body);
        return i < 0 ? -1 : i + rv.getAdapter().getItemCount() - data(rv).size();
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

    /** Presses back once the screen just opened has sent its first request (it does so when it has entered), before the answer is handled. */
    protected void backWhileLoading() {
        new Handler(getMainLooper()).post(() -> activity.onBackPressed());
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

    /** The home feed's row of the article with this body, scrolled into view. */
    protected View feedRow(String body) throws Exception {
        RecyclerView rv = waitFrag(ShouYeFargment.class).getView().findViewById(R.id.rv);
        waitUntil("row " + body, () -> position(rv, body) >= 0);
        int pos = position(rv, body);
        rv.scrollToPosition(pos);
        waitUntil("row laid out", () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Starts the app as phone and answers the home feed's row of the article with this body. */
    protected View homeRow(String phone, String body) throws Exception {
        start(phone);
        waitTop(HomeFragment.class);
        return feedRow(body);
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
