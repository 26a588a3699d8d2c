/*
 * Drives one camera over Bluetooth LE and keeps the shared ImplCameraDevice (settings caches,
 * status, storages, power state) in step with it. connect(boolean) links the client, waits for its
 * command list, then setup() reads device info, battery, storage, capture status, power and
 * transfer-list state. After that, getters fill caller objects from the cached setting lists,
 * reading from the camera only on a cache miss. MyBLECallback keeps those caches and the volatile
 * flags current from notifications, and PowerOnWatcher reconnects after the camera was found or
 * switched off. Most public calls need isConnected and then isPower to be true, in that order, or
 * they return DEVICE_NOT_FOUND or FORBIDDEN.
 */
package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.BatteryUsed;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.Point;
import com.velralio.camera.sdk.wireless.api.SelfTimer;
import com.velralio.camera.sdk.wireless.api.SelfTimer.State;
import com.velralio.camera.sdk.wireless.api.StorageListImagesState;
import com.velralio.camera.sdk.wireless.api.StoragePermission;
import com.velralio.camera.sdk.wireless.api.StorageType;
import com.velralio.camera.sdk.wireless.api.response.Error;
import com.velralio.camera.sdk.wireless.api.response.ErrorCode;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.response.StartCaptureResponse;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraTime;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.GPSInformation;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.NumTotalShots;
import com.velralio.camera.sdk.wireless.api.setting.capture.RemoconEnable;
import com.velralio.camera.sdk.wireless.api.specification.BLESpecification;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.api.specification.WLANSpecification;
import com.velralio.camera.sdk.wireless.impl.ble.core.Characteristic;
import com.velralio.camera.sdk.wireless.impl.ble.core.BleConnection;
import com.velralio.camera.sdk.wireless.impl.ble.core.CharacteristicData;
import com.velralio.camera.sdk.wireless.impl.ble.core.CharacteristicHolder;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImplCameraDeviceBleAdapter implements CameraDeviceAdapter {
    /**
     * Model names are compared with equals against camera.getModel(), so only these exact strings
     * turn on the GR III / GR IIIx handling in setupStorage, getCameraSettings and
     * setCameraSettings.
     */
    static final String MODEL_GRIII = "RICOH GR III";
    static final String MODEL_GRIIIx = "RICOH GR IIIx";
    static final String MODEL_K3_MARK3 = "PENTAX K-3 Mark III";
    static final String MODEL_K3_MARK3_MC = "PENTAX K-3 Mark III Monochrome";

    private final static Logger LOG = LoggerFactory.getLogger(ImplCameraDeviceBleAdapter.class);
    private static final String TAG = ImplCameraDeviceBleAdapter.class.getSimpleName();

    /**
     * Package-visible list holding the four model names above, filled once by the static block
     * that follows.
     */
    static final List<String> SUPPORT_CAMERA = new ArrayList<String>();

    static {
        SUPPORT_CAMERA.add(MODEL_GRIII);
        SUPPORT_CAMERA.add(MODEL_GRIIIx);
        SUPPORT_CAMERA.add(MODEL_K3_MARK3);
        SUPPORT_CAMERA.add(MODEL_K3_MARK3_MC);
    }

    /**
     * In updateCurrentCaptureStatus, a capture with one of these methods counts as complete once
     * the camera is neither capturing nor counting down; other non-movie methods wait for still
     * processing to end instead.
     */
    private static final List<CaptureMethod> STILL_TYPE_CAPTURE_LIST = new ArrayList<CaptureMethod>();
    static {
        STILL_TYPE_CAPTURE_LIST.add(CaptureMethod.STILL_IMAGE);
        STILL_TYPE_CAPTURE_LIST.add(CaptureMethod.SELFTIMER_10S);
        STILL_TYPE_CAPTURE_LIST.add(CaptureMethod.SELFTIMER_2S);
    }
    
    /**
     * startCapture and stopCapture throw UnsupportedOperationException when the camera's current
     * CaptureMethod is in this list.
     */
    private static List<CaptureMethod> NOT_SUPPORT_CAPTURE_LIST = new ArrayList<CaptureMethod>();
    static {
        NOT_SUPPORT_CAPTURE_LIST.add(CaptureMethod.MULTI_EXPOSURE);
        NOT_SUPPORT_CAPTURE_LIST.add(CaptureMethod.MULTI_EXPOSURE_SELFTIMER_10S);
        NOT_SUPPORT_CAPTURE_LIST.add(CaptureMethod.MULTI_EXPOSURE_SELFTIMER_2S);
    }

    /**
     * Methods whose running capture stopCapture may end; with no capture in progress, stopCapture
     * returns OK for them without writing anything.
     */
    private static List<CaptureMethod> CAN_STOP_CAPTURE_LIST = new ArrayList<CaptureMethod>();
    static {
        CAN_STOP_CAPTURE_LIST.add(CaptureMethod.CONTINUOUS);
        CAN_STOP_CAPTURE_LIST.add(CaptureMethod.INTERVAL);
        CAN_STOP_CAPTURE_LIST.add(CaptureMethod.INTERVAL_SELFTIMER_10S);
        CAN_STOP_CAPTURE_LIST.add(CaptureMethod.INTERVAL_SELFTIMER_2S);
        CAN_STOP_CAPTURE_LIST.add(CaptureMethod.INTERVAL_COMP);
        CAN_STOP_CAPTURE_LIST.add(CaptureMethod.INTERVAL_COMP_SELFTIMER);
        CAN_STOP_CAPTURE_LIST.add(CaptureMethod.INTERVAL_COMP_SELFTIMER_10S);
        CAN_STOP_CAPTURE_LIST.add(CaptureMethod.INTERVAL_COMP_SELFTIMER_2S);
    }

    /**
     * The device whose settings caches, status and storages this adapter fills; it also supplies
     * event listeners and the WLAN adapter used by getImages.
     */
    private final ImplCameraDevice camera;
    private final Context context;
    /**
     * Volatile because setBleCameraClient may swap it while the callback and PowerOnWatcher
     * threads read it.
     */
    private volatile BleConnection client;
    
    /**
     * Replaced with a new thread each time the camera is found or switched off; disconnect
     * interrupts it, and setPowerOnWhenOff needs it non-null to check whether it is still alive.
     */
    private PowerOnWatcher powerOnWatcher;

    /**
     * True once connect succeeds, including the power-off path where no BLE link is made; cleared
     * only by a successful disconnect.
     */
    private volatile boolean isConnected = false;
    /**
     * Mirrors the camera power as read in setup or notified; setting getters and operations return
     * FORBIDDEN while it is false.
     */
    private volatile boolean isPower = true;
    /**
     * Starts true so a non-empty list found by setup or a notification counts as a change and
     * reaches the listeners.
     */
    private volatile boolean isEmptyTransferList = true;
    /**
     * While true, the next disconnected callback is swallowed and clears it, so a power change
     * does not look like a lost device; setPowerOnWhenOff also waits on that clearing.
     */
    private volatile boolean isWaitingPowerChanged = false;
    /**
     * Set only at the end of a full successful connect; setPowerOnWhenOff polls it to learn that
     * the watcher's reconnect has finished.
     */
    private volatile boolean isSetupForPowerOn = false;
    
    /**
     * These four flags are rewritten together by updateCaptureStatus from every Capture Status
     * read or notification.
     */
    private volatile boolean isCapturing = false;
    private volatile boolean isCountDowning = false;
    private volatile boolean isStillProcessing = false;
    private volatile boolean isMovieProcessing = false;
    /**
     * Reset by startCapture and set when a status update shows capturing, so a self-timer
     * countdown that ends with no shot can be told apart and marked CANCELLED.
     */
    private volatile boolean isCapturedAtLeastOne = false;

    /**
     * Keyed by the storage id from getStorageId ("in", "sd1", "sd2"); holds the raw field strings
     * from the last storage parse so a Capture Mode notification can restore them into the
     * storages.
     */
    private final Map<String, String> remainPictures = new HashMap<String, String>();

    private final Map<String, String> remainVideosSeconds = new HashMap<String, String>();

    /**
     * Both converters take the model at construction; setup() may fill in a missing model later
     * but does not rebuild them.
     */
    private BleCaptureSettingConverter captureSettingConverter;
    private BleCameraSettingConverter cameraSettingConverter;

    /**
     * Reuses an existing client and registers a callback only when the client's listener list is
     * empty, so a client handed on between adapters keeps the callback it already has.
     */
    ImplCameraDeviceBleAdapter(ImplCameraDevice camera, Context context, BleConnection client) {
        LOG.debug("[BLE(" + camera.getDeviceName() + "] generate");

        this.camera = camera;
        this.context = context;
        this.client = client;

        if (this.client.getListeners().isEmpty()) {
            this.client.getListeners().add(new MyBLECallback());
        }
        this.captureSettingConverter = new BleCaptureSettingConverter(context, camera.getModel());
        this.cameraSettingConverter = new BleCameraSettingConverter(context, camera.getModel());
    }

    /**
     * Builds a fresh client from the context and device name, so the callback is always added
     * here.
     */
    ImplCameraDeviceBleAdapter(ImplCameraDevice camera, Context context, String deviceName) {
        LOG.debug("[BLE(" + camera.getDeviceName() + "] generate " + deviceName);

        this.camera = camera;
        this.context = context;
        this.client = new BleConnection(this.context, deviceName);
        this.client.getListeners().add(new MyBLECallback());
        this.captureSettingConverter = new BleCaptureSettingConverter(context, camera.getModel());
        this.cameraSettingConverter = new BleCameraSettingConverter(context, camera.getModel());

    }

    // === private method ===

    private Response cancelCapture() {
        // Writes the Self Timer characteristic with the countdown-cancel and Remocon fields;
        // stopCapture uses it while a countdown is running. Returns ERROR when the characteristic
        // is not in the client's command list or the write call returns false.
        CharacteristicHolder command = CharacteristicHolder.findByName(this.client.getCommands(), "Self Timer");
        if (command == null) return new Response(Result.ERROR);

        CharacteristicData data = command.getValues();
        data.setValue("Countdown Cancel", "キャンセルする");
        data.setValue("Remocon", "オン");
        // data.encode() runs after the fields are set and before data.getData() is written, the same order
        // every write in this class follows.
        data.encode();
        if (!client.write(command, data.getData())) {
            return new Response(Result.ERROR);
        }
        return new Response(Result.OK);
    }

    /**
     * Shared by the public connect, which rescans first, and by PowerOnWatcher, which has already
     * seen the camera come on and passes false. Returns OK either with a full link and setup or,
     * when the client reports power OFF, with only a watcher started.
     */
    private Response connect(boolean doRescanIfNeeds) {
        // The client's x is filled from the camera's serial number only when it has none yet; an
        // existing value is kept.
        if (this.client.serialNumber == null) {
            LOG.debug("[BLE] update serial number to " + this.camera.getSerialNumber());
            this.client.serialNumber = this.camera.getSerialNumber();
        }

        LOG.info("[BLE(" + getDeviceName() + ")] when connect power state before scan: " + this.client.powerState);

        // The rescan result is only logged; it never decides the outcome, which depends on
        // client.powerState read below.
        if (doRescanIfNeeds) {
            boolean scanResult = !this.client.rescan();
            LOG.info("[BLE(" + getDeviceName() + "] connect rescan result " + scanResult);
        }

        LOG.info("[BLE(" + getDeviceName() + "] when connect power state after scan: " + this.client.powerState);

        // Power-off path: caches are cleared and the adapter counts as connected but unpowered, so
        // later calls get FORBIDDEN until PowerOnWatcher sees the camera turn on and reconnects.
        if ("OFF".equals(this.client.powerState)) {
            this.camera.getCameraSettings().clear();
            this.camera.getCaptureSettings().clear();
            this.camera.isPower = ImplCameraDevice.PowerState.OFF;

            this.isPower = false;
            this.isConnected = true;
            this.powerOnWatcher = new PowerOnWatcher();
            this.powerOnWatcher.start();
            LOG.info("[BLE(" + getDeviceName() + "] skip ble connect because of power:off");
            return new Response(Result.OK);
        }
        
        sleep(60);

        // Only a true result leads to pairing, command discovery and setup; false falls through to
        // a plain ERROR with no flag changed.
        boolean connectResult = this.client.connect();
        LOG.info("[BLE(" + getDeviceName() + "] connect result " + connectResult);
        if (connectResult) {
            // When g() returns false the client's b() is called before returning INVALID_SETTING,
            // so no half-made link is left behind.
            if(!this.client.pair()) {
                LOG.warn("[BLE(" + getDeviceName() + "] connect paring failure");
                this.client.disconnect2();
                return new Response(Result.ERROR, new Error(ErrorCode.INVALID_SETTING, "failure paring"));
            }
            
            sleep(500);
            
            long startedAt = System.currentTimeMillis();

            // Every lookup through CharacteristicHolder.findByName(client.getCommands(), name) needs this list, so setup cannot start
            // until it is filled; after 30 s this returns ERROR without calling client.disconnect2().
            while (this.client.getCommands().isEmpty()) {
                if ((System.currentTimeMillis() - startedAt) > 30000L) {
                    LOG.warn("[BLE(" + getDeviceName() + "] wait discover commands timeout");
                    return new Response(Result.ERROR);
                }
            }
            
            sleep(500);
            
            // A false from setup or any exception inside it, such as a NumberFormatException from
            // a non-numeric battery level, ends with client.disconnect2() and ERROR, leaving all flags as
            // they were.
            try {
                if (!setup()) {
                    LOG.warn("[BLE(" + getDeviceName() + "] failure setup");
                    this.client.disconnect2();
                    return new Response(Result.ERROR);
                }
                
            } catch (Exception e) {
                LOG.error("[BLE(" + getDeviceName() + "] failure setup", e);
                this.client.disconnect2();
                return new Response(Result.ERROR);
            }
            
            // The caches are cleared so every setting is read again lazily on the new link;
            // client.powerState becomes "ON" here, and isSetupForPowerOn tells a waiting setPowerOnWhenOff
            // that the reconnect is done.
            this.camera.getCameraSettings().clear();
            this.camera.getCaptureSettings().clear();
            this.client.powerState = "ON";
            this.camera.isPower = ImplCameraDevice.PowerState.ON;

            this.isPower = true;
            this.isConnected = true;
            this.isSetupForPowerOn = true;
            // Listeners hear about a non-empty transfer list found during setup on a separate
            // thread, so connect returns without waiting for them.
            notifyTransferImagesNotEmptied();
            
            LOG.info("[BLE(" + getDeviceName() + "] connect ok");
            return new Response(Result.OK);
        }
        
        return new Response(Result.ERROR);
    }

    private Response createDeviceNotFound() {
        // Logged and returned by most public methods while isConnected is false.
        Error error = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
        LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
        return new Response(Result.ERROR, error);
    }

    /**
     * Fills the caller's setting from the first cached entry of exactly the same class, copying
     * value and available list under a lock on the caller's list. On a miss it reads the setting
     * from the camera and caches it; if that read fails, the caller's object is left unchanged.
     * With two cached entries of one class, the later one wins.
     */
    private void getCaptureSettingWithoutConnectionCheck(CaptureSetting captureSetting) {
        boolean match = false;
        
        for (CaptureSetting item : this.camera.getCaptureSettings()) {
            if (item.getClass().equals(captureSetting.getClass())) {
                CaptureSettingAccessor.getDefault().setValue(captureSetting, item.getValue());
                synchronized (captureSetting.getAvailableSettings()) {
                    captureSetting.getAvailableSettings().clear();
                    captureSetting.getAvailableSettings().addAll(item.getAvailableSettings());
                }
                match = true;
            }
        }
        
        if (!match) {
            CaptureSetting currentSetting = setupCaptureSetting(captureSetting.getClass());
            if (currentSetting != null) {
                this.camera.getCaptureSettings().add(currentSetting);

                CaptureSettingAccessor.getDefault().setValue(captureSetting, currentSetting.getValue());
                synchronized (captureSetting.getAvailableSettings()) {
                    captureSetting.getAvailableSettings().clear();
                    captureSetting.getAvailableSettings().addAll(currentSetting.getAvailableSettings());
                }
            }
        }
    }

    /**
     * Needs power but not a connection, so callers inside this class can use it once isConnected
     * is already checked. The whole loop holds the capture-settings cache lock so the cache cannot
     * change between lookup and copy.
     */
    private Response getCaptureSettingsWithoutConnectionCheck(List<CaptureSetting> captureSettings) {
        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        synchronized (this.camera.getCaptureSettings()) {

            for (CaptureSetting captureSetting : captureSettings) {
            
                // MovieCaptureFormat and RemoconEnable are filled only while the current method is
                // MOVIE; otherwise the caller's objects keep their values. The CaptureMethod read
                // here also fills the cache for later calls.
                if (MovieCaptureFormat.class.equals(captureSetting.getClass()) || RemoconEnable.class.equals(captureSetting.getClass())) {
                    CaptureMethod captureMethod_ = new CaptureMethod();
                    getCaptureSettingWithoutConnectionCheck(captureMethod_);
                    if (!captureMethod_.equals(CaptureMethod.MOVIE))
                        continue;
                }

                getCaptureSettingWithoutConnectionCheck(captureSetting);
            }
        }
        return new Response(Result.OK);
    }

    /**
     * Maps each self-timer method to its countdown state and anything else to IDLE; for example
     * INTERVAL_SELFTIMER_2S gives BUSY2S, SELFTIMER_12S gives BUSY12S and CONTINUOUS gives IDLE.
     */
    private State getSelfTimerState(CaptureMethod method) {
        if (CaptureMethod.SELFTIMER_10S.equals(method) || CaptureMethod.BRACKET_SELFTIMER_10S.equals(method) || CaptureMethod.MULTI_EXPOSURE_SELFTIMER_10S.equals(method) || CaptureMethod.INTERVAL_SELFTIMER_10S.equals(method) || CaptureMethod.INTERVAL_COMP_SELFTIMER_10S.equals(method)) {
            return State.BUSY10S;
        } else if (CaptureMethod.SELFTIMER_2S.equals(method) || CaptureMethod.BRACKET_SELFTIMER_2S.equals(method) || CaptureMethod.MULTI_EXPOSURE_SELFTIMER_2S.equals(method) || CaptureMethod.INTERVAL_SELFTIMER_2S.equals(method) || CaptureMethod.INTERVAL_COMP_SELFTIMER_2S.equals(method)) {
            return State.BUSY2S;
        } else if (CaptureMethod.SELFTIMER_12S.equals(method)) {
            return State.BUSY12S;
        }
        return State.IDLE;
    }

    /**
     * An unknown location gives "", so such storages all share the id "" in the storage list and
     * in the remaining-count maps.
     */
    private String getStorageId(String location) {
        String storageId = "";
        if ("Internal Memory".equals(location)) {
            storageId = "in";
        } else if ("SD Slot1".equals(location)) {
            storageId = "sd1";
        } else if ("SD Slot2".equals(location)) {
            storageId = "sd2";
        }
        return storageId;
    }

    /**
     * Settings listed here are never refreshed by notifications, so getCameraSettings reads them
     * from the camera on every call instead of trusting the cache.
     */
    private boolean isNotSupportedNotify(CameraDeviceSetting setting) {
        if (setting instanceof CameraTime) {
            return true;
        }

        if (setting instanceof GPSInformation) {
            return true;
        }

        if (setting instanceof SSID) {
            return true;
        }

        if (setting instanceof Key) {
            return true;
        }

        if (setting instanceof Channel) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the list is empty; otherwise each listener's transferImagesNotEmptied runs
     * on a new thread.
     */
    private void notifyTransferImagesNotEmptied() {
        if (!isEmptyTransferList) {
            new Thread() {
                public void run() {
                    final ImplCameraDevice cameraFinal = camera;

                    for (CameraEventListener listener : cameraFinal.getEventListenersAsList()) {
                        listener.transferImagesNotEmptied(cameraFinal);
                    }
                };
            }.start();
        }
    }

    /**
     * Returns null when the characteristic is not in the command list or its read returns null;
     * otherwise decode() is called on the characteristic data before the named field is read from it.
     */
    private String readData(String characteristicName, String fieldName) {
        CharacteristicHolder command = CharacteristicHolder.findByName(this.client.getCommands(), characteristicName);
        if (command == null) {
            return null;
        }
        byte[] bytes = this.client.read(command);
        if (bytes == null) {
            return null;
        }
        command.getValues().decode();
        return command.getValues().getValueByName(fieldName);
    }

    /**
     * The write is followed by isWaitingPowerChanged so the disconnect that follows is swallowed,
     * and isConnected stays true while the watcher waits for the camera to come back. A failed
     * write changes no state.
     */
    private Response setPowerOffWhenOn() {
        CharacteristicHolder powerCommand = CharacteristicHolder.findByName(this.client.getCommands(), "Camera Power");
        if (powerCommand == null) {
            return new Response(Result.ERROR);
        }

        CharacteristicData powerData = powerCommand.getValues();
        powerData.setValue("Camera Power", "off");
        powerData.encode();
        if (!client.write(powerCommand, powerData.getData())) {
            return new Response(Result.ERROR);
        }
        this.isWaitingPowerChanged = true;
        this.client.powerState = "OFF";
        this.isPower = false;
        this.powerOnWatcher = new PowerOnWatcher();
        this.powerOnWatcher.start();
        
        return new Response(Result.OK);
    }

    /**
     * Three waits share one 30 s deadline counted from startedAt: first for the disconnected
     * callback to clear isWaitingPowerChanged, then for connect to set isSetupForPowerOn, then for
     * isPower. A first wait that runs the full 30 s leaves the second one to fail on its first
     * timeout check unless setup has already finished.
     */
    private Response setPowerOnWhenOff() {
        LOG.debug("[BLE(" + getDeviceName() + ")] call setPowerOnWhenOff");

        this.isSetupForPowerOn = false;
        this.isWaitingPowerChanged = true;
        boolean connectResult = this.client.connect();
        LOG.debug("[BLE] setPowerOnWhenOff: connect result: " + connectResult);
        // When client.connect() returns false the flag is cleared at once, so a later disconnect is
        // reported to listeners again.
        if (!connectResult) {
            this.isWaitingPowerChanged = false;
            return new Response(Result.ERROR);
        }

        long startedAt = System.currentTimeMillis();

        // wait for disconnect other
        while (this.isWaitingPowerChanged) {
            sleep(100);
            if ((System.currentTimeMillis() - startedAt) > 30000L) {
                LOG.debug("[BLE] isWaitingPowerChanged timeout " + 30000L);
                break;
            }
        }
        
        // Raised again so a disconnect during the watcher's reconnect is also swallowed instead of
        // being reported as a lost device.
        this.isWaitingPowerChanged = true;

        while (!this.isSetupForPowerOn) {
            LOG.debug("[BLE] setPowerOnWhenOff: wait for changing power-on and connected");

            sleep(100);
            if ((System.currentTimeMillis() - startedAt) > 30000L) {
                LOG.debug("[BLE] setPowerOnWhenOff: wait timeout");
                this.isWaitingPowerChanged = false;
                return new Response(Result.ERROR);
            }
            
            // Fails early once the watcher thread has ended without completing setup, rather than
            // waiting out the deadline.
            if(!this.powerOnWatcher.isAlive() && !this.isSetupForPowerOn) {
                LOG.info("[BLE] setPowerOnWhenOff: thread dead");
                this.isWaitingPowerChanged = false;
                return new Response(Result.ERROR);
            }
        }
        
        while (!this.isPower) {
            LOG.debug("[BLE] setPowerOnWhenOff: wait for changing isPower:true");

            sleep(100);
            if ((System.currentTimeMillis() - startedAt) > 30000L) {
                LOG.debug("[BLE] setPowerOnWhenOff: wait timeout");
                this.isWaitingPowerChanged = false;
                return new Response(Result.ERROR);
            }
        }

        // Every exit clears the flag, so later disconnects are reported normally.
        this.isWaitingPowerChanged = false;
        LOG.debug("[BLE] setPowerOnWhenOff: finish(ok)");
        return new Response(Result.OK);
    }

    /**
     * Runs only inside connect, after the command list is filled. Manufacturer, model and serial
     * are read only when the device has none; firmware, battery level and storage must read or
     * setup fails. Battery-used and capture status may be missing, and power and transfer-list
     * state fall back to off and non-empty when unread.
     */
    private boolean setup() {
        if (this.camera.getManufacturer() == null || this.camera.getManufacturer().isEmpty()) {
            String manufacturerName = readData("Manufacturer Name String", "Manufacturer Name");
            if (manufacturerName == null) {
                return false;
            }
            this.camera.setManufacturer(manufacturerName);
        }

        if (this.camera.getModel() == null || this.camera.getModel().isEmpty()) {
            // Field names are matched as exact strings, spacing included.
            String modelNumber = readData("Model Number String", "Model  Number");
            if (modelNumber == null) {
                return false;
            }
            this.camera.setModel(modelNumber);
        }

        if (this.camera.getSerialNumber() == null || this.camera.getSerialNumber().isEmpty()) {
            String serialNumber = readData("Serial Number String", "Serial Number");
            if (serialNumber == null) {
                return false;
            }
            this.camera.setSerialNumber(serialNumber);
        }

        String firmwareRevision = readData("Firmware Revision String", "Firmware Revision");
        if (firmwareRevision == null) {
            return false;
        }
        this.camera.setFirmwareVersion(firmwareRevision);

        ImplCameraStatus status = this.camera.getStatus();
        String batteryLevel = readData("Battery Level", "Level");
        if (batteryLevel == null) {
            return false;
        }
        // Integer.valueOf throws on a non-numeric level, and connect catches that as a setup
        // failure.
        status.setBatteryLevel(Integer.valueOf(batteryLevel));

        String batteryUsed = readData("Battery Level", "Used");
        if (batteryUsed != null) {
            BatteryUsed state = BatteryUsed.getTypeByValue(batteryUsed);
            if (state != null) {
                status.setBatteryUsed(state);
            }
        }

        final ImplCapture currentCapture = status.getCurrentCapture();
        // Notifications may have been missed while the link was down, so an unfinished capture is
        // marked UNKNOWN instead of staying EXECUTING.
        if (currentCapture != null && currentCapture.getState() != CaptureState.COMPLETE) {
            status.getCurrentCapture().setState(CaptureState.UNKNOWN);
        }

        if (!setupStorage(null)) {
            return false;
        }

        setupCaptureStatus();

        // camera power
        String cameraPower = readData("Camera Power", "Camera Power");
        // Anything other than "on", including a failed read, counts as power off.
        if ("on".equals(cameraPower)) {
            this.isPower = true;
        } else {
            this.isPower = false;
        }

        // transfer list
        String transferList = readData("File Transfer List", "Not empty");
        // Only the one exact string compared here means empty; null or any other value marks the
        // list non-empty.
        if ("転送するファイルがない".equals(transferList)) {
            this.isEmptyTransferList = true;
        } else {
            this.isEmptyTransferList = false;
        }

        return true;
    }

    /**
     * Reads the value characteristic, then the available-values one, and hands both to the
     * converter. A failed value read returns null so nothing is cached; a failed available read is
     * only logged and the converter still gets that command. Without a value command, only the
     * available command is passed on.
     */
    private CameraDeviceSetting setupCameraSetting(Class type) {
        BleCameraSettingConverter converter = this.cameraSettingConverter;
        List<CharacteristicHolder> commandsToRead = new ArrayList<CharacteristicHolder>();
        List<CharacteristicHolder> allCommands = client.getCommands();

        CharacteristicHolder valueCommand = converter.getSupportSettingValueCommand(type, allCommands);
        if (valueCommand != null) {
            byte[] valueData = client.read(valueCommand);
            if (valueData == null) {
                LOG.info("[BLE] Failed to read " + type.getName() + " " + valueCommand.getCharacteristic().getName());
                return null;
            }
        }

        if (valueCommand != null)
            commandsToRead.add(valueCommand);

        CharacteristicHolder availableValueCommand = converter.getSupportSettingAvailableCommand(type, allCommands);
        if (availableValueCommand != null) {
            byte[] availableValueData = client.read(availableValueCommand);
            if (availableValueData == null) {
                LOG.info("[BLE] Failed to read " + type.getName() + " " + availableValueCommand.getCharacteristic().getName());
            }
        }

        if (availableValueCommand != null)
            commandsToRead.add(availableValueCommand);

        CameraDeviceSetting result = converter.genTargetSetting(type, commandsToRead);
        List<CameraDeviceSetting> subResult = converter.genAvailableSettings(type, commandsToRead);

        // Null from either converter call leaves the result without an available list, or returns
        // null outright when the setting itself could not be built.
        if (result != null && subResult != null)
            result.getAvailableSettings().addAll(subResult);

        return result;
    }

    /**
     * A setting may span several value characteristics; a failed read of any one returns null.
     * When the converter finds no available values in what was read, its fixed list for that type
     * is used instead.
     */
    private CaptureSetting setupCaptureSetting(Class type) {
        BleCaptureSettingConverter converter = this.captureSettingConverter;
        List<CharacteristicHolder> commandsToRead = new ArrayList<CharacteristicHolder>();
        List<CharacteristicHolder> allCommands = client.getCommands();

        List<CharacteristicHolder> valueCommands = converter.getSupportSettingValueCommand(type, allCommands);
        for (CharacteristicHolder cmd : valueCommands) {
            byte[] valueData = client.read(cmd);
            if (valueData == null) {
                LOG.info("[BLE] Failed to read " + type.getName() + " " + cmd.getCharacteristic().getName());
                return null;
            }

            commandsToRead.add(cmd);
        }

        CharacteristicHolder availableValueCommand = converter.getSupportSettingAvailableCommand(type, allCommands);
        if (availableValueCommand != null) {
            byte[] availableValueData = client.read(availableValueCommand);
            if (availableValueData == null) {
                LOG.info("[BLE] Failed to read " + type.getName() + " " + availableValueCommand.getCharacteristic().getName());
            }
        }

        if (availableValueCommand != null)
            commandsToRead.add(availableValueCommand);

        CaptureSetting result = converter.genTargetSetting(type, commandsToRead);
        List<CaptureSetting> subResult = converter.genAvailableSettings(type, commandsToRead);
        if (subResult == null) {
            subResult = converter.genFixedAvailableSettings(type);
        }

        if (result != null && subResult != null)
            result.getAvailableSettings().addAll(subResult);

        return result;
    }

    /**
     * Best effort: a missing characteristic or a failed read returns without touching the capture
     * flags, and setup continues.
     */
    private void setupCaptureStatus() {
        CharacteristicHolder operationCharacteristic = CharacteristicHolder.findByName(this.client.getCommands(), "Capture Status");
        if (operationCharacteristic == null) {
            return;
        }
        byte[] bytes = this.client.read(operationCharacteristic);
        if (bytes == null) {
            return;
        }
        operationCharacteristic.getValues().decode();
        updateCaptureStatus(operationCharacteristic.getValues());
    }

    /**
     * Reads every characteristic each converter supports, then replaces both setting caches
     * wholesale with the converters' lists. Camera characteristics are read under a lock on the
     * command object, the same lock setCameraSettings holds while writing one.
     */
    private void setupSetting() {
        List<CharacteristicHolder> allCommands = this.client.getCommands();

        // Capture Setting
        BleCaptureSettingConverter captureSettingConverter = this.captureSettingConverter;

        List<CharacteristicHolder> captureCommands = captureSettingConverter.getSupportSettingCommands(allCommands);
        for (CharacteristicHolder captureSettingCommand : captureCommands) {
            this.client.read(captureSettingCommand);
        }
        this.camera.getCaptureSettings().clear();
        List<CaptureSetting> captureSettings = captureSettingConverter.toCaptureSettingList(allCommands);
        for (CaptureSetting setting : captureSettings) {
            this.camera.getCaptureSettings().add(setting);
        }

        // Camera Device Setting
        BleCameraSettingConverter cameraSettingConverter = this.cameraSettingConverter;
        List<CharacteristicHolder> cameraCommands = cameraSettingConverter.getSupportSettingCommands(allCommands);
        for (CharacteristicHolder cameraSettingCommand : cameraCommands) {
            synchronized (cameraSettingCommand) {
                this.client.read(cameraSettingCommand);
            }
        }
        this.camera.getCameraSettings().clear();
        List<CameraDeviceSetting> cameraSettings = cameraSettingConverter.toCameraDeviceSettingList(allCommands);
        for (CameraDeviceSetting setting : cameraSettings) {
            this.camera.getCameraSettings().add(setting);
        }
    }

    /**
     * Parses storage info either by reading the characteristic itself (operationData null, used by
     * setup) or from data a notification has already stored. Each storage in the count is matched
     * by id to an existing CameraStorage and updated, or added. Returns false only when the
     * characteristic, the read or the count is missing.
     */
    private boolean setupStorage(CharacteristicData operationData) {
        if (operationData == null) {
            CharacteristicHolder operationCharacteristic = CharacteristicHolder.findByName(this.client.getCommands(), "Storage Information");
            if (operationCharacteristic == null) {
                return false;
            }
            byte[] bytes = this.client.readOnly(operationCharacteristic);
            if (bytes == null) {
                return false;
            }

            // GR III / GR IIIx: a 29-byte payload is widened to 31 bytes by inserting a zero byte at offset 15
            if ((MODEL_GRIII.equals(this.camera.getModel()) || MODEL_GRIIIx.equals(this.camera.getModel())) && bytes.length == 29) {
                // Example: for 29 bytes, source bytes 0 to 14 stay at 0 to 14 and bytes 15 to 28
                // move to 16 to 29, leaving indexes 15 and 30 zero.
                byte[] newBytes = new byte[31];
                System.arraycopy(bytes, 0, newBytes, 0, 15);
                System.arraycopy(bytes, 15, newBytes, 16, 14);
                operationCharacteristic.getValues().setData(newBytes);
            } else {
                operationCharacteristic.getValues().setData(bytes);
            }
            operationData = operationCharacteristic.getValues();
        }
        operationData.decode();

        // The first field holds the storage count as text; Integer.valueOf parses it again on each
        // loop test, so "2" runs the loop for suffixes ".0" and ".1".
        String num = operationData.getValueAt(0);
        if (num == null) {
            return false;
        }

        for (int i = 0; i < Integer.valueOf(num); i++) {
            String location = operationData.getValueByName("Type." + i);
            String type = operationData.getValueByName("Existence." + i);
            String lock = operationData.getValueByName("Locked." + i);
            String writable = operationData.getValueByName("Available." + i);
            String formatted = operationData.getValueByName("Formatted." + i);
            // Unlike the video seconds below, a missing picture count gets no default, and
            // Integer.valueOf on it further down would throw.
            String remainPictures = operationData.getValueByName("Remaining Pictures." + i);

            String remainVideosSeconds = operationData.getValueByName("Remaining Videos Seconds." + i);
            if (remainVideosSeconds == null) {
                remainVideosSeconds = "0";
            }

            // The File Type field is read and its value not used.
            operationData.getValueByName("File Type." + i);
            String writingTarget = operationData.getValueByName("Active." + i);

            // GR III / GR IIIx: an unavailable internal memory is treated as not present
            if ((MODEL_GRIII.equals(this.camera.getModel()) || MODEL_GRIIIx.equals(this.camera.getModel())) && "Internal Memory".equals(location) && !"使用可能".equals(writable)) {
                type = "ストレージ(カード)なし";
            }

            boolean available = false;
            if ("使用可能".equals(writable)) {
                available = true;
            }

            boolean isFormatted = false;
            if ("フォーマット済み".equals(formatted)) {
                isFormatted = true;
            }

            // READ_WRITE needs the storage present and unlocked, READ needs it present and locked;
            // any other pair, including missing fields, gives UNKNOWN.
            StoragePermission permission = StoragePermission.UNKNOWN;
            if ("ストレージ(カード)あり".equals(type) && "アンロック".equals(lock)) {
                permission = StoragePermission.READ_WRITE;
            } else if ("ストレージ(カード)あり".equals(type) && "ロック".equals(lock)) {
                permission = StoragePermission.READ;
            }

            // Only the internal memory is FIXED_RAM; every other location, unknown ones too, is
            // REMOVABLE_RAM.
            StorageType storageType = StorageType.REMOVABLE_RAM;
            if ("Internal Memory".equals(location)) {
                storageType = StorageType.FIXED_RAM;
            }

            boolean isWritingTarget = false;
            if ("書き込み対象".equals(writingTarget)) {
                isWritingTarget = true;
            }

            List<CameraStorage> imageStorages = camera.getStorages();
            CameraStorage imageStorage = ImplCameraStorage.getCameraStorage(imageStorages, getStorageId(location));
            if (imageStorage != null) {
                ImplCameraStorage imageStorageImpl =(ImplCameraStorage) imageStorage;
                // A storage that was listed before is marked INTERRUPTED, since its contents may
                // have changed while the info was updated.
                if( imageStorageImpl.getListImagesState() != StorageListImagesState.NOT_LISTED){
                    imageStorageImpl.setListImagesState(StorageListImagesState.INTERRUPTED);
                }
                imageStorageImpl.setAvailable(available);
                imageStorageImpl.setRemainingPictures(Integer.valueOf(remainPictures));
                imageStorageImpl.setRecordableTime(Integer.valueOf(remainVideosSeconds));
                imageStorageImpl.setPermission(permission);
                imageStorageImpl.setType(storageType);
                imageStorageImpl.setFormatted(isFormatted);
                imageStorageImpl.setWritingTarget(isWritingTarget);
            } else {
                imageStorages.add(new ImplCameraStorage(getStorageId(location), available,
                        Integer.valueOf(remainPictures), Integer.valueOf(remainVideosSeconds), permission, storageType, isFormatted, isWritingTarget));
            }

            // The raw strings are kept, not the defaulted numbers, for the Capture Mode restore in
            // notify.
            this.remainPictures.put(getStorageId(location), operationData.getValueByName("Remaining Pictures." + i));
            this.remainVideosSeconds.put(getStorageId(location), operationData.getValueByName("Remaining Videos Seconds." + i));
        }

        return true;
    }

    /**
     * An interrupt only ends the pause early; the exception is dropped and the caller continues.
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    private Response stopCaptureImpl() {
        // stopCapture calls this only after seeing a capture in progress; it writes the same
        // OperationCode that startCapture sends, with the parameter startCapture uses when isAF is
        // false.
        CharacteristicHolder operationCharacteristic = CharacteristicHolder.findByName(this.client.getCommands(), "Operation Request");
        if (operationCharacteristic == null) {
            return new Response(Result.ERROR);
        }

        CharacteristicData operationData = operationCharacteristic.getValues();
        operationData.setValue("OperationCode", "撮影・録画開始");
        operationData.setValue("Parameter", "AF実施しない");
        operationData.encode();
        if (!client.write(operationCharacteristic, operationData.getData())) {
            return new Response(Result.ERROR);
        }
        return new Response(Result.OK);
    }

    /**
     * Only the exact Capturing string sets isCapturing; the other three flags are true unless
     * their field equals the string compared. A missing field therefore leaves isCapturing false
     * and sets the countdown, still and movie flags true.
     */
    private void updateCaptureStatus(CharacteristicData operationData) {
        String capturing = operationData.getValueByName("Capturing");
        if ("撮影処理中である".equals(capturing)) {
            this.isCapturing = true;
        } else {
            this.isCapturing = false;
        }

        String countdown = operationData.getValueByName("Countdown");
        if ("カウントダウン中でない".equals(countdown)) {
            this.isCountDowning = false;
        } else {
            this.isCountDowning = true;
        }

        String still = operationData.getValueByName("Still");
        if ("その他".equals(still)) {
            this.isStillProcessing = false;
        } else {
            this.isStillProcessing = true;
        }

        String movie = operationData.getValueByName("Movie");
        if ("その他".equals(movie)) {
            this.isMovieProcessing = false;
        } else {
            this.isMovieProcessing = true;
        }

        LOG.debug("updateCaptureStatus: " + capturing + " " + countdown + " " + still);
    }

    /**
     * Acts only while the current capture is EXECUTING. Completion depends on the method: MOVIE
     * waits for movie processing to end, still-type methods for capturing and countdown, and other
     * methods for still processing and countdown. Listeners get captureComplete only when the
     * final state is COMPLETE.
     */
    private void updateCurrentCaptureStatus(CharacteristicData operationData) {
        updateCaptureStatus(operationData);

        final CameraDevice cameraFinal = this.camera;
        final ImplCapture currentCapture = this.camera.getStatus().getCurrentCapture();
        if (currentCapture != null && currentCapture.getState() == CaptureState.EXECUTING) {
            CaptureMethod method = new CaptureMethod();
            // This public getter checks isConnected, so a disconnected adapter leaves method at
            // the default a new CaptureMethod holds.
            getCaptureSettings(Collections.singletonList((CaptureSetting) method));

            boolean captureComplete;
            if (CaptureMethod.MOVIE.equals(method)) {
                captureComplete = !this.isMovieProcessing;
            } else if (STILL_TYPE_CAPTURE_LIST.contains(method)) {
                captureComplete = !this.isCapturing && !this.isCountDowning;
            } else {
                captureComplete = !this.isStillProcessing && !this.isCountDowning;
            }

            currentCapture.setState(captureComplete ? CaptureState.COMPLETE : CaptureState.EXECUTING);
            if (this.isCapturing) {
                this.isCapturedAtLeastOne = true;
            }

            SelfTimer selfTimer = currentCapture.getSelfTimer();
            String isCountDownHappened = operationData.getValueByName("Countdown");
            // When the Countdown field equals the wait string compared here, the self-timer is set
            // to TIME so the cancel check below applies to it.
            if (currentCapture.getState() == CaptureState.EXECUTING && "指定した時刻待ち中である(時刻指定)".equals(isCountDownHappened)) {
                ((ImplSelfTimer) selfTimer).setCountDownState(State.TIME);
            }
            // Example: SELFTIMER_2S gives BUSY2S; a notification with the countdown over and no
            // capture ever seen (isCapturedAtLeastOne false) turns IDLE and CANCELLED. If an
            // earlier notification showed capturing, the state stays COMPLETE or EXECUTING as
            // computed above.
            if ((getSelfTimerState(method) != State.IDLE || selfTimer.getCountDownState() == State.TIME) && !this.isCountDowning) {
                ((ImplSelfTimer) selfTimer).setCountDownState(State.IDLE);
                if (!this.isCapturedAtLeastOne) {
                    currentCapture.setState(CaptureState.CANCELLED);
                }
            }

            if (currentCapture.getState() == CaptureState.COMPLETE) {
                for (CameraEventListener listener : cameraFinal.getEventListeners()) {
                    listener.captureComplete(cameraFinal, currentCapture);
                }
            }
        }
    }

    // === CameraDeviceAdapter method ===
    @Override
    public Response applyGreenButton() {

        // Sends a NOP Operation Request with the green-button parameter after the usual connection
        // and power checks.
        if (!isConnected) {
            return createDeviceNotFound();
        }

        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());

            return new Response(Result.ERROR, error);
        }

        // Refreshes the cached NumTotalShots before the write; the value read is not used here.
        getCaptureSettings(Collections.singletonList((CaptureSetting) new NumTotalShots()));
        CharacteristicHolder command = CharacteristicHolder.findByName(this.client.getCommands(), "Operation Request");
        if (command == null) {
            return new Response(Result.ERROR);
        }

        CharacteristicData data = command.getValues();
        data.setValue("OperationCode", "NOP");
        data.setValue("Parameter", "グリーンボタン機能");
        data.encode();
        if (!client.write(command, data.getData())) {
            return new Response(Result.ERROR);
        }
        return new Response(Result.OK);
    }

    /**
     * A second call while connected returns OK without touching the client; otherwise it runs the
     * full connect with a rescan.
     */
    @Override
    public Response connect() {
        LOG.debug("[BLE(" + getDeviceName() + "] call connect");

        if (this.isConnected) {
            LOG.debug("connected");
            return new Response(Result.OK);
        }

        return connect(true);
    }

    /**
     * The timeout argument is ignored and the plain connect runs.
     */
    @Override
    public Response connect(String timeoutMillis) {
        return connect();
    }

    /**
     * Flags change only when the client's disconnect2() returns true; on false, isConnected stays true and
     * ERROR is returned. isPower and the caches are left as they are, and connect clears the
     * caches again on the next link.
     */
    @Override
    public Response disconnect() {
        LOG.debug("[BLE(" + getDeviceName() + "] call disconnect");

        if (!this.isConnected) {
            LOG.debug("[BLE] The camera has been already disconnected by this adapter.");
            return new Response(Result.OK);
        }

        boolean result = this.client.disconnect2();

        LOG.debug("[BLE(" + getDeviceName() + "] disconnect result " + result);
        if (result) {
            // Interrupting the watcher makes it stop at its next interrupt check, and clearing
            // isConnected stops it at the check after that.
            if(this.powerOnWatcher != null)
                this.powerOnWatcher.interrupt();
            this.isConnected = false;
            this.isSetupForPowerOn = false;
            return new Response(Result.OK);
        }
        return new Response(Result.ERROR);
    }

    /**
     * Writes a NOP Operation Request with the AF parameter, the same one startCapture sends when
     * isAF is true.
     */
    @Override
    public Response focus() {
        if (!isConnected) {
            return createDeviceNotFound();
        }

        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        CharacteristicHolder command = CharacteristicHolder.findByName(this.client.getCommands(), "Operation Request");
        if (command == null) {
            return new Response(Result.ERROR);
        }

        CharacteristicData data = command.getValues();
        data.setValue("OperationCode", "NOP");
        data.setValue("Parameter", "AF実施する");
        data.encode();
        if (!client.write(command, data.getData())) {
            return new Response(Result.ERROR);
        }
        return new Response(Result.OK);
    }

    @Override
    public Response focus(Point point) {
        throw new UnsupportedOperationException();
    }

    /**
     * Exposes the client so it can be handed to another adapter through setBleCameraClient.
     */
    public BleConnection getBleCameraClient() {
        return this.client;
    }

    /**
     * Reads the current CaptureMethod first, since on GR III / GR IIIx the available WLANEnable
     * values depend on it. Each requested setting is copied from the cache, or read and cached on
     * a miss, with value and available list under a lock on the caller's list.
     */
    @Override
    public Response getCameraSettings(List<CameraDeviceSetting> cameraSettings) {
        if (!isConnected) {
            return createDeviceNotFound();
        }

        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        CaptureMethod captureMethod = new CaptureMethod();
        getCaptureSettingsWithoutConnectionCheck(Collections.singletonList((CaptureSetting) captureMethod));

        synchronized (this.camera.getCameraSettings()) {
            for (CameraDeviceSetting cameraSetting : cameraSettings) {
                boolean match = false;
                
                for (CameraDeviceSetting item : this.camera.getCameraSettings()) {
                    if (item.getClass().equals(cameraSetting.getClass())) {
                        
                        // The cached item itself is changed: WLANEnable.TRUE is taken out of its
                        // available list while in movie mode and put back otherwise, so the cache
                        // follows the current mode.
                        if (item instanceof WLANEnable && 
                                (MODEL_GRIII.equals(this.camera.getModel()) || MODEL_GRIIIx.equals(this.camera.getModel()))) {
                            if (CaptureMethod.MOVIE.equals(captureMethod)) {
                                item.getAvailableSettings().remove(WLANEnable.TRUE);
                            } else if (!item.getAvailableSettings().contains(WLANEnable.TRUE)) {
                                item.getAvailableSettings().add(WLANEnable.TRUE);
                            }
                        }
                        
                        CameraSettingAccessor.getDefault().setValue(cameraSetting, item.getValue());
                        synchronized (cameraSetting.getAvailableSettings()) {
                            cameraSetting.getAvailableSettings().clear();
                            cameraSetting.getAvailableSettings().addAll(item.getAvailableSettings());
                        }
                        match = true;
                    }
                }

                // settings that are not updated by notifications are always read again
                if (isNotSupportedNotify(cameraSetting)) {
                    match = false;
                }

                if (!match) {
                    // If the read fails, the caller's setting keeps its old value and available
                    // list, and the method still returns OK.
                    CameraDeviceSetting currentSetting = setupCameraSetting(cameraSetting.getClass());
                    if (currentSetting != null) {
                        this.camera.getCameraSettings().add(currentSetting);
                        
                        if (currentSetting instanceof WLANEnable && 
                                (MODEL_GRIII.equals(this.camera.getModel()) || MODEL_GRIIIx.equals(this.camera.getModel()))) {
                            if (CaptureMethod.MOVIE.equals(captureMethod)) {
                                currentSetting.getAvailableSettings().remove(WLANEnable.TRUE);
                            } else if (!currentSetting.getAvailableSettings().contains(WLANEnable.TRUE)) {
                                currentSetting.getAvailableSettings().add(WLANEnable.TRUE);
                            }
                        }

                        CameraSettingAccessor.getDefault().setValue(cameraSetting, currentSetting.getValue());
                        synchronized (cameraSetting.getAvailableSettings()) {
                            cameraSetting.getAvailableSettings().clear();
                            cameraSetting.getAvailableSettings().addAll(currentSetting.getAvailableSettings());
                        }
                    }
                }

            }
        }
        return new Response(Result.OK);
    }

    /**
     * Adds only the connection check on top of getCaptureSettingsWithoutConnectionCheck, which
     * adds the power check.
     */
    @Override
    public Response getCaptureSettings(List<CaptureSetting> captureSettings) {
        if (!isConnected) {
            return createDeviceNotFound();
        }

        return getCaptureSettingsWithoutConnectionCheck(captureSettings);
    }

    /**
     * WLAN specifications are skipped; the first BLESpecification gets the device name and ends
     * the loop with OK, so later entries are untouched. ERROR comes back when there is no BLE
     * entry or the client's getDeviceId() is null.
     */
    @Override
    public Response getDeviceInterfaceSpecifications(List<DeviceInterfaceSpecification> specifications) {
        if (!isConnected) {
            return createDeviceNotFound();
        }

        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        final DeviceInterfaceSpecificationAccessor accessor = DeviceInterfaceSpecificationAccessor.getDefault();
        for (final DeviceInterfaceSpecification specification : specifications) {
            if (specification instanceof WLANSpecification) {
                continue;
            }
            if (specification instanceof BLESpecification) {
                if (client.getDeviceId() != null) {
                    accessor.setValue(specification, accessor.createBLESpecificationValue(this.client.getDeviceId()));
                    return new Response(Result.OK);
                }
            }
        }
        return new Response(Result.ERROR);
    }

    /**
     * Taken from client.getDeviceId(), which also backs the BLE specification value.
     */
    @Override
    public String getDeviceName() {
        return this.client.getDeviceId();
    }

    @Override
    public Response getImage(CameraImage image, OutputStream os) {
        throw new UnsupportedOperationException();
    }

    /**
     * Images are only listed over WLAN; without a WLAN adapter on the device the list is empty.
     */
    @Override
    public List<CameraImage> getImages() {
        CameraDeviceAdapter wlanAdapter = this.camera.adapter(DeviceInterface.WLAN);
        if(wlanAdapter != null)
            return wlanAdapter.getImages();
        return Collections.emptyList();
    }

    @Override
    public CameraImage getLatestCaptureImage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Response getThumbnail(CameraImage image, OutputStream os) {
        throw new UnsupportedOperationException();
    }

    /**
     * Never lists transfer images; listeners instead hear of them through
     * transferImagesNotEmptied.
     */
    @Override
    public List<CameraTransferImage> getTransferImages() {
        return Collections.emptyList();
    }

    /**
     * Follows isMovieProcessing, which Capture Status updates keep current.
     */
    @Override
    public boolean isCapturingMovie() {
        return this.isMovieProcessing;
    }

    @Override
    public boolean isConnected() {
        return this.isConnected;
    }

    boolean isPower(){
        return this.isPower;
    }

    @Override
    public Response listImages() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CameraImage> retrieveImages() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Response sendCameraMemoList(String memo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Swaps the client and registers a callback only when it has none, as the first constructor
     * does; callbacks already on the client remain.
     */
    void setBleCameraClient(BleConnection client) {
        this.client = client;

        if (this.client.getListeners().isEmpty()) {
            this.client.getListeners().add(new MyBLECallback());
        }
    }

    /**
     * Each setting is turned into per-index field strings and written to its characteristic. On GR
     * III / GR IIIx, WLANEnable is skipped in movie mode. The first missing characteristic or
     * failed write returns ERROR, leaving earlier writes in place. The cache is not changed here;
     * notifications bring the new values back.
     */
    @Override
    public Response setCameraSettings(List<CameraDeviceSetting> cameraSettings) {
        if (!isConnected) {
            return createDeviceNotFound();
        }

        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        CaptureMethod captureMethod = new CaptureMethod();
        getCaptureSettingsWithoutConnectionCheck(Collections.singletonList((CaptureSetting) captureMethod));

        for (CameraDeviceSetting cameraSetting : cameraSettings) {
            // GR III / GR IIIx: WLANEnable is not written while the capture method is movie
            if (CaptureMethod.MOVIE.equals(captureMethod) && cameraSetting instanceof WLANEnable && 
                    (MODEL_GRIII.equals(this.camera.getModel()) || MODEL_GRIIIx.equals(this.camera.getModel()))) {
                continue;
            }
            
            List<String> writeFields = this.cameraSettingConverter.toFieldValues(cameraSetting);
            // A setting the converter yields no fields for is skipped silently and does not fail
            // the call.
            if (writeFields == null || writeFields.isEmpty()) {
                continue;
            }

            String cameraSettingName = this.cameraSettingConverter.toCharaName(cameraSetting.getClass());
            CharacteristicHolder operationCharacteristic = CharacteristicHolder.findByName(this.client.getCommands(), cameraSettingName);
            if (operationCharacteristic == null) {
                return new Response(Result.ERROR);
            }

            // Holds the command object while its fields are set and written, so another write to
            // the same characteristic cannot mix its fields in.
            synchronized (operationCharacteristic) {
                for (int i = 0; i < writeFields.size(); i++) {
                    // Null entries and the padding marker leave that field as it is, so only the
                    // given fields are changed.
                    if (writeFields.get(i) != null&& !writeFields.get(i).equals("__NON-ZERO PADDING__")) {
                        operationCharacteristic.getValues().setValue(i, writeFields.get(i));
                    }
                }

                operationCharacteristic.getValues().encode();
                if (!client.write(operationCharacteristic, operationCharacteristic.getValues().getData())) {
                    LOG.debug("[BLE] Failed to write " + cameraSetting.toString());
                    return new Response(Result.ERROR);
                }
            }
        }
        return new Response(Result.OK);
    }

    /**
     * The converter returns commands that already carry the new data; the first failed write
     * returns FORBIDDEN with earlier writes left applied. The caches are updated later by
     * notifications.
     */
    @Override
    public Response setCaptureSettings(List<CaptureSetting> captureSettings) {
        if (!isConnected) {
            return createDeviceNotFound();
        }

        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        for (CaptureSetting captureSetting : captureSettings) {
            List<CharacteristicHolder> commands = this.captureSettingConverter.getSupportSettingValueCommandWithData(captureSetting, this.client.getCommands());
            for (CharacteristicHolder command : commands) {
                if (!client.write(command, command.getValues().getData())) {
                    LOG.debug("[BLE] Failed to write " + captureSetting.toString());
                    return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
                }
            }
        }

        return new Response(Result.OK);
    }

    /**
     * A request that matches isPower returns OK with nothing written; otherwise turning off writes
     * the power characteristic, and turning on waits for the watcher to reconnect.
     */
    @Override
    public Response setPower(boolean powerOn) {
        if (!isConnected) {
            return createDeviceNotFound();
        }

        if (this.isPower == powerOn)
            return new Response(Result.OK);

        if (!powerOn) {
            return setPowerOffWhenOn();
        }

        return setPowerOnWhenOff();
    }

    @Override
    public StartCaptureResponse startCapture(Point point) {
        throw new UnsupportedOperationException();
    }

    /**
     * Refuses while a countdown or a movie is running. Reads the capture method (throwing for the
     * unsupported ones), exposure program and shot total, then writes the start request. On
     * success a new EXECUTING capture with its self-timer state becomes the device's current
     * capture, and notifications drive it to COMPLETE or CANCELLED.
     */
    @Override
    public StartCaptureResponse startCapture(boolean isAF) {
        if (!isConnected) {
            Error error = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new StartCaptureResponse(Result.ERROR, error, null);
        }

        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new StartCaptureResponse(Result.ERROR, error, null);
        }
        
        if (this.isCountDowning) {
            return new StartCaptureResponse(Result.ERROR);
        }
        
        if (this.isMovieProcessing) {
            return new StartCaptureResponse(Result.ERROR);
        }

        CaptureMethod method = new CaptureMethod();
        getCaptureSettings(Collections.singletonList((CaptureSetting) method));
        if (NOT_SUPPORT_CAPTURE_LIST.contains(method)) {
            throw new UnsupportedOperationException();
        }

        ExposureProgram exposure = new ExposureProgram();
        getCaptureSettings(Collections.singletonList((CaptureSetting) exposure));
        // A TIME exposure already capturing is refused here; stopCapture takes that same case.
        if (this.isCapturing
                && ExposureProgram.TIME.equals(exposure)) {
            return new StartCaptureResponse(Result.ERROR);
        }

        getCaptureSettings(Collections.singletonList((CaptureSetting) new NumTotalShots()));

        CharacteristicHolder operationCharacteristic = CharacteristicHolder.findByName(this.client.getCommands(), "Operation Request");
        if (operationCharacteristic == null) {
            return new StartCaptureResponse(Result.ERROR);
        }

        CharacteristicData operationData = operationCharacteristic.getValues();
        operationData.setValue("OperationCode", "撮影・録画開始");
        operationData.setValue("Parameter", isAF ? "AF実施する" : "AF実施しない");
        operationData.encode();
        if (!client.write(operationCharacteristic, operationData.getData())) {
            return new StartCaptureResponse(Result.ERROR);
        }

        ImplSelfTimer selfTimer = new ImplSelfTimer();
        selfTimer.setCountDownState(getSelfTimerState(method));

        ImplCapture capture = new ImplCapture(CaptureState.EXECUTING, method, -1, selfTimer);
        this.camera.getStatus().setCurrentCapture(capture);
        // Cleared only after a successful write, so CANCELLED detection starts fresh for this
        // capture.
        this.isCapturedAtLeastOne = false;

        return new StartCaptureResponse(Result.OK, capture);
    }


    @Override
    public Response startLiveView() {
        throw new UnsupportedOperationException();
    }

    /**
     * Picks an action in this order: cancel a running countdown, stop a movie, stop a stoppable
     * still capture, stop a TIME exposure in progress. With nothing running, stoppable methods and
     * TIME return OK. Example: INTERVAL with no still processing and no countdown returns OK
     * without writing, while STILL_IMAGE in the same state throws.
     */
    @Override
    public Response stopCapture() {
        if (!isConnected) {
            return createDeviceNotFound();
        }

        if (!this.isPower) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("[BLE] Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        CaptureMethod method = new CaptureMethod();
        getCaptureSettings(Collections.singletonList((CaptureSetting) method));
        if (NOT_SUPPORT_CAPTURE_LIST.contains(method)) {
            throw new UnsupportedOperationException();
        }

        ExposureProgram exposure = new ExposureProgram();
        getCaptureSettings(Collections.singletonList((CaptureSetting) exposure));
        // BULB_TIMER exposures throw before any state is checked.
        if (ExposureProgram.BULB_TIMER.equals(exposure)) {
            throw new UnsupportedOperationException();
        }

        if (this.isCountDowning) {
            return cancelCapture();
        }

        if (this.isMovieProcessing) {
            return stopCaptureImpl();
        }

        if (this.isStillProcessing && CAN_STOP_CAPTURE_LIST.contains(method)) {
            return stopCaptureImpl();
        }

        if (this.isCapturing
                && ExposureProgram.TIME.equals(exposure)) {
            return stopCaptureImpl();
        }
        
        if (CAN_STOP_CAPTURE_LIST.contains(method)) {
            return new Response(Result.OK);
        }
        
        if (ExposureProgram.TIME.equals(exposure)) {
            return new Response(Result.OK);
        }

        throw new UnsupportedOperationException();
    }
    
    @Override
    public Response stopLiveView() {
        throw new UnsupportedOperationException();
    }

    // === callback class ===
    private class MyBLECallback implements BleConnection.ConnectionListener {
        /**
         * Copied once when the callback is made, so a later change to client.getDeviceId() is not seen in
         * these logs.
         */
        String devName = getDeviceName();

        /**
         * Skips notifying when the disconnect was caused by a power change (clearing that flag
         * once) or came after this adapter disconnected. When the client's isBluetoothEnabled() is true it rescans
         * for up to 10 s; a hit is treated as the camera turning off, with a watcher started and
         * no event. Otherwise listeners get deviceDisconnected and the adapter disconnects.
         */
        @Override
        public void disconnected() {
            LOG.debug("[BLE(" + devName + "]disconnected");

            if (isWaitingPowerChanged) {
                LOG.debug("[BLE]" + "not notify deviceDisconnected because of isWaitingPowerChanged = true");
                isWaitingPowerChanged = false;
                return;
            }

            if (!isConnected) {
                LOG.debug("[BLE]" + "not notify deviceDisconnected because of isConnected = false");
                return;
            }

            if (client.isBluetoothEnabled()) {
                LOG.debug("[BLE]" + " start rescan in order to get adv data");
                long startedAt = System.currentTimeMillis();

                // h() is called back to back with no pause until it returns true or 10 s have
                // passed.
                while (true) {
                    if (client.rescan()) {
                        camera.isPower = ImplCameraDevice.PowerState.OFF;
                        isPower = false;
                        client.powerState = "OFF";
                        powerOnWatcher = new PowerOnWatcher();
                        powerOnWatcher.start();

                        LOG.debug("[BLE] get adv data");
                        return;
                    }

                    if ((System.currentTimeMillis() - startedAt) > 10000L) {
                        LOG.debug("[BLE] scan timeout");
                        break;
                    }
                }
            }

            CameraDevice cameraFinal = camera;
            for (CameraEventListener listener : cameraFinal.getEventListeners()) {
                LOG.debug("[BLE]" + " notify deviceDisconnected");
                listener.deviceDisconnected(cameraFinal);
            }
            disconnect();
        }

        /**
         * Each notification is parsed into its characteristic data, routed to the setting
         * converters, then matched by characteristic name to battery, storage, power, transfer
         * list or capture status. Notifications arriving while the adapter is not connected are
         * only logged.
         */
        @Override
        public void notify(CharacteristicHolder command, byte[] data) {

            LOG.debug("[BLE(" + devName + "]notify: command " + command.getCharacteristic().name);

            // show canonical hex string
            final StringBuilder canonical = new StringBuilder();
            for (byte value : data) {
                canonical.append(String.format("%02X", value));
            }
            LOG.debug("[BLE]" + " data:" + canonical.toString());
            
            if (!isConnected) {
                return;
            }

            CharacteristicHolder targetCommand = null;

            CharacteristicData chara = command.getValues();
            chara.setData(data);
            chara.decode();
            String commandName = command.getCharacteristic().getName();
            // For these two characteristics the camera setting cache is updated directly; if the
            // converter reports no change, the code goes on with commandName unchanged to the
            // checks below.
            if ("Network Type".equals(commandName) || "BLE Enable Condition".equals(commandName)) {
                LOG.debug("[BLE]" + "notify for Network Type / BLE Enable Condition");

                if (ImplCameraDeviceBleAdapter.this.cameraSettingConverter.updateCameraSetting(command,
                        ImplCameraDeviceBleAdapter.this.camera.getCameraSettings()))
                {
                    LOG.debug("[BLE]" + "notify update CameraDeviceSetting(Network Type or BLE Enable Condition)");
                    return;
                }
            } else if ("ISO Sensitivity List".equals(commandName)) {
                LOG.debug("[BLE]" + "notify for ISO Sensitivity List");
            } else {
                // the third field names the characteristic that the remaining bytes belong to
                String manualNo = command.getValues().getValueAt(2);
                // commandName is replaced by the name c.h maps to manualNo; a key with no mapping
                // gives null, and the search below then finds no command and returns.
                commandName = CharacteristicData.MANUAL_NUMBERS.get(manualNo);
                LOG.debug("[BLE]" + "notify for others");

                if ("ISO Sensitivity List".equals(commandName)) {
                    return;
                }

                CharacteristicData operationData = CharacteristicData.fromManualNumber(manualNo);

                // The payload starts after the three header fields; for example header fields of
                // 1, 1 and 2 bytes give fromIndex 4, and a 10-byte notification leaves 6 payload
                // bytes.
                int fromIndex = command.getValues().getFieldBytes(0).length + command.getValues().getFieldBytes(1).length
                        + command.getValues().getFieldBytes(2).length;
                int targetLength = data.length - fromIndex;
                if (fromIndex < 0 || targetLength < 0) {
                    LOG.debug("[BLE]" + "notify data is shorter than its header");
                    return;
                }

                byte[] targetBytes = new byte[targetLength];
                System.arraycopy(data, fromIndex, targetBytes, 0, targetLength);
                operationData.setData(targetBytes);
                operationData.decode();

                // 対象 Command を更新
                for (CharacteristicHolder commandItem : client.getCommands()) {
                    Characteristic characteristic = commandItem.getCharacteristic();
                    if (characteristic == null) {
                        continue;
                    }

                    if (characteristic.getName().equals(commandName)) {
                        targetCommand = commandItem;
                    }
                }

                if (targetCommand == null) {
                    LOG.debug("[BLE]" + "notify targetCommand is null");
                    return;
                }

                targetCommand.values = operationData;
            }

            // Later branches work on the command that owns the payload, or on the notified one
            // when no target was looked up.
            command = targetCommand != null ? targetCommand : command;

            // Puts back the counts saved by the last storage parse into every storage; a storage
            // id with no saved value makes Integer.valueOf throw.
            if ("Capture Mode".equals(commandName)) {
                for (CameraStorage imageStorage : camera.getStorages()) {
                    String remainPicture = remainPictures.get(imageStorage.getId());
                    ImplCameraStorage imageStorageImpl = (ImplCameraStorage) imageStorage;
                    imageStorageImpl.setRemainingPictures(Integer.valueOf(remainPicture));
                    imageStorageImpl.setRecordableTime(Integer.valueOf(remainVideosSeconds.get(imageStorage.getId())));
                }
            }

            // The capture setting cache is updated first and processing continues, since the same
            // notification may also feed camera settings or status.
            if (ImplCameraDeviceBleAdapter.this.captureSettingConverter.updateCaptureSetting(command,
                    camera.getCaptureSettings())) {
                LOG.debug("[BLE]" + " notify update CaptureSetting");
                // Shot Count updates the running capture's current shot number only while it is
                // EXECUTING.
                if ("Shot Count".equals(commandName)) {
                    final ImplCapture currentCapture = camera.getStatus().getCurrentCapture();
                    if (currentCapture != null && currentCapture.getState() == CaptureState.EXECUTING) {
                        currentCapture.setNumCurrentShots(Integer.valueOf(command.getValues().getValueByName("current")));
                    }
                }
            }

            // Once a camera setting is updated nothing else runs for this notification.
            if (ImplCameraDeviceBleAdapter.this.cameraSettingConverter.updateCameraSetting(command,
                    camera.getCameraSettings()))
            {
                LOG.debug("[BLE]" + " notify update CameraDeviceSetting");
                return;
            }

            final ImplCameraDevice cameraFinal = camera;
            ImplCameraStatus status = cameraFinal.getStatus();
            // A missing level or used field leaves the old status value; an unknown used value is
            // ignored.
            if ("Battery Level".equals(commandName)) {
                LOG.debug("BLE] notify update batteryLevel");
                String batteryLevel = command.getValues().getValueByName("Level");
                if (batteryLevel != null) {
                    status.setBatteryLevel(Integer.valueOf(batteryLevel));
                }

                String batteryUsed = command.getValues().getValueByName("Used");
                if (batteryUsed != null) {
                    BatteryUsed state = BatteryUsed.getTypeByValue(batteryUsed);
                    if (state != null) {
                        status.setBatteryUsed(state);
                    }
                }
                return;
            }

            // Passes the already parsed data, so setupStorage skips its own read and GR III
            // widening.
            if ("Storage Information".equals(commandName)) {
                LOG.debug("[BLE]" + " notify update storageInfo");
                setupStorage(command.getValues());
                return;
            }

            // Only isPower changes; caches, client.powerState and the watcher are left alone, unlike the
            // disconnect path.
            if ("Camera Power".equals(commandName)) {
                LOG.debug("[BLE]" + " notify update camera power");
                
                String cameraPower = command.getValues().getValueByName("Camera Power");
                if ("on".equals(cameraPower)) {
                    isPower = true;
                } else {
                    isPower = false;
                }
                return;
            }

            // Listeners run here on the notifying thread, and only on a change from empty to
            // non-empty; repeated non-empty notifications stay silent.
            if ("File Transfer List".equals(commandName)) {
                LOG.debug("BLE] notify update transfer list");
                
                String transferList = command.getValues().getValueByName("Not empty");
                
                if ("転送するファイルがない".equals(transferList)) {
                    isEmptyTransferList = true;
                } else {
                    if (isEmptyTransferList) {
                        isEmptyTransferList = false;
                        for (CameraEventListener listener : cameraFinal.getEventListeners()) {
                            listener.transferImagesNotEmptied(cameraFinal);
                        }
                    }else{
                        isEmptyTransferList = false;
                    }
                }
                return;
            }

            // Updates the capture flags and may finish, cancel or report the current capture.
            if ("Capture Status".equals(commandName)) {
                LOG.debug("[BLE]" + " notify update capture status");
                updateCurrentCaptureStatus(command.getValues());
                return;
            }

            LOG.debug("[BLE]" + " notify not update");
        }
    }

    /**
     * Polls every 500 ms until client.powerState becomes "ON", then runs connect(false), retrying on ERROR.
     * Every 20th pass, about every 10 s, it rescans; a successful rescan resets retry. The same
     * retry counter covers both, and once it exceeds NUM_RETRY listeners get deviceDisconnected
     * and the adapter disconnects. It also stops when interrupted or when isConnected turns false.
     */
    class PowerOnWatcher extends Thread {
        private String devName = getDeviceName();

        /**
         * retry must go above this value, so four failures in a row (retry 0 to 3 failing, then 4)
         * are needed before giving up.
         */
        private static final int NUM_RETRY = 3;

        @Override
        public void run() {
            LOG.debug("[BLE]" + " PowerOnWatcher");
            int count = 0;
            int retry = 0;

            while (true) {
                // success to connect
                if ("ON".equals(ImplCameraDeviceBleAdapter.this.client.powerState)) {
                    while (true) {
                        ImplCameraDeviceBleAdapter.LOG.info("[BLE] PowerOnWatcher: while-loop work(connect)");

                        // Runs the full link and setup without a rescan; on success
                        // isSetupForPowerOn becomes true, which releases setPowerOnWhenOff.
                        Response response = connect(false);
                        if (response.getResult() == Result.ERROR) {
                            LOG.info("[BLE]" + " PowerOnWatcher: connect failed " + retry);
                            retry++;

                            if (retry > NUM_RETRY) {
                                LOG.info("[BLE]" + " PowerOnWatcher: connect over retry");
                                CameraDevice cameraFinal = camera;

                                for (CameraEventListener listener : cameraFinal.getEventListeners()) {
                                    listener.deviceDisconnected(cameraFinal);
                                }
                                disconnect();
                                break;
                            }
                            ImplCameraDeviceBleAdapter.this.sleep(500);
                        } else {
                            break;
                        }
                    }

                    // connect is done
                    LOG.info("[BLE]" + " PowerOnWatcher: finish");
                    break;
                }

                LOG.info("[BLE] PowerOnWatcher: while-loop (watch power-on)");
                count++;

                // stop if interrupted
                if (this.isInterrupted()) {
                    LOG.info("[BLE]" + " PowerOnWatcher: exit by interrupted");
                    break;
                }

                // stop if disconnect
                if (!ImplCameraDeviceBleAdapter.this.isConnected) {
                    LOG.info("[BLE]" + " PowerOnWatcher: exit by isConnected = false");
                    break;
                }

                // rescan and wait power on
                if ((count % 20) == 0) {
                    boolean result = ImplCameraDeviceBleAdapter.this.client.rescan();
                    if (result) {
                        retry = 0;
                    } else {
                        LOG.info("[BLE]" + " PowerOnWatcher: rescan failed " + retry);
                        retry++;
                    }

                    if (retry > NUM_RETRY) {
                        LOG.info("[BLE]" + " PowerOnWatcher: rescan over retry");
                        CameraDevice camera = ImplCameraDeviceBleAdapter.this.camera;
                        for (CameraEventListener listener : camera.getEventListeners()) {
                            LOG.debug("[BLE]" + " notify deviceDisconnected");
                            listener.deviceDisconnected(camera);
                        }
                        // disconnect interrupts this same thread and clears isConnected when the
                        // client's b() succeeds, so the loop ends at the isConnected check on a
                        // later pass.
                        ImplCameraDeviceBleAdapter.this.disconnect();
                    }
                }

                ImplCameraDeviceBleAdapter.this.sleep(500);
            }
        }
    }

}
