/*
 * Checks the Dashboard against live server data: the header fields and progress bar for a
 * logged-in agent, the QR button's hand-off to the code screen, and the timed refresh of the
 * header.
 */
package com.example.agentapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.ProgressBar;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void theHeaderShowsTheAgentAndTheQRButtonOpensTheirCode() {
        // Sets the stored agent ID that Dashboard reads, skipping the login screen.
        Screen.loggedIn(1);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Screen.waitUntil(() -> Screen.text(dashboard, R.id.textViewDashFirstName).equals("Ana"));
        assertEquals("Reyes", Screen.text(dashboard, R.id.textViewDashLastName));
        assertEquals("₱18,000.00", Screen.text(dashboard, R.id.textViewDashTotalCommission));
        assertEquals("₱9,500.00", Screen.text(dashboard, R.id.textViewDashPaidCommission));
        assertEquals("₱8,500.00", Screen.text(dashboard, R.id.textViewBalance));
        // 9,500 paid of 18,000 total is about 52.8%, and the bar is expected to hold 52.
        assertEquals(52, ((ProgressBar) dashboard.findViewById(R.id.progressBar)).getProgress());

        dashboard.findViewById(R.id.btn_qr).performClick();
        // The QR screen receives first and last name joined by a space.
        QRCode qrCode = Screen.next(dashboard, QRCode.class);
        assertEquals("Ana Reyes", Screen.text(qrCode, R.id.tvQRAgentName));
        assertEquals("Agent ID: 1", Screen.text(qrCode, R.id.tvQRAgentID));
    }

    @Test
    public void theHeaderFetchesAgainEvery20Seconds() throws Exception {
        Screen.loggedIn(3);
        long shown = SystemClock.uptimeMillis();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Screen.waitUntil(() -> Screen.text(dashboard, R.id.textViewDashTotalCommission).equals("₱8,000.00"));

        // Carla's pending cancellation approved on the server meanwhile
        URL cancel = new URL("https://api.example/public/Agent/CancelCommission.php?commissionID=8");
        assertEquals(200, ((HttpURLConnection) cancel.openConnection()).getResponseCode());

        // Moves the main looper's clock to 18.5 s after the screen was built, still short of the
        // 20 s refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 18500 - SystemClock.uptimeMillis()));
        long end = System.currentTimeMillis() + 1000;
        // A second of real time lets any in-flight reply arrive. Each round sleeps at least 10 ms
        // and idles the looper 10 ms, so the clock gains under a second and stays below 20 s.
        Screen.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("₱8,000.00", Screen.text(dashboard, R.id.textViewDashTotalCommission));

        // Once the looper passes 20 s, the refetch drops the cancelled 2,000: the total goes from
        // 8,000 to 6,000 and the balance to 3,000.
        Screen.waitUntil(() -> Screen.text(dashboard, R.id.textViewDashTotalCommission).equals("₱6,000.00"));
        assertEquals("₱3,000.00", Screen.text(dashboard, R.id.textViewBalance));
    }
}
