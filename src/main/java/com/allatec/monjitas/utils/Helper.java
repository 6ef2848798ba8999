/*
 * Static helpers: Volley downloads that fill the Application's splash image and walkthrough steps,
 * font loading, EditText cursor tinting, email checks, keyboard hiding, connectivity checks and
 * saving bitmaps as JPEG in internal storage. Download failures only reach the log, so the
 * Application keeps whatever it already had.
 */
package com.allatec.monjitas.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.allatec.monjitas.Application;
import com.allatec.monjitas.BuildConfig;
import com.allatec.monjitas.models.Step;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:
 *      Metodos de ayuda que se usan en toda la aplicacion
 **/
public class Helper
{
    /**
     * Shared by every download here. It only logs, so a caller sees a failure only as a value that
     * never arrives.
     */
    private static final Response.ErrorListener LOG_ERROR = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.e(error, "Descarga fallida");
        }
    };

    /**
     * Descarga la imagen del splash y la guarda en Application
     * */
    public static void downloadSplashImage(final Application application)
    {
        // Queued on the Application's request queue. On success the bitmap is stored for
        // Main_Activity to pick up on its next splash tick.
        application.getRequest().add(imageRequest(BuildConfig.URL + "api/splash", new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap imagen) {
                application.setImagenSplash(imagen);
            }
        }));
    }

    /**
     * Descarga los pasos del walkthrough, en su orden, y despues la imagen de cada uno
     * */
    public static void downloadWalkthroughsImages(final Application application)
    {
        application.getRequest().add(new JsonArrayRequest(BuildConfig.URL + "api/walkthroughs", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<Step> steps = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject item = response.optJSONObject(i);
                    // optString gives an empty string for a missing texto, texto2 or imagen, so
                    // the step is still added at its array position. An empty imagen URL just
                    // makes that image request fail and get logged.
                    final Step step = new Step(item.optString("texto"), item.optString("texto2"));
                    steps.add(step);
                    application.getRequest().add(imageRequest(item.optString("imagen"), new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap imagen) {
                            step.setImagen(imagen);
                        }
                    }));
                }
                // The list is stored before any image request answers. Steps are therefore visible
                // at once with null images, which the image listeners above fill in place later,
                // in whatever order they finish.
                application.setWalkthroughsSteps(steps);
            }
        }, LOG_ERROR));
    }

    private static ImageRequest imageRequest(String url, Response.Listener<Bitmap> listener)
    {
        // Width and height limits of 0 leave the image at its decoded size, so the scale type has
        // no effect; pixels decode as ARGB_8888.
        return new ImageRequest(url, listener, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, LOG_ERROR);
    }

    public static Typeface loadFont(Context context, String path)
    {
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    /**
     * Pinta el cursor de un EditText del color dado
     * */
    public static void setCursorColor(EditText editText, int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                // mutate keeps the tint off a drawable that other text fields may share.
                cursor.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                editText.setTextCursorDrawable(cursor);
            }
            return;
        }
        // Antes de Android 10 el cursor solo se alcanza por reflexion
        try {
            // Reads the cursor's drawable resource id from this field and tints a fresh mutable
            // copy. The copy is then stored in both slots of the editor's two-element cursor
            // array.
            Field res = TextView.class.getDeclaredField("mCursorDrawableRes");
            res.setAccessible(true);
            Drawable cursor = ContextCompat.getDrawable(editText.getContext(), res.getInt(editText)).mutate();
            cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Field drawables = editor.getClass().getDeclaredField("mCursorDrawable");
            drawables.setAccessible(true);
            drawables.set(editor, new Drawable[]{cursor, cursor});
        } catch (Exception e) {
            // Any missing field or access error leaves the default cursor in place and is only
            // logged.
            Logger.e(e, "No se pudo pintar el cursor");
        }
    }

    public static boolean isValidEmail(String email)
    {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity)
    {
        // With no focused view there is no window to close the keyboard from, so nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isInternetDisponible(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, and that counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Guarda la imagen como JPEG en el almacenamiento de la app
     * */
    public static void saveBitmap(Context context, Bitmap bitmap, int quality, String fileName)
    {
        // The stream is closed by try-with-resources. An existing file with that name is
        // overwritten, and failures are only logged.
        try (FileOutputStream out = new FileOutputStream(loadFile(context, fileName))) {
            // quality runs from 0 to 100, as Bitmap.compress expects for JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.e(e, "No se pudo guardar " + fileName);
        }
    }

    public static File loadFile(Context context, String fileName)
    {
        // Only builds the path inside getFilesDir; the file is neither created nor checked.
        return new File(context.getFilesDir(), fileName);
    }
}
