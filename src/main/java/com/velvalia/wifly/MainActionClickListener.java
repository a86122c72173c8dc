package com.velvalia.wifly;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
  final ActivityMain mainActivity;

  MainActionClickListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    // No lock check is made here.
    mainActivity.refreshCameras();
  }
}
