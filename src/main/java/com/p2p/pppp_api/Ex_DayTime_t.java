/*
 * Converts an eight-byte date-time record (a 2-byte year, then one byte each for month, day,
 * weekday, hour, minute and second) to and from its fields, and to epoch milliseconds.
 */
package com.p2p.pppp_api;

import com.velvalia.wifly.ByteUtil;

import java.util.Calendar;

public class Ex_DayTime_t
{
    public short        year;   /**< 年   */
    public byte         month;  /**< 月   */
    public byte         day;    /**< 日   */
    public byte         wday;   /**< 星期 */
    public byte         hour;   /**< 时   */
    public byte         minute; /**< 分   */
    public byte         second; /**< 秒   */
    
    public Ex_DayTime_t(byte[] data)
    {
        // The array must hold at least eight bytes; the year's byte order is whatever
        // ByteUtil.readShort uses.
        year   = ByteUtil.readShort(data, 0);
        month  = data[2];
        day    = data[3];
        wday   = data[4];
        hour   = data[5];
        minute = data[6];
        second = data[7];
    }
    
    public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second)
    {
        byte[] content = new byte[8];
        System.arraycopy(ByteUtil.shortToBytes((short)year), 0, content, 0, 2);
        content[2] = (byte)month;
        content[3] = (byte)day;
        content[4] = (byte)wday;
        content[5] = (byte)hour;
        content[6] = (byte)minute;
        content[7] = (byte)second;
        return content;
    }
    
    public long getTimeInMillis()
    {
        Calendar  curTime = Calendar.getInstance();  
        // The fields go to Calendar.set unchanged and are read in the default time zone; wday
        // plays no part in the result.
        curTime.set(year, month, day, hour, minute, second);
        return curTime.getTimeInMillis();
    }
}
