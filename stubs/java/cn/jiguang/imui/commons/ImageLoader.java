// Stand-in for the chat UI library's ImageLoader: the app's way to load avatars and pictures into the message holders.
package cn.jiguang.imui.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadAvatarImage(ImageView avatarImageView, String url);

    void loadImage(ImageView imageView, String url);
}
