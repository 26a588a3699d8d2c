package app.ui;

/**
 * Maps the mode numbers given to CameraImagesFragment.applyMode (1 list, 2 select, 3 copy the
 * selection, 4 camera-initiated transfer) to the branches of its switch (0 to 3).
 */
public final class ModeIndex {
    private ModeIndex() {
    }

    public static int of(int mode) {
        return mode - 1;
    }
}
