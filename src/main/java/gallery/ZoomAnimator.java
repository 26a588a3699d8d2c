/*
 * Animates the controller's scale from startScale to endScale around a fixed pivot over
 * zoomDurationMs. It reposts itself each animation frame until the eased progress reaches 1.
 */
package gallery;

/**
 * Handles the zooming animation.
 */
public final class ZoomAnimator implements Runnable {

	public final float endScale, startScale, pivotX, pivotY;
	public final long startTime;
	public final ImageMatrixController owner;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            {@link ImageMatrixController}
	 * @param startScale
	 *            Start scale.
	 * @param endScale
	 *            End scale.
	 * @param focalX
	 *            X coord (px) for pivot point of zoom
	 * @param focalY
	 *            Y coord (px) for pivot point of zoom
	 */
	public ZoomAnimator(ImageMatrixController owner, float startScale,
			float endScale, float focalX, float focalY) {
		this.owner = owner;
		pivotX = focalX;
		pivotY = focalY;
		// Progress is measured from construction, so time spent waiting in the post queue counts
		// toward the duration.
		startTime = System.currentTimeMillis();
		this.startScale = startScale;
		this.endScale = endScale;
	}

	@Override
	public void run() {
		float t = interpolate();
		float newScale = (endScale - startScale) * t + startScale;
		// The callback gets a ratio to the current scale rather than the absolute target; for
		// example, a current scale of 1.5 and newScale 1.8 give 1.2.
		float deltaScale = newScale / owner.getScale();
		owner.zoomCallback.scale(deltaScale, pivotX, pivotY);

		// Stops after the frame in which progress reached 1.
		if (t < 1f)
			owner.imageView.postOnAnimation(this);
	}

	private float interpolate() {
		// For example, 100 ms into the 200 ms zoom gives 0.5, which the accelerate-decelerate
		// curve maps to 0.5; motion starts and ends slowly.
		float t = 1f * (System.currentTimeMillis() - startTime)
				/ owner.zoomDurationMs;
		t = Math.min(1f, t);
		t = owner.interpolator.getInterpolation(t);
		return t;
	}
}
