/*
 * Runs one of several fixed SQL statements against the Photo table, chosen by the constructor's
 * kind value, with the constructor's argument bound as the one placeholder. Each call to invoke
 * casts its parameter to SQLiteConnection, prepares a statement, binds the argument, steps it and
 * closes it in a finally block, so no statement outlives the call. Reading branches turn rows into
 * Photo objects: they look up column indices by name, check nullable columns with isNull, build
 * the Photo positionally and then set its id. Single-row reads return one Photo, a String or null,
 * multi-row reads return a list, and the updates and the delete return null. The two constructor
 * values are the only state, and nothing changes between calls.
 */
package androidx.room.support

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.weldevex.imagesync.entity.Photo
import com.weldevex.imagesync.util.Converters
import java.util.Date

// Queries and updates on the Photo table, bound to a single string argument and selected by kind.
class PhotoStatements(
    val argument: String?,
    val kind: Int
) : (Any?) -> Any? {
    // Returns the Photo row with the given uuid whose filePath is NULL, or null if there is none.
    private fun findUnfiledByUuid(p0: Any?): Any? {
        // The cast happens here and not in invoke, because case 10 hands p0 over unchanged; a
        // wrong type or a null p0 fails at this line, before prepare.
        val connection = p0 as SQLiteConnection
        // The IS NULL filter means any row read below has a NULL filePath, so the filePath read
        // always gives null here. For a single row per uuid, this query and the IS NOT NULL query
        // in case 4 split it: exactly one of the two returns that row.
        val sql = "SELECT * FROM Photo WHERE uuid = (?) AND filePath IS NULL"
        // The statement holds database resources from here on; the try that follows exists so that
        // close runs on every exit.
        val _stmt = connection.prepare(sql)
        try {
            // Placeholder positions are 1-based, and the SQL has one placeholder, so this index
            // never moves past 1.
            var _argIndex = 1
            // argument is a val, so the null check smart-casts it to String for bindText. Binding
            // NULL gives uuid = NULL, which SQL never evaluates as true, so a null argument makes
            // this method return null instead of failing.
            if (argument == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, argument)
            }
            // All indices are resolved before the first step, from the statement's column names,
            // so the table's column order does not matter. If any named column is missing, the
            // lookup throws here, before any row is read, and the finally block still closes the
            // statement.
            val _cursorIndexOfId =
                getColumnIndexOrThrow(_stmt, "id")
            val _cursorIndexOfUuid =
                getColumnIndexOrThrow(_stmt, "uuid")
            val _cursorIndexOfFileName =
                getColumnIndexOrThrow(_stmt, "fileName")
            val _cursorIndexOfCaptureDate =
                getColumnIndexOrThrow(_stmt, "captureDate")
            val _cursorIndexOfSize =
                getColumnIndexOrThrow(_stmt, "size")
            val _cursorIndexOfRecordedTime =
                getColumnIndexOrThrow(_stmt, "recordedTime")
            val _cursorIndexOfFilePath =
                getColumnIndexOrThrow(_stmt, "filePath")
            val _cursorIndexOfViewPath =
                getColumnIndexOrThrow(_stmt, "viewPath")
            val _cursorIndexOfAppThumbnailPath =
                getColumnIndexOrThrow(_stmt, "appThumbnailPath")
            val _cursorIndexOfCameraThumbnailPath =
                getColumnIndexOrThrow(_stmt, "cameraThumbnailPath")
            val _cursorIndexOfStorageId =
                getColumnIndexOrThrow(_stmt, "storageId")
            val _cursorIndexOfFolderName =
                getColumnIndexOrThrow(_stmt, "folderName")
            // step returns true while a row is available. Only the first row is mapped. The query
            // has no ORDER BY, so when several rows share the uuid, which one comes first is up to
            // SQLite.
            val _result = if (_stmt.step()) {
                val _tmpUuid: String?
                if (_stmt.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null
                } else {
                    _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
                }
                val _tmpFileName: String?
                if (_stmt.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _stmt.getText(_cursorIndexOfFileName)
                }
                // captureDate is read as a nullable Long so that a NULL column reaches
                // Converters.fromTimestamp as null and not as a number.
                val _tmpCaptureDate: Date?
                val _tmp: Long?
                if (_stmt.isNull(_cursorIndexOfCaptureDate)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getLong(_cursorIndexOfCaptureDate)
                }
                _tmpCaptureDate = Converters.fromTimestamp(_tmp)
                // size has no isNull check. SQLite returns 0 when an integer is read from a NULL
                // value, so a NULL size arrives here as 0.
                val _tmpSize: Long
                _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                // recordedTime is read as a Long and narrowed to Int, which keeps only the low 32
                // bits: a stored 3000000000 becomes -1294967296, and a NULL becomes 0.
                val _tmpRecordedTime: Int
                _tmpRecordedTime = _stmt.getLong(_cursorIndexOfRecordedTime).toInt()
                val _tmpFilePath: String?
                if (_stmt.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null
                } else {
                    _tmpFilePath = _stmt.getText(_cursorIndexOfFilePath)
                }
                val _tmpViewPath: String?
                if (_stmt.isNull(_cursorIndexOfViewPath)) {
                    _tmpViewPath = null
                } else {
                    _tmpViewPath = _stmt.getText(_cursorIndexOfViewPath)
                }
                val _tmpAppThumbnailPath: String?
                if (_stmt.isNull(_cursorIndexOfAppThumbnailPath)) {
                    _tmpAppThumbnailPath = null
                } else {
                    _tmpAppThumbnailPath = _stmt.getText(_cursorIndexOfAppThumbnailPath)
                }
                val _tmpCameraThumbnailPath: String?
                if (_stmt.isNull(_cursorIndexOfCameraThumbnailPath)) {
                    _tmpCameraThumbnailPath = null
                } else {
                    _tmpCameraThumbnailPath = _stmt.getText(_cursorIndexOfCameraThumbnailPath)
                }
                val _tmpStorageId: String?
                if (_stmt.isNull(_cursorIndexOfStorageId)) {
                    _tmpStorageId = null
                } else {
                    _tmpStorageId = _stmt.getText(_cursorIndexOfStorageId)
                }
                val _tmpFolderName: String?
                if (_stmt.isNull(_cursorIndexOfFolderName)) {
                    _tmpFolderName = null
                } else {
                    _tmpFolderName = _stmt.getText(_cursorIndexOfFolderName)
                }
                // Every value passed here was read from the current row while step's true result
                // was still in force; reading after the next step would give the next row's
                // values.
                val _result =
                    Photo(
                        _tmpUuid,
                        _tmpFileName,
                        _tmpCaptureDate,
                        _tmpSize,
                        _tmpRecordedTime,
                        _tmpFilePath,
                        _tmpViewPath,
                        _tmpAppThumbnailPath,
                        _tmpCameraThumbnailPath,
                        _tmpStorageId,
                        _tmpFolderName
                    )
                // id is read as a Long and narrowed to Int, so ids above 2147483647 wrap the same
                // way recordedTime does. It is set after construction because the Photo
                // constructor takes no id. A record built without this line keeps whatever id the
                // class gives it by default.
                _result.id = _stmt.getLong(_cursorIndexOfId).toInt()
                // The if expression's value is the mapped Photo, so the outer _result is non-null
                // exactly when a row matched.
                _result
            } else {
                // No matching row, a null argument, or a row whose filePath is not NULL all end
                // here with null.
                null
            }
            return _result
        } finally {
            // close runs on the normal return and on any throw from binding, column lookup,
            // Converters or the Photo constructor, so the caller never has to close anything.
            _stmt.close()
        }
    }

    /**
     * kind selects the single operation performed. The cases are: 2–5, 7, 8, 10 and the
     * else branch read from Photo, 6 and 11–13 clear one column, and 9
     * deletes. The type of p0 must match the case. Each case casts it directly, so a wrong type
     * throws ClassCastException before any statement is prepared.
     */
    override fun invoke(p0: Any?): Any? {
        // kind is a constructor val, so one instance takes the same branch on every call. Each
        // call prepares its own statement, so an instance can be invoked again after a call
        // returns or throws.
        when (kind) {
            2 -> {
                // Every branch casts p0 first, so a caller must pass the SQLiteConnection itself
                // and not a wrapper.
                val connection = p0 as SQLiteConnection
                // Only filePath is selected, so it is column 0 of the result and no name lookup is
                // needed.
                val sql = "SELECT filePath FROM Photo WHERE uuid = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    // A null argument binds NULL, and uuid = NULL matches nothing, so this branch
                    // then returns null.
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // Only the first row is read. No row and a row whose filePath is NULL both
                    // give null, so a caller cannot tell an unknown uuid from one without a file
                    // path.
                    val _result = if (_stmt.step()) {
                        if (_stmt.isNull(0)) null else _stmt.getText(0)
                    } else {
                        null
                    }
                    // The return sits inside try, so the finally block closes the statement before
                    // the value reaches the caller.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Case 3 applies no filePath filter, so it returns the row whether or not filePath is
            // set; the else branch runs this same query.
            3 -> {
                val connection = p0 as SQLiteConnection
                // Uuid match only. With several rows sharing a uuid, only the first one stepped is
                // returned.
                val sql = "SELECT * FROM Photo WHERE uuid = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // These names must match the table's columns exactly; renaming a column
                    // without changing the string here makes the lookup throw at run time.
                    val _cursorIndexOfId =
                        getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfUuid =
                        getColumnIndexOrThrow(_stmt, "uuid")
                    val _cursorIndexOfFileName =
                        getColumnIndexOrThrow(_stmt, "fileName")
                    val _cursorIndexOfCaptureDate =
                        getColumnIndexOrThrow(_stmt, "captureDate")
                    val _cursorIndexOfSize =
                        getColumnIndexOrThrow(_stmt, "size")
                    val _cursorIndexOfRecordedTime =
                        getColumnIndexOrThrow(_stmt, "recordedTime")
                    val _cursorIndexOfFilePath =
                        getColumnIndexOrThrow(_stmt, "filePath")
                    val _cursorIndexOfViewPath =
                        getColumnIndexOrThrow(_stmt, "viewPath")
                    val _cursorIndexOfAppThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "appThumbnailPath")
                    val _cursorIndexOfCameraThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "cameraThumbnailPath")
                    val _cursorIndexOfStorageId =
                        getColumnIndexOrThrow(_stmt, "storageId")
                    val _cursorIndexOfFolderName =
                        getColumnIndexOrThrow(_stmt, "folderName")
                    // This mapping repeats the one in findUnfiledByUuid field for field. The
                    // Photo constructor takes these values by position, so the argument
                    // order must match its parameter order.
                    val _result = if (_stmt.step()) {
                        val _tmpUuid: String?
                        if (_stmt.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null
                        } else {
                            _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
                        }
                        val _tmpFileName: String?
                        if (_stmt.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _stmt.getText(_cursorIndexOfFileName)
                        }
                        val _tmpCaptureDate: Date?
                        val _tmp: Long?
                        if (_stmt.isNull(_cursorIndexOfCaptureDate)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_cursorIndexOfCaptureDate)
                        }
                        // The captureDate value goes through Converters.fromTimestamp just as in
                        // every other reading branch, so all reads produce the same Date for the
                        // same stored value.
                        _tmpCaptureDate = Converters.fromTimestamp(_tmp)
                        val _tmpSize: Long
                        _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                        val _tmpRecordedTime: Int
                        // Narrowing drops the high bits here too: a stored 4294967297 comes back
                        // as 1.
                        _tmpRecordedTime = _stmt.getLong(_cursorIndexOfRecordedTime).toInt()
                        val _tmpFilePath: String?
                        if (_stmt.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null
                        } else {
                            _tmpFilePath = _stmt.getText(_cursorIndexOfFilePath)
                        }
                        val _tmpViewPath: String?
                        if (_stmt.isNull(_cursorIndexOfViewPath)) {
                            _tmpViewPath = null
                        } else {
                            _tmpViewPath = _stmt.getText(_cursorIndexOfViewPath)
                        }
                        val _tmpAppThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfAppThumbnailPath)) {
                            _tmpAppThumbnailPath = null
                        } else {
                            _tmpAppThumbnailPath = _stmt.getText(_cursorIndexOfAppThumbnailPath)
                        }
                        val _tmpCameraThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfCameraThumbnailPath)) {
                            _tmpCameraThumbnailPath = null
                        } else {
                            _tmpCameraThumbnailPath = _stmt.getText(_cursorIndexOfCameraThumbnailPath)
                        }
                        val _tmpStorageId: String?
                        if (_stmt.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null
                        } else {
                            _tmpStorageId = _stmt.getText(_cursorIndexOfStorageId)
                        }
                        val _tmpFolderName: String?
                        if (_stmt.isNull(_cursorIndexOfFolderName)) {
                            _tmpFolderName = null
                        } else {
                            _tmpFolderName = _stmt.getText(_cursorIndexOfFolderName)
                        }
                        val _result =
                            Photo(
                                _tmpUuid,
                                _tmpFileName,
                                _tmpCaptureDate,
                                _tmpSize,
                                _tmpRecordedTime,
                                _tmpFilePath,
                                _tmpViewPath,
                                _tmpAppThumbnailPath,
                                _tmpCameraThumbnailPath,
                                _tmpStorageId,
                                _tmpFolderName
                            )
                        // The id is taken from the same row as the other fields, before any
                        // further step.
                        _result.id = _stmt.getLong(_cursorIndexOfId).toInt()
                        _result
                    } else {
                        // null here means no row had this uuid, or the argument was null.
                        null
                    }
                    return _result
                } finally {
                    // The statement is closed on both the return above and any exception.
                    _stmt.close()
                }
            }
            // Case 4 is the counterpart of case 10: the same uuid lookup, restricted to rows whose
            // filePath is set.
            4 -> {
                val connection = p0 as SQLiteConnection
                // Because of IS NOT NULL, the filePath read below is never null for a returned
                // row. Example: after case 6 clears the path of uuid X, this branch returns null
                // for X while case 10 returns its row.
                val sql = "SELECT * FROM Photo WHERE uuid = (?) AND filePath IS NOT NULL"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // The same twelve column lookups as in the other reading branches; a missing
                    // column throws here, before step.
                    val _cursorIndexOfId =
                        getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfUuid =
                        getColumnIndexOrThrow(_stmt, "uuid")
                    val _cursorIndexOfFileName =
                        getColumnIndexOrThrow(_stmt, "fileName")
                    val _cursorIndexOfCaptureDate =
                        getColumnIndexOrThrow(_stmt, "captureDate")
                    val _cursorIndexOfSize =
                        getColumnIndexOrThrow(_stmt, "size")
                    val _cursorIndexOfRecordedTime =
                        getColumnIndexOrThrow(_stmt, "recordedTime")
                    val _cursorIndexOfFilePath =
                        getColumnIndexOrThrow(_stmt, "filePath")
                    val _cursorIndexOfViewPath =
                        getColumnIndexOrThrow(_stmt, "viewPath")
                    val _cursorIndexOfAppThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "appThumbnailPath")
                    val _cursorIndexOfCameraThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "cameraThumbnailPath")
                    val _cursorIndexOfStorageId =
                        getColumnIndexOrThrow(_stmt, "storageId")
                    val _cursorIndexOfFolderName =
                        getColumnIndexOrThrow(_stmt, "folderName")
                    // As in the other single-row reads, only the first stepped row is mapped and
                    // any further matches are ignored.
                    val _result = if (_stmt.step()) {
                        val _tmpUuid: String?
                        if (_stmt.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null
                        } else {
                            _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
                        }
                        val _tmpFileName: String?
                        if (_stmt.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _stmt.getText(_cursorIndexOfFileName)
                        }
                        val _tmpCaptureDate: Date?
                        val _tmp: Long?
                        if (_stmt.isNull(_cursorIndexOfCaptureDate)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_cursorIndexOfCaptureDate)
                        }
                        // A NULL captureDate reaches the converter as null; any integer is passed
                        // on as a Long.
                        _tmpCaptureDate = Converters.fromTimestamp(_tmp)
                        val _tmpSize: Long
                        _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                        val _tmpRecordedTime: Int
                        // A NULL recordedTime reads as 0, so the Photo gets 0 and not a null
                        // value.
                        _tmpRecordedTime = _stmt.getLong(_cursorIndexOfRecordedTime).toInt()
                        val _tmpFilePath: String?
                        if (_stmt.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null
                        } else {
                            _tmpFilePath = _stmt.getText(_cursorIndexOfFilePath)
                        }
                        val _tmpViewPath: String?
                        if (_stmt.isNull(_cursorIndexOfViewPath)) {
                            _tmpViewPath = null
                        } else {
                            _tmpViewPath = _stmt.getText(_cursorIndexOfViewPath)
                        }
                        val _tmpAppThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfAppThumbnailPath)) {
                            _tmpAppThumbnailPath = null
                        } else {
                            _tmpAppThumbnailPath = _stmt.getText(_cursorIndexOfAppThumbnailPath)
                        }
                        val _tmpCameraThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfCameraThumbnailPath)) {
                            _tmpCameraThumbnailPath = null
                        } else {
                            _tmpCameraThumbnailPath = _stmt.getText(_cursorIndexOfCameraThumbnailPath)
                        }
                        val _tmpStorageId: String?
                        if (_stmt.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null
                        } else {
                            _tmpStorageId = _stmt.getText(_cursorIndexOfStorageId)
                        }
                        val _tmpFolderName: String?
                        if (_stmt.isNull(_cursorIndexOfFolderName)) {
                            _tmpFolderName = null
                        } else {
                            _tmpFolderName = _stmt.getText(_cursorIndexOfFolderName)
                        }
                        val _result =
                            Photo(
                                _tmpUuid,
                                _tmpFileName,
                                _tmpCaptureDate,
                                _tmpSize,
                                _tmpRecordedTime,
                                _tmpFilePath,
                                _tmpViewPath,
                                _tmpAppThumbnailPath,
                                _tmpCameraThumbnailPath,
                                _tmpStorageId,
                                _tmpFolderName
                            )
                        // The id is set after the constructor because Photo takes no id parameter.
                        _result.id = _stmt.getLong(_cursorIndexOfId).toInt()
                        _result
                    } else {
                        // null covers three cases: an unknown uuid, a null argument, or a row
                        // whose filePath is NULL.
                        null
                    }
                    return _result
                } finally {
                    // close runs whether the branch returns a Photo, returns null or throws.
                    _stmt.close()
                }
            }
            // Case 5 lists every Photo whose storageId equals the argument, with no filter on
            // filePath.
            5 -> {
                val connection = p0 as SQLiteConnection
                // The filter is on storageId, not uuid, so any number of rows may match, and all
                // of them are read.
                val sql = "SELECT * FROM Photo WHERE storageId = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // The indices are fetched once and reused for every row in the loop below,
                    // since the result's column layout does not change between steps.
                    val _cursorIndexOfId =
                        getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfUuid =
                        getColumnIndexOrThrow(_stmt, "uuid")
                    val _cursorIndexOfFileName =
                        getColumnIndexOrThrow(_stmt, "fileName")
                    val _cursorIndexOfCaptureDate =
                        getColumnIndexOrThrow(_stmt, "captureDate")
                    val _cursorIndexOfSize =
                        getColumnIndexOrThrow(_stmt, "size")
                    val _cursorIndexOfRecordedTime =
                        getColumnIndexOrThrow(_stmt, "recordedTime")
                    val _cursorIndexOfFilePath =
                        getColumnIndexOrThrow(_stmt, "filePath")
                    val _cursorIndexOfViewPath =
                        getColumnIndexOrThrow(_stmt, "viewPath")
                    val _cursorIndexOfAppThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "appThumbnailPath")
                    val _cursorIndexOfCameraThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "cameraThumbnailPath")
                    val _cursorIndexOfStorageId =
                        getColumnIndexOrThrow(_stmt, "storageId")
                    val _cursorIndexOfFolderName =
                        getColumnIndexOrThrow(_stmt, "folderName")
                    // The list is created before the first step, so the caller gets an empty list,
                    // not null, when nothing matches, including when the argument is null.
                    val _result =
                        mutableListOf<Photo>()
                    // Each successful step moves to the next row; the loop ends when step returns
                    // false, after the last row.
                    while (_stmt.step()) {
                        // _item is assigned exactly once per pass, so each row yields a new Photo
                        // and no object is reused between rows.
                        val _item: Photo
                        val _tmpUuid: String?
                        if (_stmt.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null
                        } else {
                            _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
                        }
                        val _tmpFileName: String?
                        if (_stmt.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _stmt.getText(_cursorIndexOfFileName)
                        }
                        val _tmpCaptureDate: Date?
                        val _tmp: Long?
                        if (_stmt.isNull(_cursorIndexOfCaptureDate)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_cursorIndexOfCaptureDate)
                        }
                        // The Date for this row is produced from this row's captureDate only;
                        // nothing carries over from the previous pass.
                        _tmpCaptureDate = Converters.fromTimestamp(_tmp)
                        val _tmpSize: Long
                        _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                        val _tmpRecordedTime: Int
                        // A value above 2147483647 wraps when narrowed: 2147483648 becomes
                        // -2147483648.
                        _tmpRecordedTime = _stmt.getLong(_cursorIndexOfRecordedTime).toInt()
                        val _tmpFilePath: String?
                        if (_stmt.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null
                        } else {
                            _tmpFilePath = _stmt.getText(_cursorIndexOfFilePath)
                        }
                        val _tmpViewPath: String?
                        if (_stmt.isNull(_cursorIndexOfViewPath)) {
                            _tmpViewPath = null
                        } else {
                            _tmpViewPath = _stmt.getText(_cursorIndexOfViewPath)
                        }
                        val _tmpAppThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfAppThumbnailPath)) {
                            _tmpAppThumbnailPath = null
                        } else {
                            _tmpAppThumbnailPath = _stmt.getText(_cursorIndexOfAppThumbnailPath)
                        }
                        val _tmpCameraThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfCameraThumbnailPath)) {
                            _tmpCameraThumbnailPath = null
                        } else {
                            _tmpCameraThumbnailPath = _stmt.getText(_cursorIndexOfCameraThumbnailPath)
                        }
                        val _tmpStorageId: String?
                        if (_stmt.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null
                        } else {
                            _tmpStorageId = _stmt.getText(_cursorIndexOfStorageId)
                        }
                        val _tmpFolderName: String?
                        if (_stmt.isNull(_cursorIndexOfFolderName)) {
                            _tmpFolderName = null
                        } else {
                            _tmpFolderName = _stmt.getText(_cursorIndexOfFolderName)
                        }
                        // The eleven values are passed in the order of the Photo constructor's
                        // parameters; swapping two of the String paths would compile and silently
                        // mix up columns.
                        _item =
                            Photo(
                                _tmpUuid,
                                _tmpFileName,
                                _tmpCaptureDate,
                                _tmpSize,
                                _tmpRecordedTime,
                                _tmpFilePath,
                                _tmpViewPath,
                                _tmpAppThumbnailPath,
                                _tmpCameraThumbnailPath,
                                _tmpStorageId,
                                _tmpFolderName
                            )
                        // The id must be set before add, so that every element in the list has its
                        // row id.
                        _item.id = _stmt.getLong(_cursorIndexOfId).toInt()
                        // Rows are added in step order. Without ORDER BY, that order is whatever
                        // SQLite yields and is not guaranteed stable.
                        _result.add(_item)
                    }
                    // The caller receives the MutableList typed as Any?, so it must cast it to use
                    // it as a list.
                    return _result
                } finally {
                    // Closing happens after the whole result has been read into the list, so the
                    // returned Photos do not depend on the open statement.
                    _stmt.close()
                }
            }
            // Case 6 clears filePath for the matching rows and returns nothing.
            6 -> {
                val connection = p0 as SQLiteConnection
                // Every row with this uuid is updated, not just the first. Afterwards case 10
                // finds such a row and case 4 no longer does.
                val sql = "UPDATE Photo SET filePath = NULL WHERE uuid = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    // With a null argument, uuid = NULL matches nothing, so the update changes no
                    // rows and raises no error.
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // One step runs the UPDATE to completion. Its Boolean result is discarded, and
                    // the number of changed rows is not reported.
                    _stmt.step()
                } finally {
                    // The statement is closed even if the step throws, for example on a constraint
                    // or locking error from SQLite.
                    _stmt.close()
                }
                // null is returned whether zero or many rows changed, so a caller cannot tell from
                // this value whether the uuid existed.
                return null
            }
            // Case 7 lists rows in one storage whose filePath is NULL; case 8 lists the rest of
            // that storage.
            7 -> {
                val connection = p0 as SQLiteConnection
                // Cases 7 and 8 together split case 5's result. Example: a storage with 5 rows, 2
                // of them with NULL filePath, gives 2 rows here and 3 in case 8, if nothing
                // changes between the calls.
                val sql = "SELECT * FROM Photo WHERE storageId = (?) AND filePath IS NULL"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // The lookup is by name, so SELECT * may list the columns in any order without
                    // affecting the mapping.
                    val _cursorIndexOfId =
                        getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfUuid =
                        getColumnIndexOrThrow(_stmt, "uuid")
                    val _cursorIndexOfFileName =
                        getColumnIndexOrThrow(_stmt, "fileName")
                    val _cursorIndexOfCaptureDate =
                        getColumnIndexOrThrow(_stmt, "captureDate")
                    val _cursorIndexOfSize =
                        getColumnIndexOrThrow(_stmt, "size")
                    val _cursorIndexOfRecordedTime =
                        getColumnIndexOrThrow(_stmt, "recordedTime")
                    val _cursorIndexOfFilePath =
                        getColumnIndexOrThrow(_stmt, "filePath")
                    val _cursorIndexOfViewPath =
                        getColumnIndexOrThrow(_stmt, "viewPath")
                    val _cursorIndexOfAppThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "appThumbnailPath")
                    val _cursorIndexOfCameraThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "cameraThumbnailPath")
                    val _cursorIndexOfStorageId =
                        getColumnIndexOrThrow(_stmt, "storageId")
                    val _cursorIndexOfFolderName =
                        getColumnIndexOrThrow(_stmt, "folderName")
                    // An empty list, not null, is the result when no row in the storage lacks a
                    // filePath.
                    val _result =
                        mutableListOf<Photo>()
                    // Every matching row is read; the loop stops only when step returns false or a
                    // read throws.
                    while (_stmt.step()) {
                        val _item: Photo
                        val _tmpUuid: String?
                        if (_stmt.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null
                        } else {
                            _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
                        }
                        val _tmpFileName: String?
                        if (_stmt.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _stmt.getText(_cursorIndexOfFileName)
                        }
                        val _tmpCaptureDate: Date?
                        val _tmp: Long?
                        if (_stmt.isNull(_cursorIndexOfCaptureDate)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_cursorIndexOfCaptureDate)
                        }
                        // Each element's captureDate comes from its own row through the shared
                        // converter.
                        _tmpCaptureDate = Converters.fromTimestamp(_tmp)
                        val _tmpSize: Long
                        _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                        val _tmpRecordedTime: Int
                        // The same low-32-bit narrowing applies to every element of the list.
                        _tmpRecordedTime = _stmt.getLong(_cursorIndexOfRecordedTime).toInt()
                        val _tmpFilePath: String?
                        if (_stmt.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null
                        } else {
                            _tmpFilePath = _stmt.getText(_cursorIndexOfFilePath)
                        }
                        val _tmpViewPath: String?
                        if (_stmt.isNull(_cursorIndexOfViewPath)) {
                            _tmpViewPath = null
                        } else {
                            _tmpViewPath = _stmt.getText(_cursorIndexOfViewPath)
                        }
                        val _tmpAppThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfAppThumbnailPath)) {
                            _tmpAppThumbnailPath = null
                        } else {
                            _tmpAppThumbnailPath = _stmt.getText(_cursorIndexOfAppThumbnailPath)
                        }
                        val _tmpCameraThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfCameraThumbnailPath)) {
                            _tmpCameraThumbnailPath = null
                        } else {
                            _tmpCameraThumbnailPath = _stmt.getText(_cursorIndexOfCameraThumbnailPath)
                        }
                        val _tmpStorageId: String?
                        if (_stmt.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null
                        } else {
                            _tmpStorageId = _stmt.getText(_cursorIndexOfStorageId)
                        }
                        val _tmpFolderName: String?
                        if (_stmt.isNull(_cursorIndexOfFolderName)) {
                            _tmpFolderName = null
                        } else {
                            _tmpFolderName = _stmt.getText(_cursorIndexOfFolderName)
                        }
                        _item =
                            Photo(
                                _tmpUuid,
                                _tmpFileName,
                                _tmpCaptureDate,
                                _tmpSize,
                                _tmpRecordedTime,
                                _tmpFilePath,
                                _tmpViewPath,
                                _tmpAppThumbnailPath,
                                _tmpCameraThumbnailPath,
                                _tmpStorageId,
                                _tmpFolderName
                            )
                        // Set before add, so no element is ever left with the class's default id.
                        _item.id = _stmt.getLong(_cursorIndexOfId).toInt()
                        _result.add(_item)
                    }
                    // The list is returned from inside try, so close runs before the caller
                    // receives it.
                    return _result
                } finally {
                    // close runs even if a read partway through the loop throws; the rows already
                    // collected are then lost together with the exception.
                    _stmt.close()
                }
            }
            // Case 8 lists rows in one storage whose filePath is set.
            8 -> {
                val connection = p0 as SQLiteConnection
                // IS NOT NULL means every Photo in the result has a non-null filePath read from
                // its row.
                val sql = "SELECT * FROM Photo WHERE storageId = (?) AND filePath IS NOT NULL"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    val _cursorIndexOfId =
                        getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfUuid =
                        getColumnIndexOrThrow(_stmt, "uuid")
                    val _cursorIndexOfFileName =
                        getColumnIndexOrThrow(_stmt, "fileName")
                    val _cursorIndexOfCaptureDate =
                        getColumnIndexOrThrow(_stmt, "captureDate")
                    val _cursorIndexOfSize =
                        getColumnIndexOrThrow(_stmt, "size")
                    val _cursorIndexOfRecordedTime =
                        getColumnIndexOrThrow(_stmt, "recordedTime")
                    val _cursorIndexOfFilePath =
                        getColumnIndexOrThrow(_stmt, "filePath")
                    val _cursorIndexOfViewPath =
                        getColumnIndexOrThrow(_stmt, "viewPath")
                    val _cursorIndexOfAppThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "appThumbnailPath")
                    val _cursorIndexOfCameraThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "cameraThumbnailPath")
                    val _cursorIndexOfStorageId =
                        getColumnIndexOrThrow(_stmt, "storageId")
                    val _cursorIndexOfFolderName =
                        getColumnIndexOrThrow(_stmt, "folderName")
                    // The list stays empty if the storage has no rows, if all its rows have NULL
                    // filePath, or if the argument is null.
                    val _result =
                        mutableListOf<Photo>()
                    // One Photo is built per stepped row, in the order SQLite returns them.
                    while (_stmt.step()) {
                        val _item: Photo
                        val _tmpUuid: String?
                        if (_stmt.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null
                        } else {
                            _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
                        }
                        val _tmpFileName: String?
                        if (_stmt.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _stmt.getText(_cursorIndexOfFileName)
                        }
                        val _tmpCaptureDate: Date?
                        val _tmp: Long?
                        if (_stmt.isNull(_cursorIndexOfCaptureDate)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_cursorIndexOfCaptureDate)
                        }
                        _tmpCaptureDate = Converters.fromTimestamp(_tmp)
                        val _tmpSize: Long
                        _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                        val _tmpRecordedTime: Int
                        // A NULL recordedTime reads as 0 here, as it does in every other branch.
                        _tmpRecordedTime = _stmt.getLong(_cursorIndexOfRecordedTime).toInt()
                        val _tmpFilePath: String?
                        if (_stmt.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null
                        } else {
                            _tmpFilePath = _stmt.getText(_cursorIndexOfFilePath)
                        }
                        val _tmpViewPath: String?
                        if (_stmt.isNull(_cursorIndexOfViewPath)) {
                            _tmpViewPath = null
                        } else {
                            _tmpViewPath = _stmt.getText(_cursorIndexOfViewPath)
                        }
                        val _tmpAppThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfAppThumbnailPath)) {
                            _tmpAppThumbnailPath = null
                        } else {
                            _tmpAppThumbnailPath = _stmt.getText(_cursorIndexOfAppThumbnailPath)
                        }
                        val _tmpCameraThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfCameraThumbnailPath)) {
                            _tmpCameraThumbnailPath = null
                        } else {
                            _tmpCameraThumbnailPath = _stmt.getText(_cursorIndexOfCameraThumbnailPath)
                        }
                        val _tmpStorageId: String?
                        if (_stmt.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null
                        } else {
                            _tmpStorageId = _stmt.getText(_cursorIndexOfStorageId)
                        }
                        val _tmpFolderName: String?
                        if (_stmt.isNull(_cursorIndexOfFolderName)) {
                            _tmpFolderName = null
                        } else {
                            _tmpFolderName = _stmt.getText(_cursorIndexOfFolderName)
                        }
                        _item =
                            Photo(
                                _tmpUuid,
                                _tmpFileName,
                                _tmpCaptureDate,
                                _tmpSize,
                                _tmpRecordedTime,
                                _tmpFilePath,
                                _tmpViewPath,
                                _tmpAppThumbnailPath,
                                _tmpCameraThumbnailPath,
                                _tmpStorageId,
                                _tmpFolderName
                            )
                        // The id comes from the id column of the row just stepped.
                        _item.id = _stmt.getLong(_cursorIndexOfId).toInt()
                        _result.add(_item)
                    }
                    // The result holds only the rows read before step returned false.
                    return _result
                } finally {
                    // The statement is released here on every exit from the branch.
                    _stmt.close()
                }
            }
            // Case 9 removes rows and returns nothing.
            9 -> {
                val connection = p0 as SQLiteConnection
                // Every row with this uuid is deleted. A null argument binds NULL, matches
                // nothing, and deletes nothing.
                val sql = "DELETE FROM Photo WHERE uuid = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    // As in the other branches, the argument is bound once at index 1 before the
                    // single step.
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // The DELETE completes in this one step; how many rows were removed is not
                    // returned.
                    _stmt.step()
                } finally {
                    // The statement is closed whether the delete succeeds or throws.
                    _stmt.close()
                }
                // null is returned after close whatever the outcome, so it carries no information
                // about the delete.
                return null
            }
            // Case 10 is the only branch that calls the private helper; the helper runs the uuid
            // lookup restricted to NULL filePath.
            10 -> {
                // p0 is passed on uncast, so the SQLiteConnection check and any cast failure
                // happen inside the helper.
                return findUnfiledByUuid(p0)
            }
            // Case 11 clears viewPath; filePath and both thumbnail paths stay as they are.
            11 -> {
                val connection = p0 as SQLiteConnection
                // All rows with the uuid are updated. Later reads of those rows give viewPath null
                // while their other columns are unchanged.
                val sql = "UPDATE Photo SET viewPath = NULL WHERE uuid = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // The result of step is ignored, so an unknown uuid and a successful update
                    // look the same to the caller.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Always null, reached only after close has run.
                return null
            }
            // Case 12 clears cameraThumbnailPath for rows with the uuid and leaves the other paths
            // unchanged.
            12 -> {
                val connection = p0 as SQLiteConnection
                // Only cameraThumbnailPath changes; appThumbnailPath is cleared separately by case
                // 13.
                val sql = "UPDATE Photo SET cameraThumbnailPath = NULL WHERE uuid = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // The UPDATE runs in this single step; no rows are returned or counted.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // null is the only value this branch can return.
                return null
            }
            // Case 13 clears appThumbnailPath for rows with the uuid.
            13 -> {
                val connection = p0 as SQLiteConnection
                // Of the four columns cleared by cases 6, 11, 12 and 13, this statement touches
                // appThumbnailPath alone.
                val sql = "UPDATE Photo SET appThumbnailPath = NULL WHERE uuid = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // A null argument reaches this step too, and the UPDATE then changes no rows.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // null is returned after the finally block has closed the statement.
                return null
            }
            else -> {
                // Every kind value not listed above, such as 0, 1, 14 or a negative number, lands
                // here, and this branch runs the same query and mapping as case 3.
                val connection = p0 as SQLiteConnection
                // The same uuid lookup as case 3, with no filePath condition, so the row is
                // returned whether or not a path is stored.
                val sql = "SELECT * FROM Photo WHERE uuid = (?)"
                val _stmt = connection.prepare(sql)
                try {
                    var _argIndex = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // A missing column makes this lookup throw before step, and the finally block
                    // below still closes the statement.
                    val _cursorIndexOfId =
                        getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfUuid =
                        getColumnIndexOrThrow(_stmt, "uuid")
                    val _cursorIndexOfFileName =
                        getColumnIndexOrThrow(_stmt, "fileName")
                    val _cursorIndexOfCaptureDate =
                        getColumnIndexOrThrow(_stmt, "captureDate")
                    val _cursorIndexOfSize =
                        getColumnIndexOrThrow(_stmt, "size")
                    val _cursorIndexOfRecordedTime =
                        getColumnIndexOrThrow(_stmt, "recordedTime")
                    val _cursorIndexOfFilePath =
                        getColumnIndexOrThrow(_stmt, "filePath")
                    val _cursorIndexOfViewPath =
                        getColumnIndexOrThrow(_stmt, "viewPath")
                    val _cursorIndexOfAppThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "appThumbnailPath")
                    val _cursorIndexOfCameraThumbnailPath =
                        getColumnIndexOrThrow(_stmt, "cameraThumbnailPath")
                    val _cursorIndexOfStorageId =
                        getColumnIndexOrThrow(_stmt, "storageId")
                    val _cursorIndexOfFolderName =
                        getColumnIndexOrThrow(_stmt, "folderName")
                    // Only the first matching row is mapped; any others are never stepped to.
                    val _result = if (_stmt.step()) {
                        val _tmpUuid: String?
                        if (_stmt.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null
                        } else {
                            _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
                        }
                        val _tmpFileName: String?
                        if (_stmt.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _stmt.getText(_cursorIndexOfFileName)
                        }
                        val _tmpCaptureDate: Date?
                        val _tmp: Long?
                        if (_stmt.isNull(_cursorIndexOfCaptureDate)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_cursorIndexOfCaptureDate)
                        }
                        // The Date for this Photo comes from its captureDate through the shared
                        // converter.
                        _tmpCaptureDate = Converters.fromTimestamp(_tmp)
                        val _tmpSize: Long
                        _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                        val _tmpRecordedTime: Int
                        // Narrowed to Int like every other recordedTime read, so a stored
                        // 3000000000 again becomes -1294967296.
                        _tmpRecordedTime = _stmt.getLong(_cursorIndexOfRecordedTime).toInt()
                        val _tmpFilePath: String?
                        if (_stmt.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null
                        } else {
                            _tmpFilePath = _stmt.getText(_cursorIndexOfFilePath)
                        }
                        val _tmpViewPath: String?
                        if (_stmt.isNull(_cursorIndexOfViewPath)) {
                            _tmpViewPath = null
                        } else {
                            _tmpViewPath = _stmt.getText(_cursorIndexOfViewPath)
                        }
                        val _tmpAppThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfAppThumbnailPath)) {
                            _tmpAppThumbnailPath = null
                        } else {
                            _tmpAppThumbnailPath = _stmt.getText(_cursorIndexOfAppThumbnailPath)
                        }
                        val _tmpCameraThumbnailPath: String?
                        if (_stmt.isNull(_cursorIndexOfCameraThumbnailPath)) {
                            _tmpCameraThumbnailPath = null
                        } else {
                            _tmpCameraThumbnailPath = _stmt.getText(_cursorIndexOfCameraThumbnailPath)
                        }
                        val _tmpStorageId: String?
                        if (_stmt.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null
                        } else {
                            _tmpStorageId = _stmt.getText(_cursorIndexOfStorageId)
                        }
                        val _tmpFolderName: String?
                        if (_stmt.isNull(_cursorIndexOfFolderName)) {
                            _tmpFolderName = null
                        } else {
                            _tmpFolderName = _stmt.getText(_cursorIndexOfFolderName)
                        }
                        val _result =
                            Photo(
                                _tmpUuid,
                                _tmpFileName,
                                _tmpCaptureDate,
                                _tmpSize,
                                _tmpRecordedTime,
                                _tmpFilePath,
                                _tmpViewPath,
                                _tmpAppThumbnailPath,
                                _tmpCameraThumbnailPath,
                                _tmpStorageId,
                                _tmpFolderName
                            )
                        // The id is assigned after construction, from the same row as the
                        // constructor arguments.
                        _result.id = _stmt.getLong(_cursorIndexOfId).toInt()
                        _result
                    } else {
                        // null means no row matched, or the argument was null.
                        null
                    }
                    // The return happens inside try, so close has run by the time the caller sees
                    // the result.
                    return _result
                } finally {
                    // This close is the last step of the branch on every path, including
                    // exceptions from the mapping above.
                    _stmt.close()
                }
            }
        }
    }
}
