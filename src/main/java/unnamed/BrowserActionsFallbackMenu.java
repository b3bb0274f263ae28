package unnamed;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.R;
import androidx.browser.browseractions.BrowserActionsFallbackMenuView;

import com.cynoria.android.privacy.PrivacyProxyCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows a fallback browser actions menu for a URI, with default items for opening,
 * copying and sharing the link followed by the custom items.
 */
@Deprecated
public class BrowserActionsFallbackMenu implements AdapterView.OnItemClickListener {
    private static final String TAG = "BrowserActionskMenuUi";

    @Nullable
    public OnMenuShownListener listener;

    private final List<BrowserActionsMenuItem> items;

    public final Context context;

    public final Uri uri;

    @Nullable
    private BrowserActionsDialog dialog;

    public BrowserActionsFallbackMenu(@NonNull Context context, @NonNull Uri uri,
                                      @NonNull List<BrowserActionsMenuItem> customMenuItems) {
        this.context = context;
        this.uri = uri;
        // Built once here, with the three default items first, so custom items start at index 3.
        items = createMenuItems(customMenuItems);
    }

    // Build the BrowserActionsMenuView using the header text and menu items. Return a fully
    // built BrowserActionsMenuView.
    private BrowserActionsFallbackMenuView buildMenuView(final View contentView) {
        BrowserActionsFallbackMenuView menu =
                contentView.findViewById(R.id.browser_actions_menu_view);

        // The header shows the URI.
        final TextView headerText =
                contentView.findViewById(R.id.browser_actions_header_text);
        headerText.setText(uri.toString());
        // Set the onclick listener to toggle maxLines since URL link may exceed one line.
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of Integer.MAX_VALUE is treated as the expanded state. Clicking
                // collapses the header to one ellipsized line, and clicking again expands it with
                // no ellipsis.
                if (androidx.core.widget.TextViewCompat.getMaxLines(headerText) == Integer.MAX_VALUE) {
                    headerText.setMaxLines(1);
                    headerText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    headerText.setMaxLines(Integer.MAX_VALUE);
                    headerText.setEllipsize(null);
                }
            }
        });

        ListView menuItems = contentView.findViewById(R.id.browser_actions_menu_items);
        BrowserActionsMenuAdapter adapter = new BrowserActionsMenuAdapter(items, context);
        menuItems.setAdapter(adapter);
        // Click positions index straight into items, because the adapter is built from the same
        // list.
        menuItems.setOnItemClickListener(this);
        return menu;
    }

    // Create the share intent.
    private PendingIntent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
        shareIntent.setType("text/plain");
        // Share and open both use request code 0. Their intents differ by action, so the two
        // PendingIntents do not collide. FLAG_IMMUTABLE stops a sender from filling in the intent.
        return PendingIntent.getActivity(context, 0, shareIntent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    // Create the open in browser intent.
    private PendingIntent createOpenInBrowserIntent() {
        Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
        return PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    // Create a copy Action for copy link, which is a runnable.
    private Runnable createCopyLinkAction() {
        return new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipMan = (ClipboardManager) context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // The clip is labeled "url" and holds the full URI string.
                PrivacyProxyCall.Proxy.setPrimaryClip(clipMan,
                        ClipData.newPlainText("url", uri.toString()));
                String toastMsg = context.getString(R.string.copy_toast_msg);
                // Show confirmation toast.
                Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
            }
        };
    }

    // Create an internal menu list containing the three default menu items.
    @NonNull
    private List<BrowserActionsMenuItem> createMenuItems(
            List<BrowserActionsMenuItem> customMenuItems) {
        List<BrowserActionsMenuItem> list = new ArrayList<>();
        list.add(new BrowserActionsMenuItem(
                context.getString(R.string.fallback_menu_item_open_in_browser),
                createOpenInBrowserIntent()));
        list.add(new BrowserActionsMenuItem(
                context.getString(R.string.fallback_menu_item_copy_link), createCopyLinkAction()));
        list.add(new BrowserActionsMenuItem(
                context.getString(R.string.fallback_menu_item_share_link), createShareIntent()));
        // Custom items keep the caller's order after the defaults. An empty list leaves only the
        // three defaults.
        list.addAll(customMenuItems);
        return list;
    }

    /**
     * Sets the menu listener.
     *
     * @param listener the {@link OnMenuShownListener} to register.
     */
    @androidx.annotation.VisibleForTesting
    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setListener(@Nullable OnMenuShownListener listener) {
        // This is read when the dialog is shown. A listener set after displayMenu has run is only
        // used if one was already set at display time.
        this.listener = listener;
    }

    /**
     * Show browser actions menu.
     * This uses the R.layout.browser_actions_context_menu_page as the layout for the menu UI.
     */
    public void displayMenu() {
        // Inflate the menu UI layout from XML.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the root's layout params from XML are not applied.
        final View contentView =  inflater.inflate(
                R.layout.browser_actions_context_menu_page, null);
        // Construct the Browser Actions Menu from the View.
        BrowserActionsFallbackMenuView menu = buildMenuView(contentView);
        // Use the menuView to construct a Dialog.
        dialog = new BrowserActionsDialog(context, menu);
        // Each displayMenu call replaces the dialog field with a new dialog.
        dialog.setContentView(contentView);
        // If a listener is set, notify it when the dialog is shown.
        if (listener != null) {
            // Registered only when a listener exists at display time.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    OnMenuShownListener menuListener =
                            BrowserActionsFallbackMenu.this.listener;
                    // The field is read again at show time, so clearing the listener in between is
                    // logged rather than dereferenced.
                    if (menuListener == null) {
                        Log.e(TAG, "Cannot trigger menu item listener, it is null");
                        return;
                    }
                    menuListener.onMenuShown(contentView);
                }
            });
        }
        // Show dialog.
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any position within the list is valid because the adapter shows exactly these items.
        BrowserActionsMenuItem item = items.get(position);
        // A PendingIntent action wins over a runnable. An item with neither does nothing but close
        // the menu.
        if (item.getAction() != null) {
            // Use menu item action if the item has a pending intent action.
            try {
                item.getAction().send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent is only logged, and the dialog is still dismissed below.
                Log.e(TAG, "Failed to send custom item action", e);
            }
        } else if (item.getRunnableAction() != null) {
            item.getRunnableAction().run();
        }
        // The dialog is only set in displayMenu, so a click before that has nothing to dismiss.
        if (dialog == null) {
            Log.e(TAG, "Cannot dismiss dialog, it has already been dismissed.");
            return;
        }
        // Dismiss the menu after handling the click.
        dialog.dismiss();
    }

    /**
     * Listener that is notified with the menu's content view when the menu dialog is shown.
     */
    @androidx.annotation.VisibleForTesting
    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public interface OnMenuShownListener {
        /**
         * Called when the menu dialog is shown.
         *
         * @param menuView The content view of the menu.
         */
        void onMenuShown(View menuView);
    }
}
