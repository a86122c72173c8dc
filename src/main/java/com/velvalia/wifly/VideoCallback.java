/*
 * Callback for a captured still Bitmap and for frame events that carry a code, a source and two
 * integer arguments.
 */
package com.velvalia.wifly;

import android.graphics.Bitmap;

public interface VideoCallback {

	public void onSnapshot(Bitmap bmp);

	public void onFrame(int code, Object source, int arg1, int arg2);

}
