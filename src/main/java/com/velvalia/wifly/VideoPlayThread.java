/*
 * Decodes queued H.264 video packets into an RGB_565 bitmap and hands each picture to the
 * session's frame listeners. run initializes the codec, storing the result in
 * WiflyDevice.codecInitResult, then polls session.videoQueue and passes each packet to
 * decodeFrame. decodeFrame parses the 16-byte FrameHeader, feeds the payload to H264Codec in
 * chunks, resizes the bitmap when the width changes and paces output by timestamps. stopPlaying
 * clears running, waits for the thread and drains the queue; the codec is released on exit.
 */
package com.velvalia.wifly;

import android.graphics.Bitmap;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.syrevio.util.H264Codec;
import com.p2p.protocol.FrameHeader;

import java.nio.ByteBuffer;

class VideoPlayThread extends Thread {
    final WiflyDevice session;
    boolean running = false;
    long lastReportTime = 0L;
    FrameHeader frameParser = new FrameHeader();
    boolean firstFrame = true;
    int[] decodeInfo = new int[4];
    /**
     * Sized for 1920x1080 at 2 bytes per pixel, 4147200 bytes; the decoder writes pixels here and
     * only the first frameBytes are copied to the bitmap.
     */
    byte[] frameBuf = new byte[1920 * 1080 * 2];
    int width = 0;
    int height = 0;
    int frameBytes = 0;
    Bitmap bitmap;
    ByteBuffer frameBuffer;
    long baseTimeMillis = 0;
    long nowMillis = 0;
    long baseStamp = 0;

    VideoPlayThread(WiflyDevice session) {
        bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.RGB_565);
        frameBuffer = ByteBuffer.wrap(frameBuf);
        this.session = session;
    }

    private void decodeFrame(int sessionHandle, byte[] data) {
        int frameId, remaining;
        frameParser.parse(data, 0);

        long now = System.currentTimeMillis();
        // Statuses 111 and 112 are reported at most every 3 seconds, and also for every packet
        // until an H.264 packet is accepted for decoding.
        if (now - lastReportTime > 3000 || firstFrame) {
            lastReportTime = now;
            session.notifyFrameStatus(111, frameParser.getChannel(), session.mode);
            session.notifyFrameStatus(112, width, height);
        }

        frameId = frameParser.getId();
        switch (frameId) {
            case AUTH_AV_IO_Proto.CODECID_V_H264: {
                // Until the first frame is shown, only frames with zero flags are decoded.
                if (WiflyDevice.codecInitResult < 0 || (firstFrame && frameParser.getFlags() != 0)) break;
                firstFrame = false;
                // remaining starts at the length from the header, not the packet size, and the
                // payload is moved to offset 0 before the first decode call.
                remaining = frameParser.getLength();
                System.arraycopy(data, 16, data, 0, data.length - 16);
                int consumed;
                // Each call returns the bytes consumed; a negative return, exhausted input or
                // streaming ending stops the loop. decodeInfo[0] > 0 is the only case where
                // frameBuf is shown, with width and height taken from decodeInfo[2] and
                // decodeInfo[3].
                while (remaining > 0 && (consumed = H264Codec.H264Decode(frameBuf, data, remaining, decodeInfo)) >= 0 && session.streaming) {
                    if (decodeInfo[0] > 0) {
                        long frameStamp, sleepMs;
                        // For example, a change to 1280x720 sets frameBytes to 1843200 and
                        // replaces the bitmap; when a previous width existed, the same input is
                        // decoded once more first.
                        if (decodeInfo[2] > 0 && decodeInfo[2] != width) {
                            if (width != 0) {
                                H264Codec.H264Decode(frameBuf, data, remaining, decodeInfo);
                            }
                            width = decodeInfo[2];
                            height = decodeInfo[3];
                            frameBytes = width * height * 2;
                            bitmap = null;
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                            session.notifyFrameStatus(112, width, height);
                        }
                        frameStamp = frameParser.getTimestamp();
                        nowMillis = System.currentTimeMillis();
                        if (baseStamp == 0L || baseTimeMillis == 0L) {
                            baseStamp = frameStamp;
                            baseTimeMillis = nowMillis;
                        }
                        // As in the audio thread, a backwards clock or timestamp resets the pacing
                        // reference.
                        if (nowMillis < baseTimeMillis || frameStamp < baseStamp) {
                            baseStamp = frameStamp;
                            baseTimeMillis = nowMillis;
                        }
                        // Pace display against the stream timestamps.
                        sleepMs = (frameStamp - baseStamp) - (nowMillis - baseTimeMillis);
                        // Waits only for gaps between 10 and 500 ms; for example, a frame 300 ms
                        // ahead of the reference with 100 ms elapsed sleeps 200 ms.
                        if (sleepMs > 10 && sleepMs < 500) {
                            try {
                                Thread.sleep(sleepMs);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        frameBuffer = ByteBuffer.wrap(frameBuf, 0, frameBytes);
                        bitmap.copyPixelsFromBuffer(frameBuffer);
                        session.notifyFrameListeners(bitmap);
                    }
                    // Unconsumed input is shifted to offset 0 for the next decode call.
                    if ((remaining -= consumed) > 0) {
                        System.arraycopy(data, consumed, data, 0, remaining);
                        continue;
                    }
                    remaining = 0;
                }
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
        while (true) {
            if (session.videoQueue.isEmpty() != false)
                return;
            session.videoQueue.removeHead();
        }
    }

    @Override
    public void run() {

        super.run();
        System.out.println("----ThreadPlayVideo going...");
        // decodeFrame skips H.264 decoding while this stored result is negative.
        WiflyDevice.codecInitResult = H264Codec.InitCodec((byte) 1);
        session.videoQueue.clear();
        frameBuffer.clear();
        running = true;
        while (session.streaming && running) {
            if (session.videoQueue.isEmpty()) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Starts the 3-second report timer at the first packet seen.
            if (lastReportTime == 0) {
                lastReportTime = System.currentTimeMillis();
            }
            byte[] data = session.videoQueue.removeHead();
            if (data != null) {
                decodeFrame(session.nPPPPHandle, data);
            }
        }
        H264Codec.UninitCodec();
        System.out.println("===ThreadPlayVideo exit.");
    }
}
