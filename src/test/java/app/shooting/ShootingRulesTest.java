package app.shooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.PermissionUtil;

/** The rules the shooting screens rest on: what each model can do, and which capture methods it offers. */
public class ShootingRulesTest {

    /** The controls the shooting screen shows or hides by model. */
    @Test
    public void modelCapabilitiesDecideTheShootingControls() {
        assertTrue(PermissionUtil.isGreenButtonSupported("PENTAX KP"));
        assertFalse(PermissionUtil.isMacroSupported("PENTAX KP"));
        assertFalse(PermissionUtil.supportsFlashMode("PENTAX KP"));
        assertFalse(PermissionUtil.supportsDualCardSlots("PENTAX KP"));

        assertFalse(PermissionUtil.isGreenButtonSupported("RICOH GR III"));
        assertTrue(PermissionUtil.isMacroSupported("RICOH GR III"));
        assertTrue(PermissionUtil.supportsFlashMode("RICOH GR III"));

        assertTrue(PermissionUtil.supportsDualCardSlots("PENTAX K-1"));
        assertTrue(PermissionUtil.isTouchAfSupported("PENTAX K-1"));
        assertFalse(PermissionUtil.isTouchAfSupported("RICOH WG-M2"));
        assertFalse(PermissionUtil.isTouchAfSupported("another camera"));
    }

    /** The capture methods a camera reports are offered only where the model lists them. */
    @Test
    public void captureMethodChoicesFollowTheModel() {
        ArrayList<CaptureSetting> reported = new ArrayList<>(Arrays.asList(
                CaptureMethod.STILL_IMAGE, CaptureMethod.CONTINUOUS_H, CaptureMethod.INTERVAL));
        assertEquals(Arrays.asList(R.string.capturemethod_stillimage, R.string.capturemethod_continuous_h),
                CaptureMethod2.valuesForModel(reported, "PENTAX KP"));
        assertEquals(Arrays.asList(R.string.capturemethod_stillimage, R.string.capturemethod_interval),
                CaptureMethod2.valuesForModel(reported, "RICOH GR III"));
        // the self-timer row: single-shot methods only
        assertEquals(Arrays.asList(R.string.capturemethod_stillimage), CaptureMethod2.getSettingValues(reported, "PENTAX KP"));
        assertNull(CaptureMethod2.getSettingValue("ContinuousH"));
    }
}
