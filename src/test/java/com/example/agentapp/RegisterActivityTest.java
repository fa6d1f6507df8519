package com.example.agentapp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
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
        type(R.id.etStreet, "");
        activity.findViewById(R.id.btnRegister).performClick();

        assertEquals("Please complete all the fields", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.transLoadingOverlay).getVisibility());
        long end = System.currentTimeMillis() + 1500;
        Screen.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
