/*
 * Answers, per camera model, whether the app offers a given feature. Nearly every feature has a
 * pair of methods. The CameraDevice overload returns false for a null device; otherwise it
 * forwards device.getModel() (plus getFirmwareVersion() for version-gated features) to a String
 * overload that compares the label against CameraModel labels. The methods keep no state and can
 * be called in any order; the only outside input is a marker file that isSupported(String) looks
 * for in external storage. Most checks are allowlists, so unknown labels get false, but the
 * autofocus, white balance and green button checks exclude named models, so any other non-null
 * label gets true.
 */
package com.weldevex.imagesync.util;

import android.os.Environment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.CameraModel;

import java.io.File;

/**
 * Every label check below uses case-sensitive String.equals, so a label that differs in case or
 * has extra spaces matches no model.
 */
public class CameraModelUtil {
    private CameraModelUtil() {
    }

    /**
     * サポートしているか判定を行う
     *
     * @param model カメラモデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupported(CameraModel model) {
        if (model == null) {
            return false;
        }
        // Delegates to the label overload, so an enum constant goes through the same lookup and
        // marker-file rule as a raw label.
        return isSupported(model.getLabel());
    }
    /**
     * サポートしているか判定を行う
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupported(CameraDevice device) {
        if (device == null) {
            return false;
        }
        // Uses the label the device reports; a device whose label is not in CameraModel gets
        // false.
        return isSupported(device.getModel());
    }

    /**
     * サポートしているか判定を行う
     *
     * @param modelLabel カメラモデルラベル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupported(String modelLabel) {
        // Null is rejected before the scan because equals is called on modelLabel itself.
        if (modelLabel == null) {
            return false;
        }
        // Linear scan over every CameraModel constant: the first constant whose label equals
        // modelLabel decides the result, and a label matching none of them falls through to false.
        for (CameraModel model : CameraModel.values()) {
            if (modelLabel.equals(model.getLabel())) {
                // A model flagged unsupported is not rejected outright: it counts as supported
                // only while a marker file named after its label exists.
                if (model.isUnsupported()) {
                    // The marker sits directly in the external storage root, so for a label L the
                    // path is root/L.supported. The file is checked on every call with nothing
                    // cached, so creating or deleting it changes the next answer.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String filename = model.getLabel() + ".supported";
                    File file = new File(path, filename);
                    return file.exists();
                }
                // Models not flagged unsupported need no marker file.
                return true;
            }
        }
        return false;
    }

    /**
     * オートフォーカスがサポートされているか判定する
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedAutoFocus(CameraDevice device) {
        if (device == null) {
            return false;
        }
        // Passes only the model label; firmware version plays no part in this check.
        return isSupportedAutoFocus(device.getModel());
    }

    /**
     * オートフォーカスがサポートされているか判定する
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedAutoFocus(String model) {
        if (model == null) {
            return false;
        }
        // Denylist: only the WG_M2 label is excluded, so every other non-null string, including
        // labels outside CameraModel, yields true.
        return !model.equals(CameraModel.WG_M2.getLabel());
    }

    /**
     * ホワイトバランスがサポートされているか判定する
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedWhiteBalance(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedWhiteBalance(device.getModel());
    }

    /**
     * ホワイトバランスがサポートされているか判定する
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedWhiteBalance(String model) {
        if (model == null) {
            return false;
        }
        // Denylist of one: only the K_3_MARK3_Monochrome label gives false, while its colour
        // sibling K_3_MARK3 and any unknown label give true.
        return !model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * 記録モード切替・ボタンがサポートされているか判定する
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedSwitchShootingMode(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedSwitchShootingMode(device.getModel());
    }

    /**
     * 記録モード切替・ボタンがサポートされているか判定する
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedSwitchShootingMode(String model) {
        if (model == null) {
            return false;
        }
        // Allowlist of two labels, WG_M2 and G900_SE; WG_M2 is also the one label
        // isSupportedAutoFocus rejects.
        return model.equals(CameraModel.WG_M2.getLabel()) || model.equals(CameraModel.G900_SE.getLabel());
    }

    /**
     * Bluetoothカメラの判定を行う。
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedBluetooth(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedBluetooth(device.getModel());
    }

    /**
     * Bluetoothカメラの判定を行う。
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedBluetooth(String model) {
        if (model == null) {
            return false;
        }
        // GR3, GR3X and both K-3 Mark III variants. The same four labels are listed separately in
        // isSupportedAutoDatetimeSync, isSupportedLocationInfo, isSupportedTransferReserving,
        // isSupportedRecordableTime and isSupportedSwitchingWiFiStatus, so adding a model to one
        // list does not add it to the others.
        return model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel()) ||
                model.equals(CameraModel.K_3_MARK3.getLabel()) || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * 機種固有のアスペクトサイズ調整値をサポートしているカメラか判定
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedCompositionAdjustment(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedCompositionAdjustment(device.getModel());
    }

    /**
     * 機種固有のアスペクトサイズ調整値をサポートしているカメラか判定
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedCompositionAdjustment(String model) {
        if (model == null) {
            return false;
        }
        // KP plus both K-3 Mark III variants; the GR labels are not included.
        return model.equals(CameraModel.KP.getLabel()) || model.equals(CameraModel.K_3_MARK3.getLabel()) ||
                model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * 日時同期がサポートされているカメラか判定を行う。
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedDatetimeSync(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedDatetimeSync(device.getModel());
    }

    /**
     * 日時同期がサポートされているカメラか判定を行う。
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedDatetimeSync(String model) {
        if (model == null) {
            return false;
        }
        // The four Bluetooth labels plus G900_SE, so G900_SE passes here but is left out of
        // isSupportedAutoDatetimeSync.
        return model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel()) ||
                model.equals(CameraModel.G900_SE.getLabel()) || model.equals(CameraModel.K_3_MARK3.getLabel()) ||
                model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * 日時自動同期がサポートされているカメラか判定
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedAutoDatetimeSync(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedAutoDatetimeSync(device.getModel());
    }

    /**
     * 日時自動同期がサポートされているカメラか判定
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedAutoDatetimeSync(String model) {
        if (model == null) {
            return false;
        }
        return model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel()) ||
                model.equals(CameraModel.K_3_MARK3.getLabel()) || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * ダブルスロットカメラか判定を行う。
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedDoubleSlot(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedDoubleSlot(device.getModel());
    }

    /**
     * ダブルスロットカメラか判定を行う。
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedDoubleSlot(String model) {
        if (model == null) {
            return false;
        }
        // K_1, K_1_MARK2 and both K-3 Mark III variants count as double-slot.
        return model.equals(CameraModel.K_1.getLabel()) || model.equals(CameraModel.K_1_MARK2.getLabel()) ||
                model.equals(CameraModel.K_3_MARK3.getLabel()) || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * 緑ボタンがサポートされているか判定する
     *
     * @param device CameraDevice
     * @return {@code true}：サポートあり、{@code false}：サポートなし
     */
    public static boolean isSupportedGreenButton(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedGreenButton(device.getModel());
    }

    /**
     * 緑ボタンがサポートされているか判定する
     *
     * @param model モデル
     * @return {@code true}：サポートあり、{@code false}：サポートなし
     */
    public static boolean isSupportedGreenButton(String model) {
        if (model == null) {
            return false;
        }
        // Denylist of WG_M2, GR3, GR3X and G900_SE; every other non-null label, known to
        // CameraModel or not, returns true.
        return !(model.equals(CameraModel.WG_M2.getLabel()) || model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel()) || model.equals(CameraModel.G900_SE.getLabel()));
    }

    /**
     * リサイズ転送がサポートされているカメラか判定を行う。
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedResizeTransfer(CameraDevice device) {
        if (device == null) {
            return false;
        }
        // Also passes the firmware version; this overload is the only way to reach the private
        // two-argument check.
        return isSupportedResizeTransfer(device.getModel(), device.getFirmwareVersion());
    }

    /**
     * リサイズ転送がサポートされているカメラか判定を行う。
     *
     * @param model    モデル
     * @param version　ファームウェアバージョン
     * @return true:サポート false:非サポート
     */
    private static boolean isSupportedResizeTransfer(String model, String version) {
        // A null or empty version gives false for every model, even the K-3 Mark III variants
        // whose result otherwise ignores the version.
        if (model == null || version == null || version.isEmpty()) {
            return false;
        }
        // K-3 Mark III はバージョンの判定をしない
        if (model.equals(CameraModel.K_3_MARK3.getLabel()) || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel())) {
            return true;
        }

        // GRIIIはV1.5以上
        if (model.equals(CameraModel.GR3.getLabel())) {
            // The version is parsed as a float, so "1.50" and "1.5" both pass while "1.49" fails.
            // A version that is not a decimal number makes Float.parseFloat throw
            // NumberFormatException, which this method does not catch.
            if (Float.parseFloat(version) >= 1.5) {
                return true;
            }
            return false;
        }

        // GRIIIxは条件なし
        if (model.equals(CameraModel.GR3X.getLabel())) {
            // GR3X passes for any non-empty version, and its version is never parsed, so a
            // non-numeric string does no harm here.
            return true;
        }
        // Every other label, GR2 included, gets false.
        return false;
    }

    /**
     * 位置情報がサポートされているカメラか判定を行う。
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedLocationInfo(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedLocationInfo(device.getModel());
    }

    /**
     * 位置情報がサポートされているカメラか判定を行う。
     *
     * @param model モデル
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedLocationInfo(String model) {
        if (model == null) {
            return false;
        }
        return model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel()) ||
                model.equals(CameraModel.K_3_MARK3.getLabel()) || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * リモートパワーオフがサポートされているカメラか判定を行う。
     *
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedRemotePowerOff(CameraDevice device) {
        if (device == null) {
            return false;
        }
        // Unlike the resize and orientation checks, the two-argument overload here is public, so a
        // caller holding a label and version can call it directly.
        return isSupportedRemotePowerOff(device.getModel(), device.getFirmwareVersion());
    }

    /**
     * リモートパワーオフがサポートされているカメラか判定を行う。
     *
     * @param model のモデル情報
     * @param version のバージョン
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedRemotePowerOff(String model, String version) {
        // A missing version rules out even GR2, whose result otherwise ignores the version.
        if (model == null || version == null || version.isEmpty()) {
            return false;
        }

        // GR II は条件なし
        if (model.equals(CameraModel.GR2.getLabel())) {
            return true;
        }
        // GR3はV1.7以上
        if (model.equals(CameraModel.GR3.getLabel())) {
            // Example: GR3 at "1.70" parses to 1.7 and passes; at "1.61" it is below 1.7 and
            // fails.
            if (Float.parseFloat(version) >= 1.7) {
                return true;
            }
            return false;
        }
        // GR3xはV1.2以上
        if (model.equals(CameraModel.GR3X.getLabel())) {
            // The GR3X threshold is 1.2: "1.20" passes and "1.10" fails. A non-numeric version
            // throws NumberFormatException from Float.parseFloat.
            if (Float.parseFloat(version) >= 1.2) {
                return true;
            }
            return false;
        }

        // Any other label, including both K-3 Mark III variants, gets false.
        return false;
    }

    /**
     * カメラで設定している「転送とカメラの記録を同時に行う」がサポートしているカメラか判定を行う。
     *
     * @param device CameraDevice
     * @return サポートしているカメラの場合は<code>true</code>、サポートしていないカメラの場合は<code>false</code>
     */
    public static boolean isSupportedRemoteShooting(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedRemoteShooting(device.getModel());
    }

    /**
     * "転送とカメラの記録を同時に行う"のサポート判定
     */
    public static boolean isSupportedRemoteShooting(String model) {
        if (model == null) {
            return false;
        }
        // The widest allowlist in the class has twelve labels; GR2 is not among them.
        return (model.equals(CameraModel.K_S2.getLabel())
                || model.equals(CameraModel.K_1.getLabel())
                || model.equals(CameraModel.K_1_MARK2.getLabel())
                || model.equals(CameraModel.WG_M2.getLabel())
                || model.equals(CameraModel.KP.getLabel())
                || model.equals(CameraModel.K_70.getLabel())
                || model.equals(CameraModel.KF.getLabel())
                || model.equals(CameraModel.GR3.getLabel())
                || model.equals(CameraModel.GR3X.getLabel())
                || model.equals(CameraModel.G900_SE.getLabel())
                || model.equals(CameraModel.K_3_MARK3.getLabel())
                || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel())
        );
    }

    /**
     * "転送とカメラの記録を同時に行う"のサポート判定(Bluetooth接続)
     */
    public static boolean isSupportedRemoteShootingWithBluetooth(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedRemoteShootingWithBluetooth(device.getModel());
    }

    /**
     * Only the two K-3 Mark III labels qualify, a subset of both isSupportedRemoteShooting and
     * isSupportedBluetooth.
     */
    public static boolean isSupportedRemoteShootingWithBluetooth(String model) {
        if (model == null) {
            return false;
        }
        return model.equals(CameraModel.K_3_MARK3.getLabel())
                || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel()
        );
    }

    /**
     * アストロトレーサーⅢに対応しているモデルかどうかを判定する
     *
     * @param device CameraDevice
     * @return true：アストロトレーサーⅢをサポートしている false：アストロトレーサーⅢをサポートしていない
     */
    public static boolean isSupportedAstroTracerType3(CameraDevice device) {
        if (device == null) {
            return false;
        }
        // Forwards the firmware version because the K_3_MARK3 answer depends on its exact text.
        return isSupportedAstroTracerType3(device.getModel(), device.getFirmwareVersion());
    }

    /**
     * アストロトレーサーⅢに対応しているモデルかどうかを判定する
     *
     * @param model   モデル名
     * @param version ファームウェアバージョン
     * @return true：アストロトレーサーⅢをサポートしている false：アストロトレーサーⅢをサポートしていない
     */
    public static boolean isSupportedAstroTracerType3(String model, String version) {
        // A null or empty version is rejected first, so even the Monochrome model, whose result
        // otherwise ignores the version, gets false without one.
        if (model == null || version == null || version.isEmpty()) {
            return false;
        }
        // K-3 Mark III はバージョンをチェック
        if (model.equals(CameraModel.K_3_MARK3.getLabel())) {
            // This is an exact string match, not a numeric one: only the strings "1.40" and "1.41"
            // give false, and every other non-empty version, such as "1.4" or "1.50", gives true.
            if (version.equals("1.40") || version.equals("1.41")) {
                return false;
            } else {
                return true;
            }
        }
        // K-3 Mark III Monochrome は条件なし
        if (model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel())) {
            return true;
        }

        // Every label except the two K-3 Mark III variants gets false.
        return false;
    }

    /**
     * 写真の保存先が本体内メモリのカメラか判定を行う
     *
     * @param device CameraDevice
     * @return true：対応しているカメラ false：対応していないカメラ
     */
    public static boolean isSupportedInternalMemoryStorage(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedInternalMemoryStorage(device.getModel());
    }

    /**
     * 写真の保存先が本体内メモリのカメラか判定を行う
     *
     * @param model モデル名
     * @return true：対応しているカメラ false：対応していないカメラ
     */
    public static boolean isSupportedInternalMemoryStorage(String model) {
        if (model == null) {
            return false;
        }
        // GR2, GR3, GR3X and G900_SE store photos in internal memory; every other label returns
        // false.
        return model.equals(CameraModel.GR2.getLabel()) || model.equals(CameraModel.GR3.getLabel()) ||
                model.equals(CameraModel.GR3X.getLabel()) || model.equals(CameraModel.G900_SE.getLabel());
    }

    /**
     * 転送予約のサポート判定
     * @param device CameraDevice
     * @return true:サポート false:非サポート
     */
    public static boolean isSupportedTransferReserving(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedTransferReserving(device.getModel());
    }
    /**
     * Uses the same four labels as isSupportedBluetooth.
     */
    public static boolean isSupportedTransferReserving(String model) {
        if (model == null) {
            return false;
        }
        return model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel()) ||
                model.equals(CameraModel.K_3_MARK3.getLabel()) || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * カメラの向き設定をサポートしているカメラかどうかを判定する
     *
     * @param device カメラデバイス
     * @return true：サポートしている false：サポートしていない
     */
    public static boolean isSupportedCameraOrientation(CameraDevice device) {
        if (device == null) {
            return false;
        }

        // Forwards the firmware version to the private check, which gates three of the four
        // qualifying models on it.
        return isSupportedCameraOrientation(device.getModel(), device.getFirmwareVersion());
    }

    /**
     * カメラの向き設定をサポートしているカメラかどうかを判定する
     *
     * @param model   モデル名
     * @param version ファームウェアバージョン
     * @return true:サポートしている false:サポートしていない
     */
    private static boolean isSupportedCameraOrientation(String model, String version) {
        // Each threshold is parsed with Float.parseFloat and compared numerically, so "1.60"
        // equals 1.6. For example, GR3 at "1.60" passes, K_3_MARK3 at "1.40" fails against 1.41,
        // and K_3_MARK3_Monochrome passes with no parse at all. Evaluation short-circuits on the
        // model match, so only the matching branch parses the version. A non-numeric version for
        // GR3, GR3X or K_3_MARK3 throws NumberFormatException.
        if (model == null || version == null || version.isEmpty()) {
            return false;
        }

        // カメラの向き設定対応バージョン
        // GR3 : 1.6
        // GR3x : 1.1
        // K-3 Mark III : 1.41
        // K-3 Mark III Mono : 全バージョン
        return (model.equals(CameraModel.GR3.getLabel()) && (Float.parseFloat(version) >= Float.parseFloat("1.60")))
                || (model.equals(CameraModel.GR3X.getLabel()) && (Float.parseFloat(version) >= Float.parseFloat("1.10")))
                || (model.equals(CameraModel.K_3_MARK3.getLabel()) && (Float.parseFloat(version) >= Float.parseFloat("1.41")))
                || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * 選択したレーティング項目に一致する写真のみ表示、
     * DPOF除外、Youtube除外など抽出(チェック時にカメラ内の写真を抽出)を利用できるかどうか
     * @param device カメラデバイス
     * @return true:利用できる。false:利用できない。
     */
    public static boolean isSupportedVersionFilter(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedVersionFilter(device.getModel());
    }

    /**
     * Only the GR3 label qualifies; GR3X and the K-3 Mark III variants return false.
     */
    public static boolean isSupportedVersionFilter(String model) {
        if (model == null) {
            return false;
        }
        // GR III
        return model.equals(CameraModel.GR3.getLabel());
    }

    /**
     * フラッショモードを利用できるモデルか判定する
     *
     * @param device CameraDevice
     * @return true:利用できる。false:利用できない。
     */
    public static boolean isSupportedFlashMode(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedFlashMode(device.getModel());
    }
    /**
     * G900_SE only; the same single-label rule appears separately in isSupportedMacroMode and
     * isSupportedTransferCameraMemo.
     */
    public static boolean isSupportedFlashMode(String model) {
        if (model == null) {
            return false;
        }
        // G900 SE
        return model.equals(CameraModel.G900_SE.getLabel());
    }


    /**
     * マクロモードが利用できるモデルか判定する
     *
     * @param device CameraDevice
     * @return true:利用できる。false:利用できない。
     */
    public static boolean isSupportedMacroMode(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedMacroMode(device.getModel());
    }
    public static boolean isSupportedMacroMode(String model) {
        if (model == null) {
            return false;
        }
        // G900 SE
        return model.equals(CameraModel.G900_SE.getLabel());
    }

    /**
     * 記録可能時間の表示が対応しているかどうか
     *
     * @param device カメラデバイス
     * @return true：対応している false対応していない
     */
    public static boolean isSupportedRecordableTime(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedRecordableTime(device.getModel());
    }

    /**
     * 記録可能時間の表示が対応しているかどうか
     *
     * @param model モデル名
     * @return true:対応している false:対応していない
     */
    public static boolean isSupportedRecordableTime(String model) {
        if (model == null) {
            return false;
        }
        // GR III : GR IIIx : K-3 Mark III : K-3 Mark III Mono
        return model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel()) ||
                model.equals(CameraModel.K_3_MARK3.getLabel()) || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }

    /**
     * 「カメラメモ転送」が対応しているかどうか
     * @param device　カメラデバイス
     * @return true:対応している false:対応していない
     */
    public static boolean isSupportedTransferCameraMemo(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedTransferCameraMemo(device.getModel());
    }

    /**
     * 「カメラメモ転送」が対応しているかどうか
     * @param model　モデル名
     * @return true:対応している false:対応していない
     */
    public static boolean isSupportedTransferCameraMemo(String model) {
        if (model == null) {
            return false;
        }
        // G900 SE
        return model.equals(CameraModel.G900_SE.getLabel());
    }

    /**
     * PCと転送カメラ切り替え実行するための対応判定
     *
     * @param device カメラデバイス
     * @return true:対応している false:対応していない
     */
    public static boolean isSupportedSwitchingWiFiStatus(CameraDevice device) {
        if (device == null) {
            return false;
        }
        return isSupportedSwitchingWiFiStatus(device.getModel());
    }

    /**
     * PCと転送カメラ切り替え実行するための対応判定
     *
     * @param model モデル名
     * @return true:対応している false:対応していない
     */
    public static boolean isSupportedSwitchingWiFiStatus(String model) {
        if (model == null) {
            return false;
        }
        // GR III, GR IIIx, K-3 Mark III, K-3 Mark III Mono
        return model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel())
                || model.equals(CameraModel.K_3_MARK3.getLabel()) || model.equals(CameraModel.K_3_MARK3_Monochrome.getLabel());
    }
}
