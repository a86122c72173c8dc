/*
 * Handles replies for ActZePwr but acts only on message code 8209, whose "data" bytes are read as
 * text listing devices. It rebuilds the item and raw-entry lists from that text, then calls
 * selectSpinnerItem to restore a selection.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ZePwrMessageHandler extends Handler {

	final ActZePwr zePwr;
	ZePwrMessageHandler(ActZePwr activity) {
		zePwr = activity;
	}


    public void handleMessage(Message msg)
    {
        byte[] data = null;
        Bundle bundle = msg.getData();
        if (bundle != null) {
            data = bundle.getByteArray("data");
        }

        System.out.println("====ActZePwr handler, msg.what="+msg.what);
        switch(msg.what) {
            case 8209:
                // Needs a non-null data array, and the bytes are decoded with the platform default
                // charset.
                String text = new String(data);
                Log.v("ZE_GET_POWER_METER", text.trim());
                // Devices are separated by "&&", a device's fields by "##"
                String[] devData = text.trim().split("&&");
                if(devData.length > 0) {
                    zePwr.items.clear();
                    zePwr.rawItems.clear();

                    for (int i = 0; i < devData.length; i++) {
                        String[] devInfo = devData[i].trim().split("##");
                        // Example: "A##5&&B&&C##7" adds A and C to items and "A##5" and "C##7" to
                        // rawItems, while B calls showPowerData("", "").
                        if (devInfo.length > 1) {
                            zePwr.items.add(devInfo[0]);
                            zePwr.rawItems.add(devData[i]);
                        } else {
                            zePwr.showPowerData("", "");
                        }
                    }

                    zePwr.selectSpinnerItem();
                }
                break;
        }
    }
};
