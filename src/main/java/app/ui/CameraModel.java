/*
 * Lists the supported camera models, ties each one to its exact model label string, and maps a
 * label back to its constant.
 */
package app.ui;

public enum CameraModel {
    K_S2("PENTAX K-S2"),
    K_1("PENTAX K-1"),
    K_1_MARK2("PENTAX K-1 Mark II"),
    K_3_MARK3("PENTAX K-3 Mark III"),
    K_3_MARK3_Monochrome("PENTAX K-3 Mark III Monochrome"),
    GR2("GR II"),
    WG_M2("RICOH WG-M2"),
    KP("PENTAX KP"),
    K_70("PENTAX K-70"),
    KF("PENTAX KF"),
    GR3("RICOH GR III"),
    GR3_HDF("RICOH GR III HDF"),
    GR3X("RICOH GR IIIx"),
    GR3X_HDF("RICOH GR IIIx HDF"),
    G900_SE("G900 SE");
    public final String label;
    CameraModel(String label){
        this.label = label;
    }
    /**
     * Returns the first constant whose label equals the argument exactly, case included. A null,
     * empty or unmatched label gives null; for example, "GR II" yields GR2 but "gr ii" yields
     * null.
     */
    public static CameraModel fromLabel(String label) {
        if (label == null || label.isEmpty()) {
            return null;
        }
        for (CameraModel model : values()) {
            if (label.equals(model.label)) {
                return model;
            }
        }
        return null;
    }
}
