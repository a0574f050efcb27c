/*
 * Lists the device's media buckets in a RecyclerView and hands the chosen one back to the target
 * fragment. onViewCreated reads the arguments that create stored. It then runs queryFolders on an
 * IO thread and moves the result into the shared folders list on the main thread, where
 * FolderAdapter reads it. The pending load is disposed in onDestroyView, so a late result never
 * reaches a view that is gone. A tap on a row goes to onFolderSelected, which reports back and
 * pops this fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyremex.model.Folder;
import com.project.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The picker's list of media folders (MediaStore buckets) of one media type, newest first. A tap
 * sends the folder name (extra "name_folder", "" for all media) to the target fragment and goes
 * back to it.
 */
public class FolderListFragment extends BaseFragment
{
	/**
	 * Bundle keys written by create and read back in onViewCreated.
	 */
	private static final String ARG_MEDIA_TYPE = "media_type";
	private static final String ARG_HIDE_ALL = "hide_all_folder";

	/**
	 * Backing list of the adapter; changed only on the main thread, where it is replaced as a
	 * whole when a query finishes.
	 */
	private final List<Folder> folders = new ArrayList<>();
	/**
	 * Subscription of the running folder query; null until onViewCreated starts it.
	 */
	@Nullable
	private Disposable loading;

	/**
	 * mediaType 1 lists image folders, any other value video folders. Unless hideAllFolder, the
	 * list starts with an entry for all media.
	 */
	public static FolderListFragment create(int mediaType, boolean hideAllFolder)
	{
		FolderListFragment fragment = new FolderListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_MEDIA_TYPE, mediaType);
		bundle.putBoolean(ARG_HIDE_ALL, hideAllFolder);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.picker_fragment_folder_list, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		RecyclerView list = view.findViewById(R.id.rvPickerFolders);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		FolderAdapter adapter = new FolderAdapter();
		list.setAdapter(adapter);
		Bundle args = getArguments();
		// Missing arguments fall back to images, with the all-media entry shown.
		int mediaType = args != null ? args.getInt(ARG_MEDIA_TYPE, 1) : 1;
		boolean hideAll = args != null && args.getBoolean(ARG_HIDE_ALL, false);
		// The label is resolved here on the main thread and passed into the query, which uses it
		// as the name of the all-media entry.
		String allName = getString(R.string.all);
		loading = Single.fromCallable(() -> queryFolders(mediaType, hideAll, allName))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(result -> {
				// Clear and refill rather than reassign, so the adapter keeps reading the same
				// list instance.
				folders.clear();
				folders.addAll(result);
				adapter.notifyDataSetChanged();
			}, error -> Log.e("FolderListFragment", "Could not load media folders", error));
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Without disposing, a query that ends after the view is destroyed would still update the
		// adapter.
		if (loading != null)
			loading.dispose();
	}

	private List<Folder> queryFolders(int mediaType, boolean hideAll, String allName)
	{
		Uri uri = mediaType == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = mediaType == 1 ? MediaQueries.PROJECT_PHOTO : MediaQueries.PROJECT_VIDEO;
		// LinkedHashMap keeps folders in the order their first row arrives, so with the descending
		// sort they come out newest first.
		Map<String, Folder> byName = new LinkedHashMap<>();
		Folder all = null;
		// Rows are sorted on the projection[0] column, descending, so the first row seen for a
		// folder gives its date and cover path. The cursor is closed on exit. If the fragment is
		// detached, requireContext throws, and the error consumer in onViewCreated logs it.
		try (Cursor cursor = requireContext().getContentResolver().query(uri, projection, null, null, projection[0] + " DESC"))
		{
			// A null cursor or no rows leaves both the all entry and the map empty, so the result
			// is an empty list even when hideAll is false.
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					long date = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
					String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
					String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[3]));
					// Rows without a bucket name are grouped together under the empty name.
					if (name == null)
						name = "";
					if (!hideAll)
					{
						// The all-media entry takes its date and path from the first, newest, row.
						if (all == null)
						{
							all = new Folder(0, allName, date);
							all.setPath(path);
						}
						all.incrementCount();
					}
					// For example, rows A(30), B(20), A(10) give an all entry counted 3 times with
					// the first A row's cover, then A counted twice and B once, in the order A, B.
					Folder folder = byName.get(name);
					if (folder == null)
					{
						folder = new Folder(0, name, date);
						folder.setPath(path);
						byName.put(name, folder);
					}
					folder.incrementCount();
				}
				while (cursor.moveToNext());
			}
		}
		List<Folder> result = new ArrayList<>();
		if (all != null)
			result.add(all);
		result.addAll(byName.values());
		return result;
	}

	private void onFolderSelected(Folder folder)
	{
		Fragment target = getTargetFragment();
		if (target != null)
		{
			Intent data = new Intent();
			String allName = getString(R.string.all);
			// The all-media entry, recognised by its label, sends an empty name.
			data.putExtra("name_folder", allName.equals(folder.getName()) ? "" : folder.getName());
			target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
		}
		// Pops even when there is no target, so the picker still closes.
		getParentFragmentManager().popBackStack();
	}

	private class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder>
	{
		@NonNull
		@Override
		public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			return new FolderViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.picker_item_folder, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull FolderViewHolder holder, int position)
		{
			Folder folder = folders.get(position);
			holder.name.setText(folder.getName());
			holder.count.setText(String.valueOf(folder.getCount()));
			// The cover is loaded from the path taken from the folder's first row.
			Glide.with(holder.itemView).load(folder.getPath()).centerCrop().into(holder.cover);
			// The listener is set again on every bind, so a recycled row reports its current
			// folder.
			holder.itemView.setOnClickListener(v -> onFolderSelected(folder));
		}

		@Override
		public int getItemCount()
		{
			return folders.size();
		}

		class FolderViewHolder extends RecyclerView.ViewHolder
		{
			final ImageView cover;
			final TextView name;
			final TextView count;

			FolderViewHolder(View itemView)
			{
				super(itemView);
				cover = itemView.findViewById(R.id.ivPickerFolder);
				name = itemView.findViewById(R.id.tvPickerFolderName);
				count = itemView.findViewById(R.id.tvPickerFolderCount);
			}
		}
	}
}
