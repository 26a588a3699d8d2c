/*
 * Stores one CameraRegistrationInfo per camera as a JSON file named from its model and serial
 * number, in a CameraManagement folder under the app's files directory, and reads it back by the
 * same two keys. Callers reach a single shared instance through getInstance. save and read build
 * the folder and file name the same way, so read finds a record only when given the exact strings
 * it was saved with. Failures are logged through LogUtil and never thrown: save just returns, and
 * read returns null.
 */
package com.weldevex.imagesync.util.CameraManagement;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.weldevex.imagesync.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CameraRegistrationInfoStore {
    /**
     * Folder under Context.getFilesDir() that holds every record; save and read both resolve it,
     * so records saved under one name are not found under another.
     */
    String dirName = "CameraManagement";
    /**
     * Model first, then serial: model "X1" with serial "123" gives X1_123.json. Both strings go
     * into the name unchanged.
     */
    String fileNameFormat = "%s_%s.json";

    //シングルトンインスタンスを作成(メンバー変数にシングルトンインスタンスを作成)
    public static class CameraRegistrationInfoStoreInstanceHolder {
        /**
         * The JVM builds this only when the holder class is first used, which happens in
         * getInstance, and class initialization runs once even with concurrent callers.
         */
        private final static CameraRegistrationInfoStore INSTANCE = new CameraRegistrationInfoStore();
    }

    //外部からは、このメソッド経由でインスタンスを呼び出す。
    public static CameraRegistrationInfoStore getInstance() {
        return CameraRegistrationInfoStoreInstanceHolder.INSTANCE;
    }

    //コンストラクタをprivateにすれば、外部からnew呼び出しできないはず
    private CameraRegistrationInfoStore() {

    }

    public void save(Context context, CameraRegistrationInfo cameraRegistrationInfo) {
        // All three must be non-null, because the two fields form the file name.
        if ((cameraRegistrationInfo != null && cameraRegistrationInfo.model != null && cameraRegistrationInfo.serialNumber != null)) {
            ObjectMapper objectMapper = new ObjectMapper();

            try {
                String json = objectMapper.writeValueAsString(cameraRegistrationInfo);
                LogUtil.write("CameraRegistrationInfoStore.save - Successfully converted to json: " + json);

                File dir = new File(context.getFilesDir().toString(), this.dirName);
                if (!dir.exists()) {
                    try {
                        // Also creates any missing parent folders.
                        dir.mkdirs();
                    }
                    catch (final Throwable error) {
                        LogUtil.write("CameraRegistrationInfoStore.save - Failed to make directory: " + error.getMessage() + " (" + error.getClass().getName() + ")");
                        StackTraceElement[] stackTrace = error.getStackTrace();
                        for (StackTraceElement aStackTrace : stackTrace) {
                            LogUtil.write(aStackTrace.toString());
                        }
                        return;
                    }
                }

                // Uses the same format as read, which is what lets read find this file later.
                String fileName = String.format(this.fileNameFormat, cameraRegistrationInfo.model, cameraRegistrationInfo.serialNumber);
                File file = new File(dir.getPath(), fileName);

                try {
                    // FileWriter truncates an existing file, so saving again for the same model
                    // and serial replaces the earlier record.
                    FileWriter fw = new FileWriter(file);
                    fw.write(json);
                    fw.close();

                    LogUtil.write("CameraRegistrationInfoStore.save - successfully write file.");
                }
                catch (final Throwable error) {
                    LogUtil.write("CameraRegistrationInfoStore.save - I/O error detected: " + error.getMessage() + " (" + error.getClass().getName() + ")");
                    StackTraceElement[] stackTrace = error.getStackTrace();
                    for (StackTraceElement aStackTrace : stackTrace) {
                        LogUtil.write(aStackTrace.toString());
                    }
                }
            }
            catch (JsonProcessingException e) {
                LogUtil.write("CameraRegistrationInfoStore.save - Failed to convert to json.");
            }
        }
        else {
            LogUtil.write("CameraRegistrationInfoStore.save - Failed to save: Invalid argument.");
        }
    }

    /**
     * Returns the stored record. Returns null when either key is null, when the folder or file is
     * missing, or when reading or parsing fails.
     */
    public CameraRegistrationInfo read(Context context, String model, String serialNumber) {
        if ((model != null && serialNumber != null)) {
            File dir = new File(context.getFilesDir().toString(), this.dirName);
            // A missing folder means nothing was ever saved, so the method returns early without
            // trying the file.
            if (!dir.exists()) {
                LogUtil.write("CameraRegistrationInfoStore.read - Directory does not exist.");
                return null;
            }

            String fileName = String.format(this.fileNameFormat, model, serialNumber);
            File file = new File(dir.getPath(), fileName);

            try {
                FileReader fileReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fileReader);

                String json = "";
                String line;
                // Lines are joined without separators. This changes nothing in valid JSON, because
                // newlines there are only whitespace between tokens.
                while ((line = reader.readLine()) != null) {
                    json += line;
                }
                reader.close();

                LogUtil.write("CameraRegistrationInfoStore.read - json String is " + json);

                ObjectMapper objectMapper = new ObjectMapper();
                // Jackson's parse errors are IOException subclasses, so they land in the
                // IOException handler below.
                CameraRegistrationInfo cameraRegistrationInfo = objectMapper.readValue(json, CameraRegistrationInfo.class);
                LogUtil.write("CameraRegistrationInfoStore.read - Successfully converted to cameraRegistrationInfo.");

                return cameraRegistrationInfo;
            }
            catch (FileNotFoundException e) {
                LogUtil.write("CameraRegistrationInfoStore.read - " + fileName + " does not exist.");
            }
            catch (IOException e) {
                LogUtil.write("CameraRegistrationInfoStore.read - I/O error detected: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            }
        }
        else {
            LogUtil.write("CameraRegistrationInfoStore.read - Failed to save: Invalid argument.");
        }

        return null;
    }
}
