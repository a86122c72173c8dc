/*
 * Packs a playback request into a zero-filled 24-byte buffer holding a command int, a parameter
 * int and a date-time struct built from a millisecond UTC value. getHex separately renders bytes
 * as space-separated hex text.
 */
package com.p2p.pppp_api;

import com.velvalia.wifly.ByteUtil;

import java.util.Arrays;
import java.util.Calendar;

public class Ex_IOCTRLPlayRecord
{
	public static final int LEN_HEAD=24;
	
	int camIndex=0;
	int playbackCmd=0;
	int playbackPara=0;
	byte[] stUTCTime=new byte[8];
	
	private static final String HEXES = "0123456789ABCDEF";
	
	/***
	 * byte to hex string
	 * @param bytes
	 * @param maxlen	maximum number of bytes to convert
	 * @return
	 */
	static String getHex(byte[] bytes,int maxlen)
	{
		if (bytes != null) {
			final StringBuilder hex = new StringBuilder(2 * bytes.length);
			int len=0;
			for (byte b : bytes) {
				hex.append(HEXES.charAt((b & 0xF0) >> 4))
						.append(HEXES.charAt((b & 0x0F)))
						.append(" ");
				if(++len>=maxlen)
					break;
			}
			return hex.toString();
		}
		return null;
	}
	
	public static byte[] parseContent(int cmd,int para,long UTC){
		byte[] buf=null; 
		// Calendar.getInstance uses the default time zone, so the fields written are local time
		// for the given instant.
		Calendar now=Calendar.getInstance();
		now.setTimeInMillis(UTC);
		
		buf=new byte[LEN_HEAD];
		Arrays.fill(buf, (byte) 0);
		
		// Layout: cmd in bytes 0-3, para in 4-7, the 8-byte time struct in 12-19; bytes 8-11 and
		// 20-23 stay zero.
		System.arraycopy(ByteUtil.intToBytes(cmd), 0, buf, 0, 4);
		System.arraycopy(ByteUtil.intToBytes(para), 0, buf, 4, 4);

		// Calendar.MONTH counts from 0, so a March instant is written as month 3.
		byte[] sttime=Ex_DayTime_t.parseContent(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH), 
				now.get(Calendar.DAY_OF_WEEK), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
		System.arraycopy(sttime, 0, buf, 12, 8);
		return buf;
	}
}
