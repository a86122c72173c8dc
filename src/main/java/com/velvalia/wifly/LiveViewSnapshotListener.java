package com.velvalia.wifly;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.velvalia.btsl.R;

import java.io.File;

/**
 * Live view snapshot button click listener; in playback mode it toggles pause/play instead.
 */
class LiveViewSnapshotListener implements View.OnClickListener {
  final ActivityLiveView liveView;
  LiveViewSnapshotListener(ActivityLiveView liveView) {
    this.liveView = liveView;
  }
  
  
  @Override
  public void onClick(View v) {
    // When connectState is 2 this button only toggles playback and never takes a snapshot. playing
    // true means playing: stream request 2 is sent and the pause icon shown. Otherwise request 1
    // is sent and the play icon shown.
    if (ActivityMain.connectState == 2) {
      liveView.playing = !liveView.playing;
      if (liveView.playing == true) {
        liveView.device.sendStreamRequest(AUTH_AV_IO_Proto.IOCTRL_RECORD_PLAY_RESUME);
        liveView.snapshotButton.setBackgroundResource(R.drawable.btn_selor_playback_pause);
      }
      else {
        liveView.device.sendStreamRequest(AUTH_AV_IO_Proto.IOCTRL_RECORD_PLAY_PAUSE);
        liveView.snapshotButton.setBackgroundResource(R.drawable.btn_selor_playback_play);
      }
      return;
    }
    if (ActivityLiveView.isSdCardMounted()) {
      // save image file
      File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartHome");
      if (!rootDir.exists()) {
        try {
          // Only a SecurityException ends the click here, and it returns without showing any
          // message.
          rootDir.mkdir();
        }
        catch (SecurityException e) {
          // cannot write to SD card...
          return;
        }
      }
      
      String dirPath = rootDir.getAbsoluteFile().toString();
      String imagePath = dirPath + "/" + ActivityLiveView.timestampFileName();
      
      // If the live view is missing or has no frame yet, result stays false and the failure tip is
      // shown.
      Bitmap lastFrame = null;
      if (liveView.liveView != null)
        lastFrame = liveView.liveView.getLastFrame();
      
      boolean result = false;
      if (lastFrame != null)
        result = liveView.saveSnapshot(imagePath, lastFrame);
      
      if (result) {
        // The broadcast asks the media scanner to add the image file.
        Uri contentUri = Uri.parse("file://" + imagePath);
        liveView.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
        
        DialogUtil.showMessage(liveView, liveView.getText(R.string.tips_snapshot1).toString());
      }
      else {
        DialogUtil.showMessage(liveView, liveView.getText(R.string.tips_snapshot0).toString());
      }
      
    }
    else {
      // tips_save1 is shown when no SD card is mounted.
      DialogUtil.showMessage(liveView, liveView.getText(R.string.tips_save1).toString());
    }
  }
}
