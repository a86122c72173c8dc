/*
 * Reads a motion detection sensitivity from a reply and reports it as a level from 0 to 4.
 */
package com.p2p.pppp_api;

public class Ex_IOCTRLGetMotionDetectResp
{
    public static final int LEN_HEAD        = 8; /** 头部数据长度 */
    
    int                     sensitivity     = 0;            /** 移动灵敏度（0－100）*/

    /***
     * 重置数据
     */
    private void reset()
    {
        sensitivity = 0;
    }

    public int getSensitivity()
    {
        int sensitivity = this.sensitivity;
        // Out-of-range values count as 0. After that, 1 to 25 gives level 1, 26 to 50 level 2, 51
        // to 75 level 3 and 76 to 100 level 4, so a stored 30 returns 2.
        if (sensitivity < 0 || sensitivity > 100)
        {
            sensitivity = 0;
        }

        if (sensitivity == 0)
        {
            sensitivity = 0;
        }
        else if (sensitivity <= 25)
        {
            sensitivity = 1;
        }
        else if (sensitivity <= 50)
        {
            sensitivity = 2;
        }
        else if (sensitivity <= 75)
        {
            sensitivity = 3;
        }
        else
        {
            sensitivity = 4;
        }
        return sensitivity;
    }
    
    public void setData(byte[] data, int length)
    {
        if ((data == null) || (data.length < LEN_HEAD))
        {
            reset();
            return;
        }
        // The first four bytes after the offset are skipped; sensitivity is the little-endian
        // 32-bit value that follows.
        length += 4;
        sensitivity = ((data[length + 0] & 0xff) | ((data[length + 1] & 0xff) << 8) | ((data[length + 2] & 0xff) << 16) | ((data[length + 3] & 0xff) << 24));
    }
}
