package unnamed;

/**
 * A page that chooses its action-bar controller and the icons of the left button: leftResource
 * while there is a page to go back to, leftEmptyResource on the root page.
 */
public interface ActionBarControllerHost
{
	ActionBarController getActionBarController();

	int getLeftResource();

	int getLeftEmptyResource();

	boolean onLeftHandled();
}
