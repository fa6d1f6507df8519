/*
 * A single Robolectric test covers changing the profile photo from start to end.
 * profileOnDashboard opens a Dashboard, waits for agent 1's header, clicks the photo and reads the
 * profile URL from the intent that click starts. It is called once before the change and once
 * after it to compare the URLs. The test starts UpdateProfile with that URL, answers its gallery
 * pick with a new picture, and then checks both the displayed bitmap and the bytes served at the
 * new URL. Screen.loggedIn(1) must run first because profileOnDashboard asserts agent ID 1.
 */
package com.example.agentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest {
    /** The profile photo URL that the Dashboard hands to UpdateProfile, once its header has loaded. */
    private static String profileOnDashboard() {
        // A new Dashboard is built on each call, so the second call reads the profile after the
        // upload.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The first name "Ana" marks that the header has loaded, and only then does the photo
        // click carry the profile URL.
        Screen.waitUntil(() -> Screen.text(dashboard, R.id.textViewDashFirstName).equals("Ana"));
        dashboard.findViewById(R.id.imgView_proAgentImage).performClick();
        // peekNextStartedActivity reads the started intent without removing it from the queue.
        Intent intent = shadowOf(dashboard).peekNextStartedActivity();
        assertEquals(1, intent.getIntExtra("agentID", -1));
        return intent.getStringExtra("profile");
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsUploadedAndShown() throws Exception {
        Screen.loggedIn(1);
        Screen.freshFileProvider(RuntimeEnvironment.getApplication());
        String before = profileOnDashboard();
        // The activity is built directly from this intent, which carries the same two extras the
        // Dashboard sends.
        Intent start = new Intent(Intent.ACTION_VIEW).putExtra("agentID", 1).putExtra("profile", before);
        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class, start).setup().get();
        ImageView photo = update.findViewById(R.id.imgViewProfile);
        // Glide's load of the current photo replaces its placeholder
        Screen.waitUntil(() -> photo.getDrawable() != null && !Screen.shows(photo, R.drawable.profile_placeholder));

        update.findViewById(R.id.btnUpdateProfile).performClick();
        // The pick intent returned here is the one receiveResult needs in order to deliver the
        // result to this request.
        Intent pick = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Screen.photo(update, "picked.png", Color.MAGENTA);
        shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // Pixel (0,0) turning magenta shows that the displayed bitmap is the picked picture and
        // not the earlier photo.
        Screen.waitUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == Color.MAGENTA);
        String after = profileOnDashboard();
        // The upload must change the profile URL that the Dashboard hands on.
        assertNotEquals(before, after);
        try (InputStream served = new URL(after).openStream(); InputStream sent = update.getContentResolver().openInputStream(picked)) {
            // The bytes served at the new URL must equal the bytes of the picked content Uri.
            assertArrayEquals(sent.readAllBytes(), served.readAllBytes());
        }
    }
}
