/*
 * Room data access interface for the Photo table, whose queries look rows up by uuid. Rows fall
 * into two groups by whether filePath is null, and most finders come in all, with-path and
 * without-path variants, optionally narrowed by storageId or sorted by captureDate. Updates change
 * one column per call, except updatePhoto, which sets several. The remove methods set a column to
 * null; for filePath this moves the row into the without-path group.
 */
package com.weldevex.imagesync.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.weldevex.imagesync.entity.Photo;

import java.util.Date;
import java.util.List;

@Dao
public interface PhotoDao {

    @Query("SELECT COUNT(*) FROM Photo")
    int countPhotos();

    @Query("SELECT * FROM Photo")
    List<Photo> getAll();

    /**
     * Room returns null when no row has this uuid. getAllPhotoFromUuid runs the same query.
     */
    @Query("SELECT * FROM Photo WHERE uuid = :uuid")
    Photo getPhoto(String uuid);

    @Query("SELECT * FROM Photo WHERE filePath IS NULL")
    List<Photo> getNotHasFilePathPhotoList();

    @Query("SELECT * FROM Photo WHERE filePath IS NULL ORDER BY captureDate ASC")
    List<Photo> getNotHasFilePathPhotoListSortCaptureDate();

    @Query("SELECT * FROM Photo WHERE filePath IS NOT NULL")
    List<Photo> getHasFilePathPhotoList();

    @Query("SELECT * FROM Photo WHERE filePath IS NOT NULL ORDER BY captureDate ASC")
    List<Photo> getHasFilePathPhotoListSortCaptureDate();

    @Query("SELECT * FROM Photo WHERE storageId = :storageName")
    List<Photo> getAllPhotoFromStorageId(String storageName);

    @Query("SELECT * FROM Photo WHERE storageId = :storageName AND filePath IS NOT NULL")
    List<Photo> getHasFilePathPhotoFromStorageId(String storageName);

    @Query("SELECT * FROM Photo WHERE storageId = :storageName AND filePath IS NULL")
    List<Photo> getNotHasFilePathPhotoFromStorageId(String storageName);

    @Query("SELECT * FROM Photo WHERE uuid = :uuid")
    Photo getAllPhotoFromUuid(String uuid);

    /**
     * Null both when the uuid is unknown and when the row exists without a filePath, so a null
     * result does not say which.
     */
    @Query("SELECT * FROM Photo WHERE uuid = :uuid AND filePath IS NOT NULL")
    Photo getHasFilePathPhotoFromUuid(String uuid);

    @Query("SELECT * FROM Photo WHERE uuid = :uuid AND filePath IS NULL")
    Photo getNotHasFilePathPhotoFromUuid(String uuid);

    /**
     * Null when the row is missing and also when its filePath is null.
     */
    @Query("SELECT filePath FROM Photo WHERE uuid = :uuid")
    String getFilePath(String uuid);

    /**
     * Prefix match: rows whose captureDate starts with the bound value, so "ab" matches "abc" but
     * not "cab". The Date is bound through the database's type converter, so what matches depends
     * on that stored form.
     */
    @Query("SELECT * FROM Photo WHERE captureDate LIKE :captureDate || '%'")
    List<Photo> getSelectCaptureDateList(Date captureDate);

    /**
     * The same prefix match on a String argument, but counted only among rows that have a
     * filePath.
     */
    @Query("SELECT count(*) FROM Photo WHERE filePath IS NOT NULL AND captureDate LIKE :captureDate || '%'")
    int countSelectCaptureDateList(String captureDate);

    @Query("SELECT * FROM Photo ORDER BY captureDate ASC")
    List<Photo> getAllSortCaptureDate();

    /**
     * Room runs the insert of all given photos in one transaction under its default abort
     * strategy, so a conflicting row makes the call throw and none of them are kept.
     */
    @Insert
    void insertPhotos(Photo... photos);

    /**
     * Room deletes by the entity's primary key; other fields of photo are not compared.
     */
    @Delete
    void delete(Photo photo);

    @Query("DELETE FROM Photo WHERE uuid = :uuid")
    void deletePhoto(String uuid);

    @Query("DELETE FROM Photo")
    void deleteAll();

    /**
     * Overwrites every listed column of the matching row but leaves appThumbnailPath as it is; the
     * cameraThumbnailPath argument goes into the thumbnailPath column. LIKE without wildcards
     * compares ASCII letters case-insensitively, while the other single-column updates use =.
     */
    @Query("UPDATE Photo SET storageId = :storageId, "
            + "captureDate = :captureDate, "
            + "size = :size, "
            + "type = :type, "
            + "fileName = :fileName, "
            + "filePath = :filePath, "
            + "thumbnailPath = :cameraThumbnailPath, "
            + "viewPath = :viewPath WHERE uuid LIKE :uuid")
    void updatePhoto(String uuid, String storageId, Date captureDate,
                     long size, int type, String fileName, String filePath,
                     String cameraThumbnailPath, String viewPath);

    @Query("UPDATE Photo SET storageId = :storageId WHERE uuid LIKE :uuid")
    void updateStorageId(String uuid, String storageId);

    /**
     * The parameter order is size, then uuid, the reverse of the neighbouring updates.
     */
    @Query("UPDATE Photo SET size = :size WHERE uuid LIKE :uuid")
    void updateSize(long size, String uuid);

    @Query("UPDATE Photo SET fileName = :fileName WHERE uuid = :uuid")
    void updateFileName(String uuid, String fileName);

    @Query("UPDATE Photo SET filePath = :filePath WHERE uuid = :uuid")
    void updateFilePath(String uuid, String filePath);

    @Query("UPDATE Photo SET thumbnailPath = :cameraThumbnailPath WHERE uuid = :uuid")
    void updateCameraThumbnailPath(String uuid, String cameraThumbnailPath);

    @Query("UPDATE Photo SET viewPath = :viewPath WHERE uuid = :uuid")
    void updateViewPath(String uuid, String viewPath);

    @Query("UPDATE Photo SET appThumbnailPath = :appThumbnailPath WHERE uuid = :uuid")
    void updateAppThumbnailPath(String uuid, String appThumbnailPath);

    /**
     * These remove methods only change the row; no file on disk is touched by the queries.
     */
    @Query("UPDATE Photo SET appThumbnailPath = null WHERE uuid = :uuid")
    void removeAppThumbnailPath(String uuid);

    @Query("UPDATE Photo SET filePath = null WHERE uuid = :uuid")
    void removeFilePath(String uuid);

    @Query("UPDATE Photo SET viewPath = null WHERE uuid = :uuid")
    void removeViewPath(String uuid);

    @Query("UPDATE Photo SET thumbnailPath = null WHERE uuid = :uuid")
    void removeCameraThumbnailPath(String uuid);
}
