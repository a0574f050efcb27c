/*
 * Serves MediaStore picture and video queries from two in-memory lists that tests fill with real
 * files. Adding a file registers this provider under MediaStore.AUTHORITY and puts the file's row
 * first, so lists run newest first. query picks a list by whether the uri path contains /video/.
 * It then returns either the one row whose id ends the uri, or the rows of the chosen folder, cut
 * to the page named in sortOrder, as a MatrixCursor. Insert, update and delete always throw.
 */
package com.project.testutil;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The device's media store as the pickers query it (Robolectric has none): the pictures and videos a test adds,
 * answered as MediaStore rows, newest first, with the pickers' folder choice and paging.
 */
public final class DeviceMedia extends ContentProvider {
    /**
     * The lists are static, so rows outlive each provider instance that setupContentProvider
     * creates, and nothing here clears them between tests. Copy-on-write lets background queries
     * iterate while a test adds.
     */
    private static final List<Map<String, Object>> PICTURES = new CopyOnWriteArrayList<>();
    private static final List<Map<String, Object>> VIDEOS = new CopyOnWriteArrayList<>();
    /**
     * Group 1 is the page size and group 2 the offset, as written in sortOrder.
     */
    private static final Pattern PAGE = Pattern.compile("LIMIT (\\d+) OFFSET (\\d+)");

    /** Puts a new picture file in the folder of the device's store; its row's uri. */
    public static Uri addPicture(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // A blank 64x48 JPEG is written with desktop ImageIO, since the test runs on the plain
        // JVM.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return add(PICTURES, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    /** Puts a new video file of that length in the folder of the device's store; its row's uri. */
    public static Uri addVideo(File folder, String name, long durationMillis) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // The video holds 2048 zero bytes. Its length is only registered with the shadow
        // retriever, keyed by path, which reports it as the duration.
        Files.write(file.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMillis));
        return add(VIDEOS, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
    }

    private static Uri add(List<Map<String, Object>> kind, Uri store, File file) {
        // Registering again on each add is harmless, because the rows live in the static lists.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        // Ids run 1, 2, 3 per list, while add(0, …) keeps the newest row at index 0.
        long id = kind.size() + 1;
        // Map.of arguments are evaluated before the insert, so DATE_ADDED is the current second
        // plus id−1 (first add now+0, second now+1). Later adds sort newer even within the same
        // second.
        kind.add(0, Map.of(MediaStore.MediaColumns._ID, id,
                MediaStore.MediaColumns.DATA, file.getPath(),
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName(),
                MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + kind.size(),
                MediaStore.MediaColumns.SIZE, file.length()));
        return ContentUris.withAppendedId(store, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> kind = uri.getPath().contains("/video/") ? VIDEOS : PICTURES;
        List<Map<String, Object>> rows = new ArrayList<>();
        // A last segment of media means the whole collection; anything else is parsed as a row id.
        // A row matches when its boxed long _ID equals the parsed id.
        if (!"media".equals(uri.getLastPathSegment())) {
            long id = ContentUris.parseId(uri);
            kind.stream().filter(row -> row.get(MediaStore.MediaColumns._ID).equals(id)).forEach(rows::add);
        } else {
            for (Map<String, Object> row : kind) {
                // Only selectionArgs[0] is compared with the folder name; the selection text
                // itself is not read.
                if (selectionArgs == null || row.get(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME).equals(selectionArgs[0])) {
                    rows.add(row);
                }
            }
            Matcher page = PAGE.matcher(sortOrder == null ? "" : sortOrder);
            if (page.find()) {
                // With 5 rows, LIMIT 2 OFFSET 4 gives from=4 and to=min(5,6)=5, so one row; OFFSET
                // 10 clamps to 5 and gives no rows.
                int from = Math.min(rows.size(), Integer.parseInt(page.group(2)));
                rows = rows.subList(from, Math.min(rows.size(), from + Integer.parseInt(page.group(1))));
            }
        }
        // Without a projection, the columns are the keys of the newest row; an empty list gives a
        // cursor with no columns.
        String[] columns = projection != null ? projection : kind.isEmpty()
                ? new String[0] : kind.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A requested column the row lacks is filled with null.
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the pickers only read");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the pickers only read");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the pickers only read");
    }
}
