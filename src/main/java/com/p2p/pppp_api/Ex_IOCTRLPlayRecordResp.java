/*
 * Decodes a playback reply: the command code from 4 bytes at the offset and the result code from
 * the next 4, otherwise falling back to cmd -1 and result 0.
 */
package com.p2p.pppp_api;

import com.velvalia.wifly.ByteUtil;

public class Ex_IOCTRLPlayRecordResp
{
	public static final int LEN_HEAD=12;
	/**
	 * -1 is the value reset() restores when no reply could be decoded.
	 */
	int cmd=-1;		//4
	int result=0;	//4
	
	public Ex_IOCTRLPlayRecordResp(){
		
	}
	
	public Ex_IOCTRLPlayRecordResp(byte[] data, int offset)
	{
		setData(data,offset);
	}
	
	private void reset()
	{
		cmd      = -1;
		result   = 0;
	}
	
	public int getCmd()
	{
		return cmd;
	}

	public int getResult()
	{
		return result;
	}
		
	public void setData(byte[] data, int offset)
	{
		// A null buffer or fewer than 12 bytes from offset resets to cmd -1, result 0.
		if(data != null && data.length - offset >= LEN_HEAD)
		{
			cmd = ByteUtil.bytesToInt(data, offset);
			result = ByteUtil.bytesToInt(data, offset + 4);
		} 
		else
		{
			reset();
		}
	}
}
