/*
 * Stand-in for the camera (a device this machine does not have): a small HTTP/1.1 server on a
 * loopback port that speaks the camera's Wi-Fi protocol as the SDK (com.velralio.camera.sdk.wireless)
 * uses it. It answers the JSON endpoints under /v1 (props, params, photos list/info/data/thumb/view,
 * shoot, focus, transfers, device and WLAN finish, camera memo), upgrades /v1/changes to a WebSocket
 * that pushes the camera's change events, and streams /v1/liveview as MJPEG. It keeps state: a few
 * JPEG images it draws itself, settings it changes when told (and refuses with errCode 400 when a
 * value is not in the setting's list), and a capture that adds an image and pushes its events.
 *
 * Point the SDK at it with CameraHost.setHost(standIn.getHost()) (or -Dcamera.host=127.0.0.1:PORT).
 * Run alone: java -cp target/classes camera.CameraStandIn [port]
 */
package camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class CameraStandIn {

    /** One image on the card. */
    static final class Photo {
        final String dir;
        final String file;
        final byte[] full;
        final byte[] view;
        final byte[] thumb;
        final Date datetime;

        Photo(String dir, String file, byte[] full, byte[] view, byte[] thumb, Date datetime) {
            this.dir = dir;
            this.file = file;
            this.full = full;
            this.view = view;
            this.thumb = thumb;
            this.datetime = datetime;
        }
    }

    private static final String DIR = "100_0101";
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final List<OutputStream> webSockets = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    /** Identity and single-valued properties, as /v1/props reports them. */
    private final Map<String, Object> props = new LinkedHashMap<>();
    /** Settings with a list of allowed values ("av" with "avList"). */
    private final Map<String, List<String>> lists = new LinkedHashMap<>();
    /** Composition adjustment: on/off ("setting") and the shift x, y and rotation r. */
    private final Map<String, Object> compAdjust = new LinkedHashMap<>();
    private final TreeMap<String, Photo> photos = new TreeMap<>();
    private int remain = 100;
    private int nextNumber = 1;
    /** How the photo info gives an image's date (the SDK parses it with the model's pattern). */
    private String photoDatetime = "yyyy-MM-dd'T'HH:mm:ss";
    private volatile String cameraMemo;

    public CameraStandIn(int port) throws IOException {
        this(port, "1234567");
    }

    /** @param port 0 for a free one; @param serialNo tells two stand-ins apart as two cameras */
    public CameraStandIn(int port, String serialNo) throws IOException {
        this(port, serialNo, "PENTAX KP");
    }

    /** @param model the model name the camera reports (the app shows or hides rows by it) */
    public CameraStandIn(int port, String serialNo, String model) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        String name = model.replace(' ', '_') + "_" + serialNo;
        props.put("model", model);
        props.put("manufacturer", "RICOH IMAGING COMPANY, LTD.");
        props.put("serialNo", serialNo);
        props.put("firmwareVersion", "1.10");
        props.put("macAddress", "00:11:22:33:44:55");
        props.put("bdName", name);
        props.put("ssid", name);
        props.put("key", "12345678");
        props.put("datetime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        props.put("battery", 80);
        props.put("batteryUsed", "battery");
        props.put("stateStill", "idle");
        props.put("stateMovie", "idle");
        props.put("state", "idle");
        props.put("countDown", "idle");
        props.put("shotsTotal", 1);
        props.put("geoTagging", "off");
        props.put("autoResize", "off");
        props.put("bleEnableCondition", "anytime");
        setting("exposureMode", "P", "P", "Sv", "Tv", "Av", "TAv", "M", "B", "movie");
        setting("av", "5.6", "2.8", "4.0", "5.6");
        setting("tv", "1/125", "1/60", "1/125", "1/250");
        setting("sv", "auto", "auto", "100", "200", "400");
        // brighter to darker: for this model the app shows the list back to front on its parameter bar
        setting("xv", "0.0", "0.7", "0.3", "0.0", "-0.3", "-0.7");
        setting("WBMode", "auto", "auto", "daylight", "shade", "cloud");
        setting("meteringMode", "multi", "multi", "center", "spot");
        setting("focusMode", "auto", "auto", "manual");
        setting("shootMode", "stillImage", "stillImage", "continuousH", "selfTimer2s", "remoteControl", "bracket");
        compAdjust.put("setting", false);
        compAdjust.put("x", 0);
        compAdjust.put("y", 0);
        compAdjust.put("r", 0);
        props.put("compAdjust", compAdjust);
        setting("channel", "6", "0", "1", "6", "11");
        setting("operationMode", "capture", "capture", "playback");
        modelProps(model);
        for (int i = 0; i < 3; i++) {
            addPhoto();
        }
        Thread acceptor = new Thread(this::acceptLoop, "CameraStandIn");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        CameraStandIn camera = new CameraStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Camera stand-in on " + camera.getHost());
        Thread.currentThread().join();
    }

    /** "127.0.0.1:port", the value for CameraHost.setHost. */
    public String getHost() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** Request lines seen so far ("GET /v1/props"). */
    public List<String> getRequests() {
        return requests;
    }

    /** A composition adjustment value: "setting" (on/off), "x", "y" or "r". */
    public synchronized Object getCompAdjust(String key) {
        return compAdjust.get(key);
    }

    public synchronized String getProp(String key) {
        Object v = props.get(key);
        return v == null ? null : v.toString();
    }

    /** Changes what the camera reports from now on (e.g. "model" as another camera, "datetime" for its clock). */
    public synchronized void setProp(String key, Object value) {
        props.put(key, value);
    }

    public synchronized List<String> getFileNames() {
        return new ArrayList<>(photos.keySet());
    }

    public String getCameraMemo() {
        return cameraMemo;
    }

    /** Deletes an image on the card, as the camera's own menu would. */
    public synchronized void deletePhoto(String file) {
        photos.remove(file);
    }

    /** Puts an image of this file name on the card, e.g. a RAW file or a movie (its data is a drawn JPEG). */
    public synchronized void addFile(String file) {
        Photo p = newPhoto();
        photos.put(file, new Photo(p.dir, file, p.full, p.view, p.thumb, p.datetime));
    }

    /** A full card refuses a capture (errCode 412). */
    public synchronized void setRemain(int remain) {
        this.remain = remain;
    }

    /** Stops serving and drops every connection, as a camera that goes out of reach. */
    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /**
     * What the SDK reads of this model beyond the others (ItemCaptureParams.calcStillImageFormat,
     * ImplCameraDeviceWiFiAdapterFactory): the still formats at the list positions it takes, the
     * K-1's card slot mode, the K-S2's date pattern.
     */
    private void modelProps(String model) {
        switch (model) {
            case "PENTAX K-1":
            case "PENTAX K-1 Mark II":
                // sequential use: the current format is the first card's; the still formats follow
                props.put("slotMode", "reserve");
            case "PENTAX K-70":
            case "PENTAX KF":
                // entries 0-2 are the formats offered (entry 2 alone in the K-1's "separate" mode)
                setting("stillFormat", "jpeg", "jpeg", "pef", "rawpef");
                break;
            case "PENTAX K-S2":
                photoDatetime = "yy:MM:dd:HH:mm:ss";
                break;
            default:
                break;
        }
    }

    private void setting(String key, String value, String... allowed) {
        props.put(key, value);
        lists.put(key, Arrays.asList(allowed));
    }

    // ---- images ----

    private static byte[] jpeg(int width, int height, String text, int hue) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        for (int y = 0; y < height; y++) {
            g.setColor(Color.getHSBColor((hue % 360) / 360f, 0.6f, 0.3f + 0.7f * y / height));
            g.drawLine(0, y, width, y);
        }
        g.setColor(Color.WHITE);
        g.drawString(text, 10, height / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private synchronized Photo newPhoto() {
        int n = nextNumber++;
        String file = String.format(Locale.US, "IMGP%04d.JPG", n);
        return new Photo(DIR, file, jpeg(640, 480, file, n * 70), jpeg(320, 240, file, n * 70),
                jpeg(160, 120, file, n * 70), new Date());
    }

    private synchronized void addPhoto() {
        Photo p = newPhoto();
        photos.put(p.file, p);
    }

    // ---- JSON ----

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\');
            }
            b.append(c);
        }
        return b.append('"').toString();
    }

    private static String json(Object v) {
        if (v == null) {
            return "null";
        } else if (v instanceof Number || v instanceof Boolean) {
            return v.toString();
        } else if (v instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(b.length() > 1 ? "," : "").append(quote(e.getKey().toString())).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        } else if (v instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : (List<?>) v) {
                b.append(b.length() > 1 ? "," : "").append(json(o));
            }
            return b.append(']').toString();
        }
        return quote(v.toString());
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errCode", 200);
        m.put("errMsg", "OK");
        return m;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errCode", code);
        m.put("errMsg", msg);
        return m;
    }

    private synchronized Map<String, Object> propsJson() {
        Map<String, Object> m = ok();
        m.putAll(props);
        for (Map.Entry<String, List<String>> e : lists.entrySet()) {
            m.put(e.getKey() + "List", e.getValue());
        }
        Map<String, Object> sd = new LinkedHashMap<>();
        sd.put("name", "sd1");
        sd.put("equipped", true);
        sd.put("available", true);
        sd.put("writable", true);
        sd.put("active", true);
        sd.put("remain", String.valueOf(remain));
        sd.put("recordableTime", "600");
        sd.put("format", "jpeg");
        if ("GR II".equals(props.get("model"))) {
            // this model also has an internal memory, which the SDK looks for beside the card
            Map<String, Object> in = new LinkedHashMap<>(sd);
            in.put("name", "in");
            in.put("active", false);
            m.put("storages", Arrays.asList(sd, in));
        } else {
            m.put("storages", Collections.singletonList(sd));
        }
        return m;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return m;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    // ---- events ----

    /** Sends a change event to every open /v1/changes WebSocket. */
    public void push(Map<String, Object> event) {
        byte[] text = json(event).getBytes(StandardCharsets.UTF_8);
        for (OutputStream out : webSockets) {
            try {
                synchronized (out) {
                    out.write(0x81);
                    if (text.length < 126) {
                        out.write(text.length);
                    } else {
                        out.write(126);
                        out.write(text.length >> 8);
                        out.write(text.length & 0xFF);
                    }
                    out.write(text);
                    out.flush();
                }
            } catch (IOException e) {
                webSockets.remove(out);
            }
        }
    }

    private static Map<String, Object> event(String changed, Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("changed", changed);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    // ---- HTTP ----

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                sockets.add(s);
                Thread t = new Thread(() -> serve(s), "CameraStandIn-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                return b.toString();
            }
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.length() == 0 ? null : b.toString();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String line;
            while (running && (line = readLine(in)) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int colon = h.indexOf(':');
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.US), h.substring(colon + 1).trim());
                }
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                String target = parts[1];
                requests.add(parts[0] + " " + target);
                int q = target.indexOf('?');
                String path = q < 0 ? target : target.substring(0, q);
                Map<String, String> query = form(q < 0 ? "" : target.substring(q + 1));
                if (path.equals("/v1/changes") && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    webSocket(in, out, headers.get("sec-websocket-key"));
                    return;
                }
                if (path.equals("/v1/liveview")) {
                    liveView(out);
                    return;
                }
                handle(parts[0], path, query, new String(body, StandardCharsets.UTF_8), out);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            sockets.remove(s);
        }
    }

    private static void reply(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: keep-alive\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static void replyJson(OutputStream out, int status, Map<String, Object> m) throws IOException {
        reply(out, status, "application/json", json(m).getBytes(StandardCharsets.UTF_8));
    }

    private void handle(String method, String path, Map<String, String> query, String body, OutputStream out)
            throws IOException {
        if (method.equals("GET") && path.equals("/v1/props")) {
            replyJson(out, 200, propsJson());
        } else if (method.equals("PUT") && path.equals("/v1/params/camera/compAdjust")) {
            replyJson(out, 200, setCompAdjust(form(body)));
        } else if (method.equals("PUT") && path.startsWith("/v1/params/") || method.equals("POST") && path.equals("/v1/lens/zoom")) {
            replyJson(out, 200, setParams(form(body)));
        } else if (method.equals("POST") && path.startsWith("/v1/lens/focus")) {
            Map<String, Object> m = ok();
            m.put("focused", true);
            m.put("focusRunning", false);
            replyJson(out, 200, m);
        } else if (method.equals("POST") && path.equals("/v1/camera/shoot")) {
            replyJson(out, 200, shoot());
        } else if (method.equals("POST") && (path.startsWith("/v1/camera/shoot/") || path.equals("/v1/device/finish")
                || path.equals("/v1/device/wlan/finish"))) {
            replyJson(out, 200, ok());
        } else if (method.equals("PUT") && path.equals("/v1/configs/cameramemofile")) {
            cameraMemo = body;
            replyJson(out, 200, ok());
        } else if (method.equals("GET") && path.equals("/v1/transfers")) {
            Map<String, Object> m = ok();
            m.put("transfers", new ArrayList<>());
            replyJson(out, 200, m);
        } else if (method.equals("GET") && path.equals("/v1/photos")) {
            replyJson(out, 200, photoList(query));
        } else if (path.startsWith("/v1/photos/")) {
            photo(method, path.substring("/v1/photos/".length()), query, out);
        } else {
            replyJson(out, 404, error(404, "Not Found"));
        }
    }

    /** Changes the settings told, or none when one of them is not in its list (errCode 400). */
    private Map<String, Object> setParams(Map<String, String> values) {
        synchronized (this) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                List<String> allowed = lists.get(e.getKey());
                if (allowed != null && !allowed.contains(e.getValue())) {
                    return error(400, e.getKey() + "=" + e.getValue() + " is not allowed");
                }
            }
            props.putAll(values);
        }
        if (!values.isEmpty()) {
            push(event("camera"));
        }
        return propsJson();
    }

    /** Turns composition adjustment on or off and moves it (x, y, r). */
    private Map<String, Object> setCompAdjust(Map<String, String> values) {
        synchronized (this) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                compAdjust.put(e.getKey(), e.getKey().equals("setting") ? (Object) Boolean.valueOf(e.getValue())
                        : (Object) Integer.valueOf(e.getValue()));
            }
        }
        push(event("camera"));
        return propsJson();
    }

    private Map<String, Object> shoot() {
        final Photo p;
        synchronized (this) {
            if (remain <= 0) {
                return error(412, "Storage is full");
            }
            remain--;
            p = newPhoto();
        }
        final String captureId = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        Map<String, Object> m = ok();
        m.put("captureId", captureId);
        m.put("captured", true);
        m.put("focused", true);
        // the image is written after the answer, and its events follow
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (CameraStandIn.this) {
                photos.put(p.file, p);
            }
            push(event("cameraDirect", "stateStill", "idle", "stateMovie", "idle", "countDown", "idle",
                    "capturing", false, "shotsTotal", 1, "shotsCurrent", 1));
            push(event("storage", "action", "add", "captureId", captureId, "filepath", p.dir + "/" + p.file, "storage", "sd1"));
        });
        t.setDaemon(true);
        t.start();
        return m;
    }

    private synchronized Map<String, Object> photoList(Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", "100000"));
        String after = query.get("after");
        List<String> files = new ArrayList<>();
        for (Photo p : photos.values()) {
            if (after != null && (p.dir + "/" + p.file).compareTo(after) <= 0) {
                continue;
            }
            if (files.size() < limit) {
                files.add(p.file);
            }
        }
        Map<String, Object> dir = new LinkedHashMap<>();
        dir.put("name", DIR);
        dir.put("files", files);
        Map<String, Object> m = ok();
        m.put("dirs", files.isEmpty() ? new ArrayList<>() : Collections.singletonList(dir));
        return m;
    }

    private void photo(String method, String rest, Map<String, String> query, OutputStream out) throws IOException {
        String[] parts = rest.split("/");
        Photo p;
        synchronized (this) {
            p = "latest".equals(parts[0]) ? (photos.isEmpty() ? null : photos.lastEntry().getValue())
                    : (parts.length >= 2 && DIR.equals(parts[0]) ? photos.get(parts[1]) : null);
        }
        String action = "latest".equals(parts[0]) ? (parts.length > 1 ? parts[1] : "") : (parts.length > 2 ? parts[2] : "");
        if (p == null) {
            replyJson(out, 404, error(404, "Not Found"));
        } else if (action.equals("info")) {
            Map<String, Object> m = ok();
            m.put("dir", p.dir);
            m.put("file", p.file);
            m.put("size", p.full.length);
            m.put("datetime", new SimpleDateFormat(photoDatetime).format(p.datetime));
            m.put("orientation", 1);
            m.put("captured", true);
            replyJson(out, 200, m);
        } else if (action.equals("transfer") && method.equals("PUT")) {
            replyJson(out, 200, ok());
        } else if (action.isEmpty()) {
            String size = query.getOrDefault("size", "full");
            byte[] data = size.equals("view") ? p.view : size.equals("full") ? p.full : p.thumb;
            reply(out, 200, "image/jpeg", data);
        } else {
            replyJson(out, 404, error(404, "Not Found"));
        }
    }

    // ---- WebSocket and live view ----

    private void webSocket(InputStream in, OutputStream out, String key) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        webSockets.add(out);
        try {
            // client frames are masked; only close and ping need an answer
            while (running) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    return;
                }
                long len = b1 & 0x7F;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
                byte[] payload = in.readNBytes((int) len);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0F;
                if (opcode == 0x8) {
                    synchronized (out) {
                        out.write(new byte[]{(byte) 0x88, 0});
                        out.flush();
                    }
                    return;
                } else if (opcode == 0x9) {
                    synchronized (out) {
                        out.write(0x8A);
                        out.write(payload.length);
                        out.write(payload);
                        out.flush();
                    }
                }
            }
        } finally {
            webSockets.remove(out);
        }
    }

    private void liveView(OutputStream out) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=frame\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        for (int n = 0; running; n++) {
            byte[] frame = jpeg(320, 240, "live " + n, n * 10);
            out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.write(frame);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
