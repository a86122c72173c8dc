/*
 * Builds a playback request for one camera. The given time is split into GMT calendar fields and
 * passed to DateTime.encode, while the index and command go through ByteUtil.intToBytes.
 */
package com.p2p.protocol;

import com.velvalia.wifly.ByteUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class PlaybackPacket {
    	public static byte[] build(int cameraIdx, int cmd, long time) {
        Calendar dt = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        dt.setTimeInMillis(time);
 
        // 24-byte layout: camera index at 0 to 3, command at 4 to 7, bytes 8 to 11 zero, time at
        // 12 to 19, bytes 20 to 23 zero.
        byte[] data = new byte[24];
        Arrays.fill(data, (byte) 0);
        
        System.arraycopy(ByteUtil.intToBytes(cameraIdx), 0, data, 0, 4);
        System.arraycopy(ByteUtil.intToBytes(cmd), 0, data, 4, 4);
        
        // Calendar months start at 0, so 1 is added; a March time is stored as 3.
        System.arraycopy(DateTime.encode(dt.get(Calendar.YEAR), dt.get(Calendar.MONTH) + 1, dt.get(Calendar.DAY_OF_MONTH),
                        dt.get(Calendar.DAY_OF_WEEK), dt.get(Calendar.HOUR_OF_DAY), dt.get(Calendar.MINUTE),
                        dt.get(Calendar.SECOND)), 0, data, 12, 8);
            
        return data;
    }
}
