/*
 * Loads a remote image into an ImageView with Glide, tied to the given activity; the second form
 * shows a drawable resource when loading fails.
 */
package com.dorvalin.mobileshop.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvalin.mobileshop.base.BaseActivity;

/**
 * Glide图片加载工具类
 */
public class ImageLoadUtils {

    public static void loadImg(BaseActivity activity, String imgUrl, ImageView iv){
        Glide.with(activity).load(imgUrl).into(iv);
    }

    public static void loadImg(BaseActivity activity, String imgUrl, ImageView iv, int defaultResId){
        Glide.with(activity).load(imgUrl).error(defaultResId).into(iv);
    }
}
