/*
 * Maps exposure mode text to a main icon and an optional sub icon drawable, where 0 means no
 * drawable. The main lookup returns the matching constant itself. For the bulb-style modes it also
 * rewrites that constant's stored icon according to the camera model, so the icon later read
 * through getIconResourceId or getIconResourceIdList depends on earlier lookups. The sub icon and
 * list lookups read the stored IDs directly.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.CameraModel;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 露出モード設定値、アイコンリソースID、サブアイコンリソースIDを対応付けるクラスです。
 */
public enum ExposureProgramConverter {

    /**
     * Constants with 0 icons, such as UNKNOWN, NONE and LENS_SHUTTER, match their text but supply
     * no drawable.
     */
    UNKNOWN("Unknown", 0, 0),
    AUTO("Auto", R.drawable.exp_scn_auto, 0),
    PROGRAM("Program", R.drawable.exp_p, 0),
    APERTURE_PRIORITY("AperturePriority", R.drawable.exp_av, 0),
    /**
     * Hyper and shift variants reuse their base mode's main icon and add a sub icon, so a view
     * needs both IDs to tell HyperAperturePriority from AperturePriority, for example.
     */
    HYPER_APERTURE_PRIORITY("HyperAperturePriority", R.drawable.exp_av, R.drawable.exp_opt_hyper),
    SHUTTER_SPEED_PRIORITY("ShutterSpeedPriority", R.drawable.exp_tv, 0),
    HYPER_SHUTTER_SPEED_PRIORITY("HyperShutterSpeedPriority", R.drawable.exp_tv, R.drawable.exp_opt_hyper),
    SHUTTER_SPEED_ADN_APERTURE_PRIORITY("ShutterSpeedAndAperturePriority", R.drawable.exp_tav, 0),
    ISO_PRIORITY("ISOPriority", R.drawable.exp_sv, 0),
    MANUAL("Manual", R.drawable.exp_m, 0),
    BULB("Bulb", R.drawable.exp_b, 0),
    TIME("Time", R.drawable.exp_b, 0),
    BULB_TIMER("BulbTimer", R.drawable.exp_b, 0),
    FLASH_X_SYNC_SPEED("FlashXSyncSpeed", R.drawable.exp_x, 0),
    ASTROTRACER("Astrotracer", R.drawable.drive_astrotracer, 0),
    ASTRO_TRACER_TYPE3("ASTRO_TRACER_TYPE3", R.drawable.exp_asyrotracer3, 0),
    LENS_SHUTTER("LensShutter", 0, 0),
    ADVANCED_HDR("AdvancedHDR", R.drawable.exp_ahdr, 0),
    PROGRAM_SHIFT("ProgramShift", R.drawable.exp_p, R.drawable.exp_opt_shift),
    ISO_PRIORITY_SHIFT("ISOPriorityShift", R.drawable.exp_sv, R.drawable.exp_opt_shift),
    SCENE("Scene", R.drawable.exp_scn, 0),
    NONE("None", 0, 0),
    USER("User", R.drawable.exp_u1, 0),
    USER2("User2", R.drawable.exp_u2, 0),
    USER3("User3", R.drawable.exp_u3, 0),
    USER4("User4", R.drawable.exp_u4, 0),
    USER5("User5", R.drawable.exp_u5, 0),
    MOVIE_PROGRAM("MovieProgram", R.drawable.exp_movie_p, 0),
    MOVIE_SHUTTER_SPEED_PRIORITY("MovieShutterSpeedPriority", R.drawable.exp_movie_tv, 0),
    MOVIE_APERTURE_PRIORITY("MovieAperturePriority", R.drawable.exp_movie_av, 0),
    MOVIE_SHUTTER_SPEED_ADN_APERTURE_PRIORITY("MovieShutterSpeedAndAperturePriority", R.drawable.exp_movie_tav, 0),
    MOVIE_MANUAL("MovieManual", R.drawable.exp_movie_m, 0),
    SFP("SFP", R.drawable.exp_sn, 0);

    private String mValue;
    /**
     * Not final: getExposureProgramConverter overwrites this for Bulb, Time and BulbTimer. Each
     * enum constant exists once, so the change is visible to every caller.
     */
    private int mIconResourceId;
    private int mSubIconResourceId;

    /**
     * このクラスのインスタンスを生成します。
     */
    private ExposureProgramConverter(String value, int iconResourceId, int subIconResourceId){
        this.mValue = value;
        this.mIconResourceId = iconResourceId;
        this.mSubIconResourceId = subIconResourceId;
    }

    /**
     * 各種露出モード設定値に対応する {@link ExposureProgramConverter} オブジェクトを取得します。
     *
     * @param exposureProgram 露出モード設定値
     * @param modelStr カメラの機種名
     * @return 対応する {@link ExposureProgramConverter} オブジェクト、対応するものがない場合は {@code null}
     */
    public static ExposureProgramConverter getExposureProgramConverter(String exposureProgram,
                                                                        String modelStr){
        ExposureProgramConverter converter = null;
        for(ExposureProgramConverter exposureProgramConverter: ExposureProgramConverter.values()){
            // Matching is exact and case-sensitive. The loop continues after a match, but the
            // distinct texts leave converter as the single matching constant or null.
            if(exposureProgram.equals(exposureProgramConverter.mValue)){
                converter = exposureProgramConverter;
                // The model matters only for these three modes, so modelStr is read only when one
                // of them has matched.
                if(exposureProgramConverter.mValue.equals("Bulb")
                        || exposureProgramConverter.mValue.equals("Time")
                        || exposureProgramConverter.mValue.equals("BulbTimer")) {
                    // For example, "Time" with the GR3 label sets the icon to exp_m, and a later
                    // "Time" lookup with another model sets it back to exp_b.
                    if(modelStr.equals(CameraModel.GR3.getLabel())
                            || modelStr.equals(CameraModel.GR3X.getLabel())) {
                        exposureProgramConverter.mIconResourceId = R.drawable.exp_m;
                    } else {
                        exposureProgramConverter.mIconResourceId = R.drawable.exp_b;
                    }
                }
            }
        }
        return converter;
    }

    /**
     * 各種露出モード設定値を表す文字列に対応するサブアイコン用のリソース ID を取得します。
     *
     * @param exposureProgram 露出モード設定値の文字列表記
     * @return 各種露出モード設定値を表す文字列に対応するサブアイコン用のリソース ID
     */
    public static int getSubIconResourceId(String exposureProgram){
        // Defaults to 0, so an unknown text yields no sub icon rather than an error.
        // "ProgramShift" gives exp_opt_shift, while "Program" gives 0.
        int resourceId = 0;
        for(ExposureProgramConverter converter: ExposureProgramConverter.values()){
            if(exposureProgram.equals(converter.mValue)){
                resourceId = converter.mSubIconResourceId;
            }
        }
        return resourceId;
    }

    /**
     * 各種露出モード設定値を表す {@link CaptureSetting} オブジェクトのリストから
     * 対応するアイコン用のリソース IDを含む {@link List} を取得します。
     *
     * @param exposureProgramMode 露出モード
     * @return アイコン用のリソース ID 群、対応するものがない場合は空のリスト
     */
    public static List<Integer> getIconResourceIdList(List<CaptureSetting> exposureProgramMode){
        List<Integer> resourceIdList = new ArrayList<>();
        // Icons come in input order, one per matched mode, and unmatched modes are skipped.
        // Bulb-style modes give whatever icon the last getExposureProgramConverter call stored.
        for(CaptureSetting mode: exposureProgramMode){
            for(ExposureProgramConverter converter: ExposureProgramConverter.values()){
                if(mode.getValue().toString().equals(converter.mValue)){
                    resourceIdList.add(converter.mIconResourceId);
                }
            }
        }
        return resourceIdList;
    }

    /**
     * このクラスに格納された露出モード設定値を表す文字列表記を取得します。
     *
     * @return 露出モード設定値の文字列表記
     */
    public String getmValue() {
        return mValue;
    }

    /**
     * このクラスに格納された露出モードのアイコンを表すリソース ID を取得します。
     *
     * @return 露出モードのアイコンを表すリソース ID
     */
    public int getIconResourceId() {
        return mIconResourceId;
    }

    /**
     * このクラスに格納された露出モードのサブアイコンを表すリソース IDを取得します。
     *
     * @return 露出モードのサブアイコンを表すリソース ID
     */
    public int getSubIconResourceId() {
        return mSubIconResourceId;
    }
}
