package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Base of the picker screens' fragments: the one in front gets the back press first.
 */
public abstract class BaseFragment extends Fragment
{
	/**
	 * True when the fragment consumed the back press.
	 */
	public boolean handleBackPressed()
	{
		return false;
	}
}
