/*
 * Robolectric tests that carry a listing from a list screen's post button through PostJobActivity
 * to the service and back into a list. postFrom clicks the list's fab and builds the posting
 * screen from the intent that click started, so the title and type come from the list screen. fill
 * sets the five fields and presses the post button. The service's stored listings are then read
 * directly to check what was or was not saved.
 */
package com.fenleto.mandd;

import static com.fenleto.mandd.TestSupport.dialogMessage;
import static com.fenleto.mandd.TestSupport.rows;
import static com.fenleto.mandd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ListingService;

/** Posting a listing through PostJobActivity, from a list screen's button to the list. */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {
    @Rule
    public final TestSupport.RunningService running = new TestSupport.RunningService();
    private final ListingService service = running.service;

    /** Follows a list screen's post button to the posting screen. */
    private static PostJobActivity postFrom(Activity list) {
        list.findViewById(R.id.fab).performClick();
        Intent post = shadowOf(list).getNextStartedActivity();
        // The screen is built as PostJobActivity from the started intent, so only the intent's
        // extras carry over from the list screen.
        return (PostJobActivity) Robolectric.buildActivity(PostJobActivity.class, post).setup().get();
    }

    private static void fill(PostJobActivity post, String description, String mobile, String wMobile, String website, String city) {
        ((EditText) post.findViewById(R.id.Et_Description)).setText(description);
        ((EditText) post.findViewById(R.id.Et_Mobile)).setText(mobile);
        ((EditText) post.findViewById(R.id.Et_WMobile)).setText(wMobile);
        ((EditText) post.findViewById(R.id.Et_Website)).setText(website);
        ((EditText) post.findViewById(R.id.Et_City)).setText(city);
        // The click validates the fields and, when both required ones hold text, sends the request
        // without blocking.
        post.findViewById(R.id.Btn_Post).performClick();
    }

    @Test
    public void aPostedListingShowsInItsList() throws Exception {
        PostJobActivity post = postFrom(Robolectric.buildActivity(PropertyList.class).setup().get());
        // The title comes from the "Job_Title" extra that PropertyList put in its intent.
        assertEquals("Post Property For Sale", post.getTitle());
        fill(post, "Corner plot near the lake", "9811111111", "9822222222", "plots.example.org", "Dewas");
        // Waits for the service's success reply, shown with its markup stripped.
        waitFor(() -> dialogMessage() != null && dialogMessage().endsWith("is saved."));

        // A new list screen fetches the list again, and the posted row must come first.
        Activity list = Robolectric.buildActivity(PropertyList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.RvJobList);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("Corner plot near the lake", rows(rows).get(0));
        View row = rows.getChildAt(0);
        row.findViewById(R.id.Iv_Call).performClick();
        assertEquals(Uri.parse("tel:9811111111"), shadowOf(list).getNextStartedActivity().getData());
        row.findViewById(R.id.Iv_Whatsapp).performClick();
        assertEquals(Uri.parse("smsto:9822222222"), shadowOf(list).getNextStartedActivity().getData());
        row.findViewById(R.id.Iv_Web).performClick();
        assertEquals(Uri.parse("http://plots.example.org"), shadowOf(list).getNextStartedActivity().getData());
        // Type 7 is property. The stored listing keeps the city under "Onj_City", the key
        // PostJobActivity sends.
        assertEquals("Dewas", service.listings(7).get(0).getString("Onj_City"));
    }

    @Test
    public void anEmptyDescriptionOrMobileIsRefusedAndNothingIsSent() throws Exception {
        PostJobActivity post = postFrom(Robolectric.buildActivity(TutorActivity.class).setup().get());
        // A description of one space is trimmed to empty and refused before the mobile number is
        // checked.
        fill(post, " ", "9811111111", "", "", "Indore");
        assertEquals("Please Enter Description", dialogMessage());
        fill(post, "Physics tutor", "", "", "", "Indore");
        assertEquals("Please Enter Mobile Number", dialogMessage());
        // The pause leaves time for any request that was sent to reach the service before checking
        // that nothing arrived.
        Thread.sleep(200);
        waitFor(() -> true);
        assertTrue(service.listings(4).isEmpty());
    }

    @Test
    public void anErrorFromTheServiceIsShown() throws Exception {
        PostJobActivity post = postFrom(Robolectric.buildActivity(IndiaJobActivity.class).setup().get());
        // For a 500, ServerHelper joins the reply's message with its fixed text, and the posting
        // screen shows the result unchanged.
        service.failWith(500, "{\"status\":\"500\",\"message\":\"Database is down.\"}");
        fill(post, "Cook for a hotel", "9811111111", "", "", "Indore");
        waitFor(() -> "Database is down. Something is getting wrong".equals(dialogMessage()));
        // Failures are turned off, then the check confirms the failed post stored nothing under
        // type 2.
        service.failWith(0, null);
        assertTrue(service.listings(2).isEmpty());
    }
}
