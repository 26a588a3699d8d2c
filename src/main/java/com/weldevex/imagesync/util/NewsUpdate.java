/*
 * Checks for news in the background and posts a status-bar notification saying how many items are
 * new compared with the previously stored list. doInBackground saves the check time in shared
 * preferences before fetching, and the static checkNewsUpdate compares that saved time with the
 * clock to decide whether another check is due. If the fetch fails, the saved time is moved back
 * so the next check becomes due sooner. Each notification gets an id taken from a counter kept in
 * the same preferences, and the counter is incremented each time.
 */
package com.weldevex.imagesync.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.NewsFragment;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.entity.News;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Background task for checking for news.
 */
public class NewsUpdate extends AsyncTask<Void, Void, Void> {

    /**
     * Used for preferences, string and resource lookups, the pending intent and the notification
     * service, so it must stay valid until the task finishes.
     */
    private Context mContext;

    public NewsUpdate(Context context) {
        super();
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... param) {
        // The stored list is read before the fetch, so it reflects what the user had already seen,
        // not the new result.
        List<News> pNewsList = NewsFragment.getPreviousNewsList(mContext);
        long nowTime = System.currentTimeMillis();

        SvAppSharedPreferences sp = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, mContext);
        // Because the time is saved before the fetch, checkNewsUpdate returns false for the next
        // hour even while this fetch is still running.
        sp.putLong(PreferenceKeys.SHARED_PREFERENCE_KEY_NEWS_UPDATE_TIME, nowTime);

        List<News> cNewsList;
        try {
            cNewsList = NewsFragment.getNewsList(mContext);
        } catch (Exception e) {
            // In the case of error, check again after 10 minutes
            long lastUpdateTime = nowTime - TimeUnit.MINUTES.toMillis(50);
            // Saving now minus 50 minutes means the one-hour threshold in checkNewsUpdate is
            // crossed 10 minutes from now. Any exception ends the task here without counting or
            // notifying.
            sp.putLong(PreferenceKeys.SHARED_PREFERENCE_KEY_NEWS_UPDATE_TIME, lastUpdateTime);
            return null;
        }
        // Counts current items whose id matches no previous id. When the previous list is empty,
        // every current item counts. Otherwise an item counts only if the inner loop reaches the
        // last index without a match. Example: previous ids {A, B} and current {B, C}: B matches
        // at i=1 and breaks, while C misses at i=0 and i=1, so count is 1.
        int count = 0;
        for (News cNews : cNewsList) {
            if (pNewsList.size() == 0) {
                count++;
                continue;
            }
            for (int i = 0; i < pNewsList.size(); i++) {
                if (pNewsList.get(i).getId().equals(cNews.getId())) {
                    break;
                }
                if (i == (pNewsList.size() - 1)) {
                    count++;
                }
            }
        }
        // Nothing is posted when no item is new.
        if (count > 0) {
            notificateUpdateNewsList(count);
        }

        return null;
    }

    /**
     * Builds a notification whose tap opens MainActivity with the extra "Notification" set to
     * "NewsFragment". SINGLE_TOP plus CLEAR_TOP reuse an existing MainActivity instead of stacking
     * a new one.
     */
    private void notificateUpdateNewsList(int count) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Notification", "NewsFragment");
        // Request code 0 with FLAG_UPDATE_CURRENT means every news notification shares one pending
        // intent, and its extras are replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        Notification.Builder mBuilder = new Notification.Builder(mContext);
        mBuilder.setSmallIcon(R.drawable.icon_status_bar);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setTicker(mContext.getString(R.string.status_bar_title));
        mBuilder.setContentTitle(mContext.getString(R.string.status_bar_content_title));
        mBuilder.setContentText(mContext.getString(R.string.status_bar_content_text, count));
        mBuilder.setContentIntent(pendingIntent);
        // setColor is only called from Lollipop on, and build() only from Jelly Bean on; older
        // releases use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(mContext.getResources().getColor(R.color.notification_icon_bg));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = mBuilder.build();
        } else {
            notification = mBuilder.getNotification();
        }
        // Assigning replaces any flags set by the builder, so the only flag left is auto-cancel,
        // which dismisses the notification when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        SvAppSharedPreferences sp = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, mContext);
        // The id is incremented and saved after notify, so each post uses a new id and does not
        // replace an earlier news notification.
        int id = sp.getInt(PreferenceKeys.SHARED_PREFERENCE_KEY_NEWS_NOTIFICATION);
        id++;

        notificationManager.notify(id, notification);
        sp.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_NEWS_NOTIFICATION, id);

    }

    /**
     * Returns true only when more than one hour has passed since the saved time. The comparison is
     * strict: 61 minutes gives true, exactly 60 gives false.
     */
    public static boolean checkNewsUpdate(Context context) {
        boolean result = false;
        long pastTime =0;
        long nowTime = System.currentTimeMillis();
        SvAppSharedPreferences sp = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, context);
        pastTime = sp.getLong(PreferenceKeys.SHARED_PREFERENCE_KEY_NEWS_UPDATE_TIME);
        long elapsedTime = nowTime - pastTime;
        if(elapsedTime > TimeUnit.HOURS.toMillis(1)) {
            result = true;
        }
        return result;
    }
}
