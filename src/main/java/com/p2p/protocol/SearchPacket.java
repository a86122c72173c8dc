package com.p2p.protocol;

import com.velvalia.wifly.ByteUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Builds a 24-byte search request for recordings between two times: camera index at bytes 0 to 3,
 * event code at 4, channel at 5, start time at 8 and end time at 16, both in GMT. It also prints
 * the requested range to standard output.
 */
public class SearchPacket {
    public static byte[] build(int cameraIdx, long from, long to, byte eventCode, byte channel) {
        Calendar df = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        Calendar dt = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        df.setTimeInMillis(from);
        dt.setTimeInMillis(to);
        
        System.out.println("search camIndex=" + cameraIdx + " from " + df.get(Calendar.YEAR) + "/" + (df.get(Calendar.MONTH) + 1) + "/" + df.get(Calendar.DAY_OF_MONTH)
                + " " + df.get(Calendar.HOUR_OF_DAY) + ":" + df.get(Calendar.MINUTE) + ":" + df.get(Calendar.SECOND));
        System.out.println("       to   " + dt.get(Calendar.YEAR) + "/" + (dt.get(Calendar.MONTH) + 1) + "/" + dt.get(Calendar.DAY_OF_MONTH)
                + " " + dt.get(Calendar.HOUR_OF_DAY) + ":" + dt.get(Calendar.MINUTE) + ":" + dt.get(Calendar.SECOND));
        
        // Bytes 6 and 7 are never written and stay zero from allocation.
        byte[] cmd = new byte[24];
        System.arraycopy(ByteUtil.intToBytes(cameraIdx), 0, cmd, 0, 4);
        cmd[4] = eventCode;
        cmd[5] = channel;
        // Seconds are passed as 0, so both bounds are cut to the minute; 10:15:42 is sent as
        // 10:15:00.
        System.arraycopy(DateTime.encode(df.get(Calendar.YEAR), df.get(Calendar.MONTH) + 1,
                        df.get(Calendar.DAY_OF_MONTH), df.get(Calendar.DAY_OF_WEEK), df.get(Calendar.HOUR_OF_DAY),
                        df.get(Calendar.MINUTE), 0), 0, cmd, 8, 8);
        System.arraycopy(DateTime.encode(dt.get(Calendar.YEAR), dt.get(Calendar.MONTH) + 1, dt.get(Calendar.DAY_OF_MONTH),
                        dt.get(Calendar.DAY_OF_WEEK), dt.get(Calendar.HOUR_OF_DAY), dt.get(Calendar.MINUTE), 0), 0, cmd, 16, 8);
        return cmd;
    }
}
