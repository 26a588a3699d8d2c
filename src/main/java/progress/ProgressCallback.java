package progress;

/**
 * Receives a new seek-bar progress together with the task that shows it.
 */
public interface ProgressCallback {
    void submit(Runnable task, int progress);
}
