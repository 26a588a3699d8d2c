/*
 * Implements one single-argument function object whose behaviour is chosen by the integer [a] and
 * whose captured value is [b]. Each branch casts both [b] and the argument to the types it
 * expects, then forwards them, mostly to static helpers. A code paired with the wrong captured
 * value fails with a ClassCastException only when invoked. Code 10 is the element builder that the
 * polymorphic descriptor branch in f passes to its descriptor factory.
 */
package androidx.room

import android.content.Context
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import c1.j
import com.google.firebase.datastorage.JavaDataStorage
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.w
import s1.i_2
import u1.c1_2
import u1.q0_2

// One-argument function shared by several lambdas: [a] selects the body, [b] holds the captured value.
class c_2(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : (Any?) -> Any? {
    /**
     * Any code outside 0..11 falls through to the final branch, so an unintended code is not
     * rejected but treated as a q0_2 element lookup.
     */
    override fun invoke(p1: Any?): Any? = when (a) {
        0 -> AmbiguousColumnResolver.c(b as w, p1 as List<*>)
        1 -> CoroutinesRoom.a(b as Callable<*>, p1 as SQLiteConnection)
        2 -> RoomConnectionManager.a(b as RoomConnectionManager, p1 as SupportSQLiteDatabase)
        3 -> RoomDatabase.a(b as () -> Any?, p1 as SQLiteConnection)
        4 -> RoomRawQuery.b(b as (Any?) -> Any?, p1 as SQLiteStatement)
        5 -> RoomSQLiteQuery.b(b as RoomSQLiteQuery, p1 as SQLiteStatement)
        6 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k(b as Locale, p1 as SupportSQLiteDatabase)
        7 -> (b as j).b(p1 as Int)
        8 -> JavaDataStorage.a(b as JavaDataStorage, p1 as Context)
        // Returns a placeholder when an element is the captured collection itself, so rendering a
        // collection that contains itself does not recurse forever.
        9 -> if (p1 === b) "(this Collection)" else p1.toString()
        10 -> {
            val serializer = b as q1.c_2
            val builder = p1 as s1.a_2
            // Adds two elements in order, "type" then "value"; the value's name embeds c() of the
            // serializer's a, so if c() returns Foo the name is
            // kotlinx.serialization.Polymorphic<Foo>.
            s1.a_2.a(builder, "type", c1_2.b)
            val valueName = "kotlinx.serialization.Polymorphic<" + (serializer.a as kotlin.jvm.internal.e).c() + ">"
            s1.a_2.a(builder, "value", s.g_2.i(valueName, i_2.b, arrayOf<s1.g_2>()))
            Unit
        }
        11 -> {
            val descriptor = b as s1.h_2
            val index = p1 as Int
            // Formats one element as its name from e at the index, a colon and a space, then a()
            // of its descriptor in f; an index outside e throws.
            descriptor.e[index] + ": " + descriptor.f[index].a()
        }
        else -> {
            val descriptor = b as q0_2
            val index = p1 as Int
            // Same format as code 11, but the element descriptor comes from h(index) rather than
            // an array.
            descriptor.e[index] + ": " + descriptor.h(index).a()
        }
    }
}
