package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The side menu of an activity, set up by ActivityDelegate.initDrawerToggle. Pages of an activity
 * that has one show the menu icon on their root page instead of a back button.
 */
public final class ActionMenu
{
	private final AppCompatActivity activity;

	public ActionMenu(AppCompatActivity activity)
	{
		this.activity = activity;
	}

	public AppCompatActivity getActivity()
	{
		return activity;
	}
}
