package com.velralio.camera.sdk.wireless.impl

import c2.AsyncCall
import c2.RealCall
import i2.Platform
import l2.RequestBuilder
import app.db.WebSocketConnectCallback
import o2.RealWebSocket
import app.util.PermissionUtil
import y1.Dispatcher
import y1.FileRequestBody
import y1.MediaType
import y1.OkHttpClient
import y1.OkHttpClientBuilder
import y1.Protocol
import y1.Request
import y1.RequestBody
import y1.RequestBodyCompanion
import y1.Response
import y1.StringArrayWrapper
import y1.WebSocket
import y1.WebSocketListener
import z1.Util
import com.fasterxml.jackson.databind.ObjectMapper
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.File
import java.net.ProtocolException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Random
import java.util.concurrent.TimeUnit

class RestCameraClient private constructor() {
    companion object {
        private val LOG: Logger =
            LoggerFactory.getLogger(RestCameraClient::class.java)
        private val mapper = ObjectMapper()
        const val STATUS_CODE_OK = 200
        const val INVALID_VAL = -0x2
        const val NOT_JSON = -0x1
        const val NOT_SET_TIMEOUT = 0
        const val CONNECT_TIMEOUT_SHORT_SEC = 1
        const val CONNECT_TIMEOUT_SEC = 7
        const val READ_TIMEOUT_SEC = 10
        const val READ_TIMEOUT_LONG_SEC = 300

        @Volatile
        private var instance: RestCameraClient = RestCameraClient()

        fun getInstance(): RestCameraClient {
            return instance
        }

        fun <T> toBean(json: String, classOfT: Class<T>?): T {
            // The unsigned value 0xFFFFFFFF is mapped to Int.MIN_VALUE before parsing
            val newJson = json.replace("4294967295", "-2147483648")
            return mapper.readValue(newJson, classOfT)
        }
    }

    private val client = OkHttpClient(OkHttpClientBuilder())

    @Volatile
    private var runWebSocket = false

    @Volatile
    private var call: WebSocket? = null
    private val listeners = ArrayList<WebSocketListener>()
    private val cacheMap: MutableMap<Class<*>, Any?> = HashMap()
    fun addWebSocketListener(listener: WebSocketListener) {
        listeners.add(listener)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> doGet(
        url: String,
        classOfT: Class<T>,
        cache: Boolean,
        connectTimeoutSec: Int,
        readTimeoutSec: Int
    ): T {
        LOG.debug("Get $url (connectTimeout: $connectTimeoutSec, readTimeout: $readTimeoutSec)")

        if (cache) {
            val cacheData = cacheMap[classOfT]
            if (cacheData != null) {
                LOG.debug("Use cache $url")
                return cacheData as T
            }
        }

        val builder = client.newBuilder()
        val unit = TimeUnit.SECONDS
        builder.connectTimeout = Util.checkDuration(connectTimeoutSec.toLong(), unit)
        builder.readTimeout = Util.checkDuration(readTimeoutSec.toLong(), unit)
        val client = OkHttpClient(builder)
        val requestBuilder = RequestBuilder(1)
        requestBuilder.url(url)
        requestBuilder.method("GET", null)
        val request = Request(requestBuilder)
        val response = RealCall(client, request, false).execute()
        var json = ""
        try {
            json = response.body.string()
        } finally {
            response.close()
        }

        LOG.debug("Get(Response) $json")
        val bean = toBean(json, classOfT)
        cacheMap[classOfT] = bean
        return bean
    }

    @Throws(RestCameraException::class)
    fun doGetStream(url: String, readTimeoutMSec: Int): Map<String, Any?> {
        LOG.debug("Get(Stream) $url(readTimeout:${readTimeoutMSec})")

        val requestBuilder = RequestBuilder(1)
        requestBuilder.url(url)
        val request = Request(requestBuilder)
        val builder = client.newBuilder()
        builder.readTimeout = Util.checkDuration(readTimeoutMSec.toLong(), TimeUnit.MILLISECONDS)
        val client = OkHttpClient(builder)
        val call = RealCall(client, request, false)
        val response = call.execute()
        val statusCode = response.code
        if (statusCode != STATUS_CODE_OK) {
            throw RestCameraException(url, -1, statusCode)
        }
        val result: MutableMap<String, Any?> = HashMap()
        result["call"] = call
        result["stream"] = response.body.source().inputStream()
        val contentLen = response.headers.get("Content-Length")
        result["length"] = contentLen
        return result
    }

    fun <T> doPost(url: String, json: String, valueType: Class<T>): T {
        LOG.debug("Post $url(body:$json)")

        val body: RequestBody = RequestBodyCompanion.create(
            PermissionUtil.toMediaType("text/plain"), json
        )
        val requestBuilder = RequestBuilder(1)
        requestBuilder.url(url)
        requestBuilder.method("POST", body)
        val request = Request(requestBuilder)
        val response = RealCall(client, request, false).execute()
        var resultJson = ""
        try {
            resultJson = response.body.string()
        } finally {
            response.close()
        }

        LOG.debug("Post(Response) $resultJson")
        return toBean(resultJson, valueType)
    }

    fun <T> doPut(url: String, json: String, valueType: Class<T>): T {
        val body: RequestBody = RequestBodyCompanion.create(
            PermissionUtil.toMediaType("text/plain"), json
        )
        val requestBuilder = RequestBuilder(1)
        requestBuilder.url(url)
        requestBuilder.method("PUT", body)
        val request = Request(requestBuilder)

        LOG.debug("Put $url(body:$json)")

        val response = RealCall(client, request, false).execute()
        var resultJson = ""
        try {
            resultJson = response.body.string()
        } finally {
            response.close()
        }

        LOG.debug("Put(Response) $resultJson")
        return toBean(resultJson, valueType)
    }

    fun finishWebSocket() {
        listeners.clear()
        (call as RealWebSocket).call!!.cancel()
        runWebSocket = false
        LOG.debug("WebSocket(Finish)")
    }

    val isRunWebSocket: Boolean
        get() = runWebSocket

    @Suppress("UNCHECKED_CAST")
    fun startWebSocket(
        url: String,
        listener: WebSocketListener,
        connectTimeoutSec: Int,
        readTimeoutSec: Int
    ): Boolean {
        LOG.debug("WebSocket(Start) $url (connectTimeout: $connectTimeoutSec, readTimeout:$readTimeoutSec)")

        if (runWebSocket) {
            return true
        }

        val requestBuilder = RequestBuilder(1)
        requestBuilder.url(url)
        val request = Request(requestBuilder)
        val builder = client.newBuilder()
        val unit = TimeUnit.SECONDS
        builder.connectTimeout = Util.checkDuration(connectTimeoutSec.toLong(), unit)
        builder.readTimeout = Util.checkDuration(readTimeoutSec.toLong(), unit)
        val client = OkHttpClient(builder)
        listeners.add(listener)
        val webSocket = RealWebSocket(
            client.taskRunner, request, listener, Random(), 0,
            client.pingIntervalMillis, client.minWebSocketMessageToCompress
        )
        if (request.headers.get("Sec-WebSocket-Extensions") != null) {
            webSocket.failWebSocket(ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"))
        } else {
            // Upgrade request over an HTTP/1.1-only client
            val webSocketClientBuilder = client.newBuilder()
            webSocketClientBuilder.eventListenerFactory = androidx.constraintlayout.core.state.b(28)
            val protocols: MutableList<Protocol?> = ArrayList<Protocol?>(RealWebSocket.ONLY_HTTP1)
            val h2PriorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE
            if (!protocols.contains(h2PriorKnowledge) && !protocols.contains(Protocol.HTTP_1_1)) {
                throw IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: $protocols")
            }
            if (protocols.contains(h2PriorKnowledge) && protocols.size > 1) {
                throw IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: $protocols")
            }
            if (protocols.contains(Protocol.HTTP_1_0)) {
                throw IllegalArgumentException("protocols must not contain http/1.0: $protocols")
            }
            if (protocols.contains(null)) {
                throw IllegalArgumentException("protocols must not contain null")
            }
            protocols.remove(Protocol.SPDY_3)
            if (protocols != webSocketClientBuilder.protocols) {
                webSocketClientBuilder.routeDatabase = null
            }
            webSocketClientBuilder.protocols = Collections.unmodifiableList(protocols) as List<Protocol>
            val webSocketClient = OkHttpClient(webSocketClientBuilder)
            val upgradeRequestBuilder = request.newBuilder()
            upgradeRequestBuilder.header("Upgrade", "websocket")
            upgradeRequestBuilder.header("Connection", "Upgrade")
            upgradeRequestBuilder.header("Sec-WebSocket-Key", webSocket.key)
            upgradeRequestBuilder.header("Sec-WebSocket-Version", "13")
            upgradeRequestBuilder.header("Sec-WebSocket-Extensions", "permessage-deflate")
            val upgradeRequest = Request(upgradeRequestBuilder)
            val realCall = RealCall(webSocketClient, upgradeRequest, true)
            webSocket.call = realCall
            val callback = WebSocketConnectCallback(webSocket, upgradeRequest)
            if (!realCall.executed.compareAndSet(false, true)) {
                throw IllegalStateException("Already Executed")
            }
            realCall.callStackTrace = Platform.platform.getStackTraceForCloseable()
            val dispatcher: Dispatcher = webSocketClient.dispatcher
            val asyncCall = AsyncCall(realCall, callback)
            synchronized(dispatcher) {
                dispatcher.readyAsyncCalls.add(asyncCall)
            }
            dispatcher.promoteAndExecute()
        }
        call = webSocket

        runWebSocket = true
        return true
    }

    fun <T> doPut(
        url: String,
        contentType: String?,
        file: File,
        fileName: String?,
        valueType: Class<T>,
        utf8: Boolean
    ): T {
        val request = RequestBuilder(1)
        request.url(url)
        val mediaType: MediaType = PermissionUtil.toMediaType(contentType!!)
        request.method("PUT", FileRequestBody(mediaType, file))

        if (fileName != null) {
            val namesAndValues = ArrayList<String>(20)
            if (utf8) {
                val value = "attachment; filename*=utf8''" + urlEncode(fileName)
                PermissionUtil.checkName("Content-Disposition")
                PermissionUtil.checkValue(value, "Content-Disposition")
                namesAndValues.add("Content-Disposition")
                namesAndValues.add(value.trim())
            } else {
                val value = "attachment; filename=\"" + fileName + "\""
                PermissionUtil.checkName("Content-Disposition")
                namesAndValues.add("Content-Disposition")
                namesAndValues.add(value.trim())
            }
            request.headers = StringArrayWrapper(namesAndValues.toTypedArray()).newBuilder()
        }
        val putRequest = Request(request)

        LOG.debug("Put $url(file:" + file.path + ")")
        val response = RealCall(client, putRequest, false).execute()
        var resultJson = ""
        try {
            resultJson = response.body.string()
        } finally {
            response.close()
        }

        LOG.debug("Put(Response) $resultJson")
        return toBean(resultJson, valueType)
    }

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

    inner class MyWebSocketListener private constructor() : WebSocketListener() {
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

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            for (listener in listeners) {
                listener.onFailure(webSocket, t, response)
            }
        }
    }
}
