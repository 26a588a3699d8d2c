/*
 * Reads rows of the Photo table through a SQLiteConnection and turns each row into a Photo, with
 * the query picked by caseIndex when the object is invoked. Every case takes the same path:
 * prepare a SELECT, look up each column's index by name, step through the result rows building one
 * Photo per row and assigning its id afterwards, then close the statement in a finally block. The
 * four cases differ only in their SQL: rows with a filePath, rows without one, all rows with the
 * newest capture first, and all rows in no stated order. The only state is the read-only
 * caseIndex, and each call prepares and closes its own statement, so one instance can be invoked
 * again and again.
 */
package androidx.room

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.weldevex.imagesync.entity.Photo
import com.weldevex.imagesync.util.Converters


/**
 * Function object whose body is chosen by [caseIndex].
 */
class CaseSwitchFunction(val caseIndex: Int) : (Any?) -> Any? {

    /**
     * Each branch casts input to the type it expects, so a mismatched caseIndex and input pair
     * fails with ClassCastException instead of returning a value. Cases 8 to 11 read the Photo
     * table; any other index throws.
     */
    override fun invoke(input: Any?): Any? = when (caseIndex) {
        // Case 8 keeps only rows whose filePath is set, so every Photo built here gets a non-null
        // filePath, even though the isNull check on that column is still made below.
        8 -> {
            // The cast is the only check on input. A connection of another type, or null, fails
            // here before any SQL runs, and since nothing has been prepared yet there is nothing
            // to close.
            val statement = (input as SQLiteConnection).prepare("SELECT * FROM Photo WHERE filePath IS NOT NULL")
            try {
                // Indices are looked up by column name rather than by position because SELECT *
                // returns columns in the table's own order. getColumnIndexOrThrow throws if a name
                // is absent, and that happens before any row is read.
                val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "uuid")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "fileName")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "captureDate")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "size")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "recordedTime")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "filePath")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "viewPath")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "appThumbnailPath")
                val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "cameraThumbnailPath")
                val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "storageId")
                val columnIndexOrThrow12 = getColumnIndexOrThrow(statement, "folderName")
                // The list stays empty, not null, when the query matches no rows.
                val arrayList = ArrayList<Photo>()
                // step() moves to the next row and returns false once the rows run out, so the
                // body runs exactly once per matching row.
                while (statement.step()) {
                    // The constructor takes the columns in a fixed order that differs from the
                    // index numbering: uuid is first and id is left out. Keep the argument order
                    // in step with the Photo constructor when either one changes.
                    val entity = Photo(
                        if (statement.isNull(columnIndexOrThrow2)) {
                            // Checking isNull before reading means a SQL NULL in uuid reaches the
                            // constructor as null. A stored value is read only when the column
                            // actually holds one.
                            null
                        } else {
                            statement.getText(columnIndexOrThrow2)
                        },
                        if (statement.isNull(columnIndexOrThrow3)) {
                            null
                        } else {
                            statement.getText(columnIndexOrThrow3)
                        },
                        Converters.fromTimestamp(
                            if (statement.isNull(columnIndexOrThrow4)) {
                                // A NULL captureDate is handed to Converters.fromTimestamp as
                                // null; otherwise the stored Long is passed, and the converter's
                                // result becomes the constructor's capture-date argument.
                                null
                            } else {
                                // Unlike captureDate, the size and recordedTime arguments that
                                // follow are read with getLong and no isNull check. recordedTime
                                // is then narrowed with toInt(), which keeps only the low 32 bits:
                                // 4294967297 becomes 1, and 2147483648 becomes -2147483648.
                                statement.getLong(columnIndexOrThrow4)
                            }
                        ),
                        statement.getLong(columnIndexOrThrow5),
                        statement.getLong(columnIndexOrThrow6).toInt(),
                        if (statement.isNull(columnIndexOrThrow7)) {
                            // Given the WHERE clause of case 8, this branch is never taken for
                            // filePath, so the else branch supplies the path for every row.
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
                    // id is not a constructor argument, so it is set on the finished entity. The
                    // same toInt() narrowing applies, so an id above 2147483647 would wrap to a
                    // negative number.
                    entity.id = statement.getLong(columnIndexOrThrow).toInt()
                    arrayList.add(entity)
                }
                // The list is the value of the try block and therefore the result of the case. The
                // finally block still runs before the list is returned.
                arrayList
            } finally {
                // Closing in finally releases the prepared statement whether the rows were read in
                // full or a lookup, cast or conversion threw partway through.
                statement.close()
            }

        }
        // Case 9 is the complement of case 8: it applies the same mapping to rows whose filePath
        // is NULL. Between them, the two cases return every row exactly once.
        9 -> {
            // The statement is prepared before the try block, so if prepare throws there is no
            // statement left to close.
            val statement = (input as SQLiteConnection).prepare("SELECT * FROM Photo WHERE filePath IS NULL")
            try {
                val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "uuid")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "fileName")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "captureDate")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "size")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "recordedTime")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "filePath")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "viewPath")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "appThumbnailPath")
                val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "cameraThumbnailPath")
                val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "storageId")
                val columnIndexOrThrow12 = getColumnIndexOrThrow(statement, "folderName")
                val arrayList = ArrayList<Photo>()
                // Each iteration builds a fresh Photo, so no values from one row carry over into
                // the next.
                while (statement.step()) {
                    val entity = Photo(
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
                        Converters.fromTimestamp(
                            if (statement.isNull(columnIndexOrThrow4)) {
                                null
                            } else {
                                statement.getLong(columnIndexOrThrow4)
                            }
                        ),
                        statement.getLong(columnIndexOrThrow5),
                        statement.getLong(columnIndexOrThrow6).toInt(),
                        if (statement.isNull(columnIndexOrThrow7)) {
                            // Because of the WHERE clause, filePath is NULL in every row of case
                            // 9. This branch therefore always runs, and every Photo gets a null
                            // filePath.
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
                    // As in case 8, the id is assigned after construction because it is not among
                    // the constructor arguments.
                    entity.id = statement.getLong(columnIndexOrThrow).toInt()
                    arrayList.add(entity)
                }
                arrayList
            } finally {
                statement.close()
            }
        }
        // Case 10 returns every row, sorted by the stored captureDate value with the newest first.
        // SQLite orders NULLs before all other values, so under DESC the rows with no captureDate
        // come last. The order among rows with equal captureDate values is not fixed.
        10 -> {

            // SQLite sorts on the raw column before Converters.fromTimestamp sees any value. The
            // list therefore arrives already sorted and is not sorted again here.
            val statement = (input as SQLiteConnection).prepare("SELECT * FROM Photo ORDER BY captureDate DESC")
            try {
                val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "uuid")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "fileName")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "captureDate")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "size")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "recordedTime")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "filePath")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "viewPath")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "appThumbnailPath")
                val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "cameraThumbnailPath")
                val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "storageId")
                val columnIndexOrThrow12 = getColumnIndexOrThrow(statement, "folderName")
                val arrayList = ArrayList<Photo>()
                // Rows are appended in the order step() yields them, so the list keeps the ORDER
                // BY order.
                while (statement.step()) {
                    val entity = Photo(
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
                        Converters.fromTimestamp(
                            if (statement.isNull(columnIndexOrThrow4)) {
                                null
                            } else {
                                // Sorting used this same stored Long, so the order of the list
                                // matches the order of these raw timestamps, not of any converted
                                // form.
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
                    // The id does not take part in the ordering, so ids appear in capture order
                    // rather than ascending order.
                    entity.id = statement.getLong(columnIndexOrThrow).toInt()
                    arrayList.add(entity)
                }
                arrayList
            } finally {
                statement.close()
            }

        }
        // Case 11 applies no filter and no ORDER BY. The list's order is whatever SQLite yields
        // and should not be relied on.
        11 -> {

            // A column added to the table later is ignored by this mapping, because only the
            // twelve names below are looked up. A renamed or dropped column makes
            // getColumnIndexOrThrow throw.
            val statement = (input as SQLiteConnection).prepare("SELECT * FROM Photo")
            try {
                val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "uuid")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "fileName")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "captureDate")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "size")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "recordedTime")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "filePath")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "viewPath")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "appThumbnailPath")
                val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "cameraThumbnailPath")
                val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "storageId")
                val columnIndexOrThrow12 = getColumnIndexOrThrow(statement, "folderName")
                val arrayList = ArrayList<Photo>()
                while (statement.step()) {
                    val entity = Photo(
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
                        Converters.fromTimestamp(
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
                    // This row's id is set last, after the other eleven columns have been read for
                    // the same row.
                    entity.id = statement.getLong(columnIndexOrThrow).toInt()
                    arrayList.add(entity)
                }
                arrayList
            } finally {
                // close also runs when an exception escapes, and that exception still reaches the
                // caller once the statement is closed.
                statement.close()
            }
        }
        else -> throw IllegalArgumentException("caseIndex $caseIndex")
    }

}
