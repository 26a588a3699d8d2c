/*
 * Receives a live-view MJPEG stream from the camera over HTTP on a worker thread and passes each
 * frame to a callback. start creates and launches the thread, which opens the stream through
 * RestCameraClient, wraps it in an MjpegInputStream and reads frames into a shared buffer. stop
 * clears the running flag and interrupts the thread. The flag is also cleared when the read loop
 * ends, so start can be called again later.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionLiveview {
	
	private static final Logger LOG = LoggerFactory.getLogger(ActionLiveview.class);
	/**
	 * Volatile because start and stop set it from the caller's thread while the worker reads it.
	 */
	private volatile Thread workThread;
	/**
	 * Written by start, stop and the worker's finally block; volatile so each thread sees the
	 * others' changes.
	 */
	private volatile boolean isRunning = false;
	
	/**
	 * The host part of the request URL, chosen once in the constructor from the model.
	 */
	private final String baseURL;
	
	private final ProcessCallBack callback;
	
	private static final String URL = "/v1/liveview";	
	
	public interface ProcessCallBack {
		void process(byte[] data);
	}

	/**
	 * One model string selects a different host; every other model, null included, gets the
	 * default host.
	 */
	public ActionLiveview(ProcessCallBack callback, String model) {
		super();
		this.callback = callback;
		
		if("G900 SE".equals(model) == false) { // for other models
			baseURL = CameraHost.url("http://192.168.0.1");
		}
		else {// for G900 SE
			baseURL = CameraHost.url("http://192.168.1.1");
		}
	}
	
	
	private final static int FRAME_MAX_LENGTH = 200000;
	/**
	 * One buffer per instance, reused for every frame the worker reads.
	 */
	private final byte[] buff = new byte[FRAME_MAX_LENGTH];
	
	private void receiveStream(ProcessCallBack back) {
		MjpegInputStream mis = null;
		
		LOG.info("Start to receive stream");
		
		try {
			int size; 
			// The response map's "stream" entry is cast to an InputStream; if the entry is missing
			// or of another type, the exception is caught below.
			InputStream is = (InputStream) RestCameraClient.getInstance().doGetStream(baseURL + URL, 0).get("stream");
			mis = createMjpegInputStream(is);

			while (isRunning && workThread == Thread.currentThread() && Thread.currentThread().isInterrupted() == false){
				size = mis.getMjpegFrame(buff);
				if (size != 0) {
					// Copies only the first size bytes, so the callback gets its own array and the
					// next read into buff cannot overwrite a frame already delivered.
					back.process(Arrays.copyOf(buff, size));
				} else {
					// an empty frame ends the stream
					LOG.warn("A received size is 0");
					break;
				}
			}
			LOG.info("Finish to receive stream");
		} catch (Exception e) {
			LOG.warn("Error is occurred while receiving stream", e);
		} finally {
			if(mis != null){
				try { mis.close(); } catch(IOException e) { LOG.warn("Failed to close stream.", e); }
			}
			// Reset here so isRunning reports false after any exit, whether normal, by break or by
			// exception, and so a later start is not blocked; a newer worker's flag is left alone.
			synchronized (this) {
				if (workThread == Thread.currentThread()) {
					isRunning = false;
				}
			}
		}
	}
	
	/**
	 * Create MjpegInputStream.
	 * @param is InputStream
	 * @return MjpegInputStream
	 */
	public MjpegInputStream createMjpegInputStream(InputStream is) {
		// Public and separate so the stream wrapper can be replaced, for example by a subclass.
		return new MjpegInputStream(is);
	}
	
	@Override
	public void finalize() throws Throwable {
		try{
			super.finalize();
		} finally {
			stop();
		}
	}
	
	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Synchronized with stop, and it returns at once if a stream is already running, so only one
	 * worker is started at a time.
	 */
	public synchronized void start(){
		if(isRunning) return;
		isRunning = true;
		workThread = new Thread(){
			@Override
			public void run(){
				LOG.debug("Run thread:" + Thread.currentThread().getId());
				receiveStream(callback);
			}
		};
		workThread.start();
	}

	/**
	 * Only signals the worker and does not wait for it; the worker closes the stream itself in its
	 * finally block.
	 */
	public synchronized void stop(){
		isRunning = false;
		if (workThread != null) {
			workThread.interrupt();
		}
	}
}
