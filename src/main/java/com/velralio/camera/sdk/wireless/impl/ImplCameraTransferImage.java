/*
 * Presents one entry of a camera transfer list as a CameraTransferImage: the constructor parses
 * the entry's path and size into an internal ImplCameraImage, and most calls then delegate to that
 * image. The index, storage id and transfer quality stay here, and the synchronous data getters
 * always throw, leaving only the asynchronous ones usable. setTransferStatus works on its own,
 * sending the status through a fresh ItemImages and turning each failure into an error Response.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.Acquisition;
import com.velralio.camera.sdk.wireless.api.AcquisitionCallback;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.ImageDataStream;
import com.velralio.camera.sdk.wireless.api.ImageFormat;
import com.velralio.camera.sdk.wireless.api.ImageOrientation;
import com.velralio.camera.sdk.wireless.api.ImageType;
import com.velralio.camera.sdk.wireless.api.TransferQuality;
import com.velralio.camera.sdk.wireless.api.TransferStatus;
import com.velralio.camera.sdk.wireless.api.response.Error;
import com.velralio.camera.sdk.wireless.api.response.ErrorCode;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ImplCameraTransferImage extends CameraTransferImage {
	private static final Logger LOG = LoggerFactory.getLogger(ImplCameraTransferImage.class);
	private final int index;
	private final String storedStorage;
	private final TransferQuality size;
	private final ImplCameraImage cameraImage;
	private final String model;

	/**
	 * The path must have the form folder/name: for "dir/file.jpg" params[0] is "dir" and params[1]
	 * is "file.jpg"; a path with no slash throws ArrayIndexOutOfBoundsException, and segments
	 * after the second are dropped.
	 */
	public ImplCameraTransferImage(int index, String path, String size, String storedStorage, String datetimePattern, String model){
		this.index = index;
		this.storedStorage = storedStorage;
		this.size = toSize(size);
		String[] params = path.split("/");
		String name = params[1];
		String folderName = params[0];
		cameraImage = new ImplCameraImage(name, folderName, storedStorage, datetimePattern, model);
		this.model = model;
	}

	/**
	 * Maps "full" to FULL and "xs" to EXTRA_SMALL; any other string, or null, yields null, so
	 * getTransferQuality may return null.
	 */
	private static TransferQuality toSize(String size) {
		if ("full".equals(size)) {
			return TransferQuality.FULL;
		}
		if ("xs".equals(size)) {
			return TransferQuality.EXTRA_SMALL;
		}
		return null;
	}

	/**
	 * This and the other synchronous getters taking an OutputStream always throw
	 * UnsupportedOperationException; callers must use the Async variants, which go to the wrapped
	 * image.
	 */
	@Override
	public Response getData(OutputStream os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Acquisition getDataAsync(OutputStream os, AcquisitionCallback callback) {
		return cameraImage.getDataAsync(os, callback);
	}

	@Override
	public Date getDateTime() {
		return cameraImage.getDateTime();
	}

	@Override
	public Response getExtraSmallData(OutputStream os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void getExtraSmallDataAsync(ImageDataStream imageData) {
		cameraImage.getExtraSmallDataAsync(imageData);
	}

	@Override
	public long getFileSize() {
		return cameraImage.getFileSize();
	}

	@Override
	public String getFolderName() {
		return cameraImage.getFolderName();
	}

	@Override
	public ImageFormat getFormat() {
		return cameraImage.getFormat();
	}

	/**
	 * Returned exactly as passed to the constructor; no range is checked.
	 */
	public int getIndex() {
		return index;
	}

	@Override
	public String getName() {
		return cameraImage.getName();
	}

	@Override
	public ImageOrientation getOrientation() {
		return cameraImage.getOrientation();
	}

	@Override
	public CameraStorage getStorage() {
		return cameraImage.getStorage();
	}

	/**
	 * This and getStoredStorage return the id passed to the constructor, while getStorage asks the
	 * wrapped image.
	 */
	@Override
	public String getStorageID() {
		return storedStorage;
	}

	public String getStoredStorage() {
		return storedStorage;
	}

	@Override
	public Response getThumbnail(OutputStream thumbnailStream) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Acquisition getThumbnailAsync(OutputStream os, AcquisitionCallback callback) {
		return cameraImage.getThumbnailAsync(os, callback);
	}

	@Override
	public TransferQuality getTransferQuality() {
		return size;
	}

	@Override
	public ImageType getType() {
		return cameraImage.getType();
	}

	@Override
	public Response getViewData(OutputStream os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Acquisition getViewDataAsync(OutputStream os, AcquisitionCallback callback) {
		return cameraImage.getViewDataAsync(os, callback);
	}

	@Override
	public boolean hasExtraSmallData() {
		return cameraImage.hasExtraSmallData();
	}

	@Override
	public boolean hasThumbnail() {
		return cameraImage.hasThumbnail();
	}

	@Override
	public boolean hasViewData() {
		return cameraImage.hasViewData();
	}

	@Override
	public Response retrieveInfo() {
		return cameraImage.retrieveInfo();
	}

	/**
	 * Handed to the wrapped image, since every data, info and async call here goes through that
	 * image.
	 */
	public void setAdapter(CameraDeviceAdapter adapter) {
		cameraImage.setAdapter(adapter);
	}

	/**
	 * Builds a new ItemImages from the wrapped image's stored storage and datetime pattern plus
	 * this model, then sends the status for the image's folder and name; a completed call gives
	 * Result.OK, and each caught exception is logged and returned as Result.ERROR.
	 */
	@Override
	public Response setTransferStatus(TransferStatus status) {
		ItemImages itemImages = new ItemImages(cameraImage.getStoredStorage(), cameraImage.getDatetimePattern(), null, model);
		try {
			itemImages.setTransferStatus(cameraImage.getFolder(), cameraImage.getName(), status);
		} catch (IOException e) {
			// I/O failures are reported as NETWORK_ERROR with the exception's message.
			Error err = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
			LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
			return new Response(Result.ERROR, err);
		} catch (RestCameraException e) {
			// The message carries the failing URL and the camera's code, e.g. "Failed
			// <url>(ErrorCode:403)"; JSON failures below also map to FORBIDDEN.
			Error err = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
			LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
			return new Response(Result.ERROR, err);
		} catch (JSONException e) {
			Error err = new Error(ErrorCode.FORBIDDEN, e.getMessage());
			LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
			return new Response(Result.ERROR, err);
		}
		return new Response(Result.OK);
	}

	public void terminateAsync() {
		cameraImage.terminateAsync();
	}

	/**
	 * Unlike the OutputStream overloads, these ImageDataStream overloads return no Acquisition
	 * handle.
	 */
	@Override
	public void getDataAsync(ImageDataStream imageData) {
		cameraImage.getDataAsync(imageData);
	}

	@Override
	public void getThumbnailAsync(ImageDataStream imageData) {
		cameraImage.getThumbnailAsync(imageData);
	}

	@Override
	public void getViewDataAsync(ImageDataStream imageData) {
		cameraImage.getViewDataAsync(imageData);
	}

}
