/*
 * Loads YAML definitions stored as encrypted raw resources. Each loader finds a raw resource by
 * name, wraps it in a Base64-decoding stream and then an AES-CBC decrypting stream keyed from
 * string resources, and maps the decrypted YAML onto plain field classes with SnakeYAML.
 * loadDefinition returns a service definition and then copies enums into list characteristics.
 * loadAdvertisingData returns the manufacturer data layout that BleScanner uses to parse
 * advertisements.
 */
package com.velralio.camera.sdk.wireless.impl.ble.core;

import android.content.Context;
import android.util.Base64;
import android.util.Base64InputStream;

import com.velralio.camera.sdk.wireless.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.BeanAccess;
import org.yaml.snakeyaml.representer.Representer;

public class DefinitionLoader {
    private final Context context;
    private static final Logger logger = LoggerFactory.getLogger(BleConnection.class);
    private static final String tag = "a";

    public DefinitionLoader(Context context2) {
        this.context = context2;
    }

    public Definitation loadDefinition(String resName) throws FileNotFoundException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        logger.debug("[BLE] loadServiceDefinition" + resName);
        // getIdentifier returns 0 when no raw resource has that name; this becomes
        // FileNotFoundException before any stream is opened.
        int resId = this.context.getResources().getIdentifier(resName, "raw", this.context.getPackageName());
        if (resId == 0) {
            throw new FileNotFoundException("Cannot read setting file");
        }
        InputStream inputStream = this.context.getResources().openRawResource(resId);
        InputStream base64InputStream = new Base64InputStream(inputStream, Base64.CRLF);
        // The key and IV resources are Base64 text. Their decoded bytes are read as UTF-8 strings
        // and passed through BleConnection.hexToBytes to get the AES key and IV bytes.
        byte[] keyData = Base64.decode(this.context.getString(R.string.base64_shared_key), Base64.CRLF);
        byte[] ivData = Base64.decode(this.context.getString(R.string.base64_iv), Base64.CRLF);
        InputStream decryptInputStream = this.decryptStream(base64InputStream, new String(keyData, StandardCharsets.UTF_8), new String(ivData, StandardCharsets.UTF_8));
        LoaderOptions settings = new LoaderOptions();
        DumperOptions dumperOptions = new DumperOptions();
        Representer representer = new Representer(dumperOptions);
        // The Constructor takes its PropertyUtils from this Representer, so YAML keys with no
        // matching field are skipped instead of failing the load.
        representer.getPropertyUtils().setSkipMissingProperties(true);
        Yaml yaml = new Yaml(new Constructor(settings), representer, dumperOptions, settings);
        // Fields are filled directly rather than through setters, which lets classes such as
        // Format and Type, with only package-private fields, be loaded.
        yaml.setBeanAccess(BeanAccess.FIELD);
        // Decryption runs lazily as SnakeYAML reads from the stream.
        Definitation definition = yaml.loadAs(decryptInputStream,  Definitation.class);
        // A failed close is ignored because the definition is already built.
        try {
            decryptInputStream.close();
        } catch (IOException e) {

        }
        // List characteristics take the enums of the same-named value field elsewhere in the service
        for (Service service : definition.getServices()) {
            for (Characteristic characteristic : service.getCharacteristics()) {
                if ("list".equals(characteristic.getType())) {
                    // The second value field must exist and receives the enums. When several
                    // fields in the service share its name, including itself, the one visited last
                    // wins.
                    ValueField valueField = characteristic.getValueFields().get(1);
                    String fieldName = valueField.getName();
                    Iterator iterator = service.getCharacteristics().iterator();
                    while (iterator.hasNext()) {
                        for (ValueField field: ((Characteristic) iterator.next()).getValueFields()) {
                            if (fieldName.equals(field.getName())) {
                                valueField.setEnums(field.getEnums());
                            }
                        }
                    }
                }
            }
        }
        return definition;
    }

    /**
     * Returns a stream that decrypts as it is read; mode 2 is Cipher.DECRYPT_MODE. Failures in
     * cipher lookup or init are logged and rethrown with their original type.
     */
    private InputStream decryptStream(InputStream inputStream, String str, String str2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(BleConnection.hexToBytes(str), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(BleConnection.hexToBytes(str2));
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(2, secretKeySpec, ivParameterSpec);
            return new CipherInputStream(inputStream, instance);
        } catch (Exception e) {
            logger.warn("Failed to decrypt");
            throw e;
        }
    }

    /**
     * Runs the same pipeline as loadDefinition on the fixed resource def_adv, without the enum
     * copying. BleScanner calls it from startDetect until a load succeeds, then keeps the result.
     */
    public ManufacturerSpecificData loadAdvertisingData() throws FileNotFoundException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        int resId = this.context.getResources().getIdentifier("def_adv", "raw", this.context.getPackageName());
        if (resId == 0) {
            throw new FileNotFoundException("Cannot read setting file");
        }
        InputStream inputStream = this.context.getResources().openRawResource(resId);
        InputStream base64InputStream = new Base64InputStream(inputStream, Base64.CRLF);
        byte[] keyData = Base64.decode(this.context.getString(R.string.base64_shared_key), Base64.CRLF);
        byte[] ivData = Base64.decode(this.context.getString(R.string.base64_iv), Base64.CRLF);
        InputStream decryptInputStream = this.decryptStream(base64InputStream, new String(keyData, StandardCharsets.UTF_8), new String(ivData, StandardCharsets.UTF_8));
        LoaderOptions loaderOptions = new LoaderOptions();
        DumperOptions dumperOptions = new DumperOptions();
        Representer representer = new Representer(dumperOptions);
        representer.getPropertyUtils().setSkipMissingProperties(true);
        Yaml yaml = new Yaml(new Constructor(loaderOptions), representer, dumperOptions, loaderOptions);
        yaml.setBeanAccess(BeanAccess.FIELD);
        ManufacturerSpecificData definition = yaml.loadAs(decryptInputStream, ManufacturerSpecificData.class);
        try {
            decryptInputStream.close();
        } catch (IOException e) {

        }
        return definition;
    }
}
