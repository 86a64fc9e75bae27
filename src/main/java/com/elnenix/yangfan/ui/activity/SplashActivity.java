/*
 * Sends app launch on to WelcomeActivity. On Android 12 and later it waits for the system splash
 * screen's exit callback before starting it. On older versions it starts it and finishes straight
 * away.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

import com.elnenix.yangfan.R;

public class SplashActivity extends AppCompatActivity {

    private SplashScreen splashScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // installSplashScreen is called before super.onCreate, as the AndroidX splash library
            // requires.
            splashScreen = SplashScreen.installSplashScreen(this);
            splashScreen.setOnExitAnimationListener(new SplashScreen.OnExitAnimationListener() {
                @Override
                public void onSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider) {
                    startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
