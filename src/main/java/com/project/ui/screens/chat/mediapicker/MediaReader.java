/*
 * Scans the device media store for images and videos and groups them into albums by bucket name
 * for a media picker. Both public methods return deferred Singles, so the scan runs on each
 * subscription rather than when the method is called. Every scan goes through the private
 * loadMedia, which refills the image and video lists from the content resolver, orders files
 * newest first, and rebuilds the shared album map. getAlbumList copies that map out right after a
 * scan. The map always starts with an entry keyed by the empty string that stands for all files.
 */
package com.project.ui.screens.chat.mediapicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.project.ui.screens.chat.mediapicker.models.ImageFile;
import com.project.ui.screens.chat.mediapicker.models.MediaAlbum;
import com.project.ui.screens.chat.mediapicker.models.MediaFile;
import com.project.ui.screens.chat.mediapicker.models.VideoFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.comparisons.ComparisonsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;

public final class MediaReader {

    /**
     * Type codes for getAlbumList and loadMedia, matched in the scan switch as the literals 0, 1
     * and 2.
     */
    public static final int TYPE_ALL = 0;

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 2;

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Columns requested for each image row; the row id is appended to the images content Uri to
     * form the file's Uri.
     */
    @NotNull
    private static final String[] IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE
    };

    /**
     * Columns requested for each video row, as for images but with the duration, which is copied
     * into each VideoFile.
     */
    @NotNull
    private static final String[] VIDEOS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION
    };

    private final Context context;

    /**
     * Image and video results of the latest scan; both are cleared at the start of every scan, so
     * nothing carries over between calls.
     */
    private final ArrayList<ImageFile> imageList;

    private final ArrayList<VideoFile> videoList;

    /**
     * Albums keyed by bucket name in insertion order: the all-files entry under "" first, then
     * each bucket in the order its first file appears in the newest-first list.
     */
    private final LinkedHashMap<String, MediaAlbum> folderList;

    /**
     * Runs a scan of the given type on subscription and emits a copy of the rebuilt album values,
     * so later scans do not change an emitted list.
     */
    @NotNull
    public final Single<List<MediaAlbum>> getAlbumList(int type) {
        return Single.defer(() -> {
            loadMedia(type);
            return Single.just(new ArrayList<>(folderList.values()));
        });
    }


    /**
     * Emits the files of a scan of the given type, keeping only those whose bucket name equals
     * folderName exactly; a null or empty folderName means all files, like the "" album. The scan
     * also rebuilds the album map.
     */
    @NotNull
    public final Single<List<MediaFile>> loadMedia(int type, @Nullable String folderName) {
        return Single.defer(() -> {
            if (!(folderName == null || folderName.length() == 0)) {
                List<MediaFile> filtered = new ArrayList<>();
                for (MediaFile file : loadMedia(type)) {
                    if (Intrinsics.areEqual(file.getBucketName(), folderName)) {
                        filtered.add(file);
                    }
                }
                return Single.just(filtered);
            } else {
                return Single.just(loadMedia(type));
            }
        });
    }

    /**
     * Builds the newest-first file list for a type and rebuilds the album map from it. Example:
     * type 1 with three images in Camera, the newest among them, and one in Screenshots returns
     * four files and the albums "", Camera, Screenshots.
     */
    private List<MediaFile> loadMedia(int type) {
        List<MediaFile> list = new ArrayList();
        // Clearing first makes the isEmpty checks below always true, so each call queries the
        // media store again.
        imageList.clear();
        videoList.clear();
        // A type other than 0, 1 or 2 matches no case, leaving the list empty and the album map
        // holding only the all-files entry.
        switch (type) {
            case 0:
                if (imageList.isEmpty()) {
                    imageList.addAll(scanImageFile());
                }

                if (videoList.isEmpty()) {
                    videoList.addAll(scanVideoFile());
                }

                list.addAll(imageList);
                list.addAll(videoList);
                // Images and videos come from separate newest-first queries, so the merged list
                // needs one sort to interleave them by date.
                if (list.size() > 1) {
                    // newest first
                    CollectionsKt.sortWith(list, new Comparator<MediaFile>() {

                        @Override
                        public int compare(MediaFile o1, MediaFile o2) {
                            // Comparing o2 against o1 sorts descending: o1 added at 100 and o2 at
                            // 200 gives a positive result, so o2 comes first.
                            long secondAdded = o2.getLastAdded();
                            return ComparisonsKt.compareValues(secondAdded, o1.getLastAdded());
                        }
                    });
                }
                break;
            case 1:
                if (imageList.isEmpty()) {
                    imageList.addAll(scanImageFile());
                }

                list.addAll(imageList);
                break;
            case 2:
                if (videoList.isEmpty()) {
                    videoList.addAll(scanVideoFile());
                }

                list.addAll(videoList);
        }

        // The map is rebuilt from scratch on each scan so albums from an earlier type do not
        // linger.
        folderList.clear();
        // "" is the album holding every file; it takes the first file's thumbnail
        folderList.put("", new MediaAlbum("", (Uri) null, 2, (DefaultConstructorMarker) null));

        for (MediaFile mediaFile : list) {
            if (!folderList.containsKey(mediaFile.getBucketName())) {
                // Size 1 means only the all-files entry exists, so this is the first and newest
                // file; bucket names are never empty after scanning, so no file matches the ""
                // key.
                if (folderList.size() == 1) {
                    MediaAlbum album = folderList.get("");
                    if (album != null) {
                        album.setThumbUri(mediaFile.getMediaUri());
                    }
                }
                // Each album's thumbnail is the first file met in its bucket, which is its newest.
                folderList.put(mediaFile.getBucketName(), new MediaAlbum(mediaFile.getBucketName(), mediaFile.getMediaUri()));
            }
        }

        return list;
    }

    private List<ImageFile> scanImageFile() {
        ContentResolver contentResolver = this.context.getContentResolver();
        Intrinsics.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
        // The query sorts by date added, newest first, so image-only and video-only lists need no
        // further sort; a null cursor yields an empty list.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES, (String) null, (String[]) null, "date_added DESC");
        List list = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                Uri mediaUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                MediaFile mediaFile = new ImageFile();
                mediaFile.setMediaUri(mediaUri);
                // Rows without a bucket name are grouped under "SD Card", which keeps every file
                // out of the "" key reserved for all files.
                if (bucketName == null || bucketName.length() == 0) {
                    bucketName = "SD Card";
                }

                mediaFile.setBucketName(bucketName);
                mediaFile.setLastAdded(dateAdded);
                list.add(mediaFile);
            }

            cursor.close();
        }

        return list;
    }

    private List<VideoFile> scanVideoFile() {
        ContentResolver contentResolver = this.context.getContentResolver();
        Intrinsics.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
        Cursor cursor = contentResolver.query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEOS, (String) null, (String[]) null, "date_added DESC");
        List list = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                // Duration is the only extra column read for videos and is stored on the
                // VideoFile.
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                Uri mediaUri = ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                VideoFile mediaFile = new VideoFile();
                if (bucketName == null || bucketName.length() == 0) {
                    bucketName = "SD Card";
                }

                mediaFile.setMediaUri(mediaUri);
                mediaFile.setBucketName(bucketName);
                mediaFile.setLastAdded(dateAdded);
                mediaFile.setDuration(duration);
                list.add(mediaFile);
            }

            cursor.close();
        }

        return list;
    }

    public MediaReader(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.imageList = new ArrayList();
        this.videoList = new ArrayList();
        this.folderList = new LinkedHashMap();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
