package com.p2p.protocol;

public class LoginPacket {
    
    public static byte[] build(byte[] ssid, byte mode, byte encType, byte[] password) {
 
        // 72-byte layout: SSID at 0 to 31, mode at 32, encryption type at 33, password at 36 to 67;
        // unfilled bytes stay zero.
        byte[] data = new byte[72];
        
        //SSID and password take at most 31 bytes each, leaving room for a terminating zero
        System.arraycopy(ssid, 0, data, 0, ssid.length > 31 ? 31 : ssid.length);
        data[32] = mode;
        data[33] = encType;
        // Longer passwords are cut to 31 bytes, keeping byte 67 zero.
        System.arraycopy(password, 0, data, 36, password.length <= 31 ? password.length : 31);
            
        return data;
    }
}
