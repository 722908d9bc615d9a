/*
 * Click handler for one adapter row: a click sends a Message with what set to 1 and the stored
 * position under ITEM_POSITION_KEY to the adapter's handler.
 */
package net.calvatro.android.l;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ViewAdapter adapter;
    final int position;
    ItemClickListener( ViewAdapter adapter, int position ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        Bundle pos = new Bundle();
        pos.putInt( ViewAdapter.ITEM_POSITION_KEY, position );
        msg.setData(pos);
        msg.what = 1;
        adapter.handler.sendMessage(msg);
    }
}
