/*
 * Captures microphone audio at 8000 Hz, 16-bit mono, encodes each block with AdpcmCodec and sends
 * it on the device's stream channel. This continues until the device stops streaming or stopThread
 * clears bP2PTalk. Reads are 20 ms apart, and the recorder is stopped and released when the loop
 * ends.
 */
package com.velvalia.wifly;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.syrevio.util.AdpcmCodec;

class IntercomThread extends Thread
{
	final WiflyDevice device;
	volatile boolean bP2PTalk = false;
	int nMinRecordBufSize = 0;
	int nReadBytes = 0;
	int pcmBytesCount = 0;
	
	byte[] btPCM = new byte[640];//1 sample takes 2 bytes
	/**
	 * With pcmBytesCount still 0, this holds the encoder output of one full btPCM read: 640 PCM
	 * bytes give 160 bytes.
	 */
	byte[] btAdpcm = new byte[pcmBytesCount+160];
	byte typeAdpcm = 2;
			
		IntercomThread(WiflyDevice aDevice)
		{
			super();
			device = aDevice;
		}
		
		/**
		 * Capture keeps running for 800 ms before bP2PTalk is cleared; then the caller joins and
		 * blocks until run has released the recorder.
		 */
		public void stopThread()
		{
			try {
				Thread.sleep(800);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			bP2PTalk = false;
			try
			{
				if(isAlive())
				{
					try
					{
						join();
					}
					catch (InterruptedException iex)
					{
						iex.printStackTrace();
					}
				}
			}
			catch(NullPointerException e)
			{
				
			}
			System.out.println("===ThreadIntercom stopThread");
		}

		@Override
		public void run() 
		{
			AdpcmCodec.resetEncoder(0, 0);			
			nMinRecordBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, 
					AudioFormat.ENCODING_PCM_16BIT);
			AudioRecord recorder = null;
			if(device.streaming)
			{
				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, 
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
						nMinRecordBufSize);
				recorder.startRecording();
			}
			bP2PTalk = true;
			while(device.streaming && bP2PTalk)
			{
				nReadBytes = recorder.read(btPCM, 0, btPCM.length);
				if(nReadBytes > 0)
				{
					System.out.println(" recorder.read(..) nReadBytes="+nReadBytes);
				    //encode
					AdpcmCodec.encode(btPCM, nReadBytes, btAdpcm);
					// Sends a quarter of the bytes read, so a full 640-byte read yields 160 bytes,
					// and sendStreamData adds a 20-byte header to make 180.
					device.sendStreamData(device.nPPPPHandle, btAdpcm, nReadBytes >> 2, typeAdpcm);
				}
				if(!bP2PTalk) break;
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(recorder != null)
			{
				recorder.stop();
				recorder.release();
			}
			System.out.println("===ThreadIntercom exit.");
		}
}
