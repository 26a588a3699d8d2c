/*
 * Shares photos with other apps by copying each file into the app's external cache directory and
 * offering the copies through a system chooser. One photo goes out with ACTION_SEND and several
 * with ACTION_SEND_MULTIPLE. A list of one is handed to the single-photo path, and an empty list
 * shares nothing. A photo whose uuid, file path or file name is null is not shared. On Android 7
 * and later the copies are exposed as FileProvider content URIs; earlier versions get file URIs.
 */
package com.weldevex.imagesync.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NetworkShareController implements ShareController {

    @Override
    public void share(Activity activity, Photo photo) {
        // The cache directory is created before the photo is checked, so it may be created even
        // when nothing is shared.
        String outputDirectoryPath = activity.getApplication().getExternalCacheDir().getPath();
        createDirectory(outputDirectoryPath);
        // A null uuid, file path or file name ends the share with nothing sent.
        if (photo.getUuid() == null) {
            return;
        }
        String srcFilePath = photo.getFilePath();
        if (srcFilePath == null) {
            return;
        }
        String originalFileName = photo.getFileName();
        if (originalFileName == null) {
            return;
        }
        // The copy keeps the photo's own file name, so a photo whose name matches an earlier copy
        // goes to the same cache path.
        String outputFileName = copyFile(srcFilePath, outputDirectoryPath, originalFileName);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_STREAM, getFileURI(activity, new File(outputFileName)));
        // The chooser is started for a result with request code 1.
        activity.startActivityForResult(Intent.createChooser(i, activity.getString(R.string.text_share_composition_setting)), 1);
    }

    public void share(Activity activity, List<Photo> list) {
        int photoSize = list.size();
        // Zero photos share nothing, and one photo takes the single-share path, so
        // ACTION_SEND_MULTIPLE is used only for two or more.
        switch (photoSize) {
            case 0:
                return;
            case 1:
                share(activity, list.get(0));
                return;
            default:
                break;
        }
        String outputDirectoryPath = activity.getApplication().getExternalCacheDir().getPath();
        createDirectory(outputDirectoryPath);
        ArrayList<Uri> uris = new ArrayList<>();
        // Photos with a null uuid, path or name are skipped one by one; the rest are still shared.
        for (Photo photo : list) {
            if (photo.getUuid() == null) {
                continue;
            }
            String srcFilePath = photo.getFilePath();
            if (srcFilePath == null) {
                continue;
            }
            String originalFileName = photo.getFileName();
            if (originalFileName == null) {
                continue;
            }
            String outputFileName = copyFile(srcFilePath, outputDirectoryPath, originalFileName);
            uris.add(getFileURI(activity, new File(outputFileName)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("*/*");
        // Read and write grants are attached so receiving apps can open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.text_share_composition_setting)), 1);
    }

    private String copyFile(String srcPath, String outDir, String outputFileName) {
        String outputFilePath = createOutputFilePath(outDir, outputFileName);
        File srcFile = new File(srcPath);
        File outFile = new File(outputFilePath);
        FileUtils.copy(srcFile, outFile);
        return outputFilePath;
    }

    /**
     * Returns true if the directory already exists or was created, and false if mkdirs fails or a
     * SecurityException is thrown.
     */
    private boolean createDirectory(String outputDirectory) {
        try {
            File directory = new File(outputDirectory);
            if (directory.exists()) {
                return true;
            }
            return directory.mkdirs();
        } catch (SecurityException e) {
        }
        return false;
    }

    private String createOutputFilePath(String outputDir, String fileName) {
        String outputFileName = "";
        // Android 7.x gets the extension in lower case
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            outputFileName = outputDir + "/" + FileUtils.getFileNameNotExtention(fileName) + "." + FileUtils.getExtention(fileName).toLowerCase();
        } else {
            outputFileName = outputDir + "/" + fileName;
        }
        return outputFileName;
    }

    private static Uri getFileURI(Context context, File file) {
        boolean isOverNougat = Build.VERSION_CODES.N <= Build.VERSION.SDK_INT ? true : false;
        if (isOverNougat) {
            // On API 24 and later a content URI is built, using the app's package name as the
            // authority.
            return FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            // Below API 24 a plain file URI is built from the path.
            return Uri.parse("file://" + file.getPath());
        }
    }
}
