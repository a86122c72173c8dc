/*
 * Receives control and authentication messages on channel 2 of the session handle and turns them
 * into session state and listener callbacks. run reads a 4-byte prefix that FourByteId splits into
 * message type and length, then reads the body into ioBuf. Authentication messages go to
 * handleAuth, which answers requests and on success fills session.AESkey and marks the session
 * ready. Other messages pass through session.decryptPacket and are dispatched by handleIoCtrl on
 * the ShortHeader code. On exit it clears the running flags of the audio, video and AV receiver
 * threads.
 */
package com.velvalia.wifly;

import com.syrevio.util.AESCodec;
import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.pppp_api.PPPP_APIs;
import com.p2p.protocol.FourByteId;
import com.p2p.protocol.ShortHeader;
import com.p2p.protocol.WordPair;

import java.util.Arrays;

class IoCtrlReceiveThread extends Thread {
    final WiflyDevice session;
    /**
     * Starts at 5120 bytes and is replaced by a larger array when a message length exceeds it; it
     * is never shrunk.
     */
    byte[] ioBuf = new byte[5120];
    int[] ioLenRef = new int[1];
    int ioType = 0;
    int ioResult = 0;

    FourByteId ioUnpacker = new FourByteId();
    ShortHeader ioHeaderParser = new ShortHeader();

    IoCtrlReceiveThread(WiflyDevice session) {
        this.session = session;
    }

    /**
     * Clears session.streaming rather than a local flag, which ends this loop at its next check
     * and also the loops of AvReceiveThread, AudioPlayThread and VideoPlayThread that test it.
     */
    public void stopThread() {
        session.streaming = false;
        try {
            if (isAlive())
                try {
                    join();
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
            System.out.println(" ThreadRecvIOCtrl, stopThread()");
        } catch (NullPointerException localNullPointerException) {
        }
    }

    /**
     * Dispatches on the first word WordPair parses from the message; the 16 bytes at offset 16 are
     * fed to AESCodec together with the view password bytes.
     */
    void handleAuth(int sessionHandle, byte[] data) {
        WordPair authInfo = new WordPair();
        authInfo.parse(data);
        switch (authInfo.getFirst()) {
            case AUTH_AV_IO_Proto.AUTH_TYPE_REQ: {
                // Only the first 16 bytes of the zeroed 32-byte buffer are sent back as
                // AUTH_TYPE_RESP, and only when AES_Encrypt returns a positive value; otherwise
                // the request goes unanswered.
                byte[] buf = new byte[32];
                byte[] passwordBytes = session.viewPassword.getBytes();
                byte[] uplayAPI = new byte[20];
                Arrays.fill(buf, (byte) 0);
                System.arraycopy(data, 16, uplayAPI, 0, 16);
                if (AESCodec.AES_Encrypt(128, uplayAPI, 16, passwordBytes,
                        passwordBytes.length, buf) > 0) {
                    session.sendIOCtrl(session.nPPPPHandle, AUTH_AV_IO_Proto.AUTH_TYPE_RESP, buf, 16, AUTH_AV_IO_Proto.SIO_TYPE_AUTH);
                }
                return;
            }
            case AUTH_AV_IO_Proto.AUTH_TYPE_OK: {
                System.out.println("AUTH_TYPE_OK, " + session.strContact);
                // The key is taken only when the second word is at least 16; readiness and state
                // 107 depend on AES_Decrypt returning a positive value into session.AESkey.
                if (authInfo.getSecond() >= 16) {
                    byte[] passwordBytes = session.viewPassword.getBytes();
                    byte[] uplayAPI = new byte[20];
                    System.arraycopy(data, 16, uplayAPI, 0, 16);
                    if (AESCodec.AES_Decrypt(128, uplayAPI, 16,
                            passwordBytes, passwordBytes.length, session.AESkey) > 0) {
                        session.bPPPPReady = true;
                        session.connectState = 107;
                        session.notifyFrameStatus(session.connectState, session.nPPPPHandle, 0);
                    }
                }
                // Set whether or not the key was accepted, which ends the wait loop in
                // AvStartThread; that thread then checks bPPPPReady.
                session.connecting = true;
                int ret = session.sendControlCommand(true, (byte) 0, (byte) 0);
                System.out.println("  sendIOCtrl_on_off(get,.)=" + ret);
                return;
            }
            case AUTH_AV_IO_Proto.AUTH_TYPE_FAILED:
                System.out.println("AUTH_TYPE_FAILED, " + session.strContact);
                session.connectState = 104;
                session.notifyFrameStatus(104, session.nPPPPHandle, 0);
                // Also sets connecting so AvStartThread stops waiting; bPPPPReady is not set here,
                // so that thread takes its not-ready branch unless it was already true.
                session.connecting = true;
        }
    }

    /**
     * Every message has a 16-byte header parsed by ShortHeader, whose code selects the case and
     * whose count gives the payload size at offset 16. Most cases check a per-code minimum size,
     * copy exactly count bytes into a new array and pass it with the code to notifyDataListeners.
     */
    void handleIoCtrl(int handle, byte[] data) {
        ShortHeader ioHeader = new ShortHeader();
        ioHeader.parse(data, 0);
        System.out.println("  myDoIOCtrl(..) IOCtrlType="
                + ioHeader.getCode());
        // Keeps every copy of count bytes from offset 16 inside the buffer; with a 5120-byte
        // buffer, a count of 5105 is rejected because it exceeds 5104. The bound is the buffer
        // length, not the number of bytes actually received.
        if (ioHeader.getCount() < 0 || ioHeader.getCount() > data.length - 16)
            return;
        switch (ioHeader.getCode()) {
            case 0: {
                // Too-short payloads are dropped without a callback, here those under 4 bytes.
                if (ioHeader.getCount() < 4)
                    break;
                // The camera index is read as an int from offset 16 and reported as status 113,
                // passed as the last argument rather than as a payload.
                int index = ByteUtil.bytesToInt(data, 16);
                System.out
                        .println("AUTH_AV_IO_Proto.IOCTRL_TYPE_PUSH_CamIndex, nCamIndex="
                                + index);
                session.notifyFrameStatus(113, 0, index);
                break;
            }
            case 6: {
                if (ioHeader.getCount() < 56)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(6, payload);
                break;
            }
            case 34: {
                if (ioHeader.getCount() < 8)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(34, payload);
                break;
            }
            case 50: {
                if (ioHeader.getCount() < 8)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(50, payload);
                break;
            }
            case 8:
                // Forwarded only when the payload is at least 12 bytes.
                if (ioHeader.getCount() > 0
                        && ioHeader.getCount() >= 12) {
                    byte[] payload = new byte[ioHeader.getCount()];
                    System.arraycopy(data, 16, payload, 0,
                            ioHeader.getCount());
                    session.notifyDataListeners(8, payload);
                }
                break;
            case 11: {
                System.out.println(" stIOCtrlHead.getDataSize()="
                        + ioHeader.getCount());
                if (ioHeader.getCount() <= 0)
                    break;
                if (ioHeader.getCount() < 12)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(11, payload);
                break;
            }

            case 12: {
                if (ioHeader.getCount() > 0 &&
                        ioHeader.getCount() >= 24) {
                    byte[] payload = new byte[ioHeader.getCount()];
                    System.arraycopy(data, 16, payload, 0,
                            ioHeader.getCount());
                    // session.nCount counts each accepted code-12 message before listeners are
                    // notified.
                    session.nCount++;
                    session.notifyDataListeners(12, payload);
                }
                break;
            }
            case 18: {
                System.out.println(" IOCTRL_TYPE_GET_ON_OFF_VALUE_RESP, stIOCtrlHead.getDataSize()="
                                + ioHeader.getCount());
                if (ioHeader.getCount() <= 0 || ioHeader.getCount() < 8)
                    break;

                // The first three payload bytes are read as flags, nonzero meaning true, and
                // listeners are notified with a null payload only after the session fields are
                // updated.
                session.emailAlarmOn = data[16] != 0 ? true : false;
                session.pushEventOn = data[17] != 0 ? true : false;

                session.bFrameReady = data[18] != 0 ? true : false;
                System.out.println(" IOCTRL_TYPE_GET_ON_OFF_VALUE_RESP,email="
                        + session.emailAlarmOn + ",event="
                        + session.pushEventOn);
                session.notifyDataListeners(18, null);
                break;
            }
            case 22: {
                if (ioHeader.getCount() < 8)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(22, payload);
                break;
            }
            case 26: {
                if (ioHeader.getCount() < 8)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(26, payload);
                break;
            }
            case 28: {
                if (ioHeader.getCount() < 4)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(28, payload);
                break;
            }
            case 30: {
                if (ioHeader.getCount() < 4)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0, ioHeader.getCount());
                session.notifyDataListeners(30, payload);
                break;
            }
            case 40: {
                if (ioHeader.getCount() < 8)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(40, payload);
                break;
            }
            case 46: {
                // Requires at least 264 bytes, the largest minimum of all codes here.
                if (ioHeader.getCount() < 264)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(46, payload);
                break;
            }
            case 69: {
                if (ioHeader.getCount() < 8)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(69, payload);
                System.out.println("P2PDev, IOCTRL_TYPE_GET_DEFENCE_RESP, onOffDefence="
                                + payload[0]);
                break;
            }
            // Codes without their own case are forwarded unchanged when they carry at least 4
            // bytes.
            default:
                if (ioHeader.getCount() < 4)
                    break;
                byte[] payload = new byte[ioHeader.getCount()];
                System.arraycopy(data, 16, payload, 0,
                        ioHeader.getCount());
                session.notifyDataListeners(ioHeader.getCode(), payload);
        }
    }

    @Override
    public void run() {
        super.run();
        System.out.println("----ThreadRecvIOCtrl going...");

        while (true) {
            // Each message starts with a 4-byte prefix; its length field then becomes the size
            // requested for the body, which is read into the same buffer over the prefix.
            ioLenRef[0] = 4;
            ioResult = PPPP_APIs.WiFly_Read(session.nPPPPHandle, (byte) 2, ioBuf, ioLenRef, -1);
            if (ioResult == -13) {
                session.notifyFrameStatus(106, this.ioResult, 0);
                System.out.println("ThreadRecvIOCtrl: Session TimeOUT!");
                break;
            }
            if (this.ioResult == -12) {
                session.notifyFrameStatus(106, this.ioResult, 0);
                System.out.println("ThreadRecvIOCtrl: Session Remote Close!");
                break;
            }
            if (this.ioResult == -14) {
                session.notifyFrameStatus(106, this.ioResult, 0);
                System.out.println("ThreadRecvIOCtrl: myself called WiFly_Close!");
                break;
            }
            if (ioLenRef[0] > 0) {
                ioUnpacker.load(ioBuf);
                this.ioType = ioUnpacker.getTopByte();
                ioLenRef[0] = ioUnpacker.getLow24Bits();
                if (ioLenRef[0] > ioBuf.length) {
                    this.ioBuf = new byte[ioLenRef[0]];
                }
                this.ioResult = PPPP_APIs.WiFly_Read(session.nPPPPHandle, (byte) 2, this.ioBuf, ioLenRef, -1);
                if (this.ioResult == -13) {
                    session.notifyFrameStatus(106, this.ioResult, 0);
                    System.out.println("ThreadRecvIOCtrl: Session TimeOUT!");
                    break;
                }
                if (this.ioResult == -12) {
                    session.notifyFrameStatus(106, this.ioResult, 0);
                    System.out.println("ThreadRecvIOCtrl: Session Remote Close!");
                    break;
                }
                if (this.ioResult == -14) {
                    session.notifyFrameStatus(106, this.ioResult, 0);
                    System.out.println("ThreadRecvIOCtrl: myself called WiFly_Close!");
                    break;
                }
                if (ioLenRef[0] > 0) {
                    if (ioLenRef[0] >= 5120) {
                        System.out.println("====ThreadRecvIOCtrl, nRecvSize>1*1024, nCurStreamIOType=" + this.ioType);
                    }
                    // Authentication messages skip decryptPacket; every other type must decrypt to
                    // a non-negative result before dispatch.
                    if (this.ioType == AUTH_AV_IO_Proto.SIO_TYPE_AUTH) {
                        handleAuth(session.nPPPPHandle, this.ioBuf);
                    } else {
                        int decrypted = session.decryptPacket(this.ioType, this.ioBuf, ioLenRef[0]);
                        if (decrypted < 0) {
                            System.out.println("ThreadRecvIOCtrl, n=" + decrypted);
                        } else {
                            handleIoCtrl(session.nPPPPHandle, this.ioBuf);
                        }
                    }
                }
            }

            // Checked after each message, so a stopThread request takes effect only after the
            // current read returns.
            if (!session.streaming) break;
        }

        // The other threads' loops are stopped by clearing their running flags; they are not
        // joined here.
        try {
            if (session.audioThread != null) {
                session.audioThread.running = false;
            }
            if (session.videoThread != null) {
                session.videoThread.running = false;
            }
            if (session.avReceiveThread != null) {
                session.avReceiveThread.running = false;
            }
        } catch (NullPointerException localNullPointerException) {
        }
        System.out.println("===ThreadRecvIOCtrl exit.");
    }
}
