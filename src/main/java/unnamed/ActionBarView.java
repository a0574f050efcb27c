package unnamed;

import android.view.View;

/**
 * The action bar as a page sees it: its title and its custom view.
 */
public interface ActionBarView
{
	void setTitle(String title);

	String getTitle();

	View getView();

	void show();

	void hide();
}
