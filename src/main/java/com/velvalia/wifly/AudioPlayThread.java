/*
 * Decodes queued audio packets and plays them through the session's audio track on its own thread.
 * run polls session.audioQueue, strips the 16-byte header that FrameHeader parses, and hands the
 * payload to decodeAndPlay. decodeAndPlay splits ADPCM into 160-byte blocks, paces output by the
 * frame timestamps and writes PCM to session.audioTrack. The loop lasts while both
 * session.streaming and running are true; stopPlaying clears running, waits for the thread, then
 * empties the queue.
 */
package com.velvalia.wifly;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.syrevio.util.AdpcmCodec;
import com.p2p.protocol.FrameHeader;

class AudioPlayThread extends Thread {
    final WiflyDevice session;
    boolean running = false;

    /**
     * Wall-clock time and stream timestamp of the pacing reference point; zero in either means no
     * reference has been taken yet.
     */
    long baseTimeMillis = 0;
    long nowMillis = 0;
    long baseStamp = 0;
    int frameCount = 0;

    byte[] pcmOut = new byte[640 * 2];
    byte[] pcmFrame = new byte[640];

    FrameHeader frameParser = new FrameHeader();

    AudioPlayThread(WiflyDevice session) {
        this.session = session;
    }

    private void decodeAndPlay(int sessionHandle, int frameId, long timestamp, byte[] data, int length) {
        switch (frameId) {
            case AUTH_AV_IO_Proto.CODECID_A_ADPCM: {
                int outPos = 0;
                // Trailing bytes past the last whole 160-byte block are ignored, and packets with
                // a codec id other than ADPCM are dropped without output.
                int frameCount = length / 160;
                // For example, a 960-byte payload is 6 blocks needing 3840 bytes, more than the
                // initial 1280, so the output buffer is reallocated and kept at that size.
                if (frameCount * 640 > pcmOut.length) {
                    pcmOut = new byte[frameCount * 640];
                }
                // Each 160-byte ADPCM block decodes to 640 bytes of PCM.
                for (int i = 0; i < frameCount; ++i) {
                    // Shifts the next block down to offset 0 so the decoder always reads from the
                    // start of data; on the first pass the copy is onto itself.
                    System.arraycopy(data, i == 0 ? 0 : 160, data, 0, length - i * 160);
                    AdpcmCodec.decode(data, 160, pcmFrame);
                    System.arraycopy(pcmFrame, 0, pcmOut, outPos, 640);
                    outPos += 640;
                }
                nowMillis = System.currentTimeMillis();
                if (baseStamp == 0 || baseTimeMillis == 0) {
                    baseStamp = timestamp;
                    baseTimeMillis = nowMillis;
                }

                // A clock or timestamp that went backwards restarts the reference at this frame.
                if (nowMillis < baseTimeMillis || timestamp < baseStamp) {
                    baseStamp = timestamp;
                    baseTimeMillis = nowMillis;
                }

                // Pace playback against the stream timestamps.
                long sleepMs = (timestamp - baseStamp) - (nowMillis - baseTimeMillis);
                // For example, with reference stamp 1000, frame stamp 1200 and 150 ms elapsed, it
                // sleeps 50 ms; gaps of 10 ms or less, or 100 ms or more, play without waiting.
                if (sleepMs > 10 && sleepMs < 100) {
                    try {
                        Thread.sleep(sleepMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                this.frameCount++;
                // Every thousandth frame resets the counter and is not written to the track.
                if (this.frameCount >= 1000) {
                    this.frameCount = 0;
                } else {
                    session.audioTrack.write(pcmOut, 0, outPos);
                }
                return;
            }
        }
    }

    public void stopPlaying() {
        running = false;
        try {
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException localNullPointerException) {
        }
        // Drains whatever packets remain once the thread has ended.
        while (true) {
            if (session.audioQueue.isEmpty() != false)
                return;
            session.audioQueue.removeHead();
        }
    }

    @Override
    public void run() {
        boolean firstFrame = true;
        session.audioQueue.clear();
        System.out.println("----ThreadPlayAudio going...");
        AdpcmCodec.resetDecoder(0, 0);
        running = true;
        while (session.streaming && running) {
            if (session.audioQueue.isEmpty()) {
                try {
                    Thread.sleep(6);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            byte[] data = session.audioQueue.removeHead();
            if (data != null) {
                // Audio output is set up on the first dequeued packet, and the track starts
                // playing only if startAudioPlayback returns true.
                if (firstFrame) {
                    firstFrame = false;
                    boolean initResult = session.startAudioPlayback(8000, 0, 1);
                    if (initResult) {
                        session.audioTrack.play();
                    }
                    System.out.println("--initAudioDev(.)=" + initResult);
                }

                frameParser.parse(data, 0);

                // The payload follows the 16 bytes FrameHeader parsed; it is moved to offset 0 in
                // place before decoding.
                int length = data.length - 16;
                System.arraycopy(data, 16, data, 0, length);
                long timestamp = frameParser.getTimestamp();

                decodeAndPlay(session.nPPPPHandle, frameParser.getId(), timestamp, data, length);
            }
        }
        session.deinitAudio();
        System.out.println("===ThreadPlayAudio exit.");
    }
}
