package vn.com.cyretro.cukcukdib.ui.main;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the main screen's content fragments: inflates and binds the layout, and talks to the
 * main activity's left menu.
 */
public abstract class BaseSettingFragment extends Fragment {
    protected IMainActivityInteraction mainActivityInteraction;
    /**
     * Set when the page was left, so the left bar colour is restored on return.
     */
    protected boolean barColorPending;
    private Unbinder viewUnbinder;

    public abstract int getLayoutId();

    /**
     * Recolours the left bar for this page.
     */
    public abstract void updateLeftBar();

    /**
     * Called once focus has gone back to the left menu.
     */
    public abstract void onPageLeave();

    /**
     * @return true when the left menu hides while this page is shown
     */
    public boolean isMenuVisible() {
        return true;
    }

    public boolean isFocusable() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivityInteraction = (IMainActivityInteraction) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        viewUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
            viewUnbinder = null;
        }
    }
}
