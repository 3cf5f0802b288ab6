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
	public static com.d.a.b.c_2 createCroppedDisplayOptions(
			boolean entire, int cornerRadiusPixels, int bizimghreid,
			int defaultimageid) {
		return new com.d.a.b.c_2.a_2()//
				.b(defaultimageid)//
				.c(defaultimageid)//
				.d(defaultimageid)//
				.b(false)//
				.c(true).e(true)//
				.a(com.d.a.b.a.d_2.EXACTLY_STRETCHED)//
				.a(Bitmap.Config.RGB_565)//
				.e(true)//
				.e(bizimghreid).a(entire)//
				.a(new com.d.a.b.c.b_2(cornerRadiusPixels)).d();
	}

	/**
	 * 创建简单的图片显示配置
	 * 
	 * @param entire
	 * @param imageResId
	 * @return
	 */
	public static com.d.a.b.c_2 createSimpleDisplayOptions(boolean entire,
			int imageResId) {
		return new com.d.a.b.c_2.a_2()//
				.b(imageResId)//
				.c(imageResId)//
				.d(imageResId)//
				.b(false)//
				.d(true).e(true).d();
	}

	/**
	 * 创建默认头像的图片显示配置
	 * 
	 * @return
	 */
	public static com.d.a.b.c_2 createDefaultDisplayOptions() {
		return new com.d.a.b.c_2.a_2()//
				.b(R.mipmap.head_bg)//
				.c(R.mipmap.head_bg)//
				.d(R.mipmap.head_bg)//
				.b(false)//
				.c(true).e(true)//
				.a(com.d.a.b.a.d_2.EXACTLY_STRETCHED)//
				.a(Bitmap.Config.RGB_565)//
				.e(true)//
				.e(50).a(true).d();

	}

	/**
	 * 创建圆角图片显示配置
	 * 
	 * @param headImgHreid
	 * @return
	 */
	public static com.d.a.b.c_2 createRoundedDisplayOptions(
			int headImgHreid) {
		return new com.d.a.b.c_2.a_2()//
				.b(headImgHreid)//
				.c(headImgHreid)//
				.d(headImgHreid)//
				.b(false)//
				.c(true).e(true)//
				.a(com.d.a.b.a.d_2.EXACTLY_STRETCHED)//
				.a(Bitmap.Config.RGB_565)//
				.e(true)//
				.e(50).a(true)//
				.a(new com.d.a.b.c.b_2(300)).d();
	}

	/**
	 * 设置禁止缓存
	 * 
	 * @param bizimghreid
	 * @return
	 */

	public static com.d.a.b.c_2 createNoCacheDisplayOptions(int bizimghreid) {
		return new com.d.a.b.c_2.a_2()//
				.b(bizimghreid)//
				.c(bizimghreid)//
				.d(bizimghreid)//
				.b(false)//
				.c(false).e(true)//
				.a(com.d.a.b.a.d_2.EXACTLY_STRETCHED)//
				.a(Bitmap.Config.RGB_565)//
				.e(true)//
				.e(0).a(true).d();
	}

}
