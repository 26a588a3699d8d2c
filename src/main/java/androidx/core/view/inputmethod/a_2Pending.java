package androidx.core.view.inputmethod;

/*
 * Parts of a_2 (a_2.java) kept out of the build (see README):
 * - the library callbacks (InputConnectionCompat, accessibility, canvas, SQLite factory,
 *   datatransport, gms Task continuations, Firebase Crashlytics deferred proxies, Gson
 *   constructors): copies of library internals that nothing in the app constructs with these
 *   kinds, calling library members that are not public;
 * - the app's result kinds 17 (CheckBluetoothPermissionActivity), 18
 *   (CheckLocationInformationActivity) and 19 (PagerImageFragment): they go back into
 *   a_2.onActivityResult when those classes are in the build.
 * The imports they need are those at the top of the first commit's a_2.java.
 */
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.weldevex.imagesync.CheckBluetoothPermissionActivity;
import com.weldevex.imagesync.CheckLocationInformationActivity;
import com.weldevex.imagesync.ConnectErrorActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.TitleActivity;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import app.io.FileUtils;
import app.data.PreferenceKey;
import app.ui.LocationTask;
import app.ui.PagerImageFragment;
import app.util.PermissionUtil;
import org.json.JSONException;

final class a_2Pending {
    public final Object b = null;
    public final int a_3 = 0;

    // The app's result kinds, from a_2.onActivityResult's switch:
    public void onActivityResult(Object o) {
        switch (a_3) {
            case 17 -> {
                CheckBluetoothPermissionActivity activity = (CheckBluetoothPermissionActivity) b;
                Map<String, Boolean> map = (Map<String, Boolean>) o;
                int i = CheckBluetoothPermissionActivity.DEFAULT_STATE;

                // Stops at the first permission that was denied or has a null result; a granted
                // map changes nothing.
                for (Boolean result_bl : map.values()) {
                    if (!(result_bl != null && result_bl)) {
                        // On API 30 or lower, or when a rationale can still be shown for both scan
                        // and connect, the denial is not treated as permanent and nothing is
                        // stored.
                        if (Build.VERSION.SDK_INT <= 30
                                || (activity.shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_SCAN")
                                && activity.shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_CONNECT"))) {
                            break;
                        }
                        PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                        // Otherwise the user chose not to be asked again, so that is recorded for
                        // later checks.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putBoolean("SHARED_PREFERENCE_KEY_BLUETOOTH_PERMISSION_CHECKED_NOT_ASK_AGAIN", true).apply();
                        break;
                    }
                }
            }
            case 18 -> {
                CheckLocationInformationActivity activity = (CheckLocationInformationActivity) b;
                Boolean result_bl = (Boolean) o;
                int i = CheckLocationInformationActivity.DEFAULT_STATE;
                String str;
                // Unboxing throws if the launcher delivers a null result.
                if (!result_bl) {
                    Intent intent;
                    str = activity.getString(R.string.error_msg_check_location_infomation);
                    // The error screen receives the current model and entry flags so it can return
                    // to this location check.
                    intent = new Intent(activity.activity, ConnectErrorActivity.class);
                    intent.putExtra("CONNECT_ERROR_MSG", str);
                    intent.putExtra("RETURN_CHECK_LOCATION_INFORMATION", true);
                    intent.putExtra("SUPPORT_BLE_MODEL", activity.supportBleModel);
                    intent.putExtra("MOVE_FROM_SHOOTING_ICON", activity.moveFromShootingIcon);
                    activity.startActivity(intent);
                    // Finishes this screen so back navigation does not show it again after the
                    // error.
                    activity.finish();
                    // No rationale after a denial means the user chose not to be asked again, so
                    // that is recorded.
                    if (!activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                        PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                                .putBoolean("SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN", true).apply();
                    }
                }
            }
            case 19 -> {
                String str;
                Fragment fragment = (PagerImageFragment) b;
                ActivityResult result = (ActivityResult) o;
                // Any result clears the whole external cache directory; the result value itself is
                // not read.
                str = fragment.getActivity().getApplication().getExternalCacheDir().getPath();
                FileUtils.delete(new File(str));
            }
            default -> {
            }
        }
    }

    // The library callbacks:
    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        return InputConnectionCompat.a((View) b, inputContentInfo, flags, opts);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) b, view, arguments);
    }

    @Override
    public void run(Canvas canvas) {
        // Kind 7 draws through the carousel mask; every other kind draws for the navigation view.
        switch (a_3) {
            case 7:
                MaskableFrameLayout.b((MaskableFrameLayout) b, canvas);
                return;
            default:
                NavigationView.a((NavigationView) b, canvas);
        }
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // The receiver is a null companion reference, so the target is reached as a static call.
        return ((WorkDatabase.Companion) null).a((Context) b, configuration);
    }

    @Override
    public Object execute() {
        // Kinds 2 to 4 each pick one store or uploader call; any other kind runs the work
        // initializer.
        switch (a_3) {
            case 2:
                return ((EventStore) b).cleanUp();
            case 3:
                return ((ClientHealthMetricsStore) b).loadClientMetrics();
            case 4:
                return Uploader.c((Uploader) b);
            default:
                return WorkInitializer.a((WorkInitializer) b);
        }
    }

    @Override
    public Object then(Task task) throws InterruptedException, ExecutionException, JSONException {
        // Kinds 11 to 13 pick their continuation; any other kind treats b as a
        // SuccessContinuation.
        switch (a_3) {
            case 11:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) b, task);
            case 12:
                return Utils.a((CountDownLatch) b, task);
            case 13:
                return CrashlyticsWorker.d((Runnable) b, task);
            default:
                return CrashlyticsWorker.e((SuccessContinuation) b, task);
        }
    }

    @Override
    public void handle(Provider provider) {
        switch (a_3) {
            case 9:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) b, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) b, provider);
        }
    }

    @Override
    public Object construct() {
        // Kind 15 builds through a given Constructor; any other kind builds from a Class.
        switch (a_3) {
            case 15:
                return ConstructorConstructor.s((Constructor) b);
            default:
                return ConstructorConstructor.e((Class) b);
        }
    }
}
