package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraTime;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class to convert arguments from REST to CameraDeviceSetting or vice versa, the camera
 * setting counterpart of RestCaptureSettingConverter. An enumerated setting maps its REST string
 * to the static constant the table names, and takes its available settings from the bean field
 * "key" + "List" when there is one. A setting without enumeration is built from the REST string:
 * CameraTime parses it as a date, the others take it through their String constructor.
 */
class RestCameraSettingConverter {
	private static final Logger LOG = LoggerFactory.getLogger(RestCameraSettingConverter.class);
	private static final String DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
	private final SupportSettingReader reader;

	public RestCameraSettingConverter(Context context, String model) {
		reader = SupportSettingReader.createSupportSettingReaderForCameraSetting(context, model);
	}

	private Object getFieldVal(Object aProps, String aKey) {
		try {
			return aProps.getClass().getField(aKey).get(aProps);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Builds the setting of the class from a REST string, or null when the string is empty or maps
	 * to nothing.
	 */
	public CameraDeviceSetting toCameraSetting(Class<? extends CameraDeviceSetting> aClazz, String aRest) throws ParseException {
		if (aRest == null || aRest.isEmpty()) {
			return null;
		}
		if (CameraTime.class.equals(aClazz)) {
			return new CameraTime(new SimpleDateFormat(DATETIME_PATTERN).parse(aRest));
		}
		final String key = reader.toRestKey(aClazz);
		try {
			if (reader.getSupportSettingObjectNames(aClazz.getSimpleName()).isEmpty()) {
				// value is not enumeration
				return aClazz.getConstructor(String.class).newInstance(aRest);
			}
			final String name = reader.toSupportSettingObjectName(key, aRest);
			final CameraDeviceSetting cs = aClazz.newInstance();
			final Field field = aClazz.getDeclaredField(name);
			CameraSettingAccessor.getDefault().setValue(cs, ((CameraDeviceSetting) field.get(null)).getValue());
			return cs;
		} catch (Exception e) {
			LOG.warn("Cannot convert to " + aClazz.getSimpleName() + " " + aRest, e);
		}
		return null;
	}

	/**
	 * Creates the camera settings of the table, in table order, from the props bean read from the
	 * camera. Settings the camera does not report are left out.
	 */
	@SuppressWarnings("unchecked")
	public List<CameraDeviceSetting> toCameraSettingList(BeanProps aProps) throws ParseException {
		final List<CameraDeviceSetting> settingsList = new ArrayList<>();
		final String packageName = CameraDeviceSetting.class.getPackage().getName();
		for (String clazzName : reader.getSupportSettingClassNames()) {
			final Class<? extends CameraDeviceSetting> cls;
			try {
				cls = (Class<? extends CameraDeviceSetting>) Class.forName(packageName + "." + clazzName);
			} catch (ClassNotFoundException e) {
				LOG.warn("Cannot convert to CameraSettingList", e);
				continue;
			}
			final String key = reader.toRestKey(cls);
			final Object rest = getFieldVal(aProps, key);
			final CameraDeviceSetting setting = toCameraSetting(cls, rest == null ? null : rest.toString());
			if (setting == null) {
				continue;
			}
			final Object list = getFieldVal(aProps, key + "List");
			if (list instanceof List) {
				for (Object candidate : (List<Object>) list) {
					final CameraDeviceSetting available = toCameraSetting(cls, String.valueOf(candidate));
					if (available != null) {
						setting.getAvailableSettings().add(available);
					}
				}
			}
			settingsList.add(setting);
		}
		return settingsList;
	}

	/**
	 * Returns null when the class is not in the mapping table.
	 */
	public <T extends CameraDeviceSetting> String toKey(Class<T> clazz) {
		return reader.toRestKey(clazz);
	}

	/**
	 * The REST string of the setting: the table's value for an enumerated setting, the value's text
	 * otherwise (CameraTime as yyyy-MM-ddTHH:mm:ss).
	 */
	public String toValue(CameraDeviceSetting setting) {
		if (setting.getValue() == null) {
			LOG.warn(setting + " does not have value");
			return null;
		}
		if (reader.getSupportSettingObjectNames(setting.getClass().getSimpleName()).isEmpty()) {
			return setting.getValue().toString();
		}
		return reader.toRestValue(setting);
	}
}
