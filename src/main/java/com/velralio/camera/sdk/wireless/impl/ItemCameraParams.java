/*
 * Reads and writes camera device settings over HTTP, against a host picked from the model name.
 * pull fetches the props resource, checks its error code and replaces the stored list with the
 * converted settings. push encodes a list from the caller as a form body and sends it with PUT,
 * leaving the stored list unchanged.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ItemCameraParams {

    private final static Logger LOG = LoggerFactory.getLogger(ItemCameraParams.class);

    static final String GET_PROPS_API_URL = "/v1/props";
    static final String SET_DEVICE_API_URL = "/v1/params/device";

    private final RestCameraSettingConverter converter;
    private final boolean useCache;
    private final String baseURL;

    /**
     * Replaced as a whole by pull rather than edited in place; volatile so a thread calling
     * getSettings sees the latest list reference.
     */
    private volatile List<CameraDeviceSetting> settings;

    public ItemCameraParams(RestCameraSettingConverter converter,
                            boolean useCache,
                            String model) {
        settings = new ArrayList<>();
        this.converter = converter;
        this.useCache = useCache;
        if(!"G900 SE".equals(model)) {
            baseURL = CameraHost.url("http://192.168.0.1");
        } else {
            baseURL = CameraHost.url("http://192.168.1.1");
        }
    }

    /**
     * Builds key=value pairs joined by '&', e.g. two settings keyed a and b give "a=1&b=2".
     * Settings the converter has no key for are skipped, and an empty list yields an empty string.
     */
    private String createBody(List<CameraDeviceSetting> settings) {
        StringBuilder builder = new StringBuilder();
        for(CameraDeviceSetting setting : settings) {
            String param = converter.toKey(setting.getClass());
            if (param != null) {
                String value = converter.toValue(setting);
                builder.append(param).append("=").append(value).append("&");
            }
        }
        // Drops the trailing '&' left by the last pair.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<CameraDeviceSetting> getSettings() {
        return settings;
    }

    public void pull() throws RestCameraException, IOException {
        LOG.debug("pull (useCache=" + useCache + ")");
        final String url = baseURL + GET_PROPS_API_URL;
        final BeanProps props;
        try {
            // A JSON failure surfaces as error code -1, a props code other than 200 as that code,
            // and a conversion ParseException as -2; on any failure the stored list is kept.
            props = RestCameraClient.getInstance().doGet(url, BeanProps.class, useCache, 7, 10);
        } catch (JSONException e) {
            throw new RestCameraException(url, -1);
        }
        if (props.errCode != 200) {
            throw new RestCameraException(url, props.errCode);
        }

        try {
            settings = converter.toCameraSettingList(props);
        } catch (ParseException e) {
            throw new RestCameraException(url, -2);
        }
    }

    public void push(List<CameraDeviceSetting> settings) throws RestCameraException, IOException {
        LOG.debug("push");

        final String url = baseURL + SET_DEVICE_API_URL;
        String body = createBody(settings);
        // An empty body means nothing to send, so no request is made.
        if (!body.isEmpty()) {
            final BeanProps props;
            try {
                props = RestCameraClient.getInstance().doPut(url, body, BeanProps.class);
            } catch (JSONException e) {
                throw new RestCameraException(url, -1);
            }
            if (props.errCode != 200) {
                throw new RestCameraException(url, body, props.errCode);
            }
        }
    }
}
