package com.velralio.camera.sdk.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import camera.CameraStandIn;
import camera.TestCamera;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.ErrorCode;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraTime;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.FNumber;
import com.velralio.camera.sdk.wireless.impl.CameraHost;

import okhttp3.WebSocket;
import websocket.WebSocketEventListener;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The camera SDK over Wi-Fi, as the app calls it, against the camera stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiCameraTest {

    private CameraStandIn standIn;
    private CameraDevice camera;

    @Before
    public void connect() throws Exception {
        standIn = TestCamera.start();
        CameraDeviceDetector.setContext(RuntimeEnvironment.getApplication());
        camera = connectTo();
    }

    @After
    public void disconnect() {
        TestCamera.leave(camera);
    }

    private static CameraDevice connectTo() throws InterruptedException {
        List<CameraDevice> found = CameraDeviceDetector.detect(DeviceInterface.WLAN);
        assertEquals(1, found.size());
        CameraDevice device = found.get(0);
        // the SDK keeps the device it found, with the options an app test set on it: its defaults here
        device.setBackgroundSyncImages(true);
        device.setSortMode(true);
        assertEquals(Result.OK, device.connect(DeviceInterface.WLAN).getResult());
        // the image list is read in the background once connected: wait until that read is done
        for (int i = 0; i < 100 && device.updateImages().getResult() != Result.OK; i++) {
            Thread.sleep(100);
        }
        return device;
    }

    private static CameraImage image(CameraDevice device, String name) {
        for (CameraImage image : device.getImages()) {
            if (image.getName().equals(name)) {
                return image;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void detectsConnectsAndListsStoragesAndImages() {
        assertTrue(camera.isConnected(DeviceInterface.WLAN));
        assertEquals("PENTAX KP", camera.getModel());
        assertEquals("1.10", camera.getFirmwareVersion());
        assertEquals("sd1", camera.getStorages().get(0).getId());
        assertTrue(camera.getStorages().get(0).getRemainingPictures() > 0);
        assertTrue(camera.getImages().size() >= 3);
        assertEquals("100_0101", image(camera, "IMGP0001.JPG").getFolderName());

        assertEquals(Result.OK, camera.disconnect(DeviceInterface.WLAN).getResult());
        assertFalse(camera.isConnected(DeviceInterface.WLAN));
    }

    @Test
    public void downloadsImageThumbnailAndViewData() throws Exception {
        CameraImage image = image(camera, "IMGP0002.JPG");
        ByteArrayOutputStream full = new ByteArrayOutputStream();
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        ByteArrayOutputStream view = new ByteArrayOutputStream();
        assertEquals(Result.OK, image.getData(full).getResult());
        assertEquals(Result.OK, image.getThumbnail(thumb).getResult());
        assertEquals(Result.OK, image.getViewData(view).getResult());
        assertEquals((byte) 0xFF, full.toByteArray()[0]);
        assertEquals((byte) 0xD8, full.toByteArray()[1]);
        assertTrue(thumb.size() < view.size() && view.size() < full.size());
    }

    @Test
    public void changesACaptureSettingAndGetsTheRefusalOfOneNotInTheList() {
        FNumber fNumber = new FNumber();
        assertEquals(Result.OK, camera.getCaptureSettings(Collections.<CaptureSetting>singletonList(fNumber)).getResult());
        assertEquals(FNumber.F5_6, fNumber);
        assertTrue(fNumber.getAvailableSettings().contains(FNumber.F2_8));

        assertEquals(Result.OK, camera.setCaptureSettings(Collections.<CaptureSetting>singletonList(FNumber.F4_0)).getResult());
        assertEquals("4.0", standIn.getProp("av"));

        // F8.0 is a value the SDK knows, but not one this camera offers now
        Response refused = camera.setCaptureSettings(Collections.<CaptureSetting>singletonList(FNumber.F8_0));
        assertEquals(Result.ERROR, refused.getResult());
        assertEquals("4.0", standIn.getProp("av"));
    }

    @Test
    public void capturesAStillAndReportsTheNewImage() throws Exception {
        CountDownLatch stored = new CountDownLatch(1);
        CountDownLatch complete = new CountDownLatch(1);
        String[] storedName = new String[1];
        camera.addEventListener(new CameraEventListener() {
            @Override
            public void imageStored(CameraDevice sender, CameraImage image) {
                storedName[0] = image.getName();
                stored.countDown();
            }

            @Override
            public void captureComplete(CameraDevice sender, Capture capture) {
                complete.countDown();
            }
        });
        int before = standIn.getFileNames().size();

        assertEquals(Result.OK, camera.startCapture(false).getResult());
        assertTrue(stored.await(10, TimeUnit.SECONDS));
        assertTrue(complete.await(10, TimeUnit.SECONDS));
        assertEquals(before + 1, standIn.getFileNames().size());
        assertTrue(standIn.getFileNames().contains(storedName[0]));
    }

    @Test
    public void receivesLiveViewFrames() throws Exception {
        CountDownLatch frames = new CountDownLatch(3);
        camera.addEventListener(new CameraEventListener() {
            @Override
            public void liveViewFrameUpdated(CameraDevice sender, byte[] jpeg) {
                if (jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8 && jpeg[jpeg.length - 1] == (byte) 0xD9) {
                    frames.countDown();
                }
            }
        });
        assertEquals(Result.OK, camera.startLiveView().getResult());
        assertTrue(frames.await(10, TimeUnit.SECONDS));
        assertEquals(Result.OK, camera.stopLiveView().getResult());
    }

    /** A WebSocket listener added before the connection gets the camera's events, beside the SDK's own. */
    @Test
    public void aWebSocketListenerAddedBeforeConnectingGetsTheCamerasEvents() throws Exception {
        camera.disconnect(DeviceInterface.WLAN);
        CountDownLatch message = new CountDownLatch(1);
        camera.addWebSocketListener(new WebSocketEventListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                message.countDown();
            }
        });
        camera = connectTo();
        for (int i = 0; i < 50 && message.getCount() > 0; i++) {
            standIn.push(Collections.singletonMap("changed", "camera"));
            message.await(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, message.getCount());
    }

    @Test
    public void setsTheCameraTime() {
        Date date = new Date(1700000000000L);
        Response response = camera.setCameraDeviceSettings(Collections.<CameraDeviceSetting>singletonList(new CameraTime(date)));
        assertEquals(Result.OK, response.getResult());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date), standIn.getProp("datetime"));
    }

    @Test
    public void reportsAnImageDeletedOnTheCameraAsNotFound() throws Exception {
        CameraImage image = image(camera, "IMGP0003.JPG");
        standIn.deletePhoto("IMGP0003.JPG");
        Response response = image.getData(new ByteArrayOutputStream());
        assertEquals(Result.ERROR, response.getResult());
        assertEquals(ErrorCode.IMAGE_NOT_FOUND, response.getErrors().get(0).getCode());
    }

    @Test
    public void refusesACaptureWhenTheCameraAnswersCardFull() {
        standIn.setRemain(0);
        try {
            Response response = camera.startCapture(false);
            assertEquals(Result.ERROR, response.getResult());
        } finally {
            standIn.setRemain(100);
        }
    }

    @Test
    public void tellsWhenTheCameraGoesOutOfReach() throws Exception {
        camera.disconnect(DeviceInterface.WLAN);
        CameraStandIn other = new CameraStandIn(0, "7654321");
        CameraHost.setHost(other.getHost());
        try {
            CameraDevice lost = connectTo();
            assertEquals("7654321", lost.getSerialNumber());
            CountDownLatch disconnected = new CountDownLatch(1);
            lost.addEventListener(new CameraEventListener() {
                @Override
                public void deviceDisconnected(CameraDevice sender) {
                    disconnected.countDown();
                }
            });
            other.stop();
            assertTrue(disconnected.await(20, TimeUnit.SECONDS));
            assertFalse(lost.isConnected(DeviceInterface.WLAN));
        } finally {
            other.stop();
            TestCamera.start();
        }
    }
}
