/*
 * Callback receiving a view, its item and position when binding.
 */
package vn.com.cyretro.cukcukdib.util.tiki.noadapter2;

import android.view.View;

public interface OnItemBindListener {
    void onItemBind(View viewHolder, Object item, int position);
}
