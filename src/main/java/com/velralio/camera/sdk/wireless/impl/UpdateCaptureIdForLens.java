/*
 * Handles a "lens" change carrying a capture id by reporting the focus result for that capture.
 * When the adapter's shoot-action result for the id is true and a capture with that id is in the
 * capture list, every listener gets focusComplete with OK if focused, else ERROR. Otherwise the
 * focused flag is saved in the focus-action result map instead of sending an event. Empty, null
 * and "0" ids are ignored.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for captureId in Lens.
 *
 */
class UpdateCaptureIdForLens implements SyncTrigger.HandleCameraDirectByWebSocket {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateCaptureIdForLens.class);
    private final ImplCameraDevice camera;
    private final ImplCameraDeviceWifiAdapter adapter;

    public UpdateCaptureIdForLens(ImplCameraDevice camera) {
        this.camera = camera;
        this.adapter = (ImplCameraDeviceWifiAdapter) camera.adapter(DeviceInterface.WLAN);
    }

    @Override
    public String getChanged() {
        return "lens";
    }

    @Override
    public void handle(BeanChanges beanChanges) {
        if (beanChanges.captureId != null && !beanChanges.captureId.isEmpty()) {
            LOG.debug("KB588: websocket(lens) captureId" + beanChanges.captureId + " focused" + beanChanges.focused);
            // An id of "0" ends handling with no event and no saved result.
            if ("0".equals(beanChanges.captureId)) {
                return;
            }
            Boolean getShootActionResult = (Boolean) this.adapter.getShootActionResultMap().get(beanChanges.captureId);
            ImplCapture work = null;
            // Scans the whole list, so with duplicate ids the last matching capture wins.
            for (ImplCapture c : this.adapter.getCaptureList()) {
                if (beanChanges.captureId.equals(c.getCaptureId())) {
                    work = c;
                }
            }
            // A missing map entry is null and counts as not true; the null check comes before
            // unboxing, so no NullPointerException arises there.
            if (getShootActionResult != null && getShootActionResult && work != null) {
                Response response = beanChanges.focused ? new Response(Result.OK) : new Response(Result.ERROR);
                CameraEventListener[] listeners = this.camera.getEventListeners();
                for (CameraEventListener tmpListener : listeners) {
                    tmpListener.focusComplete(this.camera, response, work);
                }
            } else {
                // Save focusResult, not send FocusComplete immediately
                this.adapter.getFocusActionResultMap().put(beanChanges.captureId, beanChanges.focused);
            }
        }
    }
}
