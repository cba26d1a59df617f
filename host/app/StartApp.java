/*
 * Drives the app by hand inside one Robolectric test. start() prepares the network and media
 * shadows, registers the player's binder and opens the launcher screen, then polls by alternating
 * a short real sleep with advancing the main looper. Each poll passes every queued service start
 * to service(), which keeps one created controller per class name, and passes at most one started
 * activity to open(), which sets the activity up and saves a numbered picture of its window.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.services.RadioChannelPlayerService;

import bratania.android.net.Networks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import webservice.RadioWebServiceServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: plays the host's part for the app under Robolectric, and asserts nothing. It starts the web service
 * stand-in on 127.0.0.1 and points the code's https://api.example at it, launches the manifest's launcher
 * activity, runs each activity and service that the app starts (one instance a service class, the player bound to
 * whoever binds it), lets any http stream play, keeps the main looper going and writes a PNG of each screen that
 * opens to target/screens/. It stops once nothing new has started for a few seconds.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name, so repeated starts of one class reach the same created
     * instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final File screens = new File("target/screens");
    /**
     * Pre-incremented in open(), so the first picture is numbered 1.
     */
    private int screenCount;

    @Test
    public void start() throws Exception {
        final RadioWebServiceServer server = RadioWebServiceServer.start(new File("stubs/radio-web-service.json"));
        System.setProperty(Networks.PROPERTY_PREFIX__HOST + "api.example", server.baseUrl);
        // Answers every data source with the same media info (duration -1, preparation delay 100
        // ms), so the shadow MediaPlayer has media info for whatever URL the player sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(-1, 100));
        // open() writes into this folder, and its FileOutputStream throws if the folder is
        // missing.
        screens.mkdirs();
        try {
            // Going through service() stores the player in the map first, so a later startService
            // for it reaches this same instance; its binder then answers any bindService for that
            // component.
            final RadioChannelPlayerService player = (RadioChannelPlayerService) service(
                    new Intent(app, RadioChannelPlayerService.class)).get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, RadioChannelPlayerService.class), player.onBind(null));

            ActivityController<? extends Activity> current = open(
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The loop ends after 5000 ms of wall time with no new service or activity start.
            long lastStart = System.currentTimeMillis();
            while (System.currentTimeMillis() - lastStart < 5000) {
                // The real sleep gives other threads time to run; idleFor then moves the simulated
                // clock 100 ms so posted and delayed main-thread work runs.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent intent;
                // Every queued service start is handled in this pass, each with flags 0 and start
                // ID 1.
                while ((intent = shadowOf(app).getNextStartedService()) != null) {
                    service(intent).withIntent(intent).startCommand(0, 1);
                    lastStart = System.currentTimeMillis();
                }
                // A start from the current activity wins over one from the application; any other
                // start waits for the next pass.
                intent = shadowOf(current.get()).getNextStartedActivity();
                if (intent == null) intent = shadowOf(app).getNextStartedActivity();
                if (intent != null) {
                    final ActivityController<? extends Activity> previous = current;
                    current = open(intent);
                    // Only a screen that called finish() is torn down; any other stays created
                    // beneath the new one.
                    if (previous.get().isFinishing()) previous.pause().stop().destroy();
                    lastStart = System.currentTimeMillis();
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The intent must name a component. The first intent for a class creates the service with that
     * intent, and later intents only look the controller up.
     */
    private ServiceController<? extends Service> service(Intent intent) throws ClassNotFoundException {
        final String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, controller);
        }
        return controller;
    }

    /**
     * Runs setup() through resume, idles the looper 500 ms so posted work settles, then draws the
     * decor view at its laid-out size into a file such as 1-MainActivity.png. A decor of zero
     * width or height makes createBitmap throw.
     */
    private ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException, IOException {
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        final Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final View decor = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens,
                ++screenCount + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return controller;
    }

}
