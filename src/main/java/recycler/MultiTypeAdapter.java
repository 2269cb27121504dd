/*
 * RecyclerView adapter over a list of mixed objects. register adds a class, its binder and a
 * linker to the type pool. getItemViewType finds the item's exact class and returns its pool index
 * as the view type, and onCreateViewHolder and onBindViewHolder then fetch the binder by that view
 * type. Each item class must be registered before items of that class are shown.
 */
package recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import binder.ItemViewBinder;

import vn.com.cyretro.cukcukdib.util.multitype.Linker;
import vn.com.cyretro.cukcukdib.util.multitype.MultiTypePool;
import vn.com.cyretro.cukcukdib.util.multitype.TypePool;

/**
 * Adapter over a list of mixed items: each item's class picks the binder registered for it. The
 * adapter keeps the list it is given, so changes to that list show after notifyChanged.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final TypePool typePool = new MultiTypePool();
    private List<?> items = new ArrayList<>();

    /**
     * One binder for the class; its linker always picks that binder.
     */
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        typePool.register(clazz, binder, new Linker<T>() {
            @Override
            public int index(int position, T t) {
                // Adds an offset of 0 to the class's pool index, so the view type is that index
                // itself.
                return 0;
            }
        });
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Matches the exact runtime class through equals, so a subclass of a registered class
        // finds no entry and leads to the exception below.
        int index = typePool.firstIndexOf(item.getClass());
        if (index == -1) {
            throw new IllegalStateException("No binder registered for " + item.getClass().getName());
        }
        Linker<Object> linker = (Linker<Object>) typePool.getLinker(index);
        // Example: with Banner and then NoOrderQS registered, a NoOrderQS item gets view type 1 +
        // 0 = 1.
        return index + linker.index(position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewBinder<?, ?> binder = typePool.getItemViewBinder(viewType);
        return binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the binder, which is the same index that created this
        // holder.
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) typePool.getItemViewBinder(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
