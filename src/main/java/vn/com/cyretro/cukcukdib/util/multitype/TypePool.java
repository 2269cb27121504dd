/*
 * Registry holding item classes with their binders and linkers at shared indexes; firstIndexOf
 * finds a class's first slot, and unregister returns a boolean.
 */
package vn.com.cyretro.cukcukdib.util.multitype;

import binder.ItemViewBinder;

public interface TypePool {

    int size();

    Class<?> getClass(int index);

    int firstIndexOf(Class<?> clazz);

    ItemViewBinder<?, ?> getItemViewBinder(int index);

    Linker<?> getLinker(int index);

    <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> delegate, Linker<T> linker);

    boolean unregister(Class<?> clazz);
}
