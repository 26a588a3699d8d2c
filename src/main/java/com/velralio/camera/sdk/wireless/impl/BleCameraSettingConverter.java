package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.setting.camera.AutoResizeEnable;
import com.velralio.camera.sdk.wireless.api.setting.camera.BLEEnableCondition;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraTime;
import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.camera.GEOTaggingEnable;
import com.velralio.camera.sdk.wireless.api.setting.camera.GPSInformation;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.PairedCentralDeviceName;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.impl.ble.core.CharacteristicData;
import com.velralio.camera.sdk.wireless.impl.ble.core.CharacteristicHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converter of the camera device setting.
 */
class BleCameraSettingConverter {

    /**
     * Instance of Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BleCameraSettingConverter.class);

    /**
     * Instance of Context.
     */
    private final Context context;

    /**
     * The support setting reader.
     */
    private final BleSupportSettingReader reader;

    /**
     * The date format of camera.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Constructor.
     *
     * @param context     Instance of Context.
     * @param modelName   The model name.
     */
    public BleCameraSettingConverter(Context context, String modelName) {
        this.context = context;
        reader = BleSupportSettingReader.createSupportSettingReaderForCameraSetting(context, modelName);
    }

    /**
     * Convert to CameraSetting without list.
     *
     * @param settingType       the class type of the setting.
     * @param characteristicData value to be converted.
     * @param <T>               Generic type of setting.
     * @return Camera Setting information.
     */
    @SuppressWarnings("unchecked")
    private <T extends CameraDeviceSetting> T convertCameraSettingWithoutList(Class<T> settingType,
                                                                             CharacteristicData characteristicData) throws ParseException {
        // Settings handled here carry a non-enumerated value: a date, a string or GPS data. They
        // are built directly from the characteristic. Any other class returns null so that callers
        // fall back to the field-name lookup in toCameraSetting. A null characteristic gives null.
        if (characteristicData == null) {
            return null;
        }
        if (CameraTime.class.equals(settingType)) {
            return (T) createCameraTime(characteristicData);
        } else if (SSID.class.equals(settingType)) {
            return createCameraSettingWithoutList((Class<T>) SSID.class, characteristicData.getValueByName("SSID"), String.class);
        } else if (Key.class.equals(settingType)) {
            return createCameraSettingWithoutList((Class<T>) Key.class, characteristicData.getValueByName("Passphrase"), String.class);
        } else if (GPSInformation.class.equals(settingType)) {
            return (T) createGPSInformation(characteristicData);
        } else if (DualCardSlotsMode.class.equals(settingType)) {
            return (T) createDualCardSlotsMode(characteristicData);
        } else if (CardSlot.class.equals(settingType)) {
            return (T) createCardSlot(characteristicData);
        } else {
            return null;
        }
    }

    /**
     * Create CameraSetting without list.
     *
     * @param clazz     Class type of the CameraSetting.
     * @param value     the set value.
     * @param valueType Class type of the value.
     * @param <T>       Generic type of the setting.
     * @param <S>       Generic type of the value.
     * @return CameraSetting Information.
     */
    private static <T extends CameraDeviceSetting, S> T createCameraSettingWithoutList(
            Class<T> clazz, S value, Class<S> valueType) {
        try {
            // The setting class must declare a one-argument constructor whose parameter type is
            // exactly valueType. Any reflection failure, including a missing constructor, gives
            // null with a warning instead of an exception.
            Constructor<T> constructor = clazz.getDeclaredConstructor(valueType);
            constructor.setAccessible(true);
            return constructor.newInstance(value);
        } catch (Exception e) {
            LOG.warn("Cannot create CameraSetting without List", e);
            return null;
        }
    }

    /**
     * Create CameraTime.
     *
     * @param characteristicData characteristic.
     * @return Instance of CameraTime.
     * @throws ParseException the parse exception.
     */
    private static CameraTime createCameraTime(CharacteristicData characteristicData) throws ParseException {
        // A null characteristic yields null. Callers such as genTargetSetting can pass null when
        // the characteristic was not found.
        if (characteristicData == null) {
            return null;
        }
        Date date = parseDate(characteristicData, TimeZone.getDefault());
        return createCameraSettingWithoutList(CameraTime.class, date, Date.class);
    }

    /**
     * Create CardSlot.
     *
     * @param characteristicData characteristic.
     * @return Instance of CardSlot
     */
    private CardSlot createCardSlot(CharacteristicData characteristicData) {
        // The field name is taken from the DualCardSlotsMode entry, not from CardSlot. The card
        // slot is read from a field of the dual-slot characteristic.
        String val3Name = toFieldName3(DualCardSlotsMode.class);
        if (val3Name == null) {
            return null;
        }
        String val3Value = characteristicData.getValueByName(val3Name);
        if (val3Value == null) {
            return null;
        }

        String cardSlotName = "";
        // Mappings are checked in order, and the first val3 match wins. Any mappings listed after
        // the first one that lacks a val3 entry are never reached.
        for (Map<String, String> map : reader.getMapping(CardSlot.class)) {
            // The search ends at the first mapping without a val3 entry.
            if (!map.containsKey("val3")) {
                break;
            }
            if (val3Value.equals(map.get("val3"))) {
                cardSlotName = map.get("name");
                break;
            }
        }
        if (cardSlotName.isEmpty()) {
            return null;
        }
        try {
            CardSlot cardSlot = new CardSlot();
            // The mapping "name" must equal a static field declared on CardSlot. That field's
            // value is copied into a new instance, so the returned object is distinct from the
            // constant.
            final Field field = CardSlot.class.getDeclaredField(cardSlotName);
            field.setAccessible(true);
            CameraSettingAccessor.getDefault().setValue(cardSlot, ((CardSlot) field.get(null)).getValue());
            return cardSlot;
        } catch (Exception e) {
            LOG.warn("Cannot convert to CardSlot " + cardSlotName, e);
            return null;
        }
    }

    /**
     * Create DualSlotsMode.
     *
     * @param characteristicData characteristic.
     * @return Instance of DualCardSlotsMode
     */
    private DualCardSlotsMode createDualCardSlotsMode(CharacteristicData characteristicData) {
        String val4Name = toFieldName4(DualCardSlotsMode.class);
        if (val4Name == null) {
            return null;
        }
        String val4Value = characteristicData.getValueByName(val4Name);
        if (val4Value == null) {
            return null;
        }

        String dualCardSlotsModeName = "";
        // Only mappings before the first entry without val4 are searched, and the first matching
        // entry wins.
        for (Map<String, String> map : reader.getMapping(DualCardSlotsMode.class)) {
            // The search ends at the first mapping without a val4 entry.
            if (!map.containsKey("val4")) {
                break;
            }
            if (val4Value.equals(map.get("val4"))) {
                dualCardSlotsModeName = map.get("name");
                break;
            }
        }
        if (dualCardSlotsModeName.isEmpty()) {
            return null;
        }
        try {
            DualCardSlotsMode dualCardSlotsMode = new DualCardSlotsMode();
            // The mapping "name" must equal a static DualCardSlotsMode field. An unknown name is
            // logged, and null is returned.
            final Field field = DualCardSlotsMode.class.getDeclaredField(dualCardSlotsModeName);
            field.setAccessible(true);
            CameraSettingAccessor.getDefault().setValue(dualCardSlotsMode, ((DualCardSlotsMode) field.get(null)).getValue());
            return dualCardSlotsMode;
        } catch (Exception e) {
            LOG.warn("Cannot convert to DualCardSlotsMode " + dualCardSlotsModeName, e);
            return null;
        }
    }

    /**
     * Create GPS Information from camera information.
     *
     * @param characteristicData characteristic.
     * @return Instance of GPSInformation.
     * @throws ParseException the parse exception.
     */
    private static GPSInformation createGPSInformation(CharacteristicData characteristicData) throws ParseException {
        int index = 0;
        double latitude;
        double longitude;
        double altitude;
        try {
            // The first three values, read by position, are latitude, longitude and altitude. On
            // any failure the ParseException offset is the index that failed: 0, 1 or 2.
            latitude = Double.parseDouble(characteristicData.getValueAt(index++));
            longitude = Double.parseDouble(characteristicData.getValueAt(index++));
            altitude = Double.parseDouble(characteristicData.getValueAt(index++));
        } catch (Exception e) {
            throw new ParseException("StringData is invalid", index - 1);
        }
        Date date = parseDate(characteristicData, TimeZone.getTimeZone("UTC"));
        if (date == null) {
            return GPSInformation.NONE;
        }
        return createCameraSettingWithoutList(GPSInformation.class,
                new GPSInformation.GPSData(latitude, longitude, altitude, date), GPSInformation.GPSData.class);
    }

    /**
     * Parse created time of camera information.
     *
     * @param characteristicData characteristic.
     * @param timeZone           the time zone of the camera fields.
     * @return Date instance created from camera information.
     * @throws ParseException the parse exception.
     */
    private static Date parseDate(CharacteristicData characteristicData, TimeZone timeZone) throws ParseException {
        // Every Integer.valueOf here throws NumberFormatException on a missing or non-numeric
        // field. That is an unchecked exception, not the declared ParseException, so it passes
        // through the ParseException catches in the callers. Padding makes, for example, year 7
        // into "0007" and month 3 into "03", giving "0007-03-..." for the fixed pattern.
        String year = String.format("%04d", Integer.valueOf(characteristicData.getValueByName("Year")));
        String month = String.format("%02d", Integer.valueOf(characteristicData.getValueByName("Month")));
        String day = String.format("%02d", Integer.valueOf(characteristicData.getValueByName("Day")));
        String hours = String.format("%02d", Integer.valueOf(characteristicData.getValueByName("Hours")));
        String minutes = String.format("%02d", Integer.valueOf(characteristicData.getValueByName("Minutes")));
        String seconds = String.format("%02d", Integer.valueOf(characteristicData.getValueByName("Seconds")));

        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-").append(month).append("-").append(day).append("T")
                .append(hours).append(":").append(minutes).append(":").append(seconds);
        String date = sb.toString();

        // An all-zero timestamp means the camera has no time set, so null is returned before
        // parsing. Lenient SimpleDateFormat would otherwise roll it into a real date in year 2 BC.
        // Callers treat null as "no date": GPS information becomes GPSInformation.NONE.
        if ("0000-00-00T00:00:00".equals(date)) {
            return null;
        }

        // The format uses the given time zone. GPS time is read in UTC, matching the GPS branch
        // of toFieldValues, and CameraTime uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        dateFormat.setTimeZone(timeZone);
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            LOG.warn("Cannot create CameraTime", e);
            throw e;
        }
    }

    /**
     * Generate available setting.
     *
     * @param settingClass
     *            In the parameter of setting information,
     *            enter the Class type defined by the setting value class
     *            that inherits Camera Device Setting.
     * @param characteristicList List of CharacteristicHolder instances.
     * @return
     *            List of setting.
     */
    public List<CameraDeviceSetting> genAvailableSettings(@SuppressWarnings("rawtypes") Class settingClass,
                                                          List<CharacteristicHolder> characteristicList) {
        List<CameraDeviceSetting> availableSettings =
                new ArrayList<CameraDeviceSetting>();
        // Some settings have a fixed list of available values.
        if ("GEOTaggingEnable".equals(settingClass.getSimpleName())) {
            // GEOTaggingEnable
            availableSettings.add(GEOTaggingEnable.TRUE);
            availableSettings.add(GEOTaggingEnable.FALSE);
            return availableSettings;
        }
        if ("WLANEnable".equals(settingClass.getSimpleName())) {
            // WLANEnable
            availableSettings.add(WLANEnable.TRUE);
            availableSettings.add(WLANEnable.FALSE);
            return availableSettings;
        }
        if ("Channel".equals(settingClass.getSimpleName())) {
            // Channel
            availableSettings.add(Channel.N1);
            availableSettings.add(Channel.N2);
            availableSettings.add(Channel.N3);
            availableSettings.add(Channel.N4);
            availableSettings.add(Channel.N5);
            availableSettings.add(Channel.N6);
            availableSettings.add(Channel.N7);
            availableSettings.add(Channel.N8);
            availableSettings.add(Channel.N9);
            availableSettings.add(Channel.N10);
            availableSettings.add(Channel.N11);
            return availableSettings;
        }
        if (BLEEnableCondition.class.getName().equals(settingClass.getName())) {
            availableSettings.add(BLEEnableCondition.DISABLE);
            availableSettings.add(BLEEnableCondition.ENABLE_ANYTIME);
            availableSettings.add(BLEEnableCondition.ENABLE_POWER_ON);
            return availableSettings;
        } else {
            // For DualCardSlotsMode and CardSlot, the fixed values are added and then execution
            // continues on to the camera list lookup. If that list characteristic is missing, the
            // method returns null and the fixed values are discarded. Otherwise the camera values
            // are appended after the fixed ones.
            if ("DualCardSlotsMode".equals(settingClass.getSimpleName())) {
                // DualCardSlotsMode
                availableSettings.add(DualCardSlotsMode.SEQUENTIAL_USE);
                availableSettings.add(DualCardSlotsMode.SAVE_TO_BOTH);
                availableSettings.add(DualCardSlotsMode.SEPARATE_RAW_JPEG);
            } else if ("CardSlot".equals(settingClass.getSimpleName())) {
                // CardSlot
                availableSettings.add(CardSlot.SD1);
                availableSettings.add(CardSlot.SD2);
            } else if ("AutoResizeEnable".equals(settingClass.getSimpleName())) {
                // AutoResizeEnable
                availableSettings.add(AutoResizeEnable.TRUE);
                availableSettings.add(AutoResizeEnable.FALSE);
                return availableSettings;
            }

            String settingListName = toCharaName(settingClass)
                    + " List";
            CharacteristicHolder characteristic = CharacteristicHolder.findByName(characteristicList, settingListName);
            // A missing list characteristic gives null, not an empty list. Callers must tell the
            // two apart.
            if (characteristic == null) {
                return null;
            }
            // reset is called before reading by index, because the characteristic data holds read
            // state that earlier name or index lookups may have advanced.
            characteristic.getValues().reset();
            // Index 0 of the list characteristic is skipped here, unlike the loops in
            // toCameraDeviceSettingList and updateCameraSetting, which start at 0. Values that
            // fail to convert are dropped, not reported.
            for (int n = 1; n < characteristic.getValues().getCount(); n++) {
                CameraDeviceSetting setting = toCameraSetting(settingClass, characteristic.getValues().getValueAt(n), null);
                if (setting == null) {
                    continue;
                }
                availableSettings.add(setting);
            }
            return availableSettings;
        }
    }

    /**
     * Generate target setting.
     *
     * @param settingClass       Class type of the setting.
     * @param characteristicList List of CharacteristicHolder instances.
     * @return CameraDeviceSetting
     */
    public CameraDeviceSetting genTargetSetting(@SuppressWarnings("rawtypes") Class settingClass,
                                                List<CharacteristicHolder> characteristicList) {
        CharacteristicHolder characteristic = CharacteristicHolder.findByName(characteristicList, toCharaName(settingClass));
        CharacteristicData characteristicData = null;
        if (characteristic != null) {
            characteristicData = characteristic.getValues();
            characteristicData.reset();
        }
        CameraDeviceSetting setting = null;
        try {
            // A ParseException leaves the setting null, and the field-name lookup in
            // toCameraSetting is then tried instead.
            setting = convertCameraSettingWithoutList(settingClass, characteristicData);
        } catch (ParseException e) {
            // ignore
        }
        // If the characteristic was not found, characteristicData is null and this method returns
        // null.
        if (setting == null && characteristicData != null) {
            String val1Name = toFieldName(settingClass);
            String val2Name = toFieldName2(settingClass);

            setting = toCameraSetting(settingClass, characteristicData.getValueByName(val1Name), characteristicData.getValueByName(val2Name));
        }
        return setting;
    }

    /**
     * get setting list
     *
     * @param settingClass
     *            Class type that you want to get the list.
     * @param characteristicList List of CharacteristicHolder instances.
     * @return
     *            setting list command.
     */
    public CharacteristicHolder getSupportSettingAvailableCommand(@SuppressWarnings("rawtypes") Class settingClass,
                                                                  List<CharacteristicHolder> characteristicList) {
        return CharacteristicHolder.findByName(characteristicList, toCharaName(settingClass) + " List");
    }

    /**
     * get query setting.
     *
     * @param characteristicList List of CharacteristicHolder instances.
     * @return
     *            list of setting command.
     */
    public List<CharacteristicHolder> getSupportSettingCommands(List<CharacteristicHolder> characteristicList) {
        List<CharacteristicHolder> settingCommands = new ArrayList<CharacteristicHolder>();
        List<String> classNames = reader.getSupportSettingClassNames();
        for (String className : classNames) {
            // Supported class names are resolved in the package of CameraDeviceSetting. Names that
            // match no class, or have no characteristic name, are skipped silently.
            String wholeClassName = CameraDeviceSetting.class.getPackage().getName() + "." + className;
            @SuppressWarnings("rawtypes")
            Class settingClass;
            try {
                settingClass = Class.forName(wholeClassName);
            } catch (ClassNotFoundException e) {
                continue;
            }
            String settingCommandName = toCharaName(settingClass);
            if (settingCommandName == null) {
                continue;
            }
            CharacteristicHolder settingCommand = CharacteristicHolder.findByName(characteristicList, settingCommandName);
            if (settingCommand == null) {
                LOG.warn("not find " + settingCommandName);
                continue;
            }
            settingCommands.add(settingCommand);
        }
        return settingCommands;
    }

    /**
     * Get the setting value command.
     *
     * @param settingClass
     *            Class type that you want to get the value command.
     * @param characteristicList List of CharacteristicHolder instances.
     * @return
     *            setting command.
     */
    public CharacteristicHolder getSupportSettingValueCommand(@SuppressWarnings("rawtypes") Class settingClass,
                                                              List<CharacteristicHolder> characteristicList) {
        return CharacteristicHolder.findByName(characteristicList, toCharaName(settingClass));
    }

    /**
     * get setting list
     *
     * @param characteristicList List of CharacteristicHolder instances.
     * @return
     *            List of setting.
     */
    public List<CameraDeviceSetting> toCameraDeviceSettingList(List<CharacteristicHolder> characteristicList) {
        List<CameraDeviceSetting> cameraDeviceSettingList = new ArrayList<CameraDeviceSetting>();
        List<String> classNames = reader.getSupportSettingClassNames();
        for (String className : classNames) {
            String wholeClassName = CameraDeviceSetting.class.getPackage().getName() + "." + className;
            @SuppressWarnings("rawtypes")
            Class settingClass;
            try {
                settingClass = Class.forName(wholeClassName);
            } catch (ClassNotFoundException e) {
                continue;
            }
            String settingCommandName = toCharaName(settingClass);
            if (settingCommandName == null) {
                continue;
            }
            String val1Name = toFieldName(settingClass);
            String val2Name = toFieldName2(settingClass);
            // The search runs on a copy of the list, so findByName cannot affect the caller's list
            // while the later list lookup still uses the original.
            CharacteristicHolder settingCommand = CharacteristicHolder.findByName(new ArrayList<CharacteristicHolder>(characteristicList), settingCommandName);
            if (settingCommand == null) {
                continue;
            }
            CharacteristicData characteristicData = settingCommand.getValues();
            characteristicData.reset();

            CameraDeviceSetting setting = null;
            try {
                setting = convertCameraSettingWithoutList(settingClass, characteristicData);
            } catch (ParseException e) {
                // ignore
            }
            if (setting == null) {
                String val1Value = characteristicData.getValueByName(val1Name);
                String val2Value = characteristicData.getValueByName(val2Name);
                setting = this.toCameraSetting(settingClass, val1Value, val2Value);
            }
            if (setting == null) {
                continue;
            }
            {
                CharacteristicHolder settingListCommand = CharacteristicHolder.findByName(characteristicList, settingCommandName + " List");
                // With no camera list characteristic, known types get fixed available values.
                // Other types are added with no available values.
                if (settingListCommand == null) {
                    // Without a list characteristic, fixed lists are used for known settings.
                    if ("GEOTaggingEnable".equals(className)) {
                        // GEOTaggingEnable
                        setting.getAvailableSettings().add(GEOTaggingEnable.TRUE);
                        setting.getAvailableSettings().add(GEOTaggingEnable.FALSE);
                    } else if ("WLANEnable".equals(className)) {
                        // WLANEnable
                        setting.getAvailableSettings().add(WLANEnable.TRUE);
                        setting.getAvailableSettings().add(WLANEnable.FALSE);
                    } else if ("Channel".equals(className)) {
                        // Channel
                        setting.getAvailableSettings().add(Channel.N1);
                        setting.getAvailableSettings().add(Channel.N2);
                        setting.getAvailableSettings().add(Channel.N3);
                        setting.getAvailableSettings().add(Channel.N4);
                        setting.getAvailableSettings().add(Channel.N5);
                        setting.getAvailableSettings().add(Channel.N6);
                        setting.getAvailableSettings().add(Channel.N7);
                        setting.getAvailableSettings().add(Channel.N8);
                        setting.getAvailableSettings().add(Channel.N9);
                        setting.getAvailableSettings().add(Channel.N10);
                        setting.getAvailableSettings().add(Channel.N11);
                    } else if ("DualCardSlotsMode".equals(className)) {
                        // DualCardSlotsMode
                        setting.getAvailableSettings().add(DualCardSlotsMode.SEQUENTIAL_USE);
                        setting.getAvailableSettings().add(DualCardSlotsMode.SAVE_TO_BOTH);
                        setting.getAvailableSettings().add(DualCardSlotsMode.SEPARATE_RAW_JPEG);
                    } else if ("CardSlot".equals(className)) {
                        // CardSlot
                        setting.getAvailableSettings().add(CardSlot.SD1);
                        setting.getAvailableSettings().add(CardSlot.SD2);
                    } else if ("AutoResizeEnable".equals(className)) {
                        // AutoResizeEnable
                        setting.getAvailableSettings().add(AutoResizeEnable.TRUE);
                        setting.getAvailableSettings().add(AutoResizeEnable.FALSE);
                    }
                    cameraDeviceSettingList.add(setting);
                    continue;
                }

                settingListCommand.getValues().reset();
                // This loop starts at index 0, while genAvailableSettings starts at 1. Changing
                // either start index changes which camera values become available settings.
                for (int n = 0; n < settingListCommand.getValues().getCount(); n++) {
                    String valueStr = settingListCommand.getValues().getValueAt(n);
                    // Items are converted using the runtime class of the current setting, with no
                    // second value.
                    CameraDeviceSetting item = this.toCameraSetting(setting.getClass(), valueStr, null);
                    if (item != null) {
                        setting.getAvailableSettings().add(item);
                    }
                }
            }

            cameraDeviceSettingList.add(setting);
        }
        return cameraDeviceSettingList;
    }

    /**
     * Set the value of the CameraDeviceSetting instance regenerated from models supported by support information settings from the camera.
     *
     * @param settingClass Class type of the setting.
     * @param val1Value    the first value read from the camera.
     * @param val2Value    the second value read from the camera.
     * @return setting
     */
    public CameraDeviceSetting toCameraSetting(@SuppressWarnings("rawtypes") Class settingClass, String val1Value, String val2Value) {
        // Null or empty camera values produce no setting, so callers can skip them.
        if (val1Value == null || val1Value.isEmpty()) {
            return null;
        }
        // The reader maps the camera values to the name of a static field on settingClass. The
        // setting class needs an accessible no-argument constructor. Any failure, such as an
        // unknown name or a null field, is logged, and null is returned.
        String settingHolderName = reader.toSupportSettingObjectName(toCharaName(settingClass), toFieldName(settingClass), toFieldName2(settingClass),
                val1Value, val2Value);
        try {
            CameraDeviceSetting result = (CameraDeviceSetting) settingClass.newInstance();
            Field field = settingClass.getDeclaredField(settingHolderName);
            field.setAccessible(true);
            CameraSettingAccessor.getDefault().setValue(result, ((CameraDeviceSetting) field.get(null)).getValue());
            return result;
        } catch (Exception e) {
            LOG.warn("Cannot convert to " + settingClass.getSimpleName() + " " + val1Value, e);
        }
        return null;
    }

    /**
     * Get the characteristic name.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the characteristic name.
     */
    public <T extends CameraDeviceSetting> String toCharaName(Class<T> clazz) {
        return reader.toCharaName(clazz);
    }

    /**
     * Get the field name.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name.
     */
    public <T extends CameraDeviceSetting> String toFieldName(Class<T> clazz) {
        return reader.toFieldName(clazz);
    }

    /**
     * Get the field name10.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 10.
     */
    public <T extends CameraDeviceSetting> String toFieldName10(Class<T> clazz) {
        return reader.toFieldName10(clazz);
    }

    /**
     * Get the field name2.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 2.
     */
    public <T extends CameraDeviceSetting> String toFieldName2(Class<T> clazz) {
        return reader.toFieldName2(clazz);
    }

    /**
     * Get the field name3.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 3.
     */
    public <T extends CameraDeviceSetting> String toFieldName3(Class<T> clazz) {
        return reader.toFieldName3(clazz);
    }

    /**
     * Get the field name4.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 4.
     */
    public <T extends CameraDeviceSetting> String toFieldName4(Class<T> clazz) {
        return reader.toFieldName4(clazz);
    }

    /**
     * Get the field name5.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 5.
     */
    public <T extends CameraDeviceSetting> String toFieldName5(Class<T> clazz) {
        return reader.toFieldName5(clazz);
    }

    /**
     * Get  the field name6.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 6.
     */
    public <T extends CameraDeviceSetting> String toFieldName6(Class<T> clazz) {
        return reader.toFieldName6(clazz);
    }

    /**
     * Get the field name7.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 7.
     */
    public <T extends CameraDeviceSetting> String toFieldName7(Class<T> clazz) {
        return reader.toFieldName7(clazz);
    }

    /**
     * Get the field name8.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 8.
     */
    public <T extends CameraDeviceSetting> String toFieldName8(Class<T> clazz) {
        return reader.toFieldName8(clazz);
    }

    /**
     * Get the field name9.
     *
     * @param clazz Setting type.
     * @param <T>   Generic type of setting.
     * @return the field name 9.
     */
    public <T extends CameraDeviceSetting> String toFieldName9(Class<T> clazz) {
        return reader.toFieldName9(clazz);
    }

    /**
     * Acquire the update parameter list that set/confirm from the CameraDeviceSetting.
     *
     * @param setting CameraDeviceSetting.
     * @return the camera device setting.
     */
    public List<String> toFieldValues(CameraDeviceSetting setting) {
        List<String> val = new ArrayList<String>();

        // A setting without a value yields null, not an empty list.
        if (setting.getValue() == null) {
            LOG.warn(setting + " does not have value");
            return null;
        }

        // The six date and time fields are zero-padded, the same shape that parseDate reads back,
        // in the default time zone.
        if (setting instanceof CameraTime) {
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime((Date) setting.getValue().get());
            val.add(String.format("%04d", dateCalendar.get(Calendar.YEAR)));
            // Calendar months are zero-based, so January is 0 and is written as "01".
            val.add(String.format("%02d", dateCalendar.get(Calendar.MONTH) + 1));
            val.add(String.format("%02d", dateCalendar.get(Calendar.DAY_OF_MONTH)));
            val.add(String.format("%02d", dateCalendar.get(Calendar.HOUR_OF_DAY)));
            val.add(String.format("%02d", dateCalendar.get(Calendar.MINUTE)));
            val.add(String.format("%02d", dateCalendar.get(Calendar.SECOND)));
            return val;
        } else if (setting instanceof SSID) {
            val.add((String) setting.getValue().get());
            return val;
        } else if (setting instanceof Key) {
            val.add((String) setting.getValue().get());
            return val;
        } else if (setting instanceof GPSInformation) {
            GPSInformation.GPSData data = (GPSInformation.GPSData) setting.getValue().get();
            val.add(String.valueOf(data.getLatitude()));
            val.add(String.valueOf(data.getLongitude()));
            val.add(String.valueOf(data.getAltitude()));

            // GPS time is split into fields in UTC, while CameraTime above uses the default zone.
            // The datum string is appended after the six time fields, so the list has ten entries.
            Calendar dateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            dateCalendar.setTime(data.getDateTime());
            val.add(String.format("%04d", dateCalendar.get(Calendar.YEAR)));
            val.add(String.format("%02d", dateCalendar.get(Calendar.MONTH) + 1));
            val.add(String.format("%02d", dateCalendar.get(Calendar.DAY_OF_MONTH)));
            val.add(String.format("%02d", dateCalendar.get(Calendar.HOUR_OF_DAY)));
            val.add(String.format("%02d", dateCalendar.get(Calendar.MINUTE)));
            val.add(String.format("%02d", dateCalendar.get(Calendar.SECOND)));
            val.add(data.getDatum());

            return val;
        } else if (setting instanceof PairedCentralDeviceName) {
            val.add((String) setting.getValue().get());
            return val;
        } else {
            // Enumerated settings are turned into field values by the reader's mapping.
            val.addAll(reader.toFieldValues(setting));
        }
        return val;
    }

    /**
     * Update the setting information acquired from the camera to the CameraDeviceSetting.
     *
     * @param data    Character Holder.
     * @param listOut List of setting information.
     * @return true if any setting was updated.
     */
    public boolean updateCameraSetting(CharacteristicHolder data, List<CameraDeviceSetting> listOut) {
        boolean ret = false;
        for (CameraDeviceSetting cameraDeviceSetting : listOut) {
            @SuppressWarnings("rawtypes")
            Class cameraDeviceSettingClass = cameraDeviceSetting.getClass();
            String characteristicName = toCharaName(cameraDeviceSettingClass);
            // Only the single holder passed in is matched, so at most the settings bound to that
            // one characteristic are updated.
            CharacteristicHolder characteristic = CharacteristicHolder.findByName(Arrays.asList(data), characteristicName);
            if (characteristic == null) {
                continue;
            }
            // A characteristic whose name contains "List" replaces the available settings of the
            // current setting. Any other characteristic replaces the current setting's value in
            // place.
            if (!characteristicName.contains("List")) {
                CharacteristicData characteristicData = characteristic.getValues();
                CameraDeviceSetting setting = null;
                try {
                    setting = convertCameraSettingWithoutList(cameraDeviceSettingClass, characteristicData);
                } catch (ParseException e) {
                    // ignore
                }
                if (setting == null) {
                    String val1Name = toFieldName(cameraDeviceSettingClass);
                    String val2Name = toFieldName2(cameraDeviceSettingClass);
                    setting = toCameraSetting(cameraDeviceSettingClass, characteristicData.getValueByName(val1Name), characteristicData.getValueByName(val2Name));
                }
                if (setting == null) {
                    continue;
                }
                CameraSettingAccessor.getDefault().setValue(cameraDeviceSetting, setting.getValue());
            } else {
                // Available settings are cleared first, so values the camera left out are removed.
                // Index 0 is included here.
                cameraDeviceSetting.getAvailableSettings().clear();
                for (int i = 0; i < characteristic.getValues().getCount(); i++) {
                    String value = characteristic.getValues().getValueAt(i);
                    CameraDeviceSetting setting = toCameraSetting(cameraDeviceSettingClass, value, null);
                    if (setting == null) {
                        continue;
                    }
                    cameraDeviceSetting.getAvailableSettings().add(setting);
                }
            }
            // true is returned once any characteristic was matched, even if its list came back
            // empty.
            ret = true;
        }
        return ret;
    }
}
