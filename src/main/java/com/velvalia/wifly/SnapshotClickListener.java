/*
 * Handles the snapshot button. While connectState is 2, the button acts as play/pause: it flips
 * the interactive flag, requests stream mode 2 or 1, and swaps its drawable. Otherwise, with
 * external storage mounted, it saves the live view's last frame under a SmartHome folder. It then
 * broadcasts ACTION_MEDIA_MOUNTED for that folder and shows a success or failure tip, and with no
 * mounted storage it shows tips_save1.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.velvalia.btsl.R;

import java.io.File;

class SnapshotClickListener implements android.view.View.OnClickListener {
	final ActivitySmartHome activity;

	SnapshotClickListener(ActivitySmartHome activitysmarthome) {
		activity = activitysmarthome;
	}

	@Override
	public void onClick(View view) {
		if (ActivityMain.connectState == 2) {
			activity.interactive = !activity.interactive;
			if (activity.interactive) {
				activity.currentCamera.sendStreamRequest(2);
				activity.snapshotButton
						.setBackgroundResource(R.drawable.btn_selor_playback_pause);
			} else {
				activity.currentCamera.sendStreamRequest(1);
				activity.snapshotButton
						.setBackgroundResource(R.drawable.btn_selor_playback_play);
			}
		} else if (ActivitySmartHome.isExternalStorageMounted()) {
			boolean saved;
			File file = new File((new StringBuilder(String.valueOf(Environment
					.getExternalStorageDirectory().getAbsolutePath())))
					.append("/SmartHome").toString());
			if (!file.exists()) {
				try {
					// A SecurityException abandons the click with no tip; other mkdir failures are
					// not checked here.
					file.mkdir();
				} catch (SecurityException securityexception) {
					return;
				}
			}
			String folder = file.getAbsoluteFile().toString();
			String path = (new StringBuilder(String.valueOf(folder))).append("/")
					.append(ActivitySmartHome.buildSnapshotFileName())
					.toString();
			Bitmap bitmap = null;
			if (activity.liveView != null) {
				bitmap = activity.liveView.getLastFrame();
			}
			// No live view or no frame counts the same as a failed save.
			if (bitmap != null) {
				saved = activity.saveBitmap(path, bitmap);
			} else {
				saved = false;
			}
			if (saved) {
				// The broadcast names the folder, not the saved file.
				Uri uri = Uri.parse((new StringBuilder("file://"))
						.append(folder).toString());
				activity.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, uri));
				DialogUtil
						.showMessage(activity, activity.getText(R.string.tips_snapshot1)
								.toString());
			} else {
				DialogUtil
						.showMessage(activity, activity.getText(R.string.tips_snapshot0)
								.toString());
			}
		} else {
			DialogUtil.showMessage(activity, activity.getText(R.string.tips_save1)
					.toString());
		}
	}
}
