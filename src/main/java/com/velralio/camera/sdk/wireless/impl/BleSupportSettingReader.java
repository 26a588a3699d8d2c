package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.introspector.BeanAccess;

/**
 * The BLE counterpart of SupportSettingReader: a YAML table, by kind ("ble_camera" or
 * "ble_capture"), that links each setting class to the characteristic carrying it, the names of
 * that characteristic's fields (field_name, field_name2 ... field_name10) and, per constant of the
 * class, the field values (val, val2 ...). The table is the raw resource kind_general; without it
 * the table is empty and no setting is supported over BLE.
 */
class BleSupportSettingReader {
	private static final Logger LOG = LoggerFactory.getLogger(BleSupportSettingReader.class);
	private static final String[] VAL_KEYS = {"val", "val2", "val3", "val4", "val5", "val6", "val7", "val8", "val9", "val10"};

	/**
	 * Root of the YAML document.
	 */
	public static class BleSettings {
		public List<BleSetting> settings;
	}

	/**
	 * One table row: the setting class, its characteristic, its fields and its constants.
	 */
	public static class BleSetting {
		public String support_class;
		public String chara_name;
		public String field_name;
		public String field_name2;
		public String field_name3;
		public String field_name4;
		public String field_name5;
		public String field_name6;
		public String field_name7;
		public String field_name8;
		public String field_name9;
		public String field_name10;
		public List<Map<String, String>> values;
	}

	private final List<BleSetting> settings;

	public static BleSupportSettingReader createSupportSettingReaderForCameraSetting(Context context, String model) {
		return new BleSupportSettingReader(context, "ble_camera");
	}

	public static BleSupportSettingReader createSupportSettingReaderForCaptureSetting(Context context, String model) {
		return new BleSupportSettingReader(context, "ble_capture");
	}

	private BleSupportSettingReader(Context context, String kind) {
		BleSettings loaded = null;
		int id = context == null ? 0 : context.getResources().getIdentifier(kind + "_general", "raw", context.getPackageName());
		if (id != 0) {
			try (InputStream is = context.getResources().openRawResource(id)) {
				Yaml yaml = new Yaml();
				yaml.setBeanAccess(BeanAccess.FIELD);
				loaded = yaml.loadAs(is, BleSettings.class);
			} catch (Exception e) {
				LOG.warn("Cannot read " + kind + " setting table", e);
			}
		} else {
			LOG.info("No " + kind + " setting table");
		}
		settings = (loaded == null || loaded.settings == null) ? Collections.<BleSetting>emptyList() : loaded.settings;
	}

	private BleSetting get(Class<?> clazz) {
		for (BleSetting setting : settings) {
			if (clazz.getSimpleName().equals(setting.support_class)) {
				return setting;
			}
		}
		return null;
	}

	public List<String> getSupportSettingClassNames() {
		List<String> names = new ArrayList<>();
		for (BleSetting setting : settings) {
			names.add(setting.support_class);
		}
		return names;
	}

	/** The constants of the class with their field values ("name", "val", "val2" ...). */
	public List<Map<String, String>> getMapping(Class<?> clazz) {
		BleSetting setting = get(clazz);
		return (setting == null || setting.values == null) ? Collections.<Map<String, String>>emptyList() : setting.values;
	}

	public String toCharaName(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.chara_name;
	}

	public String toFieldName(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name;
	}

	public String toFieldName2(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name2;
	}

	public String toFieldName3(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name3;
	}

	public String toFieldName4(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name4;
	}

	public String toFieldName5(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name5;
	}

	public String toFieldName6(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name6;
	}

	public String toFieldName7(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name7;
	}

	public String toFieldName8(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name8;
	}

	public String toFieldName9(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name9;
	}

	public String toFieldName10(Class<?> clazz) {
		BleSetting s = get(clazz);
		return s == null ? null : s.field_name10;
	}

	/**
	 * The name of the constant whose field values are the given ones, in the row of that
	 * characteristic and fields. A null second value is not compared.
	 */
	public String toSupportSettingObjectName(String charaName, String fieldName, String fieldName2, String value, String value2) {
		for (BleSetting setting : settings) {
			if (charaName == null || !charaName.equals(setting.chara_name) || setting.values == null) {
				continue;
			}
			if ((fieldName != null && !fieldName.equals(setting.field_name))
					|| (fieldName2 != null && !fieldName2.equals(setting.field_name2))) {
				continue;
			}
			for (Map<String, String> map : setting.values) {
				if (value != null && value.equals(map.get("val"))
						&& (value2 == null || map.get("val2") == null || value2.equals(map.get("val2")))) {
					return map.get("name");
				}
			}
		}
		return null;
	}

	/**
	 * The field values to write for the setting: those of the constant it equals, in field order.
	 * Empty when the setting is not in the table or equals no constant.
	 */
	public List<String> toFieldValues(Object setting) {
		List<String> result = new ArrayList<>();
		BleSetting row = get(setting.getClass());
		if (row == null || row.values == null) {
			return result;
		}
		for (Field field : setting.getClass().getDeclaredFields()) {
			Object constant = null;
			try {
				field.setAccessible(true);
				constant = field.get(null);
			} catch (Exception e) {
				// not a static constant
			}
			if (constant == null || !constant.equals(setting)) {
				continue;
			}
			for (Map<String, String> map : row.values) {
				if (field.getName().equals(map.get("name"))) {
					for (String key : VAL_KEYS) {
						if (map.containsKey(key)) {
							result.add(map.get(key));
						}
					}
					return result;
				}
			}
		}
		return result;
	}
}
