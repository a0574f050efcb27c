package com.project.testutil;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * The device's media store as the pickers query it (Robolectric has none): the pictures a test
 * adds, answered as MediaStore rows, newest first, with the pickers' folder choice and paging.
 */
public final class DeviceMedia extends ContentProvider {
    private static final List<Map<String, Object>> PICTURES = new CopyOnWriteArrayList<>();
    private static final Pattern PAGE = Pattern.compile("LIMIT (\\d+) OFFSET (\\d+)");

    /** Puts a new picture file in the folder of the device's store; its file. */
    public static File addPicture(File folder, String name) throws IOException {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        folder.mkdirs();
        File file = new File(folder, name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        PICTURES.add(0, Map.of(MediaStore.Images.Media._ID, (long) PICTURES.size() + 1,
                MediaStore.Images.Media.DATA, file.getPath(),
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName(),
                MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + PICTURES.size(),
                MediaStore.Images.Media.SIZE, file.length()));
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (uri.getPath().contains("/images/") && !"media".equals(uri.getLastPathSegment())) {
            long id = ContentUris.parseId(uri);
            PICTURES.stream().filter(row -> row.get(MediaStore.Images.Media._ID).equals(id)).forEach(rows::add);
        } else if (uri.getPath().contains("/images/")) { // only pictures are kept
            for (Map<String, Object> row : PICTURES) {
                if (selectionArgs == null || row.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME).equals(selectionArgs[0])) {
                    rows.add(row);
                }
            }
            Matcher page = PAGE.matcher(sortOrder == null ? "" : sortOrder);
            if (page.find()) {
                int from = Math.min(rows.size(), Integer.parseInt(page.group(2)));
                rows = rows.subList(from, Math.min(rows.size(), from + Integer.parseInt(page.group(1))));
            }
        }
        String[] columns = projection != null ? projection : PICTURES.isEmpty()
                ? new String[0] : PICTURES.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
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
        return "image/jpeg";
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
