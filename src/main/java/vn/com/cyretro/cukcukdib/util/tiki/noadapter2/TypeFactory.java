/*
 * Maps an item value to an int view type.
 */
package vn.com.cyretro.cukcukdib.util.tiki.noadapter2;

public interface TypeFactory {
    int typeOf(Object value);
}
