/*
 * Builds a cached JPEG thumbnail for an image file and returns the image's Exif metadata to
 * JavaScript. execute moves the work onto Cordova's thread pool. getThumbnailPathAndMetaData reads
 * Exif through getExif, derives a cache file name from the image path, and reuses that file when
 * it exists. Otherwise it takes the embedded Exif thumbnail, rotated and cropped for 16:9 images,
 * or decodes and crops the full image through createThumbnail, and writes the result with
 * saveImage. When no thumbnail can be made, the source path itself is returned as thumbnailPath.
 */
package com.velralio.thumbnail.plugin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import it.sephiroth.android.library.exif2.ExifInterface;
import it.sephiroth.android.library.exif2.IfdId;
import it.sephiroth.android.library.exif2.Rational;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class ThumbnailPlugin extends CordovaPlugin {
	private static final String GET_THUMBNAIL_PATH = "getThumbnailPathAndMetaData";
	/**
	 * Upper bound on the full thumbnail path, which is cacheDirPath plus "/thumb_" plus the
	 * mangled source path.
	 */
	private static final int PATH_MAXLENGTH = 255;
	// StandardOutputSensitivity (0x8831, Exif IFD): the exif library has no constant for it
	private static final int TAG_STANDARD_OUTPUT_SENSITIVITY = ExifInterface.defineTag(IfdId.TYPE_IFD_EXIF, (short) 0x8831);
	
	@Override
	public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// Any other action falls through to return true without ever invoking the callback.
		if (action.equalsIgnoreCase(GET_THUMBNAIL_PATH)) {
			
    		try {
    			// Decoding and file writing run off the calling thread, and any exception thrown
    			// there reaches the callback as an error.
    			cordova.getThreadPool().execute( new Runnable() {
    				public void run() {
    					try {
							getThumbnailPathAndMetaData(args, callbackContext);
						} catch (Exception e) {
							e.printStackTrace();
							callbackContext.error("can't create a thumbnail");
						}
    				}
    			});
    		} catch (Exception e) {
    			e.printStackTrace();
    			callbackContext.error("can't create a thumbnail");
    		}
		}
		return true;
	}

	private void getThumbnailPathAndMetaData(final JSONArray args,
			final CallbackContext callbackContext) throws Exception {
		// Arguments arrive as strings: source path, cache directory, target width and target
		// height; a non-numeric size throws NumberFormatException, which is reported through the
		// error callback.
		final String fullImagePath = args.getString(0);
		final String cacheDirPath = args.getString(1);
		final int thumbWidth = Integer.parseInt(args.getString(2));
		final int thumbHeight = Integer.parseInt(args.getString(3));

		ExifInterface exifInterface = new ExifInterface();
		exifInterface.readExif(fullImagePath, 63);
		JSONObject metaData = getExif(exifInterface);

		//prepares thumbnail name
		String thumbPath;
		// Example: a cacheDirPath of "/c" plus "/thumb_" is 9 characters, leaving 246, so longer
		// source paths keep only their last 246 characters. Slashes become underscores, so
		// "/sd/a.jpg" maps to "/c/thumb__sd_a.jpg".
		final int filenameMaxLength = PATH_MAXLENGTH - (cacheDirPath + "/thumb_").length();
		if (fullImagePath.length() > filenameMaxLength) {
			thumbPath = "/thumb_" + fullImagePath.substring(fullImagePath.length() - filenameMaxLength).replaceAll("/", "_");
		} else {
			thumbPath = "/thumb_" + fullImagePath.replaceAll("/", "_");
		}
		thumbPath = cacheDirPath + thumbPath;
		metaData.put("thumbnailPath", thumbPath);

		//checks if thumbnail already exists.
		File cacheDirPathFile = new File(cacheDirPath);
		cacheDirPathFile.mkdirs();
		File thumb = new File(thumbPath);
		// The name depends only on the source path, so a file already there is returned as is.
		if (thumb.exists()) {
			callbackContext.success(metaData);
		} else {
			byte[] data;
			Bitmap dstBmp;
			if((data = exifInterface.getThumbnail()) == null) {
				//if thumbnail is null, creates and writes image.
				if((dstBmp = createThumbnail(fullImagePath, thumbWidth, thumbHeight, metaData)) != null){
					saveImage(thumb, dstBmp);
				}else{
					// createThumbnail returns null when the image is not larger than the target in
					// both dimensions, so the original image serves as its own thumbnail.
					metaData.put("thumbnailPath", fullImagePath);
					callbackContext.success(metaData);
					return;
				}
			}else{
				float degree = 0;
				Bitmap tmpBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (metaData.has("Orientation")) {
					degree = ExifInterface.getRotationForOrientationValue((short) metaData.getInt("Orientation"));
					Matrix matrix = new Matrix();
					matrix.preRotate(degree);

					int x = 0;
					int y = 0;
					int width = tmpBmp.getWidth();
					int height = tmpBmp.getHeight();
					//modify thumbnail for 16:9 images.
					if (is16x9(metaData.getInt("Width"), metaData.getInt("Height"))) {
						// Example with a 160x120 thumbnail: height becomes 90 and y becomes 15; at
						// 0 degrees width becomes 135 and x becomes 12. At 90 degrees width
						// becomes 60, and rotating the crop gives 90x60, so the result is 3:2
						// landscape either way.
						y = (height - ((width / 16) * 9)) / 2;
						height = (width / 16) * 9;
						if (degree == 0 || degree == 180) {
					        width = (height / 2) * 3;
					    } else {
					    	width = (height / 3) * 2;
					    }
						x = (tmpBmp.getWidth() - width) / 2;
					}
					dstBmp = Bitmap.createBitmap(tmpBmp, x, y, width, height, matrix, true);
					// createBitmap can return its source unchanged, and recycling it then would
					// destroy the result.
					if (dstBmp != tmpBmp) {
						tmpBmp.recycle();
					}
				} else {
					dstBmp = tmpBmp;
				}
				saveImage(thumb, dstBmp);
			}
			dstBmp.recycle();
			callbackContext.success(metaData);
		}
	}
	
	/**
	 * Uses integer division: 1920x1080 gives 120*9 = 1080, a difference of 0, so true; 4000x3000
	 * gives 2250, a difference of 750, so false.
	 */
	private Boolean is16x9(int width, int height){
		if(Math.abs((width / 16) * 9 - height) < 10){
			return true;
		}else{
			return false;
		}
	}

	private Bitmap createThumbnail(final String fullImagePath, int thumbWidth, int thumbHeight,  JSONObject metaData) throws JSONException {
		Bitmap dstBmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		float degree = 0.0f;
		if (metaData.has("Orientation")) {
			degree = ExifInterface.getRotationForOrientationValue((short) metaData.getInt("Orientation"));
			// For 90 or 270 degree rotation the target size is swapped, so the crop is cut in
			// unrotated coordinates and has the requested shape after rotating.
			if (degree == 90 || degree == 270) {
				int tmp = thumbWidth;
				thumbWidth = thumbHeight;
				thumbHeight = tmp;
			}
		}
		
		// Bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fullImagePath, options);

		if (options.outWidth > thumbWidth  && options.outHeight > thumbHeight ) {
			float imageScaleWidth = (float)options.outWidth / thumbWidth;
			float imageScaleHeight = (float)options.outHeight / thumbHeight;
			
			//Scale the image
			if (imageScaleWidth > 2 && imageScaleHeight > 2) {
		        // The loop leaves inSampleSize at the largest power of two not above SCALE;
		        // 4000x3000 to 200x150 gives SCALE 20, so the sample size is 16. If either ratio
		        // is 2 or less, the image is decoded at full size.
		        final int SCALE = (int)Math.floor(Math.min(imageScaleWidth, imageScaleHeight));
		        for (int i = 2; i <= SCALE; i *= 2) {
		            options.inSampleSize = i;
				}
		    }
		    options.inJustDecodeBounds = false;
		    Bitmap tmpBmp = BitmapFactory.decodeFile(fullImagePath, options);
		    
		    //Crop the surroundings
		    int firstX = 0; 
		    int firstY = 0; 
		    if (tmpBmp.getWidth() > thumbWidth) {
		    	firstX = (tmpBmp.getWidth() - thumbWidth) / 2;  
			}
			if (tmpBmp.getHeight() > thumbHeight) {
				firstY = (tmpBmp.getHeight() - thumbHeight) / 2;  
			}
			
			//Rotation
			 Matrix matrix = new Matrix();
		     matrix.preRotate(degree);
		     
		    // Rotation is applied while copying, after the centred window has been chosen.
		    dstBmp = Bitmap.createBitmap(tmpBmp, firstX, firstY, thumbWidth, thumbHeight, matrix, true);   
		    if (dstBmp != tmpBmp) {
				tmpBmp.recycle();
			}
		}
		return dstBmp;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 100, replacing any existing file; write errors
	 * propagate to the caller, while a failure to close is ignored.
	 */
	private void saveImage ( File path, Bitmap bmp ) throws Exception {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            if (out != null) try { out.close(); } catch (IOException e) {}
        }
    }
	
	/**
	 * Optional tags are added only when present; ISO, StandardOutputSensitivity, Width, Height and
	 * Orientation are always put. The thumbnail code later reads Width, Height and Orientation
	 * from this object.
	 */
	private JSONObject getExif(ExifInterface ei) throws JSONException {
		JSONObject exif = new JSONObject();
		exif.put("parser", "Android");

		String tagStrVal;
		Rational tagRatVal;
		Rational[] tagRatVals;
		
		//if exif has an tag, adds the tag to JSONObject.
		if ((tagStrVal = ei.getTagStringValue(ExifInterface.TAG_DATE_TIME_DIGITIZED)) != null) {
			exif.put("DateTimeDigitized", tagStrVal);
		}
		if ((tagRatVal = ei.getTagRationalValue(ExifInterface.TAG_F_NUMBER)) != null) {
			exif.put("FNumber", tagRatVal.toDouble());
		}
		if ((tagRatVal = ei.getTagRationalValue(ExifInterface.TAG_EXPOSURE_TIME)) != null) {
			exif.put("ExposureTime", tagRatVal.toString());
		}
		exif.put("ISOSpeedRatings", ei.getTagIntValue(ExifInterface.TAG_ISO_SPEED_RATINGS));
		exif.put("StandardOutputSensitivity", ei.getTagLongValue(TAG_STANDARD_OUTPUT_SENSITIVITY, IfdId.TYPE_IFD_EXIF));
		if ((tagRatVal = ei.getTagRationalValue(ExifInterface.TAG_EXPOSURE_BIAS_VALUE)) != null) {
			exif.put("ExposureBias", tagRatVal.toDouble());
		}
		if ((tagStrVal = ei.getTagStringValue(ExifInterface.TAG_MODEL)) != null) {
			exif.put("Model", tagStrVal);
		}
		if ((tagStrVal = ei.getUserComment()) != null) {
			exif.put("UserComment", tagStrVal);
		}
		// Each GPS coordinate is stored as three rationals: degrees, minutes and seconds.
		if ((tagRatVals = ei.getTagRationalValues(ExifInterface.TAG_GPS_LATITUDE)) != null) {
			exif.put("LatitudeDegree", tagRatVals[0].toDouble());
			exif.put("LatitudeMinute", tagRatVals[1].toDouble());
			exif.put("LatitudeSecond", tagRatVals[2].toDouble());
		}
		if ((tagStrVal = ei.getTagStringValue(ExifInterface.TAG_GPS_LATITUDE_REF)) != null) {
			exif.put("LatitudeRef", tagStrVal);
		}
		if ((tagRatVals = ei.getTagRationalValues(ExifInterface.TAG_GPS_LONGITUDE)) != null) {
			exif.put("LongitudeDegree", tagRatVals[0].toDouble());
			exif.put("LongitudeMinute", tagRatVals[1].toDouble());
			exif.put("LongitudeSecond", tagRatVals[2].toDouble());
		}
		if ((tagStrVal = ei.getTagStringValue(ExifInterface.TAG_GPS_LONGITUDE_REF)) != null) {
			exif.put("LongitudeRef", tagStrVal);
		}
		int[] imageSize = ei.getImageSize();
		exif.put("Width", imageSize[0]);
		exif.put("Height", imageSize[1]);
		exif.put("Orientation", ei.getTagIntValue(ExifInterface.TAG_ORIENTATION));

		return exif;
	}
}
