package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

/**
 * Drives the custom view of the activity's support action bar for one kind of page. The activity
 * delegate calls initialize, then findResourceIdForActionbar, findChildViews, setupChildViews and
 * syncChildView each time a page comes to the front, and updateStackChildViews when the back
 * stack changes.
 */
public interface ActionBarController
{
	void initialize(ActionBar actionBar, PageNavigator navigationManager);

	/**
	 * The action-bar layout for the page, or 0 when the page shows no action bar.
	 */
	int findResourceIdForActionbar(Fragment fragment);

	/**
	 * Puts the layout into the action bar and looks up its views.
	 */
	void findChildViews(int layoutResource);

	void setupChildViews();

	void syncChildView(Fragment activePage);

	void updateStackChildViews();

	void updateNumberUnreadMessage();

	void setTitle(String title);

	void showActionbar();

	void hideActionbar();
}
