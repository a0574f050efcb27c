package unnamed;

/**
 * An activity whose pages, action bar and API come from an ActivityDelegate.
 */
public interface DelegateOwner
{
	PageNavigator getNavigationManager();

	ActionBar2 getActionBar_2();

	ActionMenu getActionMenu();

	ApiService getApi();
}
