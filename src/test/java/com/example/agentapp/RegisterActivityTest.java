/*
 * Exercises registration against the server. A blank field stops the form locally. An existing
 * account is refused, and then an existing username, in that order. An unreachable server shows a
 * connection error. New agents register with or without the three photos and can then log in.
 * Unique values come from the current time, so repeated runs don't collide with agents that
 * earlier runs created. After every refusal or error the loading overlay must be hidden again.
 */
package com.example.agentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * A new registration screen per test, since JUnit makes a new instance for each.
     */
    private final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

    private void type(int id, String text) {
        Screen.type(activity, id, text);
    }

    /** Fills every field the form checks; the account check would answer "Account Existed" for this email. */
    private void fillForm() {
        type(R.id.etFirstname, "Ana");
        type(R.id.etLastName, "Reyes");
        type(R.id.etDateOfBirth, "04/12/90");
        type(R.id.etContactNumber, "09171234567");
        type(R.id.etEmail, "ana@example.com");
        type(R.id.etStreet, "12 Mabini St.");
        type(R.id.etBarangay, "San Roque");
        type(R.id.etCityMunicipality, "Marikina");
        type(R.id.etUsername, "ana");
    }

    @Test
    public void anEmptyFieldStopsTheFormBeforeAnyRequest() {
        fillForm();
        // Blanking one required field is enough to stop the form.
        type(R.id.etStreet, "");
        activity.findViewById(R.id.btnRegister).performClick();

        assertEquals("Please complete all the fields", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.transLoadingOverlay).getVisibility());
        // Waits a second and a half while the looper runs, then counts toasts: only the validation
        // toast may appear, so no check request was sent.
        long end = System.currentTimeMillis() + 1500;
        Screen.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private void waitForToast(String text) {
        Screen.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.transLoadingOverlay).getVisibility());
    }

    @Test
    public void anExistingAccountOrUsernameIsRefused() {
        fillForm();
        activity.findViewById(R.id.btnRegister).performClick();
        waitForToast("Account Existed");

        // A new last name, contact number and email get past the account check while the username
        // "ana" is kept, so the username check refuses it next.
        String unique = String.valueOf(System.currentTimeMillis());
        type(R.id.etLastName, "Reyes" + unique);
        type(R.id.etContactNumber, unique);
        type(R.id.etEmail, unique + "@example.com");
        activity.findViewById(R.id.btnRegister).performClick();
        waitForToast("Username already exists. Please try generating a new username.");
    }

    @Test
    public void aFailedCheckHidesTheOverlay() throws IOException {
        fillForm();
        // Points https traffic at a port nothing listens on, so the first check fails to connect.
        Screen.proxy(Screen.closedPort());
        try {
            activity.findViewById(R.id.btnRegister).performClick();
            Screen.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Clearing the proxy in finally keeps later tests off the closed port even if the wait
            // fails.
            Screen.proxy(0);
        }
        // The toast carries the failure's message after "Error: ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: Failed to connect"));
        assertEquals(View.GONE, activity.findViewById(R.id.transLoadingOverlay).getVisibility());
    }

    @Test
    public void aNewAgentWithoutPhotosIsRegisteredToo() {
        fillForm();
        String unique = String.valueOf(System.currentTimeMillis());
        type(R.id.etLastName, "Cruz" + unique);
        type(R.id.etContactNumber, unique);
        type(R.id.etEmail, unique + "@example.com");
        // A unique username too, so both checks pass and the agent is created without any photo.
        type(R.id.etUsername, "eva" + unique);
        activity.findViewById(R.id.btnRegister).performClick();
        waitForToast("Registered Successfully");
    }

    /** Picks the chooser's item for the photo slot behind {@code button}. */
    private Intent choose(int button, int item) {
        activity.findViewById(button).performClick();
        // Item 1 starts an activity whose result the test answers with a photo URI in its data;
        // item 0 is the camera path tested below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The started picker intent is needed to hand a result back for it.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aNewAgentRegistersWithPhotosAndCanLogIn() throws Exception {
        // Must run before Screen.photo, whose URIs come from the FileProvider.
        Screen.freshFileProvider(activity);
        String unique = String.valueOf(System.currentTimeMillis());
        type(R.id.etFirstname, "Dan");
        type(R.id.etMiddlename, "Sy");
        type(R.id.etLastName, "Lim" + unique);
        type(R.id.etContactNumber, unique);
        type(R.id.etEmail, unique + "@example.com");
        type(R.id.etStreet, "5 Bonifacio St.");
        type(R.id.etBarangay, "Kapitolyo");
        type(R.id.etCityMunicipality, "Pasig");
        type(R.id.etProvince, "Metro Manila");
        type(R.id.etUsername, "dan" + unique);
        type(R.id.etPassword, "dan123");
        activity.findViewById(R.id.etDateOfBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // March 5, 1990 is written into the field as 03/05/90, month first with a two-digit year.
        picker.updateDate(1990, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitUntil(() -> Screen.text(activity, R.id.etDateOfBirth).equals("03/05/90"));

        // the camera, once its permission is granted, hands back a thumbnail
        activity.findViewById(R.id.btnProfile).performClick();
        // Item 0 asks for the camera permission before anything starts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric doesn't answer permission requests itself, so the grant is delivered by hand
        // with the request code the activity used.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.YELLOW);
        // A 16 by 16 yellow bitmap in the "data" extra serves as the camera's thumbnail.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));

        // Front and back ID images come as green and cyan PNG files through content URIs.
        shadowOf(activity).receiveResult(choose(R.id.btnValidIDFront, 1), Activity.RESULT_OK,
                new Intent().setData(Screen.photo(activity, "front.png", Color.GREEN)));
        shadowOf(activity).receiveResult(choose(R.id.btnValidIDBack, 1), Activity.RESULT_OK,
                new Intent().setData(Screen.photo(activity, "back.png", Color.CYAN)));

        activity.findViewById(R.id.btnRegister).performClick();
        waitForToast("Registered Successfully");
        // each upload, once stored, puts its placeholder back
        Screen.waitUntil(() -> Screen.shows(activity.findViewById(R.id.imgView_ProfilePicture), R.drawable.profilepic)
                && Screen.shows(activity.findViewById(R.id.imgView_ValidIDFront), R.drawable.id)
                && Screen.shows(activity.findViewById(R.id.imgView_ValidIDBack), R.drawable.idback));

        // Clears the started-activity queue so Screen.next below sees only the login's Dashboard
        // intent.
        shadowOf(activity).clearNextStartedActivities();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.type(login, R.id.etUsername, "dan" + unique);
        Screen.type(login, R.id.etPassword, "dan123");
        login.findViewById(R.id.btnLogin).performClick();
        Dashboard dashboard = Screen.next(login, Dashboard.class);
        // The Dashboard shows the new agent's unique last name, proving the account was stored.
        Screen.waitUntil(() -> Screen.text(dashboard, R.id.textViewDashLastName).equals("Lim" + unique));
    }
}
