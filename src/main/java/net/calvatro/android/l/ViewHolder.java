/*
 * Keeps a row's title and icon views together with the adapter that owns them.
 */
package net.calvatro.android.l;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final ViewAdapter owner;
    TextView title;
    ImageView icon;

    ViewHolder(ViewAdapter owner) {
        this.owner = owner;
    }
}
