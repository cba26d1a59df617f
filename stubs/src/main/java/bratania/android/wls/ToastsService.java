// Stand-in for the maker's wake-lock-service library (not served): a service that shows toasts.
package bratania.android.wls;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class ToastsService extends Service {

    private static final String EXTRA_TEXT_RES_ID = ToastsService.class.getName() + ".TEXT_RES_ID";

    public static void startToShowShortToast(Context context, int textResId) {
        context.startService(new Intent(context, ToastsService.class).putExtra(EXTRA_TEXT_RES_ID, textResId));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_TEXT_RES_ID))
            Toast.makeText(this, intent.getIntExtra(EXTRA_TEXT_RES_ID, 0), Toast.LENGTH_SHORT).show();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
