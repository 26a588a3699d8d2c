/*
 * Parses the fixed 16-byte header of a sensor data block from a FileReader. The header holds a
 * 4-byte entry count, a 2-byte sampling rate, a 2-byte unit size, a 2-byte endian marker and 6
 * reserved bytes that are skipped. The endian marker picks the byte order, which is stored here
 * and also set on the reader so that the reads that follow use it.
 */
package com.weldevex.imagesync.util.exif.entity;

import com.weldevex.imagesync.util.exif.util.FileReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SensorDataHeader {
	
	public static final int HEADER_SIZE = 16;

	public static final int RESERVE_SIZE = 0x06;
	
    private static final int BIG_ENDIAN = 0x1032;	
	private static final int LITTLE_ENDIAN = 0x2301;
	
	private int entries;
	private int samplingRate;
	private int unitSize;
	private int endian;
	private ByteOrder order;
	
	public SensorDataHeader() throws IOException {
		order = ByteOrder.BIG_ENDIAN;;
	}
	public SensorDataHeader(FileReader fileReader) throws IOException {
		order = ByteOrder.BIG_ENDIAN;;
		byte[] entries = new byte[4];
		byte[] samplingRate = new byte[2];
		byte[] unitSize = new byte[2];
		byte[] endian = new byte[2];
		entries = fileReader.readByteArray(entries.length);
		samplingRate = fileReader.readByteArray(samplingRate.length);
		unitSize = fileReader.readByteArray(unitSize.length);
		endian = fileReader.readByteArray(endian.length);
		// The marker is compared in big-endian form: bytes 23 01 select little-endian, and
		// anything else keeps big-endian. The endian field is then decoded with the chosen order,
		// so bytes 23 01 read as little-endian become 0x0123.
		if (ByteBuffer.wrap(endian).getShort() == (short) LITTLE_ENDIAN) {
			order = ByteOrder.LITTLE_ENDIAN;
		}
		fileReader.setOrder(order);
		setEntries(convertInt(entries));
		setSamplingRate(convertShort(samplingRate));
		setUnitSize(convertShort(unitSize));
		setEndian(convertShort(endian));
		fileReader.skip(RESERVE_SIZE);
	}
	
	private int convertInt(byte[] entries) {
		return ByteBuffer.wrap(entries).order(order).getInt();
	}

	/**
	 * getShort is signed, so values of 0x8000 and above come back negative.
	 */
	private int convertShort(byte[] samplingRate) {
		return ByteBuffer.wrap(samplingRate).order(order).getShort();
	}

	public int getEntries() {
		return entries;
	}

	public void setEntries(int entries) {
		this.entries = entries;
	}

	public int getSamplingRate() {
		return samplingRate;
	}

	public void setSamplingRate(int samplingRate) {
		this.samplingRate = samplingRate;
	}

	public int getUnitSize() {
		return unitSize;
	}

	public void setUnitSize(int unitSize) {
		this.unitSize = unitSize;
	}

	public int getEndian() {
		return endian;
	}

	public void setEndian(int endian) {
		this.endian = endian;
	}
	public ByteOrder getOrder() {
		return order;
	}
}
