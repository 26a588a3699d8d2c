package com.weldevex.imagesync.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.util.DBUtil;
import org.robolectric.RuntimeEnvironment;

import com.weldevex.imagesync.entity.Photo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import app.db.ImageRepository;
import tasks.RepositoryTask;

/** The rules the image tabs rest on: records grouped by capture day (J7) and by camera folder (J8). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SvAppDatabaseTest {

    private static Date at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, day, hour, 0, 0);
        return c.getTime();
    }

    private static Photo photo(String uuid, Date date, String folder, String filePath) {
        return new Photo(uuid, uuid + ".JPG", date, 10, 0, filePath, null, null, null, "sd1", folder);
    }

    @After
    public void closeDatabase() {
        if (SvAppDatabase.instance != null) {
            SvAppDatabase.instance.close();
            SvAppDatabase.instance = null;
        }
    }

    @Test
    public void transferredRecordsAreGroupedByDayNewestFirst() {
        SvAppDatabase db = SvAppDatabase.getInstance(RuntimeEnvironment.getApplication());
        ImageRepository repository = db.photoDao();
        Photo[] photos = {photo("a", at(2, 9), "100_0302", "/p/a.JPG"), photo("b", at(2, 14), "100_0302", "/p/b.JPG"),
                photo("c", at(5, 8), "101_0305", "/p/c.JPG"), photo("d", at(6, 8), "101_0305", null),
                photo("e", null, "101_0305", "/p/e.JPG")};
        DBUtil.performBlocking(repository.database, false, true, new RepositoryTask(1, repository, photos));

        LinkedHashMap days = db.groupByDate();
        // the record without a file is not an app image; the undated one comes last
        assertEquals(3, days.size());
        List<List<Photo>> buckets = new ArrayList<>(days.values());
        assertEquals("c", buckets.get(0).get(0).uuid);
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(buckets.get(1).get(0).uuid, buckets.get(1).get(1).uuid));
        assertEquals("e", buckets.get(2).get(0).uuid);

        repository.updateFilePath("/p/d.JPG", "d");
        assertEquals("/p/d.JPG", repository.findByUuid("d").filePath);
        repository.deleteImage("d");
        assertNull(repository.findByUuid("d"));
    }

    @Test
    public void cameraRecordsAreGroupedByFolderNewestFolderFirst() {
        ArrayList<Photo> records = new ArrayList<>(Arrays.asList(photo("a", at(2, 9), "100_0302", null),
                photo("c", at(5, 8), "101_0305", null), photo("b", at(2, 14), "100_0302", null)));
        LinkedHashMap folders = SvAppDatabase.groupByName(records);
        assertEquals(Arrays.asList("101_0305", "100_0302"), new ArrayList<>(folders.keySet()));
        assertEquals(2, ((List) folders.get("100_0302")).size());
    }
}
