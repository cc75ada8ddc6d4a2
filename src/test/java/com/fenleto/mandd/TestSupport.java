package com.fenleto.mandd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ListingService;

/** What the tests share: waiting for the background work to come back, and reading a screen. */
final class TestSupport {
    private TestSupport() {
    }

    /** An empty stand-in service, started before each test and stopped after it. */
    static final class RunningService extends ExternalResource {
        /**
         * JUnit makes a new test instance, and with it a new rule, for each test method, so every
         * test gets its own service.
         */
        final ListingService service = new ListingService();

        @Override
        protected void before() throws Exception {
            service.start();
        }

        @Override
        protected void after() {
            service.stop();
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        // This uses the wall clock, not Robolectric's, because Volley, Picasso and the server work
        // on real threads in real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs the main-looper tasks that are due now, which is where background
            // threads post their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives the background threads time to move on without spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the list out at the given height and returns the descriptions of the rows it shows. */
    static List<String> rows(RecyclerView list, int height) {
        // The width is fixed at 480 px. The height decides how many rows are bound, and rows past
        // it are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row layout must have tvDetail; a row without it fails here with a
            // NullPointerException.
            TextView detail = list.getChildAt(i).findViewById(R.id.tvDetail);
            texts.add(detail.getText().toString());
        }
        return texts;
    }

    /** The descriptions of all the rows of a list. */
    static List<String> rows(RecyclerView list) {
        return rows(list, 100000);
    }

    /** The message of the newest dialog, or null when none is showing. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is looked at. Once it is dismissed this gives null, even if an
        // older dialog still shows.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }
}
