// Stand-in for libGDX gdx-audio's SoundTouch (not served), in plain Java with only the members
// PCMAudioPlayer calls: it changes the tempo (WSOLA time stretch) and the rate and pitch (linear
// resampling) of mono 16-bit samples. It needs no native library.
package com.badlogic.gdx.audio.transform;

import java.util.Arrays;

public class SoundTouch {

	public static final int SETTING_USE_AA_FILTER = 0;
	public static final int SETTING_AA_FILTER_LENGTH = 1;

	private float rate = 1;
	private float tempo = 1;
	private float pitch = 1;

	// Time stretch: frames of 2 * hop samples, Hann windowed, are overlap-added every hop samples,
	// each taken within seek samples of its nominal place where it best continues the last one.
	private int hop;
	private int seek;
	private float[] window;
	private float[] overlap;
	private float[] input = new float[0];
	private int inputLen;
	private double nextPos;
	private int lastStart = -1;

	private float[] stretched = new float[0];
	private int stretchedLen;
	private double ratePos;

	private short[] output = new short[0];
	private int outputLen;

	public SoundTouch() {
		setSampleRate(44100);
	}

	/** The anti-alias settings are accepted and not used: the rate change interpolates linearly. */
	public void setSetting(int settingId, int value) {
	}

	public void setSampleRate(int sampleRate) {
		hop = sampleRate / 50;
		seek = sampleRate / 100;
		window = new float[2 * hop];
		for (int n = 0; n < window.length; n++) {
			window[n] = (float) (0.5 - 0.5 * Math.cos(Math.PI * n / hop));
		}
		overlap = new float[hop];
	}

	/** Processing is mono only, as the caller's. */
	public void setChannels(int channels) {
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setTempo(float tempo) {
		this.tempo = tempo;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public void putSamples(short[] samples, int offset, int numSamples) {
		input = grow(input, inputLen + numSamples);
		for (int i = 0; i < numSamples; i++) {
			input[inputLen++] = samples[offset + i];
		}
		stretch(Integer.MAX_VALUE);
		resample();
	}

	public int receiveSamples(short[] samples, int offset, int maxSamples) {
		int n = Math.min(maxSamples, outputLen);
		System.arraycopy(output, 0, samples, offset, n);
		System.arraycopy(output, n, output, 0, outputLen - n);
		outputLen -= n;
		return n;
	}

	/** Processes the samples held back, padding with silence, and makes them ready to receive. */
	public void flush() {
		int end = inputLen;
		input = grow(input, inputLen + 2 * hop + 2 * seek);
		Arrays.fill(input, inputLen, inputLen + 2 * hop + 2 * seek, 0);
		inputLen += 2 * hop + 2 * seek;
		stretch(end);
		for (int n = 0; n < hop; n++) {
			addStretched(overlap[n]);
		}
		addStretched(0);
		resample();
		clearInput();
	}

	public void clear() {
		clearInput();
		outputLen = 0;
	}

	private void clearInput() {
		inputLen = 0;
		nextPos = 0;
		lastStart = -1;
		Arrays.fill(overlap, 0);
		stretchedLen = 0;
		ratePos = 0;
	}

	/** Overlap-adds the frames whose nominal start is below limit and whose samples are all in. */
	private void stretch(int limit) {
		int frame = 2 * hop;
		while (nextPos < limit) {
			int nominal = (int) nextPos;
			int natural = lastStart + hop;
			if (nominal + seek + frame > inputLen || natural + hop > inputLen) {
				break;
			}
			int start = lastStart < 0 ? nominal : bestStart(nominal, natural);
			for (int n = 0; n < frame; n++) {
				float v = input[start + n] * window[n];
				if (n < hop) {
					addStretched(overlap[n] + v);
				} else {
					overlap[n - hop] = v;
				}
			}
			lastStart = start;
			nextPos += hop * tempo / pitch;
		}
		int used = Math.min((int) nextPos - seek, lastStart + hop);
		if (used > 0) {
			System.arraycopy(input, used, input, 0, inputLen - used);
			inputLen -= used;
			nextPos -= used;
			lastStart -= used;
		}
	}

	/** The start near nominal whose first half is most like the samples that followed the last frame. */
	private int bestStart(int nominal, int natural) {
		int best = nominal;
		double bestScore = -Double.MAX_VALUE;
		for (int s = Math.max(0, nominal - seek); s <= nominal + seek; s++) {
			double corr = 0;
			double energy = 1e-9;
			for (int n = 0; n < hop; n++) {
				corr += input[s + n] * input[natural + n];
				energy += input[s + n] * input[s + n];
			}
			double score = corr / Math.sqrt(energy);
			if (score > bestScore) {
				bestScore = score;
				best = s;
			}
		}
		return best;
	}

	private void addStretched(float v) {
		stretched = grow(stretched, stretchedLen + 1);
		stretched[stretchedLen++] = v;
	}

	/** Reads the stretched samples every rate * pitch samples, interpolating between neighbours. */
	private void resample() {
		while (ratePos + 1 < stretchedLen) {
			int i = (int) ratePos;
			double f = ratePos - i;
			long v = Math.round(stretched[i] * (1 - f) + stretched[i + 1] * f);
			if (outputLen == output.length) {
				output = Arrays.copyOf(output, Math.max(1024, 2 * outputLen));
			}
			output[outputLen++] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
			ratePos += rate * pitch;
		}
		int used = Math.min((int) ratePos, stretchedLen);
		System.arraycopy(stretched, used, stretched, 0, stretchedLen - used);
		stretchedLen -= used;
		ratePos -= used;
	}

	private static float[] grow(float[] a, int size) {
		return size <= a.length ? a : Arrays.copyOf(a, Math.max(size, 2 * a.length));
	}
}
