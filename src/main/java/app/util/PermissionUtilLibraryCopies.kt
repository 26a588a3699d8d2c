/*
 * Members of PermissionUtil (PermissionUtil.kt) that are copies of library internals: OkHttp's
 * media type parsing and header checks, kotlinx.coroutines, kotlinx.serialization and Kotlin
 * stdlib internals, reached through obfuscated names. Nothing in the app calls them except other
 * library copies (app/coroutine, WifiUtils.kt's duration helpers), and the real libraries keep
 * these parts internal, so this file stays out of the build (see README).
 */
package app.util

object PermissionUtilLibraryCopies {

    fun validateHeaderValue(value: String, name: String) {
        val length = value.length
        for (index in 0 until length) {
            val ch = value[index]
            // Unlike names, values also accept tab (9) and space (32). DEL (127) and everything
            // above it fail.
            if (!(ch.code == 9 || (32 <= ch.code && ch.code < 127))) {
                val hex = ch.code.toString(16)
                // Sensitive header values are left out of the message
                val message =
                    "Unexpected char 0x" + (if (hex.length < 2) "0$hex" else hex) + " at " + index + " in " + name + " value" + (if (z1.c_2.k(name)) "" else ": $value")
                throw IllegalArgumentException(message.toString())
            }
        }
    }

    /**
     * Returns a y1.r_2 built from the whole string, groups 1 and 2 of the first y1.r_2.c match
     * (both lowercased), and the collected parameter pairs. If y1.r_2.c finds no match,
     * IllegalArgumentException is thrown.
     */
    fun get(string: String): y1.r_2 {
        val find = y1.r_2.c.find(string, 0)
        if (find == null) {
            throw IllegalArgumentException("No subtype found for: \"$string\"")
        }
        val lowerCase = find.groupValues[1].lowercase(Locale.ROOT)
        val lowerCase2 = find.groupValues[2].lowercase(Locale.ROOT)
        val arrayList = ArrayList<String>()
        // Scanning resumes after each match. When y1.r_2.d finds no further match, everything from
        // end onward is reported as badly formatted.
        var end = find.range.endInclusive + 1
        while (end < string.length) {
            val find2 = y1.r_2.d.find(string, end)
            if (find2 == null) {
                val substring = string.substring(end)
                throw IllegalArgumentException(
                    "Parameter is not formatted correctly: \"" + substring + "\" for: \"" + string + Typography.quote
                )
            } else {
                val range = find2.range
                val value = find2.groups[1]?.value
                // A match without group 1 is stepped over and adds no pair.
                if (value == null) {
                    end = range.endInclusive + 1
                } else {
                    var value2 = find2.groups[2]?.value
                    // Group 3 is used when group 2 is absent. A group-2 value wrapped in single
                    // quotes and longer than two characters is unwrapped, so 'abc' becomes abc
                    // while '' is kept as it is.
                    if (value2 == null) {
                        value2 = find2.groups[3]!!.value
                    } else if (value2.startsWith('\'') && value2.isNotEmpty() && value2.last().equals(
                            '\'', false
                        ) && value2.length > 2
                    ) {
                        value2 = value2.substring(1, value2.length - 1)
                    }
                    // Names and values alternate in the list, with names at even indexes and
                    // values at odd ones. Unlike the first two groups, names are not lowercased.
                    arrayList.add(value)
                    arrayList.add(value2)
                    end = range.endInclusive + 1
                }
            }
        }
        return y1.r_2(string, lowerCase, lowerCase2, arrayList.toTypedArray())
    }

    /**
     * Only IllegalArgumentException is turned into null; any other exception propagates.
     */
    fun toMediaTypeOrNull(string: String): y1.r_2? {
        return try {
            get(string)
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    // Runs the block in place and completes the scope with its result unless it suspended
    fun runUndispatched(
        scope: k1.q_2<*>,
        receiver: k1.q_2<*>,
        block: (k1.q_2<*>, k1.q_2<*>) -> Any?
    ): Any? {
        // Values that are not m0.a_2 go through j2.g_2.R, while m0.a_2 instances are invoked
        // directly. A throw from either path is caught and wrapped as f1.q_2(false, e), so it
        // reaches scope.N like an ordinary result.
        val result: Any? = try {
            if (block !is m0.a_2) {
                j2.g_2.R(block, receiver, scope)
            } else {
                block.invoke(receiver, scope)
            }
        } catch (e: Throwable) {
            f1.q_2(false, e)
        }
        // If the block returned COROUTINE_SUSPENDED, that marker is returned as it is and scope.N
        // is not called.
        var outcome: Any? = l0.a_2.COROUTINE_SUSPENDED
        if (result !== outcome) {
            val state = scope.N(result)
            // When scope.N returns f1.z_2.e_2, the method also returns COROUTINE_SUSPENDED. An
            // f1.q_2 state is thrown through its a field, and any other state is passed through
            // f1.z_2.x.
            if (state !== f1.z_2.e_2) {
                if (state is f1.q_2) {
                    throw state.a
                }
                outcome = f1.z_2.x(state)
            }
        }
        return outcome
    }

    /**
     * Any value that is not a g0.i_2, null included, returns normally.
     */
    fun throwOnFailure(value: Any?) {
        if (value is g0.i_2) throw value.a
    }

    fun createChannel(capacity: Int, onBufferOverflow: h1.a_2 = h1.a_2.SUSPEND): h1.e<Any?> {
        // For -2, 0 and ordinary capacities, the SUSPEND policy yields h1.e and any other policy
        // yields h1.o_2. Int.MAX_VALUE always yields h1.e(Int.MAX_VALUE), whatever the policy.
        return when (capacity) {
            -2 -> {
                // With SUSPEND, capacity -2 takes its size from h1.h_2.b rather than from the
                // argument; with any other policy it becomes a one-slot h1.o_2.
                if (onBufferOverflow == h1.a_2.SUSPEND) {
                    h1.e(h1.h_2.b)
                } else {
                    h1.o_2(1, onBufferOverflow)
                }
            }
            -1 -> {
                // CONFLATED (-1) accepts only SUSPEND and always becomes a one-slot h1.o_2 with
                // DROP_OLDEST.
                require(onBufferOverflow == h1.a_2.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                return h1.o_2(1, h1.a_2.DROP_OLDEST)
            }
            0 -> {
                if (onBufferOverflow == h1.a_2.SUSPEND) {
                    h1.e(0)
                } else {
                    h1.o_2(1, onBufferOverflow)
                }
            }
            Int.MAX_VALUE -> h1.e(Int.MAX_VALUE)
            else -> {
                // Every capacity not matched above, negative ones included, is passed to the
                // constructors unchanged.
                if (onBufferOverflow == h1.a_2.SUSPEND) {
                    h1.e(capacity)
                } else {
                    h1.o_2(capacity, onBufferOverflow)
                }
            }
        }
    }

    fun registerSerializer(prefix: String, kind: s1.f): u1.u0_2 {
        // Rejects a blank name first. It then compares the name with getDescriptor().a() of every
        // serializer in u1.v0_2.a.values, using an exact, case-sensitive comparison, and throws on
        // the first match.
        require(prefix.isNotBlank()) { "Blank serial names are prohibited" }
        for (serializer in u1.v0_2.a.values) {
            if (prefix == serializer.getDescriptor().a()) {
                throw IllegalArgumentException(
                    """
                The name of serial descriptor should uniquely identify associated serializer.
                For serial name $prefix there already exists ${kotlin.jvm.internal.x_2.a(serializer.javaClass).c()}.
                Please refer to SerialDescriptor documentation for additional information.
            """.trimIndent()
                )
            }
        }
        return u1.u0_2(prefix, kind)
    }

    fun logFormatted(str: Logger, state: b2.a_2, deferredMeta: b2.c_2, str2: String) {
        // Logged at FINE, so the line appears only when the logger allows FINE. str2 is
        // left-aligned in a 22-character field, so "open" is followed by 18 spaces before the
        // colon.
        str.fine("${deferredMeta.b} " + ("%-22s".format(str2)) + ": " + "${state.a}")
    }

    // Marks the buffer read-only; an empty buffer is replaced by the shared empty instance
    fun buildReadOnly(buffer: i0.c_2<*>): i0.c_2<*> {
        buffer.f()
        buffer.c = true
        if (buffer.b_2 > 0) {
            return buffer
        }
        return i0.c_2.d
    }

    fun createDescriptor(serialName: String, typeParameters: Array<s1.g_2>): s1.h_2 {
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        // No consumer runs, so the element count comes from the builder straight after it is
        // constructed.
        val builder = s1.a_2(serialName)
        return s1.h_2(serialName, s1.k.b, builder.b_2.size, typeParameters.toList(), builder)
    }

    fun buildDescriptor(
        serialName: String,
        kind: a.a_2,
        typeParameters: Array<s1.g_2>,
        consumer: s1.a_2.() -> Unit
    ): s1.h_2 {
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        // Kind s1.k.b is refused; as the message says, that kind must use the class builder
        // instead.
        require(kind != s1.k.b) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        val builder = s1.a_2(serialName)
        // The consumer runs before the size is read, so elements it adds are counted and carried
        // into the descriptor.
        builder.consumer()
        return s1.h_2(serialName, kind, builder.b_2.size, typeParameters.toList(), builder)
    }

    fun buildClassDescriptor(
        serialName: String,
        kind: a.a_2,
        typeParameters: Array<s1.g_2>
    ): s1.h_2 {
        // Applies the same checks as buildDescriptor but has no consumer, so the builder is passed
        // on as constructed.
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        require(kind != s1.k.b) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        val builder = s1.a_2(serialName)
        return s1.h_2(serialName, kind, builder.b_2.size, typeParameters.toList(), builder)
    }

    fun convertDurationUnit(value: Double, sourceUnit: d1.c_2, targetUnit: d1.c_2): Double {
        // The count of target units in one source unit is used as a multiplier when it is above 0.
        // Otherwise the value is divided by the count of source units in one target unit. For
        // example, if one target unit holds 1000 source units, 2500.0 becomes 2.5.
        val convert = targetUnit.a.convert(1L, sourceUnit.a)
        return if (convert <= 0) value / sourceUnit.a.convert(1L, targetUnit.a).toDouble() else value * convert.toDouble()
    }

    fun convertDurationUnit(value: Long, sourceUnit: d1.c_2, targetUnit: d1.c_2): Long {
        return targetUnit.a.convert(value, sourceUnit.a)
    }

    fun wrapFailure(exception: Throwable): g0.i_2 {
        return g0.i_2(exception)
    }

    fun newBuffer(): i0.c_2<Any?> {
        return i0.c_2(10)
    }

    // Writes two table entries per byte of the value, from byte startIndex up to endIndex
    fun encodeLongBytes(value: Long, dest: ByteArray, destOffset: Int, startIndex: Int, endIndex: Int) {
        var pos = destOffset
        // shift counts bytes from the low end, and shift shl 3 turns it into a bit count. With
        // startIndex 0 and endIndex 8, shift runs from 7 down to 0, so the most significant byte
        // comes first. Each table entry is split into its high and low byte, which fill dest[pos]
        // and dest[pos+1].
        for (shift in 7 - startIndex downTo 8 - endIndex) {
            val digits = c1.c_2.a_3[(value shr (shift shl 3)).toInt() and 255]
            dest[pos] = (digits shr 8).toByte()
            dest[pos + 1] = digits.toByte()
            pos += 2
        }
    }
}
