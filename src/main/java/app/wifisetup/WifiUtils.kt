/*
 * Gathers top-level helpers for joining a camera's Wi-Fi access point, plus unrelated runtime
 * support. The Wi-Fi path starts in connectCameraToWifi or connectCameraToSavedWifi. Each reads a
 * stored SSID, an encrypted password and a key from a cached device record or from default shared
 * preferences, and AES-decrypts the password. The phone then joins the network through
 * waitForNetwork, a NetworkRequest with a Wi-Fi specifier, or the WifiConfiguration route in
 * configureWifiNetwork, and finally polls the camera's WLAN connect for up to 60 seconds. The
 * duration helpers share one Long encoding, in which the value is shifted left one bit and the low
 * bit marks the unit; parseIsoDuration builds on parseLongOrSaturate and toDuration. The rest
 * stand alone: an HTTP status-line parser, TLS handshake extraction, serializer lookups, coroutine
 * wrappers and two dialogs whose buttons are added at run time.
 */
package app.wifisetup

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import app.buffers.ChunkedBuffer
import app.builtins.AbstractPolymorphic
import app.builtins.ArrayListSerializer
import app.builtins.ArraySerializer
import app.builtins.NullableDescriptor
import app.builtins.NullableSerializer
import app.builtins.SerializerErrors
import app.collections.EnumEntriesList
import app.continuations.BaseContinuation
import app.continuations.ContinuationBase
import app.coroutines.Continuation2
import app.coroutines.EmptyCoroutineContext
import app.data.PreferenceKey
import app.descriptors.ContextDescriptor
import app.descriptors.Descriptor
import app.dialog.DialogDismissListener
import app.encoding.Decoder
import app.encoding.DecoderBase
import app.encoding.Encoder
import app.encoding.EncoderBase
import app.functions.Extension
import app.functions.Producer
import app.functions.Transformer
import app.http.CipherSuite
import app.http.Handshake
import app.http.Protocol
import app.http.Response
import app.http.TlsVersions
import app.httpstatus.StatusLine
import app.httputil.RequestBodyHolder
import app.httputil.Util
import app.coroutine.ResumedCoroutine
import app.coroutine.SuspendWithReceiver
import app.coroutine.SuspendWrapper
import app.coroutine.UncompletedCoroutine
import app.jsondecoding.JsonDecoderImpl
import serialization.JsonEncoderImpl
import app.lazy.LazyMode
import app.lazy.LazyValue
import app.lazy.PublicLazyImpl
import app.lazy.SynchronizedLazyImpl
import app.lazy.UninitializedValue
import app.lazy.UnsafeLazyImpl
import app.lists.CollectionCapacity
import app.lists.CollectionsEmpty
import app.lists.MutableListBase
import app.ui.ClickActionListener
import app.ui.LocaleBaseActivity
import app.ui.WifiSpecifierFactory
import app.model.SavedDeviceInfo
import app.modules.SerializersModuleImpl
import prefs.PreferenceStore
import app.sequences.SequenceBuilderIterator
import app.serializers.DecodingStrategy
import app.serializers.EncodingStrategy
import app.serializers.PolymorphicBase
import app.serializers.SerializerBase
import app.time.DurationRaw
import app.time.DurationUnit
import app.util.CameraConnector
import app.util.NetworkCallbackAdapter
import app.util.PerformanceLog
import app.util.PermissionUtil
import app.util.WifiBindCallback
import app.util.WifiSsidCallback
import app.widget.ClickHolder

import com.google.android.material.datepicker.e
import com.google.android.material.snackbar.a_2
import com.google.firebase.c_2
import com.velralio.camera.sdk.wireless.api.CameraDevice
import com.velralio.camera.sdk.wireless.api.DeviceInterface
import com.velralio.camera.sdk.wireless.api.response.Result
import com.weldevex.imagesync.R
import com.weldevex.imagesync.SvApplication

import java.io.IOException
import java.net.ProtocolException
import java.security.GeneralSecurityException

import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Reports whether a Wi-Fi network callback for the given SSID ends with true. The object from
 * c_2.f() is handed to WifiSsidCallback and then passed to c_2.c, whose value counts only when it
 * is exactly true. Returns false at once when ConnectivityManager is unavailable, and also when
 * registering or reading throws.
 */
fun waitForNetwork(context: Context, ssid: String?): Boolean {
    val connectivityManager =
        context.getSystemService(ConnectivityManager::class.java)
            ?: return false

    val future = c_2.f()

    val request = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    val callback = WifiSsidCallback(future, ssid)

    return try {
        connectivityManager.registerNetworkCallback(request, callback)

        val result = c_2.c(future) as Boolean?
        result == true
    } catch (e: Exception) {
        false
    } finally {
        // Runs on success, on failure and on an exception, so the callback is unregistered before
        // this returns in every case.
        connectivityManager.unregisterNetworkCallback(callback)
    }
}

/**
 * True only when the GPS provider is on and ACCESS_FINE_LOCATION is granted. The infix and
 * evaluates both sides, and a false on either side gives false.
 */
fun isLocationEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var hasPermission = ContextCompat.checkSelfPermission(
        context,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) and hasPermission)
}

/**
 * Looks up WifiManager through the application context; a null service gives false rather than
 * throwing.
 */
fun isWifiEnabled(context: Context): Boolean {
    val appContext: Context = context.applicationContext
    val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    return wifiManager?.isWifiEnabled ?: false

}

/**
 * Creates a SequenceBuilderIterator and stores as its nextStep the continuation that
 * createCoroutine builds from block. The iterator is passed as both the receiver and the
 * completion.
 */
fun buildIterator(block: Extension): SequenceBuilderIterator {
    val iterator = SequenceBuilderIterator()
    iterator.nextStep = createCoroutine(iterator, iterator, block)
    return iterator
}

/**
 * Picks the lazy holder by the mode's ordinal: 0 builds a SynchronizedLazyImpl, 1 a PublicLazyImpl
 * and 2 an UnsafeLazyImpl. The last two start with storedValue set to the shared
 * UninitializedValue.INSTANCE. Any other ordinal throws NoWhenBranchMatchedException, so a new
 * LazyMode constant needs its own branch here.
 */
fun createLazy(mode: LazyMode, initializer: Producer): LazyValue {
    val uninitialized = UninitializedValue.INSTANCE
    return when (mode.ordinal) {
        0 -> SynchronizedLazyImpl(initializer)
        1 -> {
            val lazyImpl = PublicLazyImpl()
            lazyImpl.initializer = initializer
            lazyImpl.storedValue = uninitialized
            lazyImpl
        }
        2 -> {
            val lazyImpl = UnsafeLazyImpl()
            lazyImpl.initializer = initializer
            lazyImpl.storedValue = uninitialized
            lazyImpl
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

fun createSynchronizedLazy(initializer: Producer): SynchronizedLazyImpl {
    return SynchronizedLazyImpl(initializer)
}

fun openAppSettings(activity: LocaleBaseActivity) {
    // Builds a package: URI from the activity's package name, for example package:com.example.app,
    // which ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's details screen.
    val uri = Uri.parse("package:${activity.packageName}")
    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
}

/**
 * Parses an HTTP status line into a protocol, a three-digit code and a message. It accepts
 * HTTP/1.0 and HTTP/1.1, ICY (read as HTTP/1.0) and SOURCETABLE (read as HTTP/1.1); anything else
 * throws ProtocolException. For 'HTTP/1.1 404 Not Found', startPos ends at 9, the code is 404 and
 * the message is 'Not Found'.
 */
@Throws(ProtocolException::class)
fun parseStatusLine(line: String): StatusLine {
    val protocol: Protocol
    var startPos: Int
    when {
        line.startsWith("HTTP/1.") -> {
            startPos = "HTTP/1.".length

            // Needs the minor-version digit and the space after it, so at least 9 characters;
            // 'HTTP/1.1' with nothing after it fails here.
            if (line.length < startPos + 2 || line[startPos + 1] != ' ') {
                throw ProtocolException("Unexpected status line: $line")
            }

            protocol = when (line[startPos]) {
                '0' -> Protocol.HTTP_1_0
                '1' -> Protocol.HTTP_1_1
                else -> throw ProtocolException("Unexpected status line: $line")
            }

            // Skips the minor digit and its space, so startPos lands on the first digit of the
            // code.
            startPos += 2
        }

        line.startsWith("ICY ") -> {
            protocol = Protocol.HTTP_1_0
            // ICY lines carry no version; 4 is the length of 'ICY ' and so the start of the code.
            startPos = 4
        }

        line.startsWith("SOURCETABLE ") -> {
            protocol = Protocol.HTTP_1_1
            startPos = "SOURCETABLE ".length
        }

        else -> throw ProtocolException("Unexpected status line: $line")
    }

    // start parse code
    if (line.length < startPos + 3) {
        throw ProtocolException("Unexpected status line: $line")
    }

    // Exactly three characters are taken as the code. For 'HTTP/1.1 2000', 200 parses, but the
    // fourth character is not a space, so the message step throws.
    val code = line.substring(startPos, startPos + 3).toIntOrNull()
        ?: throw ProtocolException("Unexpected status line: $line")
    // The message is everything after the space that follows the code. 'HTTP/1.0 200' gives an
    // empty message, while 'HTTP/1.0 200x' throws.
    val message = when {
        // a missing message is tolerated.
        line.length <= startPos + 3 -> ""
        line[startPos + 3] != ' ' -> {
            throw ProtocolException("Unexpected status line: $line")
        }

        else -> line.substring(startPos + 4)
    }

    return StatusLine(protocol, code, message)
}

/**
 * Parses a decimal Long. When the text is all digits after an optional sign and has more than 16
 * significant digits, it returns Long.MIN_VALUE or Long.MAX_VALUE by sign instead of calling
 * toLong. Shorter strings, and long ones that contain a non-digit, go to toLong, which throws
 * NumberFormatException on bad text. Example: '-' followed by 20 zeros and '123' has 3 significant
 * digits, so it reaches toLong and yields -123.
 */
fun String.parseLongOrSaturate(): Long {
    var index = 0
    val maxLength = 16
    var result: Long = 0
    val inputLength = this.length
    // A leading '+' or '-' is not counted toward the digit length.
    if (inputLength > 0 && "+-".contains(this[0])) {
        index = 1
    }
    if (inputLength - index > maxLength) {
        var zeroChars = index
        var allDigits = true
        while (index < inputLength) {
            val currentChar = this[index]
            // Counts leading zeros only while they run unbroken from the start; zeroChars advances
            // only while it equals index, so the first non-zero digit stops it.
            if (currentChar == '0' && zeroChars == index) {
                zeroChars++
            }
            // ':' is the character right after '9', so this is a non-digit test.
            val invalidDigit = currentChar < '0' || currentChar >= ':'
            if (invalidDigit) {
                allDigits = false
                break
            }
            index++
        }
        // Too many significant digits for a Long: saturate to the sign's limit
        if (allDigits && inputLength - zeroChars > maxLength) {
            // The sign is read from the first character; a '+' or no sign at all saturates to
            // MAX_VALUE.
            if (this[0] == '-') {
                return Long.MIN_VALUE
            } else {
                return Long.MAX_VALUE
            }
        }
    }
    // A '+' followed by a digit is stripped before toLong. A lone '+', or a '+' followed by
    // anything else, falls through to toLong on the whole string.
    val hasSignSymbol = this.startsWith("+")
    val hasNotOnlySign = inputLength > 1
    if (hasSignSymbol && hasNotOnlySign) {
        val isNotValidDigit = this[1] < '0' || this[1] >= ':'
        if (!isNotValidDigit) return this.substring(1).toLong()
    }
    result = this.toLong()
    return result
}

/**
 * Builds a new insertion-ordered set with this set's elements first, then those from elements not
 * already present; neither input changes. The capacity comes from mapCapacity of the combined
 * size, which is more than needed when the sets overlap.
 */
fun <T> Set<T>.plusSet(elements: Set<T>): LinkedHashSet<T> {
    val result = CollectionCapacity.mapCapacity(size + elements.size)
    val lhs = LinkedHashSet<T>(result)
    lhs.addAll(this)
    lhs.addAll(elements)
    return lhs
}

/**
 * Requests a Wi-Fi network with the internet capability removed, so an access point without
 * internet access can match. The same NetworkCallbackAdapter is registered as a listener and also
 * passed to requestNetwork. Returns silently when ConnectivityManager is unavailable.
 */
fun Context.requestWifiNetwork() {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
    val request = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    val networkCallback = NetworkCallbackAdapter(connectivityManager, 1)
    connectivityManager.registerNetworkCallback(request, networkCallback)
    connectivityManager.requestNetwork(request, networkCallback)
}

/**
 * Sets slots from fromIndex inclusive to toIndex exclusive to null. A range with fromIndex >=
 * toIndex does nothing, and indices outside the array throw ArrayIndexOutOfBoundsException.
 */
fun Array<Any?>.fillWithNulls(fromIndex: Int, toIndex: Int) {
    for (idx in fromIndex until toIndex) this[idx] = null
}


/**
 * Shows the unsupported-version message with two full-width buttons. The first is labelled with
 * the update-info URI string and uses a ClickActionListener built from listener, activity and uri;
 * the second is OK and uses listener directly. Each button's click goes through a
 * DialogDismissListener given the dialog, its ClickHolder and the flag 1.
 */
fun showUpdateDialog(activity: Activity, listener: View.OnClickListener) {
    val uri = activity.getString(R.string.msg_uri_gr3_update_info)
    val buttonList = listOf(
        ClickHolder(uri, null, ClickActionListener(listener, activity, uri)),
        ClickHolder(
            activity.getString(R.string.dialog_button_label_ok),
            null,
            listener
        )
    )
    val message = activity.getString(R.string.msg_not_supported_version)
    val view =
        activity.layoutInflater.inflate(R.layout.dialog_button_addable, null) as LinearLayout
    view.findViewById<TextView>(R.id.text_button_addable_message).text = message
    val dialogBuilder = AlertDialog.Builder(activity).setView(view)
    // The dialog must exist before the buttons, because each DialogDismissListener takes it.
    // Buttons added to view afterwards still appear, since setView was given that same view.
    val dialog = dialogBuilder.create()
    buttonList.forEach {
        val button = Button(activity)
        button.text = it.title
        // Turning off all-caps keeps the URI and labels in their stored case.
        button.isAllCaps = false
        button.setOnClickListener(
            DialogDismissListener(
                dialog,
                it,
                1
            )
        )
        button.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.addView(button)
    }
    dialog.show()
}

/**
 * Runs action at once and shows nothing when the never-show-again flag is set in PreferenceStore.
 * Otherwise it shows the caution message with a never-show-again button, handled by a_2 with the
 * store and action, and an OK button, handled by e with action. In that case action is not run
 * here directly.
 */
fun showCautionDialog(activity: FragmentActivity, action: Runnable) {
    val buttonColor: Int = -1
    val pref = PreferenceStore(activity)
    if (pref.getFlag(PreferenceKey.SHARED_PREFERENCE_KEY_NEVER_SHOW_CAUTION_AT_SHARE)) {
        action.run()
        return
    }
    val buttonList = listOf(
        ClickHolder(
            activity.getString(R.string.dialog_button_never_show_again),
            buttonColor,
            a_2(pref, action)
        ), ClickHolder(
            activity.getString(R.string.dialog_button_label_ok), buttonColor,
            e(action, 13)
        )
    )
    val message = activity.getString(R.string.dialog_message_caution_at_share) ?: ""
    val view =
        activity.layoutInflater.inflate(R.layout.dialog_button_addable, null) as LinearLayout
    view.findViewById<TextView>(R.id.text_button_addable_message).text = message
    val dialogBuilder = AlertDialog.Builder(activity).setView(view)
    val dialog = dialogBuilder.create()
    buttonList.forEach {
        val button = Button(activity)
        button.text = it.title
        button.isAllCaps = false
        // Only ClickHolders with a non-null color get a background color; both holders here carry
        // buttonColor.
        val colorId: Int? = it.color
        if (colorId != null) button.setBackgroundColor(colorId)
        // Passes flag 0 to DialogDismissListener, where showUpdateDialog passes 1.
        button.setOnClickListener(
            DialogDismissListener(
                dialog,
                it,
                0
            )
        )
        button.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.addView(button)
    }
    dialog.show()
}

/**
 * Returns a new Response from newBuilder, so status, headers and the other builder state are
 * carried over unchanged. The original response and its body are neither read nor closed here.
 */
fun Response.copyRequest(): Response {
    val builder = this.newBuilder()
    val origBody = this.body

    // Keep only the content type and length of the original body
    builder.body = RequestBodyHolder(origBody.contentType(), origBody.contentLength())

    return builder.build()
}

// Raw durations keep the unit in the lowest bit: 0 for nanoseconds, 1 for milliseconds.
fun Int.toDuration(unit: DurationUnit): Long =
    if (unit <= DurationUnit.SECONDS) {
        // Units up to SECONDS, by enum order, are converted straight to nanoseconds, since an Int
        // of seconds is at most about 2.1e18 ns. Larger units go through the Long overload, which
        // checks the range first.
        durationOfNanos(PermissionUtil.convertDurationUnit(toLong(), unit, DurationUnit.NANOSECONDS))
    } else {
        toLong().toDuration(unit)
    }

/**
 * Stores the value as nanoseconds when it lies within the nanosecond bound, converted into unit;
 * otherwise it stores whole milliseconds clamped to the millisecond limits. For 5 SECONDS the
 * value is in range, so it becomes 5,000,000,000 ns, and the raw result is 10,000,000,000 with a
 * low bit of 0.
 */
fun Long.toDuration(unit: DurationUnit): Long {
    val maxNsInUnit = PermissionUtil.convertDurationUnit(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
    return if (this in -maxNsInUnit..maxNsInUnit) {
        durationOfNanos(PermissionUtil.convertDurationUnit(this, unit, DurationUnit.NANOSECONDS))
    } else {
        // Out-of-range values lose any sub-millisecond part. TimeUnit.convert saturates rather
        // than overflowing, and coerceIn then caps the millisecond count so the left shift in
        // durationOfMillis stays in range.
        val durationInMs = DurationUnit.MILLISECONDS.timeUnit.convert(this, unit.timeUnit)
        durationOfMillis(durationInMs.coerceIn(-4611686018427387903L, 4611686018427387903L))
    }
}

/**
 * Invokes this suspend extension with receiver and a BaseContinuation wrapping completion, and
 * returns whatever the call returns directly. An identical EmptyCoroutineContext gets a
 * SuspendWrapper; any other context goes into a SuspendWithReceiver together with completion.
 */
fun Extension.runUninterceptedOrReturn(
    receiver: Any?,
    completion: Continuation2
): Any? {
    val context = completion.context
    val wrapped: BaseContinuation =
        if (context === EmptyCoroutineContext.INSTANCE) {
            SuspendWrapper(completion)
        } else {
            SuspendWithReceiver(completion, context)
        }
    return this.invoke(receiver, wrapped)
}

fun createArraySerializer(
    kClass: KClass<*>,
    elementSerializer: SerializerBase
): ArraySerializer =
    ArraySerializer(kClass, elementSerializer)

fun createListSerializer(
    elementSerializer: SerializerBase
): ArrayListSerializer =
    ArrayListSerializer(elementSerializer)

/**
 * Returns true at the first character that is non-ASCII (code 128 or above) or a letter. 'é'
 * passes through the first test, while '123-45' and the empty string give false.
 */
fun String.containsLetter(): Boolean {
    for (i in 0 until length) {
        val ch = this[i]
        if (ch.code >= 128 || ch.isLetter()) return true
    }
    return false
}

/**
 * Parses an ISO-8601 duration into the raw Long encoding, allowing only days before T and hours,
 * minutes and seconds after it, as in 'PT1H30M' or '-P2DT0.5S'. Components are added with
 * DurationRaw.plus, and a leading '-' negates the total at the end. Years, months and weeks, an
 * empty string, a missing P, a trailing T and a value with no unit all throw
 * IllegalArgumentException.
 */
fun String.parseIsoDuration(): Long {
    val length = this.length
    if (length == 0) throw IllegalArgumentException("The string is empty")
    val firstChar = this[0]
    // An optional sign may come before P; isNegative is set only for '-'.
    var index = if (firstChar != '+' && firstChar != '-') 0 else 1
    val isNegative = index > 0 && this.startsWith('-')
    if (length <= index) throw IllegalArgumentException("No components")
    if (this[index] != 'P') throw IllegalArgumentException()
    index++
    if (index == length) throw IllegalArgumentException()

    var prevUnit: DurationUnit? = null
    var result = 0L
    var afterT = false

    while (index < length) {
        if (this[index] == 'T') {
            // Rejects a second T and a T at the very end; the pre-increment moves past T before
            // the end check.
            if (afterT || ++index == length) throw IllegalArgumentException()
            afterT = true
            continue
        }
        var numberEnd = index
        while (numberEnd < this.length) {
            val ch = this[numberEnd]
            if ((ch < '0' || ch >= ':') && !"+-.".contains(ch)) break
            numberEnd++
        }
        val number = this.substring(index, numberEnd)
        if (number.isEmpty()) throw IllegalArgumentException()
        index += number.length
        // A unit letter must follow the number; 'PT5' throws the missing-unit error.
        if (index < 0 || index >= this.length) throw IllegalArgumentException("Missing unit for value $number")
        val unitChar = this[index]
        index++
        val unit = if (!afterT) {
            // Before T only D is accepted, so 'P1Y' and 'P2W' throw.
            if (unitChar != 'D') throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
            DurationUnit.DAYS
        } else when (unitChar) {
            'H' -> DurationUnit.HOURS
            'M' -> DurationUnit.MINUTES
            'S' -> DurationUnit.SECONDS
            else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
        }

        // Units must strictly decrease in enum order: 'PT1H1M' passes, but 'PT1M1H' and a repeated
        // 'PT1H1H' throw.
        if (prevUnit != null && prevUnit <= unit) throw IllegalArgumentException("Unexpected order of duration components")

        val dotIndex = number.indexOf('.')
        // Only seconds take a fraction, and only when the dot is not the first character. For
        // 'PT1.5S', 1 is added as whole seconds and '.5' becomes 500,000,000 ns. '.5S' goes to the
        // else branch and fails in toLong.
        if (unit == DurationUnit.SECONDS && dotIndex > 0) {
            val wholeNumberSeconds = number.substring(0, dotIndex)
            val withWholeSeconds = DurationRaw.plus(result, wholeNumberSeconds.parseLongOrSaturate().toDuration(unit))
            val fraction = number.substring(dotIndex)
            val fractionValue = fraction.toDouble()
            val fractionInNanos = PermissionUtil.convertDurationUnitAsDouble(fractionValue, unit, DurationUnit.NANOSECONDS)
            if (fractionInNanos.isNaN()) throw IllegalArgumentException("Duration value cannot be NaN.")
            if (fractionInNanos.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            val roundedNanos = Math.round(fractionInNanos)
            // A rounded fraction inside the nanosecond range is stored as nanos; otherwise it is
            // recomputed in milliseconds and passed through durationOfMillisNormalized.
            val fractionDuration = if (-4611686018426999999L <= roundedNanos && roundedNanos < 4611686018427000000L) {
                durationOfNanos(roundedNanos)
            } else {
                val fractionInMillis = PermissionUtil.convertDurationUnitAsDouble(fractionValue, unit, DurationUnit.MILLISECONDS)
                if (fractionInMillis.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
                durationOfMillisNormalized(Math.round(fractionInMillis))
            }
            result = DurationRaw.plus(withWholeSeconds, fractionDuration)
        } else {
            // A fraction on hours, minutes or days, as in 'PT1.5H', reaches parseLongOrSaturate
            // and throws NumberFormatException.
            result = DurationRaw.plus(result, number.parseLongOrSaturate().toDuration(unit))
        }
        prevUnit = unit
    }
    // For '-PT1S' the result 2,000,000,000 (1e9 ns shifted left) becomes -2,000,000,000, and the
    // low bit stays 0.
    if (isNegative) {
        // Negate the value while keeping the unit bit
        return ((-(result shr 1)) shl 1) + (result.toInt() and 1)
    }
    return result
}

/**
 * Formats length elements from offset as '[a, b, c]', or '[]' when length is 0. An element that is
 * the collection itself is written as '(this Collection)', so a list containing itself does not
 * recurse through toString. The capacity 3*length+2 is only a starting size.
 */
fun arrayToString(
    array: Array<Any?>,
    offset: Int,
    length: Int,
    thisCollection: MutableListBase?
): String {
    val sb = StringBuilder(3 * length + 2)
    sb.append("[")
    for (index in 0 until length) {
        if (index > 0) {
            sb.append(", ")
        }
        val element = array[offset + index]
        if (element === thisCollection) sb.append("(this Collection)") else sb.append(element)
    }
    sb.append("]")
    return sb.toString()
}

/**
 * Throws IllegalStateException naming the actual encoder class unless this is a JsonEncoderImpl.
 * It returns nothing, so a caller that needs the JSON type must cast separately.
 */
fun Encoder.requireJsonEncoder() {
    this as? JsonEncoderImpl
        ?: throw IllegalStateException("This serializer can be used only with Json format." +
                "Expected Encoder to be JsonEncoder, got ${this@requireJsonEncoder::class}")
}

/**
 * The same check for decoders, except that it returns the cast JsonDecoderImpl.
 */
fun Decoder.requireJsonDecoder(): JsonDecoderImpl =
    this as? JsonDecoderImpl
        ?: throw IllegalStateException("This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ${this@requireJsonDecoder::class}")

/**
 * Calls prepare on the state before reading readable, so the count is taken after that call. A
 * buffer with nothing readable is replaced by the shared ChunkedBuffer.EMPTY.
 */
fun ChunkedBuffer.takeIfNonEmpty(): ChunkedBuffer {
    val bufferState = this.state
    bufferState.prepare()

    return if (bufferState.readable > 0) this else ChunkedBuffer.EMPTY
}

/**
 * Points the phone's Wi-Fi at the last stored access point through configureWifiNetwork, then
 * retries the camera's WLAN connect every 100 ms until Result.OK or 60 seconds pass. The SSID,
 * encrypted password, Base64 AES key and security type come from default shared preferences. The
 * password is decrypted only when both the password and key strings are non-empty, and a
 * decryption failure leaves it empty. Returns false when configuration fails or time runs out.
 */
fun connectCameraToSavedWifi(context: Context, device: CameraDevice): Boolean {
    val ssid = PreferenceManager.getDefaultSharedPreferences(context).getString(
        "SHARED_PREFERENCE_KEY_LAST_AP_SSID",
        ""
    )
    val lastAccessKey = PreferenceManager.getDefaultSharedPreferences(context).getString(
        "SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD",
        ""
    )!!
    val lastAccessKAccessKey = PreferenceManager.getDefaultSharedPreferences(
        context
    ).getString(
        "SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY",
        ""
    )!!
    var password = ""
    if (!lastAccessKey.equals("") && !lastAccessKAccessKey.equals("")) {
        // The stored key is Base64 text decoded to raw bytes for an AES SecretKeySpec; the
        // password is Base64 ciphertext handed to PermissionUtil.decryptAes.
        val accessKey = Base64.decode(lastAccessKAccessKey, Base64.DEFAULT)
        val key = SecretKeySpec(accessKey, "AES")
        var encryptedPasswordBuf = Base64.decode(lastAccessKey, Base64.DEFAULT)
        var decryptedPasswordBuf = ByteArray(0)
        try {
            decryptedPasswordBuf = PermissionUtil.decryptAes(encryptedPasswordBuf, key)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        }
        // String(ByteArray) decodes with the default charset; the empty buffer left by a failed
        // decryption gives an empty password.
        password = String(decryptedPasswordBuf)
    }
    val security = PreferenceManager.getDefaultSharedPreferences(context).getString(
        "SHARED_PREFERENCE_KEY_LAST_AP_SECURITY", ""
    )!!
    val setCurrentSTAtimerStart = PerformanceLog.ZERO
    if (configureWifiNetwork(ssid, password, security, context)) {
        val startWaitingTimeInMillis: Long = System.currentTimeMillis()
        var elapsedTimeInMillis: Long = 0
        while (Result.OK != device.connect(DeviceInterface.WLAN).getResult()) {
            val currTime: Long = System.currentTimeMillis()
            elapsedTimeInMillis = currTime - startWaitingTimeInMillis
            // The 60,000 ms window is measured from the first connect attempt and is checked only
            // after an attempt fails.
            if (elapsedTimeInMillis > 60000) {
                val setCurrentSTAtimerEnd = PerformanceLog.ZERO
                return false
            }
            // An interrupt is caught and polling goes on, whereas waitForCameraWlan gives up on an
            // interrupt.
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
            }
        }
        return true
    } else {
        return false
    }
}

/**
 * Joins the camera's access point and confirms the camera's WLAN link, returning true on success.
 * Credentials come from the record cached by PermissionUtil.loadCachedDevice when it exists,
 * otherwise from the last-access-point preference keys, with the same decrypt rule. If
 * waitForNetwork already reports the SSID, only the camera poll runs. Otherwise a Wi-Fi request is
 * made without the internet capability and with an SSID and WPA2 specifier, plus the BSSID when
 * known, and it is awaited for up to 60 seconds.
 */
fun connectCameraToWifi(context: Context, cameraDevice: CameraDevice): Boolean {
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val ssid: String? // the wifi ssid to join
    val password: String // unencrypted
    val bssid: String? // BSSID to join, or null
    val savedDeviceInfo = PermissionUtil.loadCachedDevice(context, cameraDevice)
    if (savedDeviceInfo != null) {
        ssid = savedDeviceInfo.ssid
        val encryptedPassword: String = savedDeviceInfo.password
        val encryptedAccessKey: String = savedDeviceInfo.accessKey
        // Decrypts only when both the encrypted password and the key are non-empty; otherwise the
        // password is empty.
        if (!encryptedPassword.equals("") && !encryptedAccessKey.equals("")) {
            val accessKey = Base64.decode(encryptedAccessKey, Base64.DEFAULT)
            val key = SecretKeySpec(accessKey, "AES")
            var encryptedPasswordBuf = Base64.decode(encryptedPassword, Base64.DEFAULT)
            var decryptedPasswordBuf = ByteArray(0)
            try {
                decryptedPasswordBuf = PermissionUtil.decryptAes(encryptedPasswordBuf, key)
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            }
            password = String(decryptedPasswordBuf)
        } else {
            password = ""
        }
        bssid = savedDeviceInfo.bssid
    } else {
        ssid = sharedPreferences.getString(
            "SHARED_PREFERENCE_KEY_LAST_AP_SSID",
            ""
        )
        val lastAccessKey: String = sharedPreferences.getString(
            "SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD",
            ""
        )!!
        val lastAccessKAccessKey: String = sharedPreferences.getString(
            "SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY",
            ""
        )!!
        if (!lastAccessKey.equals("") && !lastAccessKAccessKey.equals("")) {
            val accessKey = Base64.decode(lastAccessKAccessKey, Base64.DEFAULT)
            val key = SecretKeySpec(accessKey, "AES")
            var encryptedPasswordBuf = Base64.decode(lastAccessKey, Base64.DEFAULT)
            var decryptedPasswordBuf = ByteArray(0)
            try {
                decryptedPasswordBuf = PermissionUtil.decryptAes(encryptedPasswordBuf, key)
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            }
            password = String(decryptedPasswordBuf)
        } else {
            password = ""
        }
        // A missing BSSID comes back as the empty string, which the specifier step treats like
        // null.
        bssid = sharedPreferences.getString(
            "SHARED_PREFERENCE_KEY_LAST_AP_BSSID",
            ""
        )
    }
    // Checked before any network work, so without ConnectivityManager this returns false even when
    // the camera could be reached.
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        ?: return false

    if (waitForNetwork(context, ssid)) {
        return waitForCameraWlan(cameraDevice);
    } else {
        // Pin the BSSID when one is known
        val specifierBuilder =
            if (bssid == null || bssid == "") {
                WifiSpecifierFactory.newBuilder()
                    .setSsid(ssid!!)
                    .setWpa2Passphrase(password)
            } else {
                WifiSpecifierFactory.newBuilder()
                    .setSsid(ssid!!)
                    .setWpa2Passphrase(password)
                    .setBssid(MacAddress.fromString(bssid))
            }

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifierBuilder.build())
            .build()

        val future = c_2.f()
        // WifiBindCallback gets cm and the object from c_2.f(). The value from c_2.d(future,
        // 60000) is cast to Boolean, and any exception from requestNetwork, c_2.d or the cast
        // unregisters the callback and returns false.
        val callback = WifiBindCallback(cm, future)
        val connected: Boolean = try {
            cm.requestNetwork(request, callback)
            c_2.d(future, 60000) as Boolean
        } catch (e: Exception) {
            cm.unregisterNetworkCallback(callback)
            return false
        }
        // Only the failure paths unregister the callback; after a success it stays registered, so
        // the network request stays active once this returns.
        if (!connected) {
            val networkReqEnd = PerformanceLog.ZERO
            cm.unregisterNetworkCallback(callback)
            return false
        } else {
            if (waitForCameraWlan(cameraDevice)) {
                // The record is reloaded once the camera link is up and written back as the last
                // access point and as device info.
                var deviceInfo: SavedDeviceInfo? =
                    PermissionUtil.loadCachedDevice(
                        context,
                        cameraDevice
                    )
                if (deviceInfo != null) {
                    // These shadow the outer ssid and password, so the password saved here is the
                    // stored encrypted string, not the decrypted one.
                    val ssid = deviceInfo.ssid
                    val password = deviceInfo.password
                    val accessKey = deviceInfo.accessKey
                    val securityMode = deviceInfo.security
                    val wlanMacAddress =
                        CameraConnector.getWlanMacAddress(cameraDevice)
                    // Precondition: context must be the SvApplication instance, or this cast
                    // throws ClassCastException.
                    val application = context as SvApplication
                    CameraConnector.saveLastAccessPoint(
                        application,
                        ssid,
                        password,
                        accessKey,
                        securityMode,
                        wlanMacAddress
                    )
                    CameraConnector.saveDeviceInfo(
                        application,
                        ssid,
                        password,
                        accessKey,
                        securityMode,
                        wlanMacAddress
                    )
                }
                return true;
            }
            return false;
        }
    }
}


/**
 * Makes ssid the selected network through WifiConfiguration. It disconnects, waits 2 seconds, and
 * reuses a saved entry whose unquoted SSID matches or builds a new one by security type: 'WPA' or
 * 'wpa_aes' as WPA-PSK, 'wep' as WEP key 0, anything else as open. It then updates, enables and
 * saves the entry. Returns false when addNetwork gives -1 or enabling throws NullPointerException;
 * otherwise it turns Wi-Fi on, calls requestWifiNetwork and returns true.
 */
fun configureWifiNetwork(
    ssid: String?,
    password: String,
    security: String,
    context: Context
): Boolean {
    val startWifiReconfig = PerformanceLog.ZERO
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    wifiManager.disconnect()

    try {
        // Blocks the calling thread for 2 seconds after the disconnect.
        Thread.sleep(2000)
    } catch (e: InterruptedException) {
    }

    val wifiDisconnect = PerformanceLog.ZERO
    val list: List<WifiConfiguration>? = wifiManager.getConfiguredNetworks()

    var conf: WifiConfiguration? = null
    if (list != null && !list.isEmpty()) {
        for (w in list) {
            // Saved SSIDs are stored in quotes, so the quotes are stripped before comparing; with
            // several matches the last one wins.
            if (null != w.SSID && w.SSID.replace("\"", "") == ssid) {
                conf = w
            }
        }
    }
    var netId: Int

    if (conf == null) {
        conf = WifiConfiguration()
        // A text SSID in WifiConfiguration must be wrapped in double quotes.
        conf.SSID = "\"" + ssid + "\""

        if (security == "WPA" || security == "wpa_aes") {
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)

            // Quoting the key makes WifiConfiguration read it as a text passphrase.
            conf.preSharedKey = "\"" + password + "\""
        } else if (security == "wep") {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)

            conf.wepKeys[0] = "\"" + password + "\""
            conf.wepTxKeyIndex = 0
        } else {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            conf.allowedAuthAlgorithms.clear()
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        }

        netId = wifiManager.addNetwork(conf)
    } else {
        // For an existing entry only the key is refreshed and the protocol and cipher sets are
        // kept; an entry of any other security type is left as it is.
        netId = conf.networkId

        if (security == "WPA" || security == "wpa_aes") {
            conf.preSharedKey = "\"" + password + "\""
        } else if (security == "wep") {
            conf.wepKeys[0] = "\"" + password + "\""
        }
    }

    val bgDiscPref = PerformanceLog.ZERO
    wifiManager.updateNetwork(conf)

    try {
        // addNetwork returns -1 when it cannot add the configuration.
        if (netId == -1) {
            return false // Corner case
        }

        val list2: List<WifiConfiguration> = wifiManager.getConfiguredNetworks()
        // First enables every saved network with disableOthers false, so none is left disabled
        // from an earlier call; enableNetwork(netId, true) then disables the others so the target
        // is chosen.
        for (i in list2) {
            wifiManager.enableNetwork(i.networkId, false)
        }

        wifiManager.enableNetwork(netId, true)
    } catch (ex: NullPointerException) {
        return false;
    }

    val wifiSaveConfig = PerformanceLog.ZERO
    // Saves the configuration, switches Wi-Fi on, then registers the internet-less Wi-Fi request
    // through requestWifiNetwork on the application context.
    wifiManager.saveConfiguration()

    wifiManager.setWifiEnabled(true)

    val appContext: Context = context.applicationContext
    appContext.requestWifiNetwork()

    return true;
}

/**
 * Checks only the upper bound. toIndex equal to size passes, because toIndex is exclusive.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * Builds the first continuation for block. A block that is a BaseContinuation makes its own
 * through create(receiver, completion). Other blocks are wrapped in UncompletedCoroutine when
 * completion's context is identically EmptyCoroutineContext, and otherwise in ResumedCoroutine,
 * which also keeps the context.
 */
fun createCoroutine(receiver: Continuation2, completion: Continuation2, block: Extension): Continuation2 {
    if (block is BaseContinuation) {
        return block.create(receiver, completion);
    }
    val context = completion.context
    return if (context === EmptyCoroutineContext.INSTANCE)
        UncompletedCoroutine(completion, receiver, block)
    else
        ResumedCoroutine(completion, context, block, receiver)
}

/**
 * The raw millisecond form is shifted left with the low bit set to 1, so 1500 ms becomes 3001.
 */
fun durationOfMillis(millis: Long): Long {
    return (millis shl 1) + 1L
}

/**
 * Milliseconds inside the window are stored as nanoseconds at 1,000,000 per ms, so 2 ms gives
 * 4,000,000. Values outside the window are clamped and kept in millisecond form.
 */
fun durationOfMillisNormalized(millis: Long): Long {
    if (-4611686018426L <= millis && millis < 4611686018427L) {
        return durationOfNanos(millis * 1000000)
    }
    return durationOfMillis(millis.coerceIn(-4611686018427387903L, 4611686018427387903L))
}

/**
 * The raw nanosecond form is shifted left with the low bit 0, so 7 ns becomes 14. Callers
 * range-check first, so the shift does not drop the top bit.
 */
fun durationOfNanos(nanos: Long): Long {
    return nanos shl 1
}

fun enumEntriesOf(entries: Array<Enum<*>>): EnumEntriesList {
    return EnumEntriesList(entries)
}

/**
 * Finds a deserializer for className under this serializer's base class. It first checks the
 * module's named map for that base, then the base's default provider, which is called with
 * className (null allowed) only if it is a Transformer. When both miss,
 * SerializerErrors.throwSubtypeNotRegistered reports the name and the base class, and the
 * NullPointerException after it is reached only if that call returns.
 */
fun AbstractPolymorphic.findPolymorphicDeserializer(decoder: DecoderBase, className: String?): DecodingStrategy {
    val serializersModule = decoder.serializersModule
    // this must also be a PolymorphicBase and the module a SerializersModuleImpl, or these casts
    // throw ClassCastException.
    val baseClass = (this as PolymorphicBase).baseClass
    val module = serializersModule as SerializersModuleImpl
    val namedSerializers = module.polyBase2NamedSerializers[baseClass] as Map<*, *>?
    val namedSerializer = namedSerializers?.get(className) as SerializerBase?
    val deserializer: DecodingStrategy? = if (namedSerializer != null) {
        namedSerializer as DecodingStrategy
    } else {
        val provider = module.polyBase2DefaultDeserializerProvider[baseClass]
        val defaultProvider = if (provider is Transformer) provider else null
        defaultProvider?.invoke(className) as DecodingStrategy?
    }
    if (deserializer == null) {
        SerializerErrors.throwSubtypeNotRegistered(className, baseClass)
        throw NullPointerException()
    }
    return deserializer
}

/**
 * Picks a serializer for value's runtime class. A value that is not an instance of baseClass never
 * gets one. Otherwise the class registered under baseClass is tried first, then the default
 * provider called with the value. A miss reports the value's simple name, or the full KClass
 * string when there is no simple name.
 */
fun AbstractPolymorphic.findPolymorphicSerializer(encoder: EncoderBase, value: Any): EncodingStrategy {
    val serializersModule = encoder.serializersModule
    val baseClass = (this as PolymorphicBase).baseClass
    val module = serializersModule as SerializersModuleImpl
    var serializer: EncodingStrategy?
    if (baseClass.isInstance(value)) {
        val registered = module.polyBase2Serializers[baseClass] as Map<*, *>?
        val registeredSerializer = registered?.get(value::class) as SerializerBase?
        serializer = registeredSerializer as? EncodingStrategy
        if (serializer == null) {
            val provider = module.polyBase2DefaultSerializerProvider[baseClass]
            val defaultProvider = if (provider is Transformer) provider else null
            serializer = defaultProvider?.invoke(value) as EncodingStrategy?
        }
    } else {
        serializer = null
    }
    if (serializer == null) {
        val valueClass = value::class
        SerializerErrors.throwSubtypeNotRegistered(valueClass.simpleName ?: valueClass.toString(), baseClass)
        throw NullPointerException()
    }
    return serializer
}

/**
 * Builds a Handshake from an established SSLSession. A null cipher suite or protocol throws
 * IllegalStateException, while the NULL_WITH_NULL_NULL suites and protocol 'NONE', which mean no
 * handshake was completed, throw IOException. An unverified peer gives an empty peer-certificate
 * list instead of failing.
 */
@Throws(IOException::class)
fun SSLSession.handshake(): Handshake {
    val cipherSuiteString = cipherSuite ?: throw IllegalStateException("cipherSuite == null")
    if (cipherSuiteString == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteString == "SSL_NULL_WITH_NULL_NULL") {
        throw IOException("cipherSuite == $cipherSuiteString")
    }
    val suite = CipherSuite.forJavaName(cipherSuiteString)
    val protocolString = protocol ?: throw IllegalStateException("tlsVersion == null")
    if ("NONE" == protocolString) {
        throw IOException("tlsVersion == NONE")
    }
    val tlsVersion = TlsVersions.forJavaName(protocolString)
    val peerCertificatesCopy: List<*> = try {
        Util.toImmutableList(peerCertificates)
    } catch (e: SSLPeerUnverifiedException) {
        CollectionsEmpty.INSTANCE
    }
    return Handshake(
        tlsVersion,
        suite,
        Util.toImmutableList(localCertificates),
        androidx.room.f(peerCertificatesCopy, 18)
    )
}

/**
 * Returns the KClass held by a ContextDescriptor, unwrapping NullableDescriptor layers
 * recursively; any other descriptor gives null.
 */
fun Descriptor.capturedKClass(): KClass<*>? {
    if (this is ContextDescriptor) {
        return kClass
    }
    if (this is NullableDescriptor) {
        return original.capturedKClass()
    }
    return null
}

fun KClass<*>.toJavaClass(): Class<*> {
    // Reads jClass through ClassBasedDeclarationContainer; a KClass that does not implement it
    // throws ClassCastException.
    return (this as ClassBasedDeclarationContainer).jClass
}

/**
 * Maps a primitive Java class to its boxed wrapper, so Int::class gives java.lang.Integer; classes
 * that are not primitive come back unchanged.
 */
fun KClass<*>.toJavaObjectType(): Class<*> {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    if (jClass.isPrimitive) {
        when (jClass.name) {
            "double" -> return java.lang.Double::class.java
            "int" -> return java.lang.Integer::class.java
            "byte" -> return java.lang.Byte::class.java
            "char" -> return java.lang.Character::class.java
            "long" -> return java.lang.Long::class.java
            "void" -> return java.lang.Void::class.java
            "boolean" -> return java.lang.Boolean::class.java
            "float" -> return java.lang.Float::class.java
            "short" -> return java.lang.Short::class.java
        }
    }
    return jClass
}

/**
 * Wraps in NullableSerializer only when the descriptor is not already nullable, so a second call
 * adds no further layer.
 */
fun SerializerBase.asNullable(): SerializerBase {
    if (descriptor.isNullable) {
        return this
    }
    return NullableSerializer(this)
}

/**
 * Returns a ContinuationBase's intercepted continuation, or this when intercepted() gives null;
 * any other continuation is returned as it is.
 */
fun Continuation2.unwrapIntercepted(): Continuation2 {
    (this as? ContinuationBase)?.let { return it.intercepted() ?: this }
    return this
}

/**
 * Calls device.connect(WLAN) every 100 ms until it reports Result.OK, then returns true. Returns
 * false once more than 60,000 ms have passed since the first attempt, or as soon as the sleeping
 * thread is interrupted. The calling thread stays blocked the whole time.
 */
fun waitForCameraWlan(device: CameraDevice): Boolean {
    val startWaitingTimeInMillis: Long = System.currentTimeMillis()
    while (Result.OK != device.connect(DeviceInterface.WLAN).result) {
        if (System.currentTimeMillis() - startWaitingTimeInMillis > 60000) {
            val performanceZero = PerformanceLog.ZERO
            return false
        }
        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            return false
        }
    }
    return true
}
