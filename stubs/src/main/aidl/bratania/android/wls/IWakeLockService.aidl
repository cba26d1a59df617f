// Stand-in for the maker's wake-lock-service library (not served): the binder interface of its services.
package bratania.android.wls;

import android.os.Bundle;
import bratania.android.wls.IWakeLockServiceEventListener;

interface IWakeLockService {

    int getServiceState();

    Bundle getBundleValue(String key);

    void registerEventListener(IWakeLockServiceEventListener listener);

    void unregisterEventListener(IWakeLockServiceEventListener listener);

}
