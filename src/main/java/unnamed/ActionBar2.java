package unnamed;

import android.view.View;

import androidx.appcompat.app.ActionBar;

/**
 * The activity's action bar as seen by its pages. The title goes through the controller of the
 * current page, which knows the title view of its layout.
 */
public final class ActionBar2 implements ActionBarView
{
	private final ActivityDelegate delegate;
	private String title;

	public ActionBar2(ActivityDelegate delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public void setTitle(String title)
	{
		this.title = title;
		ActionBarController controller = delegate.getActionBarController();
		if (controller != null)
			controller.setTitle(title);
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	/**
	 * The custom view of the action bar, or null when there is none.
	 */
	@Override
	public View getView()
	{
		ActionBar actionBar = delegate.getSupportActionBar();
		return actionBar != null ? actionBar.getCustomView() : null;
	}

	@Override
	public void show()
	{
		ActionBar actionBar = delegate.getSupportActionBar();
		if (actionBar != null)
			actionBar.show();
	}

	@Override
	public void hide()
	{
		ActionBar actionBar = delegate.getSupportActionBar();
		if (actionBar != null)
			actionBar.hide();
	}
}
