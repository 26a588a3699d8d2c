/*
 * Represents one camera photo record with its capture metadata and its file, view and thumbnail
 * paths, held in public fields that are also reachable through getters and setters. Identity rests
 * only on uuid: equals and hashCode both use it, so two records with equal uuids match in sets and
 * maps whatever their other fields hold. The class also acts as a Comparator that orders photos
 * newest first, with undated ones last. compare reads only its two arguments, never this instance,
 * so any Photo can serve as the comparator.
 */
package com.weldevex.imagesync.entity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class Photo implements Comparator<Photo> {
    /**
     * Neither constructor nor either init assigns id, so it stays 0 on new objects and init(Photo)
     * does not copy it; only setId or direct assignment changes it.
     */
    public int id;
    public String uuid;
    public String fileName;
    public Date captureDate;
    public long size;
    public int recordedTime;
    public String filePath;
    public String viewPath;
    public String appThumbnailPath;
    public String cameraThumbnailPath;
    public String storageId;
    public String folderName;

    public Photo(String uuid, String fileName, Date captureDate,
                 long size, int recordedTime,
                 String filePath, String viewPath, String appThumbnailPath, String cameraThumbnailPath,
                 String storageId,
                 String folderName) {
        init(uuid, fileName, captureDate, size, recordedTime, filePath, viewPath, appThumbnailPath, cameraThumbnailPath, storageId, folderName);
    }

    public Photo() {
        // Leaves every reference field null and both size and recordedTime at 0.
        init(null, null, null, 0, 0, null, null, null, null, null, null);
    }

    public void init(Photo from) {
        // Copies every field except id from another photo into this one; a null argument throws
        // NullPointerException at the first getter call.
        init(
                from.getUuid(), from.getFileName(), from.getCaptureDate(), from.getSize(), from.getRecordedTime(),
                from.getFilePath(), from.getViewPath(), from.getAppThumbnailPath(), from.getCameraThumbnailPath(),
                from.getStorageId(), from.getFolderName());
    }

    private void init(String uuid, String fileName, Date captureDate,
                      long size, int recordedTime,
                      String filePath, String viewPath, String appThumbnailPath, String cameraThumbnailPath,
                      String storageId,
                      String folderName) {
        this.uuid = uuid;
        this.fileName = fileName;
        this.captureDate = captureDate;
        this.size = size;
        this.recordedTime = recordedTime;
        this.filePath = filePath;
        this.viewPath = viewPath;
        this.appThumbnailPath = appThumbnailPath;
        this.cameraThumbnailPath = cameraThumbnailPath;
        this.storageId = storageId;
        this.folderName = folderName;
    }

    public String getLocarizedCaptureDate(SimpleDateFormat outputFormat) {
        return outputFormat.format(captureDate);
    }

    @Override
    public int compare(Photo lhs, Photo rhs) {
        if (lhs != null && rhs != null) {
            // undated records last
            if (lhs.getCaptureDate() == null || rhs.getCaptureDate() == null)
                return (lhs.getCaptureDate() == null ? 1 : 0) - (rhs.getCaptureDate() == null ? 1 : 0);
            // sort descendant
            return rhs.getCaptureDate().compareTo(lhs.getCaptureDate());
        } else {
            // If either argument is null, the pair is reported as equal.
            return 0;
        }
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof Photo)) return false;

        String otherUuid = ((Photo) o).getUuid();
        // Two photos whose uuids are both null count as equal.
        if (this.getUuid() == null) return otherUuid == null;
        return this.getUuid().equals(otherUuid);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null uuid, which keeps the hash consistent with equals.
        return getUuid() == null ? 0 : getUuid().hashCode();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getCaptureDate() {
        return captureDate;
    }

    public void setCaptureDate(Date captureDate) {
        this.captureDate = captureDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getRecordedTime() {
        return recordedTime;
    }

    public void setRecordedTime(int recordedTime) {
        this.recordedTime = recordedTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public String getAppThumbnailPath() {
        return appThumbnailPath;
    }

    public void setAppThumbnailPath(String appThumbnailPath) {
        this.appThumbnailPath = appThumbnailPath;
    }

    public String getCameraThumbnailPath() {
        return cameraThumbnailPath;
    }

    public void setCameraThumbnailPath(String cameraThumbnailPath) {
        this.cameraThumbnailPath = cameraThumbnailPath;
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
