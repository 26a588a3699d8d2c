package com.weldevex.imagesync.view;

/**
 * Class of image quality and size information in the camera.
 */
public class StillImageQualityInfo {
    private int sizeIcon;
    private int qualityIcon;
    private boolean isChecked = false;

    /**
     * The value of selecting image quality and size information.
     * @return True if selected. False if not.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The resource ID of the size icon indicating image size information.
     *
     * @return resourceID.
     */
    public int getSizeIcon() {
        return sizeIcon;
    }

    /**
     * The resource ID of the quality icon indicating image quality information.
     *
     * @return resourceID.
     */
    public int getQualityIcon() {
        return qualityIcon;
    }

    /**
     * Sets the value of selecting image quality and size information.
     *
     * @param isChecked True if selected. False if not.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Set the resource ID of the size icon indicating image size information.
     *
     * @param sizeIcon The resource ID of the size icon.
     */
    public void setSizeIcon(int sizeIcon) {
        this.sizeIcon = sizeIcon;
    }

    /**
     * Set the resource ID of the quality icon indicating image quality information.
     *
     * @param qualityIcon The resource ID of the quality icon.
     */
    public void setQualityIcon(int qualityIcon) {
        this.qualityIcon = qualityIcon;
    }
}
