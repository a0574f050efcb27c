/*
 * Declares what a page host offers: adding, removing and showing fragment pages, reading and
 * clearing the back stack, and going back. The four-argument showPage forwards with programmatic
 * set to false. ShowPageDefaults is a static bridge that does the same when a bit mask marks that
 * argument as left out.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PageNavigator
{
	boolean isTransitioning();

	void addPage(@NotNull Fragment fragment, boolean animate);
	void removePage(@NotNull Fragment fragment, boolean animate);
	void popPage(@NotNull Fragment fragment);

	void addBackStackListener(@NotNull FragmentManager.OnBackStackChangedListener listener);

	boolean hasBackStack();
	void clearBackStack();
	boolean goBack();

	@Nullable
	Fragment getCurrentPage();

	void showPage(@NotNull Fragment fragment, boolean addToBackStack,
		boolean animate, boolean clearChildBackStack, boolean programmatic);

	/**
	 * showPage with programmatic left out, which then defaults to false.
	 */
	default void showPage(@NotNull Fragment fragment, boolean addToBackStack,
		boolean animate, boolean clearChildBackStack)
	{
		showPage(fragment, addToBackStack, animate, clearChildBackStack, false);
	}

	/**
	 * Bridge for calls to showPage that rely on default arguments.
	 */
	final class ShowPageDefaults
	{
		public static void showPage(PageNavigator $this, Fragment fragment,
			boolean addToBackStack, boolean animate, boolean clearChildBackStack,
			boolean programmatic, int mask, Object thisObj)
		{
			if (thisObj != null)
				throw new UnsupportedOperationException("Super calls with default arguments not " +
					"supported in this target, function: showPage");

			// Bit 16 marks the fifth argument, programmatic, as left out: mask 16 forces false,
			// while mask 0 keeps the passed value.
			if ((mask & 16) != 0)
				programmatic = false;

			$this.showPage(fragment, addToBackStack, animate, clearChildBackStack, programmatic);
		}
	}
}
