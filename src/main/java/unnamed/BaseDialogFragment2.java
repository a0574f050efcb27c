package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.project.MyApplication;

/**
 * Base of the popups shown over a call: the subclass names its layout and height; initView then
 * initData run once the view exists. The popup is as wide as the screen.
 */
public abstract class BaseDialogFragment2 extends DialogFragment
{
	public abstract int getLayoutRes();

	/**
	 * The popup's presenter; subclasses narrow the type.
	 */
	public Object getPresenter()
	{
		return null;
	}

	/**
	 * The window height, WRAP_CONTENT unless the subclass says otherwise.
	 */
	public int getPopupHeight()
	{
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	public ApiService getApi()
	{
		return MyApplication.Companion.get().getApi();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(getLayoutRes(), container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView();
		initData();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		Window window = dialog != null ? dialog.getWindow() : null;
		if (window != null)
		{
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getPopupHeight());
		}
	}

	/**
	 * Sets up the views; subclasses add their listeners.
	 */
	public void initView()
	{
	}

	/**
	 * Loads what the popup shows; subclasses ask their presenter.
	 */
	public void initData()
	{
	}
}
