// Stand-in for the maker's wake-lock-service library (not served): what a bound service tells its listeners.
package bratania.android.wls;

import android.os.Message;

interface IWakeLockServiceEventListener {

    void onStateChanged(int serviceState);

    void onMessage(in Message msg);

}
