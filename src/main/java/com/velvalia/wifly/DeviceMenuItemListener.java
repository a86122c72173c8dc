/*
 * Routes a device menu choice to its action on the main screen. Edit and the event list launch
 * activities with the device index as the "P2PDev_index" extra. FLAG_ACTIVITY_CLEAR_TOP clears any
 * activities above an existing instance of the target instead of stacking another copy. Delete
 * builds a confirmation dialog whose buttons carry this listener and the index. Any other action
 * id does nothing.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.app.popup.OnActionSelectedListener;
import com.app.popup.QuickActionMenu;
import com.velvalia.btsl.R;

/**
 * Handles the quick action menu of a device: edit, delete or show its events
 */
class DeviceMenuItemListener implements OnActionSelectedListener {
  final ActivityMain mainActivity;
  DeviceMenuItemListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }
  

  @Override
  public void onActionSelected(QuickActionMenu source, int pos, int actionId) {
    // source.targetIndex indexes ActivityMain.devices; pos is not used. actionId 1 edits, 2
    // deletes after confirmation, 3 lists events.
    if (actionId == 1) {
      // Only logs the index; the index is passed on as the intent extra below.
      Log.v("onItemClick", "pos:" + source.targetIndex);
      Intent intent = new Intent(mainActivity, ActivitySetting.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      
      intent.putExtra("P2PDev_index", source.targetIndex);
      // Request code 1 marks a per-device edit; the settings button uses 0.
      mainActivity.startActivityForResult(intent, 1);
    }else if(actionId == 2){
    	int deviceIndex = source.targetIndex;
		// A negative index does nothing.
		if (deviceIndex >= 0) {
			WiflyDevice device = ActivityMain.devices.get(deviceIndex);
			StringBuffer alertMsgBuf = new StringBuffer();
			alertMsgBuf.append(mainActivity.getText(R.string.tips_del2));
			alertMsgBuf.append(" '");
			// device.name is the text the grid shows as the device name. For example, the
			// prompt reads: <tips_del2> 'Garage' ?
			alertMsgBuf.append(device.name);
			alertMsgBuf.append("' ?");
			
			// The index is captured now. The list must not change before the confirm runs, because
			// the delete uses this same index.
			new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getText(R.string.tips_del1))
					.setMessage(alertMsgBuf.toString())
					.setPositiveButton(mainActivity.getText(R.string.btn_yes), new DeleteConfirmListener(this, deviceIndex))
					.setNegativeButton(mainActivity.getText(R.string.btn_no), new DeleteCancelListener(this)).show();
		}
    	
    }else if(actionId == 3){
    	int deviceIndex = source.targetIndex;
		// A negative targetIndex opens nothing, as with delete.
		if (deviceIndex >= 0) {
			Intent intent = new Intent(mainActivity, ActivityEventList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("P2PDev_index", deviceIndex);
			// startActivity rather than startActivityForResult, so the main activity receives no
			// result when the event list closes.
			mainActivity.startActivity(intent);
		}
    	
    }
  }
}
