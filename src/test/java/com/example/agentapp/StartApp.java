package com.example.agentapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as this machine can: the launcher activity under Robolectric, against the server's
 * stand-in, printing what each screen shows. With -Dusername and -Dpassword it logs in and prints
 * the screen that follows. Not one of the tests (pom.xml leaves it out): see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(screen);
        String username = System.getProperty("username");
        if (username == null) {
            return;
        }
        Screen.type(screen, R.id.etUsername, username);
        Screen.type(screen, R.id.etPassword, System.getProperty("password", ""));
        screen.findViewById(R.id.btnLogin).performClick();
        Activity login = screen;
        Screen.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Dashboard dashboard = Screen.next(login, Dashboard.class);
        Screen.waitUntil(() -> Screen.text(dashboard, R.id.textViewDashFirstName).length() > 0);
        // the lists stay behind their shimmer for 3 s after they arrive
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        print(dashboard);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("[" + ((TextView) view).getHint() + "]");
        } else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            System.out.println("progress " + ((ProgressBar) view).getProgress() + "%");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
