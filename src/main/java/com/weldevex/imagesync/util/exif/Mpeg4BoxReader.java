/*
 * Scans an MP4 file once in the constructor and records the start address, size and type of each
 * box it meets as an Mp4Box list. Its payload is left unskipped for container boxes such as MOOV,
 * TRAK and STBL, so their children are read next. Other boxes, including MDAT with a 32-bit or
 * 64-bit size, are skipped whole. searchBox filters that list by type. getSensorDataHeader and
 * getData each reopen the file to read a box's header fields or payload, and close their reader
 * before returning.
 */
package com.weldevex.imagesync.util.exif;

import com.weldevex.imagesync.util.exif.entity.BoxType;
import com.weldevex.imagesync.util.exif.entity.Mp4Box;
import com.weldevex.imagesync.util.exif.entity.SensorDataHeader;
import com.weldevex.imagesync.util.exif.util.FileReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Mpeg4BoxReader {
	/**
	 * The size field plus the type field, four bytes each.
	 */
	public static final int BOX_INFO_SIZE = 8;
	/**
	 * A size value saying that the real size follows the type as a 64-bit field; accepted only for
	 * MDAT.
	 */
	public static final int EXTENDED_SIZE = 1;
	
	private int size = 0;
	private int type = 0;
	private long startAddress = 0;
	private File file;

	// BOXのリスト
	private List<Mp4Box> boxList = new ArrayList<Mp4Box>();
	
	
	public Mpeg4BoxReader(File file) throws IOException, Mpeg4ReadException{
		this.file = file;
		// ファイルを開く
		FileReader fileReader = new FileReader(file);

		try{
			for(;;) {
				// ファイル先頭　または　DATAやMOOVの子要素をfskipし終わったとき
				// 現在、ファイルのどの位置を読んでいるかを取得
				startAddress = fileReader.getPosition();
				// この先４バイトを読む(BOXのサイズ値)
				size = fileReader.read4Byte();
				// A size of zero or below ends the scan.
				if( size <= 0 )
					break;
				// この先４バイトを読む(BOXのタイプ)
				type = fileReader.read4Byte();
				// For example, a size of 4 cannot hold the box's own header and stops the scan,
				// while a size of 1 passes only for MDAT.
				if (size < BOX_INFO_SIZE
						&& !(size == EXTENDED_SIZE && BoxType.MDAT.equals(BoxType.getFromValue(type)))) {
					// BOXとして成立しないサイズ
					break;
				}
				// 読み込んだ値をこのインスタンス内に保持する
				Mp4Box box = new Mp4Box(startAddress,size,type);
				boxList.add(box);
				
				if(size == BOX_INFO_SIZE){
					// ただ親を開いただけなのでskipしてはいけない。
				}else{	
					// box タイプ がわかってないときがある
					switch (BoxType.getFromValue(type)) {
					case MDAT:
						//メディアデータ要素を見つけたらfskipする
						if (size == EXTENDED_SIZE) {
							// 拡張サイズ(64bit)
							long extendedSize = fileReader.read8Byte();
							// The 64-bit size covers the 8-byte header and the 8-byte extended
							// field, so a value below 16 is rejected. A size of 1000 leaves 984
							// bytes to skip.
							if (extendedSize < BOX_INFO_SIZE + 8) {
								throw new IOException();
							}
							
							fileReader.skip(extendedSize - BOX_INFO_SIZE - 8);
						} else {
							// サイズ(32bits)
							fileReader.skip(size - BOX_INFO_SIZE);
						}
						break;
					// For these containers the file position stays right after the header, so the
					// next pass of the loop reads their first child.
					case MOOV:
					case META:
					case TRAK:
					case UDTA:
					case MDIA:
					case MINF:
					case DINF:
					case STBL:
						// なにもしない
						break;

					// Leaf boxes and unrecognized types skip their whole payload, so an
					// unrecognized box is never descended into.
					default:
						// 一段ずつファイルポインタを移動する
						fileReader.skip(size - BOX_INFO_SIZE);
						break;
					}
				}
				if( size == -1 )
				{
					// 抜ける
					break;
				}
			} 
		
		} catch (IOException e) {
			throw e;
		} finally {
			// ファイルを閉じる
			fileReader.close();
		}
	}

	public BoxType getCurrentBoxType(){
		return BoxType.getFromValue(type);
	}

	/**
	 * Returns a new list of matching boxes in the order they appear in the file, empty if none
	 * match.
	 */
	public List<Mp4Box> searchBox(BoxType type) throws IOException{
		List<Mp4Box> boxList = new ArrayList<Mp4Box>();
		for (Mp4Box box:this.boxList){
			if(box.getType().equals(type)) {
				boxList.add(box);
			}
		}
		return boxList;
	}

	public SensorDataHeader getSensorDataHeader(Mp4Box box) throws IOException, Mpeg4ReadException{
		FileReader fileReader = new FileReader(file);
		try{
			// Only the four sensor-data box types carry this header layout; any other type raises
			// Mpeg4ReadException.
			if( !box.getType().equals(BoxType.RDTA)
					&& !box.getType().equals(BoxType.RDTB)
					&& !box.getType().equals(BoxType.RDTC)
					&& !box.getType().equals(BoxType.RDTD)
			)
			{
				throw new Mpeg4ReadException();
			}
			// BOXヘッダ(８バイト)をスキップ
			fileReader.skip(box.getStartAddress() + 8 );

			SensorDataHeader sensorDataHeader = new SensorDataHeader();
			// Fields in order: a 4-byte entry count, then 2-byte sampling rate, unit size and
			// endian, then 6 reserved bytes, 16 bytes in all.
			sensorDataHeader.setEntries(fileReader.read4Byte());
			sensorDataHeader.setSamplingRate(fileReader.read2Byte());
			sensorDataHeader.setUnitSize(fileReader.read2Byte());
			sensorDataHeader.setEndian(fileReader.read2Byte());
			fileReader.skip(6); // reserve
			return sensorDataHeader;
		}finally {
			fileReader.close();
		}
	}
	
	public byte[] getData(Mp4Box box) throws IOException{
		long boxSize = box.getSize();
		// Checked before reading: a box at address 100 with size 50 needs a file at least 150
		// bytes long.
		if (boxSize < 8 || box.getStartAddress() < 0 || box.getStartAddress() + boxSize > file.length()) {
			throw new IOException();
		}
		FileReader fileReader = new FileReader(file);
		try{
			fileReader.skip(box.getStartAddress() + 8 );
			// Returns the payload without its 8-byte header.
			byte[] data = fileReader.readByteArray(box.getSize() - 8);
			return data;
		}finally {
			fileReader.close();
		}
	}
	
	
	/**
	 * There is nothing to release here, because each method opens and closes its own reader.
	 */
	public void close() {
	}
}
