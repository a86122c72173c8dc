package com.p2p.protocol;

public class LoginPacket {
    
    public static byte[] build(byte[] user, byte userType, byte language, byte[] password) {
 
        // 72-byte layout: user at 0 to 31, user type at 32, language at 33, password at 36 to 67;
        // unfilled bytes stay zero.
        byte[] data = new byte[72];
        
        //user and password take at most 31 bytes each, leaving room for a terminating zero
        System.arraycopy(user, 0, data, 0, user.length > 31 ? 31 : user.length);
        data[32] = userType;
        data[33] = language;
        // Longer passwords are cut to 31 bytes, keeping byte 67 zero.
        System.arraycopy(password, 0, data, 36, password.length <= 31 ? password.length : 31);
            
        return data;
    }
}
