/*
 * Runnable holding ActivityMain. run calls showNoDeviceLayout, which changes views, so it must
 * execute on the main thread.
 */
package com.velvalia.wifly;

/**
 * Shows the layout used when no device is present
 */
class ShowNoDeviceTask implements Runnable {
  final ActivityMain mainActivity;
  ShowNoDeviceTask(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void run() {
    // Only swaps the layout; it is a Runnable so the swap can be posted to run later.
    mainActivity.showNoDeviceLayout();
  }
}
