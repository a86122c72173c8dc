/*
 * InitCodec must run first, because without it H264Decode returns -1. Decoding reuses one set of
 * 1280x720 planes, and a frame that jcodec rejects with a runtime exception also gives -1.
 */
package com.syrevio.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native H.264 decoder, registered as a Robolectric shadow of H264Codec. A frame
 * (Annex B NAL units) is decoded by jcodec and handed back as RGB565, low byte first, with
 * info[0] = 1, info[2] = width and info[3] = height. The same input twice in a row gives the same
 * picture again.
 */
@Implements(H264Codec.class)
public class ShadowH264Codec {
	static H264Decoder decoder;
	static byte[][] planes;
	static byte[] lastInput;
	static byte[] lastPicture;
	static int lastWidth, lastHeight;

	@Resetter
	public static void reset() {
		decoder = null;
		lastInput = null;
	}

	@Implementation
	protected static int InitCodec(byte quality) {
		decoder = new H264Decoder();
		planes = Picture.create(1280, 720, ColorSpace.YUV420J).getData();
		lastInput = null;
		return 0;
	}

	@Implementation
	protected static void UninitCodec() {
		decoder = null;
	}

	@Implementation
	protected static int H264Decode(byte[] out, byte[] in, int len, int[] info) {
		if (decoder == null) {
			return -1;
		}
		byte[] input = Arrays.copyOf(in, len);
		info[0] = 0;
		if (!Arrays.equals(input, lastInput)) {
			lastInput = input;
			lastPicture = null;
			try {
				Picture frame = decoder.decodeFrame(ByteBuffer.wrap(input), planes);
				if (frame != null) {
					lastWidth = frame.getCroppedWidth();
					lastHeight = frame.getCroppedHeight();
					Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
					ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
					lastPicture = toRgb565(rgb.getPlaneData(0), rgb.getWidth(), lastWidth, lastHeight);
				}
			} catch (RuntimeException e) {
				return -1;
			}
		}
		if (lastPicture != null) {
			System.arraycopy(lastPicture, 0, out, 0, lastPicture.length);
			info[0] = 1;
			info[2] = lastWidth;
			info[3] = lastHeight;
		}
		return len;
	}

	/** jcodec's RGB bytes run from -128 to 127 */
	static byte[] toRgb565(byte[] rgb, int stride, int width, int height) {
		byte[] out = new byte[width * height * 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = 3 * (y * stride + x);
				int r = rgb[p] + 128, g = rgb[p + 1] + 128, b = rgb[p + 2] + 128;
				int v = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
				out[2 * (y * width + x)] = (byte) v;
				out[2 * (y * width + x) + 1] = (byte) (v >> 8);
			}
		}
		return out;
	}
}
