/*
 * Implements one no-argument function object: [a_3] picks a branch and [b_2] is the single
 * captured value, which each branch casts to the type it needs. Most branches forward to a static
 * helper or read a property, so their behaviour lives in those helpers. The largest branch
 * collects class-path roots. Directory resources become file-system roots, while each jar found
 * through its manifest is opened and its central directory is parsed from the end of the file
 * backwards. The jar's entries then become a zip file system rooted at q2.f.f. One branch turns a
 * peer-verification failure into an empty list.
 */
package androidx.room

import androidx.room.coroutines.AndroidSQLiteDriverConnectionPool
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.PreferenceUtils
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.concurrent.Callable
import javax.net.ssl.SSLPeerUnverifiedException

// No-argument function shared by several lambdas: [a_3] selects the body, [b_2] holds the captured value.
class f(
    @JvmField val b_2: Any?,
    @JvmField val a_3: Int,
) : () -> Any? {
    /**
     * Codes outside 0..17 reach the final branch, which returns [b_2] cast to a list.
     */
    override fun invoke(): Any? = when (a_3) {
        0 -> RoomDatabase.d(b_2 as Runnable)
        1 -> RoomDatabase.b(b_2 as Callable<*>)
        2 -> SharedSQLiteStatement.a(b_2 as SharedSQLiteStatement)
        3 -> AndroidSQLiteDriverConnectionPool.b(b_2 as AndroidSQLiteDriverConnectionPool)
        4 -> SavedStateRegistryController.a(b_2 as SavedStateRegistryOwner)
        5 -> FrameworkSQLiteOpenHelper.b(b_2 as FrameworkSQLiteOpenHelper)
        6 -> WorkContinuationImpl.a(b_2 as WorkContinuationImpl)
        7 -> (b_2 as PreferenceUtils).lastCancelAllTimeMillis
        8 -> WorkManagerImpl.a(b_2 as WorkManagerImpl)
        // Returns the captured value unchanged.
        9 -> b_2
        10 -> {
            val host = b_2 as f2.r_2
            try {
                host.x.q(2, 0, false)
            } catch (e: IOException) {
                // On an IOException, the host's b receives PROTOCOL_ERROR for both code arguments
                // plus the exception, and the branch still returns Unit.
                val errorCode = f2.a_2.PROTOCOL_ERROR
                host.b(errorCode, errorCode, e)
            }
            Unit
        }
        11 -> kotlin.jvm.internal.z_2.c(b_2 as Array<Any?>)
        12 -> {
            z1.c_2.b(b_2 as o2.h_2)
            Unit
        }
        13 -> {
            // Throws if h is null; otherwise calls c() on it.
            val call = (b_2 as o2.d).h!!
            call.c()
            Unit
        }
        14 -> {
            val serializer = b_2 as q1.c_2
            // Builds a descriptor named kotlinx.serialization.Polymorphic whose elements are added
            // by c_2 code 10, so its "type" and "value" elements come from that branch.
            val descriptor = s.g_2.h(
                "kotlinx.serialization.Polymorphic",
                s1.c_2.b,
                arrayOf<s1.g_2>(),
                c_2(serializer, 10),
            )
            val context = serializer.a
            s1.b(descriptor, context)
        }
        15 -> {
            val source = b_2 as q2.f
            val loader = source.b_2
            val fileSystem = source.c
            // An empty resource name lists the directory roots the loader sees; only file URLs are
            // kept, each becoming a root on the given file system, and other protocols are
            // dropped.
            val rootsFromResources = Collections.list(loader.getResources(""))
                .mapNotNull { url ->
                    when (url.protocol) {
                        "file" -> {
                            val uri = url.toURI()
                            val path = d2.b.l(File(uri))
                            g0.h_2(fileSystem, path)
                        }
                        else -> null
                    }
                }
            // Each manifest URL belongs to one jar, so listing them yields one URL per jar.
            val jarsFromManifests = Collections.list(loader.getResources("META-INF/MANIFEST.MF"))
                .mapNotNull { url ->
                    var jarString = url.toString()
                    when {
                        // Only jar:file: URLs are handled, and a jar URL without ! is skipped as
                        // well.
                        !jarString.startsWith("jar:file:") -> null
                        else -> {
                            val separator = jarString.lastIndexOf("!")
                            when (separator) {
                                -1 -> null
                                else -> {
                                    // Drops the leading jar: and everything from the last ! onwards; for
                                    // example jar:file:/lib/a.jar!/META-INF/MANIFEST.MF becomes
                                    // file:/lib/a.jar.
                                    jarString = jarString.substring(4, separator)
                                    val uri = URI.create(jarString)
                                    val jarPath = d2.b.l(File(uri))
                                    val jarReader = fileSystem.q(jarPath)
                                    val zipFileSystem = try {
                                        // The search starts 22 bytes before the end of the file; a
                                        // file shorter than that is rejected before any scanning.
                                        var size = jarReader.size() - 22
                                        var commentLen = 0
                                        if (size < 0L) {
                                            throw IOException("not a zip: size=" + jarReader.size())
                                        }
                                        // Bounds the backward scan to 65536 bytes below the start,
                                        // or to offset 0 for small files; for a 100000-byte file
                                        // the scan covers offsets 99978 down to 34442.
                                        val minOffset = maxOf(size - 65536L, 0L)
                                        // Scan backwards for the end of central directory record, which may be followed by a comment.
                                        var found: q2.d? = null
                                        do {
                                            val bufferedJar = p2.b.c(jarReader.c(size))
                                            try {
                                                // Each step opens a fresh buffered source at the
                                                // candidate offset and compares the first int read
                                                // with the signature; on a miss, the scan moves back
                                                // one byte.
                                                if (bufferedJar.c() == 101010256) {
                                                    val diskNumber = bufferedJar.k().toUShort().toInt()
                                                    val cdDisk = bufferedJar.k().toUShort().toInt()
                                                    val entryCount = bufferedJar.k().toUShort().toLong()
                                                    val totalEntries = bufferedJar.k().toUShort().toLong()
                                                    // Rejects the archive if the entry count on this
                                                    // disk differs from the total, or if either disk
                                                    // number is non-zero.
                                                    if (entryCount != totalEntries || diskNumber != 0 || cdDisk != 0) {
                                                        throw IOException("unsupported zip: spanned")
                                                    }
                                                    bufferedJar.skip(4L)
                                                    // The offset is read as unsigned, so values above
                                                    // Int.MAX_VALUE stay positive.
                                                    val cdOffset = bufferedJar.c().toUInt().toLong()
                                                    commentLen = bufferedJar.k().toUShort().toInt()
                                                    found = q2.d(entryCount, cdOffset, commentLen)
                                                    bufferedJar.m(commentLen.toLong())
                                                }
                                            } finally {
                                                bufferedJar.close()
                                            }
                                            // On a match, size keeps the record's offset, which
                                            // the locator check below relies on.
                                            if (found != null) {
                                                break
                                            }
                                            size--
                                        } while (size >= minOffset)
                                        if (found == null) {
                                            throw IOException("not a zip: end of central directory signature not found")
                                        }
                                        var eocd: q2.d = found
                                        // A zip64 locator right before the record points to the zip64 end of central directory.
                                        val locatorOffset = size - 20
                                        if (locatorOffset > 0L) {
                                            p2.b.c(jarReader.c(locatorOffset)).use { locator ->
                                                if (locator.c() == 117853008) {
                                                    val diskWithZip64 = locator.c()
                                                    val zip64HeaderOffset = locator.h()
                                                    // The int read after the zip64 offset must be
                                                    // exactly 1, and the disk holding the zip64 record
                                                    // must be 0.
                                                    if (locator.c() != 1 || diskWithZip64 != 0) {
                                                        throw IOException("unsupported zip: spanned")
                                                    }
                                                    p2.b.c(jarReader.c(zip64HeaderOffset)).use { zip64 ->
                                                        val footer = zip64.c()
                                                        if (footer != 101075792) {
                                                            throw IOException(
                                                                "bad zip: expected ${q2.b.c(101075792)} but was ${q2.b.c(footer)}"
                                                            )
                                                        }
                                                        zip64.skip(12L)
                                                        val zip64DiskNumber = zip64.c()
                                                        val zip64CdDisk = zip64.c()
                                                        val zip64EntryCount = zip64.h()
                                                        val zip64TotalEntries = zip64.h()
                                                        if (zip64EntryCount != zip64TotalEntries || zip64DiskNumber != 0 || zip64CdDisk != 0) {
                                                            throw IOException("unsupported zip: spanned")
                                                        }
                                                        zip64.skip(8L)
                                                        val zip64CdOffset = zip64.h()
                                                        // The zip64 values replace the entry count and
                                                        // central directory offset, while the comment length
                                                        // from the ordinary record is kept.
                                                        eocd = q2.d(
                                                            zip64EntryCount,
                                                            zip64CdOffset,
                                                            commentLen,
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        val entries = ArrayList<q2.h_2>()
                                        // Reads eocd.a entries in sequence starting at the central
                                        // directory offset; an entry whose h is at or past that
                                        // offset aborts the read, and only entries for which
                                        // d2.b.e(entry.a) holds are kept.
                                        p2.b.c(jarReader.c(eocd.b)).use { file ->
                                            val entryCount = eocd.a
                                            var index = 0L
                                            while (index < entryCount) {
                                                val entry = q2.b.d(file)
                                                if (entry.h >= eocd.b) {
                                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                                }
                                                if (d2.b.e(entry.a)) {
                                                    entries.add(entry)
                                                }
                                                index++
                                            }
                                        }
                                        // The kept entries are turned into a map by q2.b.b and
                                        // wrapped, together with the jar path and file system, in
                                        // p2.j0_2.
                                        val entriesMap = q2.b.b(entries)
                                        p2.j0_2(jarPath, fileSystem, entriesMap)
                                    } catch (e: Throwable) {
                                        try {
                                            jarReader.close()
                                        } catch (closeError: Throwable) {
                                            e.addSuppressed(closeError)
                                        }
                                        throw e
                                    }
                                    // A failure to close after a successful read is ignored.
                                    try {
                                        jarReader.close()
                                    } catch (closeError: Throwable) {
                                    }
                                    // Each jar contributes one root at q2.f.f on its own zip file
                                    // system.
                                    g0.h_2(zipFileSystem, q2.f.f)
                                }
                            }
                        }
                    }
                }
            // Directory roots come before jar roots in the result.
            rootsFromResources + jarsFromManifests
        }
        16 -> {
            val descriptor = b_2 as s1.h_2
            // Forwards the descriptor together with its own j field to u1.o0_2.d.
            u1.o0_2.d(descriptor, descriptor.j)
        }
        17 -> {
            val producer = b_2 as () -> Any?
            try {
                // The producer's result must be a list; an SSLPeerUnverifiedException yields an
                // empty list instead, while any other exception propagates.
                producer() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
        }
        else -> b_2 as List<*>
    }
}
