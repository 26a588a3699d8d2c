/*
 * Represents one image or movie file on a camera that is reached through a device adapter, and
 * derives its format, type, thumbnail flag and view-data flag from the file extension at
 * construction. Downloads go through ItemImages.writeImage in one of two ways: getData runs on the
 * caller's thread and maps failures to an error Response, while each asynchronous request starts a
 * new thread that records errors on an ImplAcquisition and reports through its callback. In-flight
 * asynchronous downloads are kept in a shared list so terminateAsync can cancel them. A connected
 * adapter must be set through setAdapter first, otherwise downloads and retrieveInfo report
 * DEVICE_NOT_FOUND. The static addWithSort keeps a listing ordered by folder, then by date and
 * file number.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.Acquisition;
import com.velralio.camera.sdk.wireless.api.AcquisitionCallback;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.ImageDataStream;
import com.velralio.camera.sdk.wireless.api.ImageFormat;
import com.velralio.camera.sdk.wireless.api.ImageOrientation;
import com.velralio.camera.sdk.wireless.api.ImageType;
import com.velralio.camera.sdk.wireless.api.response.Error;
import com.velralio.camera.sdk.wireless.api.response.ErrorCode;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.response.StartCaptureResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImplCameraImage implements CameraImage {
  private static final Logger LOG = LoggerFactory.getLogger(ImplCameraImage.class);

  /**
   * Group 2 holds the digits after the first four word characters, so "IMGP0123.JPG" yields
   * "0123", which extractFileNumber parses to 123.
   */
  private static final String FILENUMBER_REGIX = "(\\w{4})(\\d+)\\.\\w+";

  /**
   * The volatile fields are written through setters after construction, and volatile makes each
   * write visible to other threads that read them.
   */
  private volatile Date dateTime;
  private volatile ImplCameraStorage storage;
  private final String name;
  private final ImageType type;
  private final ImageFormat format;
  private final boolean hasThumbnail;
  private final boolean hasViewData;
  private final  String folder;
  private volatile long fileSize;
  private final String datetimePattern;
  /**
   * Holds the asynchronous downloads that are still running. A CopyOnWriteArrayList lets
   * terminateAsync iterate while worker threads remove their own entries, without a
   * ConcurrentModificationException.
   */
  private final List<Acquisition> processingAcquisitions = new CopyOnWriteArrayList<>();
  private volatile ImageOrientation orientation;
  private final  String storedStorage;
  private volatile CameraDeviceAdapter adapter;
  private final  String model;

  /**
   * Parses dateTimeStr with datetimePattern and throws ParseException if the text does not fit
   * that pattern; a null string leaves the date unset.
   */
  public ImplCameraImage(String name, String folder, String storedStorage, String dateTimeStr, String datetimePattern, String model) throws ParseException {
    this.name = name;
    this.type = toImageType(name);
    this.format = toImageFormat(name);
    this.hasThumbnail = toHasThumbnail(name);
    this.hasViewData = toHasViewData(name);
    this.folder = folder;
    this.storedStorage = storedStorage;
    this.datetimePattern = datetimePattern;
    // Must come after datetimePattern is assigned, because setDateTime(String) builds its
    // SimpleDateFormat from that field.
    setDateTime(dateTimeStr);
    this.model = model;
  }

  /**
   * Leaves dateTime null until a setDateTime overload is called, so sorting and isSameDateTime
   * treat this image as undated.
   */
  public ImplCameraImage(String name, String folder, String storedStorage, String datetimePattern, String model) {
    this.name = name;
    this.type = toImageType(name);
    this.format = toImageFormat(name);
    this.hasThumbnail = toHasThumbnail(name);
    this.hasViewData = toHasViewData(name);
    this.folder = folder;
    this.storedStorage = storedStorage;
    this.datetimePattern = datetimePattern;
    this.model = model;
  }

  // Inserts the image ordered by folder and, within the same folder, by date and file number.
  public static void addWithSort(List<CameraImage> toInsertList, ImplCameraImage item) {
    // An empty list needs no comparison, so the item becomes the only entry.
    if (toInsertList.isEmpty()) {
      toInsertList.add(item);
      return;
    }

    int insertIndex;
    // These are the positions of entries that share the item's folder, in ascending index order.
    List<Integer> sameFolderIdxs = getIndexSameFolder(0, toInsertList.size(), toInsertList, item.folder);
    if (sameFolderIdxs.isEmpty()) {
      // Folders are kept in descending order: the scan stops at the first entry whose folder sorts
      // below the new one. With folders ["102","100"], a new "101" passes "102", stops at "100"
      // and is inserted at index 1.
      for (insertIndex = 0; insertIndex < toInsertList.size(); insertIndex++) {
        if (((ImplCameraImage) toInsertList.get(insertIndex)).folder.compareTo(item.folder) < 0) {
          break;
        }
      }
      // If no entry sorts below the new folder, the loop ends with insertIndex equal to the list
      // size and the item is appended.
      toInsertList.add(insertIndex == -1 ? toInsertList.size() : insertIndex, item);
      return;
    }

    // Within a folder the newest entries come first. The item goes before the first entry with an
    // earlier date, or, when dates are equal or missing, before the first entry with a smaller
    // file number. For undated entries numbered 20 and 10 at indices 3 and 4, a new 15 gives
    // 20-15=5 and then 10-15=-5, so it is inserted at 4.
    insertIndex = -1;
    int lastIndex = -1;
    for (int loopIdx = 0; loopIdx < sameFolderIdxs.size(); loopIdx++) {
      lastIndex = sameFolderIdxs.get(loopIdx);
      int comparableVal = 0;
      ImplCameraImage compareTarget = (ImplCameraImage) toInsertList.get(lastIndex);
      // If either date is missing, the 0 sentinel stays and the file number decides.
      if (compareTarget.dateTime != null && item.dateTime != null) {
        comparableVal = compareTarget.dateTime.compareTo(item.dateTime);
      }
      // Date.compareTo returns -1, 0 or 1, so a result of 0 (equal dates) is treated the same as
      // "no dates" and falls through to the file-number comparison. A result of 1 (existing entry
      // is later) keeps the scan going.
      if (comparableVal != 0) {
        if (comparableVal < 0) {
          insertIndex = lastIndex;
          break;
        }
      } else {
        try {
          // If a name does not match FILENUMBER_REGIX, Matcher.group throws IllegalStateException.
          // The catch below logs it and the scan moves on to the next entry.
          comparableVal = extractFileNumber(compareTarget.name) - extractFileNumber(item.name);
          if (comparableVal < 0) {
            insertIndex = lastIndex;
            break;
          }
        } catch (Exception e) {
          LOG.warn("Failed to extract number", e);
        }
      }
    }
    // When no same-folder entry ranks below the item (for example a new 5 against 20 and 10), it
    // goes right after the last entry in that folder.
    toInsertList.add(insertIndex == -1 ? lastIndex + 1 : insertIndex, item);
  }

  /**
   * Returns the part after the single dot, or null when splitting gives anything other than two
   * pieces, for example "A.B.JPG" or a name with no dot. When "?xs" occurs in the name, the
   * character class also splits at '?', 'x' and 's'; String.split drops trailing empty pieces, so
   * "ABCD0012.JPG?xs" still gives "JPG".
   */
  public static String extractExtension(String name) {
    boolean escapeIdentifierFound = Pattern.compile("\\?xs").matcher(name).find();
    String[] tmpArray = name.split(escapeIdentifierFound ? "[\\.\\?xs]" : "\\.");
    if (tmpArray.length != 2) { return null; }
    return tmpArray[1];
  }

  private static int extractFileNumber(String name) {
    Pattern ptn = Pattern.compile(FILENUMBER_REGIX);
    Matcher mch = ptn.matcher(name);
    mch.find();
    return Integer.parseInt(mch.group(2));
  }

  /**
   * Collects the indices in [from, to) whose folder equals key, stopping early at the list size.
   * Every element is cast to ImplCameraImage, so the list must hold only that type.
   */
  private static List<Integer> getIndexSameFolder(int from, int to, List<CameraImage> toInsertList, String key) {
    List<Integer> indexes = new ArrayList<>();
    int tmpIdx = from;
    while (tmpIdx < toInsertList.size() && tmpIdx < to) {
      if (((ImplCameraImage) toInsertList.get(tmpIdx)).folder.equals(key)) {
        indexes.add(tmpIdx);
      }
      tmpIdx++;
    }
    return indexes;
  }

  /**
   * Extra-small data exists only for JPEG files and only when the model is listed in
   * SUPPORT_MODEL_XS_SIZE; any other case returns false.
   */
  public static boolean toHasExtraSmallData(String fileName, String model) {
    if (!ImplCameraDeviceWiFiAdapterFactory.SUPPORT_MODEL_XS_SIZE.contains(model)) {
      return false;
    }
    ImageFormat format = toImageFormat(fileName);
    switch (format) {
      case JPEG:
        return true;

      default:
        return false;
    }
  }

  public static boolean toHasThumbnail(String fileName) {
    ImageFormat format = toImageFormat(fileName);
    switch (format) {
      case JPEG:
      case PEF:
        return true;

      default:
        return false;
    }
  }

  public static boolean toHasViewData(String fileName) {
    ImageFormat format = toImageFormat(fileName);
    switch (format) {
      case JPEG:
      case TIFF:
      case PEF:
      case DNG:
      case MP4:
      case MOV:
      case AVI:
        return true;

      default:
        return false;
    }
  }

  /**
   * The aliases "jpg" and "tif" are checked first. Any other extension matches an enum constant by
   * a case-insensitive comparison with its toString, so "pef" gives PEF. A missing extension or
   * one with no match gives UNKNOWN.
   */
  public static ImageFormat toImageFormat(String fileName) {
    String ext = extractExtension(fileName);
    if (ext == null) { return ImageFormat.UNKNOWN; }
    if ("jpg".equals(ext.toLowerCase())) { return ImageFormat.JPEG; }
    if ("tif".equals(ext.toLowerCase())) { return ImageFormat.TIFF; }
    for (ImageFormat f : ImageFormat.values()) {
      if (f.toString().toLowerCase().equals(ext.toLowerCase())) { return f; }
    }
    return ImageFormat.UNKNOWN;
  }

  /**
   * Still formats are JPEG, TIFF, PEF and DNG, and movies are MP4, MOV and AVI. DPOF and UNKNOWN
   * map to ImageType.UNKNOWN.
   */
  public static ImageType toImageType(String fileName) {
    ImageFormat format = toImageFormat(fileName);
    switch (format) {
      case UNKNOWN:
        return ImageType.UNKNOWN;
      case JPEG:
        return ImageType.STILL_IMAGE;
      case TIFF:
        return ImageType.STILL_IMAGE;
      case DPOF:
        return ImageType.UNKNOWN;
      case PEF:
        return ImageType.STILL_IMAGE;
      case DNG:
        return ImageType.STILL_IMAGE;
      case MP4:
        return ImageType.MOVIE;
      case MOV:
        return ImageType.MOVIE;
      case AVI:
        return ImageType.MOVIE;
      default:
        return ImageType.UNKNOWN;
    }
  }

  @Override
  public Response getData(OutputStream fileStream) throws IOException {
    LOG.info("Call getData");
    return getData(fileStream, ItemImages.WriteOption.FULL);
  }

  @Override
  public Acquisition getDataAsync(OutputStream fileStream, AcquisitionCallback cb) {
    LOG.info("Call getDataAsync");
    return getDataAsync(fileStream, cb, ItemImages.WriteOption.FULL);
  }

  @Override
  public void getDataAsync(ImageDataStream dataStream) {
    LOG.info("Call getDataAsync");
    getDataAsync(dataStream.getOutputStream(), dataStream.getAcquisitionCallback(), dataStream.getAcquisition(), ItemImages.WriteOption.FULL);
  }

  @Override
  public Date getDateTime() {
    return this.dateTime;
  }

  public String getDatetimePattern() {
    return this.datetimePattern;
  }

  @Override
  public Response getExtraSmallData(OutputStream fileStream) throws IOException {
    LOG.info("Call getExtraSmallData");
    return getData(fileStream, ItemImages.WriteOption.XS);
  }

  @Override
  public void getExtraSmallDataAsync(ImageDataStream dataStream) {
    LOG.info("Call getExtraSmallDataAsync");
    getDataAsync(dataStream.getOutputStream(), dataStream.getAcquisitionCallback(), dataStream.getAcquisition(), ItemImages.WriteOption.XS);
  }

  @Override
  public long getFileSize() {
    return this.fileSize;
  }

  public String getFolder() {
    return this.folder;
  }

  @Override
  public String getFolderName() {
    return this.folder;
  }

  @Override
  public ImageFormat getFormat() {
    return this.format;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public ImageOrientation getOrientation() {
    return this.orientation;
  }

  public String getStoredStorage() {
    return this.storedStorage;
  }

  @Override
  public ImplCameraStorage getStorage() {
    return this.storage;
  }

  @Override
  public Response getThumbnail(OutputStream fileStream) throws IOException {
    LOG.info("Call getThumbnail");
    return getData(fileStream, ItemImages.WriteOption.THUMB);
  }

  @Override
  public Acquisition getThumbnailAsync(OutputStream fileStream, AcquisitionCallback cb) {
    LOG.info("Call getThumbnailAsync");
    return getDataAsync(fileStream, cb, ItemImages.WriteOption.THUMB);
  }

  @Override
  public void getThumbnailAsync(ImageDataStream dataStream) {
    LOG.info("Call getThumbnailAsync");
    getDataAsync(dataStream.getOutputStream(), dataStream.getAcquisitionCallback(), dataStream.getAcquisition(), ItemImages.WriteOption.THUMB);
  }

  @Override
  public ImageType getType() {
    return this.type;
  }

  @Override
  public Response getViewData(OutputStream fileStream) throws IOException {
    LOG.info("Call getViewData");
    return getData(fileStream, ItemImages.WriteOption.VIEW);
  }

  @Override
  public Acquisition getViewDataAsync(OutputStream fileStream, AcquisitionCallback cb) {
    LOG.info("Call getViewDataAsync");
    return getDataAsync(fileStream, cb, ItemImages.WriteOption.VIEW);
  }

  @Override
  public void getViewDataAsync(ImageDataStream dataStream) {
    LOG.info("Call getViewDataAsync");
    getDataAsync(dataStream.getOutputStream(), dataStream.getAcquisitionCallback(), dataStream.getAcquisition(), ItemImages.WriteOption.VIEW);
  }

  @Override
  public boolean hasExtraSmallData() {
    if (adapter != null && adapter instanceof ImplCameraDeviceWifiAdapter) {
      ImplCameraDeviceWifiAdapter wifiAdapter = (ImplCameraDeviceWifiAdapter) adapter;
      return toHasExtraSmallData(name, wifiAdapter.getCamera().getModel());
    } else {
      return false;
    }
  }

  @Override
  public boolean hasThumbnail() {
    return this.hasThumbnail;
  }

  @Override
  public boolean hasViewData() {
    return this.hasViewData;
  }

  /**
   * Two missing dates count as equal. A missing date here against a present one is false, and
   * Date.equals also returns false when the other date is null.
   */
  public boolean isSameDateTime(ImplCameraImage compImage) {
    if (dateTime == null && compImage.dateTime == null) {
      return true;
    } else {
      if (dateTime == null) {
        return false;
      }
      return dateTime.equals(compImage.dateTime);
    }
  }

  public boolean isSameFolderAndName(ImplCameraImage compImage) {
    return folder.equals(compImage.folder) && name.equals(compImage.name);
  }

  @Override
  public Response retrieveInfo() {
    if (adapter == null || !adapter.isConnected()) {
      Error err = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
      LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage());
      return new Response(Result.ERROR, err);
    }
    ItemImages fwImages = new ItemImages(storedStorage, datetimePattern, null, model);
    try {
      fwImages.pullDateTime(this,false);
    } catch (IOException e) {
      Error err = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
      LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
      return new StartCaptureResponse(Result.ERROR, err, null);
    } catch (RestCameraException e) {
      if (e.getErrorCode() == 404 || e.getHttpCode() == 404) {
        Error file404Err = new Error(ErrorCode.IMAGE_NOT_FOUND, getFolder() + "/" + getName() + " is not found");
        LOG.error("Code:" + file404Err.getCode() + " Message:" + file404Err.getMessage());
        return new Response(Result.ERROR, file404Err);
      } else {
        Error otherErr = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
        LOG.error("Code:" + otherErr.getCode() + " Message:" + otherErr.getMessage(), e);
        return new Response(Result.ERROR, otherErr);
      }
    }
    return new Response(Result.OK);
  }

  public void setAdapter(CameraDeviceAdapter adapter) {
    this.adapter = adapter;
  }
  
  public void setDateTime(Date dateTime) {
    this.dateTime = dateTime;
  }
  
  public void setDateTime(String dateTime) throws ParseException {
    if (dateTime != null) {
      this.dateTime = new SimpleDateFormat(this.datetimePattern).parse(dateTime);
    }
  }
  
  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }
  
  public void setOrientation(ImageOrientation orientation) {
    this.orientation = orientation;
  }
  
  public void setStorage(ImplCameraStorage storage) {
    this.storage = storage;
  }
  
  /**
   * Cancels every in-flight download and then empties the list. A worker thread that finishes
   * later still calls remove, which does nothing once its entry is gone.
   */
  public void terminateAsync() {
    for (Acquisition img : this.processingAcquisitions) {
      LOG.debug("Download interrupted " + getName());
      img.cancel();
    }
    this.processingAcquisitions.clear();
  }
  
  @Override
  public String toString() {
    // Only name, type, format, dateTime and hasThumbnail are included; folder and size are left
    // out.
    return new StringBuilder(getClass().getSimpleName() + "[").append("name=" + this.name).append(", type=" + this.type).append(", format=" + this.format).append(", dateTime=" + this.dateTime).append(", hasThumbnail=" + this.hasThumbnail).append("]").toString();
  }

  /**
   * Writes the requested variant to fileStream on the caller's thread. Only an IOException whose
   * message is exactly "Communication Error" becomes a NETWORK_ERROR response; any other
   * IOException is logged and rethrown. REST errors map to IMAGE_NOT_FOUND for a 404 and to
   * FORBIDDEN otherwise.
   */
  private Response getData(OutputStream fileStream, ItemImages.WriteOption opt) throws IOException {
    if (adapter == null || !adapter.isConnected()) {
      Error err = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
      LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage());
      return new StartCaptureResponse(Result.ERROR, err, null);
    } else {
      ItemImages fwImages = new ItemImages(storedStorage, datetimePattern, null, model);
      try {
        fwImages.writeImage(folder, name, fileStream, opt);
      } catch (IOException e) {
        if ("Communication Error".equals(e.getMessage())) {
          Error err = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
          LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
          return new Response(Result.ERROR, err);
        }
        LOG.error("Failed to write stream", e);
        throw e;
      } catch (RestCameraException e) {
        if (e.getErrorCode() == 404 || e.getHttpCode() == 404) {
          Error file404Err = new Error(ErrorCode.IMAGE_NOT_FOUND, getFolder() + "/" + getName() + "(" + opt +  ") is not found");
          LOG.error("Code:" + file404Err.getCode() + " Message:" + file404Err.getMessage());
          return new Response(Result.ERROR, file404Err);
        } else {
          Error otherErr = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
          LOG.error("Code:" + otherErr.getCode() + " Message:" + otherErr.getMessage(), e);
          return new Response(Result.ERROR, otherErr);
        }
      }
      return new Response(Result.OK);
    }
  }

  private Acquisition getDataAsync(OutputStream fileStream, AcquisitionCallback cb, ItemImages.WriteOption opt) {
    // The acquisition is created before the connection check, so even a failed request returns a
    // handle that carries its error.
    ImplAcquisition acq = new ImplAcquisition(this, fileStream, cb);
    if (adapter == null || !adapter.isConnected()) {
      Error err = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
      LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage());
      acq.addError(err);
      if (cb != null) {
        // On a missing connection the error callback runs on the caller's thread, before this
        // method returns.
        cb.error(this, acq);
      }
      return acq;
    } else {
      // Registering before the thread starts means terminateAsync can cancel the download from the
      // moment it begins.
      this.processingAcquisitions.add(acq);
      new Thread(){
        @Override
        public void run() {
          if (ImplCameraImage.this.storage != null) {
            List<CameraImage> imageList = ImplCameraImage.this.storage.getImages();
          } else {
            List<CameraImage> imageList = new ArrayList<>();
          }
          ItemImages fwImages = new ItemImages(storedStorage, datetimePattern, null, model);
          try {
            // IOException messages are sorted by exact text: "Communication Error" gives
            // NETWORK_ERROR, the ENOSPC message gives NO_SPACE, and anything else gives IO_ERROR.
            // Errors are recorded on the acquisition rather than thrown.
            fwImages.writeImage(folder, name, fileStream, opt, acq);
          } catch (IOException e) {
            if ("Communication Error".equals(e.getMessage())) {
              Error err = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
              ImplCameraImage.LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
              acq.addError(err);
            } else if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
              Error err = new Error(ErrorCode.NO_SPACE, e.getMessage());
              ImplCameraImage.LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
              acq.addError(err);
            } else {
              ImplCameraImage.LOG.error("Failed to write stream", e);
              Error err = new Error(ErrorCode.IO_ERROR, e.getMessage());
              ImplCameraImage.LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
              acq.addError(err);
            }
          } catch (RestCameraException e) {
            if (e.getErrorCode() == 404 || e.getHttpCode() == 404) {
              Error file404Err = new Error(ErrorCode.IMAGE_NOT_FOUND, getFolder() + "/" + ImplCameraImage.this.getName() + "(" + opt + ") is not found");
              ImplCameraImage.LOG.error("Code:" + file404Err.getCode() + " Message:" + file404Err.getMessage());
              acq.addError(file404Err);
            } else {
              Error otherErr = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
              ImplCameraImage.LOG.error("Code:" + otherErr.getCode() + " Message:" + otherErr.getMessage(), e);
              acq.addError(otherErr);
            }
          }
          // The entry is removed before the callback fires, so a callback that calls
          // terminateAsync does not cancel an acquisition that has already finished.
          ImplCameraImage.this.processingAcquisitions.remove(acq);
          acq.sendCallBack();
        }
      }.start();
      return acq;
    }
  }

  /**
   * Reuses the acquisition carried by the ImageDataStream, which must be an ImplAcquisition or the
   * cast throws ClassCastException. Nothing is returned because the caller already holds that
   * acquisition. The error mapping and the remove-then-callback order match the overload above.
   */
  private void getDataAsync(OutputStream fileStream, AcquisitionCallback cb, Acquisition acquisition, ItemImages.WriteOption opt) {
    ImplAcquisition acq = (ImplAcquisition) acquisition;
    if (adapter == null || !adapter.isConnected()) {
      Error err = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
      LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage());
      acq.addError(err);
      if (cb != null) {
        cb.error(this, acq);
      }
    } else {
      this.processingAcquisitions.add(acq);
      new Thread() {
        @Override
        public void run() {
          if (ImplCameraImage.this.storage != null) {
            List<CameraImage> imageList = ImplCameraImage.this.storage.getImages();
          } else {
            List<CameraImage> imageList = new ArrayList<>();
          }
          ItemImages fwImages = new ItemImages(storedStorage, datetimePattern, null, model);
          try {
            fwImages.writeImage(folder, name, fileStream, opt, acq);
          } catch (IOException e) {
            if ("Communication Error".equals(e.getMessage())) {
              Error err = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
              ImplCameraImage.LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
              acq.addError(err);
            } else if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
              Error err = new Error(ErrorCode.NO_SPACE, e.getMessage());
              ImplCameraImage.LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
              acq.addError(err);
            } else {
              ImplCameraImage.LOG.error("Failed to write stream");
              Error err = new Error(ErrorCode.IO_ERROR, e.getMessage());
              ImplCameraImage.LOG.error("Code:" + err.getCode() + " Message:" + err.getMessage(), e);
              acq.addError(err);
            }
          } catch (RestCameraException e) {
            if (e.getErrorCode() == 404 || e.getHttpCode() == 404) {
              Error file404Err = new Error(ErrorCode.IMAGE_NOT_FOUND, getFolder() + "/" + ImplCameraImage.this.getName() + "(" + opt + ") is not found");
              ImplCameraImage.LOG.error("Code:" + file404Err.getCode() + " Message:" + file404Err.getMessage());
              acq.addError(file404Err);
            } else {
              Error otherErr = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
              ImplCameraImage.LOG.error("Code:" + otherErr.getCode() + " Message:" + otherErr.getMessage(), e);
              acq.addError(otherErr);
            }
          }
          ImplCameraImage.this.processingAcquisitions.remove(acq);
          acq.sendCallBack();
        }
      }.start();
    }
  }
}
