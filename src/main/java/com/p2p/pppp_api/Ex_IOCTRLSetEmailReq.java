/*
 * Collects email settings through setters that ignore null strings, then serializes them into a
 * zero-filled 264-byte request. The server name, port, SSL flag, user name, password and receiver
 * address each go to a fixed offset.
 */
package com.p2p.pppp_api;

import com.velvalia.wifly.ByteUtil;

import java.util.Arrays;

public class Ex_IOCTRLSetEmailReq 
{
	public static final int LEN_HEAD=264;
	
	String smtp_svr="";			//SMTP服务器  64
	int    smtp_port=25;		//SMTP端口    4
	byte   bSSL=0;				//1 SSL enable, 0 SSL disable 4
	String username="";			//邮箱用户名  80
	String password="";			//邮箱密码    32
	String receiver_email="";	//接收方1邮箱 80
	
	public byte[] getBytes(){
		byte[] buf=new byte[LEN_HEAD];
		Arrays.fill(buf, (byte) 0);
		
		// String.getBytes uses the platform default charset, so the field limits count encoded
		// bytes, not characters.
		byte[] buf_temp=smtp_svr.getBytes();
		// Each text copy leaves the last byte of its field zero; a 70-byte server name is cut to
		// 63 bytes and stays terminated in its 64-byte field.
		System.arraycopy(buf_temp, 0, buf, 0,buf_temp.length>63 ? 63:buf_temp.length);
		
		
		System.arraycopy(ByteUtil.intToBytes(smtp_port), 0, buf, 64, 4);
		
		// The flag fills one byte at 68; bytes 69-71 stay zero to complete its 4-byte slot.
		buf[68]=bSSL;
		
		buf_temp=username.getBytes();
		System.arraycopy(buf_temp, 0, buf, 72,buf_temp.length>79 ? 79:buf_temp.length);
		
		buf_temp=password.getBytes();
		System.arraycopy(buf_temp, 0, buf, 152,buf_temp.length>31 ? 31:buf_temp.length);
		
		buf_temp=receiver_email.getBytes();
		System.arraycopy(buf_temp, 0, buf, 184,buf_temp.length>79 ? 79:buf_temp.length);
		
		return buf;
	}
	
	public void setSmtpSvr(String smtp_svr,int smtp_port){
		if(smtp_svr!=null)
		this.smtp_svr=smtp_svr;
		this.smtp_port=smtp_port;
	}
	
	public void setReceiver(String receiver_email){
		if(receiver_email!=null)
			this.receiver_email=receiver_email;
	}
	
	public void setSSL(boolean isSSL){
		if(isSSL)
		this.bSSL=1;
		else
		this.bSSL=0;
	}
	
	public void setUserPwd(String username,String password){
		if(username!=null)
			this.username=username;
		if(password!=null)
			this.password=password;
	}
}
