/*
 * Holds one touch-AF row: a text resource ID, an icon resource ID and a selected flag that starts
 * false.
 */
package com.weldevex.imagesync.view;

/**
 *  タッチAF画面の表示項目情報を持つクラス
 */
public class TouchAfInfo {
	
	private int text;
	/**
	 * Zero means no icon, and TouchAfListAdapter then hides the image view.
	 */
	private int icon;
	private boolean isChecked = false;
	
	public boolean isChecked() {
		return isChecked;
	}
	public int getText() {
		return text;
	}
	public int getIcon() {
		return icon;
	}
	public void setChecked(boolean checked) {
		this.isChecked = checked;
	}
	public void setText(int text) {
		this.text = text;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
}
