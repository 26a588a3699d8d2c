/*
 * Fetches the camera's /v1/props and keeps its battery level and power source in volatile fields.
 * The getters return the values from the last successful pull: 0 and null before the first one,
 * old values after a failed one.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import com.velralio.camera.sdk.wireless.api.BatteryUsed;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ステータスを保持するクラス
 */
class ItemStatus {
    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(ItemStatus.class);

    // API URL
    private static final String API_URL = "/v1/props";

    /**
     * Passed as the cache flag on every props request.
     */
    private final boolean useCache;
    private volatile int batteryLevel;
    private volatile BatteryUsed batteryUsed;
    private final String baseURL;

    public ItemStatus(boolean isUseCache, String model) {
        this.useCache = isUseCache;

        if (!"G900 SE".equals(model)) {
            this.baseURL = CameraHost.url("http://192.168.0.1");
        } else {
            this.baseURL = CameraHost.url("http://192.168.1.1");
        }

    }

    /**
     * The battery level is always overwritten; batteryUsed changes only when the camera sends a
     * value that BatteryUsed.getTypeByValue recognises, so otherwise the previous value stays.
     */
    private void updateItem(BeanProps beanProps) {
        this.batteryLevel = beanProps.battery;

        if (beanProps.batteryUsed != null) {
            BatteryUsed batteryUsed = BatteryUsed.getTypeByValue(beanProps.batteryUsed);
            if (batteryUsed != null) {
                this.batteryUsed = batteryUsed;
            }
        }
    }

    /**
     * バッテリー残量を取得する
     *
     * @return バッテリー残量
     */
    public int getBatteryLevel() {
        return this.batteryLevel;
    }

    /**
     * 給電方法を取得する
     *
     * @return 給電方法
     */
    public BatteryUsed getBatteryUsed() {
        return this.batteryUsed;
    }

    /**
     * A JSONException becomes RestCameraException with code -1 and a non-200 errCode is thrown
     * with that code; in both cases the fields keep their previous values.
     */
    public void pull() throws RestCameraException, IOException {
        LOG.debug("pull (useCache=" + this.useCache + ")");

        String getStatusApiUrl = baseURL + API_URL;

        BeanProps beanProps = null;
        try {
            beanProps = RestCameraClient.getInstance().doGet(getStatusApiUrl, BeanProps.class, this.useCache,
                    7, 10);
        } catch (JSONException e) {
            throw new RestCameraException(getStatusApiUrl, -1);
        }

        if (beanProps.errCode != HttpURLConnection.HTTP_OK) {
            throw new RestCameraException(getStatusApiUrl, beanProps.errCode);
        }

        updateItem(beanProps);
    }

}
