package app.ui;

/**
 * Posted to the main thread when a TransferImageStream ends: kind 0 after success, 1 after an
 * error; hands the outcome to the stream's callback.
 */
public final class ConnectionState implements Runnable {
    public final TransferImageStream stream;
    public final int kind;

    public ConnectionState(TransferImageStream stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (stream.callback != null) {
            stream.callback.invoke(kind == 0);
        }
    }
}
