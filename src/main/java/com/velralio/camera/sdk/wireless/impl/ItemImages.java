/*
 * Keeps a list of the camera's images and calls the camera's photo REST endpoints to refresh that
 * list, fetch info for each image, download image bytes and mark images as transferred. A listing
 * call (pullWithoutDateTime, with or without a limit) rebuilds the whole list. pull then walks the
 * new list and calls pullDateTime for each entry to fill in date, orientation and size. Every URL
 * starts with the base address chosen from the model in the constructor, then a template whose
 * $folder$, $file$ and $query$ placeholders are replaced, plus a storage parameter when
 * storedStorage is set.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.ImageOrientation;
import com.velralio.camera.sdk.wireless.api.TransferStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import okhttp3.Call;

/**
 * イメージを保持するクラス
 */
class ItemImages {
    /**
     * Message of the IOException that both writeImage methods throw when opening the image stream
     * fails; the original exception is kept as its cause.
     */
    static final String COMMUNICATION_ERROR_MESSAGE = "Communication Error";
    static final String NO_SPACE_ERROR_MESSAGE = "write failed: ENOSPC (No space left on device)";

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(ItemImages.class);

    /**
     * Bytes read from the image stream per loop pass in both writeImage methods; the first chunk
     * of at most this size is also the only part that checkNotImageResponse inspects.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    // API URL
    private static final String GET_LATEST_INFO_API_URL = "/v1/photos/latest/info";
    /**
     * Each placeholder is replaced with replaceFirst and an escaped regex, so every template is
     * expected to hold it once; the info template has no query yet, which is why pullDateTime adds
     * storage with a question mark.
     */
    private static final String GET_INFO_API_URL = "/v1/photos/$folder$/$file$/info";
    private static final String GET_LIST_API_URL = "/v1/photos";
    /**
     * $query$ directly follows the file name and takes the WriteOption query, e.g. THUMB turns
     * "/v1/photos/DIR/FILE$query$" into "/v1/photos/DIR/FILE?size=thumb".
     */
    private static final String GET_IMG_API_URL = "/v1/photos/$folder$/$file$$query$";
    private static final String PUT_TRANSFERRED_API_URL = "/v1/photos/$folder$/$file$/transfer";

    /**
     * Size variant to download; each constant carries the query text put after the file name, and
     * FULL carries none, which is why writeImage starts the storage parameter with "?" only for
     * FULL.
     */
    public enum WriteOption {
        FULL(""), VIEW("?size=view"), THUMB("?size=thumb"), XS("?size=xs");

        private final String query;

        WriteOption(String query) {
            this.query = query;
        }

        private String getQuery() {
            return query;
        }
    }

    /**
     * Scheme and host of the camera, fixed in the constructor from the model string; every request
     * URL here starts with it.
     */
    private final String baseURL;
    /**
     * Sent as the storage query parameter when not null, and handed to every ImplCameraImage built
     * here.
     */
    private final String storedStorage;
    /**
     * Passed to every ImplCameraImage built here, together with the raw datetime when there is
     * one.
     */
    private final String datetimePattern;
    private final String model;

    /**
     * Starts with the images given to the constructor; the listing methods swap in a whole new
     * list instead of changing this one, and hasDateTimeInCache searches whatever list is current.
     */
    private volatile List<ImplCameraImage> data = new ArrayList<ImplCameraImage>();

    /**
     * Each given CameraImage is cast to ImplCameraImage, so any other implementation throws
     * ClassCastException; a null list leaves data empty. One model string selects one base address
     * and every other value, null included, selects the other.
     */
    public ItemImages(String storedStorage, String datetimePattern, List<CameraImage> listCameraImages, String model) {
        this.storedStorage = storedStorage;
        this.datetimePattern = datetimePattern;
        if (listCameraImages != null) {
            for (CameraImage cameraImage : listCameraImages) {
                data.add((ImplCameraImage) cameraImage);
            }
        }
        this.model = model;
        if (!"G900 SE".equals(model)) {
            this.baseURL = CameraHost.url("http://192.168.0.1");
        } else {
            this.baseURL = CameraHost.url("http://192.168.1.1");
        }
    }

    /**
     * Returns the live reference, not a copy; after the next pull, a caller still holding this
     * list sees the old images.
     */
    public List<ImplCameraImage> getData() {
        return this.data;
    }

    /**
     * Throws RestCameraException only from the listing step; a failure while fetching info for one
     * image is logged or ignored inside pullDateTime and the loop goes on.
     */
    public void pull() throws RestCameraException, IOException {
        LOG.debug("pull");

        pullWithoutDateTime();
        for (ImplCameraImage implCameraImage : data) {
            pullDateTime(implCameraImage, true);
        }
    }

    /**
     * True when the image already has a date, or when some dated entry in data matches it by folder
     * and name; in that case the matching entry's date is copied over.
     */
    private boolean hasDateTimeInCache(ImplCameraImage implCameraImage) {
        if (implCameraImage.getDateTime() != null) {
            return true;
        }

        for (ImplCameraImage cameraImageInCache : data) {
            if (cameraImageInCache.getDateTime() != null && cameraImageInCache.isSameFolderAndName(implCameraImage)) {
                implCameraImage.setDateTime(cameraImageInCache.getDateTime());
                return true;
            }
        }

        return false;
    }

    /**
     * Fetches the info endpoint for one image and sets orientation, date and size on it; with
     * isUseCache true, a date that is already known skips the request. Both JSON exceptions are
     * logged and swallowed, and a non-200 errCode or a missing datetime returns without changing
     * the image.
     */
    public void pullDateTime(ImplCameraImage implCameraImage, boolean isUseCache) throws IOException, RestCameraException {
        if (isUseCache && hasDateTimeInCache(implCameraImage)) {
            return;
        }

        String urlTemplate = baseURL + GET_INFO_API_URL;
        String url = urlTemplate.replaceFirst("\\$folder\\$", implCameraImage.getFolder());
        url = url.replaceFirst("\\$file\\$", implCameraImage.getName());
        String photoInfoURL = (this.storedStorage != null) ? (url + "?storage=" + this.storedStorage) : url;

        BeanPhotoInfo beanPhotoInfo;
        try {
            beanPhotoInfo = RestCameraClient.getInstance().doGet(photoInfoURL, BeanPhotoInfo.class, false,
                    7, 10);
        } catch (JSONException e) {
            LOG.warn(implCameraImage.getName() + " may be not supported to get info");
            return;
        } catch (JsonParseException e) {
            LOG.warn(implCameraImage.getName() + " may be not supported to get info");
            return;
        }
        if (beanPhotoInfo.errCode != HttpURLConnection.HTTP_OK || beanPhotoInfo.datetime == null) {
            return;
        }
        // Orientation is set before the date, so it is kept even when setDateTime throws
        // ParseException; the size is then left unset because it follows the date in the same try.
        implCameraImage.setOrientation(toOrientation(beanPhotoInfo.orientation));
        try {
            implCameraImage.setDateTime(beanPhotoInfo.datetime);
            implCameraImage.setFileSize(beanPhotoInfo.size);
        } catch (ParseException e) {
            LOG.warn("Cannot set " + beanPhotoInfo.datetime + " (" + beanPhotoInfo.file + ")", e);
        }
    }

    /**
     * Returns a new ImplCameraImage for the newest image, or for fileIndex when one is given, and
     * returns null on JSON errors, a non-200 errCode, a missing file or a date that fails to
     * parse. The storage parameter is added only on the fileIndex path.
     */
    public ImplCameraImage pullLatestCaptureImage(String fileIndex) throws IOException, RestCameraException {
        StringBuilder latestURL = new StringBuilder();
        latestURL.append(baseURL);
        latestURL.append(GET_LATEST_INFO_API_URL);

        // fileIndex goes as given, without escaping, between "/v1/photos/" and "/info", replacing
        // the latest-info URL built above.
        if (fileIndex != null) {
            latestURL = new StringBuilder();
            latestURL.append(baseURL);
            latestURL.append("/v1/photos/");
            latestURL.append(fileIndex);
            latestURL.append("/info");

            if (this.storedStorage != null) {
                latestURL.append("?storage=");
                latestURL.append(this.storedStorage);
            }
        }

        BeanPhotoInfo beanPhotoInfo = null;
        try {
            beanPhotoInfo = RestCameraClient.getInstance().doGet(latestURL.toString(), BeanPhotoInfo.class, false,
                    7, 10);
        } catch (JSONException e) {
            return null;
        } catch (JsonParseException e) {
            return null;
        }
        if (beanPhotoInfo.errCode != HttpURLConnection.HTTP_OK || beanPhotoInfo.file == null) {
            return null;
        }
        ImplCameraImage implCameraImage = null;
        try {
            implCameraImage = new ImplCameraImage(beanPhotoInfo.file, beanPhotoInfo.dir, this.storedStorage,
                    beanPhotoInfo.datetime, this.datetimePattern, this.model);

        } catch (ParseException e) {
            return null;
        }
        implCameraImage.setOrientation(toOrientation(beanPhotoInfo.orientation));
        implCameraImage.setFileSize(beanPhotoInfo.size);

        return implCameraImage;
    }

    /**
     * Maps the camera's orientation numbers 1 to 8 onto ImageOrientation, in the same numbering as
     * the EXIF Orientation tag; any other value, such as 0, gives null, and setOrientation
     * receives that null.
     */
    private static ImageOrientation toOrientation(int orientation) {
        if (orientation == 1) {
            return ImageOrientation.HORIZONTAL;
        } else if (orientation == 2) {
            return ImageOrientation.MIRROR_HORIZONTAL;
        } else if (orientation == 3) {
            return ImageOrientation.ROTATE180;
        } else if (orientation == 4) {
            return ImageOrientation.MIRROR_VERTICAL;
        } else if (orientation == 5) {
            return ImageOrientation.MIRROR_HORIZONTAL_AND_ROTATE270CW;
        } else if (orientation == 6) {
            return ImageOrientation.ROTATE90CW;
        } else if (orientation == 7) {
            return ImageOrientation.MIRROR_HORIZONTAL_AND_ROTATE90CW;
        } else if (orientation == 8) {
            return ImageOrientation.ROTATE270CW;
        } else {
            return null;
        }
    }

    /**
     * Unpaged listing: replaces data with one entry per file, none of them dated yet. A
     * JSONException becomes RestCameraException with code -1, and a non-200 errCode is thrown with
     * that code; in both cases data is left as it was.
     */
    public void pullWithoutDateTime() throws RestCameraException, IOException {
        LOG.debug("pullWithoutDateTime");

        StringBuilder listURL = new StringBuilder();
        listURL.append(baseURL);
        listURL.append(GET_LIST_API_URL);
        String getListApiUrl = null;
        // Builds the same URL as listURL but with the storage parameter, e.g. storage "sd1" gives
        // ".../v1/photos?storage=sd1".
        if (this.storedStorage != null) {
            getListApiUrl = baseURL + GET_LIST_API_URL + "?storage=" + this.storedStorage;
        } else {
            getListApiUrl = listURL.toString();
        }

        BeanPhotos beanPhotos = null;
        try {
            beanPhotos = RestCameraClient.getInstance().doGet(getListApiUrl, BeanPhotos.class, false,
                    7, 300);
        } catch (JSONException e) {
            throw new RestCameraException(getListApiUrl, -1);
        }
        if (beanPhotos.errCode != HttpURLConnection.HTTP_OK) {
            throw new RestCameraException(getListApiUrl, beanPhotos.errCode);
        }

        data = toInfoList(beanPhotos.dirs);
    }

    /**
     * Flattens the dirs into images in the order the server sent them, each tagged with its dir
     * name; dirs whose files list is null are skipped, so an empty result just means no files.
     */
    private List<ImplCameraImage> toInfoList(List<BeanDir> dirs) {
        List<ImplCameraImage> result = new ArrayList<ImplCameraImage>();
        for (BeanDir dir : dirs) {
            List<String> files = dir.files;
            if (files == null) {
                continue;
            }
            for (String file : files) {
                result.add(new ImplCameraImage(file, dir.name, this.storedStorage, this.datetimePattern, this.model));
            }
        }
        return result;
    }

    @SneakyThrows
    public void writeImage(String folder, String fileName, OutputStream out, WriteOption writeOption,
            ImplAcquisition impl) throws IOException, RestCameraException {
        // ファイル名に付いた "?xs" を取り除く
        Pattern pattern = Pattern.compile("\\?xs");
        Matcher matcher = pattern.matcher(fileName);

        // replace removes every "?xs" in the name, not only the one that find matched.
        if (matcher.find()) {
            fileName = fileName.replace("?xs", "");
        }

        String urlTemplate = baseURL + GET_IMG_API_URL;
        String url = urlTemplate.replaceFirst("\\$folder\\$", folder).replaceFirst("\\$file\\$", fileName)
                .replaceFirst("\\$query\\$", writeOption.getQuery());

        // FULL leaves the URL without a query, so storage opens it with "?"; the other options
        // already end in "?size=...", so storage is joined with "&", e.g. THUMB with "sd1" gives
        // "...FILE?size=thumb&storage=sd1".
        if (this.storedStorage != null) {
            if (writeOption == WriteOption.FULL) {
                url += "?storage=";
            } else {
                url += "&storage=";
            }
            url += this.storedStorage;
        }
        Map<String, Object> responseMap;
        try {
            responseMap = RestCameraClient.getInstance().doGetStream(url, 0);
        } catch (IOException e) {
            throw new IOException(COMMUNICATION_ERROR_MESSAGE, e);
        }
        // The length value and the call handle are given to impl before any bytes are read, so
        // each addCurrentSize below counts against a known total.
        if (impl != null) {
            impl.setTotalSize(Long.valueOf((String) responseMap.get("length")));
            impl.setCall((Call) responseMap.get("call"));
        }

        InputStream in = (InputStream) responseMap.get("stream");
        try {
            byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
            int len;
            boolean isFirstRead = true;
            // read returns -1 only at end of stream; each chunk of len bytes is counted toward
            // progress before the first-chunk check, so the bytes of an error body are counted
            // too.
            while (-1 != (len = in.read(buf))) {
                if (impl != null) {
                    impl.addCurrentSize(len);
                }
                // Only the first chunk is checked: if the camera sent a JSON error body instead of
                // image data, the exception is thrown before any byte reaches out.
                if (isFirstRead) {
                    checkNotImageResponse(url, buf, len);
                    isFirstRead = false;
                }
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // Closes the input stream both on success and when an exception is thrown.
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Treats a first chunk that starts with '{' as a JSON error body: it is parsed as BeanProps
     * and RestCameraException is always thrown, with its errCode or with -1 when parsing fails.
     * The method returns normally only for an empty chunk or one that does not start with '{'.
     */
    private static void checkNotImageResponse(String url, byte[] buf, int bufLen)
            throws RestCameraException, UnsupportedEncodingException, IOException {
        if (bufLen < 1 || buf[0] != '{') {
            return;
        }
        String responseStr = new String(buf, "UTF-8");
        BeanProps beanProps;
        try {
            beanProps = RestCameraClient.toBean(responseStr, BeanProps.class);
        } catch (JSONException e) {
            throw new RestCameraException(url, -1);
        }
        throw new RestCameraException(url, beanProps.errCode);
    }

    /**
     * Same as pull(), but the list is fetched page by page through pullWithoutDateTime(limit).
     */
    public void pull(int limit) throws RestCameraException, IOException {
        LOG.debug("pull (limit=" + limit + ")");

        pullWithoutDateTime(limit);
        for (ImplCameraImage implCameraImage : data) {
            pullDateTime(implCameraImage, true);
        }
    }

    /**
     * Adds up the files of every dir on the page and keeps "dir/lastFile" of the last dir as the
     * next cursor. Example: limit 100 and two dirs with 60 and 40 files gives a count of 100, so
     * the cursor is returned. With 99 files it is null and paging stops. With limit -1 the count
     * is never below it, so paging stops only when a page has no dirs.
     */
    private String findNextFile(BeanPhotos beanPhotos, int limit) {
        int count = 0;
        String lastFile = null;
        for (BeanDir dir : beanPhotos.dirs) {
            if (dir.files == null || dir.files.isEmpty()) {
                continue;
            }
            count += dir.files.size();
            lastFile = dir.name + "/" + dir.files.get(dir.files.size() - 1);
        }
        if (count < limit) {
            return null;
        }
        return lastFile;
    }

    /**
     * Pages through the listing: the first request carries the limit, and later ones add "after"
     * with the cursor from findNextFile. Dirs from all pages are collected and converted only once
     * at the end, so data changes only after every page has succeeded.
     */
    public void pullWithoutDateTime(int limit) throws RestCameraException, IOException {
        LOG.debug("pullWithoutDateTime (limit=" + limit + ")");

        List<BeanDir> dirs = new ArrayList<BeanDir>();
        StringBuilder listURL = new StringBuilder();
        listURL.append(baseURL);
        listURL.append(GET_LIST_API_URL);
        // str is the separator before the next parameter: "?" with no storage, "&" once storage
        // has opened the query, e.g. "sd1" and 50 give "/v1/photos?storage=sd1&limit=50".
        String str = "?";
        if (this.storedStorage != null) {
            listURL = new StringBuilder();
            listURL.append(baseURL);
            listURL.append(GET_LIST_API_URL);
            listURL.append("?storage=");
            listURL.append(this.storedStorage);
            str = "&";
        }
        if (limit != -1) {
            listURL.append(str).append("limit=").append(limit);
            str = "&";
        }

        String after = null;
        do {
            String getListApiUrl = null;
            if (after != null) {
                getListApiUrl = listURL + str + "after=" + after;
            } else {
                getListApiUrl = listURL.toString();
            }

            BeanPhotos beanPhotos = null;
            try {
                beanPhotos = RestCameraClient.getInstance().doGet(getListApiUrl, BeanPhotos.class, false,
                        7, 300);
            } catch (JSONException e) {
                throw new RestCameraException(getListApiUrl, -1);
            }
            if (beanPhotos.errCode != HttpURLConnection.HTTP_OK) {
                throw new RestCameraException(GET_LIST_API_URL, beanPhotos.errCode);
            }
            dirs.addAll(beanPhotos.dirs);

            after = findNextFile(beanPhotos, limit);
        } while (after != null);

        data = toInfoList(dirs);
    }

    /**
     * Sends a PUT to the image's transfer endpoint with the body "status=transferred", plus
     * storage when storedStorage is neither null nor empty; a non-200 errCode is thrown as
     * RestCameraException.
     */
    public void setTransferStatus(String folder, String fileName, TransferStatus transferStatus)
            throws RestCameraException, IOException, JSONException {
        String getTransferApiUrl = baseURL + PUT_TRANSFERRED_API_URL.replaceFirst("\\$folder\\$", folder)
                .replaceFirst("\\$file\\$", fileName);

        String param;
        if (this.storedStorage != null && !this.storedStorage.isEmpty()) {
            param = "status=transferred&storage=" + this.storedStorage;
        } else {
            param = "status=transferred";
        }

        BeanProps beanProps = RestCameraClient.getInstance().doPut(getTransferApiUrl, param, BeanProps.class);
        if (beanProps.errCode != HttpURLConnection.HTTP_OK) {
            throw new RestCameraException(getTransferApiUrl, beanProps.errCode);
        }
    }

    /**
     * Same download as the five-argument writeImage, but with no progress reporting and no removal
     * of "?xs" from the file name.
     */
    @SneakyThrows
    public void writeImage(String folder, String fileName, OutputStream out, WriteOption writeOption) throws IOException, RestCameraException {
        String urlTemplate = baseURL + GET_IMG_API_URL;
        String url = urlTemplate.replaceFirst("\\$folder\\$", folder).replaceFirst("\\$file\\$", fileName)
                .replaceFirst("\\$query\\$", writeOption.getQuery());

        if (this.storedStorage != null) {
            if (writeOption == WriteOption.FULL) {
                url += "?storage=";
            } else {
                url += "&storage=";
            }
            url += this.storedStorage;
        }

        Map<String, Object> responseMap;
        try {
            responseMap = RestCameraClient.getInstance().doGetStream(url, 0);
        } catch (IOException e) {
            throw new IOException(COMMUNICATION_ERROR_MESSAGE, e);
        }

        InputStream in = (InputStream) responseMap.get("stream");
        try {
            byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
            int len;
            boolean isFirstRead = true;

            while (-1 != (len = in.read(buf))) {
                if (isFirstRead) {
                    checkNotImageResponse(url, buf, len);
                    isFirstRead = false;
                }
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
