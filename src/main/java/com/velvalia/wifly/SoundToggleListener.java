package com.velvalia.wifly;

import android.view.View;

import com.velvalia.btsl.R;

class SoundToggleListener implements View.OnClickListener {
  final ActivityLiveView liveView;
  SoundToggleListener(ActivityLiveView liveView) {
    this.liveView = liveView;
  }

  @Override
  public void onClick(View v) {
    // With no device the click is ignored, so soundOn and the icon stay matched to the audio state.
    if (liveView.device == null) return;
    // Flip first, then apply: soundOn true means the sound-on icon and startAudio.
    liveView.soundOn = !liveView.soundOn;
    if (liveView.soundOn == true) {
      liveView.soundButton.setBackgroundDrawable(liveView.getResources().getDrawable(R.drawable.btn_selor_sound_on));
      liveView.device.startAudio();
    }
    else {
      liveView.soundButton.setBackgroundDrawable(liveView.getResources().getDrawable(R.drawable.btn_selor_sound_off));
      liveView.device.stopAudio();
    }
  }
}
