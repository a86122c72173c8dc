/*
 * Decodes a video parameter reply of five one-byte values, and hands back quality, orientation and
 * environment clamped to their accepted ranges.
 */
package com.p2p.pppp_api;

public class Ex_IOCTRLGetVideoParameterResp
{
    public static final int LEN_HEAD        = 8; /** 头部数据长度 */
    
    short cam_index    = 0;
    short bit_field    = 0;
    short quality      = 0;
    short orientation  = 0;
    short environment  = 0;
    
    /***
     * 重置数据
     */
    private void reset()
    {
        cam_index    = 0;
        bit_field    = 0;
        quality      = 0;
        orientation  = 0;
        environment  = 0;
    }
    
    public int getEnvironment()
    {
        // A value outside 0 to 3 is replaced by 0 in the field itself, so later calls also see 0.
        if ( environment < 0 || environment > 3)
        {
            environment = 0;
        }
        return environment;
    }

    public int getOrientation()
    {
        if ( orientation < 0 || orientation > 3)
        {
            orientation = 0;
        }
        return orientation;
    }
    
    public int getQuality()
    {
        // Quality accepts 0 to 5; a stored 7, for example, is overwritten with 0 and returned as
        // 0.
        if (quality < 0 || quality > 5)
        {
            quality = 0;
        }
        return quality;
    }
    
	public void setData(byte[] data, int length)
	{
		if ((data == null) || (data.length < LEN_HEAD))
		{
			reset();
			return;
		}
		
		// Each byte is read unsigned, so the fields hold 0 to 255, and the getters' range checks
		// decide what is passed on.
		cam_index   = (short)(data[length + 0] & 0xFF);
		bit_field   = (short)(data[length + 1] & 0xFF);
        quality     = (short)(data[length + 2] & 0xFF);
        orientation = (short)(data[length + 3] & 0xFF);
        environment = (short)(data[length + 4] & 0xFF);
    }
}
