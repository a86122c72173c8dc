/*
 * Waits for the connection to authenticate, then starts the AV receiver and video threads and asks
 * the device to start streaming. run polls session state every 10 ms; IoCtrlReceiveThread ends the
 * wait by setting session.connecting on an authentication reply, and session.bPPPPReady decides
 * which branch follows. On success it sends a video start and, if that succeeds, starts the audio
 * thread when audioOn is set and sends an audio start. Otherwise it records state 104 or 105. It
 * clears session.avStartThread when done.
 */
package com.velvalia.wifly;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.protocol.ByteCommand;

class AvStartThread extends Thread {
    final WiflyDevice session;
    boolean running = false;

    AvStartThread(WiflyDevice session) {
        this.session = session;
    }

    public void stopThread() {
        running = false;
        try {
            if (isAlive())
                try {
                    join();
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
            System.out.println(" ThreadStart, 2, stopThread()");
        } catch (NullPointerException localNullPointerException) {
        }
    }

    public void run() {
        int tries = 0;
        super.run();
        running = true;
        System.out.println("----ThreadStartAV going...");
        // Wait for authentication to finish, a connect error, or about ten seconds.
        while (running) {
            if (!WiflyDevice.bEnabled) {
                session.notifyFrameStatus(102, 0, 0);
                break;
            }
            if (session.connecting) break;
            // Keeps waiting while the handle is valid or connectState is outside 102 to 105; a
            // negative handle with a state in that range is reported at once.
            if (session.nPPPPHandle >= 0 || (session.connectState <= 101) || (session.connectState > 105)) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException localInterruptedException2) {
                    localInterruptedException2.printStackTrace();
                }
                if (++tries < 1000)continue;
                break;
            }
            session.notifyFrameStatus(session.connectState, 0, 0);
            break;
        }
        if (session.bPPPPReady) {
            if (session.avReceiveThread == null) {
                session.avReceiveThread = new AvReceiveThread(session);
                session.avReceiveThread.start();
            }

            if (session.videoThread == null) {
                session.videoThread = new VideoPlayThread(session);
                session.videoThread.start();
            }

            ByteCommand command = new ByteCommand(session.camera);
            byte[] buffer = command.toBytes();
            // The same serialized ByteCommand for session.camera is sent with both the video and
            // the audio start requests.
            int res = session.sendIOCtrl(session.nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_VIDEO_START, buffer, buffer.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
            // A failed video start records state 105 and skips the audio thread and audio start
            // entirely.
            if (res < 0) {
                session.connectState = 105;
                session.notifyFrameStatus(session.connectState, res, 0);
            } else {
                if ((session.audioThread == null) && (session.audioOn)) {
                    session.audioThread = new AudioPlayThread(session);
                    session.audioThread.start();
                }
                try {
                    Thread.sleep(4L);
                } catch (InterruptedException localInterruptedException1) {
                    localInterruptedException1.printStackTrace();
                }
                session.sendIOCtrl(session.nPPPPHandle, AUTH_AV_IO_Proto.IOCTRL_TYPE_AUDIO_START, buffer, buffer.length, AUTH_AV_IO_Proto.SIO_TYPE_IOCTRL);
            }

            if (session.avChannel == 3)
                session.sendStreamRequest(AUTH_AV_IO_Proto.IOCTRL_RECORD_PLAY_START);
        } else {
            // Authentication did not complete: a valid handle records state 104, a negative one
            // 105.
            if (session.nPPPPHandle >= 0) {
                session.connectState = 104;
            } else {
                session.connectState = 105;
            }
            session.notifyFrameStatus(session.connectState, 0, 0);
        }

        System.out.println("===ThreadStartAV exit.");
        session.avStartThread = null;
    }
}
