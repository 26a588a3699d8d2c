package androidx.activity.result;

/**
 * Static string helpers the app calls through this short name.
 */
public final class b {

    private b() {
    }

    /**
     * A builder that starts with the given text, as string concatenation starts it: a null text
     * is written as "null".
     */
    public static StringBuilder u(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }
}
