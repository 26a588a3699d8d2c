/*
 * Holds one WGM2 option row: three icon resource IDs for the left, centre and right images, plus a
 * selected flag that starts false.
 */
package com.weldevex.imagesync.view;

/**
 * WGM2オプション情報を持つクラス
 */
public class Wgm2OptionInfo {
	
	/**
	 * Each icon ID is passed straight to ImageView.setImageResource by Wgm2OptionListAdapter and
	 * to the SettingRow once the camera accepts.
	 */
	private int wgm2LeftIcon;
	private int wgm2CenterIcon;
	private int wgm2RightIcon;
	private boolean isChecked = false;
	
	public boolean isChecked() {
		return isChecked;
	}
	public int getWgm2LeftIcon() {
		return wgm2LeftIcon;
	}
	public int getWgm2CenterIcon() {
		return wgm2CenterIcon;
	}
	public int getWgm2RightIcon() {
		return wgm2RightIcon;
	}
	
	public void setChecked(boolean checked) {
		this.isChecked = checked;
	}
	public void setWgm2LeftIcon(int wgm2LeftIcon) {
		this.wgm2LeftIcon = wgm2LeftIcon;
	}
	public void setWgm2CenterIcon(int wgm2CenterIcon) {
		this.wgm2CenterIcon = wgm2CenterIcon;
	}
	public void setWgm2RightIcon(int wgm2RightIcon) {
		this.wgm2RightIcon = wgm2RightIcon;
	}
	
}
