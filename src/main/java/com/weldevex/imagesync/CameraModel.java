/*
 * Known camera models, each holding the label string the camera reports and an unsupported flag,
 * which every listed constant sets to false.
 */
package com.weldevex.imagesync;

public enum CameraModel {
    K_S2("PENTAX K-S2", false),
    K_1("PENTAX K-1", false),
    K_1_MARK2("PENTAX K-1 Mark II", false),
    K_3_MARK3("PENTAX K-3 Mark III", false),
    K_3_MARK3_Monochrome("PENTAX K-3 Mark III Monochrome", false),
    GR2("GR II", false),
    WG_M2("RICOH WG-M2", false),
    KP("PENTAX KP", false),
    K_70("PENTAX K-70", false),
    KF("PENTAX KF", false),
    GR3("RICOH GR III", false),
    GR3X("RICOH GR IIIx", false),
    G900_SE("G900 SE", false);

    CameraModel(String label, boolean unsupported) {
        _label = label;
        _unsupported = unsupported;
    }

    public String getLabel() {
        return _label;
    }

    public boolean isUnsupported() {
        return _unsupported;
    }

    /**
     * Linear, case-sensitive scan of the labels: "RICOH GR III" gives GR3, while "ricoh gr iii",
     * an unknown label, null or an empty string gives null.
     */
    static public CameraModel getModel(String label) {
        if (label == null || label.isEmpty()) {
            return null;
        }

        for (CameraModel model: CameraModel.values()) {
            if (label.equals(model.getLabel())) {
                return model;
            }
        }
        return null;
    }

    private final String _label;
    private final boolean _unsupported;
}
