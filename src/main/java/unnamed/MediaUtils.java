/*
 * Resolves a picker uri to a file path by its scheme and provider. Null gives null and file uris
 * give their own path. Other schemes besides content throw. Document uris are resolved by
 * authority in getDocumentPath, and other content uris go to queryDataColumn, which reads the DATA
 * column of the first row. getFilePath and resolvePath turn every failure into "". dpToPx is a
 * separate size helper.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;

import java.net.URISyntaxException;

/**
 * Turns the uris the pickers get (file, MediaStore and document uris) into file paths.
 */
public final class MediaUtils
{
	private MediaUtils()
	{
	}

	/**
	 * The file path of the uri, or null when it has none.
	 */
	public static String getPath(Context context, Uri uri) throws URISyntaxException
	{
		if (uri == null)
			return null;
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		if (!"content".equalsIgnoreCase(uri.getScheme()))
			throw new URISyntaxException(uri.toString(), "no file path for this scheme");
		if (DocumentsContract.isDocumentUri(context, uri))
			return getDocumentPath(context, uri);
		return queryDataColumn(context, uri, null, null);
	}

	/**
	 * The file path of the uri, or "" when it has none.
	 */
	public static String getFilePath(Context context, Uri uri)
	{
		try
		{
			String path = getPath(context, uri);
			return path != null ? path : "";
		}
		catch (URISyntaxException | RuntimeException e)
		{
			return "";
		}
	}

	public static String resolvePath(Context context, Uri uri)
	{
		return getFilePath(context, uri);
	}

	public static int dpToPx(int dp, Context context)
	{
		// Rounds to the nearest pixel: 5dp at density 2.75 is 13.75, which gives 14.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
			context.getResources().getDisplayMetrics()));
	}

	private static String getDocumentPath(Context context, Uri uri)
	{
		String documentId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority))
		{
			// An id such as "primary:DCIM/a.jpg" becomes the external storage directory plus
			// "/DCIM/a.jpg"; an id from any other volume gives null.
			String[] split = documentId.split(":");
			if (split.length > 1 && "primary".equalsIgnoreCase(split[0]))
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			return null;
		}
		if ("com.android.providers.downloads.documents".equals(authority))
		{
			// A "raw:" id carries the path itself after the 4-character prefix; a digits-only id
			// is a row id in the public downloads table.
			if (documentId.startsWith("raw:"))
				return documentId.substring(4);
			if (!TextUtils.isDigitsOnly(documentId))
				return null;
			Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
				Long.parseLong(documentId));
			return queryDataColumn(context, contentUri, null, null);
		}
		if ("com.android.providers.media.documents".equals(authority))
		{
			// Ids look like "image:42": the part before the colon picks the MediaStore table, and
			// the part after it is the _id matched in the query.
			String[] split = documentId.split(":");
			Uri contentUri;
			if ("image".equals(split[0]))
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			else if ("video".equals(split[0]))
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			else if ("audio".equals(split[0]))
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			else
				return null;
			return queryDataColumn(context, contentUri, "_id=?", new String[] { split.length > 1 ? split[1] : "" });
		}
		return null;
	}

	private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
	{
		String[] projection = { MediaStore.MediaColumns.DATA };
		// Try-with-resources closes the cursor. A null cursor or no rows gives null, as does any
		// runtime error from the provider or a missing DATA column.
		try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null))
		{
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		}
		catch (RuntimeException e)
		{
			return null;
		}
		return null;
	}
}
