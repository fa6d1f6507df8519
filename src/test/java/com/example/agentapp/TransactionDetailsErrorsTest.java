package com.example.agentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransactionDetailsErrorsTest {
    private static TransactionDetails openPayment(String paymentID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetails.class)
                .putExtra("SELECTED_PAYMENTID", paymentID);
        TransactionDetails details = Robolectric.buildActivity(TransactionDetails.class, intent).setup().get();
        Screen.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, details.findViewById(R.id.transLoadingOverlay).getVisibility());
        return details;
    }

    @Test
    public void anHttpErrorShowsItsBody() {
        openPayment("999");
        assertEquals("Error: Payment not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCallShowsItsMessage() throws Exception {
        // the device's proxy is down: nothing listens on that port any more
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        try {
            openPayment("1");
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error: Failed to connect"));
    }
}
