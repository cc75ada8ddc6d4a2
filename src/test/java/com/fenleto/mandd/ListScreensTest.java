/*
 * Robolectric tests for every list screen against the listing service run by
 * TestSupport.RunningService. Each screen is opened with the extras it needs, and rows are read
 * back as titles once an adapter is attached. One row of the screen's type and one of another type
 * are seeded, which checks that each screen shows its own type only. Other tests drive the city
 * search, make the service fail with chosen status codes to check each screen's message and
 * ServerHelper's mapping, and click row icons to check the intents started. Dialog text is read
 * through TestSupport.dialogMessage, and asynchronous work is awaited with waitFor.
 */
package com.fenleto.mandd;

import static com.fenleto.mandd.TestSupport.dialogMessage;
import static com.fenleto.mandd.TestSupport.rows;
import static com.fenleto.mandd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.Utility.ServerHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.ListingService;

/** Each list screen, against the stand-in service: its rows, its search, its failures, its row actions. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    @Rule
    public final TestSupport.RunningService running = new TestSupport.RunningService();
    private final ListingService service = running.service;

    /**
     * Extras come as name, value pairs. An odd count would throw ArrayIndexOutOfBoundsException
     * when reading the last value.
     */
    private Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start and resume, so the screen's first request is sent before this
        // returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView loaded(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An attached adapter marks the end of the first load, whether or not it holds rows.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Gives the service a row of the screen's type and a row of another type; returns what the screen lists. */
    private List<String> listed(int type, Class<? extends Activity> screen, String... extras) throws Exception {
        service.addListing(type, "Row of type " + type, "9800000001", "9800000002", "", "", "Indore");
        // The other row gets type 3 when the screen's type is 2, and type 2 otherwise, so it never
        // shares the screen's type.
        service.addListing(type == 2 ? 3 : 2, "Row of another type", "9800000003", "", "", "", "Indore");
        return rows(loaded(open(screen, extras), R.id.RvJobList));
    }

    private static List<String> only(int type) {
        return Collections.singletonList("Row of type " + type);
    }

    @Test
    public void foreignJobs() throws Exception {
        // In these tests the types pair with screens as follows: 1 foreign jobs, 2 India jobs, 3
        // teachers, 4 tutors, 5 rent, 6 admissions, 7 property, 8 dance, 9 new helplines.
        assertEquals(only(1), listed(1, jobViewerActivity.class));
    }

    @Test
    public void indiaJobs() throws Exception {
        assertEquals(only(2), listed(2, IndiaJobActivity.class));
    }

    @Test
    public void teachers() throws Exception {
        assertEquals(only(3), listed(3, TeacherActivity.class));
    }

    @Test
    public void tutors() throws Exception {
        assertEquals(only(4), listed(4, TutorActivity.class));
    }

    @Test
    public void rent() throws Exception {
        assertEquals(only(5), listed(5, rentlist.class, "RentTitle", "Rent", "RentType", "5"));
    }

    @Test
    public void admissions() throws Exception {
        assertEquals(only(6), listed(6, AdmissionNewActivity.class));
    }

    @Test
    public void property() throws Exception {
        assertEquals(only(7), listed(7, PropertyList.class));
    }

    @Test
    public void dance() throws Exception {
        assertEquals(only(8), listed(8, DanceActivity.class));
    }

    @Test
    public void newHelplines() throws Exception {
        assertEquals(only(9), listed(9, HelplineNewActivity.class));
    }

    @Test
    public void matrimony() throws Exception {
        // Matrimony and medical categories take their type from the "onj_type" extra, so the test
        // passes it. 22 is the brides type that MatromonyHome sends.
        assertEquals(only(22), listed(22, ShadiCategory.class, "onj_Title", "Bride", "onj_type", "22"));
    }

    @Test
    public void medicalCategory() throws Exception {
        assertEquals(only(14), listed(14, MedicalCategory.class, "onj_Title", "Ambulance", "onj_type", "14"));
    }

    @Test
    public void helplinesShowTheirNumbersAndHideAnEmptySecondOne() throws Exception {
        // A blank second number must hide both its text and the second call button. Police, at row
        // 0, has only one number.
        service.addHelpline("Police", "100", "");
        service.addHelpline("Railway enquiry", "139", "9900000139");
        RecyclerView list = loaded(open(HelpLineActivity.class), R.id.RvHelpLineList);
        assertEquals(Arrays.asList("Police", "Railway enquiry"), rows(list));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvMobileS).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnCall2).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.btnCall2).getVisibility());
    }

    @Test
    public void citySearchNarrowsEachKindOfList() throws Exception {
        // Each of the four searchable types gets an Indore row and a Bhopal row. The Bhopal row
        // carries every optional field, so its icons can be checked.
        for (int type : new int[]{2, 6, 7, 5}) {
            service.addListing(type, "In Indore " + type, "9800000001", "", "", "", "Indore");
            service.addListing(type, "In Bhopal " + type, "9800000002", "9800000009", "bhopal-picture.png", "site.example.org", "Bhopal");
        }
        for (Class<? extends Activity> screen : Arrays.asList(IndiaJobActivity.class, AdmissionNewActivity.class, PropertyList.class, rentlist.class)) {
            // Only rentlist needs the rent extras; they are passed to all four screens so one open
            // call serves the loop.
            Activity activity = open(screen, "RentTitle", "Rent", "RentType", "5");
            RecyclerView list = loaded(activity, R.id.RvJobList);
            List<String> all = rows(list);
            SearchView search = activity.findViewById(R.id.Sv_Pincode);
            // The partial, lower-case "bhop" must match "Bhopal", so the search ignores case and
            // matches part of the city.
            search.setQuery("bhop", false);
            waitFor(() -> rows(list).size() == 1);
            assertTrue(rows(list).get(0).startsWith("In Bhopal"));
            // The first row's holder, bound before to a row with no picture, WhatsApp or site, shows
            // them now (rent rows never show a site).
            for (int icon : screen == rentlist.class ? new int[]{R.id.ivImage, R.id.Iv_Whatsapp} : new int[]{R.id.ivImage, R.id.Iv_Whatsapp, R.id.Iv_Web}) {
                assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(icon).getVisibility());
            }
            // A city that no row has leaves the list as it was; an empty query shows every row.
            search.setQuery("Delhi", false);
            waitFor(() -> rows(list).size() == 1);
            search.setQuery("", false);
            // The empty query must restore exactly the rows read before any search.
            waitFor(() -> rows(list).equals(all));
        }
    }

    @Test
    public void screensSayWhenTheServiceFailsOrHasNothing() {
        // Every request now returns status 500 with body "down" until failWith is called again.
        service.failWith(500, "down");
        // The LinkedHashMap keeps the screens in the order written. A 500 gives "Something Going
        // To Wrong" on most screens. Admissions reports no data, and property passes on
        // ServerHelper's message, which for this body is "Unknown error".
        Map<Class<? extends Activity>, String> says = new LinkedHashMap<>();
        says.put(TeacherActivity.class, "Something Going To Wrong");
        says.put(DanceActivity.class, "Something Going To Wrong");
        says.put(AdmissionNewActivity.class, "Sorry No Data Find");
        says.put(HelpLineActivity.class, "Something Going To Wrong");
        says.put(PropertyList.class, "Unknown error");
        for (Class<? extends Activity> screen : says.keySet()) {
            Activity activity = open(screen);
            waitFor(() -> dialogMessage() != null);
            assertEquals(says.get(screen), dialogMessage());
            // The progress dialog must be dismissed on failure too, or it would stay over the
            // screen.
            assertFalse(Constant.progressBar.isShowing());
            // A search on a list that never came changes nothing.
            SearchView search = activity.findViewById(R.id.Sv_Pincode);
            // findViewById returns null on screens without a search view, and those are skipped.
            if (search != null) {
                search.setQuery("Indore", true);
            }
        }
        // With failures turned off and no rows seeded, rentlist reports that it found no data.
        service.failWith(0, null);
        open(rentlist.class, "RentTitle", "Rent", "RentType", "5");
        waitFor(() -> "Sorry No Data Find".equals(dialogMessage()));
    }

    @Test
    public void serverHelperMapsErrorsToMessages() throws Exception {
        Activity activity = open(MainActivity.class);
        // Each case pairs a status with the expected message. For 400, 401 and 500, the reply's
        // "message" is joined with a fixed text, so "Expired." becomes "Expired. Something is
        // getting wrong" for 500. For 404, a fixed text replaces it, and 403 gives "Unknown
        // error".
        String[][] cases = {{"404", "Resource not found"}, {"401", "Expired. Please login again"},
                {"400", "Expired. Check your inputs"}, {"500", "Expired. Something is getting wrong"}, {"403", "Unknown error"}};
        for (String[] c : cases) {
            service.failWith(Integer.parseInt(c[0]), "{\"status\":\"" + c[0] + "\",\"message\":\"Expired.\"}");
            assertEquals(c[1], postError(activity));
        }
        // The connection drops before the reply is read: there is no reply to map.
        int threads = Thread.activeCount();
        service.failWith(500, null);
        assertEquals("Unknown error", postError(activity));
        assertEquals("Unknown error", postError(activity));
        // The calls share one queue, so no threads are added for them.
        assertTrue(Thread.activeCount() < threads + 4);
        // With the service stopped, the connection fails outright and ServerHelper reports a
        // connection problem. The service is started again afterwards so it is running for the
        // rest of the test.
        service.stop();
        assertEquals("Please check you internet connection", postError(activity));
        service.start();
    }

    private static String postError(Activity activity) {
        // A one-element array lets the anonymous callback store the message. A success is stored
        // with a prefix, so it fails the equality check instead of leaving waitFor waiting.
        final String[] error = new String[1];
        new ServerHelper(activity).serverPostRequest("https://demo4.service.example/OneAdviserApi.asmx/Get_One_Property",
                new HashMap<String, String>(), "", new ServerHelper.ServerCallback() {
                    @Override
                    public void onSuccess(String result) {
                        error[0] = "no error: " + result;
                    }

                    @Override
                    public void onError(String message) {
                        error[0] = message;
                    }
                });
        waitFor(() -> error[0] != null);
        return error[0];
    }

    @Test
    public void rowActionsDialMessageAndBrowse() throws Exception {
        // The first row has a second number and a site. The second row's second number, "12345",
        // is short, and its messaging icon must start nothing.
        service.addListing(2, "Long number row", "9800000001", "9800000002", "", "site.example.org", "Indore");
        service.addListing(2, "Short number row", "9800000003", "12345", "", "", "Indore");
        Activity activity = open(IndiaJobActivity.class);
        RecyclerView list = loaded(activity, R.id.RvJobList);
        rows(list);
        View first = list.getChildAt(0);
        first.findViewById(R.id.Iv_Call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the first number filled in.
        assertEquals(Uri.parse("tel:9800000001"), dial.getData());
        first.findViewById(R.id.Iv_Whatsapp).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        // The message intent names the messaging app's package and uses an smsto: URI with the
        // second number.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(Uri.parse("smsto:9800000002"), whatsapp.getData());
        list.getChildAt(1).findViewById(R.id.Iv_Whatsapp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        first.findViewById(R.id.Iv_Web).performClick();
        assertEquals(Uri.parse("http://site.example.org"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersTheDownloadedPicture() throws Exception {
        service.addListing(2, "Cook", "9800000001", "", "cook-picture.png", "", "Indore");
        Activity activity = open(IndiaJobActivity.class);
        // The device's share chooser.
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a component under the chooser filter so the share intent has an activity to
        // resolve to.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("android", "Chooser"));
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("android", "Chooser"), chooserFilter);
        RecyclerView list = loaded(activity, R.id.RvJobList);
        rows(list);
        list.getChildAt(0).findViewById(R.id.Iv_Share).performClick();
        // The share starts only after the picture has been downloaded, so the test waits for the
        // intent rather than reading it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The picture is written to the cache directory as m1d1.jpg and shared through a content
        // URI under the app's authority.
        assertEquals(Uri.parse("content://com.fenleto.mandd/cache/m1d1.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] picture = Files.readAllBytes(new File(activity.getCacheDir(), "m1d1.jpg").toPath());
        // Bytes 1 to 3 of a PNG file are the letters "PNG". This shows the downloaded bytes were
        // written unchanged, even under a .jpg name.
        assertEquals("PNG", new String(picture, 1, 3, "US-ASCII"));
    }
}
