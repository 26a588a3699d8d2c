/*
 * Reads top-bottom correction samples one at a time from an RDTD box of an MP4 file. The
 * constructor opens the file just past the box's 8-byte header and parses a SensorDataHeader for
 * the entry count and sampling rate. getTopBottomCorrection then reads the next 16-byte record
 * into one reused TopBottomCorrection. setReadPosition turns a time in milliseconds into a frame
 * index and skips forward, or reopens the file first when moving back. close releases the file.
 */
package com.weldevex.imagesync.util.exif;

import com.weldevex.imagesync.util.exif.entity.BoxType;
import com.weldevex.imagesync.util.exif.entity.Mp4Box;
import com.weldevex.imagesync.util.exif.entity.SensorDataHeader;
import com.weldevex.imagesync.util.exif.entity.TopBottomCorrection;
import com.weldevex.imagesync.util.exif.util.FileReader;

import java.io.File;
import java.io.IOException;

/**
 * RDTD BOXから天地補正データを順に読み出す
 *
 */
public class MovieTopBottomCorrectionReader {
	/**
	 * Bytes per sample: three 2-byte axes, 2 reserved bytes and an 8-byte timestamp.
	 */
	private final static int CORRECTION_SIZE = 16;

	private SensorDataHeader header;

	private FileReader openedFile = null;
	/**
	 * Overwritten on every read, so a result the caller kept earlier changes too.
	 */
	private TopBottomCorrection currentCorrection;
	private int totalCorrectionCount;
	private int currentFramePosition;
	private long startAddress;

	private int samplingRate;

	private File file;

	public MovieTopBottomCorrectionReader(File file, Mp4Box box) throws IOException, Mpeg4ReadException {
		// Only an RDTD box is accepted; any other type raises Mpeg4ReadException before the file
		// is opened.
		if( box.getType().equals(BoxType.RDTD))
		{
			this.currentCorrection = new TopBottomCorrection();
			this.currentFramePosition = 0;
			this.file = file;
			this.startAddress = box.getStartAddress();
			try {
				openTopBottomCorrection();
				openHeader();
			} catch (IOException e) {
				// The caller never receives this object when construction fails, so the handle is
				// closed here.
				if(openedFile != null){
					openedFile.close();
				}
				throw e;
			}
		}else{
			throw new Mpeg4ReadException();
		}
	}

	public TopBottomCorrection getTopBottomCorrection() throws IOException, Mpeg4ReadException {
		readTopBottomCorrection();
		return currentCorrection;
	}

	public void setReadPosition(int millisecond) throws IOException, Mpeg4ReadException {
		// Integer division: at a sampling rate of 50 the interval is 20 ms, so 1010 ms maps to
		// frame 50.
		int readingFramePosition = millisecond / getCorrectionIntervalTime();
		if(currentFramePosition > readingFramePosition) {
			// Moving back means reopening at the start of the box, skipping the header, then
			// skipping forward from frame zero.
			reOpen();
			skipCorrection(readingFramePosition);
		} else if(currentFramePosition < readingFramePosition){
			skipCorrection(readingFramePosition - currentFramePosition);
		}
		currentFramePosition = readingFramePosition;
	}

	public void reOpen() throws IOException, Mpeg4ReadException {
		openTopBottomCorrection();
		// The header was already parsed in the constructor, so here its bytes are only skipped and
		// the saved byte order is applied again.
		skipHeader();
		openedFile.setOrder(header.getOrder());
	}

	public void close() throws IOException {
		if(openedFile != null){
			openedFile.close();
		}
	}

	public int getCorrectionIntervalTime(){
		// Milliseconds per sample: 100 Hz gives 10.
		return 1000 / samplingRate;
	}

	private void openTopBottomCorrection() throws IOException, Mpeg4ReadException {
		if(openedFile != null){
			openedFile.close();
		}
		this.currentFramePosition = 0;
		openedFile = new FileReader(file);
		// Goes past the box's 8-byte size and type fields to where the sensor data header begins.
		openedFile.skip(this.startAddress + 8);
	}

	private void openHeader() throws IOException {
		header = new SensorDataHeader(openedFile);
		totalCorrectionCount = header.getEntries();
		samplingRate = header.getSamplingRate();
	}

	private void skipHeader() throws IOException {
		openedFile.skip(CORRECTION_SIZE);
	}

	private void skipCorrection(int skipFrameCount) throws IOException {
		openedFile.skip(skipFrameCount * CORRECTION_SIZE);
		currentFramePosition = skipFrameCount;
	}

	private void readTopBottomCorrection() throws IOException{
		// The increment counts this sample before it is read, so asking for sample
		// totalCorrectionCount + 1 throws an IOException.
		if(++currentFramePosition > totalCorrectionCount){
			throw new IOException();
		}
		currentCorrection.setX(openedFile.read2Byte());
		currentCorrection.setY(openedFile.read2Byte());
		currentCorrection.setZ(openedFile.read2Byte());
		openedFile.skip(2); // reserve
		currentCorrection.setTimeStamp(openedFile.readByteArray(8));
	}
}
