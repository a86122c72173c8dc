/*
 * Queue of byte packets, oldest first. addData appends a copy of the first size bytes, removeHead
 * takes the oldest packet or returns null when the queue is empty, and clear empties it. Every
 * method is synchronized on the instance.
 */
package com.velvalia.wifly;

import java.util.LinkedList;

public
class PacketQueue {
	int size = 0;
	int count = 0;  
	int frameType = 0;
	LinkedList queue = new LinkedList();
	
	public synchronized void addData(int frameType, byte[] data, int size)
	{
		// The limit is checked before a packet is added, so the total can pass 128 KiB by one
		// packet. After that, new packets are dropped until removals bring the total back under
		// the limit.
		if (this.size <= 128 * 1024)
		{
			this.frameType = frameType;
			this.size += size;
			count++;

			byte[] p = new byte[size];
			System.arraycopy(data, 0, p, 0, size);
			queue.addLast(p);
		}
	}
	
	public synchronized boolean isEmpty()
	{
		return queue.isEmpty();
	}
	
	public synchronized byte[] removeHead()
	{
		byte[] p;
		if(queue.isEmpty())
		{
			p = null;
		}
		else
		{
			p = (byte[])queue.removeFirst();
		    size -= p.length;
		    count--;
		}

		return p;
	}
	
	public synchronized void clear()
	{
		if(!queue.isEmpty())
		{
			queue.clear();
		}
	    size = 0;
	    count = 0;
	}
}
