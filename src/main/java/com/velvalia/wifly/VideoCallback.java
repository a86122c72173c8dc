package com.velvalia.wifly;

import android.graphics.Bitmap;

/**
 * Receiver for snapshot bitmaps and frame notifications.
 */
public interface VideoCallback {

	public void onSnapshot(Bitmap bmp);

	public void onFrame(int type, Object context, int size, int numBlocks);

}
