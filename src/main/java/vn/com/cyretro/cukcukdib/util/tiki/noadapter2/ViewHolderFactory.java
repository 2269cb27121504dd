/*
 * Creates a RecyclerView.ViewHolder for a view type within the given parent.
 */
package vn.com.cyretro.cukcukdib.util.tiki.noadapter2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory {
    RecyclerView.ViewHolder viewHolderForType(ViewGroup parent, int viewType);
}
