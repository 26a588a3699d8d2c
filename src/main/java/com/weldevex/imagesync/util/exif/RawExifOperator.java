/*
 * Reads a JPEG file into memory, splits its header into marker segments up to the start-of-scan
 * segment, and keeps the bytes after that as image data. The constructor runs both reads at once,
 * so the getters and every write method work on that snapshot of the file. copyExifTo opens the
 * target as a second instance and rewrites it with this file's APP1 segments, followed by the
 * target's own segments and image data. clearMakerNote finds the MakerNote value through the TIFF
 * header offset and rewrites this file with that byte range zeroed.
 */
package com.weldevex.imagesync.util.exif;

import com.weldevex.imagesync.util.exif.entity.EntryField;
import com.weldevex.imagesync.util.exif.entity.JpegImageData;
import com.weldevex.imagesync.util.exif.entity.JpegMarkerSegment;
import com.weldevex.imagesync.util.exif.util.DataProcessingUtil;
import com.weldevex.imagesync.util.exif.util.FieldDataAnalizer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RawExifOperator {
	
	//画像ファイル
	private File file;
	
	//画像格納配列
	private byte[] rawBytes;
	
	//画像マーカーセグメント
	private List<JpegMarkerSegment> jpegMarkerSegments;
	
	//画像イメージデータ
	private JpegImageData jpegImageData;
	
	//画像格納配列Getter
	public byte[] getRawBytes() {
		return rawBytes;
	}

	//マーカーセグメントGetter
	public List<JpegMarkerSegment> getJpegMarkerSegments() {
		return jpegMarkerSegments;
	}

	//イメージデータGetter
	public JpegImageData getJpegImageData() {
		return jpegImageData;
	}

	/**
	 * The file and the list must be set before read(), since both read steps open the file and
	 * append segments to the list.
	 */
	public RawExifOperator(File file) throws IOException, ExifReadException {
		this.file = file;
		jpegMarkerSegments = new ArrayList<JpegMarkerSegment>();
		jpegImageData = new JpegImageData();
		read();
	}
	
	/**
	 * 指定ファイルへExif(APP1)をコピーする
	 * @param otherFile
	 * @throws ExifReadException 
	 * @throws IOException 
	 */
	public void copyExifTo(File otherFile) throws IOException, ExifReadException {
		// The target is parsed first so that its own segments and image data can be kept. Only the
		// APP1 segments come from this instance.
		RawExifOperator otherOperator = new RawExifOperator(otherFile);
		otherOperator.writeJpegMarkerSegments(jpegMarkerSegments);
	}
	
	/**
	 * 画像ファイル読み込み
	 * @throws IOException 
	 * @throws ExifReadException 
	 */
	private void read() throws IOException, ExifReadException{
		readRawBytes();
		readJpegMarkerSegmentsAndImageData();
	}
	
	/**
	 * 画像ファイル配列読み込み
	 * @throws IOException 
	 */
	private void readRawBytes() throws IOException {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			// The array is sized to the whole file length. The int cast limits this to files under
			// 2 GiB.
			rawBytes = new byte[(int) file.length()];
			dis.read(rawBytes);
		} finally {
			if (dis != null) {
				dis.close();
			}
		}
	}
	
	/**
	 * 画像セグメント配列読み込み
	 * @throws IOException 
	 */
	private void readJpegMarkerSegmentsAndImageData() throws IOException, ExifReadException {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			char marker = (char) 0x0;
			char length = (char) 0x0;
			byte[] data;
			// readChar reads two bytes big-endian as an unsigned value, so the file must start
			// with the SOI bytes FF D8.
			if ('\uFFD8' != dis.readChar()) {
				throw new ExifReadException("SOI not found.");
			}
			// soi counts open SOI markers. It starts at 1 for the leading SOI, rises on an
			// embedded FFD8 and falls on an SOS (FFDA).
			int soi = 1;
			while (true) {
				marker = dis.readChar();
				if ('\uFFD8' == marker) {
					soi++;
				}
				if ('\uFFDA' == marker) {
					soi--;
				}
				// The length field counts its own two bytes but not the marker, so a value below 2
				// is impossible and the data holds length-2 bytes. For example, length 0x0010
				// yields 14 data bytes.
				length = (char) dis.readChar();
				if (length < 2) {
					throw new ExifReadException("Invalid segment length.");
				}
				data = new byte[length - 2];
				dis.read(data);
				JpegMarkerSegment jpegMarkerSegment = new JpegMarkerSegment();
				jpegMarkerSegment.setMarker(marker);
				jpegMarkerSegment.setLength(length);
				jpegMarkerSegment.setData(data);
				jpegMarkerSegments.add(jpegMarkerSegment);
				// Parsing ends at the first SOS. Its header is kept as a segment, and everything
				// after it is read into the image data, with imageSize recording how many bytes
				// actually arrived.
				if ('\uFFDA' == marker || soi <= 0) {
					byte[] imageData = new byte[(int) file.length()];
					int imageSize = dis.read(imageData);
					jpegImageData.setData(imageData);
					jpegImageData.setSize(imageSize);
					break;
				}
			}
		} finally {
			if (dis != null) {
				dis.close();
			}
		}
	}
	
	/**
	 * 画像セグメント配列書き込み
	 * @param _jpegMarkerSegments
	 * @throws IOException 
	 */
	private void writeJpegMarkerSegments(List<JpegMarkerSegment> _jpegMarkerSegments) throws IOException {
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			// Every written file starts with SOI, then the given list's APP1 segments, so the
			// copied Exif comes before the target's other segments.
			dos.writeChar(0xFFD8);
			//APP1マーカーセグメント書き込み
			for (JpegMarkerSegment _jpegMarkerSegment : _jpegMarkerSegments) {
				char marker = _jpegMarkerSegment.getMarker();
				char length = _jpegMarkerSegment.getLength();
				byte[] data = _jpegMarkerSegment.getData();
				if('\uFFE1' == marker) {
					dos.writeChar(marker);
					dos.writeChar(length);
					dos.write(data);
				}
			}
			//APP0,APP1以外のマーカーセグメント書き込み
			for (JpegMarkerSegment jpegMarkerSegment : jpegMarkerSegments) {
				char marker = jpegMarkerSegment.getMarker();
				char length = jpegMarkerSegment.getLength();
				byte[] data = jpegMarkerSegment.getData();
				// The target's own APP0 and APP1 segments are both dropped. The target's SOS
				// header is last in its list, so it ends this loop just before the image data.
				if('\uFFE0'  != marker && '\uFFE1'  != marker) {
					dos.writeChar(marker);
					dos.writeChar(length);
					dos.write(data);
				}
			}
			//イメージデータ書き込み
			dos.flush();
			// Image data goes out in 1024-byte chunks, with the last chunk shortened by Math.min.
			// For example, 2500 bytes are written as 1024, 1024 and 452.
			int writePos = 0;
			do {
				dos.write(jpegImageData.getData(), writePos, Math.min(1024, jpegImageData.getSize() - writePos));
				writePos += 1024;
				dos.flush();
			} while(jpegImageData.getSize() > writePos);
			
		} finally {
			if (dos != null) {
				dos.close();
			}
		}
	}
	
	/**
	 * メーカーノートを0で埋める.
	 * @throws IOException 
	 * @throws ExifReadException 
	 */
	public void clearMakerNote() throws IOException, ExifReadException {
		//MakerNoteタグ(0x927C)
		EntryField entryField = new ExifReader(file).getExifIfd().getEntryField((short) -28036);
		//TIFFヘッダまでのオフセットを加算
		writeZeros((int)(DataProcessingUtil.byteToLong(entryField.getOffset(), 0, ByteOrder.BIG_ENDIAN) + getTiffHeaderOffset()), FieldDataAnalizer.getDataLength(entryField));
	}
	
	/**
	 * Returns the absolute file position of the TIFF header inside the first APP1 segment. It
	 * counts 2 bytes for SOI, plus the marker and length of each earlier segment, then adds 10.
	 * For example, an APP0 with length 16 gives 2 + 18 + 10 = 30. With no APP1 it returns 12, the
	 * value for an APP1 directly after SOI.
	 */
	private long getTiffHeaderOffset() {
		//SOI(2バイト)
		long offset = 2L;
		for (JpegMarkerSegment segment : jpegMarkerSegments) {
			if ('\uFFE1' == segment.getMarker()) {
				//マーカー(2)+長さ(2)+Exif識別子(6)
				return offset + 10L;
			}
			offset += 2L + segment.getLength();
		}
		return 12L;
	}
	
	private void writeZeros(int position, int size) throws IOException {
		// The range check uses long arithmetic so that position + size cannot wrap past
		// Integer.MAX_VALUE.
		if (position < 0 || size < 0 || (long) position + size > rawBytes.length) {
			throw new IOException("MakerNote out of range.");
		}
		DataOutputStream dos = null;
		try {
			// The whole file is rewritten from rawBytes as read at construction: the bytes before
			// position, then size zeros, then the remainder in 1024-byte chunks.
			dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			byte[] zeros = new byte[size];
			Arrays.fill(zeros, (byte) 0);
			dos.write(rawBytes, 0, position);
			dos.write(zeros);
			//残りのデータ書き込み
			dos.flush();
			int writePos = position + size;
			do {
				dos.write(rawBytes, writePos, Math.min(1024, rawBytes.length - writePos));
				writePos += 1024;
				dos.flush();
			} while(rawBytes.length > writePos);
			
		} finally {
			if (dos != null) {
				dos.close();
			}
		}
	}
}
