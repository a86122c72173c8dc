/*
 * Reads framed audio and video packets from the session's AV channel and routes them into
 * session.audioQueue or session.videoQueue. Each packet is a 4-byte prefix, from which FourByteId
 * yields the stream type and payload length, followed by the payload. session.decryptPacket
 * processes the payload in place before it is queued. The loop runs while session.streaming is
 * true and ends on the session close codes or, once running is cleared, on a failed read. On exit
 * it clears session.avReceiveThread and stops the audio and video loops.
 */
package com.velvalia.wifly;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.pppp_api.PPPP_APIs;
import com.p2p.protocol.FourByteId;

class AvReceiveThread extends Thread {
    final WiflyDevice session;
    boolean running = false;
    /**
     * recvBuf holds the assembled packet and tmpBuf stages each partial read, so both are regrown
     * together to the same size.
     */
    byte[] recvBuf = new byte[256 * 512];
    byte[] tmpBuf = new byte[256 * 512];
    int[] readLen = new int[1];
    int[] packetLen = new int[1];
    int streamType = 0;
    int lastResult = 0;

    FourByteId frameUnpacker = new FourByteId();

    AvReceiveThread(WiflyDevice session) {
        this.session = session;
    }

    /**
     * Reads until size[0] bytes have arrived, appending each chunk at totalRead, and returns the
     * last WiFly_Read result.
     */
    int readData(int handle, byte channel, byte[] out, int[] size, int timeoutMs) {
        int totalRead = 0;
        int result = -1;
        int errorCount = 0;
        while (totalRead < size[0]) {
            readLen[0] = size[0] - totalRead;
            result = PPPP_APIs.WiFly_Read(handle, channel, tmpBuf, readLen, timeoutMs);
            System.arraycopy(tmpBuf, 0, out, totalRead, readLen[0]);
            totalRead += readLen[0];
            if (this.running) {
                // While running, a result of -3 just retries; any other result ends the read with
                // that result, even if fewer bytes than requested arrived.
                if (result == -3)
                    continue;
            } else {
                // While stopping, give up after two failed reads in a row.
                if (result == 0) {
                    errorCount = 0;
                } else {
                    errorCount++;
                }
                if (errorCount < 2)
                    continue;
                // For example, two failed reads in a row after running is cleared return -3
                // instead of the last error.
                result = -3;
            }
            break;
        }
        return result;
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
            System.out.println(" ThreadRecvAVData, 2, stopThread()");
        } catch (NullPointerException localNullPointerException) {
        }
    }

    public void run() {
        super.run();
        System.out.println("----ThreadRecvAVData going...");
        running = true;
        while (session.streaming) {
            packetLen[0] = 4;
            this.lastResult = readData(session.nPPPPHandle, session.avChannel, recvBuf, packetLen, 500);
            // Codes -13, -12 and -14 are the session timeout, remote close and local close cases
            // named in the logs; each is reported as status 106 and ends the thread.
            if (this.lastResult == -13) {
                session.notifyFrameStatus(106, this.lastResult, 0);
                System.out.println("ThreadRecvAVData: Session TimeOUT! " + this.lastResult);
                break;
            }
            if (this.lastResult == -12) {
                session.notifyFrameStatus(106, this.lastResult, 0);
                System.out.println("ThreadRecvAVData: Session Remote Close! " + this.lastResult);
                break;
            }
            if (this.lastResult == -14) {
                session.notifyFrameStatus(106, this.lastResult, 0);
                System.out.println("ThreadRecvAVData: myself called WiFly_Close! " + this.lastResult);
                break;
            }
            if (packetLen[0] > 0) {
                frameUnpacker.load(recvBuf);
                streamType = frameUnpacker.getTopByte();
                packetLen[0] = frameUnpacker.getLow24Bits();
                // For example, a 200000-byte payload exceeds the initial 131072-byte buffers, so
                // both are replaced.
                if (packetLen[0] > recvBuf.length) {
                    recvBuf = new byte[packetLen[0]];
                    tmpBuf = new byte[packetLen[0]];
                }
                this.lastResult = readData(session.nPPPPHandle, session.avChannel, recvBuf, packetLen, 500);
                if (this.lastResult == -13) {
                    session.notifyFrameStatus(106, this.lastResult, 0);
                    System.out.println("ThreadRecvAVData: Session TimeOUT!");
                    break;
                }
                if (this.lastResult == -12) {
                    session.notifyFrameStatus(106, this.lastResult, 0);
                    System.out.println("ThreadRecvAVData: Session Remote Close!");
                    break;
                }
                if (this.lastResult == -14) {
                    session.notifyFrameStatus(106, this.lastResult, 0);
                    System.out.println("ThreadRecvAVData: myself called WiFly_Close!");
                    break;
                }
                // Packets read after streaming or running went false are dropped.
                if (packetLen[0] > 0 && session.streaming && running) {
                    session.decryptPacket(streamType, recvBuf, packetLen[0]);
                    if (packetLen[0] >= 0x20000)
                        System.out.println("====ThreadRecvAVData, nRecvSize>128*1024, nCurStreamIOType=" + streamType);
                    // Packets of any other stream type are discarded.
                    if (streamType == AUTH_AV_IO_Proto.SIO_TYPE_AUDIO) {
                        session.audioQueue.addData(streamType, recvBuf, packetLen[0]);
                    } else if (streamType == AUTH_AV_IO_Proto.SIO_TYPE_VIDEO) {
                        session.videoQueue.addData(streamType, recvBuf, packetLen[0]);
                    }
                }
            }

            // After stopThread clears running, the first negative read result ends the loop once
            // the channel buffer sizes are logged.
            if (!running && this.lastResult < 0) {
                int[] writeSize = new int[1];
                int[] readSize = new int[1];
                int ret = PPPP_APIs.WiFly_Check_Buffer(session.nPPPPHandle, session.avChannel, writeSize, readSize);
                System.out.println("   ThreadRecvAVData: WiFly_Check_Buffer] ReadSize[0]=" + readSize[0] + ", ret=" + ret);
                break;
            }
        }
        // Cleared before exit so AvStartThread creates a fresh receiver on the next start.
        session.avReceiveThread = null;
        try {
            if (session.audioThread != null)
                session.audioThread.running = false;
            if (session.videoThread != null) {
                session.videoThread.running = false;
            }
        } catch (NullPointerException localNullPointerException) {
        }
        System.out.println("===ThreadRecvAVData exit.");
    }
}
