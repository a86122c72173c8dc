/*
 * Updates the main device grid from connection messages, shows event notifications and checks the
 * PIN typed in the passcode dialog. Connection codes go through setCameraStatus, which finds the
 * visible cell whose position tag maps to the message's device and recolours its status text. Code
 * 6000 reads the hidden passcode input and either resets the four PIN boxes or closes the dialog.
 */
package com.velvalia.wifly;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.protocol.DateTime;
import com.velvalia.btsl.R;

/**
 * Main handler. 
 */
class MainHandler extends Handler {
  final ActivityMain mainActivity;
  MainHandler(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }

  protected void setCameraStatus(WiflyDevice device, int connectState) {
    // walk through grid, finding the right camera by the position tag set in the grid adapter
    for (int i = 0; i < mainActivity.deviceGrid.getChildCount(); i++) {
      View layout = mainActivity.deviceGrid.getChildAt(i);
      final LinearLayout rowLayout = (LinearLayout) layout.findViewById(R.id.layout_cam1);
      int position = (Integer) rowLayout.getTag();
		if (position >= 0) {
			if (ActivityMain.devices.get(position) == device) {
				TextView statusView = (TextView) layout.findViewById(R.id.cam_status1);
				// For example, connectState 105 falls to the red branch and shows the
				// session-closed text.
				if (connectState >= 107) {
					statusView.setTextColor(Color.GREEN);
					statusView.setText(mainActivity.getText(R.string.info_connected));
				}
				else if (connectState == 101) {
					statusView.setTextColor(Color.WHITE);
					statusView.setText(mainActivity.getText(R.string.info_connecting));
				}
				else {
					statusView.setTextColor(Color.RED);
					if (connectState == 103)
						statusView.setText(mainActivity.getText(R.string.info_connect_wrong_did));
					else if (connectState == 104)
						statusView.setText(mainActivity.getText(R.string.info_connect_wrong_pwd));
					else
						statusView.setText(mainActivity.getText(R.string.info_session_closed));
				}
				break;
			}
		}
    }
  }
  
  @Override
  public void handleMessage(Message msg) {
    WiflyDevice device = (WiflyDevice) msg.obj;
    Bundle data = msg.getData();
    byte[] result = null;
    if (data != null) {
      result = data.getByteArray("data");
    }
    
    switch (msg.what) {
    case 105:
    case 101:
    case 107:
    case 103:
    case 104:
      // A wrong password (104) also stops the session before its status is shown; the other codes
      // only update the cell.
      if (msg.what == 104 && device != null)
        device.stopSession();
      
      setCameraStatus(device, msg.what);
      break;
      
    case 106:
      if (device != null) {
        device.stopSession();
        // A device already marked 104 keeps that state and label; otherwise its state becomes 106
        // and the cell shows the session-closed text.
        if (device.connectState == 104)
          return;
        device.connectState = msg.what;
      }
      setCameraStatus(device, msg.what);
      break;


    case AUTH_AV_IO_Proto.IOCTRL_TYPE_EVENT_NOTIFY:
      System.out.println(" ActivityMain, AUTH_AV_IO_Proto.IOCTRL_TYPE_EVENT_NOTIFY");
      if (result != null) {
        // Payload layout: the channel is in bytes 0 to 3, the type in 4 to 7 and an eight-byte
        // DateTime in 8 to 15, so result needs at least 16 bytes.
        int channel = ByteUtil.bytesToInt(result, 0);
        int type = ByteUtil.bytesToInt(result, 4);
        byte[] timerBytes = new byte[8];
        System.arraycopy(result, 8, timerBytes, 0, 8);
        DateTime time = new DateTime(timerBytes);
        
        long timestamp = time.toMillis();
        mainActivity.showEventNotification(device, channel, type, timestamp);
      }
      break;

    case 6000:
      // check the entered PIN against the stored passcode
      String text = mainActivity.passcodeHiddenInput.getText().toString();
      String passcode = ActivityMain.passcode;
      // An empty stored passcode never matches; otherwise everything after its first character
      // must equal the entered text.
      boolean matches = passcode.length() > 0 && passcode.substring(1).equals(text);
      if (!matches) {
        // On a mismatch the counter and the four digit boxes are cleared so entry restarts, and
        // the dialog stays open.
        mainActivity.inputLength = 0;
        for (int i=0; i<4; i++) {
          mainActivity.passwordText[i].setText("");
        }
        mainActivity.passcodeHiddenInput.setText("");
        
        DialogUtil.showMessage(mainActivity, mainActivity.getText(R.string.pin_lock_wrong_pin).toString());
        
        return;
      }
      
      if (mainActivity.passcodeHiddenInput != null) {
        InputMethodManager imm = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainActivity.passcodeHiddenInput.getWindowToken(), 0);
      }
      mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      
      mainActivity.passwordDialog.dismiss();
      mainActivity.showInitialScreen();
    }
  }
}
