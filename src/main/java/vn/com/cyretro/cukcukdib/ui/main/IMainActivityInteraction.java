/*
 * Callbacks a fragment uses to recolor the side bar and release focus.
 */
package vn.com.cyretro.cukcukdib.ui.main;

public interface IMainActivityInteraction {
    void changeLeftBarColor(int newColor);

    void onFragmentLostFocus();
}
