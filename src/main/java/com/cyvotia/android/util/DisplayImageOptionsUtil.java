/*
 * Builds presets of the Universal Image Loader DisplayImageOptions. Each factory uses a single
 * drawable as the loading, empty-URI and failure placeholder, and turns memory caching off. The
 * presets differ in disk caching, scale type, bitmap format, load delay, resetting the view and
 * whether corners are rounded. Each call returns a new options object built from its own Builder.
 */
package com.cyvotia.android.util;

import android.graphics.Bitmap;

import com.cyvotia.android.R;

/**
 * 组装图片显示配置
 * 
 * 
 */
public class DisplayImageOptionsUtil {

	@SuppressWarnings("unused")
	private static final String TAG = "DisplayImageOptionsUtil";

	/**
	 * 创建自定义的图片显示配置
	 * 
	 * @param entire
	 * @param cornerRadiusPixels
	 * @param bizimghreid
	 * @param defaultimageid
	 * @return
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions createCroppedDisplayOptions(
			boolean entire, int cornerRadiusPixels, int bizimghreid,
			int defaultimageid) {
		// bizimghreid is passed to delayBeforeLoading as a delay in milliseconds, entire controls
		// resetViewBeforeLoading, and cornerRadiusPixels goes to RoundedBitmapDisplayer.
		return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()//
				.showImageOnLoading(defaultimageid)//
				.showImageForEmptyUri(defaultimageid)//
				.showImageOnFail(defaultimageid)//
				.cacheInMemory(false)//
				.cacheOnDisc(true).considerExifParams(true)//
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.considerExifParams(true)//
				.delayBeforeLoading(bizimghreid).resetViewBeforeLoading(entire)//
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadiusPixels)).build();
	}

	/**
	 * 创建简单的图片显示配置
	 * 
	 * @param entire
	 * @param imageResId
	 * @return
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions createSimpleDisplayOptions(boolean entire,
			int imageResId) {
		// Scale type, bitmap format, delay and displayer are left at the library defaults; only
		// the placeholders and disk caching are set.
		return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()//
				.showImageOnLoading(imageResId)//
				.showImageForEmptyUri(imageResId)//
				.showImageOnFail(imageResId)//
				.cacheInMemory(false)//
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * 创建默认头像的图片显示配置
	 * 
	 * @return
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions createDefaultDisplayOptions() {
		// A fixed avatar preset: head_bg as the placeholder, a 50 ms delay, and the view reset
		// before each load.
		return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()//
				.showImageOnLoading(R.mipmap.head_bg)//
				.showImageForEmptyUri(R.mipmap.head_bg)//
				.showImageOnFail(R.mipmap.head_bg)//
				.cacheInMemory(false)//
				.cacheOnDisc(true).considerExifParams(true)//
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.considerExifParams(true)//
				.delayBeforeLoading(50).resetViewBeforeLoading(true).build();

	}

	/**
	 * 创建圆角图片显示配置
	 * 
	 * @param headImgHreid
	 * @return
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions createRoundedDisplayOptions(
			int headImgHreid) {
		// Same as the avatar preset, but with a placeholder chosen by the caller and a fixed
		// 300-pixel corner radius.
		return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()//
				.showImageOnLoading(headImgHreid)//
				.showImageForEmptyUri(headImgHreid)//
				.showImageOnFail(headImgHreid)//
				.cacheInMemory(false)//
				.cacheOnDisc(true).considerExifParams(true)//
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.considerExifParams(true)//
				.delayBeforeLoading(50).resetViewBeforeLoading(true)//
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(300)).build();
	}

	/**
	 * 设置禁止缓存
	 * 
	 * @param bizimghreid
	 * @return
	 */

	public static com.nostra13.universalimageloader.core.DisplayImageOptions createNoCacheDisplayOptions(int bizimghreid) {
		// Both caches are off, so every display downloads and decodes the image again, and there
		// is no load delay.
		return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()//
				.showImageOnLoading(bizimghreid)//
				.showImageForEmptyUri(bizimghreid)//
				.showImageOnFail(bizimghreid)//
				.cacheInMemory(false)//
				.cacheOnDisc(false).considerExifParams(true)//
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.considerExifParams(true)//
				.delayBeforeLoading(0).resetViewBeforeLoading(true).build();
	}

}
