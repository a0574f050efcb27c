package unnamed;

/**
 * A page with a right action-bar button: its resource (a string for text buttons, a drawable for
 * image buttons) and its click.
 */
public interface ActionBarButtonProvider
{
	boolean onRightHandled();

	int getRightResource();
}
