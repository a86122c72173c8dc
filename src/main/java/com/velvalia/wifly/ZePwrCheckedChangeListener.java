/*
 * On each toggle of the compound button, builds a 24-byte request from the spinner's selected name
 * and the new checked state, then sends it with device.sendRawIOCtrl under code 0x2111. Nothing is
 * sent while zePwr.items is empty.
 */
package com.velvalia.wifly;

import android.util.Log;
import android.widget.CompoundButton;

import org.apache.http.util.ByteArrayBuffer;

class ZePwrCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ActZePwr zePwr;
    ZePwrCheckedChangeListener(ActZePwr zePwr) {
        this.zePwr = zePwr;
	}

	public void onCheckedChanged(CompoundButton button,
			boolean isChecked)
    {
        if (!zePwr.items.isEmpty())
        {
            // 20-byte zero-padded device name followed by a 4-byte on/off flag
            ByteArrayBuffer jByteBuf = new ByteArrayBuffer(24);
            byte[] on_byte = new byte[4];
            on_byte[0] = 1;
            byte[] off_byte = new byte[4];
            off_byte[0] = 0;
            byte[] empty_byte = new byte[1];
            empty_byte[0] = 0;
            // getBytes uses the platform default charset, so the 20-byte limit counts encoded
            // bytes, not characters.
            jByteBuf.append(zePwr.spinner.getSelectedItem().toString().getBytes(), 0,
                    Math.min(zePwr.spinner.getSelectedItem().toString().getBytes().length, 20));
            Log.v("", "dev_list.getSelectedItem().toString() => " + zePwr.spinner.getSelectedItem().toString());
            // A name of 20 bytes or more is cut to its first 20 and gets no padding.
            for (int i = zePwr.spinner.getSelectedItem().toString().getBytes().length; i < 20; i++) {
                jByteBuf.append(empty_byte, 0, 1);
            }
            // Only the first flag byte differs between states: a 3-byte name gives 3 name bytes,
            // 17 zeros, then 01 00 00 00 when checked, 24 bytes in all.
            if (isChecked)
                jByteBuf.append(on_byte, 0, 4);
            else
                jByteBuf.append(off_byte, 0, 4);

            zePwr.device.sendRawIOCtrl( 0x2111, jByteBuf.toByteArray(), jByteBuf.toByteArray().length);
        }
    }
};
