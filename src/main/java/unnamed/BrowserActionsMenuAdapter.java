/*
 * Backs a list view of BrowserActionsMenuItem rows, inflating the browser library's row layout,
 * hiding its icon and filling its text with the item's title.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.browser.R;

import java.util.List;

/**
 * Shows each menu item's title in the browser library's menu row; the items have no icons.
 */
class BrowserActionsMenuAdapter extends BaseAdapter {
    private final List<BrowserActionsMenuItem> items;
    private final Context context;

    BrowserActionsMenuAdapter(List<BrowserActionsMenuItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to an item only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; new rows are inflated without a parent.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.browser_actions_context_menu_row, null);
        // INVISIBLE rather than GONE keeps the icon's space, so every title starts at the same
        // indent.
        row.findViewById(R.id.browser_actions_menu_item_icon).setVisibility(View.INVISIBLE);
        TextView text = row.findViewById(R.id.browser_actions_menu_item_text);
        text.setText(items.get(position).getTitle());
        return row;
    }
}
