package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.activities.BaseAppActivity;
import com.base.fragments.BaseAppFragment;
import com.project.MyApplication;
import com.project.R;
import com.project.ui.actionbars.ActionBarDefaultController;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the page work of a BaseAppActivity: it navigates between the pages (fragments) in the
 * activity's content container, keeps the support action bar in step with the page in front and
 * handles the back key.
 * <p>
 * removePage and addPage make a page the new root (the back stack is cleared), popPage pushes a
 * page on top of the current one, goBack pops it again.
 */
public final class ActivityDelegate implements PageNavigator
{
	private final BaseAppActivity activity;
	private final FragmentManager fragmentManager;
	private final List<FragmentManager.OnBackStackChangedListener> backStackListeners = new ArrayList<>();

	@Nullable
	private ActionBar supportActionBar;
	@Nullable
	private ActionBarController actionBarController;
	@Nullable
	private ActionBar2 actionBar2;
	@Nullable
	private ActionMenu actionMenu;

	/**
	 * Brings the action bar in step with each page that comes to the front.
	 */
	private final FragmentManager.FragmentLifecycleCallbacks pageCallbacks =
		new FragmentManager.FragmentLifecycleCallbacks()
		{
			@Override
			public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f)
			{
				if (f == getCurrentPage())
					syncPage(f);
			}
		};

	private final FragmentManager.OnBackStackChangedListener stackListener = () -> {
		if (actionBarController != null)
			actionBarController.updateStackChildViews();
	};

	public ActivityDelegate(BaseAppActivity activity)
	{
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		fragmentManager.registerFragmentLifecycleCallbacks(pageCallbacks, false);
		fragmentManager.addOnBackStackChangedListener(stackListener);
	}

	@NonNull
	public PageNavigator getNavigationManager()
	{
		return this;
	}

	@NonNull
	public ApiService getApi()
	{
		return MyApplication.Companion.get().getApi();
	}

	@Nullable
	public ActionBar2 getActionBar_2()
	{
		return actionBar2;
	}

	@Nullable
	public ActionMenu getActionMenu()
	{
		return actionMenu;
	}

	@Nullable
	public ActionBar getSupportActionBar()
	{
		return supportActionBar;
	}

	/**
	 * The controller of the page in front, once the action bar has been set up for it.
	 */
	@Nullable
	public ActionBarController getActionBarController()
	{
		return actionBarController;
	}

	/**
	 * Takes over the activity's support action bar (set with setSupportActionBar before this call)
	 * for the pages' custom action-bar layouts.
	 */
	public void setupActionBar(AppCompatActivity owner)
	{
		supportActionBar = owner.getSupportActionBar();
		if (supportActionBar == null)
			return;
		actionBar2 = new ActionBar2(this);
		Fragment page = getCurrentPage();
		if (page != null && page.isResumed())
			syncPage(page);
	}

	/**
	 * Gives the activity its side menu; its root pages then show the menu icon.
	 */
	public void initDrawerToggle(AppCompatActivity owner)
	{
		actionMenu = new ActionMenu(owner);
	}

	/**
	 * The page first gets the back press (as it gets the left action-bar button); otherwise the
	 * top page is popped. False when there was nothing to go back to.
	 */
	public boolean handleBackPress()
	{
		Fragment page = getCurrentPage();
		if (page instanceof BaseAppFragment && ((BaseAppFragment) page).onLeftHandled())
			return true;
		return goBack();
	}

	/**
	 * Keys other than back are left to the activity.
	 */
	public boolean handleKeyDown(int keyCode)
	{
		return false;
	}

	public void release()
	{
		fragmentManager.unregisterFragmentLifecycleCallbacks(pageCallbacks);
		fragmentManager.removeOnBackStackChangedListener(stackListener);
		for (FragmentManager.OnBackStackChangedListener listener : backStackListeners)
			fragmentManager.removeOnBackStackChangedListener(listener);
		backStackListeners.clear();
		actionBarController = null;
		actionBar2 = null;
		actionMenu = null;
		supportActionBar = null;
	}

	// ---- PageNavigator ----

	/**
	 * The navigator reads as "transitioning" while it is on its root page: there is nothing to go
	 * back to, so the action-bar controllers show the page's leftEmptyResource (the menu icon on
	 * an activity with a side menu) and leave the left button to that menu.
	 */
	@Override
	public boolean isTransitioning()
	{
		return !hasBackStack();
	}

	@Override
	public void addPage(@NonNull Fragment fragment, boolean animate)
	{
		showRoot(fragment, animate);
	}

	@Override
	public void removePage(@NonNull Fragment fragment, boolean animate)
	{
		showRoot(fragment, animate);
	}

	@Override
	public void popPage(@NonNull Fragment fragment)
	{
		showPage(fragment, true, true, false, false);
	}

	@Override
	public void addBackStackListener(@NonNull FragmentManager.OnBackStackChangedListener listener)
	{
		backStackListeners.add(listener);
		fragmentManager.addOnBackStackChangedListener(listener);
	}

	@Override
	public boolean hasBackStack()
	{
		return fragmentManager.getBackStackEntryCount() > 0;
	}

	@Override
	public void clearBackStack()
	{
		if (hasBackStack() && !fragmentManager.isStateSaved())
			fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public boolean goBack()
	{
		if (!hasBackStack() || fragmentManager.isStateSaved())
			return false;
		fragmentManager.popBackStack();
		return true;
	}

	@Nullable
	@Override
	public Fragment getCurrentPage()
	{
		return fragmentManager.findFragmentById(activity.getContentLayout());
	}

	/**
	 * Replaces the page in front with the given one. With addToBackStack the old page comes back
	 * on goBack; clearChildBackStack first empties the old page's own child back stack; a
	 * programmatic change is carried out at once, so getCurrentPage returns the new page right
	 * after this call.
	 */
	@Override
	public void showPage(@NonNull Fragment fragment, boolean addToBackStack, boolean animate,
		boolean clearChildBackStack, boolean programmatic)
	{
		if (clearChildBackStack)
		{
			Fragment current = getCurrentPage();
			if (current != null && current.isAdded() && !current.getChildFragmentManager().isStateSaved())
				current.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (animate)
			transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
				R.anim.fragment_enter, R.anim.fragment_exit);
		transaction.replace(activity.getContentLayout(), fragment);
		if (addToBackStack)
			transaction.addToBackStack(fragment.getClass().getName());
		commit(transaction, programmatic);
	}

	private void showRoot(Fragment fragment, boolean animate)
	{
		clearBackStack();
		showPage(fragment, false, animate, false, false);
	}

	private void commit(FragmentTransaction transaction, boolean now)
	{
		if (activity.isSaveInstanceStateCalled() || fragmentManager.isStateSaved())
			transaction.commitAllowingStateLoss();
		else
			transaction.commit();
		if (now && !fragmentManager.isStateSaved())
			fragmentManager.executePendingTransactions();
	}

	/**
	 * Puts the action bar of the given page up: its controller (the default one when the page
	 * names none) inflates the page's action-bar layout, binds it and takes the page's title. A
	 * page without an action-bar layout hides the bar.
	 */
	private void syncPage(Fragment page)
	{
		if (supportActionBar == null)
			return;
		ActionBarController controller = null;
		boolean hasActionbar = true;
		if (page instanceof BaseAppFragment)
		{
			controller = ((BaseAppFragment) page).getActionBarController();
			hasActionbar = ((BaseAppFragment) page).isHasActionbar();
		}
		if (controller == null)
			controller = new ActionBarDefaultController();
		actionBarController = controller;
		controller.initialize(supportActionBar, this);
		int layoutResource = hasActionbar ? controller.findResourceIdForActionbar(page) : 0;
		if (layoutResource == 0)
		{
			controller.hideActionbar();
			return;
		}
		controller.findChildViews(layoutResource);
		controller.setupChildViews();
		controller.syncChildView(page);
		controller.updateNumberUnreadMessage();
		controller.showActionbar();
	}
}
