/*
 * Drives the app with Robolectric from its launcher intent through the splash, the sign-in screen
 * and the loaded site, printing what each screen shows. The first test registers a user and waits
 * for the splash image. It then advances the main looper in timed steps: the first step shows the
 * splash, and the next leads Main_Activity to start the login activity for a result. That result
 * is passed back to Main_Activity by hand. The second test checks that a cancelled login finishes
 * the main activity. fragment() is shared with SignUpFragmentTest.
 */
package com.allatec.monjitas.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;

import com.allatec.monjitas.AppTest;
import com.allatec.monjitas.Application;
import com.allatec.monjitas.BuildConfig;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * From the launcher: splash, sign-in, then the site. Prints what each screen shows, so that
 * "-Dtest=MainActivityTest -Dmonjitas.url=..." also serves as the app's start against a running backend.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsSplashThenSiteAfterSignIn() throws Exception {
        Application app = Application.getInstance();
        String email = LoginActivityTest.registered("secreto1");
        // The splash image must already be fetched, or imgFondo would have no drawable to assert
        // on below.
        idleUntil(() -> app.getImagenSplash() != null);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class, launch).setup().get();
        // One second in, the splash is still up and the content is hidden.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Splash: " + main.lblTexto.getText() + " / " + main.lblFooter.getText()
                + ", image " + (main.imgFondo.getDrawable() != null));
        assertEquals(View.VISIBLE, main.lySplash.getVisibility());
        assertEquals(View.GONE, main.lyContent.getVisibility());
        assertTrue(main.imgFondo.getDrawable() != null);

        // Four seconds in total are enough for Main_Activity to start the login activity for a
        // result; the second test idles four seconds in one go for the same reason.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class, loginIntent).setup().get();
        SignIn_Fragment signIn = fragment(login, SignIn_Fragment.class);
        System.out.println("Login: " + signIn.tbEmail.getHint() + " / " + signIn.tbPass.getHint() + " / " + signIn.btLogin.getText());
        signIn.tbEmail.setText(email);
        signIn.tbPass.setText("secreto1");
        signIn.btLogin.performClick();
        // Login finishing marks a successful sign-in, with its result code already set.
        idleUntil(login::isFinishing);

        // The login activity was built on its own, so Robolectric does not deliver its result;
        // receiveResult feeds login's result code to main's onActivityResult.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        assertEquals(View.GONE, main.lySplash.getVisibility());
        assertEquals(View.VISIBLE, main.lyContent.getVisibility());
        assertEquals(View.VISIBLE, main.pbLoading.getVisibility());
        assertEquals(BuildConfig.URL, shadowOf(main.wb).getLastLoadedUrl());
        System.out.println("Main: loads " + shadowOf(main.wb).getLastLoadedUrl());

        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand to
        // check that it hides pbLoading.
        shadowOf(main.wb).getWebViewClient().onPageFinished(main.wb, BuildConfig.URL);
        assertEquals(View.GONE, main.pbLoading.getVisibility());
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; it is read
        // by reflection so a pull can be simulated without a touch gesture.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(main.refresh)).onRefresh();
        assertEquals(1, shadowOf(main.wb).getReloadInvocations());
    }

    @Test
    public void anyOtherLoginResultClosesTheApp() {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    static <T> T fragment(Login_Activity login, Class<T> type) {
        for (Object fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return type.cast(fragment);
        }
        // Fails with the fragment's type name instead of letting callers hit a null.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }
}
