/*
 * Square custom view that draws a circular progress ring. A full base ring is stroked first, then
 * a clockwise arc from twelve o'clock sweeping progress/max of 360 degrees. When processing is
 * set, the inner disc is filled white and the unfilled part of the ring is redrawn in the
 * download_ellipse_before colour. Width, cap and colours come from the unnamespaced XML attributes
 * weight, line_cap, color and base_color. Setters only store values and never call invalidate, so
 * changes appear at the next redraw.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.weldevex.imagesync.R;

public class CircleProgressBar extends View {

  public boolean processing =false;

  public void setProsessing(boolean pro){
    processing = pro;
  }

    public int weight;
    public Paint.Cap lineCap;
    public int color;

    public int baseColor;

    public int max;
    public int progress;

    public final Paint basePaint = new Paint();
    public final Paint fillPaint = new Paint();
    public final RectF arcBounds = new RectF();
    public final Context context;

    /*
     * CircularProgressが幅が少ない場合は最小値として1を設定します。
     */
    public void setWeight(int weight){
        if(weight < 1){
            weight = 1;
        }
        this.weight = weight;
    }

    public int getWeight(){
        return this.weight;
    }

    /**
     * Any value below 1 gives a square cap and anything else a round cap, so the default 0 is
     * square and 1 is round.
     */
    public void setLineCap(int lineCap){
        if(lineCap < 1){
            this.lineCap = Paint.Cap.SQUARE;
        }else{
            this.lineCap = Paint.Cap.ROUND;
        }
    }

    public Paint.Cap getLineCap(){
        return this.lineCap;
    }

    public void setColor(int color){
        this.color = color;
    }

    public int getColor(){
        return this.color;
    }

    public void setBaseColor(int color){
        this.baseColor = color;
    }

    public int getBaseColor(){
        return this.baseColor;
    }


    public void setMax(int max){
        // Max is kept at 1 or more because onDraw divides by it to compute the sweep angle.
        if(max <= 0){
            max = 1;
        }
        this.max = max;
    }

    public int getMax(){
        return this.max;
    }

    public void setProgress(int progress){
        // Only the upper bound is clamped: with max 100, a progress of 150 is stored as 100.
        if(progress > this.getMax()){
            progress = this.getMax();
        }
        this.progress = progress;
    }

     public int getProgress(){
        return this.progress;
    }

    public CircleProgressBar(final Context context, final AttributeSet attribute){
        super(context, attribute);
        this.context = context;
        // 初期値（基本は0）
        setProgress(0);
        setMax(100);
        setWeight(1);
        setLineCap(0);
        setColor(Color.WHITE);
        setBaseColor(Color.GRAY);

        String val = null;
        // ここからXMLの属性の数だけ。
        // weightの値を取得
        val = attribute.getAttributeValue( null, "weight" );
        // Integer.valueOf throws NumberFormatException for a non-numeric value, and
        // Color.parseColor below throws IllegalArgumentException for an unknown colour string.
        if( val != null ){
            // 幅の設定
            setWeight( Integer.valueOf(val) );
        }
        // line_capの値を取得
        val = attribute.getAttributeValue( null, "line_cap" );
        if( val != null ){
            // 丸ラインキャップか？
            setLineCap( Integer.valueOf(val) );

        }

        // colorの値を取得
        val = attribute.getAttributeValue( null, "color" );
        if( val != null ){
            // 円ラインの色設定
            setColor( Color.parseColor(val) );
        }


        // ベースの線の色設定
        val = attribute.getAttributeValue( null, "base_color" );
        if( val != null ){
            setBaseColor( Color.parseColor(val) );
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec){
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the smaller offered size for both sides regardless of the measure mode, so 200 by
        // 300 becomes a 200 by 200 view.
        final int size = Math.min(widthSize, heightSize);
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final Paint paint = this.basePaint;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(this.getLineCap());

        // The stroke is centred on the arc path, so insetting by half the weight keeps it inside
        // the view. Integer division rounds down: weight 5 on a 100-pixel view gives bounds 2 to
        // 98.
        final float left = this.getWeight() / 2;
        final float top = this.getWeight() / 2;
        final float right = this.getWidth() - this.getWeight() / 2;
        final float bottom = this.getHeight() - this.getWeight() / 2;

        final RectF arcBounds = this.arcBounds;
        arcBounds.set(left, top, right, bottom);

        // 基本の線
        paint.setColor(this.getBaseColor());
        paint.setStrokeWidth(this.getWeight());
        canvas.drawArc(arcBounds, 270, 360, false, paint);

        // 進捗
        float angle = this.getProgress() * 360f / this.getMax();
        if(processing) {

          fillPaint.setColor(Color.WHITE);
          fillPaint.setStyle(Paint.Style.FILL);
          // Uses the canvas width for both centre coordinates, which relies on onMeasure keeping
          // the view square.
          canvas.drawCircle(canvas.getWidth()/2f,canvas.getWidth()/2f,arcBounds.width()/2,fillPaint);

          paint.setColor(ContextCompat.getColor(context, R.color.download_ellipse_before));
          paint.setStrokeWidth(this.getWeight());
          // Redraws the rest of the ring after the progress end: at 90 degrees it starts at 360
          // and sweeps 270.
          canvas.drawArc(arcBounds, 270f+angle, 360f-angle, false, paint);
        }

        paint.setColor(this.getColor());
        paint.setStrokeWidth(this.getWeight());

        canvas.drawArc(arcBounds, 270f, angle, false, paint);
    }
}
