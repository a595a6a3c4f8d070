/*
 * Builds an AVI in one pass over a RandomAccessFile. The constructor writes a 324-byte header, and
 * addImage and addSound then append '00dc' and '01wb' chunks while collecting idx1 entries in
 * memory. finishAVI appends the index, seeks back, rewrites the header with the real counts and
 * sizes, and closes the file, so it must be the last call. Until then the header keeps the
 * announced counts and sizes that cover only the header.
 */
package com.gi.playinglibrary.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Writes an AVI file with one MJPEG video stream (each image is one JPEG frame) and one 16-bit
 * stereo PCM sound stream. The header is written first with the announced sizes and rewritten by
 * finishAVI with the frames and sound actually added.
 */
public class MJPEGGenerator {

	/**
	 * Bytes up to and including the 'movi' fourcc; the LIST sizes 292, 116 and 92 written in
	 * header() add up to this total.
	 */
	private static final int HEADER_SIZE = 324;
	private static final int CHANNELS = 2;
	/**
	 * Bytes per sample frame, two channels of 16 bits; it turns sound bytes into samples, e.g.
	 * 17640 bytes at 44100 Hz give 4410 samples.
	 */
	private static final int BLOCK_ALIGN = 4;

	private RandomAccessFile aviOutput;
	private int width;
	private int height;
	private float framerate;
	private int sampleRate;
	private int numFrames;
	private int soundLength;
	/**
	 * idx1 entries, 16 bytes per chunk, kept in memory until finishAVI writes them after the last
	 * chunk.
	 */
	private ByteArrayOutputStream index = new ByteArrayOutputStream();

	/**
	 * The announced counts only go into the first header; setLength(0) truncates an existing file,
	 * and sampleRate is unboxed, so it must not be null.
	 */
	public MJPEGGenerator(File aviFile, int width, int height, float framerate, int numFrames, int soundLength, Integer sampleRate) throws IOException {
		this.width = width;
		this.height = height;
		this.framerate = framerate;
		this.sampleRate = sampleRate;
		aviOutput = new RandomAccessFile(aviFile, "rw");
		aviOutput.setLength(0);
		aviOutput.write(header(numFrames, soundLength, HEADER_SIZE - 8, 4));
		// Counters restart so that finishAVI records what was actually added, not what was
		// announced.
		this.numFrames = 0;
		this.soundLength = 0;
	}

	public void addImage(InputStream image) throws IOException {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Copies the whole stream, which is closed below, so the caller must not reuse it.
		while ((n = image.read(buffer)) > 0) {
			jpeg.write(buffer, 0, n);
		}
		image.close();
		addChunk("00dc", jpeg.toByteArray());
		numFrames++;
	}

	public void addSound(byte[] sound) throws IOException {
		addChunk("01wb", sound);
		soundLength += sound.length;
	}

	public void finishAVI() throws IOException {
		byte[] idx = index.toByteArray();
		aviOutput.write(fourcc("idx1"));
		aviOutput.write(le(idx.length));
		aviOutput.write(idx);
		// The length now covers the header, the chunks, the 8-byte idx1 header and the index; e.g.
		// one 1000-byte frame gives 324+1008+8+16 = 1356, and 1356-324-8-16+4 = 1012 is the 1008
		// chunk bytes plus the 'movi' fourcc.
		int moviSize = (int) (aviOutput.length() - HEADER_SIZE - 8 - idx.length) + 4;
		int riffSize = (int) aviOutput.length() - 8;
		aviOutput.seek(0);
		aviOutput.write(header(numFrames, soundLength, riffSize, moviSize));
		aviOutput.close();
	}

	private void addChunk(String id, byte[] data) throws IOException {
		// Offsets in idx1 count from the "movi" fourcc, which sits 4 bytes before the header end.
		int offset = (int) (aviOutput.getFilePointer() - (HEADER_SIZE - 4));
		aviOutput.write(fourcc(id));
		aviOutput.write(le(data.length));
		aviOutput.write(data);
		// Chunks are padded to an even length, but the size field and the index keep the unpadded
		// length.
		if (data.length % 2 == 1) {
			aviOutput.write(0);
		}
		index.write(fourcc(id));
		// 0x10 marks each chunk as a keyframe, since every JPEG frame stands alone.
		index.write(le(0x10));
		index.write(le(offset));
		index.write(le(data.length));
	}

	private byte[] header(int frames, int sound, int riffSize, int moviSize) {
		ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		b.put(fourcc("RIFF")).putInt(riffSize).put(fourcc("AVI "));
		b.put(fourcc("LIST")).putInt(292).put(fourcc("hdrl"));
		b.put(fourcc("avih")).putInt(56);
		// Microseconds per frame, e.g. 25 fps gives 40000; the byte rate comes from the sound
		// stream, and flag 0x10 says the file has an index.
		b.putInt((int) (1000000 / framerate)).putInt(sampleRate * BLOCK_ALIGN).putInt(0).putInt(0x10);
		// Total frames, zero initial frames, two streams, no suggested buffer size, then the frame
		// size.
		b.putInt(frames).putInt(0).putInt(2).putInt(0).putInt(width).putInt(height);
		b.putInt(0).putInt(0).putInt(0).putInt(0);
		// Video stream: one JPEG per frame, the rate in thousandths of a frame per second
		b.put(fourcc("LIST")).putInt(116).put(fourcc("strl"));
		b.put(fourcc("strh")).putInt(56).put(fourcc("vids")).put(fourcc("MJPG"));
		b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) (framerate * 1000)).putInt(0).putInt(frames);
		b.putInt(0).putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
		b.put(fourcc("strf")).putInt(40).putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24);
		b.put(fourcc("MJPG")).putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0);
		// Sound stream: 16-bit stereo PCM
		b.put(fourcc("LIST")).putInt(92).put(fourcc("strl"));
		b.put(fourcc("strh")).putInt(56).put(fourcc("auds")).putInt(0);
		b.putInt(0).putInt(0).putInt(0).putInt(BLOCK_ALIGN).putInt(sampleRate * BLOCK_ALIGN).putInt(0).putInt(sound / BLOCK_ALIGN);
		b.putInt(0).putInt(-1).putInt(BLOCK_ALIGN).putLong(0);
		b.put(fourcc("strf")).putInt(16).putShort((short) 1).putShort((short) CHANNELS).putInt(sampleRate);
		b.putInt(sampleRate * BLOCK_ALIGN).putShort((short) BLOCK_ALIGN).putShort((short) 16);
		b.put(fourcc("LIST")).putInt(moviSize).put(fourcc("movi"));
		return b.array();
	}

	private static byte[] fourcc(String id) {
		return id.getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * RIFF integers are little-endian, as in header().
	 */
	private static byte[] le(int value) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
	}
}
