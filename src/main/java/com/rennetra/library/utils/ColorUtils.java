/*
 * Builds a color filter whose matrix drops each input RGB channel, puts offsets taken from the
 * given color in their place, and keeps alpha.
 */
package com.rennetra.library.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {

	/**
	 * 获取颜色滤镜
	 * 
	 * @param color
	 *            其中包含颜色信息
	 * @return 以该颜色的RGB分量作为偏移量的颜色滤镜
	 */
	public static ColorFilter getColorFilter(int color) {

		// The blue offset is the raw low byte, e.g. blue bits 0xff give 255.
		float src[] = {
				  0, 0, 0, 0,(float)((color & 0x00ff0000) / 0xffff), 
				  0, 0, 0, 0, (float)((color & 0x0000ff00) / 0xff), 
				  0, 0, 0, 0, (float)((color & 0x000000ff)), 
				 0, 0, 0, 1, 0};

		return  new ColorMatrixColorFilter(src);

	}

	
}
