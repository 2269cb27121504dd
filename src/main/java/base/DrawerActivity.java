package base;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Sets the layout given by the subclass and binds its views.
 */
public abstract class DrawerActivity extends BaseActivity {

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
    }
}
