// Stand-in for the maker's activities-and-fragments library (not served): its base fragment.
package bratania.android.fad7;

import android.support.v4.app.Fragment;

public class Fad7 extends Fragment {
}
