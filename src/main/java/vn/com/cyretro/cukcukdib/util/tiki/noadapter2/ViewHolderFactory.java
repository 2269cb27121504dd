package vn.com.cyretro.cukcukdib.util.tiki.noadapter2;

import android.view.ViewGroup;

import viewholder.ViewHolder;

/**
 * Creates the holder for a view type returned by TypeFactory.typeOf.
 */
public interface ViewHolderFactory {
    ViewHolder viewHolderForType(ViewGroup parent, int viewType);
}
