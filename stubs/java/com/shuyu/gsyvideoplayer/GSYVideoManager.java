// Stand-in for the video player's GSYVideoManager: keeps which player is playing and answers whether an activity shows a player full screen.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private StandardGSYVideoPlayer playing;
    private int playPosition = -1;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** The list position of the playing video, -1 when none is playing. */
    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlaying(StandardGSYVideoPlayer player) {
        this.playing = player;
    }

    public static boolean isFullState(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (StandardGSYVideoPlayer.FULL_SCREEN_TAG.equals(child.getTag())) {
                return true;
            }
        }
        return false;
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.playing != null) {
            manager.playing.stopped();
        }
        manager.playing = null;
        manager.playPosition = -1;
    }
}
