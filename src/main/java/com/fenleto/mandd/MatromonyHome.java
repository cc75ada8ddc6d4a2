/*
 * Menu screen whose image buttons either open ShadiCategory with a Hindi title and a type code or
 * open the phone dialer. Shadi_Click takes the clicked View and picks the action from its id.
 */
package com.fenleto.mandd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MatromonyHome extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matromony_home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void Shadi_Click(View view) {
        // Ids not listed below fall through and do nothing.
        switch (view.getId()){
            case R.id.Iv_ShWadhu:
                Intent intent=new Intent(MatromonyHome.this,ShadiCategory.class);
                intent.putExtra("onj_Title","वधू देखे");
                // The two ShadiCategory entries differ only in title and type code, "22" here and
                // "21" below.
                intent.putExtra("onj_type","22");
                startActivity(intent);
                break;
            case R.id.Iv_ShWar:
                 Intent myIntent = new Intent(MatromonyHome.this, ShadiCategory.class);
                        myIntent.putExtra("onj_Title","वर देखे");
                        myIntent.putExtra("onj_type","21");
                startActivity(myIntent);
                break;
            case R.id.Iv_ShHelpline:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:9000000000")));
                break;
        }

    }
}
