/*
 * Callback that receives a block of bytes tagged with an integer type and a context object.
 */
package com.velvalia.wifly;

public interface DataCallback {
	public void onData(int dataType, Object context, byte[] data);
}
