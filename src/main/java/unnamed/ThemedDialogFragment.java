/*
 * Makes the dialog fragment build an AppCompatDialog with the fragment's theme and apply the
 * fragment's style through AppCompat.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

public class ThemedDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AppCompatDialog(getContext(), getTheme());
	}

	@Override
	public void setupDialog(Dialog dialog, int style)
	{
		if (dialog instanceof AppCompatDialog)
		{
			AppCompatDialog ad = (AppCompatDialog) dialog;

			switch (style)
			{
				case DialogFragment.STYLE_NO_INPUT:
					// STYLE_NO_INPUT adds the not-focusable and not-touchable flags and falls
					// through to also drop the title; STYLE_NORMAL matches no case and changes
					// nothing.
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					// fall through...
				case DialogFragment.STYLE_NO_TITLE:
				case DialogFragment.STYLE_NO_FRAME:
					ad.supportRequestWindowFeature(
						Window.FEATURE_NO_TITLE);
			}
		}
		else
		{
			super.setupDialog(dialog, style);
		}
	}
}
