/*
 * Wraps one shared OkHttpClient to talk to a camera over HTTP and a WebSocket. doGet, doPost and
 * both doPut methods send a request, read the whole body as text and turn it into the requested
 * class through toBean and Jackson. doGet also stores each result by its class and can return it
 * without a request. doGetStream instead hands back the open call and body stream for the caller
 * to read and close. startWebSocket opens one socket whose events MyWebSocketListener fans out to
 * the listeners added before it, and finishWebSocket clears them, cancels it and allows a new
 * start.
 */
package com.velralio.camera.sdk.wireless.impl

import okhttp3.internal.connection.RealCall
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import com.fasterxml.jackson.databind.ObjectMapper
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.File
import java.io.IOException
import org.json.JSONException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the one instance built eagerly in the companion is the only one,
 * reached through getInstance.
 */
class RestCameraClient private constructor() {
    companion object {
        private val LOG: Logger =
            LoggerFactory.getLogger(RestCameraClient::class.java)
        private val mapper = ObjectMapper()
        const val STATUS_CODE_OK = 200
        const val INVALID_VAL = -0x2
        const val NOT_JSON = -0x1
        /**
         * OkHttp treats a timeout of 0 as no timeout at all.
         */
        const val NOT_SET_TIMEOUT = 0
        /**
         * These timeouts are in seconds, the unit doGet and startWebSocket expect; doGetStream
         * takes milliseconds instead.
         */
        const val CONNECT_TIMEOUT_SHORT_SEC = 1
        const val CONNECT_TIMEOUT_SEC = 7
        const val READ_TIMEOUT_SEC = 10
        const val READ_TIMEOUT_LONG_SEC = 300

        @Volatile
        private var instance: RestCameraClient = RestCameraClient()

        @JvmStatic
        fun getInstance(): RestCameraClient {
            return instance
        }

        @JvmStatic
        @Throws(JSONException::class, IOException::class)
        fun <T> toBean(json: String, classOfT: Class<T>?): T {
            // The unsigned value 0xFFFFFFFF is mapped to Int.MIN_VALUE before parsing
            val newJson = json.replace("4294967295", "-2147483648")
            // For example {"size":4294967295} is parsed as {"size":-2147483648}, which fits a
            // Kotlin Int field.
            return mapper.readValue(newJson, classOfT)
        }
    }

    /**
     * doGet, doGetStream and startWebSocket derive per-call copies from this client with
     * newBuilder, while doPost and both doPut use it directly with OkHttp's default timeouts.
     */
    private val client = OkHttpClient.Builder().build()

    /**
     * Set true by startWebSocket and false by finishWebSocket; volatile so isRunWebSocket sees the
     * latest value from any thread.
     */
    @Volatile
    private var runWebSocket = false

    /**
     * Holds the socket from the latest start and stays null until startWebSocket has run.
     */
    @Volatile
    private var call: WebSocket? = null
    /**
     * Copied into each MyWebSocketListener when its socket starts, so a listener added later
     * reaches only a socket started after it.
     */
    private val listeners = ArrayList<WebSocketListener>()
    /**
     * Keyed by result class alone, so two URLs returning the same class share one entry and the
     * latest doGet of that class overwrites it.
     */
    private val cacheMap: MutableMap<Class<*>, Any?> = HashMap()
    fun addWebSocketListener(listener: WebSocketListener) {
        listeners.add(listener)
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class, JSONException::class)
    fun <T> doGet(
        url: String,
        classOfT: Class<T>,
        cache: Boolean,
        connectTimeoutSec: Int,
        readTimeoutSec: Int
    ): T {
        LOG.debug("Get $url (connectTimeout: $connectTimeoutSec, readTimeout: $readTimeoutSec)")

        // With cache false a request is always made, and its result still replaces the stored
        // entry.
        if (cache) {
            val cacheData = cacheMap[classOfT]
            if (cacheData != null) {
                LOG.debug("Use cache $url")
                return cacheData as T
            }
        }

        // For example timeouts of 1 and 300 build a copy with a 1 s connect and 300 s read
        // timeout, leaving the shared client unchanged.
        val builder = client.newBuilder()
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(connectTimeoutSec.toLong(), unit)
        builder.readTimeout(readTimeoutSec.toLong(), unit)
        val client = builder.build()
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("GET", null)
        val request = requestBuilder.build()
        // Runs synchronously on the calling thread and throws IOException on connection failure or
        // timeout; the status code is not checked, so any body goes to toBean.
        val response = RealCall(client, request, false).execute()
        var json = ""
        try {
            json = response.body!!.string()
        } finally {
            // Closing in finally releases the connection even when reading the body throws.
            response.close()
        }

        LOG.debug("Get(Response) $json")
        val bean = toBean(json, classOfT)
        // Stored only after toBean succeeds, so a parse error leaves the previous entry in place.
        cacheMap[classOfT] = bean
        return bean
    }

    @Throws(IOException::class, RestCameraException::class)
    fun doGetStream(url: String, readTimeoutMSec: Int): Map<String, Any?> {
        LOG.debug("Get(Stream) $url(readTimeout:${readTimeoutMSec})")

        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        val request = requestBuilder.build()
        val builder = client.newBuilder()
        // For example 5000 allows 5 s between reads; the connect timeout stays the shared
        // client's.
        builder.readTimeout(readTimeoutMSec.toLong(), TimeUnit.MILLISECONDS)
        val client = builder.build()
        val call = RealCall(client, request, false)
        val response = call.execute()
        val statusCode = response.code
        if (statusCode != STATUS_CODE_OK) {
            response.close()
            // A non-200 response is closed before the exception carrying the URL, -1 and the
            // status code is thrown.
            throw RestCameraException(url, -1, statusCode)
        }
        // On success the response stays open: the caller owns "stream" and must close it or cancel
        // "call" to release the connection.
        val result: MutableMap<String, Any?> = HashMap()
        result["call"] = call
        result["stream"] = response.body!!.byteStream()
        // The raw header text, such as "1048576", or null when the server sends no Content-Length.
        val contentLen = response.headers.get("Content-Length")
        result["length"] = contentLen
        return result
    }

    @Throws(IOException::class, JSONException::class)
    fun <T> doPost(url: String, json: String, valueType: Class<T>): T {
        LOG.debug("Post $url(body:$json)")

        // The JSON is sent as text/plain and, with no charset in that type, encoded as UTF-8.
        val body: RequestBody = json.toRequestBody("text/plain".toMediaType())
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("POST", body)
        val request = requestBuilder.build()
        val response = RealCall(client, request, false).execute()
        var resultJson = ""
        try {
            resultJson = response.body!!.string()
        } finally {
            response.close()
        }

        LOG.debug("Post(Response) $resultJson")
        return toBean(resultJson, valueType)
    }

    @Throws(IOException::class, JSONException::class)
    fun <T> doPut(url: String, json: String, valueType: Class<T>): T {
        val body: RequestBody = json.toRequestBody("text/plain".toMediaType())
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("PUT", body)
        val request = requestBuilder.build()

        LOG.debug("Put $url(body:$json)")

        val response = RealCall(client, request, false).execute()
        var resultJson = ""
        try {
            resultJson = response.body!!.string()
        } finally {
            response.close()
        }

        LOG.debug("Put(Response) $resultJson")
        return toBean(resultJson, valueType)
    }

    /**
     * startWebSocket must have run first, since call is dereferenced with !!; clearing this list
     * does not touch the copy the running listener holds.
     */
    fun finishWebSocket() {
        listeners.clear()
        call!!.cancel()
        runWebSocket = false
        LOG.debug("WebSocket(Finish)")
    }

    val isRunWebSocket: Boolean
        get() = runWebSocket

    fun startWebSocket(
        url: String,
        listener: WebSocketListener,
        connectTimeoutSec: Int,
        readTimeoutSec: Int
    ): Boolean {
        LOG.debug("WebSocket(Start) $url (connectTimeout: $connectTimeoutSec, readTimeout:$readTimeoutSec)")

        // While a socket is marked running, the call returns at once and the given listener is not
        // added.
        if (runWebSocket) {
            return true
        }

        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        val request = requestBuilder.build()
        val builder = client.newBuilder()
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(connectTimeoutSec.toLong(), unit)
        builder.readTimeout(readTimeoutSec.toLong(), unit)
        val client = builder.build()
        // Added before MyWebSocketListener is built so its copy includes this listener.
        listeners.add(listener)
        // Upgrade request (HTTP/1.1 only, permessage-deflate offered), as OkHttp's connect does;
        // its events go to every listener registered so far
        val webSocket = client.newWebSocket(request, MyWebSocketListener())
        call = webSocket

        // Set as soon as the connect is queued, before onOpen; a failed connect shows only in
        // onFailure, and the flag stays true until finishWebSocket.
        runWebSocket = true
        return true
    }

    @Throws(IOException::class, JSONException::class)
    fun <T> doPut(
        url: String,
        contentType: String?,
        file: File,
        fileName: String?,
        valueType: Class<T>,
        utf8: Boolean
    ): T {
        val request = Request.Builder()
        request.url(url)
        // contentType must not be null, for example "image/jpeg"; the file is streamed as the
        // body.
        val mediaType: MediaType = contentType!!.toMediaType()
        request.method("PUT", file.asRequestBody(mediaType))

        // With utf8 true, "photo 1.jpg" gives attachment; filename*=utf8''photo%201.jpg, and with
        // false attachment; filename="photo 1.jpg".
        if (fileName != null) {
            val namesAndValues = ArrayList<String>(20)
            if (utf8) {
                val value = "attachment; filename*=utf8''" + urlEncode(fileName)
                namesAndValues.add("Content-Disposition")
                namesAndValues.add(value.trim())
            } else {
                val value = "attachment; filename=\"" + fileName + "\""
                namesAndValues.add("Content-Disposition")
                namesAndValues.add(value.trim())
            }
            // headersOf checks each name and value
            request.headers(headersOf(*namesAndValues.toTypedArray()))
        }
        val putRequest = request.build()

        LOG.debug("Put $url(file:" + file.path + ")")
        val response = RealCall(client, putRequest, false).execute()
        var resultJson = ""
        try {
            resultJson = response.body!!.string()
        } finally {
            response.close()
        }

        LOG.debug("Put(Response) $resultJson")
        return toBean(resultJson, valueType)
    }

    /**
     * URLEncoder writes a space as "+", so "+" becomes "%20" before "%2B" is turned back into a
     * literal "+"; "a b+c!.txt" ends as "a%20b+c!.txt". "\\$" is escaped because "$" marks a group
     * in a regex replacement.
     */
    private fun urlEncode(plain: String): String {
        return URLEncoder.encode(plain, "UTF-8")
            .replace("\\+".toRegex(), "%20")
            .replace("\\*".toRegex(), "%2A")
            .replace("%21".toRegex(), "!")
            .replace("%23".toRegex(), "#")
            .replace("%24".toRegex(), "\\$")
            .replace("%26".toRegex(), "&")
            .replace("%2B".toRegex(), "+")
            .replace("%5E".toRegex(), "^")
            .replace("%60".toRegex(), "`")
            .replace("%7C".toRegex(), "|")
            .replace("%7E".toRegex(), "~")
    }

    /**
     * Forwards the four events it overrides to each copied listener in list order; onClosing and
     * binary messages keep WebSocketListener's empty defaults and are not forwarded.
     */
    inner class MyWebSocketListener : WebSocketListener() {
        // the listeners registered when its socket started: a finished socket's last events stay with them
        private val listeners = ArrayList(this@RestCameraClient.listeners)

        override fun onOpen(webSocket: WebSocket, response: Response) {
            for (listener in listeners) {
                listener.onOpen(webSocket, response)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            for (listener in listeners) {
                listener.onMessage(webSocket, text)
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            for (listener in listeners) {
                listener.onClosed(webSocket, code, reason)
            }
        }

        /**
         * response is null when the failure came without an HTTP response.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            for (listener in listeners) {
                listener.onFailure(webSocket, t, response)
            }
        }
    }
}
