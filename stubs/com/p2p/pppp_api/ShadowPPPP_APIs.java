/*
 * Sessions live in a static map keyed by handles counting up from 0, and each is fed by its own
 * daemon reader thread. WiFly_Initialize must come before WiFly_Connect. The Robolectric resetter
 * closes every session between tests.
 */
package com.p2p.pppp_api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native P2P library (PPPP_API), registered as a Robolectric shadow of PPPP_APIs.
 * Each session is one TCP connection to the device stand-in, found through the settings
 * wifly.device.host and wifly.device.port (default localhost:32100). The connection opens with
 * 'C' and the id (writeUTF); the device answers 0 (accepted) or 1 (unknown id). Then both sides
 * send records [u8 channel][i32 length][bytes]; the end of the stream is a remote close.
 */
@Implements(PPPP_APIs.class)
public class ShadowPPPP_APIs {
	static final int VERSION = 0x01000000;
	static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
	static final AtomicInteger nextHandle = new AtomicInteger();
	static volatile boolean initialized;

	/** one session: its socket and the unread bytes of each channel */
	static class Session {
		final Socket socket;
		final DataOutputStream out;
		final byte[][] buf = new byte[4][4096];
		final int[] len = new int[4];
		volatile int closeCode;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void append(int ch, byte[] data) {
			if (len[ch] + data.length > buf[ch].length) {
				byte[] bigger = new byte[Math.max(buf[ch].length * 2, len[ch] + data.length)];
				System.arraycopy(buf[ch], 0, bigger, 0, len[ch]);
				buf[ch] = bigger;
			}
			System.arraycopy(data, 0, buf[ch], len[ch], data.length);
			len[ch] += data.length;
			notifyAll();
		}

		synchronized void take(int ch, byte[] to, int n) {
			System.arraycopy(buf[ch], 0, to, 0, n);
			System.arraycopy(buf[ch], n, buf[ch], 0, len[ch] - n);
			len[ch] -= n;
		}

		synchronized void end(int code) {
			if (closeCode == 0) {
				closeCode = code;
			}
			if (code == PPPP_APIs.ERROR_WiFly_SESSION_CLOSED_CALLED) {
				len[0] = len[1] = len[2] = len[3] = 0;
			}
			notifyAll();
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		/** reads the device's records into the channels until the stream ends */
		void receive() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int ch = in.readUnsignedByte();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					append(ch & 3, data);
				}
			} catch (IOException e) {
				end(PPPP_APIs.ERROR_WiFly_SESSION_CLOSED_REMOTE);
			}
		}
	}

	/** opens a connection to the device stand-in */
	static Socket dial() throws IOException {
		Socket s = new Socket();
		s.connect(new InetSocketAddress(System.getProperty("wifly.device.host", "localhost"),
				Integer.getInteger("wifly.device.port", 32100)), 2000);
		s.setTcpNoDelay(true);
		return s;
	}

	@Resetter
	public static void reset() {
		for (Session s : sessions.values()) {
			s.end(PPPP_APIs.ERROR_WiFly_SESSION_CLOSED_CALLED);
		}
		sessions.clear();
		initialized = false;
	}

	@Implementation
	protected static int WiFly_GetAPIVersion() {
		return VERSION;
	}

	@Implementation
	protected static int WiFly_Initialize(byte[] serverString) {
		if (initialized) {
			return PPPP_APIs.ERROR_WiFly_ALREADY_INITIALIZED;
		}
		initialized = true;
		return PPPP_APIs.ERROR_WiFly_SUCCESSFUL;
	}

	@Implementation
	protected static int WiFly_DeInitialize() {
		if (!initialized) {
			return PPPP_APIs.ERROR_WiFly_NOT_INITIALIZED;
		}
		reset();
		return PPPP_APIs.ERROR_WiFly_SUCCESSFUL;
	}

	@Implementation
	protected static int WiFly_Connect(String id, byte relayServers, int socketType) {
		if (!initialized) {
			return PPPP_APIs.ERROR_WiFly_NOT_INITIALIZED;
		}
		Socket socket;
		try {
			socket = dial();
		} catch (IOException e) {
			return PPPP_APIs.ERROR_WiFly_DEVICE_NOT_ONLINE;
		}
		try {
			Session s = new Session(socket);
			s.out.writeByte('C');
			s.out.writeUTF(id);
			s.out.flush();
			if (new DataInputStream(socket.getInputStream()).readUnsignedByte() != 0) {
				socket.close();
				return PPPP_APIs.ERROR_WiFly_INVALID_ID;
			}
			int handle = nextHandle.getAndIncrement();
			sessions.put(handle, s);
			Thread receiver = new Thread(s::receive, "P2P session " + handle);
			receiver.setDaemon(true);
			receiver.start();
			return handle;
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e2) {
			}
			return PPPP_APIs.ERROR_WiFly_DEVICE_NOT_ONLINE;
		}
	}

	@Implementation
	protected static int WiFly_ConnectByServer(String id, byte relayServers, int socketType, String server) {
		return WiFly_Connect(id, relayServers, socketType);
	}

	@Implementation
	protected static int WiFly_Check(int handle, st_WiFly_Session info) {
		Session s = sessions.get(handle);
		if (s == null) {
			return PPPP_APIs.ERROR_WiFly_INVALID_SESSION_HANDLE;
		}
		info.mode = 0;
		return s.closeCode;
	}

	@Implementation
	protected static int WiFly_Check_Buffer(int handle, byte ch, int[] writeSize, int[] readSize) {
		Session s = sessions.get(handle);
		if (s == null) {
			return PPPP_APIs.ERROR_WiFly_INVALID_SESSION_HANDLE;
		}
		writeSize[0] = 0;
		readSize[0] = s.len[ch & 3];
		return PPPP_APIs.ERROR_WiFly_SUCCESSFUL;
	}

	@Implementation
	protected static int WiFly_Close(int handle) {
		Session s = sessions.get(handle);
		if (s == null) {
			return PPPP_APIs.ERROR_WiFly_INVALID_SESSION_HANDLE;
		}
		s.end(PPPP_APIs.ERROR_WiFly_SESSION_CLOSED_CALLED);
		return PPPP_APIs.ERROR_WiFly_SUCCESSFUL;
	}

	/**
	 * Delivers exactly size[0] bytes of the channel and returns 0; on a time-out it delivers what
	 * has come and returns -3; once the session has ended it returns the end's code.
	 */
	@Implementation
	protected static int WiFly_Read(int handle, byte ch, byte[] buf, int[] size, int timeoutMs) {
		Session s = sessions.get(handle);
		if (s == null) {
			size[0] = 0;
			return PPPP_APIs.ERROR_WiFly_INVALID_SESSION_HANDLE;
		}
		int c = ch & 3, want = size[0];
		long deadline = System.currentTimeMillis() + timeoutMs;
		synchronized (s) {
			try {
				while (s.len[c] < want && s.closeCode == 0) {
					long left = deadline - System.currentTimeMillis();
					if (timeoutMs >= 0 && left <= 0) {
						break;
					}
					s.wait(timeoutMs < 0 ? 0 : left);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (s.len[c] >= want) {
				s.take(c, buf, want);
				return PPPP_APIs.ERROR_WiFly_SUCCESSFUL;
			}
			if (s.closeCode != 0) {
				size[0] = 0;
				return s.closeCode;
			}
			size[0] = s.len[c];
			s.take(c, buf, size[0]);
			return PPPP_APIs.ERROR_WiFly_TIME_OUT;
		}
	}

	@Implementation
	protected static int WiFly_Write(int handle, byte ch, byte[] buf, int size) {
		Session s = sessions.get(handle);
		if (s == null) {
			return PPPP_APIs.ERROR_WiFly_INVALID_SESSION_HANDLE;
		}
		if (s.closeCode != 0) {
			return s.closeCode;
		}
		try {
			synchronized (s.out) {
				s.out.writeByte(ch);
				s.out.writeInt(size);
				s.out.write(buf, 0, size);
				s.out.flush();
			}
			return size;
		} catch (IOException e) {
			s.end(PPPP_APIs.ERROR_WiFly_SESSION_CLOSED_REMOTE);
			return PPPP_APIs.ERROR_WiFly_SESSION_CLOSED_REMOTE;
		}
	}
}
