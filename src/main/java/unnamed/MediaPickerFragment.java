/*
 * Shows the device's images or videos in a four-column grid, newest first, loaded from MediaStore
 * one page of 30 rows at a time. Each page request goes through restartLoader to a CursorLoader
 * whose query carries the folder filter and the offset. The resulting cursor is walked on a pooled
 * AsyncTask that publishes one MediaItem per row to the adapter on the UI thread. Scrolling near
 * the end requests the next page, using the adapter count as the offset, and the loading flag
 * keeps requests from overlapping. Selection changes drive the preview image and the host
 * ActivityPicker's post button.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.cyremex.ActivityPicker;
import com.cyremex.MediaOptionsFilePicker;
import com.cyremex.model.MediaItem;
import com.project.R;
import com.base.views.pullrefreshview.OnAppRecyclerScrollListener;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Arguments are expected from newInstance, and the host activity must be an ActivityPicker because
 * it is cast to one for the folder label, camera and post button.
 */
public class MediaPickerFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
    public MediaAdapter adapter;
    public ImageView preview;
    public TextView cameraText;
    public TextView suggestText;
    /**
     * Created fresh in onViewCreated and handed to the adapter; it is null before then, which
     * collectSelected tolerates.
     */
    public ArrayList<MediaItem> items;
    public RecyclerView recyclerView;
    public String folderName = "";
    /**
     * A value of 1 selects images and any other value selects videos, for loading, row mapping and
     * the camera button.
     */
    public int mediaType = 1;
    /**
     * True from startLoader until an empty cursor arrives or the load task's onPostExecute runs;
     * the scroll listener requests no page while it is set.
     */
    public boolean loading = false;
    public String[] projection;
    /**
     * Starting a loader or a new task cancels the previous task, and onDestroyView cancels it too.
     */
    public AsyncTask<Void, MediaItem, Void> loadTask;
    public MediaOptionsFilePicker picker;

    /**
     * The keys written here are the same ones onCreate reads back into picker, mediaType and
     * folderName.
     */
    public static MediaPickerFragment newInstance(int mediaType, String folderName, MediaOptionsFilePicker options)
    {
        MediaPickerFragment fragment = new MediaPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("media_option", options);
        bundle.putInt("media_type", mediaType);
        bundle.putString("folder_name", folderName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle)
    {
        Uri uri = Uri.parse(bundle.getString("loader_extra_uri"));
        projection = bundle.getStringArray("loader_extra_project");
        // Paging rides on the sort clause: newest first, 30 rows, skipping the rows already shown.
        // With offset 60 the clause is "date_added DESC LIMIT 30 OFFSET 60", which yields rows 61
        // to 90.
        String sortOrder = "date_added DESC LIMIT 30 OFFSET " + bundle.getInt("loader_data_offset", 0);
        String folderName = bundle.getString("loader_extra_folder");
        String allFolder = getResources().getString(R.string.all);
        String selection;
        String[] selectionArgs;
        // A folder filter applies only when the name is non-empty and differs from the localized
        // "all" label. It matches the fourth projection column against the name, passed as a bound
        // argument.
        if (!TextUtils.isEmpty(folderName) && !TextUtils.equals(folderName, allFolder)) {
            selection = projection[3] + " = ?";
            selectionArgs = new String[] { folderName };
        } else {
            selection = null;
            selectionArgs = null;
        }
        return new CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * A null or empty cursor means there are no more rows, so loading is cleared here; otherwise
     * the flag stays set until the task finishes.
     */
    public final void onCursorLoaded(Cursor cursor)
    {
        if ((cursor != null) && (cursor.getCount() > 0)) {
            startMediaTask(cursor);
        } else {
            loading = false;
        }
    }

    /**
     * Appends every loaded item marked selected to the caller's list, in list order; it adds
     * nothing before the view is created.
     */
    public void collectSelected(ArrayList<MediaItem> selectedItems)
    {
        if (items != null) {
            int i = 0;
            while (i < items.size()) {
                if (items.get(i).isSelected()) {
                    selectedItems.add(items.get(i));
                }
                i += 1;
            }
        }
    }

    /**
     * Rows are turned into MediaItems on a background thread, and each item is handed to
     * onProgressUpdate on the UI thread.
     */
    public class MediaLoadTask extends AsyncTask<Void, MediaItem, Void>
    {
        public Cursor cursor;

        public MediaLoadTask(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                if (!isCancelled()) {
                    Cursor localCursor = cursor;
                    // One MediaItem is published per row. Cancellation is checked before the
                    // scan starts and before each further row.
                    if ((localCursor != null) && (localCursor.getCount() > 0) && (cursor.moveToFirst())) {
                        do {
                            // Each item's path is resolved from the same content URI the item
                            // stores, read from the image or the video columns according to
                            // mediaType.
                            if (mediaType == 1) {
                                publishProgress(new MediaItem[] {
                                        new MediaItem(mediaType, MediaQueries.imageUri(cursor), MediaUtils.resolvePath(getActivity(), MediaQueries.imageUri(cursor)))
                                });
                            } else {
                                publishProgress(new MediaItem[] {
                                        new MediaItem(mediaType, MediaQueries.videoUri(cursor), MediaUtils.resolvePath(getActivity(), MediaQueries.videoUri(cursor)))
                                });
                            }
                        } while (!isCancelled() && cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void param) {
            super.onPostExecute(param);
            // Clears the flag so the scroll listener may request the next page.
            loading = false;
        }

        @Override
        public void onProgressUpdate(MediaItem... items1) {
            super.onProgressUpdate(items1);
            adapter.addItem(items1[0]);
            // When the first item of the list arrives, it is selected at once, the post button is
            // enabled and the preview is shown, so the screen opens with a choice already made.
            if (items.size() == 1) {
                items.get(0).setSelected(true);
                ((ActivityPicker)getActivity()).enablePostButton();
                preview.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(items1[0].getTitle()).transition(GenericTransitionOptions.with(R.anim.zoom_in)).into(preview);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 123) {
                folderName = data.getStringExtra("name_folder");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            picker = getArguments().getParcelable("media_option");
            mediaType = getArguments().getInt("media_type");
            folderName = getArguments().getString("folder_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_file_picker, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the row loop at its next check. Because AsyncTask drops progress
        // published after a cancel, no further rows reach the adapter or the preview of a
        // destroyed view.
        AsyncTask<Void, MediaItem, Void> task = loadTask;
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A new list is made on each view creation, so a recreated view starts with an empty grid
        // and offset 0.
        items = new ArrayList<>();
        preview = view.findViewById(R.id.imgPreview);
        cameraText = view.findViewById(R.id.tvCamera);
        suggestText = view.findViewById(R.id.tvSuggest);
        recyclerView = view.findViewById(R.id.recycleFilePicker);
        // The host's folder label shows the "all" string when no folder was passed.
        if (folderName.equals("")) {
            ((ActivityPicker)getActivity()).setFolderName(getResources().getString(R.string.all));
        }
        else {
            ((ActivityPicker)getActivity()).setFolderName(folderName);
        }
        cameraText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (mediaType == 1) {
                    ((ActivityPicker)getActivity()).takePhoto();
                }
                else {
                    ((ActivityPicker)getActivity()).recordVideo();
                }
            }
        });
        recyclerView.addOnScrollListener(new OnAppRecyclerScrollListener()
        {
            @Override
            public void onScroll(RecyclerView recyclerView, int dx, int visibleItemCount, int totalItemCount) {
                super.onScroll(recyclerView, dx, visibleItemCount, totalItemCount);
                int dataCount = adapter.getItemCount();
                // Requests the next page when at most 8 items lie beyond the visible ones, no load
                // is running and at least 5 items exist. Example: with 30 loaded and 24 visible, 6
                // remain, so the next load starts at offset 30.
                if ((totalItemCount - visibleItemCount <= 8) &&
                        (!loading) &&
                        (dataCount >= 5))
                {
                    if (mediaType == 1) {
                        loadImages(folderName, true, dataCount);
                    }
                    else {
                        loadVideos(folderName, true, dataCount);
                    }
                }
            }
        });

        // The first page starts at offset 0. setupRecyclerView follows and builds the adapter from
        // the items list created above.
        if (mediaType == 1) {
            loadImages(folderName, true, 0);
        }
        else {
            loadVideos(folderName, true, 0);
        }
        setupRecyclerView();

        MediaOptionsFilePicker options = picker;
        if (options != null) {
            if (options.multipleSelection) {
                // In multiple-selection mode the hint text inserts the picker's maxCount through
                // the format string.
                suggestText.setText(MessageFormat.format(getResources().getString(R.string.surget_upload_img_backstage), picker.maxCount));
                suggestText.setVisibility(View.VISIBLE);
            }
            else {
                suggestText.setVisibility(View.GONE);
            }
        }
    }

    public final void startMediaTask(Cursor cursor)
    {
        // A new cursor replaces any task still walking an older one, so only one task feeds the
        // adapter at a time.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new MediaLoadTask(cursor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        onCursorLoaded(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    public final void startLoader(Uri uri, String[] projection, String folderName, boolean loadMore, int dataCount)
    {
        // Packs the query into a bundle that onCreateLoader reads back using the same keys.
        Bundle bundle = new Bundle();
        bundle.putStringArray("loader_extra_project", projection);
        bundle.putString("loader_extra_uri", uri.toString());
        bundle.putString("loader_extra_folder", folderName);
        bundle.putInt("loader_data_offset", dataCount);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // The flag is set before restartLoader so scroll events during the query do not start a
        // second one. Loader id 0 is reused, so each call replaces the previous query.
        loading = true;
        LoaderManager.getInstance(this).restartLoader(0, bundle, this);
    }

    public final void loadImages(String folderName, boolean loadMore, int dataCount)
    {
        startLoader(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaQueries.IMAGE_PROJECTION, folderName, loadMore, dataCount);
    }

    public final void loadVideos(String folderName, boolean loadMore, int dataCount)
    {
        startLoader(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaQueries.VIDEO_PROJECTION, folderName, loadMore, dataCount);
    }

    public final void setupRecyclerView()
    {
        // Four columns, matching the column count given to the spacing decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MediaAdapter(getActivity(), mediaType, items, new MediaAdapter.MediaListener()
        {
            @Override
            public void onItemSelected(MediaItem item, int position)
            {
                // Selecting an item shows its URI in the preview and enables posting; deselecting
                // hides the preview and disables posting.
                preview.setVisibility(View.VISIBLE);
                ((ActivityPicker)getActivity()).enablePostButton();
                Glide.with(getActivity()).load(item.getUri()).transition(GenericTransitionOptions.with(R.anim.zoom_in)).into(preview);
            }

            @Override
            public void onItemDeselected(MediaItem item, int position)
            {
                preview.clearAnimation();
                preview.setVisibility(View.INVISIBLE);
                ((ActivityPicker)getActivity()).disablePostButton();
            }
        });
        // Adds 1 dp of spacing, converted to pixels, between the four columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, MediaUtils.dpToPx(1, getActivity()), false, getActivity()));
        recyclerView.setAdapter(adapter);
    }

    public Fragment getFragment()
    {
        return this;
    }
}
