/*
 * Fills itself from a SeekBarSettingContainer's layout, which is either the exposure slider or a
 * zoom slider, and wires the seek bar, its scale image and the two end buttons to the matching
 * view ids. The layout resource id decides which set of ids is looked up, and makeValueSeekBar
 * keeps the seek bar in a public field for later reads.
 */
package com.weldevex.imagesync.view.shooting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.shooting.container.SeekBarSettingContainer;

public class SettingValueSeekBar extends LinearLayout {

    /**
     * Any layout other than the exposure one is treated as the zoom layout.
     */
    private SeekBar refSeekBar(SettingValueSeekBar settingValueSeekBar, int layoutResourceId) {
        if (layoutResourceId == R.layout.setting_value_seek_bar) {
            return (SeekBar) settingValueSeekBar.findViewById(R.id.exposure_seekbar);
        } else {
            return (SeekBar) settingValueSeekBar.findViewById(R.id.zoom_seekbar);
        }
    }

    private ImageView refImageView(SettingValueSeekBar settingValueSeekBar, int layoutResourceId) {
        if (layoutResourceId == R.layout.setting_value_seek_bar) {
            return (ImageView) settingValueSeekBar.findViewById(R.id.exposure_scale);
        } else {
            return (ImageView) settingValueSeekBar.findViewById(R.id.zoom_scale);
        }
    }

    private Context context;
    public SeekBar seekBar;

    public SettingValueSeekBar(Context context) {
        super(context);
        this.context = context;
    }

    public SettingValueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void makeValueSeekBar(SeekBarSettingContainer container) {
        // Inflating with this as root attaches the layout's views to this view and returns this
        // view, so the cast to SettingValueSeekBar holds.
        SettingValueSeekBar settingValueSeekBar = (SettingValueSeekBar) LayoutInflater.from(context).inflate(container.getLayoutResourceId(), this);
        SeekBar seekBar = refSeekBar(settingValueSeekBar, container.getLayoutResourceId());
        seekBar.setMax(container.getMax());
        // Progress is the container's current position; SeekBar clamps a value outside 0 to the
        // max set just above.
        seekBar.setProgress(container.getCurrentPosition());
        seekBar.setOnSeekBarChangeListener(container.getOnSeekBarChangeListener());
        this.seekBar = seekBar;

        //scale
        ImageView scale = refImageView(settingValueSeekBar, container.getLayoutResourceId());
        // The exposure scale image is chosen by the number of seek bar steps: 12, 20 and 30 get
        // their own drawables, while 8 and any other count share the default one.
        if (container.getLayoutResourceId() == R.layout.setting_value_seek_bar) {
            switch (container.getMax()) {
                case 8:
                default:
                    scale.setBackgroundResource(R.drawable.exposure_bg2_2);
                    break;
                case 12:
                    scale.setBackgroundResource(R.drawable.exposure_bg2_3);
                    break;
                case 20:
                    scale.setBackgroundResource(R.drawable.exposure_bg5_2);
                    break;
                case 30:
                    scale.setBackgroundResource(R.drawable.exposure_bg5_3);
                    break;
            }
        } else {
            scale.setBackgroundResource(R.drawable.zoombar);
        }
    }

    public void makeValueImageButton(SeekBarSettingContainer container, OnClickListener onTeleClickListener, OnClickListener onWideClickListener) {
        SettingValueSeekBar settingValueSeekBar = (SettingValueSeekBar) LayoutInflater.from(context).inflate(container.getLayoutResourceId(), this);
        if (container.getLayoutResourceId() == R.layout.setting_value_seek_bar) {
            // On the exposure layout the tele listener goes to the bright end and the wide
            // listener to the dark end.
            settingValueSeekBar.findViewById(R.id.exposure_scale_bright).setOnClickListener(onTeleClickListener); //Bright button handler
            settingValueSeekBar.findViewById(R.id.exposure_scale_dark).setOnClickListener(onWideClickListener); //Dark button handler
        } else {
            settingValueSeekBar.findViewById(R.id.zoom_scale_tele).setOnClickListener(onTeleClickListener); //Tele button handler
            settingValueSeekBar.findViewById(R.id.zoom_scale_wide).setOnClickListener(onWideClickListener); //Wide button handler
        }
    }

    /**
     * Null until makeValueSeekBar has run.
     */
    public SeekBar getSeekBar() {
        return seekBar;
    }

}
