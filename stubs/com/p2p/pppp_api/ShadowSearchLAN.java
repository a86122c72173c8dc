package com.p2p.pppp_api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the LAN search of the native P2P library: asks the device stand-in ('S') for the
 * ids it serves, which it answers with their count and each id (writeUTF).
 */
@Implements(SearchLAN.class)
public class ShadowSearchLAN {
	@Implementation
	protected static SearchLAN_Result[] searchLAN(int[] count, int seconds) {
		count[0] = 0;
		try (Socket s = ShadowPPPP_APIs.dial()) {
			s.setSoTimeout(seconds * 1000);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeByte('S');
			out.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			SearchLAN_Result[] found = new SearchLAN_Result[in.readInt()];
			for (int i = 0; i < found.length; i++) {
				byte[] id = in.readUTF().getBytes();
				byte[] devId = new byte[id.length + 1];
				System.arraycopy(id, 0, devId, 0, id.length);
				found[i] = new SearchLAN_Result(devId);
			}
			count[0] = found.length;
			return found;
		} catch (IOException e) {
			return new SearchLAN_Result[0];
		}
	}
}
