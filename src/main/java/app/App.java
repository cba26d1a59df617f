/*
 * Initializes Fresco once the application is created; newGo returns a new Go built from the given
 * tag.
 */
package app;

import android.app.Application;

import bratania.android.go.Go;

import com.facebook.drawee.backends.pipeline.Fresco;

public class App extends Application {

    public static Go newGo(String tag) {
        return new Go(tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }

}
