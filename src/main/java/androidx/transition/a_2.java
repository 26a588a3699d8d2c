package androidx.transition;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.TransferStatus;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.view.shooting.listener.OnStoppedListPositionListener;

import app.ui.CameraImagesFragment;
import app.ui.ImageTransfer;
import app.ui.TransferImageWaiter;
import gallery.ThumbnailViewHolder;
import java.util.List;
import kotlin.jvm.functions.Function1;
import progress.ProgressCallback;
import ui.listeners.ParameterValueHolder;

/**
 * What happens, on the UI thread, when a download from the camera ends; invoked with
 * Boolean.TRUE on success and Boolean.FALSE on failure.
 * Kind 7: an image of the camera's transfer list (target ImageTransfer, arg1 the CameraDevice,
 * arg2 the CameraTransferImage) is marked transferred and the next one is taken.
 * Kind 8: an image selected in the camera images tab (target CameraImagesFragment, arg1 its
 * Photo, arg2 its ThumbnailViewHolder or null) leaves the queue; the next one is downloaded, or
 * the tab returns to the list when the queue is empty or the download failed.
 * Kinds 3, 4: the stop listener of a shooting parameter bar value list (target the item's
 * ProgressCallback, arg1 its ParameterValueHolder, arg2 the list): the value at the stop position
 * is sent, and once the camera has taken it the item shows it as text (3) or icon (4).
 */
public final class a_2 implements Function1<Object, Object>, OnStoppedListPositionListener {
    public final Object target;
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public a_2(Object target, int kind, Object arg1, Object arg2) {
        this.target = target;
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke(Object result) {
        boolean success = Boolean.TRUE.equals(result);
        switch (kind) {
            case 7: {
                ImageTransfer owner = (ImageTransfer) target;
                CameraDevice device = (CameraDevice) arg1;
                CameraTransferImage image = (CameraTransferImage) arg2;
                if (success) {
                    image.setTransferStatus(TransferStatus.TRANSFERRED);
                }
                new Thread(new TransferImageWaiter(owner, device, success, image)).start();
                return null;
            }
            case 8: {
                CameraImagesFragment fragment = (CameraImagesFragment) target;
                Photo record = (Photo) arg1;
                ThumbnailViewHolder holder = (ThumbnailViewHolder) arg2;
                if (holder != null) {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.progressText.setVisibility(View.INVISIBLE);
                }
                CameraImagesFragment.copyQueue.remove(record);
                CameraImagesFragment.selectedImages.remove(record);
                if (success && !CameraImagesFragment.selectedImages.isEmpty() && CameraImagesFragment.copying) {
                    fragment.transferSelected();
                    return null;
                }
                if (!success && fragment.getActivity() != null) {
                    new AlertDialog.Builder(fragment.getActivity())
                            .setTitle(R.string.text_confirmation)
                            .setMessage(R.string.msg_image_transfer_interrupted)
                            .setPositiveButton("OK", null)
                            .show();
                }
                fragment.applyMode(1);
                return null;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    @Override
    public void onStopped(int stopPosition, Runnable runnable) {
        switch (kind) {
            case 3:
            case 4: {
                ProgressCallback callback = (ProgressCallback) target;
                ParameterValueHolder holder = (ParameterValueHolder) arg1;
                List<?> values = (List<?>) arg2;
                if (callback == null || stopPosition < 0 || stopPosition >= values.size()) {
                    return;
                }
                Object value = values.get(stopPosition);
                callback.submit(() -> {
                    if (kind == 3) {
                        holder.updateText((String) value);
                    } else {
                        holder.setImageValue((Integer) value);
                    }
                    runnable.run();
                }, stopPosition);
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
