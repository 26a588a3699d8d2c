/*
 * Delivers camera change notifications through two channels. Registered Runnables are polled on a
 * scheduled pool with a fixed delay. DetectableByWebSocket tasks run when a WebSocket message
 * names their change. init must be called before registering and before start, since it creates
 * the three executors and clears every registry; destroy shuts the executors down and finishes the
 * WebSocket. Image update tasks use a single-thread executor so they run one after another, other
 * tasks share a cached pool, and direct handlers run inside onMessage itself.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class SyncTrigger {
    /**
     * Task queued on an executor whenever a message's changed name equals getChanged().
     */
    public interface DetectableByWebSocket extends Runnable {
    	public String getChanged();
    	public boolean runReturningResult();
    }

    /**
     * Handler called directly inside onMessage with the parsed bean, before any detectable task is
     * queued.
     */
    public interface HandleCameraDirectByWebSocket {
    	public String getChanged();
    	public void handle(BeanChanges beanChanges);
	}

    public class CameraWebSocketListener extends WebSocketListener {
		private CameraWebSocketListener() {
		}

		@Override
		public void onOpen(WebSocket webSocket, Response response) {
			LOG.debug("WebSocket(Open)");
		}

		@Override
		public void onMessage(WebSocket webSocket, String text) {
			LOG.debug("WebSocket(Get message)" + text);

			BeanChanges beans;
			try {
				// A message that fails to parse is logged and dropped, so no handler or task runs
				// for it.
				beans = RestCameraClient.toBean(text, BeanChanges.class);
			} catch (JSONException e) {
				LOG.warn("A response is not json format", e);
				return;
			} catch (IOException e) {
				LOG.warn("Failed to read a response.", e);
				return;
			}

			// fall back to "change" when "changed" is absent
			beans.changed = (beans.changed != null) ? beans.changed : beans.change;

			for (final HandleCameraDirectByWebSocket handle : handleCameraDirect) {
				// getChanged() must not return null, since equals is called on it; a bean with
				// neither field set matches no handler.
				if (handle.getChanged().equals(beans.changed)) {
					handle.handle(beans);
				}
			}

			for (final DetectableByWebSocket detectable : regWebSocketable) {
				if (detectable.getChanged().equals(beans.changed)) {
					// Image update tasks go to the single-thread executor, so at most one runs at
					// a time. A shut-down executor makes the message a no-op instead of rejecting
					// the task.
					if (detectable instanceof UpdateCameraImage) {
						if (!imagesSyncService.isShutdown()) {
							imagesSyncService.execute(detectable);
						}
					} else {
						if (!webSocketService.isShutdown()) {
							webSocketService.execute(detectable);
						}
					}
				}
			}
		}

		@Override
		public void onClosed(WebSocket webSocket, int code, String reason) {
			LOG.debug("WebSocket(Close)" + reason + "(" + code + ")");
		}

		@Override
		public void onFailure(WebSocket webSocket, Throwable t, Response response) {
			// Reconnect while the WebSocket is still meant to be running
			LOG.warn("WebSocket(Failure)", t);
			// Reconnects only while client.isRunWebSocket() is true; the old socket is finished
			// first and a new listener is created for the new connection.
			if (client.isRunWebSocket()) {
				LOG.debug("Restart WebSocket");
				client.finishWebSocket();
				client.startWebSocket(baseURL + "/v1/changes", new CameraWebSocketListener(), 7, 0);
			}
		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(SyncTrigger.class);
	/**
	 * Default polling delay, used both as the initial delay and as the gap after each run ends.
	 */
	private static final int POLL_PROPS_TIME_MSEC = 500;
	/**
	 * The shutdown budget is split into two waits of 5 / 2 = 2 seconds each (integer division):
	 * one after shutdown and one after shutdownNow.
	 */
	private static final int TIMEOUT_TERMINATE_SEC = 5;
	private final RestCameraClient client = RestCameraClient.getInstance();
	private final List<Runnable> regRunnable = new ArrayList<>();
	private final List<DetectableByWebSocket> regWebSocketable = new ArrayList<>();
	private final String baseURL;
	/**
	 * Executors are replaced by init and read from WebSocket callbacks, hence volatile.
	 */
	private volatile ScheduledThreadPoolExecutor pollingService;
	private volatile ExecutorService webSocketService;
	private volatile ExecutorService imagesSyncService;
	private volatile List<HandleCameraDirectByWebSocket> handleCameraDirect = new ArrayList<>();

	/**
	 * The WebSocket host depends on the model name; one model uses a different host from all
	 * others.
	 */
	public SyncTrigger(String model) {
		if ("G900 SE".equals(model)) {
			baseURL = CameraHost.url("ws://192.168.1.1");
		} else {
			baseURL = CameraHost.url("ws://192.168.0.1");
		}
	}

	/**
	 * Tries a graceful shutdown first, then forces interruption of running tasks. If interrupted
	 * while waiting, it forces shutdown and restores the thread's interrupt flag. A service
	 * already shut down is skipped.
	 */
	private void terminate(ExecutorService aService) {
		if (!aService.isShutdown()) {
			LOG.debug("Start to terminate " + aService.getClass().getSimpleName());
			aService.shutdown();
			try {
				if (!aService.awaitTermination(TIMEOUT_TERMINATE_SEC / 2, TimeUnit.SECONDS)) {
					aService.shutdownNow();
					if (!aService.awaitTermination(TIMEOUT_TERMINATE_SEC / 2, TimeUnit.SECONDS)) {
						LOG.warn("Timeout terminate " + aService.getClass().getSimpleName());
					}
				}
			} catch (InterruptedException ie) {
				LOG.warn("Failed to terminate " + aService.getClass().getSimpleName(), ie);
				aService.shutdownNow();
				Thread.currentThread().interrupt();
			}
			LOG.debug("Finish to terminate " + aService.getClass().getSimpleName());
		}
	}

	/**
	 * Expects the executors created by init; each terminate call can block for up to about 4
	 * seconds.
	 */
	public void destroy() {
		terminate(pollingService);
		terminate(webSocketService);
		terminate(imagesSyncService);
		if (client.isRunWebSocket()) {
			LOG.debug("Terminate webSocket");
			client.finishWebSocket();
		}
	}

	/**
	 * Must run before registering and before start, since it clears all registries; fresh
	 * executors are created on every call.
	 */
	public void init() {
		pollingService = new ScheduledThreadPoolExecutor(3);
		webSocketService = Executors.newCachedThreadPool();
		imagesSyncService = Executors.newSingleThreadExecutor();
		regRunnable.clear();
		regWebSocketable.clear();
		handleCameraDirect.clear();
	}

	public void registerHandleCameraDirect(HandleCameraDirectByWebSocket handle) { handleCameraDirect.add(handle); }

	public void registerTimer(Runnable runnable) {
		regRunnable.add(runnable);
	}

	public void registerWebSocket(DetectableByWebSocket webSocketable) {
		regWebSocketable.add(webSocketable);
	}

	/**
	 * Image update tasks are started once right away, then again on each matching message. The
	 * WebSocket opens only when at least one detectable is registered. Each polled Runnable first
	 * runs after 500 ms, and then again 500 ms after its previous run ends.
	 */
	public boolean start() {
		for (DetectableByWebSocket detectable : regWebSocketable) {
			if (detectable instanceof UpdateCameraImage) {
				imagesSyncService.execute(detectable);
			}
		}

		// If there is no information to check, WebSocket is not connect
		if (!regWebSocketable.isEmpty()) {
			client.startWebSocket(baseURL + "/v1/changes", new CameraWebSocketListener(), 7, 0);
		}
		for (Runnable runnable : regRunnable) {
			pollingService.scheduleWithFixedDelay(runnable, POLL_PROPS_TIME_MSEC, POLL_PROPS_TIME_MSEC,
					TimeUnit.MILLISECONDS);
		}
		return true;
	}

	/**
	 * Same as start() but with a caller-chosen polling delay; e.g. 1000 gives a first run after
	 * one second and one-second gaps between runs.
	 */
	public boolean  start(int aPollPropsTimeMSec){
		for (DetectableByWebSocket detectable : regWebSocketable) {
			if (detectable instanceof UpdateCameraImage) {
				imagesSyncService.execute(detectable);
			}
		}

		// If there is no information to check, WebSocket is not connect
		if (!regWebSocketable.isEmpty()) {
			client.startWebSocket(baseURL + "/v1/changes", new CameraWebSocketListener(), 7, 0);
		}
		for (Runnable runnable : regRunnable) {
			pollingService.scheduleWithFixedDelay(runnable, aPollPropsTimeMSec, aPollPropsTimeMSec, TimeUnit.MILLISECONDS);
		}

		return true;
	}

}
