/*
 * Holds one camera's P2P session state and the commands sent over it. ConnectThread opens the
 * handle. startAV, startAudio and startIntercom start worker threads that share the fields here,
 * and stopAV, closeSession and stopSession stop them. Every outgoing command goes through
 * sendIOCtrl or sendStreamData, which put the payload behind a 20-byte header and pass it to
 * encryptPacket. decryptPacket undoes the masking on packets handed to it, and listeners get
 * status codes, snapshots and data under their list locks.
 */
package com.velvalia.wifly;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.syrevio.util.AESCodec;
import com.p2p.protocol.ByteCommand;
import com.p2p.protocol.FourByteId;
import com.p2p.protocol.FrameHeader;
import com.p2p.protocol.PlaybackPacket;
import com.p2p.protocol.ShortHeader;
import com.p2p.pppp_api.PPPP_APIs;

import java.util.Arrays;
import java.util.LinkedList;

import org.apache.http.util.ByteArrayBuffer;

public class WiflyDevice 
{
	/**
	 * Static switch shared by all devices. While it is false, startLiveViewInvoke and startVideo
	 * do nothing, and startAudio, startIntercom and the SD record calls return -5000.
	 */
	public static boolean bEnabled = false;
	static int codecInitResult = -1;
	/**
	 * Because the flag is static, while one device holds its AudioTrack, startAudioPlayback on any
	 * device returns false until a deinitAudio call clears it.
	 */
	static boolean bPlayingAudioGlobal = false;
	long rowId = 0;
	
	String viewPassword = "";
	String savedUid = "";
	String strUser = "";
	public Bitmap snapshot = null;
	public String deviceType = "c";
	public String name = "";
	public String strInfo = "";
	String rfid = "";
	String strContact = "";
	
	public int camera = -1;
	long nPlayBackCurrPos = 0;
	
	/**
	 * Set by startAV to 1 for live view or 3 for playback; sendStreamRequest and stopAV test for
	 * 3.
	 */
	byte avChannel = 1;
	
	/**
	 * Starts at 100. ConnectThread sets 101 while opening a handle and 103 or 105 when the open
	 * fails.
	 */
	int connectState = 100;
	
	int mode = -1;
	
	/**
	 * Milliseconds ConnectThread sleeps before opening a handle; 0 or less skips the wait.
	 */
	int time_out = 0;
	
	int nCount = 0;
	
	boolean emailAlarmOn = false;
	
	boolean pushEventOn = false;
	boolean bFrameReady = false;
	
	boolean audioOn = true;
	
	/**
	 * Rolling masks. encryptPacket writes the current value into byte 8 of an outgoing ioctrl
	 * (nCCrypto) or audio (nCCrypt) packet and then replaces it. Each mask therefore depends on
	 * every packet encrypted before.
	 */
	byte nCCrypto = 2;
	byte nCCrypt = 3;
	
	/**
	 * Negative means no session, and most senders then return -5000 without writing.
	 */
	int nPPPPHandle = -1;
	byte[] AESkey = new byte[32];
	boolean bPPPPReady = false;
	boolean connecting = false;
	/**
	 * Volatile because IntercomThread polls it in its loop; closeSession clears it.
	 */
	volatile boolean streaming = false;
	
	AudioTrack audioTrack = null;
	
	private LinkedList<VideoCallback> frameListeners = new LinkedList<VideoCallback>(); 
	
	private LinkedList<DataCallback> dataListeners = new LinkedList<DataCallback>(); 
	
	ConnectThread connectThread = null;
	AvStartThread avStartThread = null; 
	AvReceiveThread  avReceiveThread = null;
	IoCtrlReceiveThread ioCtrlThread = null;
	AudioPlayThread audioThread = null;
	
	VideoPlayThread videoThread = null;
	private IntercomThread intercomThread = null;
	
	PacketQueue videoQueue = new PacketQueue();
	PacketQueue audioQueue = new PacketQueue();
	
	private boolean isBlank(String aString)
	{
		if(aString == null || aString.length() == 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Starts the P2P library and AESCodec, which must happen before any connection; only the
	 * WiFly_Initialize result is returned.
	 */
	public static int initNetwork()
	{
		int iResult = PPPP_APIs.WiFly_Initialize("EFGBFFBJKFJJGFJDEFHPFBEMHMNGHFNFGPFJBDCBAHJALILKDGADCKPCGNLJIJLJAKMPKDDIOLMDBJCKJNNAJK".getBytes());
		AESCodec.AES_Init();
		return iResult;
	}
	
	public static int deinitNetwork()
	{
		int s = PPPP_APIs.WiFly_DeInitialize();
		AESCodec.AES_Deinit();
		return s;
	}
	
	// Not synchronized: it joins the audio thread, whose last step takes this lock in deinitAudio.
	// Only the UI thread calls it.
	private void releaseThreads()
	{
		if (avStartThread != null)
		{
			avStartThread.stopThread();
			avStartThread = null;
		}
		if (ioCtrlThread != null)
		{
			ioCtrlThread.stopThread();
			ioCtrlThread = null;
		}
		if (avReceiveThread != null)
		{
			avReceiveThread.stopThread();
			avReceiveThread = null;
		}
		if (videoThread != null)
		{
			videoThread.stopPlaying();
			videoThread = null;
		}
		if (audioThread != null)
		{
			audioThread.stopPlaying();
			audioThread = null;
		}
		if (intercomThread != null)
		{
			intercomThread.stopThread();
			intercomThread = null;
		}
		try
		{
			// ConnectThread has no stop flag, so this waits for the whole open attempt, including
			// its time_out sleep. The thread nulls this field itself on exit, so the field can
			// turn null between the check and join.
			if (connectThread != null && connectThread.isAlive())
			{
				try
				{
					connectThread.join();
				}
				catch (InterruptedException iex)
				{
					iex.printStackTrace();
				}
			}
		}
		catch (NullPointerException e)
		{
		}
		connectThread = null;
	}

	/**
	 * send a request on the playback stream.
	 * @param cmd
	 * @return send result, -5000 if no playback session is ready.
	 */
	public int sendStreamRequest(int cmd)
	{
		int ret = -5000;
		// Only a session started through startAV with avType 2 has avChannel 3; in live view this
		// returns -5000 and sends nothing.
		if(nPPPPHandle < 0 || !bPPPPReady || avChannel != 3)
		{
			return ret;
		}
		byte[] btSnd = PlaybackPacket.build(camera, cmd, nPlayBackCurrPos);
		ret = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_RECORD_PLAYCONTROL_REQ, btSnd, btSnd.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
		return ret;
	}
	
	/**
	 * send a ioctrl packet to device server. Cautious usage.
	 * @param ioType should be equal or greater than zero.
	 * @param info data contents
	 * @param length number of bytes of info to send, should not be negative.
	 * @return send result
	 */
	public int sendRawIOCtrl(int ioType, byte[] info, int length)
	{
		if(nPPPPHandle < 0 || !bPPPPReady)
		{
			return -5000;
		}
		return sendIOCtrl(nPPPPHandle, ioType, info, length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
	}
	
	/**
	 * 
	 * @param query
	 * @param emailAlarm
	 * @param pushEvent
	 * @return send result.
	 * 1. query = true: sends a request of type 17, emailAlarm and pushEvent are ignored.<br>
	 * 2. query = false: sends emailAlarm with type 13 and then pushEvent with type 15.<br>
	 */
	public int sendControlCommand(boolean query, byte emailAlarm, byte pushEvent)
	{
		if(nPPPPHandle < 0 || !bPPPPReady)
		{
			return -5000;
		}
		int ret = -1;
		if(query)
		{
			// All three flags are cleared before the query goes out.
			emailAlarmOn = false;
			pushEventOn = false;
			bFrameReady = false;
			ret = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_GET_ON_OFF_VALUE_REQ, null, 0, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
		}
		else
		{
			// Each setting goes out as a 4-byte payload with the value in byte 0 and zeros after
			// it.
			byte[] btSnd = new byte[4];
			Arrays.fill(btSnd, (byte)0);
			btSnd[0] = emailAlarm;
			ret = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_EMAIL_ON_OFF_REQ, btSnd, btSnd.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
			try {
				Thread.sleep(4);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Arrays.fill(btSnd, (byte)0);
			btSnd[0] = pushEvent;
			// Keeps the lower of the two send results so a failure of either one shows; for
			// example, -1 and 24 give -1.
			ret = Math.min(ret, sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_EVENT_NOTIFY_ON_OFF_REQ, btSnd, btSnd.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL));
		}
		return ret;
	}
	
	/**
	 * copy the device id into the contact used for connecting.
	 */
	public void restoreUid()
	{
		strContact = savedUid;
	}
	
	/** held by startAV and stopAV, so that a start never reuses the threads of a stop under way */
	private final Object avLock = new Object();

	/**
	 * 
	 * @param avType 1: start live, 2: start playback from playbackTime, other values are ignored.
	 * @param camIndex camera index.
	 */
	public void startAV(int avType,int camIndex, long playbackTime)
	{
		synchronized (avLock)
		{
			System.out.println("P2PDev, startAV, camIndexFistStart=" + camIndex);
			// A start already under way wins, and a second call returns without touching camera or
			// channel.
			if(avStartThread != null) return;
			// avType 1 sets channel 1 and position 0, and avType 2 sets channel 3 and the given
			// time. Any other value returns without starting a thread.
			if(avType == 1)
			{
				this.camera = camIndex;
				avChannel = 1;
				nPlayBackCurrPos = 0;
			}
			else if(avType == 2)
			{
				this.camera = camIndex;
				avChannel = 3;
				nPlayBackCurrPos = playbackTime;
			}
			else
			{
				return;
			}
			avStartThread = new AvStartThread(this);
			avStartThread.start();
		}
	}
	
	/**
	 *  change the camera number of the running session.
	 * @param cameraNumber the new camera index.
	 * @param flag true to also stop and start the audio channel.
	 */
	public void switchCamera(int cameraNumber, boolean flag)
	{
		// Nothing is sent without a ready session or when cameraNumber is already the current
		// camera.
		if(nPPPPHandle >= 0 && bPPPPReady && this.camera != cameraNumber)
		{
			// The old camera is stopped first, video and then optionally audio, with 10 ms between
			// commands.
			if(this.camera>=0)
			{
				ByteCommand cmd = new ByteCommand(this.camera);
				byte[] btSnd = cmd.toBytes();
				sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_VIDEO_STOP, btSnd, btSnd.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(flag)
				{
					sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_AUDIO_STOP, btSnd, btSnd.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// A negative cameraNumber only stops the old camera: from camera 0, switchCamera(-1,
			// true) sends both stops and camera stays 0.
			if(cameraNumber >= 0)
			{
				this.camera = cameraNumber;
				ByteCommand cmd1 = new ByteCommand(cameraNumber);
				byte[] btSnd2 = cmd1.toBytes();
				sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_VIDEO_START, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
				if(flag)
				{
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_AUDIO_START, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
				}
			}
		}
	}
	
	/**
	 * add video listener.
	 * @param newCall the new listener or null.
	 */
	public void addFrameListener(VideoCallback newCall)
	{
		synchronized(frameListeners)
		{
			// Null and a listener already present, by equals, are ignored, so each listener is
			// called once per notify.
			if (newCall != null && !frameListeners.contains(newCall))
				frameListeners.addLast(newCall);
		}
	}
	
	public void addDataListener(DataCallback newCall)
	{
		synchronized(dataListeners)
		{
			if (newCall != null && !dataListeners.contains(newCall))
				dataListeners.addLast(newCall);
		}
	}
	
	public void removeFrameListener(VideoCallback oldCall)
	{
		synchronized(frameListeners)
		{
			if (oldCall != null && !frameListeners.isEmpty())
			{
				// Removal matches by identity and stops at the first match.
				for (int i = 0; i < frameListeners.size(); i++)
				{
					if (frameListeners.get(i) == oldCall)
					{
						frameListeners.remove(i);
						return;
					}
				}
			}
		}
	}
	
	public void removeDataListener(DataCallback oldCall)
	{
		synchronized(dataListeners)
		{
			if (oldCall != null && !dataListeners.isEmpty())
			{
				for (int i = 0; i < dataListeners.size(); i++)
				{
					if (dataListeners.get(i) == oldCall)
					{
						dataListeners.remove(i);
						return;
					}
				}
			}
		}
	}
	
	public boolean isPushEventOn()
	{
		return pushEventOn;
	}
	
	public boolean hasSession()
	{
		return nPPPPHandle >= 0;
	}
	
	/**
	 * The payload is the rfid parameter, not the field, decoded and reversed by hexToBytes,
	 * followed by the first two bytes of head and of key. A head or key shorter than 2 bytes makes
	 * append throw. The send goes through sendRawIOCtrl, so nothing is sent without a ready
	 * session; for example, "0A1B" gives 6 bytes.
	 */
	public void sendRemoteKey(String rfid, byte[] head, byte[] key)
	{
		ByteArrayBuffer malBuf = new ByteArrayBuffer(6);
		byte[] rfidBytes = hexToBytes(rfid);
		malBuf.append(rfidBytes, 0, rfidBytes.length);
		malBuf.append(head, 0, 2);
		malBuf.append(key, 0, 2);
		sendRawIOCtrl(0x1131, malBuf.toByteArray(), malBuf.toByteArray().length);
	}
	
	/**
	 * stop the stream of the current camera.
	 * @param flag true to stop the audio as well.
	 */
	public void sendStreamControl(boolean flag)
	{
		// Sends the same stops as the first half of switchCamera, but camera keeps its value, so
		// startVideo or startAudio can restart the same camera.
		if(nPPPPHandle >= 0 && bPPPPReady && this.camera >= 0)
		{
			ByteCommand cmd = new ByteCommand(this.camera);
			byte[] btSnd2 = cmd.toBytes();
			sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_VIDEO_STOP, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(flag)
			{
				sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_AUDIO_STOP, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Layout: a 4-byte size word holding 16 plus length, with byte 3 then replaced by mode; ioType
	 * little-endian in bytes 4-5; length little-endian in bytes 6-7 only when info is given;
	 * payload from byte 20. For length 4, the buffer is 24 bytes and the size word is 20.
	 */
	final int sendIOCtrl(int sid, int ioType, byte[] info, int length, int mode)
	{
		if(length < 0 || ioType < 0)
		{
			return -5000;
		}
		// Auth packets may go out before the session is ready and are never encrypted. Any other
		// mode needs bPPPPReady and otherwise gets -5001.
		if(mode == AUTH_AV_IO_Proto.SIO_TYPE_AUTH || this.bPPPPReady)
		{
			System.out.println("sendIOCtrl: nIODataSize=" + length + ", nStreamIOType=" + mode + ", nIOCtrlType=" + ioType);
			int nIOCtrlSize = 16;
			int nHeaderSize = 4;
			int nTotalSize = nHeaderSize+nIOCtrlSize+length;
			byte[] pbBuf = new byte[nTotalSize];
			Arrays.fill(pbBuf, (byte)0);
			//write tcp header
			int dScatterLength = nIOCtrlSize + length;
			System.arraycopy(ByteUtil.intToBytes(dScatterLength), 0, pbBuf, 0, 4);
			//write header
			pbBuf[3] = (byte) mode;
			pbBuf[4] = (byte) ioType;
			pbBuf[5] = (byte) (ioType >>> 8);
			if(info!= null)
			{
				pbBuf[6] = (byte) (length);
				pbBuf[7] = (byte) (length >>>8);
				// info must hold at least length bytes or arraycopy throws.
				System.arraycopy(info, 0, pbBuf, 20, length);
			}
			if(mode != AUTH_AV_IO_Proto.SIO_TYPE_AUTH)
			{
				encryptPacket(pbBuf, nTotalSize);
			}
			int i = PPPP_APIs.WiFly_Write(sid, (byte)2, pbBuf, nTotalSize);
			return i;
		}
		return -5001;
	}
	
	/**
	 * send stream bytes.
	 * @param lp
	 * @param length
	 * @param mode stream type written into the header.
	 * @return write result, -1 if stuff12 is null.
	 */
	final int sendStreamData(int lp, byte[] stuff12, int length, byte mode)
	{
		// Uses the same 20-byte framing as sendIOCtrl: byte 3 is fixed at 3, bytes 4-5 are 0 and
		// 5, byte 7 is the stream type, and bytes 12-15 hold the length as a word. The packet is
		// written on channel 0. A 160-byte block becomes 180 bytes with size word 176, and null
		// data writes nothing.
		int iResult = -1;
		int fileTagSize = 4;
		int nHeaderSize = 16;
		int nTotalSize = fileTagSize+nHeaderSize+length;
		byte[] pbBuf = new byte[nTotalSize];
		Arrays.fill(pbBuf, (byte)0);
		//write tcp header
		int dScatterLength = nHeaderSize + length;
		System.arraycopy(ByteUtil.intToBytes(dScatterLength), 0, pbBuf, 0, 4);
		pbBuf[3] = 3;
		if(stuff12 != null)
		{
			pbBuf[4] = 0;
			pbBuf[5] = 5;
			pbBuf[7] = mode;
			//write data length
			System.arraycopy(ByteUtil.intToBytes(length), 0, pbBuf, 12, 4);
			//write data bytes
			System.arraycopy(stuff12, 0, pbBuf, 20, length);

			encryptPacket(pbBuf, nTotalSize);
			iResult = PPPP_APIs.WiFly_Write(lp, (byte)0, pbBuf, nTotalSize);
		}
		return iResult;
	}
	
	void notifyDataListeners(int mode,byte[] bytes)
	{
		// Callbacks run on the calling thread while the list lock is held, so an add or remove
		// from another thread waits until every listener has returned.
		synchronized(dataListeners)
		{
			for (int i = 0; i < dataListeners.size(); i++)
			{
				dataListeners.get(i).onData(mode, this, bytes);
			}
		}
	}
	
	void notifyFrameListeners(Bitmap snap)
	{
		synchronized(frameListeners)
		{
			for (int i = 0; i < frameListeners.size(); i++)
			{
				frameListeners.get(i).onSnapshot(snap);
			}
		}
	}
	
	void notifyFrameStatus(int code, int arg1, int arg2)
	{		
			synchronized(frameListeners)
			{
				for (int i = 0; i < frameListeners.size(); i++)
				{
					frameListeners.get(i).onFrame(code, this, arg1, arg2);
				}
			}
	}

	/**
	 * Works in place on a packet that begins with its 16-byte header, with no 4-byte size word in
	 * front as the outgoing buffers have. Returns 0 when done and -1 for other types. Returns -2
	 * when the packet is under 16 bytes, when AES returns 0 or less, or when the header length
	 * disagrees with nPacketSize.
	 */
	int decryptPacket(int nType, byte[] packet, int nPacketSize)
	{
		switch(nType)
		{
		case AUTH_AV_IO_Proto.SIO_TYPE_VIDEO:
		case AUTH_AV_IO_Proto.SIO_TYPE_AUDIO:
			{
				if(nPacketSize < 16)
				{
					return -2;
				}
				byte[] partA = new byte[16];
				byte[] partB = new byte[32];
				System.arraycopy(packet, 0, partA, 0, 16);
				int nReturn = AESCodec.AES_Decrypt(128, partA, 16, AESkey, 16, partB);
				if(nReturn <= 0)
				{
					return -2;
				}
				// The plain header is copied back before the length check, so a -2 from that check
				// still leaves bytes 0-15 decrypted.
				System.arraycopy(partB, 0, packet, 0, 16);
				FrameHeader fh = new FrameHeader();
				fh.parse(partB, 0);
				final int nHead = 16;
				byte nMask = fh.getFrameType();
				// The header length counts only the body, so a 116-byte packet needs length 100.
				if(fh.getLength()+nHead != nPacketSize )
				{
					return -2;
				}
				for (int i = nHead; i < nPacketSize; i++) 
				{
					packet[i] = (byte) ((int)packet[i] ^ ((int)nMask&0xff));
				}
				break;
			}
		case AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL:
		{
			if(nPacketSize < 16)
			{
				return -2;
			}
			byte[] partA = new byte[16];
			byte[] partB = new byte[32];
			System.arraycopy(packet, 0, partA, 0, 16);
			int nReturn = AESCodec.AES_Decrypt(128, partA, 16, AESkey, 16, partB);
			if(nReturn <= 0)
			{
				return -2;
			}
			System.arraycopy(partB, 0, packet, 0, 16);
			ShortHeader sh = new ShortHeader();
			sh.parse(partB, 0);
			final int nHead = 16;
			byte nMask = sh.getFlag();
			if(sh.getCount()+nHead != nPacketSize )
			{
				return -2;
			}
			for (int i = nHead; i < nPacketSize; i++)
			{
				// Without &0xff the mask is sign-extended, but the byte cast keeps only the low 8
				// bits, so the result matches the video case.
				packet[i] = (byte) ((int)packet[i] ^ ((int)nMask));
			}
			break;
		}
		default:
			return -1;
		}
		return 0;
	}
	
	
	/**
	 * Buffers under 20 bytes, too short for the size word plus header, are left untouched. For
	 * audio and ioctrl types with a non-zero body length, the current rolling mask goes into byte
	 * 8 and the body from byte 20 is XORed with it. The next mask becomes byte 0 XOR that value.
	 * Bytes 4-19 are then AES-encrypted in place; if AESCodec returns 0 or less, the header stays
	 * plain.
	 */
	void encryptPacket(byte[] packet, int nPacketSize)
	{
		if(nPacketSize < 20)
		{
			return;
		}
		FourByteId aHeader = new FourByteId();
		aHeader.load(packet);
		switch(aHeader.getTopByte())
		{
		case AUTH_AV_IO_Proto.SIO_TYPE_AUDIO:
			{
				FrameHeader parser = new FrameHeader();
				parser.parse(packet, 4);
				if(parser.getLength() > 0)
				{
					final int nHead = 20;
					packet[8] = nCCrypt;
					// For example, with nCCrypt 3 and byte 0 equal to 0x14, byte 8 becomes 3 and
					// the next audio packet uses 0x17.
					nCCrypt = (byte) ((int)packet[0] ^ ((int)packet[8]&0xff));
					for (int i = nHead; i < parser.getLength()+nHead; i++) 
					{
						packet[i] = (byte) ((int)packet[i] ^ ((int)packet[8]&0xff));
					}
				}
				break;
			}
		case AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL:
			{
				ShortHeader sh = new ShortHeader();
				sh.parse(packet, 4);
				if(sh.getCount() > 0)
				{
					final int nHead = 20;
					packet[8] = nCCrypto;
					nCCrypto = (byte) ((int)packet[0] ^ ((int)packet[8]&0xff));
					for (int i = nHead; i < sh.getCount()+nHead; i++) 
					{
						packet[i] = (byte) ((int)packet[i] ^ ((int)packet[8]&0xff));
					}
				}
				break;
			}
		}

		byte[] mKee = new byte[32];
		byte[] mSrc = new byte[16];
		Arrays.fill(mKee, (byte)0);
		Arrays.fill(mSrc, (byte)0);
		System.arraycopy(packet, 4, mSrc, 0, 16);
		int mResult = AESCodec.AES_Encrypt(128, mSrc, 16, AESkey, 16, mKee);
		if(mResult > 0)
		{
			System.arraycopy(mKee, 0, packet, 4, 16);
		}
	}
	
	/**
	 * Creates and plays one AudioTrack in stream mode, sized at the platform minimum buffer.
	 * Returns false when the static flag shows audio already playing, or when getMinBufferSize or
	 * the constructor rejects the format.
	 */
	public synchronized boolean startAudioPlayback(int nSampleRate, int nChannel, int nDataBit)
	{
		boolean iResult = false;
		if(bPlayingAudioGlobal == false)
		{			
			int nChannelCount = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
			if(nChannel == 1)
			{
				nChannelCount = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			}
			else
			{
				nChannelCount = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			}
			int nSampleBit = AudioFormat.ENCODING_DEFAULT;
			if(nDataBit == 1)
			{
				nSampleBit = AudioFormat.ENCODING_PCM_16BIT;
			}
			else
			{
				nSampleBit = AudioFormat.ENCODING_PCM_8BIT;
			}
			
			int baseBufferSize = AudioTrack.getMinBufferSize(nSampleRate, nChannelCount, nSampleBit);
			if (baseBufferSize == AudioTrack.ERROR_BAD_VALUE || baseBufferSize == AudioTrack.ERROR)
			{
				return false;
			}
			try
			{
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, nSampleRate, nChannelCount, nSampleBit, baseBufferSize, AudioTrack.MODE_STREAM);
			}
			catch(IllegalArgumentException ex)
			{
				ex.printStackTrace();
				return false;
			}
			audioTrack.play();
			bPlayingAudioGlobal = true;
			iResult = true;
		}
		return iResult;
	}
	
	/**
	 * Does nothing for an empty contact or while bEnabled is false. While a ConnectThread is still
	 * set, the call only updates time_out.
	 */
	public void startLiveViewInvoke(int mTimeOut)
	{
		if(isBlank(strContact))
		{
			return;
		}
		if(!bEnabled)
		{
			return;
		}
		time_out = mTimeOut;
		if(connectThread == null)
		{
			connectThread = new ConnectThread(this);
			connectThread.start();
		}
	}
	
	/**
	 * Stops and releases this device's track and clears the shared flag; with the flag already
	 * false it does nothing.
	 */
	public synchronized void deinitAudio()
	{
		Log.v("deinitAudioDev", "deinitAudioDev");
		if(bPlayingAudioGlobal == true)
		{
			if(audioTrack != null)
			{
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
			bPlayingAudioGlobal = false;
		}
	}

	/**
	 * Unlike closeSession, this sends no stop commands and doesn't call WiFly_Close; it only stops
	 * the worker threads and forgets the handle.
	 */
	public void stopSession()
	{
		if(nPPPPHandle >= 0)
		{
			releaseThreads();
			nPPPPHandle = -1;
		}
	}
	
	/**
	 * 
	 * @return result of WiFly_Close, -5000 if no session is open.
	 */
	public int closeSession()
	{
		int iResult = -5000;
		// streaming is cleared first so IntercomThread's loop ends. The audio and video stops go
		// out 10 ms before WiFly_Close.
		streaming = false;
		if(nPPPPHandle >= 0)
		{
			ByteCommand cmd = new ByteCommand(camera);
			byte[] btSnd = cmd.toBytes();
			sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_AUDIO_STOP, btSnd, btSnd.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
			sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_VIDEO_STOP, btSnd, btSnd.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			iResult = PPPP_APIs.WiFly_Close(nPPPPHandle);
			nPPPPHandle = -1;
		}
		// Runs even when no handle was open, so leftover threads are still stopped.
		releaseThreads();
		
		return iResult;
	}
	
	public int stopAV()
	{
		synchronized (avLock)
		{
			int iResult = -5000;
			if(nPPPPHandle >= 0)
			{
				// A start under way sends its 1 and 3 first, so the 2 and 4 below stop what it started.
				if (avStartThread != null)
				{
					avStartThread.stopThread();
					avStartThread = null;
				}
				// Running flags are cleared before any stop command is sent, and the threads
				// themselves are stopped only after the audio stop has gone out.
				if (audioThread != null) audioThread.running = false;
			    if(avReceiveThread != null) avReceiveThread.running = false;
		    
				// A playback session also gets a stop request on the playback control.
				if(avChannel == 3)
				{
					sendStreamRequest(AUTH_AV_IO_Proto.IOCTRL_RECORD_PLAY_STOP);
				}
				ByteCommand cmd2 = new ByteCommand(camera);
				byte[] btSnd2 = cmd2.toBytes();
				sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_VIDEO_STOP, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
				try {
					Thread.sleep(4);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				// The method returns the audio stop result; the video stop result is dropped.
				iResult = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_AUDIO_STOP, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
				if (avReceiveThread != null)
				{
					avReceiveThread.stopThread();
					avReceiveThread = null;
				}
				if (videoThread != null)
				{
					videoThread.stopPlaying();
					videoThread = null;
				}
				if (audioThread != null)
				{
					audioThread.stopPlaying();
					audioThread = null;
				}
			}
			return iResult;
		}
	}
	
	/**
	 * 
	 * @return -5000 if not connected or disabled, else the send result.
	 */
	public int startAudio()
	{
		if(nPPPPHandle < 0 || !bEnabled)
		{
			return -5000;
		}
		Log.v("audioStart", "audioStart");

			// The playback thread is created at most once and keeps running even if the
			// AUDIO_START send then fails.
			if (audioThread == null)
			{
				audioThread = new AudioPlayThread(this);
				audioThread.start();
			}
			ByteCommand cmd1 = new ByteCommand(camera);
			byte[] btSnd2 = cmd1.toBytes();
			int iResult = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_AUDIO_START, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
			return iResult;
	}
	
	public void startVideo()
	{
		if(nPPPPHandle < 0 || !bEnabled)
		{
			return;
		}
		byte[] btSnd = new ByteCommand(camera).toBytes();
		sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_VIDEO_START, btSnd, btSnd.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
	}
	
	public int stopAudio()
	{
		int iResult = -5000;
		if(nPPPPHandle >= 0)
		{
			ByteCommand cmd2 = new ByteCommand(camera);
			byte[] btSnd2 = cmd2.toBytes();
			iResult = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_AUDIO_STOP, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
			if (audioThread != null)
			{
				audioThread.stopPlaying();
				audioThread = null;
			}
		}
		return iResult;
	}
	
	public int startIntercom()
	{
		int iResult = -5000;
		// A running intercom makes this return -5000. The capture thread starts only when the
		// speaker start send returns 0 or more.
		if(nPPPPHandle >= 0 && bEnabled && intercomThread == null)
		{
			ByteCommand cmd1 = new ByteCommand(camera);
			byte[] btSnd2 = cmd1.toBytes();
			iResult = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_SPEAKER_START, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
			if(iResult >= 0)
			{
				intercomThread = new IntercomThread(this);
				intercomThread.start();
			}
		}
		return iResult;
	}
	
	public int stopIntercom()
	{
		int iResult = -5000;
		if(nPPPPHandle >= 0)
		{
			ByteCommand cmd2 = new ByteCommand(camera);
			byte[] btSnd3 = cmd2.toBytes();
			// The speaker stop is sent first, then stopThread waits 800 ms and joins, so this call
			// blocks for at least that long.
			iResult = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_SPEAKER_STOP, btSnd3, btSnd3.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
			if (intercomThread != null)
			{
				intercomThread.stopThread();
				intercomThread = null;
			}
		}
		return iResult;
	}
	
	public int startSdRecord()
	{
		int iResult = -5000;
		// Both SD record calls also need bEnabled, unlike stopAudio and stopIntercom.
		if(nPPPPHandle >= 0 && bEnabled)
		{
			ByteCommand cmd1 = new ByteCommand(camera);
			byte[] btSnd2 = cmd1.toBytes();
			iResult = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_MANU_REC_START, btSnd2, btSnd2.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
		}
		return iResult;
	}
	
	public int stopSdRecord()
	{
		int iResult = -5000;
		if(nPPPPHandle >= 0 && bEnabled)
		{
			ByteCommand cmd2 = new ByteCommand(camera);
			byte[] btSnd3 = cmd2.toBytes();
			iResult = sendIOCtrl(nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_MANU_REC_STOP, btSnd3, btSnd3.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
		}
		return iResult;
	}	
	
	/**
	 * decode a hex string; the resulting bytes are stored in reverse order.
	 */
	public byte[] hexToBytes(String hexString)
	{
		// A string of odd length makes charAt(i + 1) throw on the last pair, and a character
		// outside 0-9 and A-F gives -1 from indexOf.
		byte result[] = new byte[hexString.length() / 2];
		String d = "0123456789ABCDEF";
		for(int i = 0,star = hexString.length(); i < star; i+=2)
		{
			int high = d.indexOf(Character.toUpperCase(hexString.charAt(i)));
			int low = d.indexOf(Character.toUpperCase(hexString.charAt(i + 1)));
			int r = high << 4 | low;
			// Pair k is stored k bytes from the end, so "0A1B" gives {0x1B, 0x0A}.
			result[result.length - 1 - i/2] = (byte)r;
		}

		return result;
	}

}
