/*
 * Backs a list of account titles with rows inflated from the calvatro_account_item layout, which
 * is looked up by name at run time. Each row shows its title and gets two click listeners, one on
 * the whole row and one on its icon, both built from this adapter and the row's position. The list
 * is held, not copied, so the caller's later changes to it are what the adapter reports.
 */
package net.calvatro.android.l;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.calvatro.android.util.ResourceUtil;

public class ViewAdapter extends BaseAdapter {
    public static final String ITEM_POSITION_KEY = "item_position";
    public static final String TOGGLE_POSITION_KEY = "toggle_position";

    /**
     * Package-visible rather than private, so other classes in this package can reach it through
     * the adapter.
     */
    final Handler handler;
    private final Context context;
    private final List<String> titles;

    public ViewAdapter(Context context, List<String> titles, Handler handler) {
        this.context = context;
        this.titles = titles;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getId(context, "calvatro_account_item", "layout"), parent, false);
            holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(ResourceUtil.getId(context, "calvatro_item_title", "id"));
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "calvatro_item_icon", "id"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(titles.get(position));
        // Listeners are set again on every call, recycled rows included, so a reused row reports
        // its current position and not the one it was first built for.
        convertView.setOnClickListener(new ItemClickListener(this, position));
        holder.icon.setOnClickListener(new ToggleClickListener(this, position));
        return convertView;
    }
}
