/*
 * Image view that overlays a composition grid on its picture. Each draw reads the grid style and
 * grid colour strings from the default shared preferences and matches them against the labels e.u
 * and e.t give for the options CameraSettingAccess.getOptions lists. The style key is then
 * resolved to a grid type. The two helpers take a list of relative weights and stroke a line at
 * every inner boundary, so n weights give n minus 1 lines. The alternate flag swaps which axis
 * gets more divisions in types 4, 5 and 7.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.e;
import androidx.preference.PreferenceManager;

import app.data.PreferenceKey;
import app.ui.CameraSettingAccess;

import java.util.Arrays;
import java.util.List;

public class GridLiveView extends AppCompatImageView {

  public final Paint linePaint = new Paint();
  public final Context context;

  /**
   * Read on every draw, so a change takes effect only when the view is next drawn.
   */
  public Boolean alternate = true;

  public GridLiveView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;

    linePaint.setStrokeWidth(1f); //線の太さ
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setColor(Color.BLACK);
  }

  @Override
  public final void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;

    // Key 1 is used for both style and colour when the preference is empty or no option label
    // matches.
    int gridKey =1;
    String type = pref.getString("SHARED_PREFERENCE_KEY_GRID_STYLE", "");
    if (!type.isEmpty()) {
      // Every option is compared, and the last match wins.
      for (int i : CameraSettingAccess.getOptions(8)) {
        if (type.equals(e.u(i))) {
          gridKey = i;
        }
      }
    }

    PreferenceKey languageKey2 = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
    String type2 = pref.getString("SHARED_PREFERENCE_KEY_GRID_COLOR", "");
    int gridKey2 =1;
    if (!type2.isEmpty()) {
      for (int j : CameraSettingAccess.getOptions(3)) {
        if (type2.equals(e.t(j))) {
          gridKey2 = j;
        }
      }
    }

    // Types outside 1 to 7 fall to the default case and draw nothing over the image.
    int gridType = CameraSettingAccess.resolveOption(gridKey);
    Paint p = linePaint;
    switch (gridType){
      // Three equal weights give two lines on each axis, splitting the view into thirds.
      case 1:
        drawVerticalLines(canvas, e.i(gridKey2),  Arrays.asList(1.0, 1.0, 1.0));
        drawHorizontalLines(canvas, e.i(gridKey2),  Arrays.asList(1.0, 1.0, 1.0));
        return;
      case 2:
        drawVerticalLines(canvas, e.i(gridKey2),  Arrays.asList(1.0, 1.0, 1.0, 1.0));
        drawHorizontalLines(canvas, e.i(gridKey2),  Arrays.asList(1.0, 1.0, 1.0, 1.0));
        return;
      // Nine weights give eight lines per axis, a 9 by 9 grid.
      case 3:
        drawVerticalLines(canvas, e.i(gridKey2),  Arrays.asList(1.0, 1.0, 1.0,1.0,1.0,1.0,1.0,1.0,1.0));
        drawHorizontalLines(canvas, e.i(gridKey2),  Arrays.asList(1.0, 1.0, 1.0,1.0,1.0,1.0,1.0,1.0,1.0));
        return ;
      // With alternate true, x has 8 entries and y has 12, giving 7 horizontal and 11 vertical
      // lines; false swaps these counts.
      case 4:
        Double[] x;
        if(alternate) {
          x = new Double[8];
        } else {
          x = new Double[12];
        }
        Double[] y;
        if(!alternate) {
          y = new Double[8];
        } else {
          y = new Double[12];
        }
        Arrays.fill(x, 1.0);
        Arrays.fill(y, 1.0);
        drawVerticalLines(canvas, e.i(gridKey2), Arrays.asList(y));
        drawHorizontalLines(canvas, e.i(gridKey2), Arrays.asList(x));
        return;

      case 5:
        Double[] fst;
        Double[] lst;
        if(alternate) {
          // Weights 1, eight 2s and 1 total 18, placing nine lines at 1/18, 3/18 up to 17/18. Six
          // equal weights give five lines at sixths.
          fst = new Double[]{1.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 1.0};
          lst = new Double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        } else {
          fst = new Double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
          lst = new Double[]{1.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 1.0};
        }
        drawVerticalLines(canvas, e.i(gridKey2), Arrays.asList(fst));
        drawHorizontalLines(canvas, e.i(gridKey2),  Arrays.asList(lst));
        return;
      case 6:
        // The weights total 100, so lines fall at 30.8 and 69.2 percent of each side.
        Double length = 30.8;
        Double[] horizontal = {length, 38.4, length};
        Double[] vertical = {length, 38.4, length};
        drawVerticalLines(canvas, e.i(gridKey2), Arrays.asList(horizontal));
        drawHorizontalLines(canvas, e.i(gridKey2),  Arrays.asList(vertical));
        // 四隅
        p.setColor(e.i(gridKey2));
        int w = getWidth();
        int h = getHeight();
        // Both diagonals run corner to corner in the same colour as the grid.
        canvas.drawLine(0, 0, w, h, p);
        canvas.drawLine(0, h, w, 0, p);
        return ;
      case 7: {
        // Scale ticks along both centre lines; every fifth tick is drawn longer.
        Double[] yokoLines = new Double[alternate ? 24 : 36];
        Double[] tateLines = new Double[!alternate ? 24 : 36];
        Arrays.fill(yokoLines, 1.0);
        Arrays.fill(tateLines, 1.0);

        // Tick lengths are fractions of the width or height, centred on the midline. On a
        // 1500-pixel-wide view, a short tick of 0.0133 spans x 740 to 760.
        Double mijikaYoko = alternate ? 0.013333333333333334 : 0.02;
        Double nagaYoko = alternate ? 0.02666666666666667 : 0.04;
        Double mijikaTate = !alternate ? 0.013333333333333334 : 0.02;
        Double nagaTate = !alternate ? 0.02666666666666667 : 0.04;

        int yokoColor = e.i(gridKey2);
        List<Double> arrYoko = Arrays.asList(yokoLines);
        // Only an even, non-empty count is handled, which 24 and 36 always satisfy.
        if (arrYoko.size() != 0 && arrYoko.size() % 2 == 0) {
          p.setColor(yokoColor);
          // Two equal weights give the single vertical centre line the ticks sit on.
          drawVerticalLines(canvas, yokoColor, Arrays.asList(1.0, 1.0));

          // Both running sums start at half the total, i.e. the centre: with 24 entries, the total
          // is 24 and both sums are 12.
          double upperSum = 0.0;
          double lowerSum = 0.0;
          double total = 0.0;
          for (int j = 0; j < arrYoko.size(); j++) {
            total = arrYoko.get(j) + total;
            if (j < arrYoko.size() / 2) {
              upperSum = arrYoko.get(j) + upperSum;
              lowerSum = arrYoko.get(j) + lowerSum;
            }
          }
          for (int k = 0; k < arrYoko.size() / 2; k++) {
            Double tick = (k + 1) % 5 == 0 ? nagaYoko : mijikaYoko;
            float startX = (int) (getWidth() * (0.5 - tick / 2.0));
            float endX = (int) (getWidth() * (tick / 2.0 + 0.5));
            // Each step moves one unit outward on both sides. For 24 entries, k=0 draws at 11/24
            // and 13/24 of the height, and k=11 reaches 0 and the full height.
            upperSum = upperSum - arrYoko.get(arrYoko.size() / 2 - k);
            float upperY = (int) (getHeight() * upperSum / total);
            canvas.drawLine(startX, upperY, endX, upperY, p);
            lowerSum = arrYoko.get(arrYoko.size() / 2 - 1 + k) + lowerSum;
            float lowerY = (int) (getHeight() * lowerSum / total);
            canvas.drawLine(startX, lowerY, endX, lowerY, p);
          }
        }

        int tateColor = e.i(gridKey2);
        List<Double> arrTate = Arrays.asList(tateLines);
        if (arrTate.size() != 0 && arrTate.size() % 2 == 0) {
          p.setColor(tateColor);
          // Same scheme turned sideways: a horizontal centre line, then vertical ticks stepping
          // right and left from the middle.
          drawHorizontalLines(canvas, tateColor, Arrays.asList(1.0, 1.0));

          double rightSum = 0.0;
          double leftSum = 0.0;
          double tateTotal = 0.0;
          for (int j = 0; j < arrTate.size(); j++) {
            tateTotal = arrTate.get(j) + tateTotal;
            if (j < arrTate.size() / 2) {
              rightSum = arrTate.get(j) + rightSum;
              leftSum = arrTate.get(j) + leftSum;
            }
          }
          for (int k = 0; k < arrTate.size() / 2; k++) {
            Double tick = (k + 1) % 5 == 0 ? nagaTate : mijikaTate;
            float startY = (int) ((0.5 - tick / 2.0) * getHeight());
            float endY = (int) (getHeight() * (tick / 2.0 + 0.5));
            rightSum = arrTate.get(arrTate.size() / 2 - 1 + k) + rightSum;
            float rightX = (int) (getWidth() * rightSum / tateTotal);
            canvas.drawLine(rightX, startY, rightX, endY, p);
            leftSum = leftSum - arrTate.get(arrTate.size() / 2 - k);
            float leftX = (int) (getWidth() * leftSum / tateTotal);
            canvas.drawLine(leftX, startY, leftX, endY, p);
          }
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * An empty list draws nothing; otherwise the last boundary, which would lie on the bottom edge,
   * is skipped. Weights 1, 1, 1 on a 300-pixel-high view give lines at y 100 and 200, truncated to
   * whole pixels.
   */
  public final void drawHorizontalLines(Canvas canvas, int color, List<Double> arr) {
    if (arr.size() == 0) {
      return;
    }
    linePaint.setColor(color);

    Double total = 0.0;
    for (Double line : arr) {
      total = total + line;
    }

    Double before = 0.0;
    for (int i = 0; i < arr.size() - 1; i++) {
      before = before + ((Double) arr.get(i)).doubleValue();
      canvas.drawLine(0, (int)  (getHeight() * before / total),
          getWidth(), (int) (getHeight() * before / total), linePaint);
    }

  }

  /**
   * Mirror of drawHorizontalLines along the width, drawing a vertical line at each inner
   * cumulative boundary.
   */
  public final void drawVerticalLines(Canvas canvas, int color, List<Double> arr) {

    if (arr.size() == 0) {
      return;
    }

    linePaint.setColor(color);

    Double total = 0.0;
    for (Double line : arr) {
      total = total + line;
    }

    Double before = 0.0;
    for (int i = 0; i < arr.size() - 1; i++) {
      before = before + ((Double) arr.get(i)).doubleValue();
      canvas.drawLine((int) (getWidth() * before / total), 0,
          (int) (getWidth() * before / total),getHeight(), linePaint);
    }
  }
}
