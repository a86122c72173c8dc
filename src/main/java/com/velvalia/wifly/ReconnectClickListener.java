/*
 * Click handler that asks the main activity to refresh its cameras; every click starts a new
 * refreshCameras call.
 */
package com.velvalia.wifly;

import android.view.View;

class ReconnectClickListener implements View.OnClickListener {
  final ActivityMain mainActivity;

  ReconnectClickListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    // No lock check is made here.
    mainActivity.refreshCameras();
  }
}
