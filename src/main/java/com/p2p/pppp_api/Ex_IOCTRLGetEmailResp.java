/*
 * Decodes the mail settings reply into strings, a port and an SSL flag; a null buffer or one
 * shorter than 264 bytes resets everything, leaving port 25 and empty strings.
 */
package com.p2p.pppp_api;

import com.velvalia.wifly.ByteUtil;

public class Ex_IOCTRLGetEmailResp
{
    public static final int LEN_HEAD        = 264; /** 头部数据长度 */
    
    String                      smtp_svr        = "";
    int                         smtp_port       = 25;
    byte                        bSSL            = 0;
    String                      username        = "";
    String                      password        = "";
    String                      receiver_email  = "";

    /**
     * Reads at most length bytes from begin and stops at the first zero byte; with begin 4 and a
     * zero at index 9 it returns the five bytes 4 to 8, and a zero at begin gives an empty string.
     */
    public static String bytesToString(byte[] bytes, int begin, int length)
    {
        int index = begin;
        for (index = begin; index < begin + length; index++)
        {
            if (bytes[index] == '\0')
            { // 遇到首个空字符，结束查找
                break;
            }
        }
        if (index == begin)
        {
            return "";
        }
        else
        {
            return new String(bytes, begin, index - begin);
        }
    }
    
    /***
     * 重置数据
     */
    private void reset()
    {
        smtp_svr        = "";
        smtp_port       = 25;
        bSSL            = 0;
        username        = "";
        password        = "";
        receiver_email  = "";
    }

    public String getEmailSvr()
    {
        return smtp_svr;
    }

    public int getEmailSvrPort()
    {
        return smtp_port;
    }

    public String getPassword()
    {
        return password;
    }

    public String getRecverMail()
    {
        return receiver_email;
    }

    public String getUsername()
    {
        return username;
    }

    public boolean isSSL()
    {
        return (bSSL != 0);
    }
    
    public void setData(byte[] data, int length)
    {
        if ((data == null) || (data.length < LEN_HEAD))
        {
            reset();
            return;
        }
        
        // Layout from the offset: 64 bytes server, 4 bytes port, 1 byte SSL flag plus 3 padding
        // bytes, 80 bytes user name, 32 bytes password and 80 bytes receiver, which adds up to the
        // 264 of LEN_HEAD.
        smtp_svr = bytesToString(data, length, 64);
        length += 64;
        // The port's byte order is decided by ByteUtil.bytesToInt.
        smtp_port = ByteUtil.bytesToInt(data, length);
        length += 4;
        bSSL = data[length];
        length += 1 + 3;
        username = bytesToString(data, length, 80);
        length += 80;
        password = bytesToString(data, length, 32);
        length += 32;
        receiver_email = bytesToString(data, length, 80);
        length += 80;
    }
}
