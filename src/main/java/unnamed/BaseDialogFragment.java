package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

/**
 * BaseDialogFragment which provide several customize features.
 */
public abstract class BaseDialogFragment extends SupportDialogFragment {
  public DialogCallback callback;

  public static <D extends BaseDialogFragment> D createInstance(
          Class<D> clazz, boolean cancelOutside) {
    return createInstanceWithArgs(clazz, null, cancelOutside);
  }

  /**
   * Quickly construct a BaseDialogFragment without handle exception manually.
   *
   * @param clazz fragment class
   * @param bundle fragment arguments, ignored if null
   * @param cancelOutside value passed to {@link #setCancelOutside(boolean)}
   * @param <D> fragment type
   * @return BaseDialogFragment instance
   */
  public static <D extends BaseDialogFragment> D createInstanceWithArgs(
          Class<D>  clazz, Bundle bundle, boolean cancelOutside) {
    try {
      // This needs an accessible no-arg constructor. Any failure comes back wrapped in a
      // RuntimeException.
      D fragment = clazz.newInstance();
      if (bundle != null) {
        fragment.setArguments(bundle);
      }
      // This runs before the fragment is returned, so the setting is in place before any show.
      fragment.setCancelOutside(cancelOutside);
      return fragment;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public static <D extends BaseDialogFragment> D createWithArgs(
          Class<D>  clazz, Bundle bundle) {
    return createInstanceWithArgs(clazz, bundle, false);
  }

  public static <D extends BaseDialogFragment> D create(Class<D>  clazz) {
    return createInstanceWithArgs(clazz, null, false);
  }

  private void showKeyboard(View view, InputMethodManager imm) {
    // The delayed call runs this check again, because the fragment may have detached during the
    // delay.
    if (isAddedAndHasView()) {
      view.requestFocus();
      imm.showSoftInput(view, 0);
    }
  }

  /**
   * Creates a title-less {@link Dialog} with a transparent background that is canceled on outside
   * touches only when {@link #setCancelOutside(boolean)} asked for it.
   *
   * @return return {@link Dialog}
   */
  private Dialog createDefaultDialog() {
    final RelativeLayout rl = new RelativeLayout(Objects.requireNonNull(getActivity()));
    rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(rl);
    // The window can be null, so styling is skipped in that case.
    if (dialog.getWindow() != null) {
      // A transparent background hides the default dialog frame.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    dialog.setCanceledOnTouchOutside(cancelOutside);
    return dialog;
  }

  public void showSoftInputDelayed(final View view) {
    // A missing view, a missing context or a detached fragment makes this a silent no-op.
    if (view == null || view.getContext() == null) {
      return;
    }
    if (!isAddedAndHasView()) {
      return;
    }
    InputMethodManager imm =
            (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // The keyboard is requested 300 ms later, not immediately.
      view.postDelayed(() -> showKeyboard(view, imm), 300);
    }
  }

  /**
   * Show DialogFragment with a unique TAG.
   *
   * @param manager FragmentManger
   * @see #show(FragmentManager, String)
   */
  public void showWithUniqueTag(FragmentManager manager) {
    if (manager != null) {
      // A nanoTime tag gives each call its own tag, so show() finds no earlier fragment to remove.
      String tag = String.valueOf(System.nanoTime());
      show(manager, tag);
    }
  }

  /**
   * Returns this so calls can be chained after createInstance.
   */
  public BaseDialogFragment setCallback(DialogCallback callback) {
    this.callback = callback;
    return this;
  }

  /**
   * Check the current attached state of the DialogFragment.
   *
   * @return true if is attached, false otherwise.
   * @see #isDetached()
   * @see #isAdded()
   * @see #getView()
   * @see #isRemoving()
   * @see #getActivity()
   */
  public boolean isAddedAndHasView() {
    // All five conditions must hold. A fragment that is being removed counts as not added.
    return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
  }

  public void hideKeyboard() {
    if (!isAddedAndHasView()) {
      return;
    }
    InputMethodManager imm =
            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Nothing happens when the input method is not active. HIDE_NOT_ALWAYS is passed as the hide
    // flag.
    if (imm != null && imm.isActive()) {
      imm.hideSoftInputFromWindow(
          getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Dismisses the dialog through {@link #dismissAllowingStateLoss()}.
   *
   * @see #dismissAllowingStateLoss()
   */
  public void dismissSafely() {
    dismissAllowingStateLoss();
  }

  /**
   * Removes a fragment already registered under {@code tag} before adding this one.
   */
  @Override
  public void show(FragmentManager manager, String tag) {
    FragmentTransaction transaction = manager.beginTransaction();
    // The lookup happens before this fragment is added, so it can only find a previous fragment.
    Fragment prev = manager.findFragmentByTag(tag);
    if (prev != null) {
      transaction.remove(prev);
    }
    transaction.add(this, tag);
    transaction.commit();
  }

  @Override
  public int show(
      FragmentTransaction transaction,
      String tag) {
    try {
      // Exceptions from the transaction show are printed and swallowed, and -1 stands in for a
      // commit id.
      return super.show(transaction, tag);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return createDefaultDialog();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // The dialog is set up here by hand, so showsDialog is switched off during the super call.
    boolean showsDialog = getShowsDialog();
    setShowsDialog(false);
    super.onActivityCreated(savedInstanceState);
    setShowsDialog(showsDialog);

    View contentView = getView();
    if (contentView != null) {
      // A view that already has a parent cannot be moved into the dialog; androidx's DialogFragment
      // may already have put it into this dialog.
      if (contentView.getParent() != null
          && contentView.getRootView() != getDialog().getWindow().getDecorView()) {
        throw new IllegalStateException("DialogFragment can not be attached to a container view");
      }
      getDialog().setContentView(contentView);
    }
    final FragmentActivity activity = getActivity();
    if (activity != null) {
      getDialog().setOwnerActivity(activity);
    }
    // The dialog follows the fragment's cancelable flag.
    getDialog().setCancelable(isCancelable());

    if (savedInstanceState != null) {
      // The dialog's own saved state is restored only when that bundle exists.
      Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
      if (dialogState != null) {
        getDialog().onRestoreInstanceState(dialogState);
      }
    }

    // Route the dialog's cancel and dismiss events through the wrappers.
    DialogDismissListener dismissListener = DialogDismissListener.wrap(this);
    CancelListenerWrapper cancelListenerWrapper = CancelListenerWrapper.wrap(this);
    // Each wrapper is attached to the dialog before it is installed as a listener.
    cancelListenerWrapper.attach(getDialog());
    dismissListener.attachTo(getDialog());

    // These calls replace any cancel or dismiss listener set on the dialog earlier.
    getDialog().setOnCancelListener(cancelListenerWrapper);
    getDialog().setOnDismissListener(dismissListener);
  }

  @Override
  public void onDetach() {
    // The callback is dropped on detach, so a detached fragment holds no reference to it.
    this.callback = null;
    super.onDetach();
  }
}
