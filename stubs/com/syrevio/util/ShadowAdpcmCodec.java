/*
 * One static encoder state and one decoder state are shared by every caller, so successive calls
 * continue one stream. The stream restarts only when resetEncoder or resetDecoder sets the step
 * index and predictor, or when the Robolectric resetter zeroes both between tests.
 */
package com.syrevio.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native ADPCM codec, registered as a Robolectric shadow of AdpcmCodec: IMA ADPCM,
 * 4 bits a sample, 16-bit little-endian mono PCM, the low nibble first. The encoder and the decoder
 * each keep their state between calls.
 */
@Implements(AdpcmCodec.class)
public class ShadowAdpcmCodec {
	static final int[] STEPS = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37,
			41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279,
			307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552,
			1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132,
			7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086,
			29794, 32767 };
	static final int[] INDEX_SHIFT = { -1, -1, -1, -1, 2, 4, 6, 8 };

	/** the predictor and step index of one direction */
	public static class State {
		int predicted, index;

		/** moves the state by one 4-bit code and returns the new sample */
		int step(int code) {
			int step = STEPS[index];
			int diff = step >> 3;
			if ((code & 4) != 0) diff += step;
			if ((code & 2) != 0) diff += step >> 1;
			if ((code & 1) != 0) diff += step >> 2;
			predicted += (code & 8) != 0 ? -diff : diff;
			predicted = Math.max(-32768, Math.min(32767, predicted));
			index = Math.max(0, Math.min(88, index + INDEX_SHIFT[code & 7]));
			return predicted;
		}

		int encodeSample(int sample) {
			int step = STEPS[index];
			int diff = sample - predicted;
			int code = diff < 0 ? 8 : 0;
			diff = Math.abs(diff);
			for (int bit = 4; bit > 0; bit >>= 1, step >>= 1) {
				if (diff >= step) {
					code |= bit;
					diff -= step;
				}
			}
			step(code);
			return code;
		}

		/** pcmLen bytes of PCM into pcmLen / 4 bytes */
		public int encode(byte[] pcm, int pcmLen, byte[] out) {
			int n = pcmLen / 4;
			for (int i = 0; i < n; i++) {
				int lo = encodeSample((short) ((pcm[4 * i] & 0xff) | pcm[4 * i + 1] << 8));
				int hi = encodeSample((short) ((pcm[4 * i + 2] & 0xff) | pcm[4 * i + 3] << 8));
				out[i] = (byte) (lo | hi << 4);
			}
			return n;
		}

		/** len bytes of ADPCM into len * 4 bytes of PCM */
		public int decode(byte[] adpcm, int len, byte[] pcm) {
			for (int i = 0; i < len; i++) {
				for (int half = 0; half < 2; half++) {
					int sample = step((adpcm[i] >> (4 * half)) & 15);
					pcm[4 * i + 2 * half] = (byte) sample;
					pcm[4 * i + 2 * half + 1] = (byte) (sample >> 8);
				}
			}
			return len * 4;
		}
	}

	static State encoder = new State(), decoder = new State();

	@Resetter
	public static void reset() {
		encoder = new State();
		decoder = new State();
	}

	@Implementation
	protected static int encode(byte[] pcm, int pcmLen, byte[] adpcm) {
		return encoder.encode(pcm, pcmLen, adpcm);
	}

	@Implementation
	protected static int decode(byte[] adpcm, int len, byte[] pcm) {
		return decoder.decode(adpcm, len, pcm);
	}

	@Implementation
	protected static void resetEncoder(int index, int predicted) {
		encoder.index = index;
		encoder.predicted = predicted;
	}

	@Implementation
	protected static void resetDecoder(int index, int predicted) {
		decoder.index = index;
		decoder.predicted = predicted;
	}
}
