/*
 * Each accepted connection runs one Session on its own daemon thread. It sends a random 16-byte
 * challenge; only a login reply holding it AES-encrypted under the device password earns a fresh
 * session key, returned encrypted under that password, and until then ioctrl packets are dropped.
 * Later packets carry a 4-byte prefix (24-bit length, type), a header encrypted under the session
 * key, and a payload XORed with header byte 4, which send rolls forward each time. Stream threads
 * stop when their flag clears or the socket closes; a situation's thread stops once home.run no
 * longer names it.
 */
package standin;

import com.syrevio.util.ShadowAdpcmCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

/**
 * Stand-in for the devices the app reaches: cameras and smart-home hubs (none can be had here).
 * It serves the P2P library stand-in (com.p2p.pppp_api.ShadowPPPP_APIs) over TCP on loopback and
 * speaks the device side of the app's protocol: the login handshake, ioctrl 17 answered with 18,
 * live H.264 video (frames drawn here and encoded with jcodec) and ADPCM audio, camera switches,
 * PTZ and intercom (recorded), event pushes (ioctrl 12) kept with a short clip each for the event
 * list and SD playback, the camera settings (device info, video, defence, Wi-Fi, password,
 * SD card), and a hub's codes (Hub).
 * Its data lives in memory, so what the app changes is what a later request returns.
 * Settings (system properties): wifly.device.port (32100), wifly.device.cameras and
 * wifly.device.hubs, each "DID:password,DID:password"; a camera's entry may end in ":MB", its SD
 * card's size (7580 if not given, 0 for none).
 */
public class DeviceStandIn {
	static final int WIDTH = 320, HEIGHT = 240, FRAME_MS = 100, AUDIO_MS = 40, CLIP_FRAMES = 30;

	/** one served device and what the app has set on it */
	static class Device {
		final String did;
		final boolean hub;
		volatile String password;
		final byte[] flags = { 0, 1, 0 };  // e-mail alarm, event push, third flag (reply 18)
		final List<Integer> requests = new CopyOnWriteArrayList<>();  // ioctrl codes received, in order
		final List<byte[]> payloads = new CopyOnWriteArrayList<>();  // and their payloads
		final List<byte[]> events = new CopyOnWriteArrayList<>();  // recorded events: records of reply 11
		volatile int talkBytes;  // intercom audio received on channel 0
		final byte[] video = { 0, 0, 3, 0, 1, 0, 0, 0 };  // reply 26: [2] resolution, [4] environment
		byte defence;  // reply 69
		final int sdTotal;  // SD card in MB (reply 6), 0 without a card
		int sdFree;
		final Network[] networks = { new Network("HomeNet", 6, 80, "homepass"), new Network("Office", 4, 55, "office42") };
		int joined = 0, wifiStatus = 1;  // the network joined and its status (reply 28)
		final Hub home;

		Device(String did, String password, boolean hub, int sdTotal) {
			this.did = did;
			this.password = password;
			this.hub = hub;
			this.sdTotal = sdTotal;
			sdFree = sdTotal * 82 / 100;
			home = hub ? new Hub() : null;
		}
	}

	/**
	 * What a hub keeps (its codes are answered by Session.hubIoctrl): its RF id, each room's name and
	 * location, camera, switches and door sensors ({name, state}), the situations, the power plugs
	 * and every IR/RF command it got.
	 */
	static class Hub {
		static final int STEP_MS = 100;  // a situation's step takes this long, a wait step its seconds
		final String rfid = "1A2B";
		final String[][] rooms = { { "Living room", "1F" }, { "Kitchen", "1F" }, { "Bedroom", "2F" }, { "Garage", "B1" } };
		final String[] cameras = { "", "", "", "" };
		final String[][][] switches = new String[4][][], doors = new String[4][][];
		final Map<Integer, String[]> situations = new TreeMap<>();  // id: {room, name, config}
		int nextSituation = 3;
		volatile Thread run;  // the situation running
		final String[] plugs = { "Lamp", "Heater" };
		final boolean[] plugOn = { true, false };
		final int[] plugCentiamps = { 26, 652 }, plugWattHours = { 1234, 56789 };
		final List<String> commands = new CopyOnWriteArrayList<>();

		Hub() {
			for (int room = 0; room < 4; room++) {
				switches[room] = new String[][] { { "Ceiling light", "1" }, { "Fan", "0" } };
				doors[room] = new String[][] { { "Front door", "1" }, { "Back door", "0" } };
			}
			situations.put(1, new String[] { "0", "Good morning",
					"sw,1,0,2,2,2,2,2,2##ac,2,0,0,0,0##tv,2,0,0##st,2,0,0##dv,2,0,0##sp,1##pr,2,0,0##" });
			situations.put(2, new String[] { "0", "Movie night",
					"sw,0,2,2,2,2,2,2,2##ac,1,30,2,0,3##tv,1,10,12##st,0,0,0##dv,2,0,0##sp,1##pr,1,5,3,##" });
		}

		/** the steps of a situation's config (4118 texts), ending with "finish"; it sets the room's switches */
		List<String> steps(int room, String config) {
			List<String> steps = new ArrayList<>();
			for (String part : config.split("##")) {
				String[] f = part.split(",");
				if (!f[0].equals("sw") && f[1].equals("1") && f.length > 2 && !f[2].equals("0") && f.length < (f[0].equals("ac") ? 6 : 4)) {
					continue;  // a step short of a field is skipped
				}
				if (f[0].equals("sw")) {
					for (int i = 1; i < f.length && i <= switches[room].length; i++) {
						if (!f[i].equals("2")) {
							switches[room][i - 1][1] = f[i];
							steps.add("sw##" + switches[room][i - 1][0] + (f[i].equals("1") ? "##on" : "##off"));
						}
					}
				} else if (f[1].equals("0")) {
					steps.add(f[0] + "##off");
				} else if (f[1].equals("1")) {
					steps.add(f[0] + "##on");
					if (f.length > 2 && Integer.parseInt(f[2]) > 0) {
						steps.add(f[0] + "##wait##" + f[2]);
						steps.add(f[0].equals("dv") ? "dv##play" : f[0] + (f[0].matches("ac|pr") ? "##func##" : "##chan##") + f[3]);
						if (f[0].equals("ac")) {
							steps.add("ac##temp##" + f[5]);
						}
					}
				}
			}
			steps.add("finish");
			return steps;
		}

		/** "name##hex" per plug (reply 8209): 230 V, 50 Hz, power factor 0.9, no current when off */
		String plugReadings() {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < plugs.length; i++) {
				int amps = plugOn[i] ? plugCentiamps[i] : 0;
				s.append(i > 0 ? "&&" : "").append(plugs[i]).append("##").append(String.format("%04X%04X%04X%02X%08X%08X%010X",
						23000, amps, 5000, 90, 23000 * amps / 100 * 90 / 100, 23000 * amps / 100, plugWattHours[i]));
			}
			return s.toString();
		}

		/** "&&f0##id##name##state" per item, ids counting from first */
		static String list(String[][] items, int first) {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < items.length; i++) {
				s.append("&&0##").append(first + i).append("##").append(items[i][0]).append("##").append(items[i][1]);
			}
			return s.toString();
		}
	}

	/** a Wi-Fi network a camera sees */
	record Network(String ssid, int security, int signal, String password) {}

	final Map<String, Device> devices = new ConcurrentHashMap<>();
	final List<Session> sessions = new CopyOnWriteArrayList<>();
	final SecureRandom random = new SecureRandom();
	ServerSocket server;

	public DeviceStandIn(String cameras, String hubs) {
		add(cameras, false);
		add(hubs, true);
		// a hub's rooms start bound to the cameras in turn
		List<String> ids = devices.values().stream().filter(d -> !d.hub).map(d -> d.did).sorted().toList();
		for (Device d : devices.values()) {
			for (int room = 0; d.hub && room < 4 && !ids.isEmpty(); room++) {
				d.home.cameras[room] = ids.get(room % ids.size());
			}
		}
	}

	private void add(String list, boolean hub) {
		for (String entry : list.split(",")) {
			String[] f = entry.trim().split(":", 3);  // DID:password, and the SD card's MB if not 7580
			if (f.length >= 2) {
				String did = f[0].toUpperCase();
				devices.put(did, new Device(did, f[1], hub, f.length == 3 ? Integer.parseInt(f[2]) : 7580));
			}
		}
	}

	/** listens on loopback; port 0 takes a free one. Returns the port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::accept, "device stand-in");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		for (Session s : sessions) {
			s.close();
		}
	}

	/** ends every session of a device, as a device that goes away does */
	public void drop(String did) {
		for (Session s : sessions) {
			if (s.device.did.equals(did)) {
				s.close();
			}
		}
	}

	/** the ioctrl codes the device received, in order */
	public List<Integer> requests(String did) {
		return devices.get(did).requests;
	}

	/** the payloads of the device's ioctrl requests with this code, in order */
	public List<byte[]> payloads(String did, int code) {
		Device d = devices.get(did);
		List<byte[]> found = new java.util.ArrayList<>();
		for (int i = 0; i < d.requests.size(); i++) {
			if (d.requests.get(i) == code) {
				found.add(d.payloads.get(i));
			}
		}
		return found;
	}

	/** the ADPCM bytes of intercom audio the device received */
	public int talkBytes(String did) {
		return devices.get(did).talkBytes;
	}

	/** switches every session of the device to this camera and names it (push 0) */
	public void pushCamera(String did, int camera) {
		for (Session s : sessions) {
			if (s.device.did.equals(did) && s.sessionKey != null) {
				s.camera = camera;
				s.sendIoctrl(0, ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(camera).array());
			}
		}
	}

	/** the device's open sessions */
	public long sessionCount(String did) {
		return sessions.stream().filter(s -> s.device.did.equals(did)).count();
	}

	/** the IR/RF commands (4401, and the curtain's 4402/4403) the hub got, as "code payload-hex" */
	public List<String> commands(String did) {
		return devices.get(did).home.commands;
	}

	/** pushes an event (ioctrl 12) to every logged-in session of the device */
	public void pushEvent(String did, int channel, int eventType) {
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		ByteBuffer p = ByteBuffer.allocate(24).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		p.putInt(channel).putInt(eventType).putShort((short) now.get(Calendar.YEAR))
				.put((byte) (now.get(Calendar.MONTH) + 1)).put((byte) now.get(Calendar.DAY_OF_MONTH))
				.put((byte) now.get(Calendar.DAY_OF_WEEK)).put((byte) now.get(Calendar.HOUR_OF_DAY))
				.put((byte) now.get(Calendar.MINUTE)).put((byte) now.get(Calendar.SECOND));
		// recorded with its clip: DateTime, event type, status 0, area = channel
		byte[] record = Arrays.copyOfRange(p.array(), 8, 20);
		record[8] = (byte) eventType;
		record[10] = (byte) channel;
		devices.get(did).events.add(record);
		for (Session s : sessions) {
			if (s.device.did.equals(did) && s.sessionKey != null) {
				s.sendIoctrl(12, p.array());
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> open(socket), "device session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** 'S': the served ids; 'C' and an id: a session with that device, or 1 for an unknown id */
	private void open(Socket socket) {
		try {
			socket.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			if (in.readUnsignedByte() == 'S') {
				out.writeInt(devices.size());
				for (String did : devices.keySet()) {
					out.writeUTF(did);
				}
				out.flush();
				socket.close();
				return;
			}
			Device device = devices.get(in.readUTF().toUpperCase());
			out.writeByte(device == null ? 1 : 0);
			out.flush();
			if (device == null) {
				socket.close();
				return;
			}
			Session s = new Session(device, socket, out);
			sessions.add(s);
			s.run(in);
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e2) {
			}
		}
	}

	/** AES-128 of one block, the key being the first 16 bytes of key, zero-padded */
	static byte[] aes(int mode, byte[] key, byte[] block, int offset) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
			c.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
			return c.doFinal(block, offset, 16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** the text at from, up to its NUL */
	static String text(byte[] p, int from) {
		int end = from;
		while (end < p.length && p[end] != 0) {
			end++;
		}
		return new String(p, from, end - from);
	}

	/** one session of the app with one device */
	class Session {
		final Device device;
		final Socket socket;
		final DataOutputStream out;
		final byte[] challenge = new byte[16];
		volatile byte[] sessionKey;
		volatile boolean video, audio, talking, playing, playbackPaused;
		volatile int camera;
		int mask = 0x5A;
		volatile int videoRun;  // a stopped stream's thread ends even if another starts meanwhile

		Session(Device device, Socket socket, DataOutputStream out) {
			this.device = device;
			this.socket = socket;
			this.out = out;
		}

		void run(DataInputStream in) throws IOException {
			random.nextBytes(challenge);
			sendLogin(1, challenge);
			try {
				while (true) {
					int ch = in.readUnsignedByte();
					byte[] packet = new byte[in.readInt()];
					in.readFully(packet);
					if (ch == 0 && packet.length >= 20 && packet[3] == 3 && sessionKey != null && talking) {
						device.talkBytes += packet.length - 20;
					} else if (ch == 2 && packet.length >= 20) {
						if (packet[3] == 1) {
							login(packet);
						} else if (packet[3] == 4 && sessionKey != null) {
							byte[] head = aes(Cipher.DECRYPT_MODE, sessionKey, packet, 4);
							int n = Math.min((head[2] & 0xff) | (head[3] & 0xff) << 8, packet.length - 20);
							byte[] payload = new byte[n];
							for (int i = 0; i < n; i++) {
								payload[i] = (byte) (packet[20 + i] ^ head[4]);
							}
							ioctrl((head[0] & 0xff) | (head[1] & 0xff) << 8, payload);
						}
					}
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			video = audio = false;
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		void login(byte[] packet) throws IOException {
			byte[] key = device.password.getBytes();
			byte[] expected = aes(Cipher.ENCRYPT_MODE, key, challenge, 0);
			if (packet[4] == 2 && Arrays.equals(expected, Arrays.copyOfRange(packet, 20, 36))) {
				byte[] newKey = new byte[16];
				random.nextBytes(newKey);
				sendLogin(3, aes(Cipher.ENCRYPT_MODE, key, newKey, 0));
				sessionKey = newKey;
			} else {
				sendLogin(4, new byte[16]);
				new Thread(() -> {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					close();
				}).start();
			}
		}

		void ioctrl(int code, byte[] p) {
			int cam = p.length > 0 ? p[0] & 0xff : 0;
			device.payloads.add(p);
			device.requests.add(code);
			switch (code) {
			case 1:
				camera = cam;
				if (!device.hub && !video) {
					video = true;
					int run = ++videoRun;
					new Thread(() -> streamVideo(1, () -> video && run == videoRun, Integer.MAX_VALUE), "camera video").start();
				}
				break;
			case 2:
				video = false;
				break;
			case 3:
				if (!device.hub && !audio) {
					audio = true;
					new Thread(this::streamAudio, "camera audio").start();
				}
				break;
			case 4:
				audio = false;
				break;
			case 7:  // playback: u32 cam, u32 cmd (0 start, 1 pause, 2 resume, 3 stop), DateTime @12
				playback(ByteBuffer.wrap(p).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(4), Arrays.copyOfRange(p, 12, 20));
				break;
			case 10:  // the camera's recorded events between the two times (minute precision, the last minute whole)
				sendIoctrl(11, eventList(cam, millis(p, 8), millis(p, 16) + 60000));
				break;
			case 19:
				talking = true;
				break;
			case 20:
				talking = false;
				break;
			case 13:
				device.flags[0] = p[0];
				break;
			case 15:
				device.flags[1] = p[0];
				break;
			case 17:
				sendIoctrl(18, Arrays.copyOf(device.flags, 8));
				break;
			case 5: {  // device info: model, vendor, version, SD card total and free
				ByteBuffer info = ByteBuffer.allocate(56).order(java.nio.ByteOrder.LITTLE_ENDIAN);
				info.put("WF-Cam 200".getBytes()).position(16).put("Velvalia".getBytes()).position(32);
				sendIoctrl(6, info.putInt(0x01020304).putInt(0).putInt(device.sdTotal).putInt(device.sdFree).array());
				break;
			}
			case 21: {  // old password @0, new @32; [0] of 22: 0 changed, 1 wrong old password
				boolean right = text(p, 0).equals(device.password);
				if (right) {
					device.password = text(p, 32);
				}
				sendIoctrl(22, new byte[] { (byte) (right ? 0 : 1), 0, 0, 0, 0, 0, 0, 0 });
				break;
			}
			case 23:  // [1] 1: quality in [2]; 4: environment in [4]
				device.video[p[1] == 1 ? 2 : 4] = p[p[1] == 1 ? 2 : 4];
				break;
			case 25:
				sendIoctrl(26, device.video.clone());
				break;
			case 27: {  // entries of 36 bytes: SSID, mode, security, signal, status
				ByteBuffer list = ByteBuffer.allocate(4 + 36 * device.networks.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
				list.putShort(2, (short) device.networks.length);
				for (int i = 0; i < device.networks.length; i++) {
					Network n = device.networks[i];
					list.position(4 + 36 * i).put(n.ssid().getBytes()).position(4 + 36 * i + 33).put((byte) n.security())
							.put((byte) n.signal()).put((byte) (i == device.joined ? device.wifiStatus : 0));
				}
				sendIoctrl(28, list.array());
				break;
			}
			case 29:  // SSID @0, password @36: joined (status 1) or wrong password (2)
				for (int i = 0; i < device.networks.length; i++) {
					if (device.networks[i].ssid().equals(text(p, 0))) {
						device.joined = i;
						device.wifiStatus = device.networks[i].password().equals(text(p, 36)) ? 1 : 2;
					}
				}
				sendIoctrl(30, new byte[4]);
				break;
			case 39:  // the card is emptied; [1] of 40: 0 formatted, 1 no card
				device.sdFree = device.sdTotal;
				sendIoctrl(40, new byte[] { 0, (byte) (device.sdTotal > 0 ? 0 : 1), 0, 0, 0, 0, 0, 0 });
				break;
			case 66:
				device.defence = p[0];
				break;
			case 68:
				sendIoctrl(69, new byte[] { device.defence, 0, 0, 0, 0, 0, 0, 0 });
				break;
			default:
				if (device.home != null) {
					hubIoctrl(device.home, code, p);
				}
			}
		}

		/** the hub's codes (4113 to 4403, 8209, 8465, 37137): its lists answered as text, changes kept */
		void hubIoctrl(Hub home, int code, byte[] p) {
			ByteBuffer b = ByteBuffer.wrap(p).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			synchronized (home) {
				switch (code) {
				case 4113:
					pause(50);  // the room list registers for replies just after asking
					StringBuilder rooms = new StringBuilder(home.rfid);
					for (int i = 0; i < 4; i++) {
						rooms.append("&&").append(i).append("##").append(home.rooms[i][0]).append("##").append(home.rooms[i][1]);
					}
					sendIoctrl(code, rooms.toString().getBytes());
					break;
				case 4369:
					home.rooms[p[0]] = new String[] { new String(p, 1, 64).trim(), new String(p, 65, 64).trim() };
					break;
				case 4370:
					home.cameras[p[0]] = new String(p, 129, 32).trim();
					break;
				case 4114:
					sendIoctrl(code, ("0&&" + home.cameras[b.getInt(0)] + "&&0" + Hub.list(home.switches[b.getInt(0)], 0)).getBytes());
					break;
				case 4115:
					sendIoctrl(code, Hub.list(home.doors[b.getInt(0)], 8).substring(2).getBytes());
					break;
				case 4386:
				case 4387:
					int id = b.getInt(4);
					String[] item = id < 8 ? home.switches[b.getInt(0)][id] : home.doors[b.getInt(0)][id - 8];
					if (code == 4386) {
						item[0] = new String(p, 8, 64).trim();
					} else {
						item[1] = "" + b.getInt(72);
					}
					break;
				case 4401:
				case 4402:
				case 4403:
					home.commands.add(code + " " + HexFormat.of().formatHex(p));
					break;
				case 4116:
					StringBuilder list = new StringBuilder();
					home.situations.forEach((n, s) -> list.append(s[0].equals("" + b.getInt(0)) ? "&&" + n + "##" + s[1] : ""));
					// none: an empty list, zero-padded to the 4 bytes the app reads at least
					sendIoctrl(code, list.length() > 0 ? list.substring(2).getBytes() : new byte[4]);
					break;
				case 4117:
					String[] sit = home.situations.get(b.getInt(0));
					if (sit != null) {
						sendIoctrl(code, (b.getInt(0) + "&&" + sit[1] + "&&0&&" + sit[2]).getBytes());
					}
					break;
				case 4371:
					int saved = b.getInt(4) > 0 ? b.getInt(4) : home.nextSituation++;
					home.situations.put(saved, new String[] { "" + b.getInt(0), new String(p, 8, 64).trim(), new String(p, 72, p.length - 72) });
					break;
				case 4372:
					String[] running = home.situations.get(b.getInt(0));
					if (running != null) {
						List<String> steps = home.steps(Integer.parseInt(running[0]), running[2]);
						home.run = new Thread(() -> run(home, steps), "hub situation");
						home.run.start();
					}
					break;
				case 4373:
					Thread stopped = home.run;
					home.run = null;
					if (stopped != null) {
						stopped.interrupt();
					}
					break;
				case 4374:
					home.situations.remove(b.getInt(0));
					break;
				case 8209:
					sendIoctrl(code, home.plugReadings().getBytes());
					break;
				case 8465:
					int plug = Arrays.asList(home.plugs).indexOf(new String(p, 0, 20).trim());
					if (plug >= 0) {
						home.plugOn[plug] = b.getInt(20) == 1;
					}
					break;
				case 37137:  // "<old>&&<new>"; the next login takes the new password
					String[] change = new String(p).trim().split("&&", 2);
					if (change.length == 2 && change[0].equals(device.password)) {
						device.password = change[1];
					}
					break;
				}
			}
		}

		/** reply 11: header, then the 12-byte records whose time lies in [from, to) */
		byte[] eventList(int cam, long from, long to) {
			ByteBuffer reply = ByteBuffer.allocate(12 + 12 * device.events.size());
			int n = 0;
			for (byte[] record : device.events) {
				long t = millis(record, 0);
				if (record[10] == cam && t >= from && t < to && n < 127) {
					reply.position(12 + 12 * n++).put(record);
				}
			}
			reply.put(10, (byte) n);
			return Arrays.copyOf(reply.array(), 12 + 12 * n);
		}

		/** plays the clip recorded at an event's time on channel 3, answering each command with reply 8 */
		void playback(int cmd, byte[] time) {
			int result = 0;
			if (cmd == 0) {
				long start = millis(time, 0);
				result = -1;
				for (byte[] record : device.events) {
					if (millis(record, 0) == start && !playing) {
						result = 0;
						playing = true;
						playbackPaused = false;
						new Thread(() -> streamVideo(3, () -> playing, CLIP_FRAMES), "camera playback").start();
					}
				}
			} else if (cmd == 1 || cmd == 2) {
				playbackPaused = cmd == 1;
			} else if (cmd == 3) {
				playing = false;
			}
			sendIoctrl(8, ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(cmd).putInt(result).array());
		}

		/** pushes a situation's steps (4118), a wait step holding for its seconds, until the end or a cancel */
		void run(Hub home, List<String> steps) {
			for (String step : steps) {
				if (home.run != Thread.currentThread()) {
					return;
				}
				sendIoctrl(4118, step.getBytes());
				String[] f = step.split("##");
				pause(f.length == 3 && f[1].equals("wait") ? Integer.parseInt(f[2]) * 1000 : Hub.STEP_MS);
			}
		}

		void sendLogin(int authType, byte[] data) throws IOException {
			byte[] packet = new byte[36];
			packet[0] = 32;
			packet[3] = 1;
			packet[4] = (byte) authType;
			packet[6] = 16;
			System.arraycopy(data, 0, packet, 20, 16);
			write(2, packet);
		}

		void sendIoctrl(int code, byte[] payload) {
			byte[] head = new byte[16];
			head[0] = (byte) code;
			head[1] = (byte) (code >> 8);
			head[2] = (byte) payload.length;
			head[3] = (byte) (payload.length >> 8);
			send(2, 4, head, payload);
		}

		/** a frame packet (type 2 video, 3 audio) on channel 1 (live) or 3 (playback) */
		void sendFrame(int ch, int type, int codec, boolean key, byte[] payload, long timestamp) {
			ByteBuffer head = ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			head.putShort((short) codec).put((byte) camera).put((byte) (key ? 0 : 1));
			head.putInt(8, payload.length).putInt(12, (int) timestamp);
			send(ch, type, head.array(), payload);
		}

		/** masks the payload with the header's byte 4, encrypts the header and adds the prefix */
		synchronized void send(int ch, int type, byte[] head, byte[] payload) {
			head[4] = (byte) mask;
			int length = 16 + payload.length;
			mask = (length & 0xff) ^ mask;
			byte[] packet = new byte[4 + length];
			packet[0] = (byte) length;
			packet[1] = (byte) (length >> 8);
			packet[2] = (byte) (length >> 16);
			packet[3] = (byte) type;
			System.arraycopy(aes(Cipher.ENCRYPT_MODE, sessionKey, head, 0), 0, packet, 4, 16);
			for (int i = 0; i < payload.length; i++) {
				packet[20 + i] = (byte) (payload[i] ^ head[4]);
			}
			try {
				write(ch, packet);
			} catch (IOException e) {
				close();
			}
		}

		void write(int ch, byte[] packet) throws IOException {
			synchronized (out) {
				out.writeByte(ch);
				out.writeInt(packet.length);
				out.write(packet);
				out.flush();
			}
		}

		/**
		 * a moving bar over a grey ramp tinted by the camera, encoded live on channel ch while on()
		 * holds, at most max frames; a new stream starts with a key frame. Playback holds while
		 * paused and ends with the end-of-file push (reply 8, command 4).
		 */
		void streamVideo(int ch, java.util.function.BooleanSupplier on, int max) {
			H264Encoder encoder = H264Encoder.createH264Encoder();
			Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
			ByteBuffer buffer = ByteBuffer.allocate(WIDTH * HEIGHT * 3);
			long start = System.currentTimeMillis();
			for (int n = 0; n < max && on.getAsBoolean() && !socket.isClosed(); n++) {
				while (ch == 3 && playbackPaused && on.getAsBoolean()) {
					pause(FRAME_MS);
				}
				byte[] y = picture.getPlaneData(0);
				for (int row = 0; row < HEIGHT; row++) {
					for (int col = 0; col < WIDTH; col++) {
						boolean bar = Math.abs(col - (n * 8) % WIDTH) < 16;
						y[row * WIDTH + col] = (byte) (bar ? 100 : row - 128);
					}
				}
				Arrays.fill(picture.getPlaneData(1), (byte) (camera * 30));
				Arrays.fill(picture.getPlaneData(2), (byte) (-camera * 30));
				buffer.clear();
				VideoEncoder.EncodedFrame frame = encoder.encodeFrame(picture, buffer);
				ByteBuffer data = frame.getData();
				byte[] payload = new byte[data.remaining()];
				data.get(payload);
				sendFrame(ch, 2, 3, frame.isKeyFrame(), payload, System.currentTimeMillis() - start);
				pause(FRAME_MS);
			}
			if (ch == 3 && playing) {
				playing = false;
				sendIoctrl(8, ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(4).array());
			}
		}

		/** a tone in packets of four 40 ms blocks of 160 ADPCM bytes, at 250, 500, 750 and 1000 Hz */
		void streamAudio() {
			ShadowAdpcmCodec.State encoder = new ShadowAdpcmCodec.State();
			byte[] pcm = new byte[640], packet = new byte[4 * 160], block = new byte[160];
			long start = System.currentTimeMillis();
			for (int n = 0; audio && !socket.isClosed(); n++) {
				for (int k = 0; k < 4; k++) {
					for (int i = 0; i < 320; i++) {
						short s = (short) (6000 * Math.sin(2 * Math.PI * 250 * (k + 1) * i / 8000));
						pcm[2 * i] = (byte) s;
						pcm[2 * i + 1] = (byte) (s >> 8);
					}
					encoder.encode(pcm, 640, block);
					System.arraycopy(block, 0, packet, 160 * k, 160);
				}
				sendFrame(1, 3, 0x0500, true, packet.clone(), System.currentTimeMillis() - start);
				pause(4 * AUDIO_MS);
			}
		}
	}

	/** a DateTime (GMT) in ms */
	static long millis(byte[] b, int off) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.clear();
		c.set((b[off] & 0xff) | (b[off + 1] & 0xff) << 8, b[off + 2] - 1, b[off + 3], b[off + 5], b[off + 6], b[off + 7]);
		return c.getTimeInMillis();
	}

	static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static DeviceStandIn fromSettings() {
		return new DeviceStandIn(System.getProperty("wifly.device.cameras", "VTST-000001-CAMAA:123456"),
				System.getProperty("wifly.device.hubs", "VTST-000002-HUBAA:123456"));
	}

	public static void main(String[] args) throws Exception {
		DeviceStandIn devices = fromSettings();
		int port = devices.start(Integer.getInteger("wifly.device.port", 32100));
		System.out.println("device stand-in on port " + port + ": " + devices.devices.keySet());
		Thread.currentThread().join();
	}
}
