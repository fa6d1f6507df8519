/*
 * Robolectric tests check how the payment and cancellation details screens and the Dashboard
 * report failed network calls. openPayment starts TransactionDetails with a payment ID extra,
 * waits for the first toast and checks that the loading overlay is hidden, so every payment test
 * also checks that the error path clears the overlay. Two tests change the proxy port with
 * Screen.proxy, and each resets it to 0 in a finally block so later tests start from the same
 * setting.
 */
package com.example.agentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransactionDetailsErrorsTest {
    private static TransactionDetails openPayment(String paymentID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetails.class)
                .putExtra("SELECTED_PAYMENTID", paymentID);
        TransactionDetails details = Robolectric.buildActivity(TransactionDetails.class, intent).setup().get();
        // The result arrives asynchronously, so the first toast marks the end of the call; the
        // overlay check comes after it so that it tests the state left by the error handling.
        Screen.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, details.findViewById(R.id.transLoadingOverlay).getVisibility());
        return details;
    }

    @Test
    public void anHttpErrorShowsItsBody() {
        openPayment("999");
        // Payment ID 999 is expected to fail with an HTTP error, and the toast is "Error: "
        // followed by the error text.
        assertEquals("Error: Payment not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpErrorOnACancellationHidesTheOverlay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelledDetails.class)
                .putExtra("SELECTED_COMMISSIONID", "999");
        CancelledDetails details = Robolectric.buildActivity(CancelledDetails.class, intent).setup().get();
        Screen.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: Commission not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.transLoadingOverlay).getVisibility());
    }

    @Test
    public void aFailedCallShowsItsMessage() throws Exception {
        // the device's proxy is down: nothing listens on that port any more
        Screen.proxy(Screen.closedPort());
        // The try/finally runs Screen.proxy(0) even when openPayment's own assertion throws.
        try {
            openPayment("1");
        } finally {
            Screen.proxy(0);
        }
        // Only the prefix is fixed, and the rest of the failure text is not checked. The toast
        // text is passed as the assertion message so a mismatch shows what appeared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error: Failed to connect"));
    }

    @Test
    public void listCallsFailingAfterTheDashboardClosedAreDropped() throws Exception {
        Screen.loggedIn(1);
        // the device's proxy holds every call until it goes down, after the Dashboard has closed
        try (ServerSocket proxy = new ServerSocket(0)) {
            Screen.proxy(proxy.getLocalPort());
            ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
            TabLayout tabs = controller.get().findViewById(R.id.tabLayout);
            // Selecting tabs 1 and 2 builds those pages, which start their own list calls, and
            // each wait makes sure a page's list exists before moving on.
            tabs.getTabAt(1).select();
            Screen.waitUntil(() -> controller.get().findViewById(R.id.unpaidTransactionRecyclerView) != null);
            tabs.getTabAt(2).select();
            Screen.waitUntil(() -> controller.get().findViewById(R.id.cancelledTransactionRecyclerView) != null);
            // The activity is destroyed while all its calls are still held, so each failure
            // arrives after the screen is gone.
            controller.pause().stop().destroy();
        } finally {
            Screen.proxy(0);
        }
        // the Dashboard's call and those of its three pages
        Screen.waitUntil(() -> ShadowLog.getLogsForTag("RetrofitError").size() == 4);
        // None of the four late failures may show a toast. They only appear in the RetrofitError
        // log counted above.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
