/*
 * Holds shared Universal Image Loader settings as interface constants: two DisplayImageOptions
 * sets and the loader singleton. Both sets show loadingimage while loading and noimage for an
 * empty URI or a failure. They cache in memory and on disk, scale exactly, decode to RGB_565 and
 * apply EXIF orientation. The second set adds rounded corners.
 */
package com.selnotix.driver.utils;

import android.graphics.Bitmap;

import com.selnotix.driver.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public interface ImageDownloader
{
    /**
     * FadeInBitmapDisplayer(300) fades each loaded image in over 300 ms.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadingimage)
            .showImageForEmptyUri(R.drawable.noimage).showImageOnFail(R.drawable.noimage).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).cacheOnDisc(true).build();

    /**
     * displayer is set twice here, and the builder keeps the later value, so these images get
     * 8-pixel rounded corners and no fade-in.
     */
    public static DisplayImageOptions roundedImageoptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadingimage)
            .showImageForEmptyUri(R.drawable.noimage).showImageOnFail(R.drawable.noimage).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).cacheOnDisc(true)
            .cacheInMemory(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(8)).build();

    /**
     * The singleton must be given a configuration through init before it can display images.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

}
