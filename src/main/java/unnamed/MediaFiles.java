/*
 * Builds File locations for media and key/value map files, making folders on demand. Most folders
 * sit under getPopoDir, which uses the public Downloads/Popo folder when external storage is
 * mounted and internal files/Popo otherwise. Pictures go to the public Pictures folder, and map
 * files go to a maps folder in the app-specific external files folder. Media names come from a
 * millisecond timestamp. Map files hold one "key value" line per pair, written by appendKeyValue
 * and read by readValueByKey.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MediaFiles
{
	// Clears the age confirmation directory and creates a fresh image file in it
	public static File createAgeConfirmationFile(Context context)
	{
		File file = null;

		try
		{
			File dir = getOrCreateSubdir(context, "AgeConfirmation");

			// Empties the folder first so that getAgeConfirmationFile, which returns the first
			// listed entry, finds this new file; a subfolder is only removed if it is empty.
			File[] files = dir.listFiles();
			if (files != null)
			{
				for (File f : files)
					f.delete();
			}

			// The name carries the current time in milliseconds, e.g. AgeConfirmation_<ms>.jpg.
			String filename = "AgeConfirmation_" + System.currentTimeMillis() + ".jpg";

			file = new File(dir, filename);

			if (!file.exists())
			file.createNewFile();
		}
		catch (IOException e)
		{
			// Any IOException while creating the file makes the method return null.
			e.printStackTrace();
			return null;
		}

		return file;
	}

	public static File getOrCreateFile(Context context, String fileName) throws IOException
	{
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			file = new File(getPopoDir(context), fileName);
			if (!file.exists())
			{
				file.createNewFile();
			}
		}
		else
		{
			file = new File(getPopoDir(context), fileName);
			if (!file.exists())
			{
				file.createNewFile();
			}
		}

		return file;
	}

	// Asks the media scanner to scan the given file
	public static void scanFile(Context c, String videoFilePath)
	{
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri fileContentUri = Uri.fromFile(new File(videoFilePath));
		mediaScanIntent.setData(fileContentUri);
		c.sendBroadcast(mediaScanIntent);
	}

	public static File getPopoPicturesDir()
	{
		return getPicturesDir("Popo");
	}

	public static File getPicturesDir(String subdir)
	{
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), subdir);
		file.mkdirs();
		return file;
	}

	/** Create a File for saving audio */
	public static File createAudioFile(Context context)
	{
		File mediaStorageDir = getOrCreateSubdir(context, "Popo_Audio");
		// Create a media file name

		String mImageName = createFileName("mp3");
		// Only the path is built and the audio file is not created; its name comes from
		// createFileName, e.g. Popo_<stamp>.mp3.
		File audioFile = new File(mediaStorageDir, mImageName);
		return audioFile;
	}

	/** Create a File for saving audio */
	public static File createAudioFileWithTimestamp(Context context)
	{
		File mediaStorageDir = getOrCreateSubdir(context, "Popo_Audio");
		// Create a media file name
		String mImageName = "Popo_audio"
				+ new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Calendar
						.getInstance().getTime()) + ".mp3";
		// Unlike createAudioFile, the stamp follows Popo_audio with no separator, giving
		// Popo_audio<stamp>.mp3; nothing is created on disk.
		File audioFile = new File(mediaStorageDir, mImageName);
		return audioFile;
	}

	public static File getOrCreateSubdir(Context context, String subdir)
	{
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			file = new File(getPopoDir(context), subdir);
			if (!file.exists())
			{
				file.mkdir();
			}
		}
		else
		{
			file = new File(getPopoDir(context), subdir);
			if (!file.exists())
			{
				file.mkdir();
			}
		}

		return file;
	}

	public static File getAgeConfirmationFile(Context context)
	{
		File retVal = null;
		File dir = getOrCreateSubdir(context, "AgeConfirmation");

		File[] files = dir.listFiles();
		if (files != null && files.length > 0)
		{
			// Returns whichever entry the listing gives first, so with several files the choice
			// follows neither name nor age; null means the folder is empty or could not be listed.
			retVal = dir.listFiles()[0];
		}

		return retVal;
	}

	public static String createFileName(String fileType)
	{
		// yyyyMMddHHmmssSSS yields 17 digits down to the millisecond, so two calls in the same
		// millisecond with the same fileType give the same name.
		String retVal = "Popo_"
				+ new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Calendar
						.getInstance().getTime()) + "." + fileType;

		return retVal;
	}

	// Get the value from keyValueFile by querying with the given key
	public static String readValueByKey(Context context,
			String keyValueFile, String key)
	{
		BufferedReader br = null;
		File mapFile = getMapFile(context, keyValueFile);
		String retVal = null;
		// getMapFile creates a missing file, so this usually holds, and an empty file just yields
		// null.
		if (mapFile.exists())
		{
			try
			{
				br = new BufferedReader(new FileReader(mapFile));
				String currentLine = null;
				// Reading stops at the first match; with no matching line, or after an
				// IOException, the method returns null.
				while (br.ready())
				{
					currentLine = br.readLine();
					// Only a line starting with the key and a space matches. The first match wins
					// and yields the text between the first and second space, or "" if empty.
					if (currentLine.startsWith(key + " "))
					{
						String[] splitString = currentLine.split(" ");
						// Example: key token on the line "token abc" returns abc, "token a b"
						// returns a, and "token " returns the empty string.
						return splitString.length > 1 ? splitString[1] : "";
					}
				}

			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (br != null)
				{
					try
					{
						br.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

		}
		return retVal;
	}

	public static File getMapFile(Context context, String keyValueFileName)
	{
		File mapsDir = getMapsDir(context);
		File retVal = new File(mapsDir, keyValueFileName);
		// A failed create is only printed, so callers may get a File that does not exist, which
		// readValueByKey and appendKeyValue check for.
		if (!retVal.exists())
		{
			try
			{
				retVal.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return retVal;
	}

	public static File getMapsDir(Context context)
	{
		File mapsDir = new File(context.getExternalFilesDir(null), "maps");
		if (!mapsDir.exists())
		{
			mapsDir.mkdirs();
		}
		return mapsDir;
	}

	public static File createUniquePictureFile()
	{
		File dir = getPopoPicturesDir();
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
				.format(Calendar.getInstance().getTime());

		File imageFile = new File(dir,
				"Popo_" + timeStamp + ".jpg");

		// Adds (1), (2) and so on until the name is unused, e.g. Popo_<stamp>.jpg then
		// Popo_<stamp>(1).jpg; the file is not created.
		int i = 0;
		while (imageFile.exists())
		{
			i++;
			imageFile = new File(dir,
					"Popo_" + timeStamp + "(" + i + ")" + ".jpg");
		}

		return imageFile;
	}

	public static File createTempFile(Context context)
	{
		// The extension is the literal 0, giving Popo_<stamp>.0, and the file is not created.
		File retVal = new File(context.getExternalFilesDir(null), createFileName("0"));
		return retVal;
	}

	public static File getPopoDir(Context context)
	{
		File retVal = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File downloadsDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			retVal = new File(downloadsDir, "Popo");
			if (!retVal.exists())
			{
				retVal.mkdir();
			}
		}
		else
		{
			retVal = new File(context.getFilesDir(), "Popo");
			if (!retVal.exists())
			{
				retVal.mkdir();
			}
		}
		return retVal;
	}

	public static File createVideoFile(Context context)
	{
		return new File(getOrCreateSubdir(context, "Popo_Video"), createFileName("mp4"));
	}

	// Checks if external storage is available for read and write
	public static boolean isExternalStorageMounted()
	{
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			return true;
		}
		return false;
	}

	// Appends a "key value" line to the given map file
    public static void appendKeyValue(Context context, String keyValueFileName, String key, String value)
	{
		FileWriter fw = null;
		BufferedWriter bw = null;
		// Key and value are joined by one space. readValueByKey splits on spaces and takes the
		// first matching line, so a value with a space reads back only up to that space, and
		// appending an existing key again leaves the earlier value in effect.
		String line = key + " " + value + "\n";
		File dataMapFile = getMapFile(context, keyValueFileName);

		if (dataMapFile.exists())
		{
			try
			{
				fw = new FileWriter(dataMapFile, true);
				bw = new BufferedWriter(fw);
				bw.write(line);
				bw.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
