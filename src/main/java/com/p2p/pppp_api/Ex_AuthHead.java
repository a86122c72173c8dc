/*
 * Decodes an authentication header, keeping its type and payload size, and falls back to the
 * unknown type and size 0 when the buffer is null or under 16 bytes.
 */
package com.p2p.pppp_api;

public class Ex_AuthHead
{
    public static final int LEN_HEAD = 16; /** 认证数据的长度 */
    
    int AuthType = AUTH_AV_IO_Proto.AUTH_TYPE_UNKN; /** 认证类型 */
    int nAuthDataSize = 0; /** 认证数据大小 */
    
    /***
     * 重置数据
     */
    private void reset()
    {
        AuthType = AUTH_AV_IO_Proto.AUTH_TYPE_UNKN;
        nAuthDataSize = 0;
    }
    
    public int getAuthType()
    {
        return AuthType;
    }
    
    public int getDataSize()
    {
        return nAuthDataSize;
    }
    
    public void setData(byte[] data)
    {
        if ((data == null) || (data.length < LEN_HEAD))
        {
            reset();
            return;
        }
        // Both values are little-endian 16-bit: bytes {0x02, 0x00, 0x10, 0x00} give type 2, a
        // response, and size 16.
        AuthType = ((data[0] & 0xff) | ((data[1] & 0xff) << 8));
        nAuthDataSize = ((data[2] & 0xff) | ((data[3] & 0xff) << 8));
    }
}
