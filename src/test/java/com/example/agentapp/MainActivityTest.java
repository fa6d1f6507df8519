/*
 * Drives the login screen against the server. A seeded agent reaches the Dashboard with their ID
 * stored. A wrong password shows a toast, opens nothing and leaves the register link working.
 */
package com.example.agentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh login screen.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void logIn(String username, String password) {
        Screen.type(activity, R.id.etUsername, username);
        Screen.type(activity, R.id.etPassword, password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void aSeededAgentLogsInAndSeesTheDashboard() {
        logIn("ben", "ben123");

        Dashboard dashboard = Screen.next(activity, Dashboard.class);
        // The seeded agent "ben" has ID 2 on the server.
        assertEquals(2, activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("agentID", -1));
        Screen.waitUntil(() -> Screen.text(dashboard, R.id.textViewDashFirstName).equals("Ben"));
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() {
        logIn("ben", "wrong");

        Screen.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed: wrong username or password", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the failed login stayed on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.registerLink).performClick();
        // The register link still opens the registration screen afterwards.
        Screen.next(activity, RegisterActivity.class);
    }
}
