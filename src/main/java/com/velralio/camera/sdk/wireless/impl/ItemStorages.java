/*
 * Reads the camera's /v1/props and turns its storages array into a list of ImplCameraStorage. For
 * each storage it derives the permission from the equipped and writable flags and the type from
 * the name. It may first change the bean's equipped and active flags: equipped is cleared for the
 * listed models, and active is set from equipped when isSupportActive is false.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import com.velralio.camera.sdk.wireless.api.StoragePermission;
import com.velralio.camera.sdk.wireless.api.StorageType;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ストレージ情報を保持するクラス
 */
class ItemStorages {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(ItemStorages.class);

    // API URL
    private static final String API_URL = "/v1/props";

    private final boolean useCache;
    /**
     * When false, each storage's active flag is overwritten with its equipped flag before the
     * ImplCameraStorage is built.
     */
    private final boolean isSupportActive;
    private volatile List<ImplCameraStorage> data = new ArrayList<ImplCameraStorage>();
    private final String baseURL;

    /**
     * イメージストレージ情報を保持するクラスのコンストラクタ
     *
     * @param isUseCache  キャッシュを使う場合はtrue、使わない場合はfalse
     * @param model       モデル名
     */
    public ItemStorages(boolean isUseCache, boolean isSupportActive, String model) {
        this.useCache = isUseCache;
        this.isSupportActive = isSupportActive;
        if (!"G900 SE".equals(model)) {
            this.baseURL = CameraHost.url("http://192.168.0.1");
        } else {
            this.baseURL = CameraHost.url("http://192.168.1.1");
        }
    }

    public List<ImplCameraStorage> getData() {
        return this.data;
    }

    /**
     * Throws RestCameraException with -1 on JSONException or with the camera's errCode when it is
     * not 200; in both cases data keeps the previous list.
     */
    public void pull() throws RestCameraException, IOException {
        LOG.debug("pull (useCache=" + this.useCache + ")");

        String getStorageApiUrl = baseURL + API_URL;
        BeanProps beanProps;
        try {
            beanProps = RestCameraClient.getInstance().doGet(getStorageApiUrl, BeanProps.class, useCache,
                    7, 10);
        } catch (JSONException e) {
            throw new RestCameraException(getStorageApiUrl, -1);
        }
        if (beanProps.errCode != HttpURLConnection.HTTP_OK) {
            throw new RestCameraException(getStorageApiUrl, beanProps.errCode);
        }

        // A new list is filled here and replaces the old reference only after the loop completes.
        List<ImplCameraStorage> list = new ArrayList<ImplCameraStorage>();

        for (BeanStorage storage : beanProps.storages) {
            // GR III 系でストレージが2つあり、内部ストレージが利用不可の場合は非搭載とみなす

            switch (beanProps.model) {
                case "RICOH GR IIIx HDF":
                case "RICOH GR IIIx":
                case "RICOH GR III":
                case "RICOH GR III HDF":
                    // Clearing equipped on this bean makes the permission below UNKNOWN, and when
                    // isSupportActive is false it also makes the storage inactive.
                    if (beanProps.storages.size() == 2 && storage.name.contains("in") && !storage.available) {
                        storage.equipped = false;
                    }
                    break;
                default:
                    break;
            }

            // equipped and writable gives READ_WRITE, equipped but not writable gives READ, and
            // not equipped stays UNKNOWN whatever writable says.
            StoragePermission permission = StoragePermission.UNKNOWN;
            if (storage.equipped && storage.writable) {
                permission = StoragePermission.READ_WRITE;
            } else if (storage.equipped && !storage.writable) {
                permission = StoragePermission.READ;
            }

            // Any name containing "sd" counts as removable; every other name is fixed.
            StorageType type = storage.name.contains("sd") ? StorageType.REMOVABLE_RAM : StorageType.FIXED_RAM;
            
            if (!isSupportActive) {
                storage.active = storage.equipped;
            }
            
            // remain is parsed with Integer.parseInt, so it must be a decimal string; a null
            // recordableTime becomes 0.
            ImplCameraStorage implCameraStorage = new ImplCameraStorage(storage.name, storage.equipped,
                    Integer.parseInt(storage.remain), (storage.recordableTime != null) ? Integer.parseInt(storage.recordableTime) : 0, permission,
                    type, storage.available, storage.active);
            implCameraStorage.setFormat(storage.format);
            list.add(implCameraStorage);
        }
        data = list;
    }

}
