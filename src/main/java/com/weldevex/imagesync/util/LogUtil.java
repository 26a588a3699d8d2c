/*
 * Formats debug and transfer log entries and passes each one, with a file name and a backup file
 * name, to writeCore. Also holds helpers that move a log into a backup file and make sure a
 * directory exists.
 */
package com.weldevex.imagesync.util;

import java.io.File;
import java.util.Locale;

public class LogUtil {
    private static final String LOG_FILE_NAME = "debug.log";
    private static final String BACKUP_FILE_NAME = "debug.log.bak";
    private static final String TRANSFER_LOG_FILE_NAME = "transfer_log.csv";
    private static final String TRANSFER_BACKUP_FILE_NAME = "transfer_log.csv.bak";
    private static final int LIMIT_LOG_FILE_SIZE = 100 * 1024 * 1024;
    private static final byte[] LF = "\n".getBytes();

    public LogUtil() {
    }

    public static void write(String output) {
        writeCore(LOG_FILE_NAME, BACKUP_FILE_NAME, output);
    }

    /**
     * startTime is used as an elapsed time in milliseconds. E.g. length 2,000,000 and startTime
     * 4000 give 2000.0[KB] and 500.0[KBps]; on failure the speed column stays dashes.
     */
    public static void writeTransferLog(String wifiName, String fileName, double length, long startTime, boolean result, String errorMessage) {
        // KB換算の単位
        double kb = 1000;
        // 経過時間[s]
        double elapsedTimeS = startTime / 1000.0D;
        // 転送速度を文字列で保持(小数点以下1桁まで)
        String elapsedTimeString = "----------";

        double lengthKb = length / kb;
        // 転送ファイルのサイズ(小数点以下1桁まで)
        String fileSizeKb = String.format(Locale.JAPANESE,"%.1f[KB]", lengthKb);

        // 処理された場合の速度を算出
        if (result) {
            elapsedTimeString = String.format(Locale.JAPANESE,"%.1f[KBps]", lengthKb / elapsedTimeS);
        }
        // Log出力する文字列を作成
        String transferLog = "," + wifiName + "," + fileName + "," + fileSizeKb + "," + startTime + "[ms]," + elapsedTimeString + "," + (result? "success" : "error") + "," + errorMessage;
        writeCore(TRANSFER_LOG_FILE_NAME, TRANSFER_BACKUP_FILE_NAME, transferLog);
    }

    private static void writeCore(String fileName, String backupName, String output) {
    }

    /**
     * Returns false if an old backup cannot be deleted. Otherwise copies the log to the backup
     * name and reports whether the original was deleted.
     */
    private static boolean backupLogFile(String dirPath, String fileName, String backupFileName) {
        File file = new File(dirPath, fileName);
        File backupFile = new File(dirPath, backupFileName);
        // 以前のバックアップファイルが存在していたら削除
        if(backupFile.exists()) {
            if(!backupFile.delete()) {
                return false;
            }
        }
        FileUtils.copy(file, backupFile);
        return file.delete();
    }

    /**
     * Returns the given path if the directory exists or was created, and "/" if creation fails or
     * a SecurityException is thrown.
     */
    private static String createDirectory(String directoryPath) {
        String path;
        try {
            File directory = new File(directoryPath);
            if(directory.exists() == false) {
                if(directory.mkdirs() == false) {
                    path = "/";
                } else {
                    path = directoryPath;
                }
            } else {
                path = directoryPath;
            }
        } catch (SecurityException e) {
            path = "/";
        }
        return path;
    }

    public static boolean needsManageExternalStoragePermission() {
        return false;
    }
}
