package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * A page that gives the action-bar title and may consume the left (back) button.
 */
public interface ActionBarEventListener
{
	/**
	 * True when the page handled the left button itself, so no navigation follows.
	 */
	boolean onLeftHandled();

	@Nullable
	String getActionbarTitle();
}
