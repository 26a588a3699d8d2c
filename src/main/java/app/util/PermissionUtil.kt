/*
 * Gathers stateless helpers: camera capability checks keyed on model label and firmware string, a
 * per-device history store under the app's files directory, runtime permission and Bluetooth
 * checks, header and media-type validation, byte-order decoding, and helpers for coroutines,
 * channels and serial descriptors. Capability checks map a label through CameraModel.fromLabel and
 * branch on the enum ordinal, so reordering CameraModel entries changes every such result.
 * saveConnectionHistory, getHistoryFile and getHistoryNames share one layout,
 * BLEConnectionHistory/<model>/<BLE name>, and loadCachedDevice reads through getHistoryFile. The
 * two history methods marked @Synchronized are static and lock on PermissionUtil.class, the lock
 * other history writers take too, so they never run at the same time.
 */
package app.util

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import app.data.SavedDeviceInfo
import app.ui.CameraModel
import com.google.gson.Gson
import com.velralio.camera.sdk.wireless.api.CameraDevice
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.FilenameFilter
import java.io.InputStream
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.logging.Logger
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object PermissionUtil {
    /**
     * Ordinals 1, 2 and 4 pass for any non-empty firmware. Ordinal 3 passes unless the firmware is
     * exactly "1.40" or "1.41"; this is a plain string compare, so "1.400" passes. Every other
     * ordinal gives false, as do a null device, a null model, a null firmware and an empty
     * firmware.
     */
    @JvmStatic
    fun isFirmwareSupported(device: CameraDevice?): Boolean {
        if (device == null) return false
        val model = device.getModel()
        val firmwareVersion = device.getFirmwareVersion()
        if (model == null || firmwareVersion == null || firmwareVersion.isEmpty()) return false
        when (CameraModel.fromLabel(model).ordinal) {
            1, 2, 4 -> return true
            3 -> return firmwareVersion != "1.40" && firmwareVersion != "1.41"
            else -> {}
        }
        return false
    }

    /**
     * The models whose firmware is checked before use (MainActivity.isFirmwareSupported): those
     * that also connect by Bluetooth, the K-3 Mark III and GR III families.
     */
    @JvmStatic
    fun isFirmwareCheckRequired(device: CameraDevice?): Boolean {
        return isSupportedGroupOne(device)
    }

    /** The settings tab's auto-resize row: the models and firmware of isFirmwareSupportedGroupTwo. */
    @JvmStatic
    fun supportsAutoResize(device: CameraDevice?): Boolean {
        return isFirmwareSupportedGroupTwo(device)
    }

    /** Models that also speak Bluetooth LE (camera info shows their BLE name). */
    @JvmStatic
    fun supportsBle(device: CameraDevice?): Boolean {
        return isSupportedGroupFour(device)
    }

    /**
     * Whether the camera's own images can be listed for this model; the WG-M2 gives false.
     */
    @JvmStatic
    fun isCameraImageModel(model: String?): Boolean {
        return isNotWgM2Model(model)
    }

    /**
     * Whether the app holds a camera.
     */
    @JvmStatic
    fun isCameraAvailable(device: CameraDevice?): Boolean {
        return device != null
    }

    // ---- shooting screen: what a model can do (CameraModel ordinals) ----

    private fun modelOrdinal(model: String?): Int = CameraModel.fromLabel(model)?.ordinal ?: -1

    /** Pentax bodies (K-S2, K-1, K-1 II, K-3 III, KP, K-70, KF): green button and hyper programs. */
    @JvmStatic
    fun isGreenButtonSupported(model: String?): Boolean = modelOrdinal(model) in listOf(0, 1, 2, 3, 4, 7, 8, 9)

    @JvmStatic
    fun isHyperExposureModel(model: String?): Boolean = isGreenButtonSupported(model)

    /** The GR III family switches macro focus from the shooting screen. */
    @JvmStatic
    fun isMacroSupported(model: String?): Boolean = modelOrdinal(model) in 10..13

    /** Every known model but the WG-M2 focuses where the live view is touched. */
    @JvmStatic
    fun isTouchAfSupported(model: String?): Boolean = modelOrdinal(model) >= 0 && modelOrdinal(model) != 6

    /** The K-3 Mark III bodies report the astrotracer type 3 state and tracking time. */
    @JvmStatic
    fun isAstroTrackerSupported(device: CameraDevice?): Boolean = modelOrdinal(device?.getModel()) in 3..4

    @JvmStatic
    fun isType3AstroTracerSupported(device: CameraDevice?): Boolean = isAstroTrackerSupported(device)

    /** Focus setting (macro mark) and flash mode: the GR III family and the G900 SE. */
    @JvmStatic
    fun supportsFocusSetting(model: String?): Boolean = modelOrdinal(model) in 10..14

    @JvmStatic
    fun supportsFlashMode(model: String?): Boolean = modelOrdinal(model) in 10..14

    @JvmStatic
    fun isFlashModeSupported(model: String?): Boolean = supportsFlashMode(model)

    /** AF/MF focus method: every known model but the GR II and the WG-M2. */
    @JvmStatic
    fun supportsFocusMethod(model: String?): Boolean = modelOrdinal(model) >= 0 && modelOrdinal(model) != 5 && modelOrdinal(model) != 6

    /** The camera reports how it is held (K-3 III and GR III families). */
    @JvmStatic
    fun supportsCameraOrientation(device: CameraDevice?): Boolean = isSupportedGroupFour(device)

    @JvmStatic
    fun isLiveViewOrientationSupported(device: CameraDevice?): Boolean = supportsCameraOrientation(device)

    @JvmStatic
    fun isOrientationFollowSupported(device: CameraDevice?): Boolean = supportsCameraOrientation(device)

    /** Two card slots: K-1, K-1 II and the K-3 III bodies. */
    @JvmStatic
    fun supportsDualCardSlots(model: String?): Boolean = modelOrdinal(model) in 1..4

    @JvmStatic
    fun isDualCardSlotModel(model: String?): Boolean = supportsDualCardSlots(model)

    @JvmStatic
    fun isDualCardSlotSupported(model: String?): Boolean = supportsDualCardSlots(model)

    @JvmStatic
    fun usesSecondStorage(device: CameraDevice?): Boolean = supportsDualCardSlots(device?.getModel())

    /** Models that also connect by Bluetooth LE, where some settings are read over BLE only. */
    @JvmStatic
    fun isBluetoothModel(model: String?): Boolean = modelOrdinal(model) in listOf(3, 4, 10, 11, 12, 13)

    @JvmStatic
    fun isLimitedOverBle(model: String?): Boolean = isBluetoothModel(model)

    @JvmStatic
    fun needsCaptureCheck(model: String?): Boolean = isBluetoothModel(model)

    /** A camera is held and connected by Wi-Fi or Bluetooth. */
    @JvmStatic
    fun isCameraConnected(device: CameraDevice?): Boolean =
        device != null && (device.isConnected(com.velralio.camera.sdk.wireless.api.DeviceInterface.WLAN)
            || device.isConnected(com.velralio.camera.sdk.wireless.api.DeviceInterface.BLE))

    @JvmStatic
    fun isDeviceConnected(device: CameraDevice?): Boolean = isCameraConnected(device)

    /**
     * Exact, case-sensitive match, so "RICOH GR IIIx" and "RICOH GR III HDF" give false here.
     */
    @JvmStatic
    fun isGrIIIModel(device: CameraDevice?): Boolean {
        if (device == null) return false
        val model = device.getModel() ?: return false
        return model == "RICOH GR III"
    }

    /**
     * Decided by the ordinal of the label's CameraModel alone; firmware is never consulted.
     */
    @JvmStatic
    fun isSupportedGroupThree(device: CameraDevice?): Boolean {
        if (device == null) return false
        val model = device.getModel()
        if (model != null) {
            when (CameraModel.fromLabel(model).ordinal) {
                5, 10, 11, 12, 13, 14 -> return true
                else -> {}
            }
        }
        return false
    }

    /**
     * A null model gives false, so null is not treated as "not WG-M2".
     */
    @JvmStatic
    fun isNotWgM2Model(model: String?): Boolean {
        if (model == null) return false
        return model != "RICOH WG-M2"
    }

    @JvmStatic
    fun isFirmwareSupportedGroupFive(device: CameraDevice?): Boolean {
        if (device == null) return false
        val model = device.getModel()
        val firmwareVersion = device.getFirmwareVersion()
        if (model == null || firmwareVersion == null || firmwareVersion.isEmpty()) return false
        when (CameraModel.fromLabel(model).ordinal) {
            3, 4, 11, 12, 13 -> return true
            10 -> {
                // Float.parseFloat throws NumberFormatException for a non-numeric firmware such as
                // "1.0a", so that input raises an exception instead of returning false.
                java.lang.Float.parseFloat(firmwareVersion)
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * Both K-3 Mark III labels must match exactly; any difference in case or spacing gives false.
     */
    @JvmStatic
    fun isPentaxK3MarkIII(model: String?): Boolean {
        if (model == null) return false
        return model == "PENTAX K-3 Mark III" || model == "PENTAX K-3 Mark III Monochrome"
    }

    /**
     * Null gives false, so null counts as excluded. Any label outside the six listed, including
     * unknown ones, gives true.
     */
    @JvmStatic
    fun isNotExcludedModel(model: String?): Boolean {
        if (model == null) return false
        return model != "RICOH WG-M2"
                && model != "RICOH GR III"
                && model != "RICOH GR III HDF"
                && model != "RICOH GR IIIx"
                && model != "RICOH GR IIIx HDF"
                && model != "G900 SE"
    }

    /**
     * Accepts the same ordinal set as isSupportedGroupOne, and neither method looks at firmware.
     */
    @JvmStatic
    fun isSupportedGroupFour(device: CameraDevice?): Boolean {
        if (device == null) return false
        val model = device.getModel()
        if (model != null) {
            when (CameraModel.fromLabel(model).ordinal) {
                3, 4, 10, 11, 12, 13 -> return true
                else -> {}
            }
        }
        return false
    }

    /**
     * Ordinals 4, 11 and 13 return true without parsing. Ordinal 10 returns true at once when its
     * firmware is at or above 1.60. Any ordinal outside 3, 4 and 10 to 13 returns false.
     */
    @JvmStatic
    fun isFirmwareSupportedGroupTwo(device: CameraDevice?): Boolean {
        if (device == null) return false
        val model = device.getModel()
        val firmwareVersion = device.getFirmwareVersion()
        if (model == null || firmwareVersion == null || firmwareVersion.isEmpty()) return false
        val ordinal = CameraModel.fromLabel(model).ordinal
        if (ordinal != 3) {
            when (ordinal) {
                4, 11, 13 -> return true
                // The comparison is done on floats, so "1.6" equals "1.60" and "1.100" counts as
                // below "1.60".
                10 -> if (java.lang.Float.parseFloat(firmwareVersion) >= java.lang.Float.parseFloat(
                        "1.60"
                    )
                ) return true
                12 -> {}
                else -> return false
            }
            if (java.lang.Float.parseFloat(firmwareVersion) >= java.lang.Float.parseFloat(
                    "1.10"
                )
            ) return true
        }
        // Ordinal 3, and ordinals 10 or 12 below the thresholds, end here. Float.parseFloat throws
        // NumberFormatException for a non-numeric firmware, so such input raises an exception
        // rather than giving false.
        return java.lang.Float.parseFloat(firmwareVersion) >= java.lang.Float.parseFloat("1.41")
    }

    @JvmStatic
    fun isSupportedGroupOne(device: CameraDevice?): Boolean {
        if (device == null) return false
        val model = device.getModel()
        if (model != null) {
            when (CameraModel.fromLabel(model).ordinal) {
                10, 11, 12, 13, 3, 4 -> return true
                else -> {}
            }
        }
        return false
    }

    @JvmStatic
    fun isG900SeModel(model: String?): Boolean {
        if (model == null) return false
        return model == "G900 SE"
    }

    /**
     * Unlike isFirmwareSupported, ordinal 3 is accepted here with no firmware check.
     */
    @JvmStatic
    fun isSupportedModelName(model: String?): Boolean {
        if (model == null) return false
        return when (CameraModel.fromLabel(model).ordinal) {
            1, 2, 3, 4 -> true
            else -> false
        }
    }

    /**
     * Linear scan over CameraModel.values() using an exact, case-sensitive comparison with each
     * label.
     */
    @JvmStatic
    fun isKnownModel(model: String?): Boolean {
        if (model == null) return false
        for (cameraModel in CameraModel.values()) {
            if (model == cameraModel.label) {
                return true
            }
        }
        return false
    }

    /**
     * Models with two card slots (K-1, K-1 Mark II, K-3 Mark III and its Monochrome): their images
     * are listed per slot and the slot can be switched.
     */
    @JvmStatic
    fun supportsMultiSlot(model: String?): Boolean {
        if (model == null) return false
        return model == CameraModel.K_1.label || model == CameraModel.K_1_MARK2.label
                || model == CameraModel.K_3_MARK3.label || model == CameraModel.K_3_MARK3_Monochrome.label
    }

    /**
     * Models with internal memory and a card (GR II, GR III, GR IIIx, G900 SE): the card, the
     * second storage, is listed when it is available.
     */
    @JvmStatic
    fun prefersSecondSlot(device: CameraDevice?): Boolean {
        val model = device?.getModel() ?: return false
        return model == CameraModel.GR2.label || model == CameraModel.GR3.label
                || model == CameraModel.GR3X.label || model == CameraModel.G900_SE.label
    }

    /**
     * Transfer of resized images: the K-3 Mark III models and the GR IIIx always, the GR III from
     * firmware 1.5.
     */
    @JvmStatic
    fun supportsResizeTransfer(device: CameraDevice?): Boolean {
        if (device == null) return false
        val model = device.getModel()
        val version = device.getFirmwareVersion()
        if (model == null || version == null || version.isEmpty()) return false
        return when (model) {
            CameraModel.K_3_MARK3.label, CameraModel.K_3_MARK3_Monochrome.label, CameraModel.GR3X.label -> true
            CameraModel.GR3.label -> java.lang.Float.parseFloat(version) >= 1.5f
            else -> false
        }
    }

    /**
     * Collections.singletonList returns an immutable one-element list, and a null argument is kept
     * as its single element.
     */
    @JvmStatic
    fun toSingletonList(obj: Any?): List<Any?> {
        return Collections.singletonList(obj)
    }

    /**
     * Applies the same test as isG900SeModel.
     */
    @JvmStatic
    fun isG900SeModelName(label: String?): Boolean {
        if (label == null) {
            return false
        }
        return label == "G900 SE"
    }

    @Synchronized
    @JvmStatic
    fun saveConnectionHistory(wrapper: ContextWrapper, dir: String, bleDeviceName: String) {
        // Creates BLEConnectionHistory/<dir>/<bleDeviceName> under the app's files directory when
        // it is missing. The file's only content is the BLE name itself.
        val historyDir = File(wrapper.getFilesDir().toString(), "BLEConnectionHistory")
        if (!historyDir.exists()) {
            try {
                historyDir.mkdirs()
            } catch (ex: Throwable) {
                val msg = ex.message
                val level = PerformanceLog.level
                for (element in ex.stackTrace) {
                    val line = element.toString()
                    val lineLevel = PerformanceLog.level
                }
                return
            }
        }

        val modelDir = File(historyDir, dir)
        if (!modelDir.exists()) {
            try {
                modelDir.mkdirs()
            } catch (ex: Throwable) {
                val msg = ex.message
                val level = PerformanceLog.level
                for (element in ex.stackTrace) {
                    val line = element.toString()
                    val lineLevel = PerformanceLog.level
                }
                return
            }
        }

        // Files are matched by exact name, so the first record for a name is never rewritten and
        // later calls return at once.
        val filter = object : FilenameFilter {
            override fun accept(d: File, n: String): Boolean {
                return n == bleDeviceName
            }
        }
        val matches = modelDir.listFiles(filter)!!
        if (matches.size > 0) {
            val match = matches[0]
            return
        } else {
            // Reached only when no file with this name exists, so FileWriter creates a new file
            // here.
            val serialFile = File(modelDir.getPath(), bleDeviceName)
            try {
                val writer = FileWriter(serialFile)
                writer.write(bleDeviceName)
                writer.close()
                return
            } catch (ex: Throwable) {
                val msg = ex.message
                val level = PerformanceLog.level
                for (element in ex.stackTrace) {
                    val line = element.toString()
                    val lineLevel = PerformanceLog.level
                }
                return
            }
        }
    }

    @Synchronized
    @JvmStatic
    fun loadCachedDevice(context: Context, device: CameraDevice): SavedDeviceInfo? {
        // A null result means some level of the history path is missing, and null is returned
        // before any read.
        val historyFile = getHistoryFile(context, device)
        if (historyFile == null) return null

        return try {
            // Only the first line is read, and it is parsed with Gson as SavedDeviceInfo. Any
            // Throwable from reading or parsing makes the method return null.
            val reader = BufferedReader(FileReader(historyFile))
            val line = reader.use { it.readLine() }
            Gson().fromJson(line, SavedDeviceInfo::class.java)
        } catch (t: Throwable) {
            val msg = t.message
            val level = PerformanceLog.level
            for (element in t.stackTrace) {
                val traceLine = element.toString()
                val lineLevel = PerformanceLog.level
            }
            null
        }
    }

    /**
     * Resolves BLEConnectionHistory/<model>/<name>, where the name comes from
     * CameraDeviceDetector.getBleDeviceName. A missing root, model directory or file each returns
     * null, so a non-null result existed at the moment of the check.
     */
    @JvmStatic
    fun getHistoryFile(context: Context, device: CameraDevice): File? {
        val model = device.getModel()
        val name = CameraDeviceDetector.getBleDeviceName(device)
        val rootDir = File(context.getFilesDir().toString(), "BLEConnectionHistory")
        if (!rootDir.exists()) {
            val level = PerformanceLog.level
            return null
        }
        val modelDir = File(rootDir, model)
        if (!modelDir.exists()) {
            val level = PerformanceLog.level
            return null
        }
        val target = File(modelDir.getPath(), name)
        if (!target.exists()) {
            val level = PerformanceLog.level
            return null
        }
        return target
    }

    @JvmStatic
    fun getHistoryNames(context: Context): List<String> {
        val historyDir = File(context.filesDir.toString(), "BLEConnectionHistory")
        if (!historyDir.exists()) {
            val level = PerformanceLog.level
            return emptyList()
        }

        val results = ArrayList<String>()
        // Only subdirectories of the history root are walked, one per model.
        val modelFilter = object : FilenameFilter {
            override fun accept(d: File, name: String): Boolean {
                return File(d, name).isDirectory
            }
        }
        val modelFiles = historyDir.listFiles(modelFilter)!!
        for (modelDir in modelFiles) {
            val fileFilter = object : FilenameFilter {
                override fun accept(d: File, name: String): Boolean {
                    return true
                }
            }
            val files = modelDir.listFiles(fileFilter)!!
            // Files are sorted oldest-modified first within each model directory. The model
            // directories keep listFiles order, so the combined list is not ordered by time
            // overall, and one BLE name stored under two models appears twice.
            Arrays.sort(files, { first, second -> first.lastModified().compareTo(second.lastModified()) })
            for (file in files) {
                val name = file.name
                results.add(name)
            }
        }
        return results
    }

    /**
     * Returns false at the first permission that is not granted, and an empty list returns true.
     * On API 33 and above WRITE_EXTERNAL_STORAGE is skipped, and below 33 POST_NOTIFICATIONS is
     * skipped, so callers can pass one list on every version.
     */
    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        for (perm in permissions) {
            if (!(perm == "android.permission.WRITE_EXTERNAL_STORAGE" && Build.VERSION.SDK_INT >= 33)) {
                if (Build.VERSION.SDK_INT < 33 && perm == "android.permission.POST_NOTIFICATIONS") continue
                val permAggre = context.checkSelfPermission(perm)
                if (permAggre != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The same check as hasPermissions, under the name most callers use.
     */
    @JvmStatic
    fun hasPermission(context: Context, vararg permissions: String): Boolean {
        return hasPermissions(context, *permissions)
    }

    /**
     * API 31 and above (SDK_INT > 30) need both BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older
     * versions need only BLUETOOTH_ADMIN.
     */
    @JvmStatic
    fun hasBluetoothPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT > 30) {
            return hasPermissions(
                context,
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT"
            )
        }
        return hasPermissions(context, "android.permission.BLUETOOTH_ADMIN")
    }

    /**
     * Returns false when the context is null, BluetoothManager is unavailable or there is no
     * adapter; otherwise it returns the adapter's enabled state.
     */
    @JvmStatic
    fun isBluetoothEnabled(str: Context?): Boolean {
        if (str == null) {
            return false
        }
        val bluetoothManager = str.getSystemService(BluetoothManager::class.java) ?: return false
        val adapter = bluetoothManager.getAdapter() ?: return false
        return adapter.isEnabled()
    }

    @JvmStatic
    fun validateHeaderName(name: String) {
        require(name.length > 0) { "name is empty" }
        val length = name.length
        for (index in 0 until length) {
            val ch = name[index]
            // Allowed characters run from '!' (0x21) to '~' (0x7E), so space, tab and non-ASCII
            // characters fail. For example, a space at index 3 gives "Unexpected char 0x20 at 3 in
            // header name: ...". The hex code is padded to two digits, so code 9 prints as 0x09.
            if (!('!' <= ch && ch < '\u007f')) {
                val hex = ch.code.toString(16)
                val message =
                    "Unexpected char 0x" + (if (hex.length < 2) "0$hex" else hex) + " at " + index + " in header name: " + name
                throw IllegalArgumentException(message.toString())
            }
        }
    }

    @JvmStatic
    fun readAllBytes(stream: InputStream): ByteArray {
        // available() only sizes the initial buffer, which is never smaller than
        // DEFAULT_BUFFER_SIZE. Reading stops when read returns -1, and the stream is not closed.
        val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, stream.available()))
        val data = ByteArray(DEFAULT_BUFFER_SIZE)
        var nRead: Int
        while (stream.read(data).also { nRead = it } >= 0) {
            buffer.write(data, 0, nRead)
        }
        return buffer.toByteArray()
    }

    /**
     * Maps a signed byte into 0..255, so -1 becomes 255 and -128 becomes 128.
     */
    @JvmStatic
    fun toUnsignedInt(value: Byte): Int {
        return if (value < 0) value + 256 else value.toInt()
    }

    /**
     * When a transform is given, it decides the text for every element, nulls included. Without
     * one, null goes through the CharSequence overload, which StringBuilder writes as "null", and
     * a Char is appended as the character rather than as its code.
     */
    @JvmStatic
    fun appendItem(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
        if (transform != null) {
            builder.append(transform.invoke(element))
            return
        }
        if (element == null || element is CharSequence) {
            builder.append(element as CharSequence?)
            return
        }
        if (element is Char) {
            builder.append(element)
            return
        }
        builder.append(element.toString())
    }

    /**
     * Reads the bytes at offset through offset+3; an offset+3 past the end of the array throws.
     * Bytes 12 34 56 78 (hex) give 0x12345678 in big-endian order and 0x78563412 in little-endian
     * order.
     */
    @JvmStatic
    fun readUnsignedLong(bytes: ByteArray, offset: Int, byteOrder: ByteOrder): Long {
        return if (byteOrder == ByteOrder.BIG_ENDIAN) {
            (toUnsignedInt(bytes[offset + 3]) or (toUnsignedInt(bytes[offset + 2]) shl 8) or (toUnsignedInt(bytes[offset + 1]) shl 16) or (toUnsignedInt(bytes[offset]) shl 24)).toLong() and 0xFFFFFFFFL
        } else {
            (toUnsignedInt(bytes[offset]) or (toUnsignedInt(bytes[offset + 1]) shl 8) or (toUnsignedInt(bytes[offset + 2]) shl 16) or (toUnsignedInt(bytes[offset + 3]) shl 24)).toLong() and 0xFFFFFFFFL
        }
    }

    /**
     * Uses the same byte layout as readUnsignedLong, except that in big-endian order the first
     * byte is taken with its sign.
     */
    @JvmStatic
    fun readLong(bytes: ByteArray, offset: Int, byteOrder: ByteOrder): Long {
        return if (byteOrder == ByteOrder.BIG_ENDIAN) {
            (toUnsignedInt(bytes[offset + 3]) or (toUnsignedInt(bytes[offset + 2]) shl 8) or (toUnsignedInt(bytes[offset + 1]) shl 16) or (bytes[offset].toInt() shl 24)).toLong()
        } else {
            (toUnsignedInt(bytes[offset]) or (toUnsignedInt(bytes[offset + 1]) shl 8) or (toUnsignedInt(bytes[offset + 2]) shl 16) or (toUnsignedInt(bytes[offset + 3]) shl 24)).toLong()
        }
    }

    /**
     * Always reads arr[0] and arr[1], with no offset. For example, {0x01, 0x02} gives 258 in
     * big-endian order and 513 in little-endian order; results always lie in 0..65535.
     */
    @JvmStatic
    fun readShort(arr: ByteArray, byteOrder: ByteOrder): Int {
        return if (byteOrder == ByteOrder.BIG_ENDIAN) {
            toUnsignedInt(arr[1]) or (toUnsignedInt(arr[0]) shl 8)
        } else {
            toUnsignedInt(arr[0]) or (toUnsignedInt(arr[1]) shl 8)
        }
    }

    @JvmStatic
    fun checkHyphenAt(index: Int, value: String) {
        // An index past the end of the string throws StringIndexOutOfBoundsException before the
        // hyphen is tested.
        if (value[index] != '-') {
            val message = "Expected '-' (hyphen) at index " + index + ", but was '" + value[index] + '\''
            throw IllegalArgumentException(message.toString())
        }
    }

    /**
     * The same reference, including two nulls, gives 0, and null sorts before any value. Otherwise
     * t.compareTo is called through an unchecked cast, so values of unrelated types can throw
     * ClassCastException.
     */
    @JvmStatic
    fun compareNullable(t: Comparable<*>?, t2: Comparable<*>?): Int {
        if (t === t2) {
            return 0
        }
        if (t == null) {
            return -1
        }
        if (t2 == null) {
            return 1
        }
        @Suppress("UNCHECKED_CAST")
        return (t as Comparable<Any>).compareTo(t2)
    }

    @JvmStatic
    @Throws(java.security.GeneralSecurityException::class)
    fun decryptAes(bytes: ByteArray, secretKeySpec: SecretKeySpec): ByteArray {
        val instance = Cipher.getInstance("AES")
        // Mode 2 is Cipher.DECRYPT_MODE. A wrong key or corrupt input makes doFinal throw.
        instance.init(2, secretKeySpec)
        return instance.doFinal(bytes)
    }

    @JvmStatic
    fun formatDuration(nanos: Long): String {
        // Rounds half away from zero: for negatives, half a unit is subtracted before the
        // truncating division. The boundaries sit at 999500 so that a value rounding to 1000 moves
        // up a unit. For example, 999499 ns gives "999 µs" and 1499999 ns gives "  1 ms".
        val text = when {
            nanos <= -999500000L -> ((nanos - 500000000) / 1000000000).toString() + " s "
            nanos <= -999500L -> ((nanos - 500000) / 1000000).toString() + " ms"
            nanos <= 0L -> ((nanos - 500) / 1000).toString() + " \u00b5s"
            nanos < 999500L -> ((nanos + 500) / 1000).toString() + " \u00b5s"
            nanos < 999500000L -> ((nanos + 500000) / 1000000).toString() + " ms"
            else -> ((nanos + 500000000) / 1000000000).toString() + " s "
        }
        // %6s right-aligns the text, and seconds carry a trailing space so that every unit's text
        // ends in the same column.
        return String.format("%6s", text)
    }

    @JvmStatic
    fun generateAesKey(): SecretKey {
        try {
            // Produces a 128-bit AES key. Any exception, including a missing algorithm, is
            // rethrown wrapped in a RuntimeException.
            val aesKey = KeyGenerator.getInstance("AES")
            val random = java.security.SecureRandom.getInstance("SHA1PRNG")
            aesKey.init(128, random)
            return aesKey.generateKey()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Returns the last value reached when stepping from start toward upperBound. For example,
     * start 0, bound 10, step 3 gives 9 (0, 3, 6, 9), and start 10, bound 0, step -3 gives 1 (10,
     * 7, 4, 1). When start is not before the bound in the step's direction, upperBound is returned
     * unchanged; a step of 0 throws.
     */
    @JvmStatic
    fun coerceToStep(start: Int, upperBound: Int, step: Int): Int {
        if (step > 0) {
            if (start < upperBound) {
                val endRem = upperBound % step
                var delta = if (endRem < 0) endRem + step else endRem
                val startRem = start % step
                // diff is the gap from the last hit point to the bound, taken mod step, with
                // remainders normalized to be non-negative so negative bounds also work. For start
                // 0, bound 10, step 3, the remainders are 0 and 1, so delta is 1 and the result is
                // 10 - 1 = 9.
                val diff = (delta - (if (startRem < 0) startRem + step else startRem)) % step
                delta = if (diff < 0) diff + step else diff
                return upperBound - delta
            }
        } else if (step < 0) {
            if (start > upperBound) {
                val absStep = -step
                val startRem = start % absStep
                var delta = if (startRem < 0) startRem + absStep else startRem
                val endRem = upperBound % absStep
                val diff = (delta - (if (endRem < 0) endRem + absStep else endRem)) % absStep
                delta = if (diff < 0) diff + absStep else diff
                return upperBound + delta
            }
        } else {
            throw IllegalArgumentException("Step is zero.")
        }
        return upperBound
    }

}
