/*
 * Room database over PhotoRecord rows, built once per process and shared through a static field,
 * with two helpers that bucket photos for display. groupByDate reads every record through the DAO,
 * keys each one by the start of its calendar day, sorts each bucket with PhotoRecord as the
 * comparator and returns the days newest first. groupByName buckets a caller-supplied list by its
 * name field into a map ordered by MultiKeyComparator(2).
 */
package com.weldevex.imagesync.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.h_2;
import androidx.room.util.DBUtil;

import app.data.PhotoTableRebuildMigration;
import app.db.ImageRepository;
import model.PhotoRecord;
import app.photo.FileUtils;
import app.ui.MultiKeyComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@Database(entities = { PhotoRecord.class }, version = 9, exportSchema = false)
@TypeConverters({ FileUtils.class })
public abstract class SvAppDatabase extends RoomDatabase {
    public static SvAppDatabase instance;

    // Builds the database lazily on the first call from the application context, so the static
    // field keeps no Activity alive. Main-thread queries are allowed, and schema version 8 is
    // upgraded to 9 through PhotoTableRebuildMigration.
    public static SvAppDatabase getInstance(Context context){
        if (instance == null){
            instance = Room.databaseBuilder(context.getApplicationContext(),SvAppDatabase.class,"photo-database")
                    .allowMainThreadQueries()
                    .addMigrations(new PhotoTableRebuildMigration(8,9))
                    .build();
        }
        return instance;
    }

    public abstract ImageRepository photoDao();


    public final LinkedHashMap groupByDate() {
        // Runs the h_2(8) block through DBUtil.performBlocking on the DAO's database and casts its
        // result to the full list of records.
        List<PhotoRecord> photoRecords = (List<PhotoRecord>) DBUtil.performBlocking(photoDao().database, true, false, new h_2(8));
        Map<Date, List<PhotoRecord>> contentsMap = new HashMap<>();

        LinkedHashMap<Date, List<PhotoRecord>> reversedMap = new LinkedHashMap<>();
        for (PhotoRecord item : photoRecords) {

          Date d = item.date;

          // Formatting to year, month and day and then parsing back drops the time of day. Photos
          // taken at 09:05 and 14:30 on the same day therefore get the same midnight key.
          SimpleDateFormat f1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
          SimpleDateFormat f2 = new SimpleDateFormat("yyyy年MM月dd日");
          Date groupDate = null;
          if (d != null) {
            try {
              groupDate = f2.parse(f1.format(d));
            } catch (ParseException ex) {
              ex.printStackTrace();
            }
          }

          // A record with no date, or whose round trip fails to parse, is grouped under the null
          // key.
          if (!contentsMap.containsKey(groupDate)) {
            List<PhotoRecord> tmp = new ArrayList<>();
            tmp.add(item);
            contentsMap.put(groupDate,tmp);
          } else {
            contentsMap.get(groupDate).add(item);
          }
        }

          Map<Date, List<PhotoRecord>> tmpMap = new HashMap<>();
          for (Map.Entry<Date, List<PhotoRecord>> entry : contentsMap.entrySet()) {
            List<PhotoRecord> value = entry.getValue();
            Collections.sort(value, new PhotoRecord());
            tmpMap.put(entry.getKey(), value);
          }

        Object[] keys = tmpMap.keySet().toArray();
        Arrays.sort(keys);

        // Walks the ascending keys from the last index down and copies each matching bucket, so
        // the LinkedHashMap iterates from the latest day to the earliest.
        for (int i = contentsMap.keySet().size() - 1; i >= 0; i--) {
          for (Map.Entry<Date, List<PhotoRecord>> entry : contentsMap.entrySet()) {
            if (keys[i].equals(entry.getKey())) {
              reversedMap.put((Date) keys[i], entry.getValue());
            }
          }
        }
        return reversedMap;
    }

  // Each bucket keeps the order of the input list, and the passed list is never reordered because
  // only the copy is sorted. The TreeMap's comparator decides both the key order and which names
  // share a bucket, and the LinkedHashMap preserves that order.
  public static LinkedHashMap groupByName(ArrayList<PhotoRecord> data) {
    ArrayList<PhotoRecord> tmpData = new ArrayList<PhotoRecord>();
    tmpData.addAll(data);

    Collections.sort(tmpData, new PhotoRecord());

    Map<String, List<PhotoRecord>> contentsMap = new TreeMap<>(new MultiKeyComparator(2));
    for (PhotoRecord item : data) {
      String name = item.name;

      if (!contentsMap.containsKey(name)) {
        List<PhotoRecord> tmp = new ArrayList<>();
        tmp.add(item);
        contentsMap.put(name, tmp);
      } else {
        contentsMap.get(name).add(item);
      }
    }

    LinkedHashMap<String, List<PhotoRecord>> nameMap = new LinkedHashMap<>();
    for (Map.Entry<String, List<PhotoRecord>> entry : contentsMap.entrySet()) {
      nameMap.put(entry.getKey(), entry.getValue());
    }
    return nameMap;
  }
}
