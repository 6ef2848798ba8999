/*
 * Tests the sign-up form that Login_Activity shows. The tests cover the order in which empty
 * fields are reported, server errors shown as toasts, a failure with no reply, and a successful
 * registration that finishes the activity with RESULT_OK. They also check that replies arriving
 * after the screen is destroyed are ignored. The remaining tests cover the terms screen and the
 * photo picker under granted and denied permissions. Each test builds a fresh Login_Activity,
 * through open() or its own controller, and finds fragments with MainActivityTest.fragment.
 * choose() drives the country and sex dialogs.
 */
package com.allatec.monjitas.controllers;

import static com.allatec.monjitas.controllers.LoginActivityTest.dialogMessage;
import static com.allatec.monjitas.controllers.LoginActivityTest.registered;
import static com.allatec.monjitas.controllers.MainActivityTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.volley.RequestQueue;
import com.allatec.monjitas.AppTest;
import com.allatec.monjitas.Application;
import com.allatec.monjitas.BuildConfig;
import com.allatec.monjitas.R;
import com.allatec.monjitas.utils.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpFragmentTest extends AppTest {

    /**
     * These three are granted before each photo test; the denied case then revokes the camera
     * alone.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Login_Activity login;
    private SignUp_Fragment signUp;

    /**
     * Must run before any use of login or signUp, which start out null.
     */
    private void open() throws Exception {
        login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        signUp = fragment(login, SignUp_Fragment.class);
    }

    /** Opens a choice dialog by its field and accepts the first item. */
    private static void choose(View field) {
        field.performClick();
        // The dialog that the field click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the positive button's queued work so the field holds the choice when the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpChecksInOrderThenRegisters() throws Exception {
        // An email that is already registered, used later to get the "already registered" error.
        String taken = registered("secreto1");
        open();
        signUp.btRegistro.performClick();
        assertEquals(login.getString(R.string.alert_nombreVacio), dialogMessage());
        signUp.tbNombre.setText("Ana");
        signUp.btRegistro.performClick();
        assertEquals(login.getString(R.string.alert_apellidoVacio), dialogMessage());
        signUp.tbApellidos.setText("López");
        signUp.btRegistro.performClick();
        assertEquals(login.getString(R.string.alert_paisVacio), dialogMessage());

        // Reopens the country dialog until accepting its first item fills tbPais, because the
        // first try can come before the list is ready.
        idleUntil(() -> {
            choose(signUp.lyTbPais);
            return signUp.tbPais.getText().length() > 0;
        });
        // México is the first country the backend lists, so choose() picks it.
        assertEquals("México", signUp.tbPais.getText().toString());
        signUp.btRegistro.performClick();
        assertEquals(login.getString(R.string.alert_emailVacio), dialogMessage());
        signUp.tbEmail.setText(taken);
        signUp.btRegistro.performClick();
        assertEquals(login.getString(R.string.alert_contrasenaVacio), dialogMessage());
        signUp.tbPass.setText("123");
        signUp.btRegistro.performClick();
        // Unlike the other checks, this message is a literal and not a string resource.
        assertEquals("Seleccione sexo", dialogMessage());
        choose(signUp.lyTbSexo);
        assertEquals("Masculino", signUp.tbSexo.getText().toString());
        signUp.btRegistro.performClick();
        // The terms check reports through a toast instead of a dialog.
        assertEquals(login.getString(R.string.accept_terms), ShadowToast.getTextOfLatestToast());

        signUp.checkTerminos.setChecked(true);
        signUp.btRegistro.performClick();
        // The button becomes clickable again when the request ends, so this waits for the reply.
        idleUntil(() -> signUp.btRegistro.isClickable());
        // Both field errors of the same reply appear as separate toasts: the email is taken, and
        // "123" is under six characters.
        assertTrue(ShadowToast.showedToast("El correo ya está registrado."));
        assertTrue(ShadowToast.showedToast("La contraseña debe tener al menos 6 caracteres."));
        assertFalse(login.isFinishing());

        // The backend now drops requests with no reply, and the app's toast for that case reads
        // "Error 0".
        backend.offline = true;
        signUp.btRegistro.performClick();
        idleUntil(() -> signUp.btRegistro.isClickable());
        assertEquals("Error 0", ShadowToast.getTextOfLatestToast());
        backend.offline = false;

        // The nanoTime suffix makes an email that no earlier run has registered.
        signUp.tbEmail.setText("nuevo" + System.nanoTime() + "@example.com");
        signUp.tbPass.setText("secreto1");
        signUp.btRegistro.performClick();
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void repliesThatComeAfterLeavingTheScreenAreDropped() throws Exception {
        String email = registered("secreto1");
        ActivityController<Login_Activity> controller = Robolectric.buildActivity(Login_Activity.class).setup();
        login = controller.get();
        signUp = fragment(login, SignUp_Fragment.class);
        SignIn_Fragment signIn = fragment(login, SignIn_Fragment.class);
        signUp.tbNombre.setText("Ana");
        signUp.tbApellidos.setText("López");
        idleUntil(() -> {
            choose(signUp.lyTbPais);
            return signUp.tbPais.getText().length() > 0;
        });
        signUp.tbEmail.setText("nuevo" + System.nanoTime() + "@example.com");
        signUp.tbPass.setText("secreto1");
        // Set directly, skipping the sex dialog.
        signUp.tbSexo.setText("Femenino");
        signUp.checkTerminos.setChecked(true);
        signIn.tbEmail.setText(email);
        signIn.tbPass.setText("secreto1");

        // The queue holds both requests until the screen is gone
        RequestQueue queue = Application.getInstance().getRequest();
        // With the queue stopped, both requests stay pending until the activity is destroyed.
        queue.stop();
        signUp.btRegistro.performClick();
        signIn.btLogin.performClick();
        // Destroys the activity before any reply is delivered.
        controller.pause().stop().destroy();
        Set<String> answered = new HashSet<>();
        // Records each request's URL as it finishes, so the wait below knows both replies came
        // back.
        queue.addRequestFinishedListener(request -> answered.add(request.getUrl()));
        queue.start();
        idleUntil(() -> answered.contains(BuildConfig.URL + "api/register") && answered.contains(BuildConfig.URL + "api/login"));
        // Both replies succeed (a new email and a valid sign-in), yet nothing finishes the
        // destroyed activity.
        assertFalse(login.isFinishing());
    }

    @Test
    public void termsShowTheTextUnderAToolbarWithUpArrow() throws Exception {
        open();
        signUp.lblTerminos.performClick();
        // The terms screen is started without asking for a result.
        Intent intent = shadowOf(login).getNextStartedActivity();
        Termss_Activity terms = Robolectric.buildActivity(Termss_Activity.class, intent).setup().get();
        assertTrue(terms.tycBody.getText().toString().startsWith("Términos y condiciones"));
        assertEquals(terms.toolbar, terms.findViewById(R.id.toolbar));
        // Checks the bit for the up arrow in the action bar's display options.
        assertTrue((terms.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void photoIsPickedSavedAndShownWhenPermissionsAreGranted() throws Exception {
        // Grants are set on the application, which is where the permission check reads them, so no
        // prompt is involved.
        shadowOf(Application.getInstance()).grantPermissions(PERMISSIONS);
        open();
        signUp.imgCamara.performClick();
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        // The photo source is offered through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        // Writes a real 8×8 PNG so the picked file can be decoded.
        File picked = new File(login.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's Uri as the picker's data, as a gallery pick would.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(View.GONE, signUp.imgPerfil.getVisibility());
        // Exactly one non-empty .jpg must be saved in the folder that Helper.loadFile returns.
        File[] saved = Helper.loadFile(login, "").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(signUp.imgAvatar.isClickable());
    }

    @Test
    public void noPickerWhenAPermissionIsDenied() throws Exception {
        shadowOf(Application.getInstance()).grantPermissions(PERMISSIONS);
        shadowOf(Application.getInstance()).denyPermissions(Manifest.permission.CAMERA);
        open();
        // With the camera denied, a click on lyCamara starts no picker and leaves it clickable.
        signUp.lyCamara.performClick();
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertTrue(signUp.lyCamara.isClickable());
    }
}
