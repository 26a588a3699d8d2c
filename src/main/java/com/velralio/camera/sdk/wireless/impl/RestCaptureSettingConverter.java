/*
 * Converts between camera property beans read over REST and CaptureSetting objects, using a
 * per-model mapping table loaded through SupportSettingReader. toCaptureSettingList walks every
 * setting class name in that table and resolves each one by reflection. It first tries the special
 * conversions that carry no available-value list: composition adjustment, shot count, count-down,
 * tracking time and bracket enable. Otherwise it reads the bean field named after the REST key,
 * maps that string to a named static constant of the setting class, and fills the available
 * settings from the companion "...List" field. toKey and toValue go the other way, and the reader
 * built in the constructor is shared by every call.
 */
package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.setting.capture.AstroTrackingTime;
import com.velralio.camera.sdk.wireless.api.setting.capture.AutoFocusRunning;
import com.velralio.camera.sdk.wireless.api.setting.capture.CameraOrientation;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustment;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CountDown;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.GradND;
import com.velralio.camera.sdk.wireless.api.setting.capture.NumTotalShots;
import com.velralio.camera.sdk.wireless.api.setting.capture.OnePushBracketEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.RemoconEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.Type3CaptureState;
import com.velralio.camera.sdk.wireless.api.setting.capture.Type3PreCaptureResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class to convert arguments from REST to CaptureSetting or vice versa.
 * 
 */
class RestCaptureSettingConverter {
	private static final Logger LOG = LoggerFactory.getLogger(RestCaptureSettingConverter.class);
	/**
	 * Camera model name; it picks the mapping table and drives the model-specific branches below.
	 */
	private final String model;
	private final Context context;
	/**
	 * Mapping table between setting classes, REST keys and REST value strings, loaded for the
	 * capture settings of this model.
	 */
	private final SupportSettingReader reader;
	
	public RestCaptureSettingConverter(Context context, String model) {
		this.context = context;
		this.model = model;
		reader = SupportSettingReader.createSupportSettingReaderForCaptureSetting(context, model);
	}

	/**
	 * Reads the bean field named exactly key as a string and maps it through the table. Unless the
	 * class is listed in isExistList, it then reads the field key + "List" and replaces the
	 * available settings with those entries that map. A missing field throws NoSuchFieldException,
	 * which toCaptureSettingList catches and logs. A null or empty value yields null, so the
	 * setting is skipped.
	 */
	private CaptureSetting convertCaptureSetting(Class<? extends CaptureSetting> captureSettingType, String key,
			BeanProps props) throws IllegalAccessException, NoSuchFieldException {
		String type = (String) getFieldVal(props, key);
		CaptureSetting cs = toCaptureSetting(captureSettingType, type);
		if (cs == null) {
			return null;
		}
		List<String> list = null;
		if (isExistList(captureSettingType)) {
			// For a key "x" the available values come from a public bean field named "xList".
			list = (List<String>) getFieldVal(props, key + "List");
		}
		if (list != null) {
			setAvailableSetting(cs, list);
		}

		return cs;
	}

	/**
	 * Builds the composition settings straight from props.compAdjust instead of the mapping table,
	 * so props.compAdjust is expected to be non-null. The adjustment holds the current x, y and r
	 * values. For the named models its available settings are exactly two entries, a lower bound
	 * and an upper bound per axis. The enable setting mirrors compAdjust.setting and always offers
	 * ON and OFF.
	 */
	private CaptureSetting convertCaptureSettingForCompositionAdjustment(Class<? extends CaptureSetting> captureSettingType, String key,
			BeanProps props) {
		// special convert for CompositionAdjustment
		BeanCompAdjust compAdjust = props.compAdjust;
		if (CompositionAdjustment.class.equals(captureSettingType)) {
			CompositionAdjustment camSet = new CompositionAdjustment(Arrays.asList(compAdjust.x, compAdjust.y, compAdjust.r));

			// The range is given as its two extremes, e.g. x and y from -16 to 16 and r from -8 to
			// 8 for the first model.
			if ("PENTAX KP".equals(model)) {
				camSet.getAvailableSettings().add(
						new CompositionAdjustment(Arrays.asList(-16, -16, -8)));
				camSet.getAvailableSettings().add(
						new CompositionAdjustment(Arrays.asList( 16,  16,  8)));
			}else if("PENTAX K-3 Mark III".equals(model) || "PENTAX K-3 Mark III Monochrome".equals(model)){
				camSet.getAvailableSettings().add(
						new CompositionAdjustment(Arrays.asList(-24, -24, -8)));
				camSet.getAvailableSettings().add(
						new CompositionAdjustment(Arrays.asList( 24,  24,  8)));
			}
			return camSet;
		} else if (CompositionAdjustmentEnable.class.equals(captureSettingType)) {
			CompositionAdjustmentEnable camSet = new CompositionAdjustmentEnable();
			if (compAdjust.setting == true) {
				CaptureSettingAccessor.getDefault().setValue(camSet,
						CompositionAdjustmentEnable.ON.getValue());
			} else {
				CaptureSettingAccessor.getDefault().setValue(camSet,
						CompositionAdjustmentEnable.OFF.getValue());
			}
			camSet.getAvailableSettings().add(CompositionAdjustmentEnable.ON);
			camSet.getAvailableSettings().add(CompositionAdjustmentEnable.OFF);
			return camSet;
		}
		return null;

	}

	/**
	 * Returns a setting for types built from one raw bean value rather than a string plus a list.
	 * Returning null makes toCaptureSettingList fall through to convertCaptureSetting.
	 */
	private CaptureSetting convertCaptureSettingWithoutList(Class<? extends CaptureSetting> captureSettingType, BeanProps props){
		
		String key = reader.toRestKey(captureSettingType);
		if (CompositionAdjustment.class.equals(captureSettingType) || CompositionAdjustmentEnable.class.equals(captureSettingType)) {
			return convertCaptureSettingForCompositionAdjustment(captureSettingType, key, props);
		}
		if (NumTotalShots.class.equals(captureSettingType)) {
			return createCaptureSettingWithoutList(NumTotalShots.class, props.shotsTotal,  Integer.class);
		} else if (CountDown.class.equals(captureSettingType)) {
			return createCaptureSettingWithoutList(CountDown.class, props.countDown, String.class);
		} else if (AstroTrackingTime.class.equals(captureSettingType)) {
			return createCaptureSettingWithoutList(AstroTrackingTime.class, props.astroTrackingTime, Integer.class);
		} else if (OnePushBracketEnable.class.equals(captureSettingType)) {
			// The bracket setting is fixed to TRUE only for the four listed model names. For any
			// other model this yields null, and convertCaptureSetting handles the class without
			// reading a list, because isExistList excludes it.
			switch (model){
				case "RICOH GR III HDF":
				case "RICOH GR III":
				case "RICOH GR IIIx HDF":
				case "RICOH GR IIIx":
					OnePushBracketEnable camSet = new OnePushBracketEnable();
					CaptureSettingAccessor.getDefault().setValue(camSet, OnePushBracketEnable.TRUE.getValue());					
					return camSet;
			}
		}
		return null;
	}

	/**
	 * Create CaptureSetting without List
	 * @param clazz Target Clazz
	 * @param <T> Clazz Name
	 * @param initParam Constructor parameter
	 * @param paramClazz Constructor parameter type
	 * @param <S> InitParam type
	 * @return instance of CaptureSetting target clazz
	 */
	public static <T extends CaptureSetting, S> T createCaptureSettingWithoutList(Class<T> clazz, S initParam, Class<S> paramClazz) {
		T captureSetting = null;
		try {
			// Looks up a constructor whose parameter type is exactly paramClazz, so Integer.class
			// does not match an int constructor. Any failure, including a missing constructor, is
			// logged and gives null.
			Constructor<T> ctor = clazz.getDeclaredConstructor(paramClazz);
			ctor.setAccessible(true);
			captureSetting = ctor.newInstance(initParam);
		} catch (Exception e) {
			LOG.warn("Cannot create CameraSetting without List", e);
			return null;
		}

		return captureSetting;
	}

	/**
	 * Get field value from the CaptureSettings of the camera interface.
	 * 
	 * @param aProps The props bean read from the camera
	 * @param aKey The field string of the target setting that need to get value.
	 * @return The value of the target setting.
	 * @throws IllegalAccessException Access to objects is prohibited.
	 * @throws NoSuchFieldException There is no parameter with the corresponding string
	 */
	private Object getFieldVal(Object aProps, String aKey) throws IllegalAccessException, NoSuchFieldException {
		// getField only finds public fields, including inherited ones, so bean properties must be
		// public and named exactly like the REST key.
		Field field = aProps.getClass().getField(aKey);
		return field.get(aProps);
	}

	/**
	 * Check whether there is available_list in the props read from the camera
	 * 
	 * @param aType The class name of target CaptureSetting.
	 * @return false, if it is one of the corresponding settings, otherwise true.
	 */
	private boolean isExistList(Class<? extends CaptureSetting> aType) {
		// Types listed here have no companion "...List" field on the bean, so
		// convertCaptureSetting does not look one up for them.
		Class<?>[] clazzList = { FocusMethod.class, OnePushBracketEnable.class, RemoconEnable.class,
				CameraOrientation.class, GradND.class, Type3CaptureState.class, Type3PreCaptureResult.class,
				AutoFocusRunning.class };
		return !Arrays.asList(clazzList).contains(aType);
	}

	/**
	 * Set available camera settings into CaptureSetting#getAvailableSettings()
	 * 
	 * @param aSetting The target setting
	 * @param aStringList The available camera settings of the target setting
	 */
	@SuppressWarnings("unchecked")
	public void setAvailableSetting(CaptureSetting aSetting, List<String> aStringList) {
		// The setting's own list is cleared and refilled in place. Strings that map to no constant
		// are dropped, so three strings with one unknown give two entries.
		List<CaptureSetting> availableSettings = aSetting.getAvailableSettings();
		availableSettings.clear();
		for (String rest : aStringList) {
			final CaptureSetting candidate = toCaptureSetting(aSetting.getClass(), rest);
			if (candidate != null) {
				availableSettings.add(candidate);
			}
		}
	}

	/**
	 * Create CaptureSetting object which has the same camera settings with camera
	 * 
	 * @param aClazz The class name of the target CaptureSettings.
	 * @param aRest The string of the attribute value that a CaptureSetting object has.
	 * @return The created CaptureSettings
	 */
    @SuppressWarnings("unchecked")
    public CaptureSetting toCaptureSetting(Class aClazz, String aRest) {
		// Null or empty input returns null without consulting the mapping table.
		if (aRest == null || aRest.isEmpty()) {
			return null;
		}

		final String key = reader.toRestKey(aClazz);
		// The REST string is mapped to the name of a static constant on the class: the table entry
		// whose "val" equals aRest supplies its "name", which must match a declared field.
		final String value = reader.toSupportSettingObjectName(key, aRest);

		try {
			// A new instance is made with the no-arg constructor and given the value of that
			// static constant. If the field does not exist, including when value is null, the
			// exception is caught and null is returned.
			final CaptureSetting cs = (CaptureSetting) aClazz.newInstance();
			final Field field = aClazz.getDeclaredField(value);
			field.setAccessible(true);
			CaptureSettingAccessor.getDefault().setValue(cs, ((CaptureSetting) field.get(null)).getValue());
			return cs;
		} catch (Exception e) {
			// Camera returns unsupported non existing setting key/value
			if(!"unknown".equals(aRest)) {
				LOG.warn("Cannot convert to " + aClazz.getSimpleName() + " " + aRest, e);
			}
		}
		return null;
    }

	/**
	 * Create a list of CaptureSetting object which has the same camera settings with camera
	 * 
	 * @param aProps The props bean read from the camera
	 * @return The list of CaptureSetting which is created
	 */
	public List<CaptureSetting> toCaptureSettingList(BeanProps aProps) {
		// A class that fails is logged and skipped, so the list holds only converted settings, in
		// the order of the mapping table.
		List<CaptureSetting> settingsList = new ArrayList<>();
		for (String clazzName : reader.getSupportSettingClassNames()) {
			String packageNameSetting = CaptureSetting.class.getPackage().getName();

			// ExposureMode and CaptureMode are not in the capture setting package
			if ("ExposureMode".equals(clazzName)) {
				packageNameSetting = ExposureMode.class.getPackage().getName();
			} else if ("CaptureMode".equals(clazzName)) {
				packageNameSetting = CaptureMode.class.getPackage().getName();
			}

			CaptureSetting camSet;
			try {
			@SuppressWarnings("unchecked")
			final Class<? extends CaptureSetting> cls = (Class<? extends CaptureSetting>) Class
					.forName(packageNameSetting + "." + clazzName);

			// For CaptureSetting without List
			camSet = convertCaptureSettingWithoutList(cls, aProps);
			// A non-null result means the special path handled the class; continue keeps the
			// general path from adding it a second time.
			if (camSet != null) {
				settingsList.add(camSet);
				continue;
			}

			// other CaptureSettings 
			camSet = convertCaptureSetting(cls, reader.toRestKey(cls), aProps);
			if (camSet != null) {
				settingsList.add(camSet);
			}
			}catch (Exception e) {
				LOG.warn("Cannot convert to CaptureSettingList", e);
			}
		}
		return settingsList;
	}

	/**
	 * Returns null when the class is not in the mapping table.
	 */
	public <T extends CaptureSetting> String toKey(Class<T> clazz) {
		return reader.toRestKey(clazz);
	}

	public String toValue(CaptureSetting setting) {
		// A setting with no value is logged and returns null before the table lookup.
		if (setting.getValue() == null) {
			LOG.warn(setting + " does not have value");
			return null;
		}
		return reader.toRestValue(setting);
	}

}
