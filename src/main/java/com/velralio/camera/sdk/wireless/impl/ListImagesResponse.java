/*
 * Response that can carry a list of camera images next to the result and errors handled by
 * Response. Only the three-argument constructor stores a list; the other constructors leave it
 * null, so callers must check for null before using it.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.response.Error;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;

import java.util.List;

/**
 * イメージ情報を取得するレスポンスクラス
 */
class ListImagesResponse extends Response {

    private final List<CameraImage> listImages;

    /**
     * ListImagesResponseクラスのコンストラクタ（エラー無し）
     *
     * @param result 結果
     */
    public ListImagesResponse(Result result) {
        super(result);
        this.listImages = null;
    }

    /**
     * ListImagesResponseクラスのコンストラクタ（イメージ情報付き）
     *
     * @param result     結果
     * @param errors     エラー情報の配列
     * @param listImages イメージ情報
     */
    public ListImagesResponse(Result result, List<Error> errors, List<CameraImage> listImages) {
        // Result and errors both go to super here.
        super(result, errors);
        this.listImages = listImages;
    }

    /**
     * ListImagesResponseクラスのコンストラクタ（エラー1つ）
     *
     * @param result 結果
     * @param error  エラー情報
     */
    public ListImagesResponse(Result result, Error error) {
        super(result, error);
        this.listImages = null;
    }

    /**
     * ListImagesResponseクラスのコンストラクタ（エラー1以上）
     *
     * @param result 結果
     * @param errors エラー情報の配列
     */
    public ListImagesResponse(Result result, List<Error> errors) {
        super(result, errors);
        this.listImages = null;
    }

    /**
     * イメージ情報を取得する
     *
     * @return イメージ情報
     */
    public List<CameraImage> getListImages() {
        // Returns the stored reference as given, or null when a constructor without a list was
        // used.
        return this.listImages;
    }
}
