/*
 * Converts an 8-byte timestamp record: the year as a 2-byte value read and written through
 * ByteUtil, then month, day, weekday, hour, minute and second at one byte each. The constructor
 * decodes a record, encode builds one, and toMillis interprets the fields in GMT.
 */
package com.p2p.protocol;

import com.velvalia.wifly.ByteUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTime {
    public short	year;
    public byte		month;
    public byte		day;
    public byte		weekday;
    public byte		hour;
    public byte		minute;
    public byte		second;
  
    public DateTime(byte[] bytes) {
        year = ByteUtil.readShort(bytes, 0);
        month = bytes[2];
        day = bytes[3];
        weekday = bytes[4];
        hour = bytes[5];
        minute = bytes[6];
        second = bytes[7];
    }	
    
    public static byte[] encode(int yr, int mon, int day, int wday, int hr, int minu, int sec) {
        byte[] result = new byte[8];
        
        System.arraycopy(ByteUtil.shortToBytes((short)yr), 0, result, 0, 2);
        result[2] = (byte)mon;
        result[3] = (byte)day;
        result[4] = (byte)wday;
        result[5] = (byte)hr;
        result[6] = (byte)minu;
        result[7] = (byte)sec;
                
        return result;
    }
    
    public long toMillis() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
 
        //month is stored 1-based, Calendar expects 0-based
        calendar.set(year, month - 1, day, hour, minute, second);
        // Clears milliseconds, which Calendar.getInstance would otherwise carry over from the
        // current time.
        calendar.set(Calendar.MILLISECOND, 0);
        
        return calendar.getTimeInMillis();
    }
}
