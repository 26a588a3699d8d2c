package com.weldevex.imagesync.util.exif.entity;

/**
 * MP4ファイル内のBOXひとつ(開始位置・サイズ・タイプ)
 */
public class Mp4Box {
	private long startAddress;
	private int size;
	private BoxType type;

	public Mp4Box(long startAddress, int size, int type) {
		this.startAddress = startAddress;
		this.size = size;
		this.type = BoxType.getFromValue(type);
	}

	public long getStartAddress() {
		return startAddress;
	}

	public int getSize() {
		return size;
	}

	public BoxType getType() {
		return type;
	}
}
