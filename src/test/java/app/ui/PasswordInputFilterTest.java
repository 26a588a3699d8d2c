package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The characters that a camera's Wi-Fi password may hold (J4): each model's set. */
public class PasswordInputFilterTest {

    private static String filter(CameraModel model, String input) {
        PasswordInputFilter f = new PasswordInputFilter();
        f.passwordType = model;
        return f.filter(input, 0, input.length(), null, 0, 0).toString();
    }

    @Test
    public void eachModelKeepsOnlyItsCharacters() {
        assertEquals("abc_123", filter(CameraModel.K_1, "abc_123"));
        assertEquals("", filter(CameraModel.K_1, "abc!"));
        assertEquals("abc!", filter(CameraModel.K_3_MARK3, "abc!"));
        assertEquals("", filter(CameraModel.K_3_MARK3, "a*b"));
        assertEquals("a*b=c", filter(CameraModel.G900_SE, "a*b=c"));
    }
}
