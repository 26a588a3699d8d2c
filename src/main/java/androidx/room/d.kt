/*
 * Implements one no-argument function object whose body is chosen by [a], with up to three
 * captured values in [b], [c] and [d] that each branch casts to its own types.
 */
package androidx.room

// No-argument function shared by several lambdas: [a] selects the body, [b], [c] and [d] hold the captured values.
class d(
    @JvmField val b: Any?,
    @JvmField val a: Int,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (a) {
        0 -> BaseRoomConnectionManager.DriverWrapper.a(
            b as BaseRoomConnectionManager,
            c as BaseRoomConnectionManager.DriverWrapper,
            d as String,
        )
        else -> {
            val state = b as y1.e
            val provider = c as y1.m_2
            val settings = d as y1.a_2
            // Throws a NullPointerException if the state's b is still null, so this branch needs b
            // to be set before it runs.
            val delegate = state.b!!
            val items = provider.a()
            // The value returned by the delegate's i becomes the function's result.
            delegate.i(settings.h.d, items)
        }
    }
}
