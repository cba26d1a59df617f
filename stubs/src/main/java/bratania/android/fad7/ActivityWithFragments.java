// Stand-in for the maker's activities-and-fragments library (not served): an activity set up from its intent.
package bratania.android.fad7;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class ActivityWithFragments extends AppCompatActivity {

    private static final String EXTRA_LAYOUT_ID = ActivityWithFragments.class.getName() + ".LAYOUT_ID";
    private static final String EXTRA_USE_TOOLBAR_AS_ACTION_BAR = ActivityWithFragments.class.getName()
            + ".USE_TOOLBAR_AS_ACTION_BAR";

    /**
     * Writes this activity's set-up into its own intent; {@link #onCreate(Bundle)} reads it.
     */
    protected IntentBuilder assignIntentBuilder() {
        return new IntentBuilder(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false))
            throw new UnsupportedOperationException("Toolbar as action bar");
        final int layoutId = getIntent().getIntExtra(EXTRA_LAYOUT_ID, 0);
        if (layoutId != 0) setContentView(layoutId);
    }

    public Context getContext() {
        return this;
    }

    public static class IntentBuilder {

        private final Intent intent;

        IntentBuilder(Intent intent) {
            this.intent = intent;
        }

        public IntentBuilder setUseToolbarAsActionBar(boolean useToolbarAsActionBar) {
            intent.putExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, useToolbarAsActionBar);
            return this;
        }

        public IntentBuilder setLayoutId(int layoutId) {
            intent.putExtra(EXTRA_LAYOUT_ID, layoutId);
            return this;
        }

    }

    public static class FragmentInfo {

        private final Class<? extends Fragment> fragmentClass;

        public FragmentInfo(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public Fragment newFragment() {
            try {
                return fragmentClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

}
