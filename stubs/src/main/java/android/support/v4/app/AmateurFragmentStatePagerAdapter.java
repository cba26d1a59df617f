// Stand-in for the maker's copy of the support library's state pager adapter (not served): the support one as it is.
package android.support.v4.app;

public abstract class AmateurFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public AmateurFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
