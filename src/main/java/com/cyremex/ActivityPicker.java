/*
 * Full-screen media picker that returns the chosen photos or videos to its caller as a list of
 * MediaItem in the result intent. Callers start it through open or openFromFragment with
 * MediaOptionsFilePicker options. onCreate reads those options and shows a MediaPickerFragment in
 * the container, and that fragment's selection is copied into selectedItems when the post button
 * is tapped. Camera capture, video recording and UCrop cropping all report back through
 * onActivityResult, which refills selectedItems and ends the activity via sendSelectedResult.
 */
package com.cyremex;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.cyremex.base.BaseActivityPicker;
import com.cyremex.model.MediaItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.project.R;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import unnamed.FolderListFragment;
import unnamed.FragmentUtils;
import com.yalantis.ucrop.UCrop;
import unnamed.BaseFragment;
import unnamed.MediaPickerFragment;
import unnamed.MediaQueries;
import unnamed.MediaUtils;

public class ActivityPicker extends BaseActivityPicker {
    public TextView cancelButton, folderNameView;
    public TextView postButton;
    public MediaOptionsFilePicker options;
    /**
     * Holds what will be returned; each path clears it before adding, so it never carries items
     * from an earlier attempt.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Set by takePhoto before the camera starts and read when request 100 returns, because the
     * camera writes to this file instead of returning the image in the result intent.
     */
    public File cameraFile;

    /**
     * Reads the list the picker stored under "extra_media_selected"; returns null for a null
     * intent, as when the picker finished without setting a result.
     */
    public static ArrayList<MediaItem> getSelectedMedia(Intent data) {
        if (data == null) return null;
        return data.getParcelableArrayListExtra("extra_media_selected");
    }

    /**
     * Does nothing unless the external-storage write permission is already granted, so the caller
     * must obtain it first; otherwise no activity starts and no result arrives. The class loader
     * is set on the extras so the options Parcelable can be read back.
     */
    public static void open(final Activity activity, final int requestCode, final MediaOptionsFilePicker options) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return;
        Intent intent = new Intent(activity, ActivityPicker.class);
        intent.setExtrasClassLoader(MediaOptionsFilePicker.class.getClassLoader());
        intent.putExtra("extra_media_options", options);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as open, but started from the fragment so the result goes to that fragment's
     * onActivityResult; the fragment must be attached, since its activity is used for the
     * permission check and the intent.
     */
    public static void openFromFragment(final Fragment activity, final int requestCode, final MediaOptionsFilePicker options) {
        if (ContextCompat.checkSelfPermission(activity.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return;
        Intent intent = new Intent(activity.getActivity(), ActivityPicker.class);
        intent.setExtrasClassLoader(MediaOptionsFilePicker.class.getClassLoader());
        intent.putExtra("extra_media_options", options);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the fragment currently in containFragmentPicker; the other methods test it with
     * instanceof to learn whether the media grid is showing.
     */
    @Override
    public BaseFragment getBackPressHandler() {
        return FragmentUtils.findFragment(getSupportFragmentManager(), R.id.containFragmentPicker);
    }

    /**
     * Replaces the selection with this one URI, tagged type 1 as cropped images are, with a file
     * path resolved by MediaUtils.
     */
    public void addUriItem(final Uri uri) {
        selectedItems.clear();
        selectedItems.add(new MediaItem(1, uri, MediaUtils.getFilePath(this, uri)));
    }

    /**
     * Children go first because File.delete removes only empty directories; the argument itself is
     * deleted last.
     */
    public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * bindViews calls this, so nothing can be posted before the button is enabled.
     */
    public void disablePostButton() {
        postButton.setEnabled(false);
        postButton.setTextColor(ContextCompat.getColor(this, R.color.color_text_disable_selected));
    }

    public void enablePostButton() {
        postButton.setEnabled(true);
        postButton.setTextColor(ContextCompat.getColor(this, R.color.color_enable_selected));
        // Each call sets a new listener, replacing the previous one.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pulls the current checks from the grid before deciding, since otherwise only the
                // capture paths update selectedItems.
                syncFragmentSelection();
                // With crop on, only the first selected item is cropped, to a 1:1 ratio, and the
                // output is returned later by onActivityResult instead of here.
                if (options.crop) {
                    if (selectedItems.size() > 0) {
                        File file_dir = getCacheDir();

                        // Removes earlier crop outputs from the cache directory before writing a
                        // new one.
                        deleteRecursively(file_dir);


                        // A timestamp to the second gives each crop output a distinct name.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                        String imageFileName = "SampleCropImage" + timeStamp + ".png";
                        Uri file_output = Uri.fromFile(new File(getCacheDir(), imageFileName));
                        UCrop.of(((MediaItem) selectedItems.get(0)).getUri(), file_output).withAspectRatio(1.0F, 1.0F).start(ActivityPicker.this);
                    }
                } else {
                    sendSelectedResult(selectedItems);
                }
            }
        });
    }

    /**
     * Must run after setContentView so the views exist. Cancel only finishes, so the caller gets
     * no result data and getSelectedMedia returns null.
     */
    public final void bindViews() {
        cancelButton = (TextView) findViewById(R.id.tvCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        folderNameView = (TextView) findViewById(R.id.tvNameFolder);
        postButton = (TextView) findViewById(R.id.tvPostImage);

        folderNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the media grid is showing; otherwise the tap is ignored.
                if (getBackPressHandler() instanceof MediaPickerFragment) {
                    MediaPickerFragment pickerFragment = (MediaPickerFragment) getBackPressHandler();
                    FolderListFragment folderListFragment = FolderListFragment.create(options.mediaType, false);
                    // Targets the grid's fragment with request code 123 so the folder list can
                    // send the chosen folder back to it.
                    folderListFragment.setTargetFragment(pickerFragment.getFragment(), 123);
                    FragmentUtils.replaceFragment(R.id.containFragmentPicker, getSupportFragmentManager(), folderListFragment, true);
                }
            }
        });
        disablePostButton();
    }

    /**
     * When some other fragment is showing, selectedItems keeps its previous contents.
     */
    public void syncFragmentSelection() {
        if (getBackPressHandler() instanceof MediaPickerFragment) {
            selectedItems.clear();
            MediaPickerFragment pickerFragment = (MediaPickerFragment) getBackPressHandler();
            pickerFragment.collectSelected(selectedItems);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is takePhoto's request code; the photo is read from cameraFile rather than from
        // data, because the camera wrote to the EXTRA_OUTPUT file.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (cameraFile != null && cameraFile.exists()) {
                Uri uri = Uri.fromFile(cameraFile);
                addUriItem(uri);
                if (options.crop) {
                    if (selectedItems.size() > 0) {
                        // Millisecond timestamps keep output names distinct between captures.
                        String timeStamp = System.currentTimeMillis() + "";
                        String imageFileName = "PopoCropImage_" + timeStamp + ".png";
                        Uri file_output = Uri.fromFile(new File(getCacheDir(), imageFileName));
                        UCrop.of(selectedItems.get(0).getUri(), file_output).withAspectRatio(1.0F, 1.0F).start(ActivityPicker.this);
                    }
                } else {
                    sendSelectedResult(selectedItems);
                }
            }

        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // 200 is recordVideo's request code; the video URI comes from the returned intent, and
            // videos are returned without cropping.
            Uri uri = data.getData();

            if (uri != null) {
                String path = MediaUtils.getFilePath(this, uri);
                selectedItems.clear();
                selectedItems.add(new MediaItem(2, uri, path));
                sendSelectedResult(selectedItems);
            }
        }

        //if crop image
        if (resultCode == RESULT_OK && requestCode == 69) {
            // 69 is the request code UCrop.start uses; getOutput yields the cropped image URI,
            // which replaces the selection and is returned.
            final Uri imageUri = UCrop.getOutput(data);
            selectedItems.clear();
            selectedItems.add(new MediaItem(1, imageUri, MediaUtils.getFilePath(this, imageUri)));
            sendSelectedResult(selectedItems);
        } else if (resultCode == 96) {
            UCrop.getError(data);
            Toast.makeText(this, "Unable to crop image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // bindViews runs before options is set, so its listeners read options only at click time.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        bindViews();
        // After recreation, options come from saved state under the same key as the intent extra;
        // a first launch without options fails at once.
        if (savedInstanceState != null) {
            options = savedInstanceState.getParcelable("extra_media_options");
        } else {
            Intent intent = getIntent();
            options = intent.getParcelableExtra("extra_media_options");
            if (options == null) {
                throw new IllegalArgumentException("MediaOptionsFilePicker must be not null, you should use MediaPickerActivity.open(Activity activity, int requestCode," +
                        "MediaOptionsFilePicker options) method instead.");
            }
        }

        // Runs on every onCreate, including after recreation; false is passed here while the
        // folder list passes true.
        MediaPickerFragment pickerFragment = MediaPickerFragment.newInstance(options.mediaType, "", options);
        FragmentUtils.replaceFragment(R.id.containFragmentPicker, getSupportFragmentManager(), pickerFragment, false);
    }

    /**
     * Opens the system details page for this package; no branch in onActivityResult handles 101,
     * so coming back just resumes the picker.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * The cast needs items to be an ArrayList at runtime; every caller here passes selectedItems.
     * The result is RESULT_OK and the activity finishes at once.
     */
    public final void sendSelectedResult(List<MediaItem> items) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_media_selected", (ArrayList<? extends Parcelable>) items);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setFolderName(final String folderName) {
        folderNameView.setText(folderName);
    }

    /**
     * Shown only after a permanent denial, when the system no longer prompts, so app settings are
     * the way left to grant.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public void takePhoto() {
        // CAMERA is requested through Dexter; a plain denial does nothing, while a permanent one
        // shows the settings dialog.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        try {
                            // Creating the file or the FileProvider URI can throw, for example if
                            // the package + ".provider" authority is not declared; any failure
                            // shows a toast and no camera starts.
                            cameraFile = MediaQueries.createCameraFile();
                            Uri uri = FileProvider.getUriForFile(ActivityPicker.this, getPackageName() + ".provider",
                                    cameraFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, 100);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(ActivityPicker.this, "Unable to open camera", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }

                    // Goes straight on to the system prompt without showing a rationale.
                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {token.continuePermissionRequest();}
                }).check();
    }

    public void recordVideo() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // The limit is in seconds, so recordings stop at 90 seconds.
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 90);
                            startActivityForResult(intent, 200);
                        } catch (Exception ex) {
                            // Failures here are only logged, with no toast.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {token.continuePermissionRequest();}
                }).check();
    }
}
