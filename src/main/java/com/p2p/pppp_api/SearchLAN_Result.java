/*
 * Wraps a raw device id buffer and returns it as text up to the first zero byte, or "" when null
 * or empty.
 */
package com.p2p.pppp_api;

public class SearchLAN_Result 
{
	byte[] dev_id=null;
	
	public SearchLAN_Result(){
	}
	
	public SearchLAN_Result(byte[] dev_id){
		this.dev_id=dev_id;
	}
	
	private String bytesToString(byte[] array)
	{
		int i=0;
		
	    for(i=0; i<array.length; i++)
	    	if(array[i]==0) break;
	   
		return (i==0)?"":(new String(array,0,i));
	}	
	public String getDevId(){
		if(dev_id==null) 
			return "";
		else
			return bytesToString(dev_id);
	}
}
