package com.velralio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.velralio.android.CtrlGallery;
import com.velralio.imagesync.plugin.LocationManagerPlugin;
import com.velralio.imagesync.plugin.NetworkManager;
import com.velralio.imagesync.plugin.PermissionPlugin;
import com.velralio.intent.plugin.IntentPlugin;
import com.velralio.thumbnail.plugin.ThumbnailPlugin;
import com.velralio.wifi.plugin.WifiPlugin;

import it.sephiroth.android.library.exif2.ExifInterface;
import it.sephiroth.android.library.exif2.ExifTag;
import it.sephiroth.android.library.exif2.IfdId;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The host's part for the Cordova plug-ins (see README): load each plug-in, call its actions, read its answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a Cordova host, not this app
public class CordovaPluginsTest {
    private CordovaActivity activity;
    private CordovaInterfaceImpl cordova;
    /** The page: what the plug-ins send back ("OK:wifi") and post ("networkconnection=wifi"). */
    private final BlockingQueue<String> page = new LinkedBlockingQueue<>();
    private final CordovaWebView webView = new CordovaWebView() {
        public Context getContext() { return activity; }
        public void postMessage(String id, Object data) { page.add(id + "=" + data); }
        public void sendPluginResult(PluginResult r, String id) { page.add(r.getStatus() + ":" + r.getMessage()); }
    };

    @Before
    public void startHost() {
        activity = Robolectric.buildActivity(CordovaActivity.class).setup().get();
        cordova = new CordovaInterfaceImpl(activity);
    }

    private <T extends CordovaPlugin> T load(T plugin) {
        plugin.initialize(cordova, webView);
        return plugin;
    }

    /** As Cordova calls an action: the page's arguments as JSON text. */
    private boolean call(CordovaPlugin plugin, String action, Object... args) throws Exception {
        return plugin.execute(action, new JSONArray(Arrays.asList(args)).toString(), new CallbackContext("cb", webView));
    }

    private String answer() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        return page.poll(30, TimeUnit.SECONDS);
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    @Test
    public void wifiPlugin() throws Exception {
        WifiPlugin wifi = load(new WifiPlugin());
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        ScanResult camera = new ScanResult();
        camera.SSID = "CAMERA-1";
        camera.BSSID = "02:00:00:00:00:01";
        camera.capabilities = "[WPA2-PSK-CCMP]";
        shadowOf(wifiManager).setScanResults(List.of(camera));

        assertTrue(call(wifi, "wifi_getStatus"));
        assertEquals("OK:WIFI_ENABLE", answer());
        call(wifi, "wifi_getlist", "");
        assertEquals("OK:CAMERA-1\t02:00:00:00:00:01\t[WPA2-PSK-CCMP]\n", answer());
        call(wifi, "wifi_getNetworkId", "");
        assertEquals("OK:", answer());
        call(wifi, "wifi_connect", "SSID://CAMERA-1PASSWORD://1234567SECURITY://2");
        assertEquals("ERROR:", answer());
        // a message without the markers is refused, and the next connect is still answered
        call(wifi, "wifi_connect", "CAMERA-1");
        assertEquals("ERROR:", answer());
        call(wifi, "wifi_connect", "SSID://OTHERPASSWORD://12345678SECURITY://2");
        assertEquals("ERROR:NOT_FOUND", answer());
        call(wifi, "wifi_connect", "SSID://CAMERA-1PASSWORD://12345678SECURITY://2");
        assertEquals("OK:", answer());
        int id = shadowOf(wifiManager).getLastEnabledNetwork().first;
        assertEquals("\"12345678\"", shadowOf(wifiManager).getWifiConfiguration(id).preSharedKey);
        call(wifi, "wifi_getSaveeAPLists");
        assertEquals("OK:CAMERA-1\t\n", answer());
        call(wifi, "wifi_disconnect", "CAMERA-1");
        assertEquals("OK:null", answer());
        assertFalse(shadowOf(wifiManager).isNetworkEnabled(id));
        call(wifi, "wifi_reconnect", "CAMERA-1");
        assertEquals("OK:", answer());
        assertTrue(shadowOf(wifiManager).isNetworkEnabled(id));
        call(wifi, "wifi_openWifiMenu");
        assertEquals("OK:null", answer());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started());
        call(wifi, "wifi_turnoff");
        assertEquals("OK:", answer());
        assertFalse(wifiManager.isWifiEnabled());
        call(wifi, "wifi_scanstart", "");
        assertTrue(wifiManager.isWifiEnabled());
    }

    @Test
    public void thumbnailPlugin() throws Exception {
        File image = new File(activity.getCacheDir(), "DSC0001.JPG");
        ExifInterface exif = new ExifInterface();
        exif.setTag(exif.buildTag(ExifInterface.TAG_ISO_SPEED_RATINGS, 400));
        int sos = exif.setTagDefinition((short) 0x8831, IfdId.TYPE_IFD_EXIF, ExifTag.TYPE_UNSIGNED_LONG, (short) 1, new int[] {IfdId.TYPE_IFD_EXIF});
        exif.setTag(exif.buildTag(sos, 400L));
        exif.writeExif(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), image.getPath(), 90);
        String thumbs = activity.getCacheDir() + "/thumbs";
        ThumbnailPlugin thumbnail = load(new ThumbnailPlugin());

        assertTrue(call(thumbnail, "getThumbnailPathAndMetaData", image.getPath(), thumbs, "160", "120"));
        String answer = answer();
        assertTrue(answer, answer.startsWith("OK:{"));
        JSONObject meta = new JSONObject(answer.substring(3));
        assertEquals(thumbs + "/thumb_" + image.getPath().replace('/', '_'), meta.getString("thumbnailPath"));
        assertTrue(new File(meta.getString("thumbnailPath")).length() > 0);
        assertEquals("400 400", meta.get("ISOSpeedRatings") + " " + meta.get("StandardOutputSensitivity"));
        call(thumbnail, "getThumbnailPathAndMetaData", image.getPath(), thumbs + "2", "1000", "1000");
        assertEquals(image.getPath(), new JSONObject(answer().substring(3)).getString("thumbnailPath"));
        call(thumbnail, "getThumbnailPathAndMetaData", "/no/such.jpg", thumbs, "160", "120");
        assertEquals("ERROR:can't create a thumbnail", answer());
    }

    @Test
    public void intentPluginAndCtrlGallery() throws Exception {
        IntentPlugin intent = load(new IntentPlugin());
        assertFalse(call(intent, "startActivity", "file:///sdcard/DCIM/MOV0001.MP4"));
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "video.player";
        player.activityInfo.name = "video.player.Play";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("file:///sdcard/DCIM/MOV0001.MP4"), "video/*"), player);
        assertTrue(call(intent, "startActivity", "file:///sdcard/DCIM/MOV0001.MP4"));
        assertEquals("OK:null", answer());
        assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());

        CtrlGallery gallery = load(new CtrlGallery());
        assertTrue(call(gallery, "changepic", "/sdcard/DCIM/DSC0001.JPG"));
        assertEquals("OK:null", answer());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/DCIM/DSC0001.JPG", scan.getDataString());
        assertTrue(call(gallery, "delete"));
        assertEquals("ERROR:command not found", answer());
    }

    @Test
    public void locationAndPermissionPlugins() throws Exception {
        LocationManagerPlugin location = load(new LocationManagerPlugin());
        assertTrue(call(location, "checkAvailabileLocationInfo"));
        assertEquals("OK:true", answer());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        call(location, "checkAvailabileLocationInfo");
        assertEquals("OK:false", answer());
        assertTrue(call(location, "showLocationSetting"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started());
        assertFalse(call(location, "other"));

        PermissionPlugin permission = load(new PermissionPlugin());
        assertTrue(call(permission, "requestStoragePermission"));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        cordova.onRequestPermissionResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("ILLEGAL_ACCESS_EXCEPTION:null", answer());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(call(permission, "requestNetworkPermission"));
        assertEquals("OK:null", answer());
        assertFalse(call(permission, "other"));
    }

    @Test
    public void networkManager() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        NetworkManager network = load(new NetworkManager());

        assertTrue(call(network, "getConnectionInfo"));
        assertEquals("OK:cellular", answer());
        ConnectivityManager.NetworkCallback wifiCallback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        wifiCallback.onAvailable(connectivity.getAllNetworks()[0]);
        assertEquals(connectivity.getAllNetworks()[0], connectivity.getBoundNetworkForProcess());
        assertEquals("OK:wifi", answer());
        assertEquals("networkconnection=wifi", answer());

        assertTrue(call(network, "resetDefaultNetwork"));
        assertNull(connectivity.getBoundNetworkForProcess());
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertEquals("OK:cellular", answer());
        assertEquals("networkconnection=cellular", answer());
        assertEquals("OK:null", answer());
        assertTrue(call(network, "registerNetwork"));
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        assertFalse(call(network, "other"));
    }
}
