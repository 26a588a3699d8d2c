/*
 * One class serves as a future resolver, a synchronization critical section and a
 * permission-result callback, with tag a picking the call that attachCompleter and execute forward
 * to. The fields b and c are untyped and are cast on each call, so the tag and the operand types
 * given to the constructor must match. onActivityResult ignores the tag, treats b as the
 * SelectWifiApActivity that asked for location permission, and routes the user by the grant
 * result, by GPS state and by whether a rationale may still be shown.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.preference.PreferenceManager;
import androidx.work.WorkerKt;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.weldevex.imagesync.CheckLocationInformationActivity;
import com.weldevex.imagesync.ConnectErrorActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectWifiApActivity;

import coroutines.DeferredResult;

import functions.Producer;

import app.data.PreferenceKey;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class a_2 implements CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection, ActivityResultCallback<Boolean> {
    /**
     * Tag: 0 or any other value picks the attachCompleter branch, and 2 or any other value picks
     * the execute branch.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public a_2(int i3, Object obj, Object obj2) {
        this.a = i3;
        this.b = obj;
        this.c = obj2;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 0:
                // Tag 0 passes b as a DeferredResult, and c unchanged, with the completer; any
                // other tag goes to WorkerKt.c with b as the Executor and c as the Producer.
                return CoroutineAdapterKt.a((DeferredResult) this.b, this.c, completer);
            default:
                return WorkerKt.c((Executor) this.b, (Producer) this.c, completer);
        }
    }

    @Override
    public void onActivityResult(Boolean bool) {
        SelectWifiApActivity selectWifiApActivity = (SelectWifiApActivity) this.b;
        Boolean granted = bool;
        int noRequest = SelectWifiApActivity.NO_REQUEST;
        if (granted.booleanValue()) {
            // The permission alone is not enough: if the GPS provider is off, the user is sent to
            // the location information screen, and the return skips the list refresh.
            if (!((LocationManager) selectWifiApActivity.getSystemService("location")).isProviderEnabled("gps")) {
                Intent intent2 = new Intent(selectWifiApActivity.self, CheckLocationInformationActivity.class);
                intent2.putExtra("MOVE_FROM_SHOOTING_ICON", selectWifiApActivity.fromShootingIcon);
                selectWifiApActivity.startActivity(intent2);
                return;
            }
            // Reached only when the permission is granted and GPS is enabled.
            selectWifiApActivity.refreshWifiList();
        } else if (selectWifiApActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
            String string = selectWifiApActivity.getString(R.string.error_msg_check_location_infomation);
            Intent intent3 = new Intent(selectWifiApActivity.self, ConnectErrorActivity.class);
            intent3.putExtra("CONNECT_ERROR_MSG", string);
            intent3.putExtra("MOVE_FROM_SHOOTING_ICON", selectWifiApActivity.fromShootingIcon);
            selectWifiApActivity.startActivity(intent3);
            selectWifiApActivity.finish();
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(selectWifiApActivity);
            PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
            // Denied with no rationale allowed: this flag is stored, and the requester's class
            // name goes with the intent, which lets the location screen know which activity asked.
            preferences.edit().putBoolean("SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN", true).apply();
            Intent intent4 = new Intent(selectWifiApActivity.self, CheckLocationInformationActivity.class);
            intent4.putExtra("MOVE_FROM_SHOOTING_ICON", selectWifiApActivity.fromShootingIcon);
            intent4.putExtra("REQUEST_PERMISSION_ACTIVITY_NAME", selectWifiApActivity.getClass().getName());
            selectWifiApActivity.startActivity(intent4);
        }
    }

    /**
     * Tag 2 runs Uploader.e with c as an Iterable; any other tag runs Uploader.h with c as a
     * HashMap.
     */
    public Object execute() {
        switch (this.a) {
            case 2:
                return Uploader.e((Uploader) this.b, (Iterable) this.c);
            default:
                return Uploader.h((Uploader) this.b, (HashMap) this.c);
        }
    }
}
