package androidx.profileinstaller;

/**
 * A Runnable that forwards a diagnostics code and its data to ProfileInstaller.a or
 * ProfileInstaller.b, picked by mode, so the callback can be posted to run later.
 */
public final class b implements Runnable {
    public final int a;
    public final ProfileInstaller.DiagnosticsCallback b;
    public final int c;
    public final Object d;

    public b(ProfileInstaller.DiagnosticsCallback diagnosticsCallback, int code, Object data, int mode) {
        this.a = mode;
        this.b = diagnosticsCallback;
        this.c = code;
        this.d = data;
    }

    public final void run() {
        // Mode 0 routes to ProfileInstaller.a; any other mode routes to ProfileInstaller.b, with
        // the same arguments.
        switch (this.a) {
            case 0:
                int code = this.c;
                Object data = this.d;
                ProfileInstaller.a(this.b, code, data);
                return;
            default:
                int code2 = this.c;
                Object data2 = this.d;
                ProfileInstaller.b(this.b, code2, data2);
                return;
        }
    }
}
