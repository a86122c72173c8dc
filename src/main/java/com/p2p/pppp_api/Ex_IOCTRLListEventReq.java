/*
 * Builds the 24-byte request that searches recorded events for a camera between two instants.
 * parseContent prints both bounds to standard output first. It then turns each epoch-millisecond
 * time into calendar fields in the default time zone and writes them as eight-byte Ex_DayTime_t
 * records.
 */
package com.p2p.pppp_api;

import com.velvalia.wifly.ByteUtil;

import java.util.Calendar;

public class Ex_IOCTRLListEventReq                                       
{                                                                                                                                    
    public static final int LEN_HEAD = 24; /** 头部数据的长度 */
             
	int						channel				= 0;
    byte                    eventType 			= 0;                /** 事件类型 */
    byte                    status              = 0;                /** 事件状态 */
    byte[]                  reserved 			= new byte[2];
    byte[]					startUTCTime		= new byte[8];		/** 开始时间（对应于 Ex_DayTime_t 结构） */
    byte[]					endUTCTime			= new byte[8];		/** 结束时间（对应于 Ex_DayTime_t 结构） */
 
	/**
	 * Layout: bytes 0 to 3 hold the camera index via ByteUtil.intToBytes, byte 4 the event type,
	 * byte 5 the status, bytes 6 and 7 stay zero, bytes 8 to 15 hold the start time and bytes 16
	 * to 23 the end time.
	 */
	public static byte[] parseContent(int camIndex, long startTime, long endTime, byte eventType, byte status)
	{
		Calendar  startCalendar = Calendar.getInstance();
		Calendar  endCalendar   = Calendar.getInstance();
		startCalendar.setTimeInMillis(startTime);
		endCalendar.setTimeInMillis(endTime);
		// The log lines show the month one-based as well, matching what is written below.
		System.out.println("search camIndex="+camIndex+" from "+startCalendar.get(Calendar.YEAR)+"/"+(startCalendar.get(Calendar.MONTH)+1)+"/"
					+startCalendar.get(Calendar.DAY_OF_MONTH)+" "+startCalendar.get(Calendar.HOUR_OF_DAY)+":"+startCalendar.get(Calendar.MINUTE)+":"
					+startCalendar.get(Calendar.SECOND));
		System.out.println("       to   "+endCalendar.get(Calendar.YEAR)+"/"+(endCalendar.get(Calendar.MONTH)+1)+"/"
					+endCalendar.get(Calendar.DAY_OF_MONTH)+" "+endCalendar.get(Calendar.HOUR_OF_DAY)+":"+endCalendar.get(Calendar.MINUTE)+":"
					+endCalendar.get(Calendar.SECOND));
		
		byte[] content = new byte[LEN_HEAD];
		System.arraycopy(ByteUtil.intToBytes(camIndex), 0, content, 0, 4);
		content[4] = eventType;
		content[5] = status;
		// The month is written one-based by adding 1 to Calendar.MONTH, the weekday is Calendar's
		// 1 for Sunday to 7 for Saturday, and seconds are written as 0. So a start of 10:15:42 on
		// March 5 is sent as month 3, day 5, 10:15:00.
		System.arraycopy(Ex_DayTime_t.parseContent(startCalendar.get(Calendar.YEAR), 
								startCalendar.get(Calendar.MONTH)+1, startCalendar.get(Calendar.DAY_OF_MONTH), 
								startCalendar.get(Calendar.DAY_OF_WEEK), startCalendar.get(Calendar.HOUR_OF_DAY), 
								startCalendar.get(Calendar.MINUTE), 0), 0, content, 8, 8);
		System.arraycopy(Ex_DayTime_t.parseContent(endCalendar.get(Calendar.YEAR), 
								endCalendar.get(Calendar.MONTH)+1, endCalendar.get(Calendar.DAY_OF_MONTH), 
								endCalendar.get(Calendar.DAY_OF_WEEK), endCalendar.get(Calendar.HOUR_OF_DAY), 
								endCalendar.get(Calendar.MINUTE), 0), 0, content, 16, 8);
		return content;
	}
}
