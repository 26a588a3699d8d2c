package androidx.room

import androidx.datastore.core.CorruptionException
import androidx.lifecycle.IndexedFunction
import androidx.room.util.SQLiteStatementUtil
import androidx.savedstate.serialization.fromList
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.impl.utils.PreferenceUtils
import com.google.firebase.sessions.FirebaseSessionsComponent
import core.EmptyResult
import descriptor.ClassSerialDescriptorBuilder
import descriptor.ElementBlockWrapper
import extension.Extension
import holder.KeyedPropertyHolder
import json.JsonElement
import serialization.JsonStringEscaper
import model.PhotoRecord
import record.ObservableRecord
import util.FileUtils

/**
 * Function object whose body is chosen by [caseIndex].
 */
class CaseSwitchFunction(val caseIndex: Int) : Extension<Any?, Any?> {

    /**
     * Each branch casts input to the type it expects, so a mismatched caseIndex and input pair
     * fails with ClassCastException instead of returning a value. Any index not listed, including
     * negative ones, falls through to the map-entry formatter in the else branch.
     */
    override fun invoke(input: Any?): Any? = when (caseIndex) {
        0 -> RoomRawQuery.onStatement(input as SQLiteStatement)
        1 -> onPreparedStatement(input as SQLiteStatement)
        2 -> TriggerBasedInvalidationTracker.onTrackerStatement(input as SQLiteStatement)
        3 -> fromList(input as List<*>)
        4 -> PreferenceUtils.fromLong(input as Long?)
        // This branch needs no cast and accepts any input. It returns a Boolean that is true only
        // for null.
        5 -> input == null
        6 -> FirebaseSessionsComponent.MainModule.onCorruption(input as CorruptionException)
        7 -> {
            // The nullable cast lets a null input through. The safe cast that follows then yields
            // null both for null input and for a record that is not a KeyedPropertyHolder, so
            // callers cannot tell these two cases apart.
            val f2 = input as ObservableRecord?

            f2 as? KeyedPropertyHolder
        }
        8 -> {
            // Returns only rows whose filePath is set. Case 9 is the exact complement, so together
            // they cover every row once.
            val statement = (input as SQLiteConnection).prepare("SELECT * FROM Photo WHERE filePath IS NOT NULL")
            try {
                // Columns are looked up by name, not position, so the order in which SELECT *
                // returns them does not matter. A missing column throws here, before any row is
                // read. This lookup is repeated identically in cases 9 to 11.
                val columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uuid")
                val columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileName")
                val columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "captureDate")
                val columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size")
                val columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recordedTime")
                val columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath")
                val columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "viewPath")
                val columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appThumbnailPath")
                val columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cameraThumbnailPath")
                val columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "storageId")
                val columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folderName")
                // A query with no matching rows returns an empty list, never null.
                val arrayList = ArrayList<PhotoRecord>()
                while (statement.step()) {
                    // The constructor takes the columns in a fixed order that differs from the
                    // index numbering: uuid is first and id is left out. Keep the argument order
                    // in step with the PhotoRecord constructor when either one changes.
                    val entity = PhotoRecord(
                        if (statement.isNull(columnIndexOrThrow2)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow2)
                        },
                        if (statement.isNull(columnIndexOrThrow3)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow3)
                        },
                        FileUtils.toDate(
                            if (statement.isNull(columnIndexOrThrow4)) {
                                null
                            } else {
                                statement.getLong(columnIndexOrThrow4)
                            }
                        ),
                        statement.getLong(columnIndexOrThrow5),
                        statement.getLong(columnIndexOrThrow6).toInt(),
                        if (statement.isNull(columnIndexOrThrow7)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow7)
                        },
                        if (statement.isNull(columnIndexOrThrow8)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow8)
                        },
                        if (statement.isNull(columnIndexOrThrow9)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow9)
                        },
                        if (statement.isNull(columnIndexOrThrow10)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow10)
                        },
                        if (statement.isNull(columnIndexOrThrow11)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow11)
                        },
                        if (statement.isNull(columnIndexOrThrow12)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow12)
                        }
                    )
                    // id is not a constructor argument, so it is assigned after construction. It
                    // goes through the same 32-bit narrowing as recordedTime.
                    entity.id = statement.getLong(columnIndexOrThrow).toInt()
                    arrayList.add(entity)
                }
                arrayList
            } finally {
                // The statement is closed in finally, so it is released even when a column lookup
                // or row mapping throws. The list built so far is then discarded with the
                // exception.
                statement.close()
            }

        }
        9 -> {
            // Returns only rows with no filePath, mirroring the filter in case 8.
            val statement = (input as SQLiteConnection).prepare("SELECT * FROM Photo WHERE filePath IS NULL")
            try {
                val columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uuid")
                val columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileName")
                val columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "captureDate")
                val columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size")
                val columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recordedTime")
                val columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath")
                val columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "viewPath")
                val columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appThumbnailPath")
                val columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cameraThumbnailPath")
                val columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "storageId")
                val columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folderName")
                val arrayList = ArrayList<PhotoRecord>()
                while (statement.step()) {
                    val entity = PhotoRecord(
                        if (statement.isNull(columnIndexOrThrow2)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow2)
                        },
                        if (statement.isNull(columnIndexOrThrow3)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow3)
                        },
                        FileUtils.toDate(
                            if (statement.isNull(columnIndexOrThrow4)) {
                                null
                            } else {
                                statement.getLong(columnIndexOrThrow4)
                            }
                        ),
                        statement.getLong(columnIndexOrThrow5),
                        statement.getLong(columnIndexOrThrow6).toInt(),
                        if (statement.isNull(columnIndexOrThrow7)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow7)
                        },
                        if (statement.isNull(columnIndexOrThrow8)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow8)
                        },
                        if (statement.isNull(columnIndexOrThrow9)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow9)
                        },
                        if (statement.isNull(columnIndexOrThrow10)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow10)
                        },
                        if (statement.isNull(columnIndexOrThrow11)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow11)
                        },
                        if (statement.isNull(columnIndexOrThrow12)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow12)
                        }
                    )
                    entity.id = statement.getLong(columnIndexOrThrow).toInt()
                    arrayList.add(entity)
                }
                arrayList
            } finally {
                statement.close()
            }
        }
        10 -> {

            // In SQLite, NULL sorts below every value, so under DESC order rows with a NULL
            // captureDate come last. Rows with equal dates have no guaranteed order between them.
            val statement = (input as SQLiteConnection).prepare("SELECT * FROM Photo ORDER BY captureDate DESC")
            try {
                val columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uuid")
                val columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileName")
                val columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "captureDate")
                val columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size")
                val columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recordedTime")
                val columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath")
                val columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "viewPath")
                val columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appThumbnailPath")
                val columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cameraThumbnailPath")
                val columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "storageId")
                val columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folderName")
                val arrayList = ArrayList<PhotoRecord>()
                while (statement.step()) {
                    val entity = PhotoRecord(
                        if (statement.isNull(columnIndexOrThrow2)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow2)
                        },
                        if (statement.isNull(columnIndexOrThrow3)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow3)
                        },
                        FileUtils.toDate(
                            if (statement.isNull(columnIndexOrThrow4)) {
                                null
                            } else {
                                statement.getLong(columnIndexOrThrow4)
                            }
                        ),
                        statement.getLong(columnIndexOrThrow5),
                        statement.getLong(columnIndexOrThrow6).toInt(),
                        if (statement.isNull(columnIndexOrThrow7)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow7)
                        },
                        if (statement.isNull(columnIndexOrThrow8)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow8)
                        },
                        if (statement.isNull(columnIndexOrThrow9)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow9)
                        },
                        if (statement.isNull(columnIndexOrThrow10)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow10)
                        },
                        if (statement.isNull(columnIndexOrThrow11)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow11)
                        },
                        if (statement.isNull(columnIndexOrThrow12)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow12)
                        }
                    )
                    entity.id = statement.getLong(columnIndexOrThrow).toInt()
                    arrayList.add(entity)
                }
                arrayList
            } finally {
                statement.close()
            }

        }
        11 -> {

            // Returns every row in the order SQLite chooses. No ordering is guaranteed here,
            // unlike case 10.
            val statement = (input as SQLiteConnection).prepare("SELECT * FROM Photo")
            try {
                val columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uuid")
                val columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileName")
                val columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "captureDate")
                val columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size")
                val columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recordedTime")
                val columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath")
                val columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "viewPath")
                val columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appThumbnailPath")
                val columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cameraThumbnailPath")
                val columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "storageId")
                val columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folderName")
                val arrayList = ArrayList<PhotoRecord>()
                while (statement.step()) {
                    val entity = PhotoRecord(
                        if (statement.isNull(columnIndexOrThrow2)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow2)
                        },
                        if (statement.isNull(columnIndexOrThrow3)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow3)
                        },
                        FileUtils.toDate(
                            if (statement.isNull(columnIndexOrThrow4)) {
                                null
                            } else {
                                statement.getLong(columnIndexOrThrow4)
                            }
                        ),
                        statement.getLong(columnIndexOrThrow5),
                        statement.getLong(columnIndexOrThrow6).toInt(),
                        if (statement.isNull(columnIndexOrThrow7)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow7)
                        },
                        if (statement.isNull(columnIndexOrThrow8)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow8)
                        },
                        if (statement.isNull(columnIndexOrThrow9)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow9)
                        },
                        if (statement.isNull(columnIndexOrThrow10)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow10)
                        },
                        if (statement.isNull(columnIndexOrThrow11)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow11)
                        },
                        if (statement.isNull(columnIndexOrThrow12)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow12)
                        }
                    )
                    entity.id = statement.getLong(columnIndexOrThrow).toInt()
                    arrayList.add(entity)
                }
                arrayList
            } finally {
                statement.close()
            }
        }
        12 -> {

            // Registers the five element kinds in this order. Their position in the builder
            // becomes their element index, so reordering these calls changes indices that other
            // code may rely on. The blocks use IndexedFunction indices 13 to 17, one per element.
            val builder = input as ClassSerialDescriptorBuilder
            ClassSerialDescriptorBuilder.addElement(builder, "JsonPrimitive", ElementBlockWrapper(IndexedFunction(13)));
            ClassSerialDescriptorBuilder.addElement(builder, "JsonNull", ElementBlockWrapper(IndexedFunction(14)));
            ClassSerialDescriptorBuilder.addElement(builder, "JsonLiteral", ElementBlockWrapper(IndexedFunction(15)));
            ClassSerialDescriptorBuilder.addElement(builder, "JsonObject", ElementBlockWrapper(IndexedFunction(16)));
            ClassSerialDescriptorBuilder.addElement(builder, "JsonArray", ElementBlockWrapper(IndexedFunction(17)));
            // The builder is changed in place. The return value carries no data and only marks
            // that the branch has finished.
            EmptyResult.INSTANCE
        }
        else -> {

            // Formats one map entry as a quoted key, a colon, and the value's string form. For
            // example, key ab produces "ab": followed by whatever the element's toString gives.
            // The key must be a String and the value a JsonElement, or the casts throw.
            val entry = input as Map.Entry<*, *>
            val str = entry.key as String
            val jsonElement = entry.value as JsonElement
            val sb = StringBuilder()
            // The key is quoted and escaped by JsonStringEscaper. The value is not escaped here
            // and depends entirely on its own toString output.
            JsonStringEscaper.appendQuoted(str, sb)
            sb.append(':').append(jsonElement)
            sb.toString()

        }
    }

}
