/*
 * Wraps a file in a BufferedInputStream that reads fixed-size integers in a settable byte order,
 * big-endian by default, and keeps a running byte position. Callers can switch the order
 * mid-stream with setOrder.
 */
package com.weldevex.imagesync.util.exif.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileReader extends BufferedInputStream {
	
	private static final int BYTE_SIZE_8 = 0x08;
	private ByteOrder order;
	/**
	 * Only skip, readByteSize and readByteArray advance this, and the 2-, 4- and 8-byte readers go
	 * through readByteArray. Reads through inherited methods do not move it.
	 */
	private long position;
	
	public FileReader(File file) throws FileNotFoundException {
		super(new FileInputStream(file));
		order = ByteOrder.BIG_ENDIAN;
		position = 0;
	}
	
	@Override
	public long skip(long skipByte) throws IOException {
		long countByte = 0;
		// A single skip may skip fewer bytes than asked, so this repeats until the requested count
		// is reached, adding each actual amount to position.
		do {
			long skipedByte = super.skip(skipByte - countByte);
			position += skipedByte;
			countByte += skipedByte;
		} while (countByte < skipByte);
		return skipByte;
	}
	
	@Override
	public void close() throws IOException {
		super.close();
	}
	
	public ByteOrder getOrder() {
		return order;
	}

	public void setOrder(ByteOrder order) {
		this.order = order;
	}

	public long getPosition() {
		return position;
	}
	
	public int readByteSize() throws IOException {
		position++;
		return super.read();
	}
	
	public short read2Byte() throws IOException {
		return ByteBuffer.wrap(readByteArray(2)).order(order).getShort();
	}
	
	public int read4Byte() throws IOException {
		return ByteBuffer.wrap(readByteArray(4)).order(order).getInt();
	}
	
	public long read8Byte() throws IOException {
		return ByteBuffer.wrap(readByteArray(BYTE_SIZE_8)).order(order).getLong();
	}
	
	public byte[] readByteArray(int byteSize) throws IOException {
		position += byteSize;
		byte[] byteArray = new byte[byteSize];
		super.read(byteArray, 0, byteSize);
		return byteArray;
	}
}
