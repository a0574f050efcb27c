package unnamed;

/**
 * A page that names the custom action-bar layout its controller inflates.
 */
public interface ActionBarLayoutProvider
{
	int getActionBarLayoutRes();
}
