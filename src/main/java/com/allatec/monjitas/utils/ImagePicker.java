package com.allatec.monjitas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description:
 *      Elegir una foto de la galeria o tomarla con la camara
 **/
public class ImagePicker
{
    /**
     * Selector entre la galeria y la camara; la camara escribe en un archivo de la app
     * */
    public static Intent getPickImageIntent(Context context)
    {
        Intent galeria = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent camara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camara.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile(context)));
        camara.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(galeria, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camara});
        return chooser;
    }

    /**
     * La imagen elegida: la uri que devuelve la galeria o, si no hay, el archivo de la camara
     * */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
            return null;
        Uri uri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(cameraFile(context));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.e(e, "No se pudo leer " + uri);
            return null;
        }
    }

    private static File cameraFile(Context context)
    {
        return new File(context.getCacheDir(), "camara.jpg");
    }
}
