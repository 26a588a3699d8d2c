/*
 * Drives capture on a networked camera over HTTP. Each action builds a URL from a model-dependent
 * base address plus a fixed path or an Option override, and sends it through the shared
 * RestCameraClient. A JSON parse failure becomes a RestCameraException with code -1, and any
 * errCode other than 200 becomes a RestCameraException with that code. start chooses a movie, bulb
 * or still request and returns an ImplCapture built from the camera's current capture and
 * settings; stop undoes it by movie, bulb and per-model rules. State is shared with the camera
 * status object and the Wi-Fi adapter, whose result maps this code writes shoot results into and
 * polls for focus results.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.Point;
import com.velralio.camera.sdk.wireless.api.SelfTimer;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CountDown;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.NumTotalShots;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds one camera, its Wi-Fi adapter and an Option. baseURL is final and chosen from the model at
 * construction, so the host cannot change for the life of the instance.
 */
class ActionCapture {

  private static final Logger LOG = LoggerFactory.getLogger(ActionCapture.class);
  /**
   * Fixed paths appended to baseURL, and several serve more than one mode. The shoot path also
   * stops continuous and pause-capable captures, and the movie start and finish paths drive bulb
   * exposures when the Option has no bulb URL.
   */
  static final String API_STILL_URL = "/v1/camera/shoot";
  static final String API_STILL_CANCEL_URL = "/v1/camera/shoot/cancel";
  static final String API_COMP_URL = "/v1/camera/shoot/compose";
  static final String API_MOVIE_START_URL = "/v1/camera/shoot/start";
  static final String API_MOVIE_FINISH_URL = "/v1/camera/shoot/finish";
  static final String API_POWER_OFF_URL = "/v1/device/finish";
  static final String API_WLAN_OFF_URL = "/v1/device/wlan/finish";
  static final String API_FOCUS_URL = "/v1/lens/focus";
  static final String PUT_MEMO_LIST_API_URL = "/v1/configs/cameramemofile";
  /**
   * The adapter's focus and shoot result maps carry results between this class and the code that
   * fills them.
   */
  private final ImplCameraDeviceWifiAdapter adapter;
  private final ImplCameraDevice camera;
  private final Option option;
  private final String baseURL;

  public ActionCapture(ImplCameraDevice camera, ImplCameraDeviceWifiAdapter adapter,
      ActionCapture.Option option) {
    this.camera = camera;
    this.adapter = adapter;
    this.option = option;
    // One model string selects a different host address; every other model uses the default one.
    if ("G900 SE".equals(camera.getModel())) {
      baseURL = CameraHost.url("http://192.168.1.1");
    } else {
      baseURL = CameraHost.url("http://192.168.0.1");
    }
  }

  /**
   * Holds the camera's capabilities. The support flags are fixed at construction; the URL and
   * query fields are optional overrides, and when one is null the built-in path or body is used
   * instead.
   */
  public static class Option {

    private final boolean supportStill;
    private final boolean supportStillWithFocus;
    private final boolean supportMovie;
    private final boolean supportFocus;
    private final boolean supportChangeCaptureMethod;
    private final boolean supportChangeExposureProgram;
    private final boolean supportPowerOff;
    private final boolean supportShootMode;
    /**
     * Read directly by stopImplForGRIII, and used only for ending interval-composite captures.
     */
    private String composeURL;
    private String focusURL;
    private String startMovieURL;
    private String stopMovieURL;
    private String startBulbURL;
    private String stopBulbURL;
    /**
     * When set, replaces the empty default body sent for a still without autofocus.
     */
    private String stillQuery;
    /**
     * When set, replaces the default "af=on" body sent for a still with autofocus.
     */
    private String stillWithFocusQuery;

    public Option(boolean supportStill, boolean supportStillWithFocus,
        boolean supportMovie, boolean supportFocus,
        boolean supportChangeCaptureMethod,
        boolean supportPowerOff, boolean supportShootMode, boolean supportChangeExposureProgram) {
      this.supportStill = supportStill;
      this.supportStillWithFocus = supportStillWithFocus;
      this.supportMovie = supportMovie;
      this.supportFocus = supportFocus;
      this.supportChangeCaptureMethod = supportChangeCaptureMethod;
      this.supportPowerOff = supportPowerOff;
      this.supportShootMode = supportShootMode;
      this.supportChangeExposureProgram = supportChangeExposureProgram;
    }

    public boolean isSupportShootMode() {
      return supportShootMode;
    }

    public boolean isSupportStill() {
      return supportStill;
    }

    public boolean isSupportStillWithFocus() {
      return supportStillWithFocus;
    }

    public boolean isSupportMovie() {
      return supportMovie;
    }

    public boolean isSupportFocus() {
      return supportFocus;
    }

    public boolean isSupportChangeCaptureMethod() {
      return supportChangeCaptureMethod;
    }

    public boolean isSupportChangeExposureProgram() {
      return supportChangeExposureProgram;
    }

    public String getComposeURL() {
      return composeURL;
    }

    public String getStartMovieURL() {
      return startMovieURL;
    }

    public String getStopMovieURL() {
      return stopMovieURL;
    }

    public String getStartBulbURL() {
      return startBulbURL;
    }

    public String getStopBulbURL() {
      return stopBulbURL;
    }

    public String getFocusURL() {
      return focusURL;
    }

    public String getStillQuery() {
      return stillQuery;
    }

    public String getStillWithFocusQuery() {
      return stillWithFocusQuery;
    }

    public void setComposeURL(String composeURL) {
      this.composeURL = composeURL;
    }

    public void setStartMovieURL(String startMovieURL) {
      this.startMovieURL = startMovieURL;
    }

    public void setStopMovieURL(String stopMovieURL) {
      this.stopMovieURL = stopMovieURL;
    }

    public void setStartBulbURL(String startBulbURL) {
      this.startBulbURL = startBulbURL;
    }

    public void setStopBulbURL(String stopBulbURL) {
      this.stopBulbURL = stopBulbURL;
    }

    public void setFocusURL(String focusURL) {
      this.focusURL = focusURL;
    }

    public void setStillQuery(String stillQuery) {
      this.stillQuery = stillQuery;
    }

    public void setStillWithFocusQuery(
        String stillWithFocusQuery) {
      this.stillWithFocusQuery = stillWithFocusQuery;
    }

    /**
     * Returns 1 for any device as written, so the image counts below come straight from the shot
     * totals. For example, a bracket of 3 total shots yields 3 × 1 = 3.
     */
    public int getNumGeneratedStillImages(CameraDevice device) {
      return 1;
    }

    @Override
    public String toString() {
      // Appears in the start and stop debug logs; the bulb, movie and compose overrides are not
      // included.
      return "Support:(still)" + supportStill + "(stillWithFocus)" + supportStillWithFocus
          + "(movie)" + supportMovie + "(focus)" + supportFocus + " Focus URL:" + focusURL;
    }
  }

  /**
   * Sends a PUT with an empty body and checks only the reply code, returning nothing on success.
   */
  public void applyGreenButton() throws RestCameraException, IOException {
    String url = baseURL + "/v1/params/camera";
    BeanProps bf;
    try {
      bf = RestCameraClient.getInstance().doPut(url, "", BeanProps.class);
    } catch (JSONException jsonexcept) {
      throw new RestCameraException(url, -1);
    }
    if (bf.errCode != 200) {
      throw new RestCameraException(url, "", bf.errCode);
    }
  }

  /**
   * stopImpl uses this to decide whether a cancel request applies. Only the seven self-timer-style
   * methods listed return true, and a null method matches none of them, so it returns false.
   */
  public boolean canDoCancel(CaptureMethod captureMethod) {

    if (CaptureMethod.SELFTIMER_2S.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.SELFTIMER_12S.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.SELFTIMER_CONTINUOUS.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.BRACKET_SELFTIMER.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.MULTI_EXPOSURE_SELFTIMER.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.MOTION_BRACKET_SELFTIMER.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.DOF_BRACKET_SELFTIMER.equals(captureMethod)) {
      return true;
    }

    return false;
  }

  /**
   * In stopImpl, a true result means the shoot path is posted again to end the capture rather than
   * cancel it.
   */
  public boolean canDoStop(CaptureMethod captureMethod) {

    if (CaptureMethod.CONTINUOUS_H.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.CONTINUOUS_L.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.CONTINUOUS_M.equals(captureMethod)) {
      return true;
    }

    if (CaptureMethod.MIRROR_UP.equals(captureMethod)) {
      return true;
    }

    return false;
  }

  /**
   * Only continuous multi-exposure can be paused; stopImpl pauses it instead of stopping it.
   */
  public boolean canDoPause(CaptureMethod captureMethod) {
    if (CaptureMethod.MULTI_EXPOSURE_CONTINUOUS.equals(captureMethod)) {
      return true;
    }

    return false;
  }

  /**
   * Movie capture needs both the MOVIE method and the movie capability flag.
   */
  private boolean canMovie(CaptureMethod captureMethod) {
    return CaptureMethod.MOVIE.equals(captureMethod) && option.supportMovie;
  }

  /**
   * For a given withFocus value at most one of the two still predicates can be true, and movie is
   * always excluded from both.
   */
  private boolean canStillWithFocus(CaptureMethod captureMethod, boolean withFocus) {
    return !CaptureMethod.MOVIE.equals(captureMethod) && withFocus
        && option.supportStillWithFocus;
  }

  private boolean canStillWithoutFocus(CaptureMethod captureMethod, boolean withFocus) {
    return !CaptureMethod.MOVIE.equals(captureMethod) && !withFocus && option.supportStill;
  }

  /**
   * Throws UnsupportedOperationException before any request when focus is not supported. Otherwise
   * the result is the focused flag from the reply, unless the reply carries a capture ID; in that
   * case the result arrives later in the adapter's focus map.
   */
  public boolean focus(Point point) throws RestCameraException, IOException {
    if (!option.supportFocus) {
      throw new UnsupportedOperationException();
    }

    String url = baseURL + API_FOCUS_URL;
    if (option.getFocusURL() != null) {
      url = baseURL + option.getFocusURL();
    }
    // A null point gives an empty body, so the camera receives no position.
    String body = createBodyForFocusPoint(point);
    BeanFocus bf;
    try {
      bf = RestCameraClient.getInstance().doPost(url, body, BeanFocus.class);
    } catch (JSONException jsonexcept) {
      throw new RestCameraException(url, body, -1);
    }
    if (bf.errCode != 200) {
      throw new RestCameraException(url, body, bf.errCode);
    }

    // A non-empty capture ID means the reply's focused flag is replaced by the result delivered
    // later to the adapter. If that result does not come before disconnect, interrupt or timeout,
    // the method returns false.
    if (bf.captureId != null && !bf.captureId.isEmpty()) {
      bf.focused = this.waitActionResult(bf.captureId, adapter.getFocusActionResultMap());
    }

    return bf.focused;
  }

  /**
   * Checks the power-off capability first; a non-200 reply raises RestCameraException.
   */
  public void powerOff() throws RestCameraException, IOException {
    if (!option.supportPowerOff) {
      throw new UnsupportedOperationException();
    }
    String url = baseURL + API_POWER_OFF_URL;
    BeanProps bf;
    try {
      bf = RestCameraClient.getInstance().doPost(url, "", BeanProps.class);
    } catch (JSONException jsonexcept) {
      throw new RestCameraException(url, "", -1);
    }
    if (bf.errCode != 200) {
      throw new RestCameraException(url, "", bf.errCode);
    }
  }

  /**
   * Unlike powerOff, this has no capability check and always sends the request.
   */
  public void powerOffWLAN() throws RestCameraException, IOException {
    String url = baseURL + API_WLAN_OFF_URL;
    BeanProps bf;
    try {
      bf = RestCameraClient.getInstance().doPost(url, "", BeanProps.class);
    } catch (JSONException jsonexcept) {
      throw new RestCameraException(url, "", -1);
    }
    if (bf.errCode != 200) {
      throw new RestCameraException(url, "", bf.errCode);
    }

  }

  /**
   * Supported only for the single model string checked below. Every other model gets
   * UnsupportedOperationException before any network call.
   */
  public void sendCameraMemoList(File memoListFile) throws RestCameraException, IOException {
    if (!"G900 SE".equals(camera.getModel())) {
      throw new UnsupportedOperationException();
    }

    String url = baseURL + PUT_MEMO_LIST_API_URL;
    String contentType = "text/plain";
    String fileName = memoListFile.getName();
    BeanProps bf;
    try {
      // Uploads the file itself as text/plain under its own name. On failure, the file name and
      // content type go into the exception in place of a body.
      bf = RestCameraClient.getInstance()
          .doPut(url, contentType, memoListFile, fileName, BeanProps.class, true);
    } catch (JSONException jsonexcept) {
      throw new RestCameraException(url, -1);
    }
    if (bf.errCode != 200) {
      throw new RestCameraException(url, fileName + ", " + contentType, bf.errCode);
    }

  }

  /**
   * Movie takes priority. Otherwise a still is attempted if shoot modes are supported, or if the
   * method is STILL_IMAGE, and only when the focus flags allow it. Any other combination throws
   * UnsupportedOperationException.
   */
  public ImplCapture start(CaptureMethod captureMethod, boolean withFocus, Point point)
      throws RestCameraException, IOException {

    LOG.debug("[StartCapture]" + captureMethod + ", withFocus:" + withFocus + ", "
        + option.toString());

    if (canMovie(captureMethod)) {
      return startMovie();
    } else if (option.isSupportShootMode() || CaptureMethod.STILL_IMAGE.equals(captureMethod)) {
      if (canStillWithoutFocus(captureMethod, withFocus)
          || canStillWithFocus(captureMethod, withFocus)) {

        // Bulb or time exposure starts through the Option's bulb URL when one is set, and
        // otherwise through the movie start path. A non-bulb still uses the shoot path.
        if (isBulbMode() && option.getStartBulbURL() != null) {
          return startStill(captureMethod, baseURL + option.getStartBulbURL(), withFocus, point);
        }

        if (isBulbMode() && option.getStartBulbURL() == null) {
          return startStill(captureMethod, baseURL + API_MOVIE_START_URL, withFocus, point);
        }

        return startStill(captureMethod, baseURL + API_STILL_URL, withFocus, point);
      }
    }

    throw new UnsupportedOperationException();

  }

  /**
   * Routing order matters. A movie is stopped first, then a bulb exposure, and only after that do
   * the per-model still rules apply. A bulb capture therefore never reaches stopImpl or
   * stopImplForGRIII.
   */
  public void stop(CaptureMethod captureMethod) throws RestCameraException, IOException {
    LOG.debug("[StopCapture]" + captureMethod + ", " + option.toString());

    if (option.supportMovie && CaptureMethod.MOVIE.equals(captureMethod)) {
      if (option.getStopMovieURL() != null) {
        stop(baseURL + option.getStopMovieURL());
      } else {
        stop(baseURL + API_MOVIE_FINISH_URL);
      }

      return;
    }

    // If the current capture is already marked stopped, no request is sent, so a second stop on a
    // bulb exposure is a no-op.
    if (isBulbMode()) {
      if (isCurrentCaptureStopped()) {
        return;
      }

      if (option.getStopBulbURL() != null) {
        stop(baseURL + option.getStopBulbURL());
      } else {
        stop(baseURL + API_MOVIE_FINISH_URL);
      }

      return;
    }

    // The four models in this switch use their own stop rules; every other model uses stopImpl.
    switch (camera.getModel()) {
      case "RICOH GR IIIx":
      case "RICOH GR IIIx HDF":
      case "RICOH GR III":
      case "RICOH GR III HDF":
        stopImplForGRIII(captureMethod);
        break;
      default:
        stopImpl(captureMethod);
    }
  }

  /**
   * A missing capture counts as not stopped, so stop still sends the finish request in that case.
   */
  private boolean isCurrentCaptureStopped() {
    ImplCapture currentCapture = camera.getStatus().getCurrentCapture();
    if (currentCapture == null) {
      return false;
    }

    return currentCapture.isStopped();
  }

  /**
   * BULB counts on every model, while TIME counts only for the four models in the switch.
   */
  private boolean isBulbMode() {
    CaptureSetting captureSetting = camera.getSetting(new ExposureProgram());
    if (ExposureProgram.BULB.equals(captureSetting)) {
      return true;
    }
    switch (camera.getModel()) {
      case "RICOH GR IIIx":
      case "RICOH GR IIIx HDF":
      case "RICOH GR III":
      case "RICOH GR III HDF":
        if (ExposureProgram.TIME.equals(captureSetting)) {
          return true;
        }
    }

    return false;
  }

  /**
   * Posts the still request and builds the returned capture. For the four models in the first case
   * group, the capture ID is kept for a later result; one model also reports focus to listeners;
   * all others get the generic response.
   */
  private ImplCapture startStill(CaptureMethod captureMethod, String url, boolean withFocus,
      Point point)
      throws RestCameraException, IOException {
    // The previous capture and its shot counter are read before the request, so
    // createCaptureResponse sees the state as it was before this shot.
    ImplCapture lastCapture = camera.getStatus().getCurrentCapture();
    int currentNumCurrentShots = 1;
    if (lastCapture != null) {
      currentNumCurrentShots = lastCapture.getNumCurrentShots();

    }
    // With no NumTotalShots setting, the total defaults to 1.
    CaptureSetting numTotalShots = camera.getSetting(new NumTotalShots());
    int currentNumTotalShots = 1;
    if (numTotalShots != null) {
      currentNumTotalShots = ((NumTotalShots) numTotalShots).getValue().get();
    }

    String body = createBodyForStillURL(withFocus);
    // Joins the focus position with "&". For example, withFocus true, no override and point (0.5,
    // 0.25) gives "af=on&pos=50,25". With withFocus false and no still query, the body becomes
    // "&pos=50,25".
    if (point != null) {
      StringBuilder builder = new StringBuilder(body);
      builder.append("&").append(createBodyForFocusPoint(point));
      body = builder.toString();
    }

    BeanShoot bean;
    try {
      bean = RestCameraClient.getInstance().doPost(url, body, BeanShoot.class);
    } catch (JSONException jsonexcept) {
      throw new RestCameraException(url, body, -1);
    }
    if (bean.errCode != 200) {
      throw new RestCameraException(url, body, bean.errCode);
    }

    switch (camera.getModel()) {
      case "RICOH GR IIIx":
      case "RICOH GR IIIx HDF":
      case "RICOH GR III":
      case "RICOH GR III HDF":
        // Any non-200 code has already thrown above, so true is what gets stored in the shoot
        // result map here.
        withFocus = bean.errCode == 200 ? true : false;
        return createCaptureResponseForGRIII(captureMethod, bean.captureId, withFocus);
      case "G900 SE":
        ImplCapture response = createCaptureResponse(lastCapture, captureMethod,
            currentNumCurrentShots, currentNumTotalShots);
        // Each event listener receives focusComplete with OK or ERROR taken from the reply's
        // focused flag, together with the capture returned below.
        if (withFocus) {
          Response focusResponse = null;
          if (bean.focused) {
            focusResponse = new Response(Result.OK);
          } else {
            focusResponse = new Response(Result.ERROR);
          }

          CameraEventListener[] listeners = camera.getEventListeners();
          for (CameraEventListener listener : listeners) {
            listener.focusComplete(camera, focusResponse, response);
          }
        }

        return response;
      default:
        return createCaptureResponse(lastCapture, captureMethod, currentNumCurrentShots,
            currentNumTotalShots);
    }
  }

  /**
   * Records the capture ID against the flag in the adapter's shoot result map and returns an
   * executing capture that carries the ID. The self-timer, when created, is left without a
   * countdown state.
   */
  private ImplCapture createCaptureResponseForGRIII(CaptureMethod captureMethod,
      String captureId, boolean withFocus) {
    ImplSelfTimer timer = null;
    if (option.supportShootMode) {
      timer = new ImplSelfTimer();
    }

    adapter.getShootActionResultMap().put(captureId, withFocus);
    return new ImplCapture(CaptureState.EXECUTING, captureMethod,
        option.getNumGeneratedStillImages(camera), timer, captureId);
  }



  /**
   * Chooses between building a new capture and updating the previous one, based on the capture
   * method, the shot counter taken before the request and the configured total.
   */
  private ImplCapture createCaptureResponse(ImplCapture lastCapture,
      CaptureMethod captureMethod, int currentNumCurrentShots, int numTotalShots) {
    CaptureSetting currentExposureProgram = camera.getSetting(new ExposureProgram());
    ImplSelfTimer selfTimer = null;
    if (option.supportShootMode) {
      selfTimer = new ImplSelfTimer();
      // The countdown setting's value is turned into a string and looked up as a SelfTimer state;
      // a missing setting or value leaves the timer's state unset.
      CaptureSetting currentSelfTimeSetting = camera.getSetting(new CountDown());
      if (currentSelfTimeSetting != null && currentSelfTimeSetting.getValue() != null) {
        String key = currentSelfTimeSetting.getValue().toString();

        selfTimer.setCountDownState(SelfTimer.State.getTypeByValue(key));
      }
    }
    if (CaptureMethod.BRACKET.equals(captureMethod)
        || CaptureMethod.BRACKET_SELFTIMER.equals(captureMethod)) {
      // A shot counter other than 1 gives a capture with -1 as its image count; on the first shot
      // the count is total × per-shot images.
      if (currentNumCurrentShots != 1) {
        return new ImplCapture(CaptureState.EXECUTING, captureMethod, -1, selfTimer);
      } else {
        int multiple = numTotalShots * option.getNumGeneratedStillImages(camera);
        return new ImplCapture(CaptureState.EXECUTING, captureMethod, multiple, selfTimer);
      }

    } else if (CaptureMethod.MULTI_EXPOSURE.equals(captureMethod)
        || CaptureMethod.MULTI_EXPOSURE_SELFTIMER.equals(captureMethod)) {
      // Starts a fresh capture on the first shot, or when there is no earlier capture or it has
      // stopped; otherwise the same capture continues.
      if (currentNumCurrentShots == 1 || lastCapture == null || lastCapture.isStopped()) {
        ImplCapture capture = new ImplCapture(CaptureState.EXECUTING, captureMethod,
            option.getNumGeneratedStillImages(camera), selfTimer);
        capture.setNumCurrentShots(currentNumCurrentShots);
        return capture;
      } else {
        lastCapture.setNumCurrentShots(currentNumCurrentShots);
        // For example, with a total of 3, reaching shot 3 marks the ongoing capture stopped, so
        // the next start creates a new one.
        if (currentNumCurrentShots == numTotalShots) {
          lastCapture.setStopped(true);
        }

        return lastCapture;
      }
    } else if (CaptureMethod.MULTI_EXPOSURE_CONTINUOUS.equals(captureMethod)) {
      // A paused continuous multi-exposure is resumed by clearing the pause flag and returning the
      // same capture, with no new object.
      if (lastCapture != null && lastCapture.isPaused()) {
        lastCapture.setPaused(false);
        return lastCapture;
      }

      if (currentNumCurrentShots != 1) {
        return new ImplCapture(CaptureState.EXECUTING, captureMethod, -1, selfTimer);
      } else {
        int multiple = option.getNumGeneratedStillImages(camera);
        return new ImplCapture(CaptureState.EXECUTING, captureMethod, multiple, selfTimer);
      }
    } else if (CaptureMethod.MIRROR_UP.equals(captureMethod)) {
      if (ExposureProgram.BULB.equals(currentExposureProgram)) {
        // In bulb mode, an earlier capture that is neither complete nor exposing is resumed by
        // setting it exposing; every other case falls through to a new capture.
        if (lastCapture == null || lastCapture.getState() == CaptureState.COMPLETE
            || lastCapture.isExposing()) {
          // no exposure in progress to resume; a new capture is created below
        } else {
          lastCapture.setExposing(true);
          return lastCapture;
        }
      }

      int multiple = option.getNumGeneratedStillImages(camera);
      return new ImplCapture(CaptureState.EXECUTING, captureMethod, multiple, selfTimer);
    } else {
      int multiple = option.getNumGeneratedStillImages(camera);
      return new ImplCapture(CaptureState.EXECUTING, captureMethod, multiple, selfTimer);
    }
  }

  /**
   * Chooses between stop, cancel and pause from the can-do predicates and the current capture's
   * flags. Methods that fit none of them throw UnsupportedOperationException.
   */
  private void stopImpl(CaptureMethod captureMethod) throws RestCameraException, IOException {
    ImplCapture capture = camera.getStatus().getCurrentCapture();

    // Stopping with the shoot path needs a live, unstopped capture.
    if (capture != null && !capture.isStopped() && canDoStop(captureMethod)) {
      String url = baseURL + API_STILL_URL;
      stop(url);
      capture.setStopped(true);
    } else if (!canDoStop(captureMethod)) {
      // Cancelling a live self-timer capture also marks it CANCELLED and removes it from the WLAN
      // adapter's capture list.
      if (capture != null && !capture.isStopped()
          && canDoCancel(captureMethod)) {
        String url = baseURL + API_STILL_CANCEL_URL;
        stop(url);
        capture.setState(CaptureState.CANCELLED);
        capture.setStopped(true);
        ImplCameraDeviceWifiAdapter wifiAdapter = (ImplCameraDeviceWifiAdapter) camera
            .adapter(DeviceInterface.WLAN);
        wifiAdapter.getCaptureList().remove(capture);
      } else if (canDoCancel(captureMethod)) {
        String url = baseURL + API_STILL_CANCEL_URL;
        stop(url);
      } else if (capture != null && !capture.isStopped()
          && !capture.isPaused()
          && canDoPause(captureMethod)) {
        // Pauses by posting the shoot path. stop(url) marks the capture stopped, so the stopped
        // flag is cleared again afterwards to leave it paused rather than finished.
        String url = baseURL + API_STILL_URL;
        stop(url);
        capture.setPaused(true);
        capture.setStopped(false);
      } else if (canDoPause(captureMethod)) {
        // already paused or stopped; nothing to do
      } else {
        // Reached only for methods that none of canDoStop, canDoCancel or canDoPause accept.
        throw new UnsupportedOperationException();
      }
    }

  }

  /**
   * Shared by every stop and cancel request. Any failure sets the current capture to UNKNOWN
   * before rethrowing, and success marks it stopped; callers then adjust the flags further.
   */
  private void stop(String url) throws RestCameraException, IOException {

    BeanShoot bf = null;
    try {
      bf = RestCameraClient.getInstance().doPost(url, "", BeanShoot.class);

    } catch (IOException ioexcept) {
      changeCaptureState(CaptureState.UNKNOWN);
      throw ioexcept;
    } catch (JSONException jsonexcept) {
      changeCaptureState(CaptureState.UNKNOWN);
      throw new RestCameraException(url, -1);
    }
    if (bf.errCode != 200) {
      changeCaptureState(CaptureState.UNKNOWN);
      throw new RestCameraException(url, bf.errCode);
    }
    // The current capture is read again after the request rather than passed in.
    ImplCapture capture = camera.getStatus().getCurrentCapture();
    if (capture != null) {
      capture.setStopped(true);
    }
  }

  /**
   * Stop rules for the four models in the switch. If the adapter reports idle still and countdown
   * states while capturing, or there is no current capture, it returns without a request.
   */
  private void stopImplForGRIII(CaptureMethod captureMethod)
      throws RestCameraException, IOException {
    if (adapter.getStillState() != null && "idle".equals(adapter.getStillState())
        && "idle".equals(adapter.getCountDown()) && adapter.isCapturing()) {
      return;
    }

    ImplCapture capture = camera.getStatus().getCurrentCapture();
    if (capture == null) {
      return;
    }

    // Interval-composite modes: an already stopped capture still gets a cancel, a running
    // self-timer countdown cancels and drops the capture, and otherwise the compose path finishes
    // it.
    if (CaptureMethod.INTERVAL_COMP.equals(captureMethod)
        || CaptureMethod.INTERVAL_COMP_SELFTIMER_10S.equals(captureMethod)
        || CaptureMethod.INTERVAL_COMP_SELFTIMER_2S.equals(captureMethod)) {
      if (capture.isStopped()) {
        stop(baseURL + API_STILL_CANCEL_URL);

        return;
      }

      SelfTimer selfTimer = capture.getSelfTimer();
      if (selfTimer != null
          && selfTimer.getCountDownState() != SelfTimer.State.IDLE) {
        stop(baseURL + API_STILL_CANCEL_URL);

        capture.setState(CaptureState.CANCELLED);
        capture.setStopped(true);
        ImplCameraDeviceWifiAdapter wifiAdapter = (ImplCameraDeviceWifiAdapter) camera
            .adapter(DeviceInterface.WLAN);
        wifiAdapter.getCaptureList().remove(capture);
      } else {
        // The built-in compose path is used when the option leaves the compose URL null.
        String url = baseURL + (option.composeURL != null ? option.composeURL : API_COMP_URL);
        stop(url);

        capture.setStopped(true);
      }
    } else if (CaptureMethod.CONTINUOUS.equals(captureMethod)
        || CaptureMethod.INTERVAL.equals(captureMethod)) {
      // Continuous and interval captures end by posting the shoot path once; an already stopped
      // capture sends nothing.
      if (capture.isStopped()) {
        return;
      } else {
        String cancelUrl = baseURL + API_STILL_URL;
        stop(cancelUrl);
        capture.setStopped(true);
      }
    } else if (CaptureMethod.SELFTIMER_10S.equals(captureMethod)
        || CaptureMethod.SELFTIMER_2S.equals(captureMethod)
        || CaptureMethod.BRACKET_SELFTIMER_10S.equals(captureMethod)
        || CaptureMethod.BRACKET_SELFTIMER_2S.equals(captureMethod)
        || CaptureMethod.INTERVAL_SELFTIMER_10S.equals(captureMethod)
        || CaptureMethod.INTERVAL_SELFTIMER_2S.equals(captureMethod)
        || CaptureMethod.INTERVAL_SELFTIMER_12S.equals(captureMethod)) {
      // Self-timer modes always post cancel. Only a capture not yet stopped is also marked
      // CANCELLED and removed from the capture list.
      if (capture.isStopped()) {
        String cancelUrl = baseURL + API_STILL_CANCEL_URL;
        stop(cancelUrl);

        return;
      } else {
        String cancelUrl = baseURL + API_STILL_CANCEL_URL;
        stop(cancelUrl);

        capture.setState(CaptureState.CANCELLED);
        capture.setStopped(true);
        ImplCameraDeviceWifiAdapter wifiAdapter = (ImplCameraDeviceWifiAdapter) camera
            .adapter(DeviceInterface.WLAN);
        wifiAdapter.getCaptureList().remove(capture);
      }
    }else {
      // no API to stop the other modes
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Without a current capture, the state change is skipped silently.
   */
  private void changeCaptureState(CaptureState captureState) {
    ImplCapture currentCapture = camera.getStatus().getCurrentCapture();
    if (currentCapture == null) {
      return;
    }
    currentCapture.setState(captureState);
  }

  /**
   * Uses the Option's start-movie URL when set. The returned capture has one image, no self-timer
   * and the reply's capture ID.
   */
  private ImplCapture startMovie() throws RestCameraException, IOException {
    String url = baseURL + API_MOVIE_START_URL;
    if (option.startMovieURL != null) {
      url = baseURL + option.startMovieURL;
    }
    BeanShoot ret;
    try {
      ret = RestCameraClient.getInstance().doPost(url, "", BeanShoot.class);
    } catch (JSONException jsonexcept) {
      throw new RestCameraException(url, -1);
    }
    if (ret.errCode == 200) {
      return new ImplCapture(CaptureState.EXECUTING, CaptureMethod.MOVIE, 1, null, ret.captureId);
    } else {
      throw new RestCameraException(url, ret.errCode);
    }
  }

  /**
   * The Option queries win over the defaults, which are "af=on" with autofocus and an empty body
   * without it.
   */
  private String createBodyForStillURL(boolean doesAF) {

    if (doesAF) {
      String stillWithFocusQuery = option.getStillWithFocusQuery();
      if (stillWithFocusQuery != null) {
        return stillWithFocusQuery;
      }
      return "af=on";
    }
    String stillQuery = option.getStillQuery();
    if (stillQuery != null) {
      return stillQuery;
    }
    return "";
  }

  private String createBodyForFocusPoint(Point point) {
    if (point != null) {
      // Scales the point by 100 and rounds, so for example (0.333, 0.5) becomes "pos=33,50".
      int x = Math.round(point.getX() * 100);
      int y = Math.round(point.getY() * 100);
      return "pos=" + x + "," + y;
    }
    return "";
  }

  /**
   * Polls the result map until the result for the capture ID arrives, the connection is lost
   * or 40 seconds have passed.
   */
  private boolean waitActionResult(String captureId, Map<String, Boolean> actionResultMap) {
    LOG.debug("KB588: wait result(captureId):" + captureId);
    final long startTime = System.currentTimeMillis();
    while (true) {
      // The map is checked before sleeping, so a result that is already present returns without
      // delay.
      if (actionResultMap.containsKey(captureId)) {
        break;
      }
      // Checks roughly every 100 ms. An interrupt restores the interrupt flag and ends the wait
      // with false.
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
      // Losing the connection ends the wait with false, leaving any late result in the map.
      if (!adapter.isConnected()) {
        LOG.debug("KB588: wait result(captureId):" + captureId + " disconnected");
        return false;
      }
      // The limit is 20 × 2 × 1000 = 40000 ms, measured from entry.
      if (System.currentTimeMillis() - startTime > 20 * 2 * 1000) {
        LOG.debug("KB588: wait result(captureId):" + captureId + " timeout");
        return false;
      }
    }
    // The entry is removed after it is read, so each capture ID's result is consumed once.
    boolean doesAF = actionResultMap.get(captureId);
    actionResultMap.remove(captureId);
    LOG.debug("KB588: wait result(captureId):" + captureId + " result=" + doesAF);
    return doesAF;
  }

}
