/*
 * Callback receiving the clicked view, its item and position.
 */
package vn.com.cyretro.cukcukdib.util.tiki.noadapter2;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, Object item, int position);
}
