/*
 * Robolectric tests that follow the intents started from the splash screen, the home tiles, and
 * the medical and matrimony menus. Each test builds an activity, then clicks a view or advances
 * the paused main looper's clock. It then takes the next started intent from the activity's shadow
 * and compares the class it names and its extras. getNextStartedActivity removes the intent it
 * returns, so a later null shows that nothing further was started.
 */
package com.fenleto.mandd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launch, the home screen's tiles, and the two menus that open categories. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Returns null when nothing was started, so a test can assert that a wait opened no screen.
     */
    private static Class<?> started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Loads the class named by the intent's component. A name that does not load fails the
            // test with an AssertionError.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashOpensMainActivityAfterItsWait() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // At 2900 ms nothing has opened. The next 100 ms reach 3000 ms, when the splash opens
        // MainActivity and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class, started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnSplashOpensMainActivityAtOnce() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.LL_Main).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class, classOf(next));
        // The intent started by a tap carries Back_Flag 1. The 0 passed here is only the default
        // for a missing extra.
        assertEquals(1, next.getIntExtra("Back_Flag", 0));
        // The wait that the tap cut short opens nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(started(splash));
    }

    @Test
    public void withoutConnectionSplashOpensNoInterNetAndATapOnlyToasts() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the splash sees no connection at create time, and it opens
        // No_InterNet at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(No_InterNet.class, started(splash));
        splash.findViewById(R.id.LL_Main).performClick();
        // While offline, a tap only shows a toast. Five seconds later nothing has opened, and the
        // splash is still not finishing.
        assertEquals("Sorry No Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(started(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void eachHomeTileOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row pairs a tile's view id with the class it must open. The rent tile is checked
        // separately because its intent also carries extras.
        Object[][] tiles = {{R.id.Btn_IndiaJob, IndiaJobActivity.class}, {R.id.Btn_JobPage, JobPageActivity.class},
                {R.id.Btn_ForeignJob, jobViewerActivity.class}, {R.id.Btn_Teacher, TeacherActivity.class},
                {R.id.Btn_Tutor, TutorActivity.class}, {R.id.Btn_Admission, AdmissionNewActivity.class},
                {R.id.Btn_Property, PropertyList.class}, {R.id.Btn_Dance, DanceActivity.class},
                {R.id.Btn_Matrimony, MatromonyHome.class}, {R.id.Btn_Medical, Medical.class},
                {R.id.Btn_HelpLine, HelpLineActivity.class}, {R.id.Btn_HelplineNew, HelplineNewActivity.class}};
        for (Object[] tile : tiles) {
            // Each click's intent is taken at once, so the next tile's check sees only its own.
            home.findViewById((Integer) tile[0]).performClick();
            assertEquals(tile[1], started(home));
        }
        home.findViewById(R.id.Btn_Rent).performClick();
        Intent rent = shadowOf(home).getNextStartedActivity();
        assertEquals(rentlist.class, classOf(rent));
        assertEquals("Rent", rent.getStringExtra("RentTitle"));
        // The type is parsed from its string form, so the extra must hold digits such as "5".
        assertEquals(5, Integer.parseInt(rent.getStringExtra("RentType")));
    }

    @Test
    public void eachMedicalCardOpensItsCategory() {
        Medical medical = Robolectric.buildActivity(Medical.class).setup().get();
        // Each card must open MedicalCategory with a title and a type, both as strings. The titles
        // are compared exactly as written.
        Object[][] cards = {{R.id.CV_Sexologist, "गुप्त रोग", "12"}, {R.id.Cv_Ambulance, "एंबुलेंस", "14"},
                {R.id.Cv_DOCHelpline, "डॉक्टर हेल्पलाइन", "15"}, {R.id.Cv_Pathology, "पैथोलॉजी", "13"},
                {R.id.Cv_Ladies, "स्त्री रोग", "44"}, {R.id.Cv_MedicalShop, "मेडिकल स्टोर", "16"}};
        for (Object[] card : cards) {
            medical.findViewById((Integer) card[0]).performClick();
            Intent next = shadowOf(medical).getNextStartedActivity();
            assertEquals(MedicalCategory.class, classOf(next));
            assertEquals(card[1], next.getStringExtra("onj_Title"));
            assertEquals(card[2], next.getStringExtra("onj_type"));
        }
    }

    @Test
    public void matrimonyOpensBridesGroomsAndTheHelpline() {
        MatromonyHome home = Robolectric.buildActivity(MatromonyHome.class).setup().get();
        home.findViewById(R.id.Iv_ShWadhu).performClick();
        Intent brides = shadowOf(home).getNextStartedActivity();
        assertEquals(ShadiCategory.class, classOf(brides));
        // Brides and grooms open the same screen and differ only in onj_type: 22 for brides, 21
        // for grooms.
        assertEquals("22", brides.getStringExtra("onj_type"));
        home.findViewById(R.id.Iv_ShWar).performClick();
        Intent grooms = shadowOf(home).getNextStartedActivity();
        assertEquals(ShadiCategory.class, classOf(grooms));
        assertEquals("21", grooms.getStringExtra("onj_type"));
        home.findViewById(R.id.Iv_ShHelpline).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        // The helpline image opens the dialer with a fixed number through ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:9000000000"), dial.getData());
    }
}
