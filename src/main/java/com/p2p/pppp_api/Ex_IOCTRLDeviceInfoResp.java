/*
 * Decodes the device information reply: a 16-byte model name, a 16-byte vendor name, and four
 * 32-bit little-endian numbers for firmware version, API version, total capacity and free
 * capacity, 56 bytes in all. setData fills the fields from a buffer at a given offset. The getters
 * hand the fields back, turning the fixed name arrays into strings that end at the first zero
 * byte.
 */
package com.p2p.pppp_api;

public class Ex_IOCTRLDeviceInfoResp
{
    public static final int LEN_HEAD                = 56; /** 头部数据长度 */
            
    byte[]                  model                   = new byte[16]; /** 型号 */
    byte[]                  vendor                  = new byte[16]; /** 供应商 */
    int                     fw_version              = 0;            /** 固件版本号 */
    int                     api_version             = 0;            /** API版本号 */
    long                    total                   = 0;            /** 总容量 */
    long                    free                    = 0;            /** 剩余容量 */
    
    /**
     * Returns the text before the first zero byte, or the whole array if there is none; for {'A',
     * 'B', 0, 'C'} the result is "AB", and a leading zero gives an empty string.
     */
    public static String bytesToString(byte[] bytes)
    {
        int index = 0;
        for (index = 0; index < bytes.length; index++)
        {
            if (bytes[index] == '\0')
            { // 遇到首个空字符，结束查找
                break;
            }
        }
        if (index == 0)
        {
            return "";
        }
        else if (index == bytes.length)
        {
            return new String(bytes);
        }
        else
        {
            return new String(bytes, 0, index);
        }
    }

    /***
     * 重置数据
     */
	private void reset()
	{
        java.util.Arrays.fill(model, (byte)0);
        java.util.Arrays.fill(vendor, (byte)0);
        fw_version = 0;
        api_version = 0;
        total = 0;
        free = 0;
    }

	public int getAPIVersion()
	{
		return api_version;
	}
    
    public int getFWVersion()
    {
        return fw_version;
    }
    
    public long getFree()
    {
        return free;
    }
    
    public String getModel()
    {
        return bytesToString(model);
    }
    
    public long getTotal()
    {
        return total;
    }
    
    public String getVendor()
    {
        return bytesToString(vendor);
    }
    
	public void setData(byte[] data, int length)
	{
		// Only the total buffer length is checked against 56; the offset in length is not counted,
		// so the 56 bytes read from that offset must fit inside data.
		if ((data == null) || (data.length < LEN_HEAD))
		{
			reset();
			return;
		}
		System.arraycopy(data, length, model, 0, 16);
		// length serves as a running cursor: after the two names it points at the first of the
		// four numbers.
		length += 16;
		System.arraycopy(data, length, vendor, 0, 16);
		length += 16;
		// Each number is assembled least significant byte first, so bytes 0x10, 0x27, 0x00, 0x00
		// give 10000.
		fw_version = ((data[length + 0] & 0xff) | ((data[length + 1] & 0xff) << 8) | ((data[length + 2] & 0xff) << 16) | ((data[length + 3] & 0xff) << 24));
		api_version = ((data[length + 4] & 0xff) | ((data[length + 5] & 0xff) << 8) | ((data[length + 6] & 0xff) << 16) | ((data[length + 7] & 0xff) << 24));
		total = ((data[length + 8] & 0xff) | ((data[length + 9] & 0xff) << 8) | ((data[length + 10] & 0xff) << 16) | ((data[length + 11] & 0xff) << 24));
		free = ((data[length + 12] & 0xff) | ((data[length + 13] & 0xff) << 8) | ((data[length + 14] & 0xff) << 16) | ((data[length + 15] & 0xff) << 24));
	}
}
