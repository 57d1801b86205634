package com.app.prm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.app.prm.helper.PreferencesManager;

/**
 * Entry screen shown for SPLASH_DISPLAY_LENGTH milliseconds (3000, so three seconds) before it
 * routes on the saved login flag.
 */
public class SMPlaySplashActivity extends AppCompatActivity {
    // Splash screen timer
    private int SPLASH_DISPLAY_LENGTH = 3000;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setSplashScreen();
    }
    private void setSplashScreen(){
        /* After the delay, open the main screen if already logged in,
         * otherwise the login screen, and close this splash screen.*/
        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                // ISCHECKFORLOGIN is set to true after a successful sign-up. When it reads false,
                // the login screen opens.
                if (PreferencesManager.getPreferenceBooleanByKey(SMPlaySplashActivity.this,"ISCHECKFORLOGIN")){
                    Intent i = new Intent(SMPlaySplashActivity.this, SMPlayMainActivity.class);
                    SMPlaySplashActivity.this.startActivity(i);
                }else{
                    Intent i = new Intent(SMPlaySplashActivity.this, SMPlayLoginActivity.class);
                    SMPlaySplashActivity.this.startActivity(i);
                }
                // close this activity
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /** Left before the delay ends (Back): the next screen is not opened. */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
