/*
 * Turns device messages delivered to this Handler into live view UI updates. msg.what picks the
 * case, arg1, arg2 or obj carry numbers or the device, and a bundle may carry bytes under "data".
 * Codes 111 and 112 each store one pair of session values and then redraw both the resolution and
 * session labels from the combined fields, so either order of arrival leaves the labels current.
 * Error codes disable the controls and set the status text, and 106 also stops the device session.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.pppp_api.Ex_IOCTRLPlayRecordResp;
import com.velvalia.btsl.R;

/**
 * Message handler of the live view
 */
class LiveViewHandler extends Handler {
  final ActivityLiveView liveView;
  LiveViewHandler(ActivityLiveView liveView) {
    this.liveView = liveView;
  }

  @Override
  public void handleMessage(Message msg) {
    // A message without a bundle leaves result null; only the playback response case reads it.
    Bundle data = msg.getData();
    byte[] result = null;
    if (data != null)
      result = data.getByteArray("data");
    
    switch (msg.what) {
    case AUTH_AV_IO_Proto.IOCTRL_TYPE_RECORD_PLAYCONTROL_RESP:
      // playback control response
      if (ActivityMain.connectState != 1 && result != null && result.length >= 12) {
        // This point is reached only when connectState is not 1 and at least 12 bytes arrived;
        // missing or shorter payloads skip the whole case.
        Ex_IOCTRLPlayRecordResp resp = new Ex_IOCTRLPlayRecordResp(result, 0);
        if (resp.getCmd() == AUTH_AV_IO_Proto.IOCTRL_RECORD_PLAY_PAUSE) {
          String status = String.format("%s, %s", liveView.getText(R.string.playback_paused), liveView.playbackTimeText);
          liveView.statusView.setText(status);
        }
        else if (resp.getCmd() == AUTH_AV_IO_Proto.IOCTRL_RECORD_PLAY_RESUME) {
          String status = String.format("%s, %s", liveView.getText(R.string.playback_playing), liveView.playbackTimeText);
          liveView.statusView.setText(status);
        }
        else if (resp.getCmd() == AUTH_AV_IO_Proto.IOCTRL_RECORD_PLAY_START) {
          // A start response changes the status only when its result is negative; a successful
          // start leaves the text as it was.
          if (resp.getResult() < 0) {
            String status = String.format("%s, %s", liveView.getText(R.string.playback_fail), liveView.playbackTimeText);
            liveView.statusView.setText(status);
          }
        }
        else if (resp.getCmd() == AUTH_AV_IO_Proto.IOCTRL_RECORD_PLAY_END) {
          String status = String.format("%s, %s", liveView.getText(R.string.playback_play_end), liveView.playbackTimeText);
          liveView.statusView.setText(status);
          // Resetting to not playing means the next press of the snapshot button flips playing
          // back to true and sends request 2 again.
          liveView.playing = false;
          liveView.snapshotButton.setBackgroundResource(R.drawable.btn_selor_playback_play);
          Toast.makeText(liveView, liveView.getText(R.string.playback_play_end), Toast.LENGTH_SHORT).show();
        }
        System.out.println(" IOCTRL_TYPE_RECORD_PLAYCONTROL_RESP, cmd=" + resp.getCmd() + ", result=" + resp.getResult());
      }
      break;

    case 111:
      // arg1 and arg2 carry the frame channel and connect mode; the video size used below comes
      // from the fields that message 112 sets.
      liveView.frameChannel = msg.arg1;
      liveView.connectMode = msg.arg2;
      String svrType = "";
      
      // connectMode 0 is labelled P2P, 1 is labelled RLY, and any other value gets an empty
      // label.
      if (liveView.connectMode == 0)
        svrType = "P2P";
      else if (liveView.connectMode == 1)
        svrType = "RLY";
      
      // Shown only when both are non-zero. For example, videoWidth 1280 and videoHeight 720 gives
      // "1280X720".
      if (liveView.videoWidth != 0 && liveView.videoHeight != 0) {
        String resolution = String.format("%dX%d", liveView.videoWidth, liveView.videoHeight);
        if (liveView.resolutionView != null)
          liveView.resolutionView.setText(resolution);
      }
      
      // For example, "P2P, N=3, 15FPS" when frameChannel is 3 and fpsText is "15".
      String info = String.format("%s, N=%d, %sFPS", svrType, liveView.frameChannel, liveView.fpsText);
      if (liveView.sessionView != null)
        liveView.sessionView.setText(info);
      break;
      
    case 112:
      // Mirror of 111: here arg1 and arg2 are the video width and height, and the connect mode and
      // frame channel kept from the last 111 build the same labels.
      liveView.videoWidth = msg.arg1;
      liveView.videoHeight = msg.arg2;
      // svrType and info are declared in case 111; the whole switch is one scope, so this case
      // assigns them without declaring them again.
      svrType = "";
      
      if (liveView.connectMode == 0)
        svrType = "P2P";
      else if (liveView.connectMode == 1)
        svrType = "RLY";
      
      if (liveView.videoWidth != 0 && liveView.videoHeight != 0) {
        String resolution = String.format("%dX%d", liveView.videoWidth, liveView.videoHeight);
        if (liveView.resolutionView != null)
          liveView.resolutionView.setText(resolution);
      }
      
      info = String.format("%s, N=%d, %sFPS", svrType, liveView.frameChannel, liveView.fpsText);
      if (liveView.sessionView != null)
        liveView.sessionView.setText(info);
      break;
      
      
    case 107:
      if (liveView.statusView != null)
        liveView.statusView.setText(liveView.getText(R.string.info_connected));
      break;
      
    case 103:
      // Codes 103, 104 and 105 each disable the snapshot, sound, intercom and camera controls,
      // skipping any that is null, and differ only in the status text.
      if (liveView.snapshotButton != null)
        liveView.snapshotButton.setEnabled(false);
      if (liveView.soundButton != null)
        liveView.soundButton.setEnabled(false);
      if (liveView.intercomButton != null)
        liveView.intercomButton.setEnabled(false);
      if (liveView.cameraSpinner != null)
        liveView.cameraSpinner.setEnabled(false);

      if (liveView.statusView != null)
        liveView.statusView.setText(liveView.getText(R.string.info_connect_wrong_did));
      break;
      
    case 104:
      if (liveView.snapshotButton != null)
        liveView.snapshotButton.setEnabled(false);
      if (liveView.soundButton != null)
        liveView.soundButton.setEnabled(false);
      if (liveView.intercomButton != null)
        liveView.intercomButton.setEnabled(false);
      if (liveView.cameraSpinner != null)
        liveView.cameraSpinner.setEnabled(false);

      if (liveView.statusView != null)
        liveView.statusView.setText(liveView.getText(R.string.info_connect_wrong_pwd));
      break;
      
    case 105:
      if (liveView.snapshotButton != null)
        liveView.snapshotButton.setEnabled(false);
      if (liveView.soundButton != null)
        liveView.soundButton.setEnabled(false);
      if (liveView.intercomButton != null)
        liveView.intercomButton.setEnabled(false);
      if (liveView.cameraSpinner != null)
        liveView.cameraSpinner.setEnabled(false);

      if (liveView.statusView != null)
        liveView.statusView.setText(liveView.getText(R.string.info_connect_fail));
      break;
      
    case 106:
      // obj carries the device whose session closed; a null obj only updates the status text.
      WiflyDevice device = (WiflyDevice) msg.obj;
      if (device != null)
        device.stopSession();
      
      if (liveView.statusView != null)
        liveView.statusView.setText(liveView.getText(R.string.info_session_closed));
      break;
      
    case 102:
      if (liveView.statusView != null)
        liveView.statusView.setText(liveView.getText(R.string.tips_no_network));
      break;

    case 113:
      // camera index changed
      if (liveView.device.camera != msg.arg2) {
        liveView.device.camera = msg.arg2;
        liveView.cameraSpinner.setSelection(msg.arg2);
      }
      break;
      
    case 5000:
      System.out.println("INFO_CODE_ANDROID_SCREEN_LOCK");
      // close view
      liveView.closeView();
      break;
    
    }
    
    // Every code, handled or not, reaches this call, since no case returns early.
    super.handleMessage(msg);
  }
}
