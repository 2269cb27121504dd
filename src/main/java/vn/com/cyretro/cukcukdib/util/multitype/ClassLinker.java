/*
 * Maps an item and its position to the binder class that renders it.
 */
package vn.com.cyretro.cukcukdib.util.multitype;

import binder.ItemViewBinder;

public interface ClassLinker<T> {

    Class<? extends ItemViewBinder<T, ?>> index(int position, T t);
}
