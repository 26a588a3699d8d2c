package progress;

/**
 * Receives a value chosen on the shooting screen's parameter bar: {@code index} is the position of
 * the value in the item's list, {@code onApplied} updates the bar once the camera has taken it.
 */
public interface ProgressCallback {
    void submit(Runnable onApplied, int index);
}
