/*
 * Keeps registrations in three parallel lists that stay in step. register appends to all three
 * lists, and unregister removes from all three at the same index, so an index always names one
 * class, one binder and one linker. The same class can be registered more than once, and
 * firstIndexOf finds only the first entry.
 */
package vn.com.cyretro.cukcukdib.util.multitype;

import java.util.ArrayList;
import java.util.List;

import binder.ItemViewBinder;

/**
 * TypePool kept in three parallel lists; an entry's index is its view type.
 */
public class MultiTypePool implements TypePool {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();

    @Override
    public int size() {
        return classes.size();
    }

    @Override
    public Class<?> getClass(int index) {
        return classes.get(index);
    }

    @Override
    public int firstIndexOf(Class<?> clazz) {
        return classes.indexOf(clazz);
    }

    @Override
    public ItemViewBinder<?, ?> getItemViewBinder(int index) {
        return binders.get(index);
    }

    @Override
    public Linker<?> getLinker(int index) {
        return linkers.get(index);
    }

    @Override
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> delegate, Linker<T> linker) {
        classes.add(clazz);
        binders.add(delegate);
        linkers.add(linker);
    }

    @Override
    public boolean unregister(Class<?> clazz) {
        boolean removed = false;
        int index;
        // Loops until indexOf finds no entry, so every registration of the class is removed; each
        // removal shifts later entries down, which changes their indices and view types.
        while ((index = classes.indexOf(clazz)) != -1) {
            classes.remove(index);
            binders.remove(index);
            linkers.remove(index);
            removed = true;
        }
        return removed;
    }
}
