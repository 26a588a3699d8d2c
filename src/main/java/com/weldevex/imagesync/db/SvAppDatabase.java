/*
 * Room database over Photo rows, built once per process and shared through a static field,
 * with two helpers that bucket photos for display. groupByDate reads every record through the DAO,
 * keys each one by the start of its calendar day, sorts each bucket with Photo as the
 * comparator and returns the days newest first. groupByName buckets a caller-supplied list by its
 * name field into a map ordered by MultiKeyComparator(2).
 */
package com.weldevex.imagesync.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.CaseSwitchFunction;
import androidx.room.util.DBUtil;

import app.data.PhotoTableRebuildMigration;
import app.db.ImageRepository;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.Converters;
import app.ui.MultiKeyComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@Database(entities = { Photo.class }, version = 9, exportSchema = false)
@TypeConverters({ Converters.class })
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
        // Runs the CaseSwitchFunction(8) block through DBUtil.performBlocking on the DAO's database and casts its
        // result to the full list of records.
        List<Photo> photoRecords = (List<Photo>) DBUtil.performBlocking(photoDao().database, true, false, new CaseSwitchFunction(8));
        Map<Date, List<Photo>> contentsMap = new HashMap<>();

        LinkedHashMap<Date, List<Photo>> reversedMap = new LinkedHashMap<>();
        for (Photo item : photoRecords) {

          Date d = item.captureDate;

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
            List<Photo> tmp = new ArrayList<>();
            tmp.add(item);
            contentsMap.put(groupDate,tmp);
          } else {
            contentsMap.get(groupDate).add(item);
          }
        }

          Map<Date, List<Photo>> tmpMap = new HashMap<>();
          for (Map.Entry<Date, List<Photo>> entry : contentsMap.entrySet()) {
            List<Photo> value = entry.getValue();
            Collections.sort(value, new Photo());
            tmpMap.put(entry.getKey(), value);
          }

        Object[] keys = tmpMap.keySet().toArray();
        // The null key, if present, sorts before every date, so it ends up last.
        Arrays.sort(keys, new Comparator<Object>() {
          @Override
          public int compare(Object a, Object b) {
            if (a == null) return b == null ? 0 : -1;
            if (b == null) return 1;
            return ((Date) a).compareTo((Date) b);
          }
        });

        // Walks the ascending keys from the last index down and copies each matching bucket, so
        // the LinkedHashMap iterates from the latest day to the earliest.
        for (int i = contentsMap.keySet().size() - 1; i >= 0; i--) {
          for (Map.Entry<Date, List<Photo>> entry : contentsMap.entrySet()) {
            if (keys[i] == null ? entry.getKey() == null : keys[i].equals(entry.getKey())) {
              reversedMap.put((Date) keys[i], entry.getValue());
            }
          }
        }
        return reversedMap;
    }

  // Each bucket keeps the order of the input list, and the passed list is never reordered because
  // only the copy is sorted. The TreeMap's comparator decides both the key order and which names
  // share a bucket, and the LinkedHashMap preserves that order.
  public static LinkedHashMap groupByName(ArrayList<Photo> data) {
    ArrayList<Photo> tmpData = new ArrayList<Photo>();
    tmpData.addAll(data);

    Collections.sort(tmpData, new Photo());

    Map<String, List<Photo>> contentsMap = new TreeMap<>(new MultiKeyComparator(2));
    for (Photo item : data) {
      String name = item.folderName;

      if (!contentsMap.containsKey(name)) {
        List<Photo> tmp = new ArrayList<>();
        tmp.add(item);
        contentsMap.put(name, tmp);
      } else {
        contentsMap.get(name).add(item);
      }
    }

    LinkedHashMap<String, List<Photo>> nameMap = new LinkedHashMap<>();
    for (Map.Entry<String, List<Photo>> entry : contentsMap.entrySet()) {
      nameMap.put(entry.getKey(), entry.getValue());
    }
    return nameMap;
  }
}
