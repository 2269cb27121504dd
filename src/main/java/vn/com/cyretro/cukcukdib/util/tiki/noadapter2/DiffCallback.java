/*
 * Two comparisons of an old and a new item: identity and contents.
 */
package vn.com.cyretro.cukcukdib.util.tiki.noadapter2;

public interface DiffCallback {
    boolean areItemsTheSame(Object oldItem, Object newItem);

    boolean areContentsTheSame(Object oldItem, Object newItem);
}
