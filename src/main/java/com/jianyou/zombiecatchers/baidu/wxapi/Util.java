/*
 * Encodes a Bitmap as PNG bytes.
 */
package com.jianyou.zombiecatchers.baidu.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	/** The bitmap as PNG bytes; the bitmap is recycled when needRecycle is set. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality of 100.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycled only after compress has copied its pixels out.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
