/*
 * Clears cached ad media and records through AdDao calls whose results arrive in callbacks.
 * cleanUp queries expired images and deletes each one's "<AdMediaID>.png" file. Only then does it
 * remove the expired image rows. fetchAds only requests deletion of ad units and ignores the
 * result.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.AdDao;
import com.quadavan.util.FileUtils;

import java.util.ArrayList;

public class AdCacheManager implements SchemaDefinitions {
    private AdDao database = null;
    private Context context = null;

    public AdCacheManager(Context ctx) {
        context = ctx;
        database = new AdDao(this.context);
    }

    private void deleteMediaFiles() {
        // The purge runs inside this callback, after the files are deleted, so the rows that name
        // the files still exist when this query runs. A null or empty result skips both the
        // deletes and the purge.
        database.getExpiredAdImages(3, new DbCallback() {
            @Override
            public void onResult(ArrayList<ContentValues> result, byte status, int requestId) {
                if (result != null && result.size() > 0) {
                    ArrayList<String> mediaurl = new ArrayList<String>();
                    for (int k = 0; k < result.size(); k++) {
                        ContentValues contents = result.get(k);
                        // Each row must carry a non-null AdMediaID, or toString throws.
                        mediaurl.add(contents.get("AdMediaID").toString());
                    }
                    for (int j = 0; j < mediaurl.size(); j++) {
                        String fileName = mediaurl.get(j) + ".png";
                        FileUtils.deleteFile(context, fileName);
                    }
                    purgeOldImpressions();
                }
            }
        });
    }

    private void purgeOldImpressions() {
        database.deleteExpiredAdImages(2, new DbCallback() {
            @Override
            public void onResult(ArrayList<ContentValues> result, byte status, int requestId) {
            }
        });
    }

    public void fetchAds() {
        database.deleteAdUnits(1, new DbCallback() {
            @Override
            public void onResult(ArrayList<ContentValues> result, byte status, int requestId) {
            }
        });
    }

    public void cleanUp() {
        deleteMediaFiles();
    }
}
