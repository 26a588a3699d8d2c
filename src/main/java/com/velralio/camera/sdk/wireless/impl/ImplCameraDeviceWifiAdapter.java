/*
 * Adapts a camera reached over Wi-Fi to the CameraDeviceAdapter interface. Each call becomes an
 * HTTP or WebSocket request through RestCameraClient, and IOException or RestCameraException
 * failures come back as error Responses instead of being thrown. connect builds the connection
 * checker and camera info, pulls storages, status, capture settings and camera settings once, and
 * seeds the transfer list. Only after that does it mark the adapter connected. startPolling then
 * registers fresh updaters with a SyncTrigger so that state keeps refreshing from WebSocket events
 * and timers. Image and transfer lists are copy-on-write lists exposed read-only; updaters and
 * image objects fill them through the private getters, and disconnect tears everything down and
 * empties them.
 */
package com.velralio.camera.sdk.wireless.impl;

import org.json.JSONException;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.Point;
import com.velralio.camera.sdk.wireless.api.StorageListImagesState;
import com.velralio.camera.sdk.wireless.api.StoragePermission;
import com.velralio.camera.sdk.wireless.api.response.Error;
import com.velralio.camera.sdk.wireless.api.response.ErrorCode;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.response.StartCaptureResponse;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.specification.BLESpecification;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.api.specification.WLANSpecification;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import websocket.WebSocketEventListener;

/**
 * ActionCapture and each transfer or latest-capture image built here are handed this instance. Its
 * public methods that are not part of the interface, such as the request helpers, state setters
 * and private lists, are the surface they can reach.
 */
class ImplCameraDeviceWifiAdapter implements CameraDeviceAdapter {

    public static enum SYNC_MODE {
        WEBSOCKET,
        POLLING
    }
    
    /**
     * Flags that choose which storage checks startCapture runs before it sends a capture request:
     * needLockCheck gates the isLocked call and needFullCheck gates the full-storage rejection.
     */
    public static class AdditionalCheck {
        
        private boolean needLockCheck;
        
        private boolean needFullCheck;
        
        public AdditionalCheck(boolean needLockCheck, boolean needFullCheck) {
            this.needLockCheck = needLockCheck;
            this.needFullCheck = needFullCheck;
        }
        
        /**
         * Throws UnsupportedOperationException when lock checking was not enabled, so a caller
         * must test needLockCheck first, as startCapture does.
         */
        public boolean isLocked(List<CameraStorage> storages) {
            if (!needLockCheck) {
                throw new UnsupportedOperationException("This method is not need.");
            }
            return false;
        }
    }
    
    private static final Logger LOG = LoggerFactory.getLogger(ImplCameraDeviceWifiAdapter.class);

    private final ImplCameraDevice camera;
    /**
     * Capability flags (movie support, capture-method changes, shoot mode, exposure-program
     * changes) read by the capture-readiness checks and copied into every ItemCaptureParams built
     * here.
     */
    private final ActionCapture.Option actionOption;
    /**
     * Decides in listImages whether storages may be updated, and is handed to every storage and
     * image updater built here; getLatestCaptureImage also gets its ItemImages from the storage
     * updater's option.
     */
    private final UpdateCameraStorage.Option storageOption;
    private final AdditionalCheck check;
    private final SYNC_MODE syncMode;
    /**
     * Not final, but the shown code assigns it only in the constructor; startLiveView,
     * stopLiveView and disconnect drive it through isRunning, start and stop.
     */
    private ActionLiveview liveViewAction;
    private ActionCapture captureAction;
    
    /**
     * Together with latestFilePath, written from outside through the setters and read only by
     * getLatestCaptureImage to locate the most recent capture; both stay null until set.
     */
    private String latestStorage;
    private String latestFilePath;
    /**
     * Created lazily by initConnectionChecker and handed to the same ConnectionChecker, so both
     * see one instance. Because it is created only when null, it survives disconnect and is reused
     * on the next connect.
     */
    private ItemCameraInfo cameraInfo;

    /**
     * 接続状態のチェックを行う処理です。
     */
    private ConnectionChecker connectionChecker;
    
    private final RestCaptureSettingConverter captureSettingConverter;
    private final RestCameraSettingConverter cameraSettingConverter;
    /**
     * True only for the four model strings tested in the constructor; passed into every
     * ItemStorages this adapter builds, both at connect and for polling.
     */
    private final boolean canGetStorageActive;

    /**
     * Built from the model in the constructor, initialised and filled in
     * initTriggerByWebSocketAndPolling, started by startPolling and destroyed by disconnect.
     */
    private final SyncTrigger trigger;
    /**
     * These updaters stay null until startPolling runs initTriggerByWebSocketAndPolling.
     * listImages, retrieveImages and getLatestCaptureImage use them, so polling must have been
     * started before those are called.
     */
    private UpdateCameraImage cameraImageUpdater;
    private UpdateCameraStorage cameraStorageUpdater;
    private UpdateCameraStatus cameraStatusUpdater;
    private UpdateCaptureSetting captureSettingUpdater;
    private UpdateCameraSetting cameraSettingUpdater;
    /**
     * Captures started by startCapture that were EXECUTING when they began. startCapture mutates
     * it under synchronized(captureList), and disconnect clears it.
     */
    private final List<ImplCapture> captureList = new ArrayList<ImplCapture>();
    /**
     * Copy-on-write backing list with an unmodifiable view beside it. Iteration, as in disconnect,
     * runs over a snapshot, so additions by updater threads meanwhile cannot throw
     * ConcurrentModificationException.
     */
    private final List<CameraImage> privateImages = new CopyOnWriteArrayList<CameraImage>();
    private final List<CameraImage> images = Collections.unmodifiableList(privateImages);
    private final List<CameraTransferImage> privateTransferImages = new CopyOnWriteArrayList<CameraTransferImage>();
    private final List<CameraTransferImage> transferImages = Collections.unmodifiableList(privateTransferImages);
    /**
     * Plain HashMaps handed out through getters to other classes that record focus and shoot
     * results by key; disconnect clears both.
     */
    private final Map<String, Boolean> focusActionResultMap = new HashMap<String, Boolean>();
    private final Map<String, Boolean> shootActionResultMap = new HashMap<String, Boolean>();
    
    /**
     * Keeps startPolling from building and starting the trigger a second time; disconnect resets
     * it after destroying the trigger.
     */
    private boolean isTriggerRunning = false;
    private volatile boolean isConnected = false;
    /**
     * Written from other threads through the public setters, hence volatile; stillState feeds the
     * readiness check for the GR III family.
     */
    private volatile boolean capturing;
    private volatile String stillState = null;
    private volatile String countDown = null;
    /**
     * ソートモードです。
     */
    private boolean needSortImages = true;
    /**
     * バックグラウンドで画像リストを非同期同期する場合は、true です。(デフォルト)
     */
    private boolean needBackgroundSyncImages = true;
    
    /**
     * Passed to both setting converters at construction time.
     */
    private final Context context;
    
    /**
     * Builds the live-view and capture actions and the converters and picks the storage-active
     * flag by model, without contacting the camera; network work starts with connect.
     */
    public ImplCameraDeviceWifiAdapter(Context context, ImplCameraDevice camera, final ActionCapture.Option actionOption, final UpdateCameraStorage.Option storageOption, AdditionalCheck check, SYNC_MODE syncMode) {
        super();
        this.context = context;
        this.camera = camera;
        this.actionOption = actionOption;
        this.storageOption = storageOption;
        this.check = check;
        this.syncMode = syncMode;
        this.liveViewAction = new ActionLiveview(new ActionLiveview.ProcessCallBack() {
            @Override
            public void process(byte[] data) {
                // Each frame's byte array is handed to every event listener registered on the
                // camera, in list order, on whatever thread ActionLiveview invokes process on.
                for (CameraEventListener listener : ImplCameraDeviceWifiAdapter.this.camera.getEventListenersAsList()) {
                    listener.liveViewFrameUpdated(ImplCameraDeviceWifiAdapter.this.camera, data);
                }
            }
        }, camera.getModel());
        this.captureAction = new ActionCapture(camera, this, actionOption);
        this.captureSettingConverter = new RestCaptureSettingConverter(context, camera.getModel());
        this.cameraSettingConverter = new RestCameraSettingConverter(context, camera.getModel());
        final String model = camera.getModel();
        // Exact string match on the model: any model other than these four, including a different
        // spelling, gets false.
        if ("PENTAX K-1".equals(model) || "PENTAX K-1 Mark II".equals(model) || "PENTAX K-3 Mark III".equals(model) || "PENTAX K-3 Mark III Monochrome".equals(model)) {
            this.canGetStorageActive = true;
        } else {
            this.canGetStorageActive = false;
        }
        this.trigger = new SyncTrigger(model);
    }
    
    /**
     * Readiness check used by startCapture for every model outside the GR III family. A movie
     * being recorded blocks when the action option supports movie; otherwise only a current
     * capture in EXECUTING state can block. cameraInfo must exist, which connect guarantees.
     */
    private boolean canStartCaptureWhenExecuting() {
        if (actionOption.isSupportMovie() && cameraInfo.isCapturingMovie()) {
            return false;
        }
        final ExposureProgram exposureProgram = (ExposureProgram) camera.getSetting(new ExposureProgram());
        final ImplCapture currentCapture = camera.getStatus().getCurrentCapture();
        if (currentCapture != null && currentCapture.getState() == CaptureState.EXECUTING) {
            final CaptureMethod cuurentCaptureMethod = currentCapture.getMethod();
            // In BULB, an executing capture blocks unless it was stopped or is a mirror-up
            // capture, and even then it blocks while still exposing. Example: a mirror-up bulb
            // capture that is not stopped and not exposing passes here and the two checks below,
            // so the result is true.
            if (ExposureProgram.BULB.equals(exposureProgram)) {
                if (!(currentCapture.isStopped() || CaptureMethod.MIRROR_UP.equals(cuurentCaptureMethod))) {
                    return false;
                }
                if (currentCapture.isExposing()) {
                    return false;
                }
            } else {
                // Outside BULB, any executing mirror-up capture blocks a new one.
                if (CaptureMethod.MIRROR_UP.equals(cuurentCaptureMethod)) {
                    return false;
                }
            }
            // Continuous H, M or L captures block until they have been stopped.
            if (!currentCapture.isStopped() && isContinuousShootMode(cuurentCaptureMethod)) {
                return false;
            }
            // Multi-exposure continuous capture blocks unless it is paused.
            if (!currentCapture.isPaused() && CaptureMethod.MULTI_EXPOSURE_CONTINUOUS.equals(cuurentCaptureMethod)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Readiness check for the GR III family. While a capture is EXECUTING, BULB or TIME blocks
     * until that capture is stopped. Any other method blocks while the camera reports a stillState
     * other than "idle". Still image, bracket and the three interval-composite methods skip the
     * stillState test, and a null stillState never blocks.
     */
    private boolean canStartCaptureWhenExecutingForGRIII() {
        final ExposureProgram exposureProgram = (ExposureProgram) camera.getSetting(new ExposureProgram());
        final ImplCapture currentCapture = camera.getStatus().getCurrentCapture();
        if (currentCapture != null && currentCapture.getState() == CaptureState.EXECUTING) {
            if (!currentCapture.isStopped() && (ExposureProgram.BULB.equals(exposureProgram) || ExposureProgram.TIME.equals(exposureProgram))) {
                return false;
            }
            final CaptureMethod cuurentCaptureMethod = currentCapture.getMethod();
            if (!CaptureMethod.STILL_IMAGE.equals(cuurentCaptureMethod) && !CaptureMethod.BRACKET.equals(cuurentCaptureMethod) && !CaptureMethod.INTERVAL_COMP.equals(cuurentCaptureMethod)
                    && !CaptureMethod.INTERVAL_COMP_SELFTIMER_10S.equals(cuurentCaptureMethod) && !CaptureMethod.INTERVAL_COMP_SELFTIMER_2S.equals(cuurentCaptureMethod)
                    && stillState != null && !"idle".equals(stillState)) {
                return false;
            }
        }
        return true;
    }

    /**
     * DEVICE_NOT_FOUND carries an empty message; the error is logged before it is returned.
     */
    private Response createDeviceNotFound() {
        final Error error = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
        LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
        return new Response(Result.ERROR, error);
    }
    
    /**
     * Quotes each available storage id and follows it with a space. Example: available "a" and
     * unavailable "b" give "\"a\" ", and startCapture appends "is Full" to read "a" is Full. With
     * no available storage the message is just "is Full".
     */
    private String getStringOfAvailableStorages() {
        StringBuilder sb = new StringBuilder();

        for (CameraStorage st : camera.getStorages()) {
            if (st.isAvailable()) {
                sb.append("\"" + st.getId() + "\" ");
            }
        }
        return sb.toString();
    }
    
    /**
     * Idempotent: it creates cameraInfo and the checker only when they are missing, so repeated
     * connect attempts reuse both.
     */
    private void initConnectionChecker() {
        if (cameraInfo == null) {
            LOG.debug("Generate CameraInfo");
            cameraInfo = new ItemCameraInfo(false, camera.getModel());
        }
        if (connectionChecker == null) {
            LOG.debug("Generate ConnectionChecker");
            connectionChecker = new ConnectionChecker(camera, cameraInfo);
        }
    }

    // Call once when this adapter is connected.
    private void initStatus() {
        // Each updater runs synchronously through runReturningResult, and its result is ignored,
        // so a failed pull does not stop connect. The items here use the flag true, like the
        // timer-registered updaters, while the WebSocket-registered ones use false.
        final ItemStorages storageItem = new ItemStorages(true, canGetStorageActive, camera.getModel());
        new UpdateCameraStorage(camera, storageItem, this.storageOption).runReturningResult();
        final ItemStatus statusItem = new ItemStatus(true, camera.getModel());
        new UpdateCameraStatus(camera, statusItem).runReturningResult();
        final ItemCaptureParams captureParamsItem = new ItemCaptureParams(captureSettingConverter, actionOption.isSupportChangeCaptureMethod(), actionOption.isSupportShootMode(), actionOption.isSupportChangeExposureProgram(), true, camera.getModel());
        final ItemCameraParams cameraParamsItem = new ItemCameraParams(cameraSettingConverter, true, camera.getModel());
        new UpdateCaptureSetting(camera, captureParamsItem).runReturningResult();
        new UpdateCameraSetting(camera, cameraParamsItem).runReturningResult();
        // firmwareバージョンのセット
        this.camera.setFirmwareVersion(this.cameraInfo.getFirmwareVersion());
    }

    // Call once when this adapter is connected.
    private void initTransferList() {
        // Only the six model strings below seed the transfer list; other models start with it
        // empty.
        final String model = camera.getModel();
        switch (model) {
        case "RICOH GR III":
        case "RICOH GR III HDF":
        case "RICOH GR IIIx":
        case "RICOH GR IIIx HDF":
        case "PENTAX K-3 Mark III":
        case "PENTAX K-3 Mark III Monochrome":
            final List<CameraStorage> storages = camera.getStorages();
            if (!storages.isEmpty()) {
                for (CameraStorage storage : storages) {
                    if (!storage.isAvailable()) {
                        continue;
                    }
                    // A new item is made per available storage. Only the two models named in the
                    // condition pass the storage id; the others pass null.
                    final ItemTransfers item = new ItemTransfers(false, camera.getModel());
                    try {
                        final String storageId = !"PENTAX K-3 Mark III".equals(camera.getModel()) &&
                                !"PENTAX K-3 Mark III Monochrome".equals(camera.getModel()) ? null : storage.getId();
                        item.pull(storageId);
                    } catch (Exception e) {
                        LOG.warn("Failed to initialize transfer list", e);
                        // This break leaves the loop over storages, not the switch. Images already
                        // added from earlier storages stay in the list.
                        break;
                    }
                    for (ImplCameraTransferImage image : item.getData()) {
                        // Each transfer image gets this adapter before it is published, so every
                        // entry in the list can reach the adapter.
                        image.setAdapter(this);
                        privateTransferImages.add(image);
                    }
                }
            }
            break;
        }
    }

    private void initTriggerByWebSocketAndPolling() {
        //ソートモードのON/OFFは１つのパラメータで対応
        //ソートモードのデフォルト値は「ON」
        LOG.debug("Set sync mode: WebSocket and Polling");
        // Builds fresh updater instances on each call and replaces the fields. It then registers
        // direct handlers, the connection checker on a timer, the WebSocket updaters, and a second
        // set of timer-driven updaters, in that order. trigger.init() runs before any
        // registration.
        this.cameraImageUpdater = new UpdateCameraImage(
                this.camera, new ItemStorages(false, this.canGetStorageActive, this.camera.getModel()), this.storageOption);
        // Sort mode is captured when the updater is created, so later changes to needSortImages
        // have no effect until the next startPolling.
        this.cameraImageUpdater.setSortMode(this.needSortImages); //指定可能に
        this.cameraStorageUpdater = new UpdateCameraStorage(
                this.camera, new ItemStorages(false, this.canGetStorageActive, this.camera.getModel()), this.storageOption);
        this.cameraStatusUpdater = new UpdateCameraStatus(this.camera, new ItemStatus(false, this.camera.getModel()));
        final ItemCaptureParams captureParamsItem = new ItemCaptureParams(this.captureSettingConverter, this.actionOption.isSupportChangeCaptureMethod(), this.actionOption.isSupportShootMode(), this.actionOption.isSupportChangeExposureProgram(), false, this.camera.getModel());
        final ItemCameraParams cameraParamsItem = new ItemCameraParams(this.cameraSettingConverter, false, this.camera.getModel());
        this.captureSettingUpdater = new UpdateCaptureSetting(this.camera, captureParamsItem);
        this.cameraSettingUpdater = new UpdateCameraSetting(this.camera, cameraParamsItem);
        this.trigger.init();
        this.trigger.registerHandleCameraDirect(new UpdateChanged(this.camera));
        this.trigger.registerHandleCameraDirect(new UpdateLatestCaptureImage(this.camera));
        this.trigger.registerHandleCameraDirect(new UpdateTransfer(this.camera));
        this.trigger.registerHandleCameraDirect(new UpdateCaptureIdForLens(this.camera));
        this.trigger.registerHandleCameraDirect(new UpdateCaptureIdForCapture(this.camera));
        //WIFI connection and exceptional disconnection
        this.trigger.registerTimer(this.connectionChecker);
        //Update Image list
        if (this.needBackgroundSyncImages) {
            // The image updater is registered only when background sync is on, but it is created
            // either way, so listImages and retrieveImages can still use it.
            this.trigger.registerWebSocket(this.cameraImageUpdater);
        }
        this.trigger.registerWebSocket(this.cameraStorageUpdater);
        this.trigger.registerWebSocket(this.cameraStatusUpdater);
        this.trigger.registerWebSocket(this.captureSettingUpdater);
        this.trigger.registerWebSocket(this.cameraSettingUpdater);
        // These timer-driven updaters are separate instances built with the flag true; they are
        // not the WebSocket-registered objects held in the fields.
        this.trigger.registerTimer(new UpdateCaptureSetting(this.camera, new ItemCaptureParams(this.captureSettingConverter, this.actionOption.isSupportChangeCaptureMethod(), this.actionOption.isSupportShootMode(), this.actionOption.isSupportChangeExposureProgram(), true, this.camera.getModel())));
        this.trigger.registerTimer(new UpdateCameraSetting(this.camera, new ItemCameraParams(this.cameraSettingConverter, true, this.camera.getModel())));
        this.trigger.registerTimer(new UpdateCameraStorage(this.camera, new ItemStorages(true, this.canGetStorageActive, this.camera.getModel()), this.storageOption));
        switch (this.camera.getModel()) {
        case "RICOH GR III":
        case "RICOH GR III HDF":
        case "RICOH GR IIIx":
        case "RICOH GR IIIx HDF":
        case "PENTAX K-3 Mark III":
        case "PENTAX K-3 Mark III Monochrome":
            // Only these six models also refresh status on a timer; the rest rely on the WebSocket
            // status updater alone.
            this.trigger.registerTimer(new UpdateCameraStatus(this.camera, new ItemStatus(true, this.camera.getModel())));
            break;
        }
    }

    /**
     * True only for the three continuous speeds; since equals is called on the constants, a null
     * method gives false.
     */
    private boolean isContinuousShootMode(CaptureMethod captureMethod) {
        if (CaptureMethod.CONTINUOUS_H.equals(captureMethod)) {
            return true;
        }
        if (CaptureMethod.CONTINUOUS_M.equals(captureMethod)) {
            return true;
        }
        if (CaptureMethod.CONTINUOUS_L.equals(captureMethod)) {
            return true;
        }
        return false;
    }
    
    /**
     * Passes captureMethod through camera.getCaptureSettings and then compares it with
     * STILL_IMAGE. Only the first READ_WRITE storage is examined, because every branch returns
     * inside the loop. Example: a READ_ONLY storage is skipped, and the next READ_WRITE one with 0
     * remaining pictures in still mode gives true. With no READ_WRITE storage the result is false.
     */
    private boolean isFullStorage() {
        final CaptureSetting captureMethod = new CaptureMethod();
        camera.getCaptureSettings(Collections.<CaptureSetting>singletonList(captureMethod));
        final String model = camera.getModel();
        for (CameraStorage st : camera.getStorages()) {
            if (st.getPermission() != StoragePermission.READ_WRITE) {
                continue;
            }
            if (CaptureMethod.STILL_IMAGE.equals(captureMethod)) {
                return st.getRemainingPictures() == 0;
            }
            switch (model) {
            case "RICOH GR III":
            case "RICOH GR III HDF":
            case "RICOH GR IIIx":
            case "RICOH GR IIIx HDF":
            case "PENTAX K-3 Mark III":
            case "PENTAX K-3 Mark III Monochrome":
                // For non-still methods on these six models fullness is judged by recordable time
                // instead of picture count.
                return st.getRecordableTime() == 0;
            }
            return st.getRemainingPictures() == 0;
        }
        return false;
    }

    /**
     * Returns without starting a thread when the list is empty. Otherwise it notifies every camera
     * listener on a new thread, so the callbacks do not run on the thread calling startPolling.
     */
    private void notifyTransferImagesNotEmptied() {
        if (privateTransferImages.isEmpty()) {
            return;
        }
        new Thread() {
            
            @Override
            public void run() {
                final ImplCameraDevice d = camera;
                for (CameraEventListener listener : d.getEventListenersAsList()) {
                    listener.transferImagesNotEmptied(d);
                }
            }
        }.start();
    }
    
    /**
     * Goes through RestCameraClient.getInstance(), the same client every request helper in this
     * class uses.
     */
    public void addWebSocketListener(WebSocketEventListener listener) {
        RestCameraClient.getInstance().addWebSocketListener(listener);
    }

    @Override
    public Response applyGreenButton() {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        try {
            captureAction.applyGreenButton();
        } catch (IOException e) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        } catch (RestCameraException e) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        }
        return new Response(Result.OK);
    }

    @Override
    public synchronized Response connect() {

        if (isConnected) {
            LOG.debug("The camera has been already connected by this adapter.");
            return new Response(Result.OK);
        }
        // Initialize connectionChecker
        initConnectionChecker();

        // This local variable hides the field; the field is set only after status and transfer
        // lists are loaded, so other methods keep refusing until then.
        boolean isConnected = false;
        try {
            // Any exception from the check is logged and treated as not connected, and ends in
            // DEVICE_NOT_FOUND.
            isConnected = this.connectionChecker.isConnected();
        } catch (Exception e) {
            LOG.warn("Failed to connection check", e);
        }
        if (!isConnected) {
            final Error error = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        this.initStatus();
        this.initTransferList();
        this.isConnected = true;

        return new Response(Result.OK);
    }
    
    @Override
    public synchronized Response connect(final String deviceName) {
        
        if (this.isConnected) {
            LOG.debug("The camera has been already connected by this adapter.");
            return new Response(Result.OK);
        }
        this.initConnectionChecker();
        if (!deviceName.equals(this.cameraInfo.getDeviceName())){
            final Error error = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        this.initStatus();
        this.initTransferList();
        this.isConnected = true;

        return new Response(Result.OK);
    }
    
    @Override
    public synchronized Response disconnect() {
        if (!isConnected) {
            LOG.debug("The camera has been already disconnected by this adapter.");
            return new Response(Result.OK);
        }
        final ImplCapture currentCapture = camera.getStatus().getCurrentCapture();
        if (currentCapture != null && currentCapture.getState() == CaptureState.EXECUTING) {
            if (currentCapture.getMethod() == CaptureMethod.MOVIE) {
                LOG.debug("Stop capturing movie.");
                // A failed stop is only logged; disconnect still proceeds and returns OK.
                final Response ignored = stopCapture();
                if (ignored.getResult() == Result.ERROR) {
                    LOG.warn("Failed to stop capturing movie.");
                }
            }
            // Any capture still executing is marked UNKNOWN, movie or not, since its outcome can
            // no longer be tracked.
            currentCapture.setState(CaptureState.UNKNOWN);
        }
        if (liveViewAction.isRunning()) {
            LOG.debug("Stop liveView.");
            stopLiveView();
        }
        trigger.destroy();
        isTriggerRunning = false;
        for (CameraStorage st : camera.getStorages()) {
            // Only storages that are LISTING or PENDING are moved to INTERRUPTED; finished or idle
            // states are left as they are.
            if (st.getListImagesState() != StorageListImagesState.LISTING && st.getListImagesState() != StorageListImagesState.PENDING) {
                continue;
            }
            LOG.debug("Change storage list state to " + StorageListImagesState.INTERRUPTED);
            ((ImplCameraStorage)st).setListImagesState(StorageListImagesState.INTERRUPTED);
        }
        for (CameraImage image : images) {
            ((ImplCameraImage)image).terminateAsync();
        }
        isConnected = false;
        captureList.clear();
        // Each transfer image's async work is ended before the list is cleared, so the objects are
        // not dropped with work still running.
        for (CameraTransferImage image : privateTransferImages) {
            ((ImplCameraTransferImage)image).terminateAsync();
        }
        privateTransferImages.clear();
        focusActionResultMap.clear();
        shootActionResultMap.clear();
        return new Response(Result.OK);
    }
    
    public <T> T doGet(final String cmd, final Class<T> clazz, boolean record, final int connectTimeout, final int readTimeout) throws IOException, JSONException {
        // cmd is appended verbatim to the base that CameraHost.url returns, with no separator
        // added; the same pattern is used by doPost, both doPut forms and startWebSocket.
        final StringBuilder url = new StringBuilder();
        url.append(CameraHost.url("http://192.168.0.1"));
        url.append(cmd);
        return RestCameraClient.getInstance().doGet(url.toString(), clazz, record, connectTimeout, readTimeout);
    }
    
    public Map<String, Object> doGetStream(String cmd, int timeout) throws RestCameraException, IOException {
        // Unlike the other helpers, cmd is passed on unchanged, without the host prefix the others
        // add.
        return RestCameraClient.getInstance().doGetStream(cmd, timeout);
    }
    
    public <T> T doPost(final String cmd, final String postData, final Class<T> clazz) throws IOException, JSONException {
        final StringBuilder url = new StringBuilder();
        url.append(CameraHost.url("http://192.168.0.1"));
        url.append(cmd);
        return RestCameraClient.getInstance().doPost(url.toString(), postData, clazz);
    }
    
    public <T> T doPut(final String cmd, final String putData, final Class<T> clazz) throws IOException, JSONException {
        final StringBuilder url = new StringBuilder();
        url.append(CameraHost.url("http://192.168.0.1"));
        url.append(cmd);
        return RestCameraClient.getInstance().doPut(url.toString(), putData, clazz);
    }
    
    public <T> T doPut(final String cmd, final String body, final File file, final String fileFormName, final Class<T> clazz) throws IOException, JSONException {
        final StringBuilder url = new StringBuilder();
        url.append(CameraHost.url("http://192.168.0.1"));
        url.append(cmd);
        // The multipart form sends the file under fileFormName alongside body; the trailing false
        // is fixed for every caller of this form.
        return RestCameraClient.getInstance().doPut(url.toString(), body, file, fileFormName, clazz, false);
    }
    
    public void finishWebSocket() {
        RestCameraClient.getInstance().finishWebSocket();
    }
    
    @Override
    public Response focus() {
        // Focus with no point.
        return focus(null);
    }
    
    public ImplCameraDevice getCamera() {
        return this.camera;
    }
    
    @Override
    public Response getCameraSettings(List<CameraDeviceSetting> settings) {
        if (!isConnected) {
            return createDeviceNotFound();
        }
outer:  for (CameraDeviceSetting dst : settings) {
            if (WLANEnable.class.equals(dst.getClass())) {
                switch (camera.getModel()) {
                case "RICOH GR III":
                case "RICOH GR III HDF":
                case "RICOH GR IIIx":
                case "RICOH GR IIIx HDF":
                case "PENTAX K-3 Mark III":
                case "PENTAX K-3 Mark III Monochrome":
                    final CameraSettingAccessor ca = CameraSettingAccessor.getDefault();
                    ca.setValue(dst, WLANEnable.TRUE.getValue());
                    synchronized (dst.getAvailableSettings()) {
                        dst.getAvailableSettings().clear();
                        dst.getAvailableSettings().add(WLANEnable.FALSE);
                    }
                    continue outer;
                default:
                    continue outer;
                }
            }
            for (CameraDeviceSetting src : camera.getCameraSettings()) {
                if (src.getClass().equals(dst.getClass())) {
                    final CameraSettingAccessor ca = CameraSettingAccessor.getDefault();
                    ca.setValue(dst, src.getValue());
                    // The source choices are copied before the destination lock is taken, so only
                    // one available-settings list is locked at a time.
                    final List<CameraDeviceSetting> srcList = new ArrayList<CameraDeviceSetting>(src.getAvailableSettings());
                    synchronized (dst.getAvailableSettings()) {
                        dst.getAvailableSettings().clear();
                        for (CameraDeviceSetting subSrc : srcList) {
                            // Drops entries that shouldNotAddAsAvailableSettings rejects, so a
                            // caller is never offered a channel the firmware cannot use.
                            if (shouldNotAddAsAvailableSettings(subSrc)) {
                                continue;
                            }
                            dst.getAvailableSettings().add(subSrc);
                        }
                    }
                }
            }
        }
        return new Response(Result.OK);
    }
    
    /**
     * Returns the live list; anyone iterating or changing it should synchronize on it as
     * startCapture does.
     */
    public List<ImplCapture> getCaptureList() {
        return captureList;
    }
    
    @Override
    public Response getCaptureSettings(List<CaptureSetting> settings) {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        for (CaptureSetting dst : settings) {
            for (CaptureSetting src : camera.getCaptureSettings()) {
                if (src.getClass().equals(dst.getClass())) {
                    final CaptureSettingAccessor ca = CaptureSettingAccessor.getDefault();
                    ca.setValue(dst, src.getValue());
                    synchronized (dst.getAvailableSettings()) {
                        dst.getAvailableSettings().clear();
                        dst.getAvailableSettings().addAll(src.getAvailableSettings());
                    }
                }
            }
        }
        return new Response(Result.OK);
    }
    
    public String getCountDown() {
        return countDown;
    }

    @Override
    public Response getDeviceInterfaceSpecifications(List<DeviceInterfaceSpecification> specificationList) {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        final DeviceInterfaceSpecificationAccessor dia = DeviceInterfaceSpecificationAccessor.getDefault();
        for (DeviceInterfaceSpecification spec : specificationList) {
            if (spec instanceof WLANSpecification) {
                final String macAddr = cameraInfo.getMACAddress();
                if (macAddr != null) {
                    dia.setValue(spec, dia.createWLANSpecificationValue(macAddr));
                }
            } else if (spec instanceof BLESpecification) {
                final String deviceName = cameraInfo.getDeviceName();
                if (deviceName != null) {
                    dia.setValue(spec, dia.createBLESpecificationValue(deviceName));
                }
            }
        }
        return new Response(Result.OK);
    }
    
    @Override
    public String getDeviceName() {
        return cameraInfo.getDeviceName();
    }
    
    public Map<String, Boolean> getFocusActionResultMap() {
        return focusActionResultMap;
    }
    
    @Override
    public Response getImage(CameraImage image, OutputStream os) throws IOException {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        // The adapter only guards the connection; the transfer itself is done by the image object.
        return image.getData(os);
    }
    
    @Override
    public List<CameraImage> getImages() {
        return images;
    }

   @Override
   public CameraImage getLatestCaptureImage(){
       ImplCameraImage res = null;
       
                final ItemImages item =this.cameraStorageUpdater.getOption()
                   .createItemImages(this.latestStorage, new ArrayList<CameraImage>());

        try {
            final ImplCameraImage image = item.pullLatestCaptureImage(this.latestFilePath);
            if (image != null) {
                image.setAdapter(this);
                res = image;
            }
        } catch (RestCameraException e) {
            res = null ;
        } catch (IOException e) {
            res = null;
        }
        
        return res;
   }

    
    /**
     * Mutable backing list for the updaters; callers outside see only the unmodifiable images
     * view.
     */
    public List<CameraImage> getPrivateImages() {
        return privateImages;
    }

    public List<CameraTransferImage> getPrivateTransferImages() {
        return privateTransferImages;
    }
    
    public Map<String, Boolean> getShootActionResultMap() {
        return shootActionResultMap;
    }
    
    public String getStillState() {
        return stillState;
    }
    
    @Override
    public Response getThumbnail(CameraImage image, OutputStream os) throws IOException {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        return image.getThumbnail(os);
    }
    
    @Override
    public List<CameraTransferImage> getTransferImages() {
        return transferImages;
    }
    
    public UpdateCameraImage getUpdateCameraImage() {
        return this.cameraImageUpdater;
    }
    
    public boolean isCapturing() {
        return this.capturing;
    }
    
    @Override
    public boolean isCapturingMovie() {
        return cameraInfo.isCapturingMovie();
    }
    
    @Override
    public boolean isConnected() {
        return isConnected;
    }
    
    @Override
    public Response listImages() {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        if (!storageOption.canUpdate(camera)) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Device Busy");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }
        if (this.cameraImageUpdater.isRunning()) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "sync in progress.");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }
        final List<CameraStorage> prevStorages = ImplCameraStorage.cloneStorages(camera.getStorages());
        try {
            this.cameraImageUpdater.update();
        } catch (IOException e) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        } catch (RestCameraException e) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        }
        final int total = this.cameraImageUpdater.sendImageStoredEvent(prevStorages);
        this.cameraImageUpdater.sendCaptureCompleteEvent(total);
        return new Response(Result.OK);
    }

    @Override
    public List<CameraImage> retrieveImages() {
        try {
            this.cameraImageUpdater.update();
        } catch (IOException e) {
            LOG.error("Failed to retrieve images", e);
        } catch (RestCameraException e) {
            LOG.error("Failed to retrieve images", e);
        }
        return images;
    }

    @Override
    public Response sendCameraMemoList(String filePath) {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        // The local file must exist before anything is sent; a missing file gives IMAGE_NOT_FOUND
        // without any network call.
        final File file = new File(filePath);
        if (!file.exists()) {
            return new Response(Result.ERROR, new Error(ErrorCode.IMAGE_NOT_FOUND, filePath + " is not exist"));
        }
        try {
            captureAction.sendCameraMemoList(file);
        } catch (IOException e) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        } catch (RestCameraException e) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        }
        return new Response(Result.OK);
    }

    /**
     * 画像一覧をバックグラウンドで非同期同期するか指定します。
     * 未接続時のみ有効です。
     *
     * @param needBackgroundSyncImages バックグラウンドで画像一覧の同期が必要な場合は、true 。false の場合はバックグラウンドで画像一覧の同期は、行いません。
     * @return 指定できた場合は、true 。できなかった場合は、false 。
     */
    public boolean setBackgroundSyncImages(boolean needBackgroundSyncImages) {
        // Takes effect at the next startPolling, when the trigger is rebuilt.
        if (isConnected) {
            return false;
        }
        this.needBackgroundSyncImages = needBackgroundSyncImages;
        return true;
    }
    
    @Override
    public Response setCameraSettings(List<CameraDeviceSetting> settings) {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        final List<CameraDeviceSetting> wifiSettings = new ArrayList<CameraDeviceSetting>();
        boolean hasWLANEnableFalse = false;
        for (CameraDeviceSetting setting : settings) {
            if (setting.getValue() != null) {
                if (WLANEnable.FALSE.equals(setting)) {
                    switch (camera.getModel()) {
                    case "RICOH GR III":
                    case "RICOH GR III HDF":
                    case "RICOH GR IIIx":
                    case "RICOH GR IIIx HDF":
                    case "PENTAX K-3 Mark III":
                    case "PENTAX K-3 Mark III Monochrome":
                        hasWLANEnableFalse = true;
                        break;
                    }
                    continue;
                }
                wifiSettings.add(setting);
            } else {
                LOG.debug("Ignore " + setting + ", because this setting is not value");
            }
        }
        if (wifiSettings.isEmpty() && !hasWLANEnableFalse) {
            final Error error = new Error(ErrorCode.INVALID_SETTING, "");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }
        // The other settings are pushed first; a push failure returns before the WLAN power-off,
        // which is always issued last.
        if (!wifiSettings.isEmpty()) {
            final ItemCameraParams cameraParamsItem = new ItemCameraParams(this.cameraSettingConverter, false, this.camera.getModel());
            try {
                cameraParamsItem.push(wifiSettings);
            } catch (IOException e) {
                final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
                LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
                return new Response(Result.ERROR, error);
            } catch (RestCameraException e) {
                final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
                LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
                return new Response(Result.ERROR, error);
            }
            if (!hasWLANEnableFalse) {
                return new Response(Result.OK);
            }
        }
        try {
            captureAction.powerOffWLAN();
        } catch (IOException e) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        } catch (RestCameraException e) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        }
        return new Response(Result.OK);
    }
    
    @Override
    public Response setCaptureSettings(List<CaptureSetting> settings) {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        final List<CaptureSetting> captureSettings = new ArrayList<CaptureSetting>();
        for (CaptureSetting setting : settings) {
            if (setting.getValue() != null) {
                captureSettings.add(setting);
            } else {
                LOG.debug("Ignore " + setting + ", because this setting is not value");
            }
        }
        if (captureSettings.size() == 0) {
            final Error error = new Error(ErrorCode.INVALID_SETTING, "");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }
        final ItemCaptureParams captureParamsItem = new ItemCaptureParams(this.captureSettingConverter, this.actionOption.isSupportChangeCaptureMethod(), this.actionOption.isSupportShootMode(),this.actionOption.isSupportChangeExposureProgram(), false, this.camera.getModel());
        try {
            captureParamsItem.push(captureSettings);
        } catch (IOException e) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        } catch (RestCameraException e) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        }
        return new Response(Result.OK);
    }
    
    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public void setLatestFilePath(String latestFilePath) {
        this.latestFilePath = latestFilePath;
    }

    public void setLatestStorage(String latestStorage) {
        this.latestStorage = latestStorage;
    }
    
    @Override
    public Response setPower(boolean power) {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        if (power) {
            throw new UnsupportedOperationException();
        }
        try {
            captureAction.powerOff();
        } catch (IOException e) {
            return disconnect();
        } catch (RestCameraException e) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        }
        return new Response(Result.OK);
    }

    /**
     * ソートモードを指定します。
     * 未接続時のみ有効です。
     *
     * @param needSortImages ソートモードが必要な場合は、true 。false の場合はソートモードをOFFで画像一覧の取得を行います。
     * @return 指定できた場合は、true 。できなかった場合は、false 。
     */
    public boolean setSortMode(boolean needSortImages) {
        // Takes effect at the next startPolling, which builds the image updater with the current
        // value.
        if (isConnected) {
            return false;
        }
        this.needSortImages = needSortImages;
        return true;
    }
    
    public void setStillState(String stillState) {
        this.stillState = stillState;
    }
    
    public boolean shouldNotAddAsAvailableSettings(CameraDeviceSetting value) {
        // Hides Channel N6 only for the two model strings tested when the firmware compares below
        // the given version. Any exception from the version comparison keeps the channel, and
        // every other value is always kept.
        if (!Channel.N6.equals(value)) {
            return false;
        }
        final boolean isK_S2 = "PENTAX K-S2".equals(cameraInfo.getModel());
        final boolean isGRII = "GR II".equals(cameraInfo.getModel());
        try {
            final int compareFirmwareVersion = cameraInfo.compareFirmwareVersion("1.10");
            final boolean booleanValue = compareFirmwareVersion < 0 ? true : false;
            if ((isK_S2 || isGRII) && booleanValue) {
                return true;
            }
        } catch (Exception e) {
            ;
        }
        return false;
    }

    @Override
    public StartCaptureResponse startCapture(boolean waitComplete) {
        // Non-blocking use passes no point.
        return startCapture(waitComplete, null);
    }
    
    @Override
    public StartCaptureResponse startCapture(Point point) {
        // The point form always waits for the capture to complete.
        return startCapture(true, point);
    }
    
    private StartCaptureResponse startCapture(boolean waitComplete, final Point point) {
        // Checks run in order: connection, model-specific readiness, optional lock check, optional
        // full check. Then the capture is started and, for movies, the method waits until
        // cameraInfo reports recording. A capture that differs from the current one becomes
        // current and, if EXECUTING, joins captureList.
        if (!isConnected) {
            final Error error = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new StartCaptureResponse(Result.ERROR, error, null);
        }
        boolean isReadyForShooting = false;
        switch (camera.getModel()) {
        case "RICOH GR III":
        case "RICOH GR III HDF":
        case "RICOH GR IIIx":
        case "RICOH GR IIIx HDF":
            isReadyForShooting = canStartCaptureWhenExecutingForGRIII();
            break;
        default:
            isReadyForShooting = canStartCaptureWhenExecuting();
            break;
        }
        if (!isReadyForShooting) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Device Busy");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new StartCaptureResponse(Result.ERROR, error, null);
        }
        if (check.needLockCheck) {
            LOG.debug("Check writable of storages");
            if (check.isLocked(camera.getStorages())) {
                final Error error = new Error(ErrorCode.FORBIDDEN, "");
                LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
                return new StartCaptureResponse(Result.ERROR, error, null);
            }
        }
        // Computed even when needFullCheck is false, because the 412 handler below uses it.
        final boolean isFullStorage = isFullStorage();
        if (check.needFullCheck) {
            LOG.debug("Check full of storages");
            if (isFullStorage) {
                final Error error = new Error(ErrorCode.NO_SPACE, getStringOfAvailableStorages() + "is Full");
                LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
                return new StartCaptureResponse(Result.ERROR, error, null);
            }
        }
        // Read before the start request so the comparison afterwards can tell whether start
        // returned a different capture object.
        final ImplCapture currentCapture = camera.getStatus().getCurrentCapture();
        final CaptureMethod captureMethod = (CaptureMethod) camera.getSetting(new CaptureMethod());
        ImplCapture capture = null;
        try {
            capture = captureAction.start(captureMethod, waitComplete, point);
        } catch (IOException e) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new StartCaptureResponse(Result.ERROR, error, null);
        } catch (RestCameraException e) {
            // Example: the camera answers 412 while the first writable storage shows 0 remaining,
            // so the error becomes NO_SPACE. A 412 with space left stays FORBIDDEN.
            if (e.getErrorCode() == 412 && isFullStorage) {
                final Error error = new Error(ErrorCode.NO_SPACE, getStringOfAvailableStorages() + "is Full");
                LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
                return new StartCaptureResponse(Result.ERROR, error, null);
            }
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new StartCaptureResponse(Result.ERROR, error, null);
        }
        if (CaptureMethod.MOVIE.equals(captureMethod) && !cameraInfo.waitChangeCapturingMovie(true)) {
            // 200 OK だが、現時点では正確に動画撮影を開始したかのタイムアウトチェックを行う。
            final Error error = new Error(ErrorCode.FORBIDDEN, "");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new StartCaptureResponse(Result.ERROR, error, null);
        }
        if (!capture.equals(currentCapture)) {
            // Replacing the current capture and adding to the list happen under one lock, so a
            // reader synchronized on captureList sees both changes together; a capture already
            // listed is not added twice.
            synchronized (captureList) {
                camera.getStatus().setCurrentCapture(capture);
                if (!captureList.contains(capture) && capture.getState() == CaptureState.EXECUTING) {
                    captureList.add(capture);
                }
            }
        }
        return new StartCaptureResponse(Result.OK, capture);
    }

    @Override
    public Response startLiveView() {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        if (liveViewAction.isRunning()) {
            LOG.debug("LiveView has been already started");
            return new Response(Result.OK);
        }
        liveViewAction.start();
        return new Response(Result.OK);
    }
    
    public Response startPolling() {
        // Reports NETWORK_ERROR, not DEVICE_NOT_FOUND, when not connected, and is idempotent once
        // running. If trigger.start fails, the flag stays false, so a later call rebuilds the
        // updaters and tries again. Transfer listeners are notified only after the trigger is
        // running.
        if (!isConnected) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, "");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }
        if (isTriggerRunning) {
            LOG.debug("Trigger is already running.");
            return new Response(Result.OK);
        }
        initTriggerByWebSocketAndPolling();
        if (!trigger.start()) {
            final Error error = new Error(ErrorCode.DEVICE_NOT_FOUND, "");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }
        isTriggerRunning = true;
        notifyTransferImagesNotEmptied();
        return new Response(Result.OK);
    }
    
    public boolean startWebSocket(String cmd, WebSocketEventListener listener, int connectTimeout, int readTimeout) {
        // Same URL building as the HTTP helpers, but with the WebSocket scheme base.
        final StringBuilder url = new StringBuilder();
        url.append(CameraHost.url("ws://192.168.0.1"));
        url.append(cmd);
        return RestCameraClient.getInstance().startWebSocket(url.toString(), listener, connectTimeout, readTimeout);
    }

    @Override
    public Response stopCapture() {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        final CaptureMethod captureMethod = (CaptureMethod) camera.getSetting(new CaptureMethod());
        if (actionOption.isSupportMovie() && !cameraInfo.isCapturingMovie() && CaptureMethod.MOVIE.equals(captureMethod)) {
            return new Response(Result.OK);
        }
        final ExposureProgram exposureProgram = (ExposureProgram) camera.getSetting(new ExposureProgram());
        final ImplCapture currentCapture = camera.getStatus().getCurrentCapture();
        if (currentCapture == null) {
            if ("G900 SE".equals(camera.getModel())) {
                try {
                    captureAction.stop(captureMethod);
                } catch (RestCameraException e) {
                    LOG.warn("Failed to stopCapture (currentCapture is null)", e);
                } catch (IOException e) {
                    LOG.warn("Failed to stopCapture (currentCapture is null)", e);
                }
            }
            return new Response(Result.OK);
        }
        if (ExposureProgram.BULB.equals(exposureProgram) && CaptureMethod.MIRROR_UP.equals(currentCapture.getMethod())) {
            if (!currentCapture.isExposing()) {
                final Error error = new Error(ErrorCode.FORBIDDEN, "");
                LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
                return new Response(Result.ERROR, error);
            }
            if (currentCapture.isStopped()) {
                return new Response(Result.OK);
            }
        }
        try {
            captureAction.stop(captureMethod);
        } catch (IOException e) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        } catch (RestCameraException e) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        }

        return new Response(Result.OK);
    }

    @Override
    public Response stopLiveView() {
        if (!isConnected) {
            return createDeviceNotFound();
        }
        if (!liveViewAction.isRunning()) {
            LOG.debug("LiveView was not been started");
            return new Response(Result.OK);
        }
        liveViewAction.stop();
        return new Response(Result.OK);
    }
    
    public boolean updateCameraInfo() {
        try {
            cameraInfo.pull();
        } catch (Throwable t) {
            // Any failure while pulling the camera info is ignored.
        }
        return true;
    }

    @Override
    public Response focus(Point point) {
        final Response response;
        
        if (!isConnected) {
            return createDeviceNotFound();
        }
        try {
            if (captureAction.focus(point)) {
                response = new Response(Result.OK);
            } else {
                final Error error = new Error(ErrorCode.FORBIDDEN, "Failed");
                LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
                response = new Response(Result.ERROR, error);
            }
        } catch (IOException e) {
            final Error error = new Error(ErrorCode.NETWORK_ERROR, e.getMessage());
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        } catch (RestCameraException e) {
            final Error error = new Error(ErrorCode.FORBIDDEN, "Failed " + e.getUrl() + "(ErrorCode:" + e.getErrorCode() + ")");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage(), e);
            return new Response(Result.ERROR, error);
        }
        
        return response;
    }

}
