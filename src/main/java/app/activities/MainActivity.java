/*
 * Sets the layout and turns off the toolbar as action bar before the base onCreate runs, then
 * counts an app start and makes the car mode button open CarModeActivity.
 */
package app.activities;

import android.content.Intent;
import android.os.Bundle;

import app.R;
import app.utils.AppSettings;

import bratania.android.fad7.utils.Views;

/**
 * The main screen; from here the user opens car mode.
 */
public class MainActivity extends BaseAdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        assignIntentBuilder()
                .setUseToolbarAsActionBar(false)
                .setLayoutId(R.layout.activity__main);
        super.onCreate(savedInstanceState);

        // A saved state means re-creation, which is not counted again.
        if (savedInstanceState == null) AppSettings.incrementAppStartCount(this);

        Views.findById(this, R.id.button__car_mode).setOnClickListener(
                v -> startActivity(new Intent(this, CarModeActivity.class)));
    }

}
