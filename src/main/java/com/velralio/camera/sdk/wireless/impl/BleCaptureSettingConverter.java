/*
 * Converts between camera capture settings and the BLE characteristics that carry them, using a
 * per-model support-setting reader for the mapping in both directions. Reading goes
 * genTargetSetting (current value), then genAvailableSettings (camera-sent " List" values), then
 * genFixedAvailableSettings as a fallback; toCaptureSettingList runs this for every configured
 * class. Writing goes getSupportSettingValueCommand to pick the holders, then
 * getSupportSettingValueCommandWithData to fill and commit them. The converter keeps one piece of
 * state, the last still-image capture method seen, so a camera switching between video and still
 * mode can report the still method again.
 */
package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.setting.capture.AstroTrackingTime;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureMeteringMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.HyperExposureProgramEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.NumTotalShots;
import com.velralio.camera.sdk.wireless.api.setting.capture.OnePushBracketEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageQuality;
import com.velralio.camera.sdk.wireless.impl.ble.core.CharacteristicData;
import com.velralio.camera.sdk.wireless.impl.ble.core.CharacteristicHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BLE版の撮影設定を変換するクラスです.
 * 
 */
class BleCaptureSettingConverter {

	private static final Logger LOG = LoggerFactory.getLogger(BleCaptureSettingConverter.class);
	
	private final BleSupportSettingReader reader;
	private final Context context;
	private final String model;
	
	/**
	 * Last still-image capture method read from the camera. genTargetSetting updates it before
	 * looking at Capture Mode, and falls back to it whenever Capture Mode is not "video".
	 */
	private CaptureMethod latestStillImageCaptureMethod = new CaptureMethod();

	public BleCaptureSettingConverter(Context context, String model) {
		this.context = context;
		this.model = model;
		// The reader is built once for this context and model, and every name, field and value
		// lookup in this class goes through it.
		reader = BleSupportSettingReader.createSupportSettingReaderForCaptureSetting(context, model);
	}
	
	@SuppressWarnings("rawtypes")
	private CaptureSetting convertCaptureSettingWithoutList(Class c, CharacteristicData data) throws ParseException {
		if (NumTotalShots.class.getName().equals(c.getName())) {
			if (data == null) {
				return null;
			}
			String value = data.getValueByName("total");
			if (value != null && !value.isEmpty()) {
				// The field text is parsed as a decimal integer, so a value of "3" gives a
				// NumTotalShots built from 3.
				return createCaptureSettingWithoutList(NumTotalShots.class, Integer.valueOf(value), Integer.class);
			}
		} else if (AstroTrackingTime.class.getName().equals(c.getName())) {
			if (data == null) {
				return null;
			}
			String value = data.getValueByName("AstroTrackingTime");
			if (value != null && !value.isEmpty()) {
				return createCaptureSettingWithoutList(AstroTrackingTime.class, Integer.valueOf(value), Integer.class);
			}
		} else if (OnePushBracketEnable.class.getName().equals(c.getName())) {
			return createCaptureSettingWithoutList(OnePushBracketEnable.class, true, Boolean.TYPE);
		} else if (HyperExposureProgramEnable.class.getName().equals(c.getName())) {
			if (data == null) {
				return null;
			}
			String fieldName3 = toFieldName3(HyperExposureProgramEnable.class);
			if (fieldName3 == null) {
				return null;
			}
			String value = data.getValueByName(fieldName3);
			if (value == null) {
				return null;
			}
			// Only the exact text "hyper" gives true; any other non-null value gives false.
			return createCaptureSettingWithoutList(HyperExposureProgramEnable.class, "hyper".equals(value), Boolean.TYPE);
		}
		return null;
	}

	/**
	 * Finds the constructor by reflection, using argCls as its single parameter type. Boolean.TYPE
	 * matches a primitive boolean parameter and Integer.class a boxed one. Any failure is logged
	 * and gives null.
	 */
	private static <T extends CaptureSetting, S> T createCaptureSettingWithoutList(Class<T> settingCls, S arg, Class<S> argCls) {
		try {
			Constructor<T> cons = settingCls.getDeclaredConstructor(argCls);
			cons.setAccessible(true);
			return cons.newInstance(arg);
		} catch (Exception e) {
			LOG.warn("Cannot create CameraSetting without List", e);
		}
		return null;
	}
	
	/**
	 * Builds the StillImageCaptureFormat choices only for the two K-3 Mark III models. For other
	 * models it returns null, and genFixedAvailableSettings has no entry for this class either, so
	 * the available list is left unchanged.
	 */
	private List<CaptureSetting> genStillImageCaptureFormatAvailableSettings(List<CharacteristicHolder> resp) {
		List<CaptureSetting> available = new ArrayList<CaptureSetting>();
		if (!"PENTAX K-3 Mark III".equals(model) && !"PENTAX K-3 Mark III Monochrome".equals(model)) {
			return null;
		}
		CharacteristicHolder holder = CharacteristicHolder.findByName(resp, this.reader.toCharaName(StillImageCaptureFormat.class));
		if (holder != null) {
			final CharacteristicData data = holder.getValues();
			data.reset();			
			// Entry 1 of the characteristic is the current field value, and each mapping's "val"
			// is tried against it as the characteristic value.
			String stillImage = data.getValueAt(1);
			
			if (stillImage == null) {
				return null;
			}
			
			Iterator<Map<String, String>> iterator = reader.getMapping(StillImageCaptureFormat.class).iterator();
			while (iterator.hasNext()) {
				String val = iterator.next().get("val");
				CaptureSetting setting = toCaptureSetting(StillImageCaptureFormat.class, val, stillImage);
				if (setting != null) {
					available.add(setting);
				}
			}
			String fieldName4 = toFieldName4(StillImageCaptureFormat.class);
			if (fieldName4 == null) {
				return null;
			}
			String value = data.getValueByName(fieldName4);
			if (value == null) {
				return null;
			}
			// When the separated RAW/JPEG mode is reported, only the last converted choice is
			// kept. For example, three converted choices [A, B, C] become [C].
			if (value.equals("RAW/JPEG分離") && !available.isEmpty()) {
				CaptureSetting raw = available.get(available.size() - 1);
				available.clear();
				available.add(raw);
			}
			return available;
		}
		return null;
	}
	
	/**
	 * The reader resolves the name of a static constant field on settingCls. That constant's value
	 * is copied into a new instance made with the no-argument constructor, so the caller never
	 * gets the shared constant itself. A missing field name, a missing field or any reflection
	 * error is logged and gives null.
	 */
	private CaptureSetting toCaptureSetting(Class<? extends CaptureSetting> settingCls, String charaValue, String fieldValue) {
		// 先搵field name
		String fieldName = this.reader.toSupportSettingObjectName(
				toCharaName(settingCls),
				toFieldName(settingCls),
				toFieldName2(settingCls),
				charaValue,
				fieldValue);
		// 再用field搵setting object
		try {
			CaptureSetting newInstance = settingCls.newInstance();
			Field field = settingCls.getDeclaredField(fieldName);
			field.setAccessible(true);
			CaptureSetting currentSetting = (CaptureSetting) field.get(null);
			Object value = currentSetting.getValue();
			CaptureSettingAccessor.getDefault().setValue(newInstance, value);
			return newInstance;
		} catch (Exception e) {
			LOG.warn("Cannot convert to " + settingCls.getSimpleName() + " " + charaValue, e);
		}
		return null;
	}

	/**
	 * 設定項目名をクラスに変換して返します.
	 * @param settingNames 設定項目リスト
	 * @return 有効なクラスのみのリスト
	 */
	@SuppressWarnings("rawtypes")
	private List<Class> toSettingClass(List<String> settingNames) {
		// Names resolve in CaptureSetting's package, except ExposureMode and CaptureMode, which
		// use their own classes' packages. Names with no matching class are skipped without
		// notice.
		List<Class> ret = new ArrayList<Class>();
		for (String settingName : settingNames) {
			String pkg = CaptureSetting.class.getPackage().getName();
			if ("ExposureMode".equals(settingName)) {
				pkg = ExposureMode.class.getPackage().getName();
			} else if ("CaptureMode".equals(settingName)) {
				pkg = CaptureMode.class.getPackage().getName();
			}
			Class cls;
			try {
				cls = Class.forName(pkg + "." + settingName);
			} catch (ClassNotFoundException e) {
				continue;
			}
			ret.add(cls);
		}
		return ret;
	}

	/**
	 * 有効な設定値を生産します.
	 * @param settingCls 対象の撮影設定のクラス
	 * @param resp カメラから受信した動作支援設定情報応答
	 * @return 有効な設定値のリスト
	 */
	@SuppressWarnings("rawtypes")
	public List<CaptureSetting> genAvailableSettings(Class settingCls, List<CharacteristicHolder> resp) {
		// Returns null when the camera sent no matching " List" characteristic, which tells
		// toCaptureSettingList to use the fixed list instead.
		List<CaptureSetting> available = new ArrayList<CaptureSetting>();

		if ("StillImageCaptureFormat".equals(settingCls.getSimpleName())) {
			return genStillImageCaptureFormatAvailableSettings(resp);
		} else {
			// 該当する「List」を取得
			CharacteristicHolder holder = getSupportSettingAvailableCommand(settingCls, resp);
			if (holder == null) {
				return null;
			}

			final CharacteristicData data = holder.getValues();
			data.reset();

			// List値が格納されている
			for (int i = 1; i < holder.getValues().getCount(); ++i) {
				final String val = holder.getValues().getValueAt(i);
				final CaptureSetting e;
				if (!FocusSetting.class.equals(settingCls)) {
					// FocusSetting list values match on the field value, while every other class
					// matches on the characteristic value.
					e = toCaptureSetting(settingCls, val, null);
				} else {
					e = toCaptureSetting(settingCls, null, val);
				}
				if (e != null) {
					available.add(e);
				}
			}

			if (CaptureMethod.class.getName().equals(settingCls.getName())) {
				// MOVIE is always appended for CaptureMethod, after the still methods from the
				// list.
				available.add(CaptureMethod.MOVIE);
			}
		}

		return available;
	}

	/**
	 * 固定の設定有効値を生産して返します.
	 * @param settingCls 対象の撮影設定のクラス
	 * @return 生産された有効値のリスト
	 */
	@SuppressWarnings("rawtypes")
	public List<CaptureSetting> genFixedAvailableSettings(Class settingCls) {
		// Gives fixed choices for settings the camera does not send as a list, some of them
		// depending on the model. It returns null for any other class.
		List<CaptureSetting> available = new ArrayList<CaptureSetting>();

		if (StillImageQuality.class.getName().equals(settingCls.getName())) {
			if ("PENTAX K-3 Mark III".equals(model) || "PENTAX K-3 Mark III Monochrome".equals(model)) {
				available.add(StillImageQuality.LARGE_BEST);
				available.add(StillImageQuality.LARGE_BETTER);
				available.add(StillImageQuality.LARGE_GOOD);
				available.add(StillImageQuality.MEDIUM_BEST);
				available.add(StillImageQuality.MEDIUM_BETTER);
				available.add(StillImageQuality.MEDIUM_GOOD);
				available.add(StillImageQuality.SMALL_BEST);
				available.add(StillImageQuality.SMALL_BETTER);
				available.add(StillImageQuality.SMALL_GOOD);
				available.add(StillImageQuality.EXTRA_SMALL_BEST);
				available.add(StillImageQuality.EXTRA_SMALL_BETTER);
				available.add(StillImageQuality.EXTRA_SMALL_GOOD);
				return available;
			} else {
				available.add(StillImageQuality.LARGE_BEST);
				available.add(StillImageQuality.MEDIUM_BEST);
				available.add(StillImageQuality.SMALL_BEST);
				available.add(StillImageQuality.EXTRA_SMALL_BEST);
				return available;
			}
		} else if (ExposureMeteringMode.class.getName().equals(settingCls.getName())) {
			available.add(ExposureMeteringMode.MULTI);
			available.add(ExposureMeteringMode.CENTER);
			available.add(ExposureMeteringMode.SPOT);
			available.add(ExposureMeteringMode.HIGHT_LIGHT);
			return available;
		} else if (MovieCaptureFormat.class.getName().equals(settingCls.getName())) {
			if ("PENTAX K-3 Mark III".equals(model) || "PENTAX K-3 Mark III Monochrome".equals(model)) {
				// The 4K movie formats are offered only on the K-3 Mark III models, ahead of the
				// Full HD formats that every model gets.
				available.add(MovieCaptureFormat.MCF4K30P);
				available.add(MovieCaptureFormat.MCF4K24P);
			}
			available.add(MovieCaptureFormat.FULLHD60P);
			available.add(MovieCaptureFormat.FULLHD30P);
			available.add(MovieCaptureFormat.FULLHD24P);
			return available;
		}

		return null;
	}

	/**
	 * カメラから応答された現在値のデータから文字値をCaptureSettingクラスに変換します.
	 * @param settingCls 対象設定のクラス
	 * @param resp カメラから受信した特性応答
	 * @return 対象設定のインスタンス
	 */
	public CaptureSetting genTargetSetting(Class settingCls, List<CharacteristicHolder> resp) {
		CharacteristicHolder holder = CharacteristicHolder.findByName(resp, toCharaName(settingCls));
		CharacteristicData data = null;
		if (holder != null) {
			data = holder.getValues();
			data.reset();
		}

		CaptureSetting newSetting = null;
		try {
			// A ParseException is ignored, so the mapping path below gets a chance to produce the
			// value.
			newSetting = convertCaptureSettingWithoutList(settingCls, data);
		} catch (ParseException e) {
		}
		
		if (newSetting == null && data != null) {
			String fieldName = toFieldName(settingCls);
			String fieldName2 = toFieldName2(settingCls);
			newSetting = toCaptureSetting(settingCls, data.getValueByName(fieldName), data.getValueByName(fieldName2));
		}

		if (CaptureMethod.class.getName().equals(settingCls.getName())) {
			if (newSetting != null && newSetting.getValue() != null) {
				// 最新の静止画撮影方法を記憶
				CaptureSettingAccessor.getDefault().setValue(latestStillImageCaptureMethod, newSetting.getValue());
			}
						
			// 静止画、コマ撮影or動画
			holder = CharacteristicHolder.findByName(resp, "Capture Mode");
			if (holder == null) {
				return newSetting;
			}
			
			holder.getValues().reset();
			String val = holder.getValues().getValueByName("Capture Mode");
			// If Capture Mode is "video", the result becomes MOVIE. Otherwise it takes the
			// remembered still method, which may still be empty if no still method has been seen
			// yet.
			if ("video".equals(val)) {
				if (newSetting == null) {
					newSetting = new CaptureMethod();
				}
				CaptureSettingAccessor.getDefault().setValue(newSetting, CaptureMethod.MOVIE.getValue());
			} else {
				if (newSetting == null) {
					newSetting = new CaptureMethod();
				}
				CaptureSettingAccessor.getDefault().setValue(newSetting, latestStillImageCaptureMethod.getValue());
			}
		} else if (ExposureProgram.class.getName().equals(settingCls.getName())) {
			if (newSetting != null && newSetting.getValue() != null && data != null) {
				// シフト補正
				String val = data.getValueByName("Shooting Mode Option");
				// With the "shift" option, ISO_PRIORITY becomes ISO_PRIORITY_SHIFT and every other
				// program becomes PROGRAM_SHIFT.
				if (val != null && "shift".equals(val)) {
					if (newSetting.getValue().equals(ExposureProgram.ISO_PRIORITY.getValue())) {
						CaptureSettingAccessor.getDefault().setValue(newSetting, ExposureProgram.ISO_PRIORITY_SHIFT.getValue());
					} else {
						CaptureSettingAccessor.getDefault().setValue(newSetting, ExposureProgram.PROGRAM_SHIFT.getValue());
					}
				}
			}
		}

		return newSetting;
	}

	/**
	 * 「List」設定項目を返します.
	 * @param settingCls 対象設定のクラス
	 * @param resp カメラから受信した動作支援設定情報応答
	 * @return List設定項目の特性ホルダー
	 */
	@SuppressWarnings("rawtypes")
	public CharacteristicHolder getSupportSettingAvailableCommand(
			Class settingCls, List<CharacteristicHolder> resp) {
		String charaName = toCharaName(settingCls);
		if (FocusSetting.class.equals(settingCls)) {
			// FocusSetting takes its list from the fixed name "Focus Setting", whatever name the
			// reader maps it to.
			charaName = "Focus Setting";
		}
		if (charaName == null) {
			return null;
		}

		// "Shooting Mode" is never looked up as a list, so callers fall back to fixed choices or
		// leave the available list alone.
		if ("Shooting Mode".equals(charaName)) {
			return null;
		}
		
		// The list characteristic is the setting's name with " List" added, so "Photometry"
		// becomes "Photometry List".
		return CharacteristicHolder.findByName(resp, charaName
				.concat(" List"));
	}

	/**
	 * 動作支援設定項目を返します.
	 * @param resp カメラから受信した動作支援設定情報応答
	 * @return 動作支援設定項目のリスト
	 */
	public List<CharacteristicHolder> getSupportSettingCommands(
			List<CharacteristicHolder> resp) {
		// Collects each configured setting's value characteristic and its list characteristic when
		// the response contains them.
		List<CharacteristicHolder> holderList = new ArrayList<CharacteristicHolder>();
		// コンフィグファイルからはクラスの一覧を取得し、存在するもののみ格納
		for (@SuppressWarnings("rawtypes") Class settingCls : toSettingClass(reader.getSupportSettingClassNames())) {
			String charaName = toCharaName(settingCls);
			if (charaName == null) {
				continue;
			}

			// 設定項目(Focus, Photometry, AF Mode, ...)
			CharacteristicHolder holder = CharacteristicHolder.findByName(resp, charaName);
			if (holder != null) {
				holderList.add(holder);
			}

			// 設定項目List(Photometry List, AF Area List, ...)
			holder = CharacteristicHolder.findByName(resp, charaName.concat(" List"));
			if (holder != null) {
				holderList.add(holder);
			}
		}
		// 論理的に必要な項目を追加
		holderList.add(CharacteristicHolder.findByName(resp, "Capture Mode"));
		return holderList;
	}

	/**
	 * 設定の変換に必要な値を取得します.
	 * @param settingCls 対象設定のクラス
	 * @param resp カメラから受信した動作支援設定情報応答
	 * @return 設定を変換する為の特性ホルダー
	 */
	@SuppressWarnings("rawtypes")
	public List<CharacteristicHolder> getSupportSettingValueCommand(
			Class settingCls, List<CharacteristicHolder> resp) {
		// The result is empty when the setting's own characteristic is absent. For CaptureMethod,
		// index 0 is the method holder and index 1 is the Capture Mode holder.
		// getSupportSettingValueCommandWithData depends on this order.
		List<CharacteristicHolder> holderList = new ArrayList<CharacteristicHolder>();

		// この設定項目の現在値の特性を取得
		CharacteristicHolder holder = CharacteristicHolder.findByName(resp, toCharaName(settingCls));

		if (holder != null) {
			holderList.add(holder);

			if (CaptureMethod.class.equals(settingCls)) {
				// Capture Modeの現在値の特性
				holder = CharacteristicHolder.findByName(resp, "Capture Mode");
				holderList.add(holder);
			}
		}

		return holderList;
	}

	/**
	 * 設定の更新に必要な特性に値を設定して返します.
	 * @param setting 対象設定
	 * @param resp カメラから受信した動作支援設定情報応答
	 * @return 値を設定した特性ホルダーのリスト
	 */
	public List<CharacteristicHolder> getSupportSettingValueCommandWithData(
			CaptureSetting setting, List<CharacteristicHolder> resp) {
		@SuppressWarnings("rawtypes")
		Class settingCls = setting.getClass();

		List<CharacteristicHolder> holderList = getSupportSettingValueCommand(
				settingCls, resp);

		// With no value, or no field values to write, the holders are returned unfilled.
		if (setting.getValue() == null) {
			return holderList;
		}

		List<String> dataList = toFieldValues(setting);
		if (dataList == null) {
			return holderList;
		}

		if (dataList.isEmpty() || holderList.isEmpty()) {
			return holderList;
		}

		// 対象設定の現在値の特性のValueを設定
		if (CaptureMethod.class.equals(settingCls)) {
			// 静止画・動画の場合は固定で「1コマ撮影」をセットする
			CharacteristicHolder mainHolder = holderList.get(0);
			// For STILL_IMAGE and MOVIE the method characteristic is given the fixed single-shot
			// value, and still versus video is carried by Capture Mode instead.
			if (CaptureMethod.STILL_IMAGE.equals(setting)) {
				// Each setValue and its encode run while holding the holder's lock, so other code
				// synchronizing on the same holder sees both steps together.
				synchronized (mainHolder) {
					mainHolder.getValues().setValue(0, "1コマ撮影");
					mainHolder.getValues().encode();
				}
			} else if (CaptureMethod.MOVIE.equals(setting)) {
				synchronized (mainHolder) {
					mainHolder.getValues().setValue(0, "1コマ撮影");
					mainHolder.getValues().encode();
				}
			} else {
				synchronized (mainHolder) {
					mainHolder.getValues().setValue(0, dataList.get(0));
					mainHolder.getValues().encode();
				}
			}

			// Only the GR III family gets Capture Mode written ("video" for MOVIE, "image"
			// otherwise). Other models drop index 1, so only the method holder is sent.
			switch (model) {
			// 以下機種はCapture Modeの特性も設定する
			case "RICOH GR III":
			case "RICOH GR III HDF":
			case "RICOH GR IIIx":
			case "RICOH GR IIIx HDF":
				CharacteristicHolder captureModeHolder = holderList.get(1);
				if (CaptureMethod.STILL_IMAGE.equals(setting)) {
					synchronized (captureModeHolder) {
						captureModeHolder.getValues().setValue(0, "image");
						captureModeHolder.getValues().encode();
					}
				} else if (CaptureMethod.MOVIE.equals(setting)) {
					synchronized (captureModeHolder) {
						captureModeHolder.getValues().setValue(0, "video");
						captureModeHolder.getValues().encode();
					}
				} else {
					synchronized (captureModeHolder) {
						captureModeHolder.getValues().setValue(0, "image");
						captureModeHolder.getValues().encode();
					}
				}
				break;
			default:
				holderList.remove(1);
				break;
			}
		} else {
			CharacteristicHolder holder = holderList.get(0);

			synchronized (holder) {
				// A null entry leaves that position unchanged. For example, values ["a", null,
				// "c"] write positions 0 and 2 only.
				for (int i = 0; i < dataList.size(); ++i) {
					if (dataList.get(i) != null) {
						holder.getValues().setValue(i, dataList.get(i));
					}
				}
				holder.getValues().encode();
			}
		}

		return holderList;
	}

	/**
	 * カメラから応答された動作支援設定情報応答をCaptureSettingリストに変換します.
	 * @param resp カメラから応答された動作支援設定情報応答
	 * @return CaptureSettingのリスト
	 */
	public List<CaptureSetting> toCaptureSettingList(List<CharacteristicHolder> resp) {
		// Classes with no current value are skipped. The available choices come from the camera
		// list first and the fixed table second, and they replace the setting's existing choices.
		List<CaptureSetting> ret = new ArrayList<CaptureSetting>();

		// コンフィグファイルからはクラスの一覧を取得し、存在するもののみ格納
		for (@SuppressWarnings("rawtypes")
		Class settingCls : toSettingClass(reader.getSupportSettingClassNames())) {
			CaptureSetting newSetting = genTargetSetting(settingCls, resp);

			if (newSetting == null) {
				continue;
			}

			// List値から有効な設定値を取得(ex: Photometry List)
			List<CaptureSetting> availableList = genAvailableSettings(settingCls, resp);
			if (availableList == null) {
				// 固定の有効な設定値を取得
				availableList = genFixedAvailableSettings(settingCls);
			}

			if (availableList != null) {
				newSetting.getAvailableSettings().clear();
				newSetting.getAvailableSettings().addAll(availableList);
			}

			ret.add(newSetting);
		}
		return ret;
	}

	/**
	 * {@link CaptureSetting}インスタンスから、特性名を特定します.
	 * @param <T> {@code CaptureSetting}を継承したクラスの型変数
	 * @param setting 設定項目のインスタンス
	 * @return 対応する特性名が存在する場合はその特性名、それ以外は{@code null}
	 */
	public <T extends CaptureSetting> String toCharaName(T setting) {
		Class settingCls = setting.getClass();
		String charaName;
		// STILL_IMAGE and MOVIE map to CaptureMode's characteristic name, not CaptureMethod's. Any
		// other instance uses its own class.
		if (CaptureMethod.STILL_IMAGE.equals(setting)) {
			charaName = reader.toCharaName(CaptureMode.class);
		} else if (CaptureMethod.MOVIE.equals(setting)) {
			charaName = reader.toCharaName(CaptureMode.class);
		} else {
			charaName = reader.toCharaName(settingCls);
		}
		return charaName;
	}

	/**
	 * {@link CaptureSetting}クラスから、該当するフィールド名を返します.
	 * @param settingCls 設定クラス
	 * @return フィールド名
	 */
	public <T extends CaptureSetting> String toFieldName(Class<T> settingCls) {
		return reader.toFieldName(settingCls);
	}

	/**
	 * {@link CaptureSetting}クラスから、カメラ機種性能情報に記載された該当するフィールド名を返します.
	 * @param settingCls 設定クラス
	 * @return フィールド名
	 */
	public <T extends CaptureSetting> String toFieldName2(Class<T> settingCls) {
		return reader.toFieldName2(settingCls);
	}

	/**
	 * {@link CaptureSetting}クラスから、カメラ機種性能情報に記載された該当するフィールド名を返します.
	 * @param settingCls 設定クラス
	 * @return フィールド名
	 */
	public <T extends CaptureSetting> String toFieldName3(Class<T> settingCls) {
		// Used to find the mode field for HyperExposureProgramEnable.
		return reader.toFieldName3(settingCls);
	}

	/**
	 * {@link CaptureSetting}クラスから、カメラ機種性能情報に記載された該当するフィールド名を返します.
	 * @param settingCls 設定クラス
	 * @return フィールド名
	 */
	public <T extends CaptureSetting> String toFieldName4(Class<T> settingCls) {
		// Used to find the RAW/JPEG mode field for StillImageCaptureFormat.
		return reader.toFieldName4(settingCls);
	}

	/**
	 * {@link CaptureSetting}インスタンスから、設定しようとする文字値を抽出します.
	 * @param setting 対象設定インスタンス
	 * @return カメラ機種性能情報に記載された設定値リスト
	 */
	public List<String> toFieldValues(CaptureSetting setting) {
		if (setting.getValue() == null) {
			LOG.warn(setting + " does not have value");
			return null;
		}

		// STILL_IMAGE and MOVIE are written as the CaptureMode STILL and MOVIE values. Other
		// settings are mapped directly by the reader.
		if (CaptureMethod.STILL_IMAGE.equals(setting)) {
			return reader.toFieldValues(CaptureMode.STILL);
		} else if (CaptureMethod.MOVIE.equals(setting)) {
			return reader.toFieldValues(CaptureMode.MOVIE);
		}
		return reader.toFieldValues(setting);
	}
	
	/**
	 * Applies one incoming characteristic to the caller's own setting objects in place. It returns
	 * true if any value or available list was replaced.
	 */
	public boolean updateCaptureSetting(CharacteristicHolder holder, List<CaptureSetting> settingList) {
		boolean updated = false;
		// Wrapping the single holder in a list means only settings whose characteristic is this
		// holder find a current value.
		List<CharacteristicHolder> holders = Arrays.asList(holder);
		for (CaptureSetting setting : settingList) {
			@SuppressWarnings("rawtypes")
			Class settingCls = setting.getClass();
			String charaName = toCharaName(settingCls);
			if (charaName == null) {
				continue;
			}

			// 該当CaptureSettingの現在値を設定
			CaptureSetting targetSetting = genTargetSetting(settingCls, holders);
			if (targetSetting != null) {
				CaptureSettingAccessor.getDefault().setValue(setting, targetSetting.getValue());
				// StillImageCaptureFormatは有効値も更新する
				if (!"StillImageCaptureFormat".equals(setting.getName())) {
					updated = true;
					continue;
				}
			}

			List<CaptureSetting> availableList = genAvailableSettings(settingCls, holders);
			if (availableList != null) {
				setting.getAvailableSettings().clear();
				setting.getAvailableSettings().addAll(availableList);
				updated = true;
			}
		}
		return updated;
	}

	private <T extends CaptureSetting> String toCharaName(Class<T> settingCls) {
		return reader.toCharaName(settingCls);
	}
}
