package com.allatec.monjitas;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Messenger;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bugsnag.android.Bugsnag;
import com.allatec.monjitas.models.Step;
import com.allatec.monjitas.utils.Helper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * Description:
 *      Clase que nos ayuda a mantener el contexto desde cualquier parte de nuestra app
 **/
public class Application extends android.app.Application
{

    private final String TAG = Application.class.getSimpleName();
    private static Application instance;
    private RequestQueue request;
    private Messenger messenger;
    private ArrayList<Typeface> fonts;
    private Bitmap imagenSplash;
    private ArrayList<Step> walkthroughsSteps;

    public static final String CHANNEL_ID = "com.allatec.monjitas.default";
    public static final String CHANNEL_NAME = "Default";

    /**
     * Metodo que se invoca al iniciar la aplicacion
     * */
    @Override
    public void onCreate()
    {
        super.onCreate();
        request = Volley.newRequestQueue(this);
        instance = this;

        // Create the NotificationChannel
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    getSystemService(NotificationManager.class);
            // The id of the channel.
            String id = CHANNEL_ID;
            // The user-visible name of the channel.
            CharSequence name = CHANNEL_NAME;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        walkthroughsSteps = new ArrayList<>();
        Bugsnag.init(this);
        Helper.downloadSplashImage(this);
        Helper.downloadWalkthroughsImages(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setApplicationId(this.getResources().getString(R.string.facebook_app_id));
        AppEventsLogger.activateApp(this);
        loadFonts();
    }

    /**
     * Metodo que nos permite obtener la referencia de esta clase desde cualquier parte
     * @return referencia a esta classe
     * */
    public static synchronized Application getInstance()
    {
        return instance;
    }

    // Metodos get y set
    public RequestQueue getRequest() {
        return request;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    /**
     * Metodo que se encarga de cargar las fuentes que ocupará la aplicación
     * */
    private void loadFonts()
    {
        fonts = new ArrayList<>();
        fonts.add(Helper.loadFont(this, "Lato_system/Lato-Regular.ttf"));           // LatoRegular -> fonts[0]
        fonts.add(Helper.loadFont(this, "Montserrat_titles_text/Montserrat-Light.ttf")); // MonserratLigth -> fonts[1]
        fonts.add(Helper.loadFont(this, "Montserrat_titles_text/Montserrat-Bold.ttf")); // MonserratBold -> fonts[2]
        fonts.add(Helper.loadFont(this, "Montserrat_titles_text/Montserrat-Regular.ttf")); // MonserratRegular -> fonts[3]
        fonts.add(Helper.loadFont(this, "Lato_system/Lato-Light.ttf")); // LatoLight -> fonts[4]
    }

    public ArrayList<Typeface> getFonts() {
        return fonts;
    }

    public Bitmap getImagenSplash() {
        return imagenSplash;
    }

    public void setImagenSplash(Bitmap imagenSplash) {
        this.imagenSplash = imagenSplash;
    }

    public ArrayList<Step> getWalkthroughsSteps() {
        return walkthroughsSteps;
    }

    public void setWalkthroughsSteps(ArrayList<Step> walkthroughsSteps) {
        this.walkthroughsSteps = walkthroughsSteps;
    }
}
