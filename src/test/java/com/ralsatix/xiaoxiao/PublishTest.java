/*
 * Drives the publish screen opened from the home tab and checks the server's copy of each new
 * article. publishScreen logs in and opens FabuFargment. The tests then pick a tag, images or a
 * video through dialogs and the file picker and tap next. They expect a success toast and a return
 * to HomeFragment. newest reads the user's latest article back from the server, so the body, tag,
 * images, type and location can be compared with what was entered.
 */
package com.ralsatix.xiaoxiao;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralsatix.xiaoxiao.customview.ChooseListDialog;
import com.ralsatix.xiaoxiao.view.FabuFargment;
import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.NoTabListFargment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing from the home tab's iv_fabu, with images or a video. */
public class PublishTest extends AppTestBase {

    /** Starts the app as phone and opens the publish screen from the home tab. */
    private void publishScreen(String phone) throws Exception {
        start(phone);
        waitTop(HomeFragment.class);
        // HomeFragment can be on top before its tab content holds iv_fabu, so the test waits for
        // the view itself.
        waitUntil("home tab", () -> top().getView().findViewById(R.id.iv_fabu) != null);
        click(R.id.iv_fabu);
        waitTop(FabuFargment.class);
    }

    /** The user's newest article as the server lists it. */
    private static JsonObject newest(String phone) throws Exception {
        // The server's list is filtered by the user's id, and row 0 is taken as the newest
        // article.
        return rows(http("api/discuss/index?keyword[user_id]=" + user(phone)[0], null)).get(0).getAsJsonObject();
    }

    @Test
    public void textAndImagesUnderAChosenTagAreUploadedAndListed() throws Exception {
        // Location permission and a simulated GPS fix let the publish screen attach a position;
        // the longitude is checked later to within 1e-6.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(31.24);
        l.setLongitude(121.49);
        // Both the time and the elapsed realtime are set so the simulated Location carries current
        // timestamps.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        publishScreen("13830000101");

        click(R.id.rl_biaoqian);
        // Another dialog could be the latest one, so the test waits until it is a ChooseListDialog
        // that is showing.
        waitUntil("tag list", () -> ShadowDialog.getLatestDialog() instanceof ChooseListDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog tags = ShadowDialog.getLatestDialog();
        RecyclerView tagList = tags.findViewById(R.id.rv);
        waitUntil("tags laid out", () -> tagList.getChildCount() > 0);
        // Only laid-out children are scanned, so the 兼职 tag must be among the rows on screen.
        for (int i = 0; i < tagList.getChildCount(); i++) {
            if (text(tagList.getChildAt(i), R.id.tv).equals("兼职")) {
                tagList.getChildAt(i).performClick();
            }
        }
        assertEquals("兼职", text(top().getView(), R.id.tv_biaoqian));

        type(R.id.et_neirong, "j25 images");
        RecyclerView grid = find(R.id.recycler);
        // The empty grid holds only the add cell; picking two pictures gives two image cells plus
        // the add cell, 3 in all.
        waitUntil("add cell", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        pick(Environment.DIRECTORY_PICTURES, "p1.png", "p2.png");
        waitUntil("two picked and the add cell", () -> grid.getChildCount() == 3);
        click(R.id.tv_next);
        waitToast("发布成功");
        waitTop(HomeFragment.class);

        JsonObject a = newest("13830000101");
        assertEquals("j25 images", a.get("body").getAsString());
        // Choosing 兼职 is expected to store parent_id 1.
        assertEquals(1, a.get("parent_id").getAsInt());
        assertEquals(2, a.getAsJsonArray("images").size());
        assertEquals(121.49, a.get("longitude").getAsDouble(), 1e-6);

        // ll2 on the home tab opens the list under this tag, which must now contain the new
        // article.
        click(R.id.ll2);
        waitTop(NoTabListFargment.class);
        RecyclerView list = find(R.id.rv);
        waitUntil("listed under 兼职", () -> position(list, "j25 images") >= 0);
    }

    @Test
    public void oneVideoIsUploadedAndPosted() throws Exception {
        publishScreen("13830000102");
        click(R.id.ll_shipin);
        click(R.id.iv_add);
        pick(Environment.DIRECTORY_MOVIES, "v1.mp4");
        // The player becomes visible once the picked video is loaded into the screen.
        waitUntil("player shown", () -> top().getView().findViewById(R.id.detail_player).getVisibility() == View.VISIBLE);
        click(R.id.tv_next);
        waitToast("发布成功");
        waitTop(HomeFragment.class);
        JsonObject a = newest("13830000102");
        // A video article is expected to have type 3, with the uploaded video's path ending in the
        // picked file name.
        assertEquals(3, a.get("type").getAsInt());
        assertTrue(a.getAsJsonArray("images").get(0).getAsJsonObject().get("path").getAsString().endsWith("v1.mp4"));
    }

    @Test
    public void nothingToPublishIsRefused() throws Exception {
        publishScreen("13830000103");
        click(R.id.tv_next);
        waitToast("请添加内容");
        // After the refusal, settle lets any request finish, and the server must list no article
        // for this user.
        settle();
        assertEquals(0, rows(http("api/discuss/index?keyword[user_id]=" + user("13830000103")[0], null)).size());
    }
}
