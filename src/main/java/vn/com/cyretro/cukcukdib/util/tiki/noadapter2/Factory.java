/*
 * Supplies a TypeFactory and a ViewHolderFactory as one pair.
 */
package vn.com.cyretro.cukcukdib.util.tiki.noadapter2;

public interface Factory {
    TypeFactory typeFactory();

    ViewHolderFactory viewHolderFactory();
}
