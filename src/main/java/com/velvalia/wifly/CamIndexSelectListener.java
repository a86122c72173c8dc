package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;

/**
 * Used when users select an item from the camera camIndex spinner
 */
class CamIndexSelectListener implements AdapterView.OnItemSelectedListener {
  final ActivityLiveView liveView;
  CamIndexSelectListener(ActivityLiveView liveView) {
    this.liveView = liveView;
  }
  
  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    
    System.out.println(" spinnerCamIndex.setOnItemSelectedListener, id=" + id);
    
    // Camera switching only happens when connectState is 1. cameraSelectReady works as a skip-once
    // flag: while it is false, a selection event only sets it true. Later selections call
    // switchCamera with the current soundOn flag.
    if (ActivityMain.connectState == 1) {
      if (liveView.cameraSelectReady == true) {
        liveView.device.switchCamera(position, liveView.soundOn);
      }
      
      if (liveView.cameraSelectReady == false)
        liveView.cameraSelectReady = true;
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView parent) {
    // Do nothing.
  }
}
