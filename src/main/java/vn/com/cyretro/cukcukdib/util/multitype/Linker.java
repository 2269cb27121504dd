/*
 * Picks an int index for an item at a given position.
 */
package vn.com.cyretro.cukcukdib.util.multitype;

public interface Linker<T> {

    int index(int position, T t);
}
