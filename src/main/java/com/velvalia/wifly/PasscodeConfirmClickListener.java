package com.velvalia.wifly;

import android.view.View;

class PasscodeConfirmClickListener implements View.OnClickListener {
    final ActivityPasscodeLock activity;

    PasscodeConfirmClickListener(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideAndFinish();
    }
}
