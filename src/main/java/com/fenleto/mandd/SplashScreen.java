/*
 * Shows a splash screen that opens MainActivity when tapped or after SPLASH_TIME_OUT milliseconds
 * (3000, three seconds), provided DetectConnection reports a connection. If there is no connection
 * at launch, it starts No_InterNet instead and schedules no timed hand-off. The splash then stays
 * in the back stack, where a tap retries the check.
 */
package com.fenleto.mandd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class SplashScreen extends Activity {
    private static int SPLASH_TIME_OUT = 3000;
    SessionManager manager;
    RelativeLayout LL_Main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        manager = new SessionManager();
        LL_Main = findViewById(R.id.LL_Main);
        LL_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap re-checks the connection each time, so it can proceed once the device
                // comes online.
                if (!DetectConnection.checkInternetConnection(SplashScreen.this)) {
                    Toast.makeText(getApplicationContext(), "Sorry No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    // Back_Flag 1 is set only on the tap path; the timed path starts MainActivity
                    // without it.
                    i.putExtra("Back_Flag", 1);
                    startActivity(i);
                    finish();
                }
            }
        });
        if (!DetectConnection.checkInternetConnection(this)) {
            startActivity((new Intent(this, No_InterNet.class)));
        } else {
            // If the tap already finished this activity, the delayed runnable starts nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
