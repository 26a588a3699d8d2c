/*
 * Binds Photo records to holders built from one of two layouts, a square thumbnail grid or a
 * full-width timeline row. The mode decides which views are used, where the image comes from and
 * how badges are shown. Binding resets the reused holder, stores the position in the item view's
 * tag, decodes a bitmap from the first available path and shows a size badge for video, RAW and
 * TIFF files. Attaching to the window then reads DeviceImagesFragment's selection state, together
 * with the tag, to show the check area or check mark and to dim selected images.
 */
package gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

import com.weldevex.imagesync.util.FileUtils;
import app.settings.view.SettingClickListener;
import callback.Callbacks;
import com.weldevex.imagesync.entity.Photo;
import app.ui.DeviceImagesFragment;
import com.weldevex.imagesync.util.DialogUtil;

/**
 * Base adapter for the thumbnail grid and the timeline list. Which layout and which views exist
 * depends on DeviceImagesFragment.timelineMode, read at create, bind and attach time, so the
 * flag must not change while holders built under the other mode are still in use.
 */
public abstract class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // コンテキスト
    public Context context;

    /**
     * Raw list whose elements are cast to Photo on bind and attach; holds one record per
     * position.
     */
    public List items;

    public Callbacks loader;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateViewHolder below and fails for any other
        // holder type.
        final MediaListViewHolder viewHolder = (MediaListViewHolder) holder;


        boolean isTimelineMode = DeviceImagesFragment.timelineMode;
        Context context = this.context;
        final View checkArea = viewHolder.checkArea;
        final View videoThumb = viewHolder.videoThumb;
        final View rawThumb = viewHolder.rawThumb;
        final View timelineInfoBar = viewHolder.timelineInfoBar;
        final ImageView timelineImage = viewHolder.timelineImage;
        final SquareImageView squareThumb = viewHolder.squareThumb;

        // Holders are reused, so every view an earlier bind may have changed is reset before this
        // item's values are applied. Check marks are hidden, alpha returns to 1, the old image is
        // cleared and all badges are hidden.
        checkArea.setVisibility(View.INVISIBLE);
        viewHolder.checkMark.setVisibility(View.INVISIBLE);
        // 一覧表示モードの場合
        if (!isTimelineMode) {
            squareThumb.setAlpha(1f);
            squareThumb.setImageDrawable(null);
            rawThumb.setVisibility(View.INVISIBLE);
            videoThumb.setVisibility(View.INVISIBLE);
        } else {
            timelineImage.setAlpha(1f);
            timelineImage.setImageDrawable(null);
            timelineInfoBar.setVisibility(View.INVISIBLE);
            timelineInfoBar.findViewById(R.id.timeline_video_size).setVisibility(View.GONE);
            timelineInfoBar.findViewById(R.id.timeline_video).setVisibility(View.GONE);
            timelineInfoBar.findViewById(R.id.timeline_raw_size).setVisibility(View.GONE);
            timelineInfoBar.findViewById(R.id.timeline_raw).setVisibility(View.GONE);
        }

        // The position goes into the tag because onViewAttachedToWindow reads it to find this
        // Photo, so it must be set before the holder is attached.
        viewHolder.itemView.setTag(position);

        final boolean isTimelineMode1 = DeviceImagesFragment.timelineMode;
        Context context1 = context;
        Photo pr = (Photo) items.get(position);
        Bitmap bitmap = null;

        String fileName = pr.fileName;
        String extname = FileUtils.getExtention(fileName);

        // Image source order depends on the mode. The grid tries viewPath, then filePath, then
        // appThumbnailPath for names ending in JPG or jpg only. The timeline tries filePath,
        // falling back to appThumbnailPath when that decode gives null, then the JPG thumbnail,
        // then viewPath. If no source applies, bitmap stays null.
        if (!isTimelineMode1) {
            if (pr.viewPath != null) {
                bitmap = BitmapFactory.decodeFile(pr.viewPath);
            } else if (pr.filePath != null) {
                bitmap = BitmapFactory.decodeFile(pr.filePath);
            } else if (pr.appThumbnailPath != null) {
                // JPGファイルの場合のみ、ThumbnailをImageViewに設定する
                if (extname.equals("JPG") || extname.equals("jpg")) {
                    bitmap = FileUtils.decodeAndResizeBitmap(pr.appThumbnailPath, context1);
                }
            }
        } else {
            if (pr.filePath != null) {
                bitmap = BitmapFactory.decodeFile(pr.filePath);
                if (bitmap == null) {
                    bitmap = FileUtils.decodeAndResizeBitmap(pr.appThumbnailPath, context1);
                }
            } else if (pr.appThumbnailPath != null && (extname.equals("JPG") || extname.equals("jpg"))) {
                // JPGファイルの場合のみ、ThumbnailをImageViewに設定する
                bitmap = FileUtils.decodeAndResizeBitmap(pr.appThumbnailPath, context1);
            } else if (pr.viewPath != null) {
                bitmap = BitmapFactory.decodeFile(pr.viewPath);
            }

            // Scales the bitmap by the smaller of the two screen-to-bitmap ratios, so it fits the
            // screen in both directions and keeps its aspect ratio. A bitmap smaller than the
            // screen is enlarged. Example: on a 1080x2400 screen, a 4000x3000 bitmap gives ratios
            // 0.27 and 0.8, so it is scaled by 0.27 to 1080x810.
            if (bitmap != null) {
                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();

                Display display = ((WindowManager) context1.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int dpWidth = metrics.widthPixels;
                int dpHeight = metrics.heightPixels;

                Size windowSize = new Size(dpWidth, dpHeight);
                // 比率を求める
                float widthRatio = (float) windowSize.getWidth() / bmpWidth;
                float heightRatio = (float) windowSize.getHeight() / bmpHeight;

                // 移動させる行列を作成
                Matrix matrix = new Matrix();
                // 縮小
                if (widthRatio > heightRatio) {
                    matrix.postScale(heightRatio, heightRatio);
                } else {
                    matrix.postScale(widthRatio, widthRatio);
                }
                // 画像を縮小する
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
            }
        }

        // Badges are picked from the extension string by exact match, so only the uppercase forms
        // listed here get a size label, and any other extension shows no badge. The size text is
        // pr.size passed through DialogUtil.formatFileSize.
        long size = pr.size;
        // 画像の拡張子に応じてアイコンを設定
        extname = FileUtils.getExtention(pr.fileName);
        switch (extname) {
            case "AVI":
            case "MOV":
                if (isTimelineMode1) {
                    ((TextView) timelineInfoBar.findViewById(R.id.timeline_video_size)).setText(DialogUtil.formatFileSize(size));
                    timelineInfoBar.findViewById(R.id.timeline_video_size).setVisibility(View.VISIBLE);
                    timelineInfoBar.findViewById(R.id.timeline_video).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) videoThumb.findViewById(R.id.video_size)).setText(DialogUtil.formatFileSize(size));
                    videoThumb.setVisibility(View.VISIBLE);
                }
                break;
            // PEF and DNG share the RAW icon, while TIF below fills the same views with the TIFF
            // icon.
            case "PEF":
            case "DNG":
                if (isTimelineMode1) {
                    ((TextView) timelineInfoBar.findViewById(R.id.timeline_raw_size)).setText(DialogUtil.formatFileSize(size));
                    timelineInfoBar.findViewById(R.id.timeline_raw_size).setVisibility(View.VISIBLE);
                    ((ImageView) timelineInfoBar.findViewById(R.id.timeline_raw)).setImageResource(R.drawable.raw_image);
                    timelineInfoBar.findViewById(R.id.timeline_raw).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) rawThumb.findViewById(R.id.raw_size)).setText(DialogUtil.formatFileSize(size));
                    ((ImageView) rawThumb.findViewById(R.id.image_icon)).setImageResource(R.drawable.raw_image);
                    rawThumb.setVisibility(View.VISIBLE);
                }
                break;
            case "TIF":
                if (isTimelineMode1) {
                    ((TextView) timelineInfoBar.findViewById(R.id.timeline_raw_size)).setText(DialogUtil.formatFileSize(size));
                    timelineInfoBar.findViewById(R.id.timeline_raw_size).setVisibility(View.VISIBLE);
                    ((ImageView) timelineInfoBar.findViewById(R.id.timeline_raw)).setImageResource(R.drawable.tiff_image);
                    timelineInfoBar.findViewById(R.id.timeline_raw).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) rawThumb.findViewById(R.id.raw_size)).setText(DialogUtil.formatFileSize(size));
                    ((ImageView) rawThumb.findViewById(R.id.image_icon)).setImageResource(R.drawable.tiff_image);
                    rawThumb.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The grid thumbnail always gets a black background, so a null bitmap leaves a black
        // square because the old image was cleared earlier.
        if (!isTimelineMode1) {
            squareThumb.setVisibility(View.VISIBLE);
            if (bitmap != null) {
                squareThumb.setImageBitmap(bitmap);
            }
            squareThumb.setBackgroundColor(ContextCompat.getColor(context1, R.color.black));
        } else {
            // These listeners are set on every bind, not at creation, because they capture this
            // row's Photo. The last argument is 0 for the delete view and 1 for the share view.
            viewHolder.itemView.findViewById(R.id.timeline_delete).setOnClickListener(new ActionClickListener(this, pr, 0));
            viewHolder.itemView.findViewById(R.id.timeline_share).setOnClickListener(new ActionClickListener(this, pr, 1));
            timelineImage.setVisibility(View.VISIBLE);
            if (bitmap != null) {
                timelineImage.setImageBitmap(bitmap);
            } else {
                Display display = ((WindowManager) context1.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int width = metrics.widthPixels;
                // Without a bitmap, the timeline row gets a blank placeholder as wide as the
                // screen and two thirds as tall. Integer division makes a width of 1080 give 1080
                // / 3 * 2 = 720.
                Bitmap placeholderBitmap = DialogUtil.createBlankBitmap(width, width / 3 * 2);
                timelineImage.setImageBitmap(placeholderBitmap);
            }
        }

    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The mode is read at creation and passed to the holder, which looks up only the views its
        // layout has.
        boolean isTimelineMode = DeviceImagesFragment.timelineMode;
        if (!isTimelineMode) {
            // 一覧表示モードの場合
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_thumbnail_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_list_item, parent, false);
        }
        final MediaListViewHolder viewHolder = new MediaListViewHolder(view, isTimelineMode);

        // Click and long-click listeners are attached once per holder here, not on bind, so they
        // stay with the holder across rebinds.
        viewHolder.itemView.setOnClickListener(new SettingClickListener(this, 20));

        viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(1, this));

        return viewHolder;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        MediaListViewHolder viewHolder = (MediaListViewHolder) holder;
        super.onViewAttachedToWindow(viewHolder);
        // Runs each time a holder comes on screen, so selection changes made while it was off
        // screen show up without a rebind.
        boolean isSelectionMode = DeviceImagesFragment.selectionMode;
        boolean isTimelineMode = DeviceImagesFragment.timelineMode;
        final ArrayList<Photo> selectedItems = DeviceImagesFragment.selectedItems;

        // 選択モードに応じて、チェック領域とインフォバーの表示・非表示を切り替え
        if (isSelectionMode) {
            // In selection mode the check area takes the place of the timeline info bar; outside
            // selection mode the info bar is shown again.
            viewHolder.checkArea.setVisibility(View.VISIBLE);
            // タイムラインモードの場合
            if (isTimelineMode) {
                viewHolder.timelineInfoBar.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.checkArea.setVisibility(View.INVISIBLE);
            // タイムラインモードの場合
            if (isTimelineMode) {
                viewHolder.timelineInfoBar.setVisibility(View.VISIBLE);
            }
        }

        // ファイル選択モードの場合
        if (isSelectionMode) {
            // 選択されたアイテムがある場合
            if (!selectedItems.isEmpty()) {
                // A selected item swaps the check area for the check mark and dims its image to
                // 0.5. It then returns early so the reset below does not undo this. Matching uses
                // Photo.equals against the Photo at the position stored in the tag.
                for (Photo sp : selectedItems) {
                    Photo pr = (Photo) items.get((int) viewHolder.itemView.getTag());
                    if (sp.equals(pr)) {
                        viewHolder.checkArea.setVisibility(View.INVISIBLE);
                        viewHolder.checkMark.setVisibility(View.VISIBLE);
                        if (!isTimelineMode) {
                            viewHolder.squareThumb.setAlpha(0.5f);
                        } else {
                            viewHolder.timelineImage.setAlpha(0.5f);
                        }
                        return;
                    }
                }
            }
        }

        // Reached for unselected items and outside selection mode. The check mark is hidden, and
        // an image left at exactly 0.5 alpha, the value used for selected items, goes back to 1.
        final View checkMark = viewHolder.checkMark;
        final View timelineImage = viewHolder.timelineImage;
        final View squareThumb = viewHolder.squareThumb;
        // チェックマークが表示されている場合
        if (checkMark.isShown()) {
            // チェックマークを非表示にする
            viewHolder.checkMark.setVisibility(View.INVISIBLE);
        }

        // タイムラインモードでない場合
        if (!isTimelineMode) {
            // サムネイル画像の透明度が0.5の場合
            if (squareThumb.getAlpha() == 0.5f) {
                // サムネイル画像の透明度を1にする
                squareThumb.setAlpha(1f);
            }
        } else {
            // タイムライン画像の透明度が0.5の場合
            if (timelineImage.getAlpha() == 0.5f) {
                // タイムライン画像の透明度を1にする
                timelineImage.setAlpha(1f);
            }
        }
    }
}
