/*
 * Runs one connection attempt for a WiflyDevice on its own thread and reads and writes the
 * device's fields directly. With no handle, it reports status 101 to the frame listeners, waits
 * time_out milliseconds and opens a handle. If the open fails, it reports 103 or 105 and ends.
 * With a handle, it reads the session mode and starts the IoCtrlReceiveThread once. connectThread
 * is cleared on every exit, so startLiveViewInvoke can launch another attempt afterwards.
 */
package com.velvalia.wifly;

import com.p2p.pppp_api.PPPP_APIs;
import com.p2p.pppp_api.st_WiFly_Session;

import java.util.Arrays;

class ConnectThread extends Thread 
{
	final WiflyDevice device;
	ConnectThread(WiflyDevice mDevice)
	{
		super();
		device = mDevice;
	}
	
	@Override
	public void run() 
	{
		super.run();
		System.out.println("----ThreadConnect going...");
		if(device.nPPPPHandle < 0)
		{
			device.connectState = 101;
			device.notifyFrameStatus(101, 0, 0);
			Arrays.fill(device.AESkey, (byte)0);
			
			// The readiness flags and key bytes from any earlier session are reset before a new
			// handle is opened.
			device.bPPPPReady = false;
			device.connecting = false;
			if(device.time_out > 0)
			{
				try {
					Thread.sleep(device.time_out);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			//Create a P2P Handle
			if (device.strContact.substring(0, 4).equalsIgnoreCase("UDYG"))
			{
				device.nPPPPHandle = PPPP_APIs.WiFly_ConnectByServer(device.strContact, (byte)1, 0, 
					"ECGAEIBIKBJMHNJNEIGFENENHLMNHDNJGFEPBMCMBDIGLGLNCGBGCCOEHPLDJMKHBDMJLKCGPMMMAJDCIENCIFBFNDPN");
			}
			else if (device.strContact.substring(0, 4).equalsIgnoreCase("BTSL"))
			{
				device.nPPPPHandle = PPPP_APIs.WiFly_ConnectByServer(device.strContact, (byte)1, 0, "EEGGFCBNKHJMGAJPELGLFJEGHBMDHNNEGDEJBKCKBEIKLKLBCKBMCIONHBKJJLKNBJMDLICEOIMHAHDBJLNBICAI");
			}
			else
			{
				device.nPPPPHandle = PPPP_APIs.WiFly_Connect(device.strContact,(byte)1, 0);
			}
			if(device.nPPPPHandle < 0)
			{
				// A handle of -4 or -8 gives status 103 and any other negative value gives 105;
				// listeners get the raw handle as arg1.
				if(device.nPPPPHandle == -4 || device.nPPPPHandle == -8)
				{
					device.connectState = 103;
				}
				else
				{
					device.connectState = 105;
				}
				device.notifyFrameStatus(device.connectState, device.nPPPPHandle, 0);
				System.out.println("===ThreadConnect exit.");
				device.connectThread = null;
				return;
			}
		}
		st_WiFly_Session sessionInfo = new st_WiFly_Session();
		int i2 = PPPP_APIs.WiFly_Check(device.nPPPPHandle, sessionInfo);
		if(i2 == 0)
		{
			device.mode = sessionInfo.getMode();
		}
		// Only one receive thread is created per device, and streaming is set before it starts.
		if(device.ioCtrlThread == null)
		{
			device.streaming = true;
			device.ioCtrlThread = new IoCtrlReceiveThread(device);
			device.ioCtrlThread.start();
		}
		System.out.println("===ThreadConnect exit.");
		device.connectThread = null;
	}

}
