/*
 * Checks that Application start-up creates the notification channel, loads five fonts, and
 * downloads the splash image and the walkthrough from the test backend.
 */
package com.allatec.monjitas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;

import com.allatec.monjitas.models.Step;

import org.junit.Test;

public class ApplicationTest extends AppTest {

    @Test
    public void startUpLoadsChannelFontsAndDownloads() throws Exception {
        Application app = Application.getInstance();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(Application.CHANNEL_ID));
        assertEquals(5, app.getFonts().size());
        assertNotNull(app.getFonts().get(4));

        // Waits for the third step's image because images arrive only after the step list is
        // stored.
        idleUntil(() -> app.getImagenSplash() != null && app.getWalkthroughsSteps().size() == 3
                && app.getWalkthroughsSteps().get(2).getImagen() != null);
        Step first = app.getWalkthroughsSteps().get(0);
        assertEquals("Bienvenida", first.getTexto());
        // A width of 90 shows the splash was decoded unscaled.
        assertEquals(90, app.getImagenSplash().getWidth());
    }
}
