package app.settings.view;

/**
 * ボーダの種類を表す。
 * <p>
 * {@link #NO_BORDER}は、ボーダーを表示しないことを表す。<br>
 * {@link #UP}は、上ボーダーのみを表示することを表す。<p>
 * {@link #BOTTOM}は、下ボーダーのみを表示することを表す。<br>
 * {@link #BOTH}は、上ボーダーと下ボーダーの両方を表示することを表す。<br>
 * <p>
 */
public enum BorderType {
	NO_BORDER(0),
	UP(1),
	BOTTOM(2),
	/**
	 * BOTH sets the UP and BOTTOM bits, so its value is 3.
	 */
	BOTH(1 | 2);

	public final int    value;

	BorderType(int value) {
		this.value = value;
	}
}
