/*
 * Menu screen of medical categories, each opening MedicalCategory with a Hindi title and a numeric
 * type code passed as extras. CV_Click picks the category from the clicked view's id. An
 * interstitial ad is requested once in onCreate. Only the CV_Sexologist entry uses it: when the ad
 * has loaded by then, it is shown and navigation waits until it closes. Otherwise that entry opens
 * at once, like the other entries.
 */
package com.fenleto.mandd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Medical extends AppCompatActivity {
    /**
     * Created and loaded once in onCreate; CV_Click reads its loaded state at tap time.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_medical);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd( new AdRequest.Builder()
                .setMaxAdContentRating(AdRequest.MAX_AD_CONTENT_RATING_G)
                .build());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity explicitly after the default back handling.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of navigating to a parent, and returning true marks the
        // event handled.
        finish();
        return true;
    }

    public void CV_Click(View view) {
        // Clicks from ids not listed below are ignored.
        switch (view.getId()){
            case R.id.CV_Sexologist:
                // Both branches open the same screen with the same extras, so a change to this
                // entry's title or type code must be made in both places.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // Navigation is deferred to onAdClosed, so the category screen opens only
                    // after the user dismisses the ad.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent myIntent = new Intent(Medical.this, MedicalCategory.class);
                            myIntent.putExtra("onj_Title","गुप्त रोग");
                            myIntent.putExtra("onj_type","12");
                            startActivity(myIntent);
                        }
                    });
                } else {
                    Intent myIntent = new Intent(Medical.this, MedicalCategory.class);
                    myIntent.putExtra("onj_Title","गुप्त रोग");
                    myIntent.putExtra("onj_type","12");
                    startActivity(myIntent);
                }
                break;
            case R.id.Cv_Ambulance:
                // The remaining entries open MedicalCategory directly, differing only in their
                // title and type code.
                Intent intent=new Intent(Medical.this,MedicalCategory.class);
                intent.putExtra("onj_Title","एंबुलेंस");
                intent.putExtra("onj_type","14");
                startActivity(intent);
                break;
            case R.id.Cv_DOCHelpline:
                Intent intent1=new Intent(Medical.this,MedicalCategory.class);
                intent1.putExtra("onj_Title","डॉक्टर हेल्पलाइन");
                intent1.putExtra("onj_type","15");
                startActivity(intent1);
                break;
            case R.id.Cv_Pathology:
                Intent intent2=new Intent(Medical.this,MedicalCategory.class);
                intent2.putExtra("onj_Title","पैथोलॉजी");
                intent2.putExtra("onj_type","13");
                startActivity(intent2);
                break;
            case R.id.Cv_Ladies:
                Intent intent3=new Intent(Medical.this,MedicalCategory.class);
                intent3.putExtra("onj_Title","स्त्री रोग");
                intent3.putExtra("onj_type","44");
                startActivity(intent3);
                break;
            case R.id.Cv_MedicalShop:
                Intent intent4=new Intent(Medical.this,MedicalCategory.class);
                intent4.putExtra("onj_Title","मेडिकल स्टोर");
                intent4.putExtra("onj_type","16");
                startActivity(intent4);
                break;
        }
    }
}
