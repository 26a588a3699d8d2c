/*
 * Loads a YAML table, chosen by camera model and by kind ("camera" or "capture"), and answers
 * lookups on it in both directions. Each row links a setting class name to its REST key and to a
 * list of name/val pairs, which map constant names to REST value strings. The constructor picks an
 * Android raw resource named kind_modelfile, or kind_general when no such resource exists. It
 * parses that resource into RestSettings using field access. Every lookup is a linear scan of the
 * loaded rows that returns the first match or null.
 */
package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.introspector.BeanAccess;

class SupportSettingReader {
	private static final Logger LOG = LoggerFactory.getLogger(SupportSettingReader.class);
	private RestSettings settings;
	private final Context context;
	private static final String GENERAL = "general";
	/**
	 * Maps a reported model name to the suffix of its resource name; two model names share one
	 * file.
	 */
	private static Map<String, String> MODEL_TO_FILE = new HashMap<>();

	static {
		MODEL_TO_FILE.put("GR II", "gr_ii");
		MODEL_TO_FILE.put("PENTAX K-1", "pentax_k1");
		MODEL_TO_FILE.put("PENTAX K-70", "pentax_k70");
		MODEL_TO_FILE.put("PENTAX KF", "pentax_kf");
		MODEL_TO_FILE.put("PENTAX KP","pentax_kp");
		MODEL_TO_FILE.put("RICOH WG-M2","wg_m2");
		MODEL_TO_FILE.put("PENTAX K-S2","pentax_k_s2");
		MODEL_TO_FILE.put("PENTAX K-1 Mark II","pentax_k1");
		MODEL_TO_FILE.put("RICOH GR III","ricoh_gr_iii");
		MODEL_TO_FILE.put("RICOH GR III HDF","ricoh_gr_iii_hdf");
		MODEL_TO_FILE.put("RICOH GR IIIx","ricoh_gr_iiix");
		MODEL_TO_FILE.put("RICOH GR IIIx HDF","ricoh_gr_iiix_hdf");
		MODEL_TO_FILE.put("G900 SE","g900_se");
		MODEL_TO_FILE.put("PENTAX K-3 Mark III","pentax_k3mk3");
		MODEL_TO_FILE.put("PENTAX K-3 Mark III Monochrome","pentax_k3mk3_mc");
	}

	/**
	 * Root of the YAML document; only the settings list is read.
	 */
	public static class RestSettings {
		public List<RestSetting> settings;

		public RestSettings() {
		}

		/**
		 * @return the settings
		 */
		public List<RestSetting> getSettings() {
			return settings;
		}

		/**
		 * @param settings the settings to set
		 */
		public void setSettings(List<RestSetting> settings) {
			this.settings = settings;
		}
	}

	/**
	 * One table row. rest_key is the REST property name and support_class is the simple class
	 * name. rest_value, when present, is a list of maps with "name" (a constant field name) and
	 * "val" (a REST string); a null rest_value marks a non-enumerated setting.
	 */
	public static class RestSetting {
		public String rest_key;
		public List<Map<String, String>> rest_value;
		public String support_class;

		public RestSetting() {
		}

		/**
		 * @return the rest_key
		 */
		public String getRest_key() {
			return rest_key;
		}

		/**
		 * @return the rest_value
		 */
		public List<Map<String, String>> getRest_value() {
			return rest_value;
		}

		/**
		 * @return the support_class
		 */
		public String getSupport_class() {
			return support_class;
		}

		/**
		 * @param rest_key the rest_key to set
		 */
		public void setRest_key(String rest_key) {
			this.rest_key = rest_key;
		}

		/**
		 * @param rest_value the rest_value to set
		 */
		public void setRest_value(List<Map<String, String>> rest_value) {
			this.rest_value = rest_value;
		}

		/**
		 * @param support_class the support_class to set
		 */
		public void setSupport_class(String support_class) {
			this.support_class = support_class;
		}
	}

	public static SupportSettingReader createSupportSettingReaderForCameraSetting(Context context, String model) {
		return new SupportSettingReader(context, model, "camera");
	}

	public static SupportSettingReader createSupportSettingReaderForCaptureSetting(Context context, String model) {
		return new SupportSettingReader(context, model, "capture");
	}

	/**
	 * For a model missing from MODEL_TO_FILE the lookup gives null, so the first resource name
	 * ends in "_null". When that resource does not exist, the general file is used instead.
	 */
	private SupportSettingReader(Context aContext, String aModel, String aFilename) {
		context = aContext;
		InputStream is = initStream(aContext, MODEL_TO_FILE.get(aModel), aFilename);
		is = (is == null) ?  initStream(aContext, GENERAL, aFilename) : is;
		Yaml yaml = new Yaml();
		// Field access lets the YAML loader fill the public fields directly instead of going
		// through the getters and setters.
		yaml.setBeanAccess(BeanAccess.FIELD);
		try (InputStream in = is) {
			settings = yaml.loadAs(in, RestSettings.class);
		} catch (IOException e) {
			LOG.warn("Failed to close setting resource", e);
		}
	}

	/**
	 * Get RestSetting from CaptureSetting class
	 * 
	 * @param aClassType
	 *            CaptureSetting class
	 * @return RestSetting
	 */
	private RestSetting getRestSetting(Class aClassType) {
		// Matches on the simple class name only, so a class is identified by its name alone,
		// whatever its package.
		String className = aClassType.getSimpleName();

		for (RestSetting setting : settings.getSettings()) {
			if (setting.getSupport_class().equals(className)) {
				return setting;
			}
		}

		return null;
	}

	private InputStream initStream(Context aContext, String model, String filename) {
		// getIdentifier returns 0 when no raw resource has that name, e.g. "capture_general" for a
		// capture reader using the fallback file.
		int id = aContext.getResources().getIdentifier(filename + "_" + model, "raw", aContext.getPackageName());
		if (id == 0) {
			// no resource for this model
			return null;
		}
		InputStream is = aContext.getResources().openRawResource(id);
		return is;
	}

	/**
	 * Returns class names in table order, which is the order toCaptureSettingList follows.
	 */
	public List<String> getSupportSettingClassNames() {
		List<String> classNames = new ArrayList<>();
		for (RestSetting setting : settings.getSettings()) {
			classNames.add(setting.getSupport_class());
		}
		return classNames;
	}

	/**
	 * Collects the "name" of every entry in all rows for the class. A matching row with no
	 * rest_value ends the scan early with whatever has been collected so far.
	 */
	public List<String> getSupportSettingObjectNames(String aClassName) {
		List<String> returnValues = new ArrayList<>();
		for (RestSetting setting : settings.getSettings()) {
			if (setting.getSupport_class().equals(aClassName)) {
				if (setting.getRest_value() == null) {
					// value is not enumeration
					return returnValues;
				}
				for (Map<String, String> map : setting.getRest_value()) {
					returnValues.add(map.get("name"));
				}
			}
		}
		return returnValues;
	}

	/**
	 * Get REST key from CaptureSetting class
	 * 
	 * @param aClassType
	 *            CaptureSetting class
	 * @return REST key
	 */
	public String toRestKey(Class aClassType) {
		RestSetting restSetting = getRestSetting(aClassType);
		return (restSetting == null) ? null : restSetting.getRest_key();
	}

	/**
	 * Finds which static constant of the setting's class equals the given object, then returns the
	 * "val" of the table entry whose "name" is that field's name. It relies on the setting's
	 * equals to match a constant. No match, or a row without enumerated values, gives null.
	 */
	public String toRestValue(Object aCaptureSetting) {
		RestSetting restSetting = getRestSetting(aCaptureSetting.getClass());
		if (restSetting == null) {
			return null;
		}
		Field[] fields = aCaptureSetting.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			Object value = null;
			try {
				value = field.get(null);
			} catch (IllegalAccessException e) {
				// Ignore private access exception
			}
			if (value != null && value.equals(aCaptureSetting)) {
				if (restSetting.getRest_value() == null) {
					return null;
				}

				for (Map<String, String> map : restSetting.getRest_value()) {
					if (map.get("name").equals(field.getName())) {
						return map.get("val");
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get CaptureSetting class from REST key
	 * 
	 * @param aRestKey
	 *            REST key
	 * @return CaptureSetting class
	 */
	public String toSupportSettingClassName(String aRestKey) {
		for (RestSetting setting : settings.getSettings()) {
			if (setting.getRest_key().equals(aRestKey)) {
				return setting.getSupport_class();
			}
		}
		return null;
	}

	/**
	 * Reverse of toRestValue: within rows carrying the key, it returns the first constant name
	 * whose "val" equals aValue. With no match it keeps scanning later rows before returning null.
	 */
	public String toSupportSettingObjectName(String aRestKey, String aValue) {
		for (RestSetting setting : settings.getSettings()) {
			if (setting.getRest_key().equals(aRestKey)) {
				if (setting.getRest_value() == null) {
					// value is not enumeration
					return null;
				}
				for (Map<String, String> map : setting.getRest_value()) {
					if (map.get("val") != null && map.get("val").equals(aValue)) {
						return map.get("name");
					}
				}
			}
		}
		return null;
	}
}
