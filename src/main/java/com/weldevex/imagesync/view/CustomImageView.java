/*
 * Image view whose scaling and panning are handled by an ImageMatrixController. The scale type is
 * forced to MATRIX, and the controller refits the image whenever the view's frame changes or a new
 * image is set. Click and long-click listeners, the reported scale type and the image matrix all
 * come from the controller rather than the view itself.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import gallery.ImageMatrixController;

public class CustomImageView extends androidx.appcompat.widget.AppCompatImageView {

  public final ImageMatrixController attacher = new ImageMatrixController(this);

  public CustomImageView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs,0);
    super.setScaleType(ScaleType.MATRIX);
  }

  @Override
  public final boolean setFrame(int l, int t, int r, int b) {
    final boolean changed = super.setFrame(l, t, r, b);
    // Refits only when position or size actually changed, not on every layout pass.
    if (changed) {
      attacher.fitToView();
    }
    return changed;
  }

  // attacher is still null while the super constructor sets the initial image
  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    if (attacher != null) {
      attacher.fitToView();
    }
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    if (attacher != null) {
      attacher.fitToView();
    }
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    if (attacher != null) {
      attacher.fitToView();
    }
  }

  @Override
  public void setOnClickListener(OnClickListener listener){
    // The listener is stored on the controller and never registered with the View, so the
    // controller decides when a click fires.
    attacher.clickListener = listener;
  }

  @Override
  public void setOnLongClickListener(OnLongClickListener listener){
    attacher.longClickListener = listener;
  }

  public void setScale(float scale) {
    View imageView = attacher.imageView;
    // Pivots at half the held view's right and bottom coordinates and passes false as the last
    // argument.
    attacher.setScale(scale, imageView.getRight() / 2, imageView.getBottom() / 2, false);
  }

  public ImageMatrixController getAttacher() {
    return attacher;
  }

  @Override
  public ImageView.ScaleType getScaleType() {
    // Reports the controller's scale type, not the MATRIX type set on the superclass.
    return attacher.scaleType;
  }

  @Override
  public Matrix getImageMatrix() {
    return attacher.getDrawMatrix();
  }

  public float getScale() {
    return attacher.getScale();
  }
}
