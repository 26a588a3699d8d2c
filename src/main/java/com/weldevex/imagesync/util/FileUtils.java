/*
 * Static file and image helpers for photos pulled from a wireless camera: copying, moving and
 * deleting files, choosing names that never clash, reading EXIF rationals and mapping extensions
 * to MIME types. saveCameraThumbnail and saveViewImage write camera data into Photo subfolders of
 * the app's files directory. They close the stream before adjustImageOrientation decodes a
 * downscaled copy, applies the camera's or the EXIF orientation and writes it back over the file,
 * then record the path in the app database by photo UUID. checkFileName, getFileNameNotExtention
 * and deleteChildNumber share one naming rule: an "_NNN" counter after an underscore past index 3.
 */
package com.weldevex.imagesync.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.ImageDataStream;
import com.velralio.camera.sdk.wireless.api.ImageOrientation;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.entity.Photo;

import ifd.FileEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * All members are static and no instance is needed; the only shared state is the MIME constants
 * and the copy chunk limit.
 */
public class FileUtils {

    /**
     * MIME strings returned by getMimeType and handed to the media scanner; "raw" and "tif" files
     * both map to the TIFF type.
     */
    public static final String MIME_TYPE_JPEG = "image/jpeg";
    public static final String MIME_TYPE_RAW = "image/tiff";
    public static final String MIME_TYPE_DNG = "image/x-adobe-dng";
    public static final String MIME_TYPE_MOV = "video/quicktime";
    public static final String MIME_TYPE_AVI = "video/avi";

    // Private static constants
    private static long _BUFFER_SIZE_LIMIT = 1024 * 1024 * 10; // 10MB

    /**
     * Returns true only when every byte of fromFile reached toFile; toFile is created or truncated
     * first, so an existing target is overwritten.
     */
    public static boolean copy(File fromFile, File toFile) {
        try (FileInputStream fi = new FileInputStream(fromFile);
             FileOutputStream fo = new FileOutputStream(toFile)) {
            FileChannel ic = fi.getChannel();
            FileChannel oc = fo.getChannel();
            // The size is read once up front, so bytes appended to the source during the copy are
            // not included.
            long fileSize = ic.size();
            long pos = 0;
            while (pos < fileSize) {
                // transferTo may move fewer bytes than asked, so the loop advances by the count
                // actually moved; each request is capped at the 10 MB limit, e.g. a 25 MB file
                // takes at least three calls of 10, 10 and 5 MB.
                pos += ic.transferTo(pos, Math.min(fileSize - pos, _BUFFER_SIZE_LIMIT), oc);
            }
        } catch (IOException e) {
            // The partial target is removed so a failed copy does not leave a truncated file
            // behind.
            if (toFile.exists()) {
                toFile.delete();
            }
            return false;
        }

        return true;
    }

    public static boolean moveFile(File fromFile, File toFile) {
        // A rename fails across file systems; the data is then copied and the source removed.
        if (fromFile.renameTo(toFile)) {
            return true;
        }
        if (!copy(fromFile, toFile)) {
            return false;
        }
        // Returns false if the source cannot be removed, even though the full copy already exists
        // at toFile.
        return fromFile.delete();
    }

    /**
     * Reads the unsigned rationals of an EXIF entry as numerators and denominators.
     */
    public static void readRationalParts(FileEntry entry, long[] numerators, long[] denominators, ByteOrder order) {
        // Each unsigned rational takes 8 bytes: a 32-bit numerator at offset i*8 and a denominator
        // at i*8+4, in the byte order the caller passes from the file header.
        ByteBuffer buffer = ByteBuffer.wrap(entry.data).order(order);
        // Stops at whichever is smaller, the entry's count or the caller's array length, so short
        // arrays are filled only partly.
        for (int i = 0; i < entry.count && i < numerators.length; i++) {
            // Masking with 0xFFFFFFFFL keeps the value unsigned, e.g. the bytes FF FF FF FF give
            // 4294967295 rather than -1.
            numerators[i] = buffer.getInt(i * 8) & 0xFFFFFFFFL;
            denominators[i] = buffer.getInt(i * 8 + 4) & 0xFFFFFFFFL;
        }
    }

    /**
     * Unsigned rationals of an EXIF entry (e.g. GPS degrees, minutes, seconds) as doubles; a zero
     * denominator gives 0.
     */
    public static double[] readGpsCoordinate(FileEntry entry, ByteOrder order) {
        // Arrays are sized to the entry's count, so every rational is read.
        long[] numerators = new long[entry.count];
        long[] denominators = new long[entry.count];
        readRationalParts(entry, numerators, denominators, order);
        double[] values = new double[entry.count];
        for (int i = 0; i < entry.count; i++) {
            // Example: a latitude stored as 35/1, 30/1, 1234/100 gives [35.0, 30.0, 12.34]; a 0
            // denominator gives 0 instead of infinity or NaN.
            values[i] = denominators[i] == 0 ? 0 : (double) numerators[i] / denominators[i];
        }
        return values;
    }

    /**
     * Signed rationals of an EXIF entry (e.g. the exposure bias) as doubles; a zero denominator
     * gives 0.
     */
    public static double[] readRationalValues(FileEntry entry, ByteOrder order) {
        ByteBuffer buffer = ByteBuffer.wrap(entry.data).order(order);
        double[] values = new double[entry.count];
        for (int i = 0; i < entry.count; i++) {
            // Unlike readRationalParts the ints are not masked, so both halves are signed, e.g.
            // -1/3 gives about -0.333.
            int denominator = buffer.getInt(i * 8 + 4);
            values[i] = denominator == 0 ? 0 : (double) buffer.getInt(i * 8) / denominator;
        }
        return values;
    }

    /**
     * Removes a file, or a directory together with everything under it; a missing path is ignored
     * and failed deletions are not reported.
     */
    public static void delete(File obj) {
        if (!obj.exists()) {
            return;
        }

        if (obj.isFile()) {
            obj.delete();
        } else if (obj.isDirectory()) {
            // Children are deleted first because a directory can only be removed once it is empty;
            // listFiles gives null when the directory cannot be read, and then only the final
            // delete is tried.
            File[] files = obj.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    delete(files[i]);
                }
            }

            obj.delete();
        }
    }

    /**
     * Returns the text after the last dot, e.g. "a.b.JPG" gives "JPG"; a name with no dot gives an
     * empty string and null gives null.
     */
    public static String getExtention(String actName) {

        if (actName == null) {
            return null;
        }

        int pos = actName.lastIndexOf(".");
        String str = "";

        if (pos != -1) {
            str = actName.substring(pos + 1);
        }
        return str;
    }

    /**
     * Strips either a counter suffix or the extension: "P1010001_002.jpg" has its last underscore
     * at index 8, past 3, so the result is "P1010001"; "IMG_0001.JPG" has it at index 3, so only
     * the extension goes and "IMG_0001" is returned.
     */
    public static String getFileNameNotExtention(String actName){
        int currentReductionNumPos = actName.lastIndexOf("_");
        final int topNumPos = 3;
        String str = "";

        // An underscore at index 3 or earlier is treated as part of the base name, so prefixes
        // such as "IMG_" are kept.
        if ( currentReductionNumPos > topNumPos ) {
            str = actName.substring(0,currentReductionNumPos);
        }
        else{
            //拡張子の削除
            int pos = actName.lastIndexOf(".");
            // A name with no dot and no qualifying underscore yields an empty string.
            if (pos != -1) {
                str = actName.substring(0, pos);
            }
        }

        return str;
    }

    /**
     * Collects the files directly in parent plus the files one level down in non-hidden
     * subdirectories; deeper levels and the directories themselves are left out.
     */
    public static List<File> getFileList(File parent) {
        List<File> list = new ArrayList<File>();
        // null is returned both for a missing path and for a path that is a plain file, while an
        // empty directory gives an empty list.
        if (!parent.exists()) {
            return null;
        }

        try {
            if (parent.isDirectory()) {
                File[] files = parent.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isFile()) {
                            list.add(files[i]);
                        } else if (files[i].isDirectory()) {
                            if (!files[i].isHidden()) {
                                File[] files2 = files[i].listFiles();
                                if (files2 != null) {
                                    for (int j = 0; j < files2.length; j++) {
                                        if (files2[j].isFile()) {
                                            list.add(files2[j]);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } else if (parent.isFile()) {
                list = null;
            }
        } catch(Throwable e) {
            // An unexpected error is logged with its stack trace and the files gathered up to that
            // point are still returned.
            LogUtil.write("FileUtils.getFileList - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement element : e.getStackTrace()) {
                LogUtil.write(element.toString());
            }
        }

        return list;
    }


    /**
     * Decode and scale an image from a file and prepare it for display
     *
     * @param photoPath Full path of an image file
     * @param context Context
     * @return A decoded and resized bitmap for display
     */
    public static Bitmap decodeAndResizeBitmap(String photoPath, Context context) {
        // Get the screen size to scale to
        Size screenSize = getScreenSize(context);
        // Each side is capped at 640 pixels, so on a 1080x1920 screen the target is 640x640.
        int maxWidth = Math.min(screenSize.getWidth(), 640);
        int maxHeight = Math.min(screenSize.getHeight(), 640);

        return decodeAndResizeBitmap(photoPath, new Size(maxWidth, maxHeight));
    }

    public static Bitmap decodeAndResizeBitmap(String photoPath, Size size) {
        Bitmap bitmap = null;
        File file = new File(photoPath);
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Just decode the bounds of the file
        try (final FileInputStream fileInputStream = new FileInputStream(file)) {
            // The first pass reads only the image header into outWidth and outHeight without
            // allocating pixels; the stream is reopened for the second pass because this one has
            // been consumed.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fileInputStream, null, options);
        } catch (Throwable e) {
            return null;
        }

        // The target is half the requested size, so the decoded image may end up between that half
        // and the full requested size.
        int resizeWidth = size.getWidth() / 2;
        int resizeHeight = size.getHeight() / 2;
        // Power-of-two sample size, doubled while both sides would still be at least the target
        // after halving. Example: a 4000x3000 file with a 640x640 size gives a 320x320 target; 1
        // becomes 2, 4 and 8, then 4000/8/2 = 250 is under 320, so 8 is used and the bitmap is
        // about 500x375.
        int sampleSize = 1;

        // Calculate the sample size
        while (options.outWidth / sampleSize / 2 >= resizeWidth &&
                options.outHeight / sampleSize / 2 >= resizeHeight) {
            sampleSize = sampleSize * 2;
        }

        // Create a bitmap
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            // Fresh options clear inJustDecodeBounds so the second pass decodes real pixels at the
            // chosen sample size.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
        } catch (Throwable e) {
            return null;
        }

        return bitmap;
    }

    /**
     * Resizes a given bitmap image to the screen size
     *
     * @param context Context
     * @param bitmap Bitmap to scale
     * @return A resized bitmap
     */
    public static Bitmap resizeBitmapToDisplaySize(Context context, Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Get the screen size
        Size screenSize = getScreenSize(context);
        // Both ratios are taken and the smaller is used, so the whole bitmap fits the screen with
        // its aspect ratio kept; a bitmap smaller than the screen is scaled up.
        float widthScale = (float) screenSize.getWidth() / bitmapWidth;
        float heightScale = (float) screenSize.getHeight() / bitmapHeight;

        // Calculate the scaling factor and maintain the aspect ratio for assignment
        Matrix matrix = new Matrix();
        // Example: a 1080x1920 screen and a 2000x1000 bitmap give 0.54 and 1.92, so 0.54 is used
        // on both axes and the result is 1080x540.
        if (widthScale > heightScale) {
            matrix.postScale(heightScale, heightScale);
        } else {
            matrix.postScale(widthScale, widthScale);
        }

        // Resize the bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        // createBitmap returns a new bitmap; the input bitmap is left as it was.
        return resizedBitmap;
    }

    /**
     * Gets the screen size
     *
     * @param context Context
     * @return Screen size
     */
    private static Size getScreenSize(Context context) {
        // Uses the metrics of the default display, so the size follows the current rotation of the
        // device.
        DisplayMetrics dm = getDisplayMetrics(context);
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Gets the display metrics
     *
     * @param context Context
     * @return Display metrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // getDefaultDisplay on the WindowManager gives the display this context would draw on;
        // getMetrics fills the new DisplayMetrics in place.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        return dm;
    }

    /**
     * Adjusts file orientation
     *
     * @param cameraImage CameraImage object
     * @param path        Full path of an image file
     * @return Adjusted bitmap image
     */
    public static Bitmap adjustImageOrientation(CameraImage cameraImage, String path) {
        // Reads orientation data and rewrites the same file, so the stored image is replaced by
        // the adjusted one.
        return adjustImageOrientation(cameraImage, path, path);
    }

    /**
     * The bitmap is decoded from outputPath at a 640x640 bound, while EXIF is read from path when
     * no camera image is given; with a camera image, path is not read at all.
     */
    public static Bitmap adjustImageOrientation(CameraImage cameraImage, String path, String outputPath) {
        Bitmap bitmap = decodeAndResizeBitmap(outputPath, new Size(640, 640));
        Matrix matrix = new Matrix();
        Bitmap rotateBitmap = null;

        if (bitmap == null) {
            return null;
        }

        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();

        // A camera image's reported orientation wins over EXIF; if it reports null, the identity
        // matrix is kept and the image is still copied and written back unchanged.
        if (cameraImage != null) {
            // Adjust by the information of CameraImage if it exists
            ImageOrientation orientation = cameraImage.getOrientation();
            if (orientation != null) {
                switch (orientation) {
                    case ROTATE90CW:
                        matrix.postRotate(90);
                        break;
                    case ROTATE180:
                        matrix.postRotate(180);
                        break;
                    case ROTATE270CW:
                        matrix.postRotate(270);
                        break;
                    case MIRROR_VERTICAL:
                        // preScale puts the mirror before any rotation added later with
                        // postRotate, so the combined cases flip first and then rotate.
                        matrix.preScale(1, -1);
                        break;
                    case MIRROR_HORIZONTAL:
                        matrix.preScale(-1, 1);
                        break;
                    case MIRROR_HORIZONTAL_AND_ROTATE270CW:
                        matrix.preScale(-1, 1);
                        matrix.postRotate(270);
                        break;
                    case MIRROR_HORIZONTAL_AND_ROTATE90CW:
                        matrix.preScale(-1, 1);
                        matrix.postRotate(90);
                        break;
                    // Any other orientation value leaves the matrix null, which returns the
                    // decoded bitmap untouched and writes nothing.
                    default:
                        matrix = null;
                        break;
                }
            }
        } else {
            // Adjust by Exif information if the file is locally stored
            matrix = getOrientation(path);
        }

        // A null matrix, from the switch default or from getOrientation for normal or unreadable
        // EXIF, means no transform is needed.
        if (matrix != null) {
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);
            if (rotateBitmap == null) {
                return null;
            }
            // Only paths containing "Photo", such as the app's Photo folders, are overwritten; the
            // file is replaced by the downscaled, rotated JPEG at quality 100, and a write error
            // is only printed while the bitmap is still returned.
            if (outputPath.contains("Photo")) {
                try (FileOutputStream out = new FileOutputStream(new File(outputPath))) {
                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            rotateBitmap = bitmap;
        }
        return rotateBitmap;
    }

    /**
     * Assigns a file name.
     * Based on the original name, add a sequential number to the name to prevent duplication.
     *
     * @param desiredFileName Original file name
     * @return Assigned file name
     */
    public static String checkFileName(String desiredFileName, String path) {
        // The extension is taken once from the desired name and reused for every candidate.
        String extention = getExtention(desiredFileName);
        String resultFileName = desiredFileName;
        // Counters are padded to three digits, so 1 becomes "001"; past 999 they simply grow
        // longer.
        DecimalFormat df = new DecimalFormat("000");
        int count = 0;

        // Each candidate is checked against the directory and the counter rises until a free name
        // is found, e.g. "IMG_0001.JPG", then "IMG_0001_001.JPG", then "IMG_0001_002.JPG".
        while (new File(path, resultFileName).exists()){
            count++;
            // Each candidate is built from the desired name, not the last candidate, so suffixes
            // never pile up; a desired name that already ends in a counter such as
            // "P1_0002_005.jpg" has that counter replaced.
            resultFileName =  getFileNameNotExtention(desiredFileName)+"_" + df.format(count) + "." + extention;
        }

        return resultFileName;
    }

    /**
     * Returns the last name component of a file name, without any directory part
     *
     * @param name File name
     * @return Last name component (null if name is null)
     */
    public static String localFileName(String name) {
        // Example: "DCIM/100/IMG.JPG" gives "IMG.JPG", so a camera-side path cannot add folders
        // under the save directory.
        return name == null ? null : new File(name).getName();
    }

    /**
     * Checks if a given file is a movie file
     *
     * @param fileName Name of a file
     * @return true: movie, false: not movie
     */
    public static boolean checkMovieExtensionType(String fileName) {
        // The test ignores case, so "MOV" and "Avi" count as movies.
        String extensionToCheck = getExtention(fileName);
        if (extensionToCheck.equalsIgnoreCase("mov") || extensionToCheck.equalsIgnoreCase("avi")) {
            return true;
        }
        return false;
    }

    /**
     * Learns an image's size on the camera without keeping its data: a download into memory is
     * started and the calling thread waits until the size is known or the transfer fails.
     */
    public static long getFileSize(CameraImage cameraImage) {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicLong fileSize = new AtomicLong(0);

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
           // The callbacks run on the SDK's thread, so the size is passed back through an
           // AtomicLong and completion through the latch.
           cameraImage.getDataAsync(new ImageDataStream(outputStream) {
                @Override
                protected void progress() {
                    super.progress();
                    try{
                        // progress may first report a total of 0; the loop only finishes on a
                        // non-zero total.
                        fileSize.set(getTotalSize());
                        if(fileSize.get() != 0) {
                            latch.countDown();
                            // Once the total is known the transfer is cancelled, so only the first
                            // part of the data is downloaded.
                            super.cancel();
                        }
                    } catch (Throwable e) {
                        LogUtil.write("ImageDataStream.getTotalSize() - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                        for (StackTraceElement element : e.getStackTrace()) {
                            LogUtil.write(element.toString());
                        }
                    }
                }

               @Override
               protected void error() {
                   // On error the latch is released too, and the returned size is whatever was
                   // last recorded, which is 0 if no total arrived.
                   super.error();
                   latch.countDown();
                   try {
                       outputStream.close();
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
               }
           });

            try {
                // Blocks until progress or error counts down; an interrupt is printed and the
                // current value is returned.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            LogUtil.write("FileUtils.getFileSize() - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement element : e.getStackTrace()) {
                LogUtil.write(element.toString());
            }
        }

        // 0 means the size could not be learned.
        return fileSize.get();
    }

    /**
     * Saves camera thumbnail to local device
     *
     * @param context Context
     * @param appDB   AppDatabase
     * @param image   Image object received from a camera
     * @param photo   Photo entity
     * @return Decoded thumbnail bitmap, or null on failure
     */
    public static Bitmap saveCameraThumbnail(Context context, SvAppDatabase appDB, CameraImage image,  Photo photo) {
        // Fetches the camera image's thumbnail, or its view data when it has no thumbnail, saves
        // it under the app's thumbnail folder and records the path for the photo; returns the
        // saved file decoded, or null on failure.
        LogUtil.write("FileUtils.saveCameraThumbnail - start. " + image.getName());
        // Make Directory
        FileOutputStream outputStream = null;
        // The folder name contains "Photo", which makes adjustImageOrientation write the rotated
        // image back to this file.
        String saveDir = context.getFilesDir().getPath() + "/Photo/Camera Thumbnail/";
        File dir = new File(saveDir);
        try {
            if (! dir.exists()) {
                LogUtil.write("FileUtils.saveCameraThumbnail - make directory : " + saveDir);
                dir.mkdirs();
            }
        } catch (Throwable e) {
            LogUtil.write("FileUtils.saveCameraThumbnail - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement element : e.getStackTrace()) {
                LogUtil.write(element.toString());
            }
        }

        // Save to local
        String fileName = checkFileName(localFileName(image.getName()), saveDir);
        String path = saveDir + fileName;
        try {
            // The file is created before the image is checked for data, so the stream is opened
            // for every call.
            outputStream = new FileOutputStream(path);
            // A thumbnail is preferred; view data is used only when no thumbnail exists.
            if (image.hasThumbnail()) {
                LogUtil.write("FileUtils.saveCameraThumbnail - getThumbnail : " + path);
                Response response = image.getThumbnail(outputStream);
                if (response.getResult() == Result.OK) {
                    try {
                        // The stream is closed before orienting so all written bytes are on disk
                        // when the file is decoded again.
                        outputStream.close();
                        // Orientation is only applied when no thumbnail path is recorded yet, so a
                        // thumbnail saved before is not rotated a second time.
                        if (photo.getCameraThumbnailPath() == null) {
                            // Adjust view orientation
                            adjustImageOrientation(image, path);
                        }
                        // Update thumbnail file path
                        appDB.photoDao().updateCameraThumbnailPath(path, photo.getUuid());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.write("FileUtils.saveCameraThumbnail - getThumbnail failure");
                    for (com.velralio.camera.sdk.wireless.api.response.Error error : response.getErrors()) {
                        LogUtil.write("FileUtils.saveCameraThumbnail : " + error.getMessage());
                    }

                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Delete file
                    FileUtils.delete(new File(path));
                    // On a failed fetch the partial file is deleted and the photo's thumbnail path
                    // is cleared so the database does not point at a missing file.
                    appDB.photoDao().removeCameraThumbnailPath(photo.getUuid());
                }
            } else if (image.hasViewData()) {
                LogUtil.write("FileUtils.saveCameraThumbnail - start getViewData : " + path);
                // Same flow as the thumbnail branch, using the larger view data as the thumbnail
                // source.
                Response response = image.getViewData(outputStream);
                if (response.getResult() == Result.OK) {
                    try {
                        outputStream.close();
                        if (photo.getCameraThumbnailPath() == null) {
                            // Adjust view orientation
                            adjustImageOrientation(image, path);
                        }
                        // Update thumbnail file path
                        appDB.photoDao().updateCameraThumbnailPath(path, photo.getUuid());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.write("FileUtils.saveCameraThumbnail - getViewData failure");
                    for (com.velralio.camera.sdk.wireless.api.response.Error error : response.getErrors()) {
                        LogUtil.write("FileUtils.saveCameraThumbnail : " + error.getMessage());
                    }
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Delete file
                    FileUtils.delete(new File(path));
                    appDB.photoDao().removeCameraThumbnailPath(photo.getUuid());
                }
            } else {
                // Neither a thumbnail nor view data is available, so null is returned without
                // touching the database.
                LogUtil.write("FileUtils.saveCameraThumbnail - failure");
                return null;
            }
        } catch (Throwable e) {
            LogUtil.write("FileUtils.saveCameraThumbnail - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement element : e.getStackTrace()) {
                LogUtil.write(element.toString());
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            return null;
        }
        LogUtil.write("FileUtils.saveCameraThumbnail - done.");
        // Decodes the full file at its saved size; after a failed fetch the file has been deleted,
        // so decodeFile yields null.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Save display contents of single view and play view
     *
     * @param activity Activity object
     * @param appDB    AppDatabase
     * @param image    Image object received from a camera
     * @param photo    Photo entity
     */
    public static void saveViewImage(Activity activity, SvAppDatabase appDB, CameraImage image, Photo photo) {
        // Fetches the camera image's view data once per photo into the app's View folder, rotates
        // it and records its path in the database.
        if (activity == null) {
            return;
        }

        // Make Directory
        FileOutputStream outputStream = null;
        String saveDir = activity.getFilesDir().getPath() + "/Photo/View/";
        File dir = new File(saveDir);
        // A recorded view path means the view image was saved before, so nothing is fetched again.
        if (photo.getViewPath() != null) {
            return;
        }
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Throwable e) {
            LogUtil.write("FileUtils.saveViewImage - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement element : e.getStackTrace()) {
                LogUtil.write(element.toString());
            }
        }
        // Save to local
        String fileName = checkFileName(localFileName(image.getName()), saveDir);
        String path = saveDir + fileName;
        try {
            outputStream = new FileOutputStream(path);
            // The view data is written straight into the file; getViewData's Response tells
            // whether it succeeded.
            Response response = image.getViewData(outputStream);
            if (response.getResult() == Result.OK) {
                try {
                    // Closed before rotating so the decoder reads complete data; unlike
                    // thumbnails, view images are always oriented here.
                    outputStream.close();
                    // Rotate view
                    adjustImageOrientation(image, path);
                    // Register in DB
                    appDB.photoDao().updateViewPath(path, photo.getUuid());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Delete file
                FileUtils.delete(new File(path));
                // A failed fetch removes the partial file and clears the photo's view path.
                appDB.photoDao().removeViewPath(photo.getUuid());
            }
        } catch (Throwable e) {
            LogUtil.write("FileUtils.saveViewImage - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement element : e.getStackTrace()) {
                LogUtil.write(element.toString());
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Adjusts orientation of a locally stored file
     *
     * @param path Full path of an image file
     * @return Modified orientation information for creating Matrix
     */
    public static Matrix getOrientation(String path) {
        // Builds a transform from the EXIF orientation tag of the file at path, or returns null
        // when no change is needed.
        String orientation = null;
        Matrix matrix = new Matrix();

        ExifInterface exif = null;
        int ori = 0;
        try {
            exif = new ExifInterface(path);
            // A missing tag makes parseInt throw NumberFormatException, and an unreadable file
            // throws IOException; both leave ori at 0, which matches no case below and so gives
            // null.
            ori = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }

        // Each EXIF code is first mapped to the same names as the camera's orientation values, so
        // the second switch mirrors the transforms in adjustImageOrientation.
        switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = "ROTATE90CW";
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = "ROTATE180";
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = "ROTATE270CW";
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                orientation = "MIRROR_VERTICAL";
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                orientation = "MIRROR_HORIZONTAL";
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                orientation = "MIRROR_HORIZONTAL_AND_ROTATE270CW";
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                orientation = "MIRROR_HORIZONTAL_AND_ROTATE90CW";
                break;
            // Normal orientation is named so it can map to null below, the same result as an
            // unknown code.
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = "NORMAL";
                break;
        }

        if (orientation != null) {
            switch (orientation) {
                case "NORMAL":
                    // null tells adjustImageOrientation to keep the decoded bitmap unchanged.
                    matrix = null;
                    break;
                case "ROTATE90CW":
                    matrix.postRotate(90);
                    break;
                case "ROTATE180":
                    matrix.postRotate(180);
                    break;
                case "ROTATE270CW":
                    matrix.postRotate(270);
                    break;
                case "MIRROR_VERTICAL":
                    matrix.preScale(1, -1);
                    break;
                case "MIRROR_HORIZONTAL":
                    matrix.preScale(-1, 1);
                    break;
                case "MIRROR_HORIZONTAL_AND_ROTATE270CW":
                    matrix.preScale(-1, 1);
                    matrix.postRotate(270);
                    break;
                case "MIRROR_HORIZONTAL_AND_ROTATE90CW":
                    matrix.preScale(-1, 1);
                    matrix.postRotate(90);
                    break;
            }
        } else {
            // Unknown or missing orientation codes also give null.
            matrix = null;
        }
        return matrix;
    }

    /**
     *  Updates a device gallery (external storage)
     *
     * @param context Context
     * @param path    Full path of image
     */
    public static void updateExternalMedia(Context context, String path) {
        // The listener only logs the scanned path and the media URI it was given.
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d("MediaScannerConnection", "Scanned " + path + ":");
                Log.d("MediaScannerConnection", "-> uri=" + uri);
            }
        };

        // An extension getMimeType does not know gives a null type for the scan.
        String mimeType = getMimeType(path);

        // メディアスキャナに登録
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, listener);
    }

    /**
     * Gets MIME type of a given image file
     *
     * @param fileName Name of an image file
     * @return MIME type (null if undetermined)
     */
    public static String getMimeType(String fileName) {
        String extention = getExtention(fileName);
        // Only "jpg" maps to JPEG; a ".jpeg" name gets null.
        if (extention.equalsIgnoreCase("jpg")) {
            return MIME_TYPE_JPEG;
        } else if (extention.equalsIgnoreCase("mov")) {
            return MIME_TYPE_MOV;
        } else if (extention.equalsIgnoreCase("dng")) {
            return MIME_TYPE_DNG;
        } else if (extention.equalsIgnoreCase("raw") ||
                extention.equalsIgnoreCase("tif")) {
            // "raw" and "tif" share the TIFF type.
            return MIME_TYPE_RAW;
        } else if (extention.equalsIgnoreCase("avi")) {
            return MIME_TYPE_AVI;
        } else {
            return null;
        }
    }

    /**
     * Deletes image from gallery
     *
     * @param context Context
     * @param fullPath    Full path of image
     */
    public static void deleteGalleryFile(Context context, String fullPath) {
        // Does nothing when the file is already gone, so its media store row is left as it is.
        File file = new File(fullPath);
        if (file.exists()) {
            file.delete();
            // After the file is deleted, media store rows whose DATA column equals the full path
            // are removed so the gallery stops listing it.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.DATA + "=?",
                    new String[] {fullPath});
        }
    }

    /**
     * Delete the number of the child
     *
     * @param basefileName Original file name
     * @return Deleted file name
     */
    public static String deleteChildNumber(String basefileName) {
        // Removes a counter suffix that checkFileName added, e.g. "P1010001_002.jpg" becomes
        // "P1010001.jpg".
        if(basefileName.contains("_") == true) {
            int currentReductionNumPos = basefileName.lastIndexOf("_");
            final int topNumPos = 3;
            // An underscore at index 3 or earlier is kept, so "IMG_0001.JPG" is returned
            // unchanged.
            if(currentReductionNumPos > topNumPos) {
                String extension = getExtention(basefileName);
                // The extension is put back after the cut; a name with no dot ends with a bare
                // ".".
                basefileName = basefileName.substring(0, currentReductionNumPos) + "." + extension;
            }
        }
        return basefileName;
    }

    /**
     * Gets an local file path of a given name
     *
     * @param path     Directory to search
     * @param fileName File to search
     * @return Path of a local file
     */
    public static String findLocalFile(String path, String fileName) {

        // A null directory or name returns null without touching the file system.
        if ( path == null || fileName == null ) {
            return null;
        }

        File directory = new File(path);

        String paths[] = null;

        // The filter keeps only entries whose name matches exactly, case included.
        File[] files = directory.listFiles( (parent,name) -> name.contentEquals(fileName) );
        // listFiles returns null when the directory cannot be read
        if (files == null) {
            return null;
        }

        paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }

        // A directory holds one entry per name, so the first match is the only one; no match
        // returns null.
        if(paths.length != 0){
            return paths[0];
        }else {
            return null;
        }
    }
}
