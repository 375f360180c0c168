/*
 * Wraps Android's DownloadManager for map files and blocks the calling thread, polling every 200
 * ms until the download succeeds or fails. The id of the most recently enqueued download is kept
 * in the "download_id" preference. isDownloading and cancelDownload read that id back, so they
 * only ever act on the latest download. Region files are named by MapNames.fileNameOf plus
 * ".sqlite" and are stored in the "db_folder" folder.
 */
package app.service;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.soltato.kemer.R;

import java.io.File;

import app.maps.MapNames;
import app.util.FileUtil;
import utils.Preferences;

/**
 * Downloads the map server's files through Android's DownloadManager. The server's base address
 * is the "map_server" setting, by default the map_server string.
 */
public final class MapDownloader {
    public final Context context;
    /** The maps database is on the device. */
    public boolean available;

    public MapDownloader(Context context) {
        this.context = context;
        // Checked once at construction, so a database that appears later leaves available false
        // until a new MapDownloader is made. The name depends on the active region and the current
        // language, as FileUtil.databaseName builds it.
        available = context.getDatabasePath(FileUtil.databaseName()).isFile();
    }

    public DownloadManager manager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Downloads the server's path into file and returns when DownloadManager reports the end;
     * a failed or removed download throws IllegalStateException.
     */
    public void download(File file, String path) {
        // The path is appended to the base as is: base "B/" with path "map/x.sqlite" requests
        // "B/map/x.sqlite", so the slash between them must come from one side.
        final String base = Preferences.getString("map_server", context.getString(R.string.map_server));
        final long id = manager().enqueue(new DownloadManager.Request(Uri.parse(base + path))
            .setDestinationUri(Uri.fromFile(file)));
        // Saved before polling so that isDownloading and cancelDownload can reach this download
        // from another instance; a newer download overwrites it.
        Preferences.prefs().edit().putLong("download_id", id).apply();
        int status;
        // status returns -1 once DownloadManager no longer has the entry, for example after
        // cancelDownload removes it, and the check below turns that into an exception.
        while ((status = status(id)) != DownloadManager.STATUS_SUCCESSFUL) {
            if (status == DownloadManager.STATUS_FAILED || status == -1) {
                throw new IllegalStateException("Download failed: " + path);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure; the enqueued download is not removed
                // here.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Downloads the maps database of a region into the map folder.
     */
    public void download(String id) {
        final String name = MapNames.fileNameOf(id) + ".sqlite";
        // The same file name serves as the local name inside db_folder and as the server path
        // under "map/".
        download(new File(Preferences.getString("db_folder", null), name), "map/" + name);
    }

    /**
     * The region's map file is in the map folder.
     */
    public boolean isAvailable(String id) {
        return new File(Preferences.getString("db_folder", null), MapNames.fileNameOf(id) + ".sqlite").isFile();
    }

    public boolean isDownloading() {
        // With no saved id the query uses 0; an unknown id gives -1, and successful or failed
        // downloads also count as not downloading.
        final int status = status(Preferences.prefs().getLong("download_id", 0));
        return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
            || status == DownloadManager.STATUS_PAUSED;
    }

    public void cancelDownload() {
        final long id = Preferences.prefs().getLong("download_id", 0);
        // 0 is the default meaning nothing was ever saved; the saved id stays in the preferences
        // after removal.
        if (id != 0) {
            manager().remove(id);
        }
    }

    /**
     * The download's status, -1 when DownloadManager doesn't know it.
     */
    public int status(long id) {
        // try-with-resources closes the cursor; a null cursor or no matching row yields -1, which
        // download treats as failure.
        try (Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(id))) {
            return cursor != null && cursor.moveToFirst()
                ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
        }
    }
}
