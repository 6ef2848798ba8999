/*
 * Walks ForgotPassword_Activity through local email validation, an unknown email, an offline
 * backend and a known email. It counts toasts to tell each server reply apart.
 */
package com.allatec.monjitas.controllers;

import static com.allatec.monjitas.controllers.LoginActivityTest.registered;
import static com.allatec.monjitas.controllers.MainActivityTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allatec.monjitas.AppTest;
import com.allatec.monjitas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordActivityTest extends AppTest {

    @Test
    public void forgotPasswordSendsTheLinkForAKnownEmailOnly() throws Exception {
        String email = registered("secreto1");
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // The forgot-password link only starts the activity; the test then builds that activity
        // itself from the captured intent.
        fragment(login, SignIn_Fragment.class).lblOlvidePass.performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPassword_Activity forgot = Robolectric.buildActivity(ForgotPassword_Activity.class, intent).setup().get();

        forgot.tbEmail.setText("no-es-correo");
        forgot.btEnviar.performClick();
        // A malformed email is refused before any request is made, so the toast appears without
        // idling.
        assertEquals(forgot.getString(R.string.alert_emailNoValido), ShadowToast.getTextOfLatestToast());

        forgot.tbEmail.setText("nadie@example.com");
        forgot.btEnviar.performClick();
        // A toast count of 2 marks the server's answer for the unknown email, which shows no
        // dialog.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No encontramos un usuario con ese correo."));
        assertNull(ShadowDialog.getLatestDialog());

        backend.offline = true;
        forgot.btEnviar.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        // Getting no response from the backend gives code 0.
        assertEquals("Error 0", ShadowToast.getTextOfLatestToast());
        backend.offline = false;

        forgot.tbEmail.setText(email);
        forgot.btEnviar.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A known email makes the backend record a reset link. The dialog's btHecho then closes
        // the activity.
        assertTrue(backend.lastResetLink.contains("/password/reset/"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btHecho).performClick();
        assertTrue(forgot.isFinishing());
    }
}
