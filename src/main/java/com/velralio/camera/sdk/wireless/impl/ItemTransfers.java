/*
 * Lists images not yet transferred by paging the transfers endpoint with limit and after
 * parameters. Entries from all pages are collected and only then turned into
 * ImplCameraTransferImage objects that carry the given storage and a fixed datetime pattern. data
 * is replaced only after every page succeeds, so a RestCameraException on any page leaves the
 * previous list in place.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 未転送情報を保持するクラス
 */
class ItemTransfers {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(ItemTransfers.class);

    // API URL
    private static final String GET_API_URL = "/v1/transfers?status=untransferred";

    /**
     * Passed to the constructor only; the requests below send false instead.
     */
    private final boolean useCache;
    private final String model;
    private volatile List<ImplCameraTransferImage> data = new ArrayList<ImplCameraTransferImage>();
    private final String baseURL;

    /**
     * 未転送情報を保持するクラスのコンストラクタ
     *
     * @param isUseCache
     *            キャッシュを使う場合はtrue、使わない場合はfalse
     */
    public ItemTransfers(boolean isUseCache, String model) {
        this.useCache = isUseCache;
        this.model = model;
        if (!"G900 SE".equals(model)) {
            this.baseURL = CameraHost.url("http://192.168.0.1");
        } else {
            this.baseURL = CameraHost.url("http://192.168.1.1");
        }
    }

    public List<ImplCameraTransferImage> getData() {
        return this.data;
    }

    /**
     * The next cursor is the index of the last entry on a full page. Example: with limit 5000, a
     * page of 5000 entries returns the last index as a string, and a page of 4999 returns null. An
     * empty page always stops. With limit -1, size is never below it, so paging stops only on an
     * empty page.
     */
    private String findNextIndex(BeanTransferList beanTransferList, int limit) {
        if (beanTransferList.transfers.isEmpty()) {
            return null;
        } else {
            int size = beanTransferList.transfers.size();
            if (size < limit) {
                return null;
            }

            return String.valueOf(beanTransferList.transfers.get(size - 1).index);
        }
    }

    private List<ImplCameraTransferImage> toInfoList(List<BeanTransfer> transfers, String storage) {
        List<ImplCameraTransferImage> result = new ArrayList<ImplCameraTransferImage>();

        for (BeanTransfer transfer : transfers) {
            result.add(new ImplCameraTransferImage(transfer.index, transfer.filepath, transfer.size, storage,
                    "yyyy-MM-dd'T'HH:mm:ss", model));
        }

        return result;
    }

    /**
     * Uses a page size of 5000.
     */
    public void pull(String storage) throws RestCameraException, IOException {
        pull(storage, 5000);
    }

    public void pull(String storage, int limit) throws RestCameraException, IOException {
        LOG.debug("pull (limit=" + limit + ")");

        List<BeanTransfer> beanTransferList = new ArrayList<BeanTransfer>();
        StringBuilder listURL = new StringBuilder();
        listURL.append(baseURL);
        listURL.append(GET_API_URL);

        // GET_API_URL already has a query, so limit and storage are always joined with "&"; a
        // storage that is null or empty is left out.
        if (limit != -1) {
            listURL.append("&limit=").append(limit);
        }

        if (storage != null && !storage.isEmpty()) {
            listURL.append("&storage=").append(storage);
        }

        String after = null;
        do {
            String getApiUrl = null;
            if (after != null) {
                getApiUrl = listURL + "&after=" + after;
            } else {
                getApiUrl = listURL.toString();
            }

            BeanTransferList beanImgList;
            try {
                beanImgList = RestCameraClient.getInstance().doGet(getApiUrl, BeanTransferList.class, false,
                        7, 10);
            } catch (JSONException e) {
                throw new RestCameraException(listURL.toString(), -1);
            }
            if (beanImgList.errCode != HttpURLConnection.HTTP_OK) {
                throw new RestCameraException(GET_API_URL, beanImgList.errCode);
            }
            beanTransferList.addAll(beanImgList.transfers);

            after = findNextIndex(beanImgList, limit);
        } while (after != null);

        // Each entry is tagged with the storage argument, not with a value from the camera's
        // response.
        data = toInfoList(beanTransferList, storage);
    }

}
