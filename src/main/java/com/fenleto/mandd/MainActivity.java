/*
 * Maps each home tile's view id to the screen it opens, then starts that screen with a plain
 * intent. The rent tile is the one exception: it builds its own intent carrying a title and a
 * type, and returns early. The layout is set in onCreate, and Home_Click does its work on the view
 * it is given.
 */
package com.fenleto.mandd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen: one tile for each section of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void Home_Click(View view) {
        // Each case below sets screen and breaks out to the shared startActivity call after the
        // switch.
        Class<?> screen = null;
        switch (view.getId()) {
            case R.id.Btn_IndiaJob: screen = IndiaJobActivity.class; break;
            case R.id.Btn_JobPage: screen = JobPageActivity.class; break;
            case R.id.Btn_ForeignJob: screen = jobViewerActivity.class; break;
            case R.id.Btn_Teacher: screen = TeacherActivity.class; break;
            case R.id.Btn_Tutor: screen = TutorActivity.class; break;
            case R.id.Btn_Admission: screen = AdmissionNewActivity.class; break;
            case R.id.Btn_Property: screen = PropertyList.class; break;
            case R.id.Btn_Dance: screen = DanceActivity.class; break;
            case R.id.Btn_Matrimony: screen = MatromonyHome.class; break;
            case R.id.Btn_Medical: screen = Medical.class; break;
            case R.id.Btn_HelpLine: screen = HelpLineActivity.class; break;
            case R.id.Btn_HelplineNew: screen = HelplineNewActivity.class; break;
            case R.id.Btn_Rent:
                // rentlist lists one type of rent post: its title and numeric type come as extras.
                Intent rent = new Intent(MainActivity.this, rentlist.class);
                rent.putExtra("RentTitle", getString(R.string.rent));
                // The type travels as the string "5". NavigationTest parses it back to 5, and
                // ListScreensTest seeds rent rows with type 5.
                rent.putExtra("RentType", "5");
                startActivity(rent);
                // Returning here keeps the shared start after the switch from running for the rent
                // tile.
                return;
        }
        startActivity(new Intent(MainActivity.this, screen));
    }
}
