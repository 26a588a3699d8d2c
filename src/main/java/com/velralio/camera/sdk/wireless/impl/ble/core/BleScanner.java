/*
 * Scans for BLE cameras and turns their advertisements into BleConnection objects. startDetect
 * loads the advertising definition once and starts a filtered scan. The scan callback keeps only
 * results whose advertised name matches a target prefix and whose manufacturer data parses. Each
 * kept result is stored in foundDevices, and a later result for an already seen name replaces that
 * entry's data. getCameraDevices reads the map into connections and stopDetect ends the scan; the
 * adapter, scanner, context and target fields set by startDetect or getBondedBleDeviceNames are
 * what stopDetect and disconnectBondedDevices act on.
 */
package com.velralio.camera.sdk.wireless.impl.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleScanner {
    private static final Logger logger = LoggerFactory.getLogger(BleScanner.class);
    private static final String tag = "d";
    private Context context;
    /**
     * Set just before the scan starts and cleared only when stopScan succeeds; while it is true, a
     * further startDetect does not restart the scan.
     */
    private boolean detecting;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner scanner;
    private BluetoothManager bluetoothManager;
    /**
     * Name prefixes from the last scan start; null or empty makes isTargetDevice accept every
     * name.
     */
    private List targetDeviceNames;
    /**
     * Loaded by the first successful startDetect before any scan starts, then kept; parseRecord
     * reads companyId and format from it.
     */
    private ManufacturerSpecificData manufacturerData;
    /**
     * Maps each device to its parsed fields (field name to text). The scan callback writes it
     * while buildCameraDevices and disconnectBondedDevices read it from the caller's thread;
     * ConcurrentHashMap lets them iterate without ConcurrentModificationException.
     */
    private final Map foundDevices;
    private final ScanCallback scanCallback;
    /**
     * Created eagerly at class load, so every caller of getInstance shares one scanner and its
     * state.
     */
    private static volatile BleScanner instance = new BleScanner();

    private BleScanner() {
        this.detecting = false;
        this.foundDevices = new ConcurrentHashMap();

        ScanCallback scanCallback = new ScanCallback() {
            // Checks run in order: device and name present, scan record present, advertised name
            // matching a target prefix, then manufacturer data parsing to at least one field; a
            // result failing any step is dropped with a debug log.
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                try {
                    BleScanner.logger.debug("[BLE] -- onScanResult callbackType: " + callbackType + " result: " + result.toString());
                    if ((result.getDevice() == null) || (result.getDevice().getName() == null)) {
                        BleScanner.logger.debug("[BLE] ScanResult is invalid(null)");
                        return;
                    }
                    ScanRecord scanRecord = result.getScanRecord();
                    if (scanRecord == null) {
                        BleScanner.logger.debug("[BLE] ScanResult is invalid(recored is null)");
                        return;
                    }
                    // This check uses the name carried in the scan record, while the null check
                    // above and the de-duplication below use the device's own name.
                    if (!BleScanner.this.isTargetDevice(BleScanner.this.targetDeviceNames, scanRecord.getDeviceName())) {
                        BleScanner.logger.debug("[BLE] Found device is not target.");
                        return;
                    }
                    // parseRecord returns an empty map when there is no data for the company ID, a
                    // field is cut short or an enum value is unknown, so any of these drops the
                    // result.
                    Map<String, String> parsedRecord = BleScanner.this.parseRecord(scanRecord);
                    if (parsedRecord.isEmpty()) {
                        BleScanner.logger.debug("[BLE] manufacturer specific data is invalid(null)");
                        return;
                    }
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    // De-duplication is by name, not address: a second device advertising the same
                    // name refreshes the first entry's data instead of being added.
                    if (BleScanner.this.hasSameNameDevice(bluetoothDevice, BleScanner.this.foundDevices)) {
                        BleScanner.logger.debug("Device has already found. Device:" + bluetoothDevice.getName());
                        BleScanner.this.updateManufacturerData(bluetoothDevice, parsedRecord, BleScanner.this.foundDevices);
                        return;
                    }
                    BleScanner.this.foundDevices.put(result.getDevice(), parsedRecord);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        };
        this.scanCallback = scanCallback;
    }

    public static BleScanner getInstance() {
        return BleScanner.instance;
    }

    /**
     * Builds a new list from the devices found so far, so it can be called during a scan; later
     * results do not appear in the returned list.
     */
    public List getCameraDevices(Context context, String userId) {
        return this.buildCameraDevices(context, userId);
    }

    /**
     * Before Android 12 (API 31) these runtime permissions do not exist, so the check passes; from
     * then on both scan and connect must be granted.
     */
    public static boolean hasBluetoothPermission(Context context) {
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return true;
        if(context.checkSelfPermission("android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) return false;
        return context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Also caches the manager and adapter in fields, which disconnectBondedDevices needs before it
     * acts. It returns an empty list when BLE is unsupported, there is no adapter, the bonded set
     * is null or a SecurityException occurs, and bonded devices without a name are left out.
     */
    public List getBondedBleDeviceNames(Context context) {
        logger.debug("[BLE] Call getBondedBleDeviceNames");

        if (!hasBleFeature(context)) {
            logger.debug("This device cannot support BLE");
            return Collections.EMPTY_LIST;
        }

        this.bluetoothManager = getBluetoothManager(context);
        if (this.bluetoothManager != null) {
            logger.debug("[BLE] get mBTManager");
            this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        }
        // When getBluetoothManager returns null, the adapter cached by an earlier call is used.
        if (this.bluetoothAdapter == null) {
            logger.debug("This device cannot use BLE");
            return Collections.EMPTY_LIST;
        }

        try {
            Set<BluetoothDevice> bondedDevices = this.bluetoothAdapter.getBondedDevices();
            if (bondedDevices == null) {
                logger.debug("[BLE] bondedDevices is null");
                return Collections.EMPTY_LIST;
            }
            ArrayList names = new ArrayList();
            for (BluetoothDevice bondedDevice : bondedDevices) {
                String name = bondedDevice.getName();
                if (name != null) {
                    names.add(name);
                }
            }
            return names;
        } catch (SecurityException e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * For each bonded device whose name matches a target prefix but was not seen by the current
     * scan, it opens a GATT connection only to drop it. The callback disconnects on the connected
     * state and closes the GATT on the disconnected state, so the disconnect leads to the close.
     * It does nothing until an adapter has been cached.
     */
    public void disconnectBondedDevices(Context context) {
        logger.debug("[BLE] Call disconnectAlreadyConnectedDevice");
        if (this.bluetoothAdapter != null) {
            try {
                bondedLoop:
                for (BluetoothDevice bondedDevice: new HashSet<BluetoothDevice>(this.bluetoothAdapter.getBondedDevices())) {
                    String name = bondedDevice.getName();
                    if (this.isTargetDevice(this.targetDeviceNames, name)) {
                        // Leave bonded devices alone that were already found by the scan
                        for (BluetoothDevice detectedDevice : (Set<BluetoothDevice>) this.foundDevices.keySet()) {
                            if (name.equals(detectedDevice.getName())) {
                                continue bondedLoop;
                            }
                        }
                        bondedDevice.connectGatt(context, false, new BluetoothGattCallback() {
                            public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int i, int i2) {
                                if (i2 == 2) { // BluetoothProfile.STATE_CONNECTED
                                    bluetoothGatt.disconnect();
                                }
                                if (i2 == 0) { // BluetoothProfile.STATE_DISCONNECTED
                                    bluetoothGatt.close();
                                }
                            }
                        }).connect();
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: with prefixes ["AB"], "ABC-1" matches and "XB" does not, and the first matching
     * prefix ends the search. A null or empty list accepts any name, even null, while a null name
     * is rejected only when prefixes exist.
     */
    private boolean isTargetDevice(List list, String str) {
        logger.debug("[BLE] isTargetDevice? " + str);
        if (list != null && !list.isEmpty()) {
            if (str == null) {
                logger.debug("[BLE] devName is null");
                return false;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (str.startsWith((String) it.next())) {
                    logger.debug("[BLE] isTargetDevice? -> true");
                    return true;
                }
            }
            logger.debug("[BLE] isTargetDevice? -> false");
            return false;
        }
        logger.debug("[BLE] expectedDevNames is invalid");
        return true;
    }

    public static BluetoothManager getBluetoothManager(Context context) {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public static boolean hasBleFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Returns true when no scan is running or the scan stops, and false when permissions are
     * missing or stopScan throws, which leaves detecting true. It uses the context and scanner
     * from the last startDetect.
     */
    public boolean stopDetect() {
        logger.debug("[BLE] Call stopDetect");
        if (!this.detecting) {
            logger.warn("[BLE] already not detecting");
        } else {
            if (!hasBluetoothPermission(this.context)) {
                logger.warn("[BLE] Bluetooth permission not granted");
                return false;
            }
            try {
                this.scanner.stopScan(this.scanCallback);
                this.detecting = false;
                return true;
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean startDetect(Context context, List targetNames, String userId) {
        return startDetect(context, targetNames, userId, true);
    }

    /**
     * Returns false if the definition fails to load, BLE is unsupported, a permission is missing,
     * there is no adapter or there is no LE scanner (as when Bluetooth is off). The context is
     * stored before these checks, so stopDetect uses it even after a failed start.
     */
    public boolean startDetect(Context context, List targetNames, String userId, boolean detectBondedDevice) {
        logger.debug("[BLE] Call startDetect; detectBondedDevice " + detectBondedDevice);
        this.context = context;
        // A failed load leaves manufacturerData null, so the next call tries again.
        if (this.manufacturerData == null) {
            try {
                logger.debug("[BLE] Load definition of advertising data");
                DefinitionLoader loader = new DefinitionLoader(this.context);
                this.manufacturerData = loader.loadAdvertisingData();
            } catch (Exception e2) {
                logger.error("[BLE] Failed to load definition of advertising data", e2);
                return false;
            }
        }

        if (!hasBleFeature(this.context)) {
            logger.warn("[BLE] This device is not supported BLE");
            return false;
        }

        if (!hasBluetoothPermission(this.context)) {
            logger.warn("[BLE] Bluetooth permission not granted");
            return false;
        }

        this.bluetoothManager = getBluetoothManager(context);
        if (this.bluetoothManager != null) {
            logger.debug("[BLE] get mBTManager");
            this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        }
        if (this.bluetoothAdapter == null) {
            logger.warn("[BLE] mBTAdapter is null");
            return false;
        }

        this.scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (this.scanner == null) {
            logger.warn("[BLE] mBLEScanner is null");
            return false;
        }

        try {
            logger.debug("[BLE] getScanMode " + this.bluetoothAdapter.getScanMode());
            // A repeat call while detecting returns true but keeps the old targets, found devices
            // and running scan.
            if (this.detecting) {
                logger.warn("[BLE] already detecting");
            } else {
                this.detecting = true;
                this.targetDeviceNames = targetNames;
                // Clearing here means getCameraDevices reports only devices seen since this scan
                // started.
                this.foundDevices.clear();
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
                // The platform delivers a result matching either filter, so advertising either
                // service UUID is enough. Balanced mode trades scan latency against power use.
                ScanFilter filter1 = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("9A5ED1C5-74CC-4C50-B5B6-66A48E7CCFF1")).build();
                ScanFilter filter2 = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0F291746-0C80-4726-87A7-3C501FD3B4B6")).build();
                List scanFilterList = new ArrayList();
                scanFilterList.add(filter1);
                scanFilterList.add(filter2);
                this.scanner.startScan(scanFilterList, scanSettings, scanCallback);
                return true;
            }
        } catch (SecurityException e2) {
            e2.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each found device gets a BleConnection, built with userId only when it is non-empty. It is
     * added only when its fields hold both "Model Code" and "Camera Power", and "Serial Number" is
     * copied when present. Example: {"Model Code": M, "Camera Power": P} yields a connection with
     * model M, power P and no serial, while a map without "Camera Power" yields nothing. A
     * SecurityException from getName discards the whole list.
     */
    private List buildCameraDevices(Context context, String userId) {
        ArrayList clientList = new ArrayList();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) this.foundDevices.entrySet()) {
                BleConnection connection;
                BluetoothDevice device = (BluetoothDevice) entry.getKey();
                if (userId != null && !userId.isEmpty()) {
                    connection = new BleConnection(device, context, device.getName(), userId, true);
                } else {
                    connection = new BleConnection(device, context, device.getName(), true);
                }
                Map info = (Map) entry.getValue();
                if (info != null && info.get("Model Code") != null) {
                    connection.modelName = (String) info.get("Model Code");
                    if (info.get("Serial Number") != null) {
                        connection.serialNumber = (String) info.get("Serial Number");
                    }
                    if (info.get("Camera Power") != null) {
                        connection.powerState = (String) info.get("Camera Power");
                        clientList.add(connection);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        }
        for (Object connection : clientList) {
            BleConnection cc = (BleConnection) connection;
            logger.debug("[BLE] client: model " + cc.modelName + " serial " + cc.serialNumber + " powerState " + cc.powerState);
        }
        return clientList;
    }

    private Map parseRecord(ScanRecord scanRecord) {
        logger.debug("[BLE] readManufacturerSpecificData data: " + scanRecord);
        String serialNumber;
        HashMap hashMap = new HashMap();
        // Only the bytes filed under the definition's company ID are parsed; null or empty data
        // yields the shared empty map.
        byte[] rawData = scanRecord.getManufacturerSpecificData(this.manufacturerData.companyId);

        if (rawData == null || rawData.length == 0) {
            return Collections.EMPTY_MAP;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN);
        // The first byte is the format ID, masked to 0–255 so a byte 0xF0 compares as 240 rather
        // than -16.
        int formatId = byteBuffer.get() & 255;
        for (Format format : this.manufacturerData.format) {
            if (formatId != format.value.intValue()) {
                continue;
            }
            // After the format byte the payload is read as repeated type-byte and value pairs
            // until no bytes remain. A type byte with no matching Type consumes only itself, and
            // the next byte is read as a type.
            while (byteBuffer.remaining() != 0) {
                int dataType = 255 & byteBuffer.get();
                for (Type dataType2 : format.type) {
                    if (dataType != dataType2.value.intValue()) {
                        continue;
                    }
                    if (byteBuffer.remaining() < dataType2.dataLength.intValue()) {
                        return Collections.EMPTY_MAP;
                    }
                    byte[] fieldData = new byte[dataType2.dataLength.intValue()];
                    byteBuffer.get(fieldData);
                    String dataValue;
                    // Enum keys are compared with the field read in ByteBuffer's default
                    // big-endian order, as a byte, short or int by length. When several keys
                    // match, the last one wins, and no match leaves dataValue null.
                    if (dataType2.enums != null) {
                        dataValue = null;
                        for (Enums enums : dataType2.enums) {
                            if (dataType2.dataLength.intValue() == 1 && enums.getKey().intValue() == ByteBuffer.wrap(fieldData).get()) {
                                dataValue = enums.getValue();
                            } else if (dataType2.dataLength.intValue() == 2 && enums.getKey().intValue() == ByteBuffer.wrap(fieldData).getShort()) {
                                dataValue = enums.getValue();
                            } else if (dataType2.dataLength.intValue() != 1 && enums.getKey().intValue() == ByteBuffer.wrap(fieldData).getInt()) {
                                dataValue = enums.getValue();
                            }
                        }
                    } else if ("Serial Number".equals(dataType2.name)) {
                        // The serial is a little-endian int padded to seven digits: bytes 39 30 00
                        // 00 give 0x3039 = 12345, printed as "0012345".
                        serialNumber = String.format("%07d", ByteBuffer.wrap(fieldData).order(ByteOrder.LITTLE_ENDIAN).getInt());
                        dataValue = serialNumber;
                    } else {
                        serialNumber = String.valueOf(fieldData);
                        dataValue = serialNumber;
                    }
                    // One unresolved value rejects the whole record, not just this field.
                    if (dataValue == null) {
                        return Collections.EMPTY_MAP;
                    }
                    hashMap.put(dataType2.name, dataValue);
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            logger.debug("[BLE] readManufacturerSpecificData parsed: " + ((String) entry.getKey()) + "->" + ((String) entry.getValue()));
        }
        return hashMap;
    }

    /**
     * Compares names only; a SecurityException counts as not found, so the caller stores the
     * device as new.
     */
    private boolean hasSameNameDevice(BluetoothDevice bluetoothDevice, Map map) {
        try {
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                if (bluetoothDevice.getName().equals(((BluetoothDevice) it.next()).getName())) {
                    return true;
                }
            }
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the parsed map of every stored device whose name equals the new device's name, so
     * the newest advertisement's fields win.
     */
    private void updateManufacturerData(BluetoothDevice bluetoothDevice, Map map, Map foundDevices) {
        try {
            logger.debug("[BLE] updateManufacturerSpecificData for " + bluetoothDevice.getName());
            for (Map.Entry entry : (Set<Map.Entry>) foundDevices.entrySet()) {
                BluetoothDevice device = (BluetoothDevice) entry.getKey();
                if (bluetoothDevice.getName().equals(device.getName())) {
                    if (foundDevices.get(device) == null) {
                        logger.debug("[BLE] update");
                        foundDevices.put(device, map);
                    } else {
                        logger.debug("[BLE] setValue");
                        entry.setValue(map);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
