/*
 * Drives Login_Activity against the test backend: the walkthrough page, sign-in validation and
 * credentials, Facebook sign-in, and the password-reset link round trip. Each flow checks the
 * offline case, shown as Error 0, before the successful one. The successful one finishes the
 * activity with RESULT_OK. Helpers register a fresh user through WS and read the latest dialog's
 * message.
 */
package com.allatec.monjitas.controllers;

import static com.allatec.monjitas.controllers.MainActivityTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.allatec.monjitas.AppTest;
import com.allatec.monjitas.Application;
import com.allatec.monjitas.R;
import com.allatec.monjitas.ws.WS;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    /** Signs a new user up through WS and returns the email. */
    static String registered(String password) throws Exception {
        // nanoTime keeps each registered email distinct, so tests sharing one backend do not reuse
        // an address.
        String email = "u" + System.nanoTime() + "@example.com";
        boolean[] done = {false};
        WS.registro(Application.getInstance(), "Ana", "López", email, password, "MX", "female", r -> done[0] = true);
        // Waits for any reply without checking that it succeeded.
        idleUntil(() -> done[0]);
        return email;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the latest dialog, where the sign-in alerts put their
        // text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void walkthroughShowsTheFirstDownloadedStep() throws Exception {
        Application app = Application.getInstance();
        // The fragment reads the steps only when its view is created. The download and the first
        // image must therefore be done before the activity is built.
        idleUntil(() -> app.getWalkthroughsSteps().size() == 3 && app.getWalkthroughsSteps().get(0).getImagen() != null);
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        Tutorial1_Fragment tutorial = fragment(login, Tutorial1_Fragment.class);
        assertEquals("Bienvenida", tutorial.lblLetras.getText().toString());
        assertEquals("Tu comunidad en un solo lugar", tutorial.lblLetras2.getText().toString());
        assertTrue(tutorial.viewFondo.getDrawable() != null);
    }

    @Test
    public void signInChecksFieldsThenCredentials() throws Exception {
        String email = registered("secreto1");
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        SignIn_Fragment signIn = fragment(login, SignIn_Fragment.class);

        // Whitespace alone counts as an empty email. Each empty field is reported in a dialog
        // before any request is made.
        signIn.tbEmail.setText("   ");
        signIn.btLogin.performClick();
        assertEquals(login.getString(R.string.alert_emailVacio), dialogMessage());
        signIn.tbEmail.setText(email);
        signIn.btLogin.performClick();
        assertEquals(login.getString(R.string.alert_contrasenaVacio), dialogMessage());

        signIn.tbPass.setText("otra");
        signIn.btLogin.performClick();
        // btLogin becoming clickable again marks that the reply was handled.
        idleUntil(() -> signIn.btLogin.isClickable());
        assertEquals(login.getString(R.string.alert_usuarioContrasenaIncorrecto), ShadowToast.getTextOfLatestToast());
        // Wrong credentials only show a toast; the activity stays open.
        assertFalse(login.isFinishing());

        signIn.tbPass.setText("secreto1");
        backend.offline = true;
        signIn.btLogin.performClick();
        idleUntil(() -> signIn.btLogin.isClickable());
        assertEquals("Error 0", ShadowToast.getTextOfLatestToast());
        backend.offline = false;
        signIn.btLogin.performClick();
        idleUntil(login::isFinishing);
        // RESULT_OK is the result Main_Activity needs before it loads the site.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void facebookSendsTheCurrentTokenOrOpensFacebookLogin() throws Exception {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        SignIn_Fragment signIn = fragment(login, SignIn_Fragment.class);

        // With no current token, the button opens FacebookActivity for a result. It stays disabled
        // until that result arrives, even when the result is a cancel.
        AccessToken.setCurrentAccessToken(null);
        signIn.containerBtFacebook.performClick();
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        assertFalse(signIn.containerBtFacebook.isClickable());
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertTrue(signIn.containerBtFacebook.isClickable());

        // With a token already present, no Facebook screen opens and the token goes straight to
        // the backend.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", login.getString(R.string.facebook_app_id), "42",
                Collections.singletonList("email"), null, null, null, null, null));
        backend.offline = true;
        signIn.containerBtFacebook.performClick();
        idleUntil(() -> signIn.containerBtFacebook.isClickable());
        assertEquals("Error 0", ShadowToast.getTextOfLatestToast());
        backend.offline = false;
        signIn.containerBtFacebook.performClick();
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void resetLinkLeadsToResetThenSignsInWithTheNewPassword() throws Exception {
        String email = registered("vieja123");
        boolean[] sent = {false};
        // Asking for a reset makes the backend record lastResetLink. The test then uses that link
        // as the launching intent's data.
        WS.recuperarPass(Application.getInstance(), email, r -> sent[0] = true);
        idleUntil(() -> sent[0]);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.lastResetLink));
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class, link).setup().get();
        assertTrue(login.getResetPass());
        // A reset link makes the activity start ResetPassword_Activity for a result, passing the
        // link's last segment as the token extra.
        Intent resetIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ResetPassword_Activity.class.getName(), resetIntent.getComponent().getClassName());
        assertTrue(backend.lastResetLink.endsWith("/password/reset/" + resetIntent.getStringExtra("token")));

        ResetPassword_Activity reset = Robolectric.buildActivity(ResetPassword_Activity.class, resetIntent).setup().get();
        reset.tbEmail.setText(email);
        reset.tbPass.setText("nueva123");
        // A mismatched confirmation is caught locally with a toast, before any request is made.
        reset.tbPass2.setText("nueva124");
        reset.btHecho.performClick();
        assertEquals(reset.getString(R.string.alert_passNoCoinciden), ShadowToast.getTextOfLatestToast());

        reset.tbPass2.setText("nueva123");
        backend.offline = true;
        reset.btHecho.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Error 0", ShadowToast.getTextOfLatestToast());
        backend.offline = false;
        reset.btHecho.performClick();
        // The dialog appears only on success, and its btHecho finishes the reset screen.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btHecho).performClick();
        assertTrue(reset.isFinishing());

        // Feeding the reset result back makes the login finish with RESULT_OK, just as after a
        // normal sign-in.
        shadowOf(login).receiveResult(resetIntent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
