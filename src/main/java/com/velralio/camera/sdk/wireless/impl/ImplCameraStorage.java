package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.StorageListImagesState;
import com.velralio.camera.sdk.wireless.api.StoragePermission;
import com.velralio.camera.sdk.wireless.api.StorageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ImplCameraStorage implements CameraStorage, Cloneable {
	private static final Logger LOG = LoggerFactory.getLogger(ImplCameraStorage.class);
	
	/**
	 * List of images on storage. initial state is {@link StorageListImagesState#NOT_LISTED}
	 */
	private final List<CameraImage> privateImages = new CopyOnWriteArrayList<>();
	/**
	 * Read-only view over privateImages, so callers of getImages see later updates but cannot
	 * change the list themselves.
	 */
	private final List<CameraImage> images = Collections.unmodifiableList(privateImages);
	private final String id;
	private volatile boolean available;
	private volatile int remainingPictures;
	private volatile int recordableTime;
	private volatile StoragePermission permission;
	private volatile StorageType type;
	private volatile boolean formatted;
	private volatile boolean isWritingTarget;
	private volatile StorageListImagesState listImagesState;
	private volatile String format;
	
	/**
	 * Construct CameraStorage
	 * @param id ID of this storage.
	 * @param available available if true.
	 * @param remainingPictures count of remaining pictures.
	 * @param recordableTime recordable time.
	 * @param permission permission of access.
	 * @param type type of storage.
	 * @param formatted formatted if true.
	 * @param isWritingTarget writing target if true.
	 */
	public ImplCameraStorage(String id,
			boolean available,
			int remainingPictures, 
			int recordableTime, 
			StoragePermission permission, 
			StorageType type, 
			boolean formatted, 
			boolean isWritingTarget){
		
		this.id = id;
		this.available = available;
		this.remainingPictures = remainingPictures;
		this.recordableTime = recordableTime;
		this.permission = permission;
		this.type = type;
		this.formatted = formatted;
		this.isWritingTarget = isWritingTarget;
		this.listImagesState = StorageListImagesState.NOT_LISTED;
	}
	/**
	 * Copy all storages
	 * @param storages list of storages to be copied
	 * @return copied storages
	 */
	public static List<CameraStorage> cloneStorages(List<CameraStorage> storages){
		List<CameraStorage> result = new ArrayList<CameraStorage>();
		for(CameraStorage storage : storages){
			// Every element must be an ImplCameraStorage, or the cast throws ClassCastException.
			result.add(((ImplCameraStorage)storage).clone());
		}
		return result;
	}
	
	/**
	 * Return storage with specified ID.
	 * @param storages list of storages
	 * @param id ID of target storage
	 * @return storage which has specified id.
	 */
	public static CameraStorage getCameraStorage(List<CameraStorage> storages, String id){
		for (CameraStorage storage : storages) {
			// Throws NullPointerException if a storage has a null ID; a null id argument matches
			// nothing and the method returns null.
			if(storage.getId().equals(id)){
				return storage;
			}
		}
		return null;
	}
	
	/**
	 * compare a list of stored images.
	 * @param image image to compare
	 * @return true if the list contain image. false otherwise.
	 */
	public boolean contain(CameraImage image) {
		boolean flgFile = false;
		// Locks the list's own monitor; CopyOnWriteArrayList does not use that lock itself, so
		// this excludes only code that synchronizes on the same list.
		synchronized (getPrivateImages()) {
			for (CameraImage file : getPrivateImages()) {
				// Images are compared by folder and name first; the date decides only for entries
				// whose name matches.
				if (((ImplCameraImage)image).isSameFolderAndName((ImplCameraImage)file)) {
					flgFile = true;
				} else {
					continue;
				}
				
				// a same-named image with another date resets the result, but scanning goes on
				if (((ImplCameraImage)image).isSameDateTime((ImplCameraImage)file)) {
					return true;
				} else {
					flgFile = false;
				}
			}
			// A full match returns at once; otherwise the result comes from the last same-named entry
			// scanned.
			return flgFile;
		}
	}
	
	
	/**
	 * Return the format of this storage
	 * @return the format of this storage
	 */
	public String getFormat(){
		return format;
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public List<CameraImage> getImages() {
		return images;
	}
	
	@Override
	public StorageListImagesState getListImagesState() {
		return listImagesState;
	}
	
	@Override
	public StoragePermission getPermission() {
		return permission;
	}

	public List<CameraImage> getPrivateImages() {
		return privateImages;
	}

	@Override
	public int getRecordableTime() {
		return recordableTime;
	}

	@Override
	public int getRemainingPictures() {
		return remainingPictures;
	}

	@Override
	public StorageType getType() {
		return type;
	}
	
	@Override
	public boolean isAvailable() {
		return available;
	}

	@Override
	public boolean isFormatted() {
		return formatted;
	}

	@Override
	public boolean isWritingTarget() {
		return isWritingTarget;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	public void setFormatted(boolean formatted) {
		this.formatted = formatted;
	}

	public void setListImagesState(StorageListImagesState listImagesState) {
		this.listImagesState = listImagesState;
	}

	public void setPermission(StoragePermission permission) {
		this.permission = permission;
	}

	public void setRecordableTime(int recordableTime) {
		this.recordableTime = recordableTime;
	}

	public void setRemainingPictures(int remainingPictures) {
		this.remainingPictures = remainingPictures;
	}
	
	public void setType(StorageType type) {
		this.type = type;
	}

	public void setWritingTarget(boolean isWritingTarget) {
		this.isWritingTarget = isWritingTarget;
	}
	
	/**
	 * Update images with target
	 * @param target target the images refer to
	 */
	public void updateImages(final ImplCameraStorage target){		
		// Even if images are empty, we would set private images too.
		listImagesState = target.listImagesState;
		// Each incoming image is pointed at this storage before the list is merged, so images that
		// get added refer to the surviving storage object.
		for (CameraImage cameraImage : target.getImages()) {
			((ImplCameraImage)cameraImage).setStorage(this);
		}

		// Entries count as the same only if folder, name and date all match, so a re-shot image
		// with the same name is treated as new.
		UtilSyncList.updateList(target.privateImages, privateImages, CameraImage.class, new UtilSyncList.InnerLogic() {
			@Override
			public <T> boolean isSame(T img1, T img2) {
				ImplCameraImage cameraImage1 = (ImplCameraImage)img1;
				ImplCameraImage cameraImage2 = (ImplCameraImage)img2;
				return cameraImage1.isSameFolderAndName(cameraImage2) &&
						cameraImage1.isSameDateTime(cameraImage2);
			}
			
			// Matching entries are kept unchanged; nothing is copied from the source entry.
			@Override
			public <T> void update(T source, T destination) {
			}
		});
	}
	
	/**
	 * Update information with target
	 * @param target target the information refer to
	 */
	public void updateInfo(ImplCameraStorage target){
		// The image list and listImagesState are left alone; updateImages handles those.
		available = target.available;
		remainingPictures = target.remainingPictures;
		recordableTime = target.recordableTime;
		permission = target.permission;
		type = target.type;
		formatted = target.formatted;
		isWritingTarget = target.isWritingTarget;
		format = target.format;
	}
	
	/**
	 * Copy this storage
	 * @return copied storage
	 */
	@Override
	public ImplCameraStorage clone() {
		// The copy starts as NOT_LISTED from the constructor, so format and listImagesState are
		// copied after it.
		ImplCameraStorage cloneStorage = new ImplCameraStorage(id, available, remainingPictures, recordableTime, permission, type, formatted, isWritingTarget);
		cloneStorage.format = format;
		cloneStorage.listImagesState = listImagesState;
		cloneStorage.privateImages.clear();
		// Copies the list but not the images, so the clone shares the same image objects.
		cloneStorage.privateImages.addAll(privateImages);
		return cloneStorage;
	}
}
