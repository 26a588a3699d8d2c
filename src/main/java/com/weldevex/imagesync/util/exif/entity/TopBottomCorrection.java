package com.weldevex.imagesync.util.exif.entity;

/**
 * RDTD BOXの天地補正データひとつ(X・Y・Z とタイムスタンプ)
 */
public class TopBottomCorrection {
	private short x;
	private short y;
	private short z;
	private byte[] timeStamp;

	public short getX() {
		return x;
	}

	public void setX(short x) {
		this.x = x;
	}

	public short getY() {
		return y;
	}

	public void setY(short y) {
		this.y = y;
	}

	public short getZ() {
		return z;
	}

	public void setZ(short z) {
		this.z = z;
	}

	public byte[] getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(byte[] timeStamp) {
		this.timeStamp = timeStamp;
	}
}
