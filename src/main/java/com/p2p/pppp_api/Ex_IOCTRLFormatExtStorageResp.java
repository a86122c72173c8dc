/*
 * Decodes the reply to a storage format request into a storage index and a result code, defaulting
 * to index 0 and RESULT_FAIL when the buffer is null or shorter than 8 bytes.
 */
package com.p2p.pppp_api;

public class Ex_IOCTRLFormatExtStorageResp
{
    public static final int LEN_HEAD        = 8; /** 头部数据长度 */
    
    public static final byte RESULT_SUCC         = 0; // 格式化成功
	public static final byte RESULT_NO_SDCARD    = 1; // 没有检测到SD卡	
	public static final byte RESULT_SDCARD_READ_ONLY=2; // SD卡只读
	public static final byte RESULT_HARDWARE_ERR = 3; // 内部硬件错误（如文件系统不支持等）
	public static final byte RESULT_FAIL         = 4; // 格式化失败
	public static final byte RESULT_NO_SUPPORT   = -1; // 不支持格式化SD卡
	
    short                   storage = 0; /** 存储设备序号 */
    byte                    result  = RESULT_FAIL;          /** 格式化结果 */
    
	public void setData(byte[] data, int length)
	{
		if ((data == null) || (data.length < LEN_HEAD))
		{
            storage = 0;
			result = RESULT_FAIL;
			return;
		}
        // The index is the unsigned byte at the offset, and the result is the byte right after it.
        storage = ((short)(data[length + 0] & 0xff));
		result = data[length + 1];
	}

    public int getResult()
    {
        // Masking makes the code unsigned, so RESULT_NO_SUPPORT, stored as -1, is returned as 255.
        return (result&0xFF);
    }
    
	public short getStorageIndex()
	{
		return storage;
	}
}
