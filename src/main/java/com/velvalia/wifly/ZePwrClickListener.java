/*
 * Asks zePwr for fresh power data with requestPowerData(0) on each click.
 */
package com.velvalia.wifly;

import android.view.View;

class ZePwrClickListener implements android.view.View.OnClickListener {

    final ActZePwr zePwr;
    ZePwrClickListener(ActZePwr zePwr) {
        this.zePwr = zePwr;
	}

	public void onClick(View view)
    {
        zePwr.requestPowerData(0);
    }
};
