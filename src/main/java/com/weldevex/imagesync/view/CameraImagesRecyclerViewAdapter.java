/*
 * Shows camera photos as a RecyclerView thumbnail grid backed by a Photo list and a CameraImage
 * list kept in step by adapter position. Each bind re-reads the Photo from the database by UUID.
 * It then either decodes a stored thumbnail file or starts a background task that saves one from
 * the matching camera image, and adds a size badge for video, raw or TIFF files. Check marks,
 * dimming and progress text follow the select and transfer flags from CameraImagesFragment.
 * onViewAttachedToWindow re-applies them through the position tag set at bind, and insert, remove
 * and setPhoto edit both lists before notifying the view.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.CameraImagesController;
import com.weldevex.imagesync.CameraImagesFragment;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class CameraImagesRecyclerViewAdapter
        extends RecyclerView.Adapter<CameraImagesViewHolder> {

    // Format Type 定義
    private static final String FORMAT_TYPE_MOV = "MOV";
    private static final String FORMAT_TYPE_AVI = "AVI";
    private static final String FORMAT_TYPE_PEF = "PEF";
    private static final String FORMAT_TYPE_DNG = "DNG";
    private static final String FORMAT_TYPE_TIFF = "TIF";

    /**
     * THUMB_ALPHA_ON dims a selected or not-yet-transferred tile; the unselected branches compare
     * the current alpha with it exactly, which works because this class sets alpha only from these
     * two constants.
     */
    private static final float   THUMB_ALPHA_ON  = 0.5f;
    private static final float   THUMB_ALPHA_OFF = 1.0f;
    private static final String  TRANSFER_COMPLETED_TEXT = "100%";

    /**
     * Both lists start as synchronized copies, and remove and insert change both at the same
     * index.
     */
    private       List<Photo> mPhotoList = Collections.synchronizedList(new ArrayList<Photo>());
    private       List<CameraImage> mCameraImage = Collections.synchronizedList(new ArrayList<CameraImage>());

    private Context mContext = null;

    public CameraImagesRecyclerViewAdapter(final List<Photo> photoList,
                                           final List<CameraImage> cameraImage,
                                           final Context context) {
        // The caller's lists are copied, so later changes to them do not reach the adapter unless
        // setPhotoList or setImageList is called.
        mPhotoList.addAll(photoList);
        mCameraImage.addAll(cameraImage);

        mContext = context;
    }

    /**
     * RecyclerView, ImageView を生成
     */
    @Override
    public CameraImagesViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.camera_thumbnail_list_item, viewGroup, false);
        CameraImagesViewHolder holder = new CameraImagesViewHolder(view);

        // Clicks are forwarded to the empty onItemClick and onItemLongClick hooks, which a
        // subclass can override.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClick(view);
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // ordinary click when the finger lifts.
                return false;
            }
        });

        return holder;
    }

    /**
     * RecyclerView内のImageViewのImageに画像をsetする
     */
    @Override
    public void onBindViewHolder(final CameraImagesViewHolder holder, final int position) {
        // Holders are recycled, so overlays, alpha and image are cleared first; without this a
        // reused holder could show the previous item's badge or check mark.
        resetViewHolder(holder);

        // onViewAttachedToWindow reads this position back to find the Photo.
        holder.itemView.setTag(position);
        Photo photo = mPhotoList.get(position);

        SvAppDatabase db = SvAppDatabase.getSvAppDatabase(mContext);
        // The list entry supplies only its UUID; the database copy provides paths, name and size.
        // A missing row leaves the tile in its reset state.
        Photo p = db.photoDao().getPhoto(photo.getUuid());     // DB参照

        if (p == null) {
            return;
        }

        String thumbPath = null;
        // A stored camera thumbnail path wins over the view path; when both are null, the
        // thumbnail is fetched from the matching camera image instead.
        if (p.getCameraThumbnailPath() != null) {
            thumbPath = p.getCameraThumbnailPath();
        } else {
            thumbPath = p.getViewPath();
        }

        // Squareにidをセット
        holder.mThumbnailSquareImageView.setTag(p.getUuid());

        if (thumbPath != null) {

            // DBパスからサムネイルファイルを読み込む
            Bitmap result = FileUtils.decodeAndResizeBitmap(thumbPath, new Size(160, 160));

            if (result != null) {
                // サムネイルファイルが存在する場合
                holder.mThumbnailSquareImageView.setImageBitmap(result);
                holder.mThumbnailSquareImageView.setThumbStatus(SquareImageView.ThumbStatus.LOADED);
            } else {
                // サムネイルファイルが存在しない場合
                Bitmap imageBitmap = Utils.createImage(150, 100, Color.BLACK);
                holder.mThumbnailSquareImageView.setImageBitmap(imageBitmap);
                holder.mThumbnailSquareImageView.setThumbStatus(SquareImageView.ThumbStatus.NOT_LOADED);
            }
        } else {
            // Adapter"が"持つ"カメラ画像リスト"を取得する
            ArrayList<CameraImage> cameraImages = new ArrayList<CameraImage>(mCameraImage);

            CameraImage image = null;
            for (CameraImage cameraImage : cameraImages) {
                // 連番を除いたファイル名とフォルダ名が一致する場合
                if (cameraImage.getName().equals(FileUtils.deleteChildNumber(p.getFileName()))
                        && cameraImage.getFolderName().equals(p.getFolderName())) {
                    image = cameraImage;
                }
            }
            if (image != null) {
                // サムネイル取得と保存
                try {
                    // If the thread pool rejects the task, it is retried on the serial executor; a
                    // failure there is only printed, and the tile keeps its cleared image.
                    new ShowThumbnailTask(holder.mThumbnailSquareImageView, image, p)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException e) {
                    try {
                        new ShowThumbnailTask(holder.mThumbnailSquareImageView, image, p)
                                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        // The switch matches only the exact constant strings; any other extension shows no badge.
        String extention = FileUtils.getExtention(p.getFileName());
        long   size      = p.getSize();

        // VideoIcon display
        switch(extention) {
            case FORMAT_TYPE_MOV:
            case FORMAT_TYPE_AVI:
                // サムネイル右下の"サイズ"テキストを"DBから取得したファイルサイズ"に書き換え
                if (size != 0) {
                    TextView videoSize = (TextView) holder.mVideoIcon.findViewById(R.id.video_size);
                    videoSize.setText(Utils.getSizeStr(size));
                }

                holder.mVideoIcon.setVisibility(View.VISIBLE);
                break;
            case FORMAT_TYPE_PEF:
            case FORMAT_TYPE_DNG:
                // サムネイル右下の"サイズ"テキストを"DBから取得したファイルサイズ"に書き換え
                if (size != 0) {
                    TextView rawSize = (TextView) holder.mRawIcon.findViewById(R.id.raw_size);
                    rawSize.setText(Utils.getSizeStr(size));
                }

                // Rawアイコンのアップデート
                ImageView  rawImage = (ImageView)holder.mRawIcon.findViewById(R.id.image_icon);
                rawImage.setImageResource(R.drawable.raw_image);
                holder.mRawIcon.setVisibility(View.VISIBLE);
                break;
            // TIFF reuses the raw badge with its own drawable, which is why the raw case sets its
            // drawable on every bind.
            case FORMAT_TYPE_TIFF:
                if (size != 0) {
                    TextView rawSize = (TextView) holder.mRawIcon.findViewById(R.id.raw_size);
                    rawSize.setText(Utils.getSizeStr(size));
                }

                ImageView  tiffImage = (ImageView)holder.mRawIcon.findViewById(R.id.image_icon);
                tiffImage.setImageResource(R.drawable.tiff_image);
                holder.mRawIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Selection is checked with Photo.equals against the fragment's selected list, and only in
        // select mode; the whole list is scanned even after a match.
        List<Photo> selectedList = CameraImagesFragment.getSelectedPhotoList();
        boolean isSelected = false;
        if (CameraImagesFragment.getIsSelectMode() && !selectedList.isEmpty()) {
            for (Photo selectedItem : selectedList) {
                if (selectedItem.equals(p)) {
                    isSelected = true;
                }
            }
        }

        if (isSelected) {
            if (!CameraImagesFragment.getIsTransferring()) {
                // 選択中の表示
                holder.mCheckArea.setVisibility(View.INVISIBLE);
                holder.mCheckMark.setVisibility(View.VISIBLE);
                holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_ON);
            } else {
                // レイヤーの設定
                CameraImagesController.setViewHolder(holder, p.getUuid());

                // 転送済みのタイルか
                Photo photo1 = db.photoDao().getPhoto(p.getUuid());
                // During a transfer the holder and UUID go to CameraImagesController and the row
                // is read again. A stored file path counts as transferred, giving full opacity and
                // "100%"; otherwise the tile stays dimmed with the progress views hidden.
                if (photo1.getFilePath() != null) {
                    holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_OFF);

                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    holder.mProgressText.setVisibility(View.VISIBLE);
                    holder.mProgressText.setText(TRANSFER_COMPLETED_TEXT);

                    holder.mCheckArea.setVisibility(View.INVISIBLE);
                    holder.mCheckMark.setVisibility(View.VISIBLE);
                } else {
                    holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_ON);

                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    holder.mProgressText.setVisibility(View.INVISIBLE);

                    holder.mCheckArea.setVisibility(View.INVISIBLE);
                    holder.mCheckMark.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // isShown also requires the view to be attached with every ancestor visible, so for a
            // detached holder it reports false and the check area is made visible anyway.
            if (CameraImagesFragment.getIsSelectMode()) {
                if (!holder.mCheckArea.isShown()) {
                    holder.mCheckArea.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.mCheckArea.isShown()) {
                    holder.mCheckArea.setVisibility(View.INVISIBLE);
                }
            }

            if (holder.mCheckMark.isShown()) {
                holder.mCheckMark.setVisibility(View.INVISIBLE);
            }

            // Undoes dimming left from an earlier selected state.
            if (holder.mThumbnailSquareImageView.getAlpha() == THUMB_ALPHA_ON) {
                holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_OFF);
            }
        }
    }

    /**
     * アタッチ時に選択状態の表示を更新する
     */
    @Override
    public void onViewAttachedToWindow(CameraImagesViewHolder holder) {
        // Repeats the selection styling of onBindViewHolder when a holder returns to the window,
        // but leaves tiles whose thumbnail is NOT_LOADED as they are.
        super.onViewAttachedToWindow(holder);

        // サムネイルが読み込まれていない場合
        if (holder.mThumbnailSquareImageView.getThumbStatus().equals(SquareImageView.ThumbStatus.NOT_LOADED)) {
            return;
        }

        List<Photo> selectedList = CameraImagesFragment.getSelectedPhotoList();

        // This is the position stored at bind; insert, remove and setPhoto request rebinding from
        // the changed index onward, which refreshes these tags.
        int position = (int)holder.itemView.getTag();
        Photo photo = mPhotoList.get(position);


        SvAppDatabase db = SvAppDatabase.getSvAppDatabase(mContext);
        boolean isSelected = false;
        if (CameraImagesFragment.getIsSelectMode() && !selectedList.isEmpty()) {
            for (Photo selectedItem : selectedList) {
                if (selectedItem.equals(photo)) {
                    isSelected = true;
                }
            }
        }

        if (isSelected) {
            if (!CameraImagesFragment.getIsTransferring()) {
                // 選択中の表示
                holder.mCheckArea.setVisibility(View.INVISIBLE);
                holder.mCheckMark.setVisibility(View.VISIBLE);
                holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_ON);
            } else {
                // レイヤーの設定
                CameraImagesController.setViewHolder(holder, photo.getUuid());

                // 転送済みのタイルか
                Photo photo1 = db.photoDao().getPhoto(photo.getUuid());
                // A missing database row is treated as not transferred.
                if (photo1 != null && photo1.getFilePath() != null) {
                    holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_OFF);

                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    holder.mProgressText.setVisibility(View.VISIBLE);
                    holder.mProgressText.setText(TRANSFER_COMPLETED_TEXT);

                    holder.mCheckArea.setVisibility(View.INVISIBLE);
                    holder.mCheckMark.setVisibility(View.VISIBLE);
                } else {
                    holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_ON);

                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    holder.mProgressText.setVisibility(View.INVISIBLE);

                    holder.mCheckArea.setVisibility(View.INVISIBLE);
                    holder.mCheckMark.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 選択されていないサムネイルの表示
            if (CameraImagesFragment.getIsSelectMode()) {
                if (!holder.mCheckArea.isShown()) {
                    // 選択されていないのでレイヤーを"再"表示する
                    // ViewHolderはリサイクルされる可能性があるので、レイヤーが
                    // すでに非表示になっているかを念の為確認
                    holder.mCheckArea.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.mCheckArea.isShown()) {
                    holder.mCheckArea.setVisibility(View.INVISIBLE);
                }
            }
            if (holder.mCheckMark.isShown()) {
                // 同様に選択されていないのでチェックマークレイヤーを"再"非表示にする
                holder.mCheckMark.setVisibility(View.INVISIBLE);
            }
            if (holder.mThumbnailSquareImageView.getAlpha() == THUMB_ALPHA_ON) {
                // アルファ値が変更済みの場合はOFFに変更
                holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_OFF);
            }
        }
    }

    /**
     * Holderの表示状態を初期化する
     */
    private void resetViewHolder(CameraImagesViewHolder holder) {
        // Returns every overlay to its hidden default, restores full opacity and drops the old
        // bitmap.
        holder.mCheckArea.setVisibility(View.INVISIBLE);
        holder.mCheckMark.setVisibility(View.INVISIBLE);
        holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_OFF);
        holder.mThumbnailSquareImageView.setImageDrawable(null);
        holder.mProgressBar.setVisibility(View.INVISIBLE);
        holder.mProgressText.setVisibility(View.INVISIBLE);
        holder.mRawIcon.setVisibility(View.INVISIBLE);
        holder.mVideoIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemViewType(final int position) {
        // Always the default type, so every row uses the same layout.
        return super.getItemViewType(position);
    }
    @Override
    public int getItemCount() {
        // The count comes from mPhotoList alone, so mCameraImage must be at least as long for
        // remove to succeed at the same index.
        return mPhotoList.size();
    }

    public void setPhotoList(final List<Photo> photoList) {
        // The current list is emptied and the new one is held by reference, neither copied nor
        // wrapped; no change notification is sent here.
        mPhotoList.clear();
        mPhotoList = photoList;
    }

    public void setImageList(final List<CameraImage> images) {
        // Same pattern for camera images: the old list is emptied and the new one used directly.
        mCameraImage.clear();
        mCameraImage = images;
    }
    public List<CameraImage> getCameraImage() {
        return mCameraImage;
    }
    public List<Photo> getPhotoList() {
        return mPhotoList;
    }

    /**
     * Removes the same index from both lists; the range notification rebinds later items so their
     * position tags move down by one.
     */
    public synchronized void remove(int position) {
        mPhotoList.remove(position);
        mCameraImage.remove(position);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.getItemCount());
    }

    public synchronized void insert(Photo photo, CameraImage image) {
        // リストが空の場合は先頭に挿入する
        int index = 0;
        // An empty list takes the item at index 0 without the duplicate check.
        if (mPhotoList == null || mPhotoList.isEmpty()) {
            mPhotoList.add(index, photo);
            mCameraImage.add(index, image);
        } else {
            // 既存のリストに同じphoto.UUIDが存在すれば処理終了
            for (Photo p : mPhotoList) {
                // A UUID already present ends the call with no change and no notification.
                if (p.getUuid().equals(photo.getUuid())) { return; }
            }

            // 新しいリストにphotoを追加し, captureDateの降順にソートする
            List<Photo> tempList = new ArrayList<>();
            tempList.addAll(mPhotoList);
            tempList.add(photo);

            // Sorts a copy newest first; for example, capture dates 10:00 and 08:00 plus a new
            // 09:00 give index 1. The sort is stable and the new photo is appended last, so on
            // equal dates it lands after the existing ones. The index fits mPhotoList only if that
            // list is already newest first, and capture dates must be non-null.
            Collections.sort(tempList, new Comparator<Photo>() {
                @Override
                public int compare(Photo photo1, Photo photo2) {
                    return photo2.getCaptureDate().compareTo(photo1.getCaptureDate());
                }
            });

            // ソートした結果, 新しいリストでのphotoのインデックスが決まる
            index = tempList.indexOf(photo);

            // Photoをソート結果のインデックスへ挿入
            mPhotoList.add(index, photo);
            // 画像をソート結果のインデックスへ挿入
            mCameraImage.add(index, image);
        }

        // 画像が挿入された分、既存アイテムが移動される
        notifyItemInserted(index);
        // Items after the index have moved, so they are rebound to refresh their position tags.
        notifyItemRangeChanged(index, this.getItemCount());
    }

    public synchronized void setPhoto(Photo photo, int index) {
        // Only mPhotoList changes; mCameraImage at that index is left as it was.
        mPhotoList.set(index, photo);

        notifyItemChanged(index);
        // 更新位置以降のアイテムを再描画する
        notifyItemRangeChanged(index, this.getItemCount());
    }

    public void onItemClick(View view) {

    }

    public void onItemLongClick(View view) {

    }

    // サムネイル画像を取得して保存する
    private class ShowThumbnailTask extends AsyncTask<Void, Integer, Bitmap> {
        /**
         * Fetches and stores a thumbnail for one camera image off the main thread, then shows it
         * only if the view still carries the tag captured when the task was created.
         */
        private SquareImageView mView;
        private Photo mPhoto;
        private CameraImage mImage;
        private SvAppDatabase mDb ;
        private String mTag ;
        ShowThumbnailTask(SquareImageView view, CameraImage image, Photo photo) {
            mView = view;
            mImage    = image;
            mPhoto    = photo;
            mDb       = SvAppDatabase.getSvAppDatabase(mContext);
            // The tag is the UUID set in onBindViewHolder just before the task is created, kept in
            // string form.
            mTag      = mView.getTag().toString();
        }

        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs on a background thread; a null result leaves the view untouched.
            return FileUtils.saveCameraThumbnail(mContext, mDb, mImage, mPhoto);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // String.equals is true only when the current tag is a String with the same text, so a
            // view rebound to another photo keeps its new image.
            if (mTag.equals(mView.getTag()) && result != null) {
                if (mView != null) {
                    mView.setImageBitmap(result);
                }
            }
        }
    }
}
