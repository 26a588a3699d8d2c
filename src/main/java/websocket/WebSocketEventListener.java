package websocket;

import okhttp3.WebSocketListener;

/**
 * A listener of the camera's event WebSocket, handed to CameraDevice.startWebSocket and
 * addWebSocketListener. It receives OkHttp's WebSocket callbacks.
 */
public abstract class WebSocketEventListener extends WebSocketListener {
}
