package vn.com.cyretro.cukcukdib.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner pager's page indicator: the fragment tells it the page shown. Nothing gives it a page
 * count, so it draws no dots.
 */
public class PageIndicatorView extends View {
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }
}
