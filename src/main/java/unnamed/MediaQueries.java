package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * MediaStore queries of the pickers. In both projections column 0 is the date added, column 1 the
 * row id, column 2 the file path and column 3 the folder (bucket) name.
 */
public final class MediaQueries
{
	public static final String[] PROJECT_PHOTO = new String[] {
		MediaStore.Images.Media.DATE_ADDED,
		MediaStore.Images.Media._ID,
		MediaStore.Images.Media.DATA,
		MediaStore.Images.Media.BUCKET_DISPLAY_NAME
	};

	public static final String[] PROJECT_VIDEO = new String[] {
		MediaStore.Video.Media.DATE_ADDED,
		MediaStore.Video.Media._ID,
		MediaStore.Video.Media.DATA,
		MediaStore.Video.Media.BUCKET_DISPLAY_NAME
	};

	public static final String[] IMAGE_PROJECTION = PROJECT_PHOTO;

	public static final String[] VIDEO_PROJECTION = PROJECT_VIDEO;

	private MediaQueries()
	{
	}

	/**
	 * The content uri of the image in the cursor's current row.
	 */
	public static Uri photoUri(Cursor cursor)
	{
		long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	public static Uri imageUri(Cursor cursor)
	{
		return photoUri(cursor);
	}

	/**
	 * The content uri of the video in the cursor's current row.
	 */
	public static Uri videoUri(Cursor cursor)
	{
		long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
	}

	/**
	 * A new, not yet existing, picture file for the camera to write to; its folder is created.
	 */
	public static File createCameraFile() throws IOException
	{
		File file = MediaFiles.createUniquePictureFile();
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs())
			throw new IOException("can't create " + dir);
		return file;
	}

	public static File createImageFile() throws IOException
	{
		return createCameraFile();
	}
}
