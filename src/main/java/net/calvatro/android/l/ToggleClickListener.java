/*
 * Click handler for a row's toggle: a click sends a Message with what set to 2 and the stored
 * position under TOGGLE_POSITION_KEY to the adapter's handler.
 */
package net.calvatro.android.l;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final ViewAdapter adapter;
    final int position;
    ToggleClickListener( ViewAdapter adapter, int position ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        Bundle val = new Bundle();
        val.putInt( ViewAdapter.TOGGLE_POSITION_KEY, position );
        msg.setData( val );
        // The what value 2 and the bundle key both differ from the item click listener, which uses
        // 1 and ITEM_POSITION_KEY.
        msg.what = 2;
        adapter.handler.sendMessage(msg);
    }
}
