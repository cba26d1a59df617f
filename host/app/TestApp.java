package app;

import com.facebook.soloader.SoLoader;

/**
 * Host shim: Robolectric gives the app no native library folder, so SoLoader.init (called by Fresco.initialize)
 * fails; its test mode avoids that. robolectric.properties names this class (application=).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }

}
