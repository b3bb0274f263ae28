/*
 * Contract for a window decoration bar covering title and subtitle, navigation icon and
 * description, icon and logo, the options menu with its overflow, navigation mode with a dropdown,
 * a custom view, progress, visibility and saved view state. Callers work through it without
 * knowing the concrete toolbar view behind it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * RestrictTo limits this interface to code sharing the library group prefix, so it is not public
 * API for apps.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface DecorToolbar {
	boolean canShowOverflowMenu();

	boolean isOverflowMenuShowing();

	boolean isTitleTruncated();

	void setMenuPrepared();

	void setMenu(Menu menu, MenuPresenter.Callback callback);

	void setMenuCallbacks(MenuPresenter.Callback presenterCallback, MenuBuilder.Callback menuCallback);

	Menu getMenu();

	void collapseActionView();

	void setWindowCallback(Window.Callback windowCallback);

	void setWindowTitle(CharSequence title);
	
	CharSequence getTitle();

	void setTitle(CharSequence title);
	
	CharSequence getSubtitle();

	void setSubtitle(CharSequence subtitle);

	void setNavigationIcon(Drawable icon);

	/**
	 * The int overloads take a resource id, while the Drawable forms take the image itself.
	 */
	void setNavigationIcon(int resId);

	void setNavigationContentDescription(CharSequence description);

	void setNavigationContentDescription(int resId);

	void setDefaultNavigationContentDescription(int defaultNavigationDescriptionId);

	void setDefaultNavigationIcon(Drawable defaultNavigationIcon);

	boolean hasExpandedActionView();

	void setLogo(int resId);

	void setLogo(Drawable logo);

	boolean hasEmbeddedTabs();

	boolean showOverflowMenu();

	boolean hideOverflowMenu();

	void setBackgroundDrawable(Drawable background);

	void setIcon(int resId);

	void setIcon(Drawable d);

	boolean hasIcon();

	boolean hasLogo();

	void setNavigationMode(int mode);

	void setDisplayOptions(int options);

	View getCustomView();

	void setCustomView(View view);

	void setProgressBarIndeterminateVisibility(boolean visible);

	void setProgressBarVisibility(int visible);

	int getNavigationMode();

	int getDisplayOptions();

	/**
	 * Returns a ViewPropertyAnimatorCompat for the change over the given duration, which the
	 * caller can hold to chain or listen to.
	 */
	ViewPropertyAnimatorCompat setViewVisibility(int visibility, long duration);

	void setDropdownParams(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener);

	void setDropdownSelectedPosition(int position);

	int getDropdownSelectedPosition();

	int getDropdownItemCount();

	void setCollapsible(boolean collapsible);

	// The action menu presenter class is package-private in appcompat, so its public base stands here.
	void setActionMenuPresenter(BaseMenuPresenter actionMenuPresenter);

	Context getContext();

	ViewGroup getViewGroup();

	int getVisibility();

	void setVisibility(int visibility);

	boolean isMenuPrepared();

	void dismissPopupMenus();

	void clearActionMenu();

	void initProgress();

	int getNavigationIconRes();

	/**
	 * State goes into a SparseArray of Parcelable keyed by int, the form Android's view hierarchy
	 * saving uses; restoreHierarchyState reads the same array back.
	 */
	void saveHierarchyState(SparseArray<Parcelable> toolbarStates);

	void restoreHierarchyState(SparseArray<Parcelable> toolbarStates);
}
