/*
 * Exercises helper classes of this package under Robolectric, grouped by the job comments. The
 * groups are compat helpers, mouse drag detection, dialog keyboard hiding, the browser-actions
 * fallback menu, reading the trusted display mode, device ids behind a privacy hook,
 * component-name predicates, and a broadcast-driven constraint tracker with its network state
 * value. Shadows take the place of system services such as the package manager, clipboard, input
 * method manager and telephony. The main looper is idled wherever posted UI work or broadcast
 * delivery must finish before the asserts run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.browser.R;
import androidx.browser.trusted.TrustedWebActivityDisplayMode;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.fragment.app.FragmentActivity;

import com.yl.lib.sentry.hook.SentryHook;
import com.yl.lib.sentry.hook.SentryHookConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The androidx, browser and work-manager copies of issue 21. */
@RunWith(RobolectricTestRunner.class)
public class AndroidxCopiesTest {

    /**
     * The Robolectric application serves as the context for every test that needs no activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // Job 1: compat helpers.

    @Test
    public void bundleLocalePendingIntentAndParcelHelpers() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent("x");
        bundle.putParcelable("k", intent);
        // The lookup gives back the very instance stored when the class matches. Asking for Uri on
        // the next line gets null for the same key, because the stored value is an Intent.
        assertSame(intent, BundleCompat.getParcelable(bundle, "k", Intent.class));
        assertNull(BundleCompat.getParcelable(bundle, "k", Uri.class));

        assertEquals("Hans", ICUCompat.getScriptForLocale(Locale.SIMPLIFIED_CHINESE));
        assertEquals("Latn", ICUCompat.getScriptForLocale(Locale.US));

        // With mutable false and no caller flags, the result carries exactly FLAG_IMMUTABLE.
        PendingIntent immutable = PendingIntentCompat.getBroadcast(context, 0, new Intent("a"), 0, false);
        assertEquals(PendingIntent.FLAG_IMMUTABLE, shadowOf(immutable).getFlags());
        // With mutable true, FLAG_MUTABLE (0x02000000) is added to FLAG_UPDATE_CURRENT
        // (0x08000000), giving the 0x0A000000 asserted below.
        PendingIntent mutable = PendingIntentCompat.getBroadcast(context, 1, new Intent("b"),
                PendingIntent.FLAG_UPDATE_CURRENT, true);
        assertEquals(0x0A000000, shadowOf(mutable).getFlags());

        // Records the class loader each createFromParcel call receives, so the test can check what
        // the creator passes through.
        List<Object> calls = new ArrayList<>();
        android.os.Parcelable.Creator<String> creator = ParcelUtils.createCreator(
                new ParcelableCompatCreatorCallbacks<String>() {
                    @Override
                    public String createFromParcel(Parcel in, ClassLoader loader) {
                        calls.add(loader);
                        return in.readString();
                    }

                    @Override
                    public String[] newArray(int size) {
                        return new String[size];
                    }
                });
        Parcel parcel = Parcel.obtain();
        parcel.writeString("p");
        parcel.setDataPosition(0);
        assertEquals("p", creator.createFromParcel(parcel));
        // The single-argument createFromParcel reached the callback exactly once, with a null
        // loader.
        assertEquals(Arrays.asList((Object) null), calls);
        assertEquals(3, creator.newArray(3).length);
        parcel.recycle();
    }

    @Test
    public void menuItemInterpolatorTintAndStartupLog() {
        SupportMenuItem item = (SupportMenuItem) new MenuBuilder(context).add("a");
        // setTooltipText returns the item it was given, so calls can be chained. The values are
        // read back through the SupportMenuItem getters.
        assertSame(item, MenuItemHelper.setTooltipText(item, "tip"));
        MenuItemHelper.setContentDescription(item, "desc");
        assertEquals("tip", item.getTooltipText().toString());
        assertEquals("desc", item.getContentDescription().toString());

        // Four values span three equal steps over 0 to 1. An input of 0.5 scales to position 1.5,
        // halfway between 0.1 and 0.5, so the result is 0.3. Inputs above 1 or below 0 are held at
        // the last and first values.
        InterpolatorFromValues curve = new InterpolatorFromValues(new float[] {0f, 0.1f, 0.5f, 1f}) { };
        assertEquals(0.3f, curve.getInterpolation(0.5f), 1e-6f);
        assertEquals(1f, curve.getInterpolation(1.5f), 0f);
        assertEquals(0f, curve.getInterpolation(-1f), 0f);

        TintConfig tint = new TintConfig();
        tint.hasTintList = true;
        tint.hasTintMode = true;
        tint.tintMode = android.graphics.PorterDuff.Mode.SRC_IN;
        // reset clears both flags and the stored mode, as the next two asserts show.
        tint.reset();
        assertFalse(tint.hasTintList || tint.hasTintMode);
        assertNull(tint.tintMode);

        // A null throwable is accepted, and the message is still logged at ERROR level under the
        // StartupLogger tag.
        StartupLog.error("m", null);
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("StartupLogger").get(0);
        assertEquals(Log.ERROR, last.type);
        assertEquals("m", last.msg);
    }

    // Job 2: mouse drag start.

    private static MotionEvent mouse(int action, float x, float y, int buttons) {
        // Builds a single-pointer event with a mouse tool type, a mouse source and the given
        // button state. Only these fields are set, because the drag helper reads these and the
        // coordinates.
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[] {props},
                new MotionEvent.PointerCoords[] {coords}, 0, buttons, 1, 1, 0, 0,
                InputDevice.SOURCE_MOUSE, 0);
    }

    @Test
    public void mouseDragStartsOncePerGesture() {
        View view = new View(context);
        List<MouseDragHelper> drags = new ArrayList<>();
        // Each drag start hands the helper to the listener, so the list size counts how many drags
        // began.
        MouseDragHelper helper = new MouseDragHelper(view, (v, h) -> drags.add(h));
        int primary = MotionEvent.BUTTON_PRIMARY;
        helper.handleTouch(view, mouse(MotionEvent.ACTION_DOWN, 10, 10, primary));
        // The first MOVE with the primary button held after DOWN starts the drag and reports the
        // event consumed. The next MOVE in the same gesture does not start another.
        assertTrue(helper.handleTouch(view, mouse(MotionEvent.ACTION_MOVE, 15, 10, primary)));
        assertFalse(helper.handleTouch(view, mouse(MotionEvent.ACTION_MOVE, 20, 10, primary)));
        assertEquals(1, drags.size());
        Point down = new Point();
        helper.getDownPosition(down);
        // The stored position is that of the MOVE that started the drag (15, 10), not the DOWN at
        // (10, 10).
        assertEquals(new Point(15, 10), down);

        // Without the primary button, or before UP ends the gesture, no new drag starts.
        helper.handleTouch(view, mouse(MotionEvent.ACTION_UP, 20, 10, 0));
        assertFalse(helper.handleTouch(view, mouse(MotionEvent.ACTION_MOVE, 25, 10, 0)));
        // After UP, a MOVE with the primary button starts a new drag even though no new DOWN came
        // first.
        assertTrue(helper.handleTouch(view, mouse(MotionEvent.ACTION_MOVE, 30, 10, primary)));
        assertEquals(2, drags.size());
    }

    /** An input method is active, as on a device with a keyboard app. */
    @Implements(InputMethodManager.class)
    public static class ActiveInputMethod extends ShadowInputMethodManager {
        /**
         * Reports an active input method, so hideKeyboard takes its path through
         * InputMethodManager instead of returning early.
         */
        @Implementation
        protected boolean isActive() {
            return true;
        }
    }

    public static class ViewDialog extends BaseDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // A plain view is enough, since the dialog only needs a view to exist for hideKeyboard
            // to work on.
            return new View(inflater.getContext());
        }
    }

    @Test
    @Config(shadows = ActiveInputMethod.class)
    public void hideKeyboardLeavesAHiddenKeyboardHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewDialog dialog = BaseDialogFragment.create(ViewDialog.class);
        dialog.showWithUniqueTag(activity.getSupportFragmentManager());
        // Runs the show transaction at once, so the fragment is attached and has its view before
        // hideKeyboard is called.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.hideKeyboard();
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    // Job 3: browser-actions fallback menu and the trusted display mode.

    @Test
    public void fallbackMenuShownFromActivityCopiesTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("http://localhost/page?a=1");
        boolean[] ran = new boolean[1];
        // The item list mixes a PendingIntent action and a Runnable action, so both kinds of menu
        // item are tested.
        PendingIntent custom = PendingIntent.getActivity(activity, 5, new Intent("c"), PendingIntent.FLAG_IMMUTABLE);
        BrowserActionsFallbackMenu menu = new BrowserActionsFallbackMenu(activity, uri, Arrays.asList(
                new BrowserActionsMenuItem("One", custom),
                new BrowserActionsMenuItem("Two", () -> ran[0] = true)));
        View[] shown = new View[1];
        menu.setListener(menuView -> shown[0] = menuView);
        menu.displayMenu();
        // The dialog is shown through posted main-thread work, so the looper must be idled before
        // the latest dialog can be looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.browser_actions_menu_items);
        assertEquals(R.id.browser_actions_menu_view, shown[0].getId());
        assertEquals(uri.toString(), ((TextView) dialog.findViewById(R.id.browser_actions_header_text)).getText().toString());
        // The three built-in fallback entries come first, in this order, followed by the caller's
        // items in the order given.
        String[] titles = {activity.getString(R.string.fallback_menu_item_open_in_browser),
                activity.getString(R.string.fallback_menu_item_copy_link),
                activity.getString(R.string.fallback_menu_item_share_link), "One", "Two"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.browser_actions_menu_item_text);
            assertEquals(titles[i], row.getText().toString());
        }

        // Position 1 is the copy-link entry. It puts the URL on the clipboard under the label url,
        // shows a toast and dismisses the dialog.
        list.performItemClick(null, 1, 1);
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("url", clip.getDescription().getLabel().toString());
        assertEquals(uri.toString(), clip.getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_toast_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // Showing the menu again builds a new dialog. Position 4 is the caller's Runnable item
        // "Two", and clicking it runs the runnable.
        menu.displayMenu();
        ListView second = ShadowDialog.getLatestDialog().findViewById(R.id.browser_actions_menu_items);
        second.performItemClick(null, 4, 4);
        assertTrue(ran[0]);
    }

    @Test
    public void trustedDisplayModeFromBundle() {
        // The bundle written by ImmersiveMode is read back as an ImmersiveMode that keeps its
        // sticky flag. An empty bundle falls back to DefaultMode.
        Bundle immersive = new TrustedWebActivityDisplayMode.ImmersiveMode(true, 1).toBundle();
        TrustedWebActivityDisplayMode mode = TrustedDisplayModeReader.fromBundle(immersive);
        assertTrue(((TrustedWebActivityDisplayMode.ImmersiveMode) mode).isSticky());
        assertTrue(TrustedDisplayModeReader.fromBundle(new Bundle())
                instanceof TrustedWebActivityDisplayMode.DefaultMode);
    }

    // Job 4: device id source by SDK level, through the privacy telephony proxy.

    @Test
    public void deviceIdComesFromTheImeiThroughThePrivacyProxy() {
        // Both the permission and a shadow IMEI are needed for the first lookup to return that
        // IMEI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager manager = context.getSystemService(TelephonyManager.class);
        shadowOf(manager).setImei("359881030314356");
        assertEquals("359881030314356", DeviceIds.getDeviceId(manager));
        // Once the hook is set up with visitor mode on, the same lookup no longer returns the
        // IMEI.
        SentryHook.Holder.init(RuntimeEnvironment.getApplication(), new SentryHookConfig().withVisitorModel(true));
        assertEquals("", DeviceIds.getDeviceId(manager));
    }

    // Job 5: component-name predicate.

    @Test
    public void componentNamePredicateCombines() {
        ComponentName main = new ComponentName("com.a", "com.a.MainActivity");
        ComponentName other = new ComponentName("com.a", "com.b.Other");
        // The wildcard is matched against the class name, not the package. other sits in package
        // com.a but its class is com.b.Other, so it fails.
        Predicate inA = new ComponentNamePredicate("com.a.*");
        Predicate exact = new ComponentNamePredicate("com.a.MainActivity");
        assertTrue(inA.test(main));
        assertFalse(inA.test(other));
        // Without a wildcard the match is exact, so a longer class name with the same prefix is
        // rejected.
        assertFalse(exact.test(new ComponentName("com.a", "com.a.MainActivity2")));
        assertTrue(new ComponentNamePredicate("*").test(other));
        assertTrue(inA.and(exact).test(main));
        // and, or and negate build new predicates from existing ones, and they combine the results
        // of test as boolean logic would.
        assertFalse(inA.and(exact.negate()).test(main));
        assertTrue(inA.or(new ComponentNamePredicate("com.b.*")).test(other));
        assertFalse(inA.or(exact).test(other));
    }

    // Job 6: broadcast constraint tracker and network state.

    @Test
    public void constraintTrackerRegistersWhileTrackingAndNetworkStateText() {
        List<String> handled = new ArrayList<>();
        BroadcastConstraintTracker<Boolean> tracker = new BroadcastConstraintTracker<Boolean>(
                context, com.cynoria.android.executor.TaskExecutorManager.getInstance()) {
            @Override
            public void handleBroadcast(Context c, Intent intent) {
                handled.add(intent.getAction());
            }

            @Override
            public IntentFilter getIntentFilter() {
                return new IntentFilter(Intent.ACTION_BATTERY_OKAY);
            }
        };
        // startTracking registers a receiver for the tracker's filter. The broadcast and idle that
        // follow deliver one ACTION_BATTERY_OKAY to handleBroadcast.
        tracker.startTracking();
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_OKAY)) {
                // Calls the registered receiver directly with a null intent. The final list shows
                // that such a call never reaches handleBroadcast.
                wrapper.broadcastReceiver.onReceive(context, null);
            }
        }
        // After stopTracking the receiver is gone, so the broadcast sent next adds nothing.
        tracker.stopTracking();
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Intent.ACTION_BATTERY_OKAY), handled);

        NetworkState state = new NetworkState(true, false, true, false);
        assertEquals(257, state.hashCode());
        assertEquals("[ Connected=true Validated=false Metered=true NotRoaming=false ]", state.toString());
        // equals compares all four flags, so differing only in NotRoaming makes the states
        // unequal.
        assertFalse(state.equals(new NetworkState(true, false, true, true)));
    }
}
