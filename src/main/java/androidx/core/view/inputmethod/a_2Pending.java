package androidx.core.view.inputmethod;

/*
 * Parts of a_2 (a_2.java) kept out of the build (see README):
 * - the library callbacks (InputConnectionCompat, accessibility, canvas, SQLite factory,
 *   datatransport, gms Task continuations, Firebase Crashlytics deferred proxies, Gson
 *   constructors): copies of library internals that nothing in the app constructs with these
 *   kinds, calling library members that are not public.
 * The imports they need are among those at the top of the first commit's a_2.java.
 */
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.accessibility.AccessibilityViewCommand;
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
import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import org.json.JSONException;

final class a_2Pending {
    public final Object b = null;
    public final int a_3 = 0;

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
