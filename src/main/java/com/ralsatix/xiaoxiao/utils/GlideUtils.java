/*
 * Wraps Glide image loading with fixed placeholder, fallback and error images for each kind of
 * image. Each String-based loader replaces backslashes with forward slashes before loading. A null
 * URL goes through as null, which makes Glide show the fallback image.
 */
package com.ralsatix.xiaoxiao.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralsatix.xiaoxiao.R;

import org.checkerframework.checker.nullness.qual.Nullable;

public class GlideUtils {

    /**
     * The options and the CircleCrop transform are applied one after the other, so a loaded avatar
     * comes out circular while the default avatar image stands in for it.
     */
    public static void loadCircle(Context context, String url, ImageView imageView) {

        RequestOptions options = new RequestOptions()
                //图片加载出来前，显示的图片
                .placeholder(R.mipmap.morentouxiang)
                //url为空的时候,显示的图片
                .fallback(R.mipmap.morentouxiang)
                //图片加载失败后，显示的图片
                .error(R.mipmap.morentouxiang);

        Glide.with(context)
                .load(url == null ? null : url.replace("\\", "/"))
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * Loads a local resource id with no placeholder or error image.
     */
    public static void load(Context context, int id, ImageView imageView) {
        Glide.with(context)
                .load(id)
                .into(imageView);
    }

    /**
     * Uses the no-image picture for loading, null and failure alike.
     */
    public static void load(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.wutu)
                .fallback(R.mipmap.wutu)
                .error(R.mipmap.wutu);
        Glide.with(context)
                .load(url == null ? null : url.replace("\\", "/"))
                .apply(options)
                .into(imageView);
    }

    public static void loadbg(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.wdbg)
                .fallback(R.mipmap.wdbg)
                .error(R.mipmap.wdbg);
        Glide.with(context)
                .load(url == null ? null : url.replace("\\", "/"))
                .apply(options)
                .into(imageView);
    }

    /**
     * Has no placeholder, fallback or error image, so a failed or null load leaves the view
     * without an image.
     */
    public static void loadZhengfangxing(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url == null ? null : url.replace("\\", "/"))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide handle failure and success
                        // as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }
}
