package androidx.activity.result;

/**
 * Small static helpers the app calls: string concatenation, linear interpolation and a
 * StringBuilder started with a text.
 */
public final class b {

    private b() {
    }

    /** The two strings joined, e.g. a folder path and a file name. */
    public static String i(String first, String second) {
        return first + second;
    }

    /** (end - start) * fraction + base: the value a fraction of the way from start to end. */
    public static float a(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /** A StringBuilder holding the text. */
    public static StringBuilder u(String text) {
        return new StringBuilder(text);
    }
}
