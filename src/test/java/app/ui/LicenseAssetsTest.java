package app.ui;

import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

/** J19: each text the licence list opens (LicenseFragment reads assets/license/NAME) is shipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LicenseAssetsTest {
    @Test
    public void eachLicenceRowHasItsText() throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (String name : new String[]{"license_firebase.txt", "license_jackson.txt", "license_okhttp.txt",
                "license_slf4j_android.txt", "license_snake_yaml.txt"}) {
            try (InputStream in = assets.open("license/" + name)) {
                assertTrue(name, in.readAllBytes().length > 0);
            }
        }
    }
}
