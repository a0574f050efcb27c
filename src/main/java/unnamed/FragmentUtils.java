package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment helpers of the picker screens.
 */
public final class FragmentUtils
{
	private FragmentUtils()
	{
	}

	/**
	 * Shows the fragment in the container; with addToBackStack, back brings the previous one back.
	 */
	public static void replaceFragment(int containerId, FragmentManager fragmentManager, Fragment fragment,
		boolean addToBackStack)
	{
		androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
			.replace(containerId, fragment);
		if (addToBackStack)
			transaction.addToBackStack(fragment.getClass().getName());
		transaction.commit();
	}

	/**
	 * The picker fragment in the container, or null when there is none.
	 */
	public static BaseFragment findFragment(FragmentManager fragmentManager, int containerId)
	{
		Fragment fragment = fragmentManager.findFragmentById(containerId);
		return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
	}
}
