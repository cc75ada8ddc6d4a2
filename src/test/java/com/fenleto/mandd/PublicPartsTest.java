/*
 * Tests that drive app classes directly under Robolectric, with a MainActivity as their Context:
 * the two custom dialogs, the slider and matrimony adapters, SessionManager and ServerHelper. A
 * JUnit rule starts a local ListingService before each test and stops it afterwards, so network
 * calls and picture loads reach data that the test itself adds. Each test reads its outcome from
 * Robolectric's shadows. It finds the latest dialog, then takes the next started intent, which
 * consumes it, so each check sees only intents fired after the previous one.
 */
package com.fenleto.mandd;

import static com.fenleto.mandd.TestSupport.rows;
import static com.fenleto.mandd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleto.mandd.Utility.Custom_Alert_Dialog;
import com.fenleto.mandd.Utility.Custom_Dialog_YesNo;
import com.fenleto.mandd.Utility.ServerHelper;
import com.fenleto.mandd.adapter.MatrimonyAdapter;
import com.fenleto.mandd.adapter.SliderPagerAdapter;
import com.fenleto.mandd.model.Matromony;
import com.fenleto.mandd.model.SliderClass;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.ListingService;

/** The parts that the app offers and nothing in it calls yet, called as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {
    @Rule
    public final TestSupport.RunningService running = new TestSupport.RunningService();
    private final ListingService service = running.service;
    private Activity activity;

    @Before
    public void openAScreen() {
        // setup() takes the activity through create, start and resume; the tests use it as the
        // Context and read the intents it starts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void yesNoDialogOpensTheStoreOnOkAndClosesOnCancel() {
        new Custom_Dialog_YesNo().showCustomMessage("Update", "A new version is out", activity);
        // The latest dialog is the one that the call above just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // getNextStartedActivity removes the intent it returns from the queue.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.fenleto.mandd"), store.getData());
        // OK starts the store intent but leaves the dialog open; only Cancel dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogClosesOnOk() {
        new Custom_Alert_Dialog().showCustomMessage("M1D", "Saved", activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sliderShowsThePictureAndATapOpensItsLink() throws Exception {
        // The listing's file name lets the service answer the picture URL under /Upload/ with a
        // PNG; without it the picture request gets a 404.
        service.addListing(2, "Offer", "9800000001", "", "slide-offer.png", "", "Indore");
        ViewPager pager = new ViewPager(activity);
        // The pager is attached to the activity's window so that it gets laid out and builds its
        // pages.
        activity.setContentView(pager);
        pager.setAdapter(new SliderPagerAdapter(activity, new ArrayList<>(Arrays.asList(
                new SliderClass(ListingService.URL_PATH + "slide-offer.png", "http://offers.example.org"),
                new SliderClass(ListingService.URL_PATH + "slide-offer.png", null)))));
        // Lets pending main-looper work run so that the first pages exist as children before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView page = pager.getChildAt(0).findViewById(R.id.im_slider);
        // Picasso hands its results over in batches, 200 ms apart on the clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return page.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        page.performClick();
        assertEquals(Uri.parse("http://offers.example.org"), shadowOf(activity).getNextStartedActivity().getData());
        // A slide without a link, or a link with no app to open it, does nothing.
        pager.getChildAt(1).findViewById(R.id.im_slider).performClick();
        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // this click exercises the path where the link cannot be opened.
        shadowOf(activity.getApplication()).checkActivities(true);
        page.performClick();
        // The queue was emptied by the earlier check, so this null covers both the linkless
        // slide's click and the unresolvable one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void matrimonyRowsDialTheirNumbersAndHideAnEmptySecondOne() {
        Matromony both = new Matromony();
        both.setOnM_Description("Groom, 30");
        both.setOnM_Mobile("9811111111");
        both.setOnM_wMobile("9822222222");
        Matromony one = new Matromony();
        one.setOnM_Description("Bride, 26");
        one.setOnM_Mobile("9833333333");
        one.setOnM_wMobile("");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Two rows: the first has both numbers, and the second has an empty second number, which
        // should hide its second number and call button.
        list.setAdapter(new MatrimonyAdapter(Arrays.asList(both, one)));
        // rows() lays the list out 100000 pixels tall, so every row is bound and can be fetched by
        // position below.
        assertEquals(Arrays.asList("Groom, 30", "Bride, 26"), rows(list));
        View first = list.getChildAt(0);
        first.findViewById(R.id.tvMobileF).performClick();
        assertEquals(Uri.parse("tel:9811111111"), shadowOf(activity).getNextStartedActivity().getData());
        first.findViewById(R.id.btnCall2).performClick();
        assertEquals(Uri.parse("tel:9822222222"), shadowOf(activity).getNextStartedActivity().getData());
        View second = list.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.tvMobileS).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.btnCall2).getVisibility());
    }

    @Test
    public void sessionManagerReadsBackWhatWasSet() {
        SessionManager manager = new SessionManager();
        manager.setPreferences(activity, "city", "Indore", "M1D");
        assertEquals("Indore", manager.getPreferences(activity, "city", "M1D"));
        // A key that was never set reads back as an empty string.
        assertEquals("", manager.getPreferences(activity, "pincode", "M1D"));
    }

    @Test
    public void serverGetRequestHandsOnTheBodyOrTheError() throws Exception {
        service.addHelpline("Police", "100", "");
        // A two-slot array is used because the anonymous callback can only write into an
        // effectively final variable; slot 0 takes a success and slot 1 an error.
        final String[] outcome = new String[2];
        ServerHelper.ServerCallback callback = new ServerHelper.ServerCallback() {
            @Override
            public void onSuccess(String result) {
                outcome[0] = result;
            }

            @Override
            public void onError(String error) {
                outcome[1] = error;
            }
        };
        // ListingService.start() pointed the JVM's https proxy at the local server, so this
        // address reaches it and gets the helplines as a JSON array.
        new ServerHelper(activity).serverGetRequest("https://api-host.example/app-view/api-helpline-list.aspx", "", callback);
        waitFor(() -> outcome[0] != null);
        // The expected text is the single helpline above, with its keys in the order the service
        // puts them.
        assertEquals("[{\"onH_Description\":\"Police\",\"onH_Mobile\":\"100\",\"onH_wMobile\":\"\"}]", outcome[0]);
        new ServerHelper(activity).serverGetRequest("https://api-host.example/app-view/missing.aspx", "", callback);
        waitFor(() -> outcome[1] != null);
        // The service answers an unknown path with 404, and Volley reports 4xx replies as
        // ClientError, so the error text should begin with that class name.
        assertTrue(outcome[1], outcome[1].startsWith("com.android.volley.ClientError"));
    }
}
