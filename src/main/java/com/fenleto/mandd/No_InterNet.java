package com.fenleto.mandd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Says that there is no connection. SplashScreen stays underneath, where a tap retries.
 */
public class No_InterNet extends AppCompatActivity {
    /**
     * Has no controls of its own. Leaving it shows SplashScreen again, which stays open
     * underneath.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }
}
