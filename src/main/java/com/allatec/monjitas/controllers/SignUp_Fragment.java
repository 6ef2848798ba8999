/*
 * Runs the sign-up form of the login screen. When the view is created it binds the views with
 * ButterKnife, fills fixed gender labels, fetches the country list from the server, and sends
 * every tap through one onClick switch. Gender and country are picked in single-choice dialogs;
 * the country dialog stores the chosen country's key in country while the text field shows its
 * name. The register button copies the text fields into the string fields, checks them in a fixed
 * order, and only then calls WS.registro, whose reply either finishes the host activity with
 * RESULT_OK or shows toasts. A profile photo is picked after a runtime permission check and comes
 * back through onActivityResult under request code 103.
 */
package com.allatec.monjitas.controllers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.allatec.monjitas.Application;
import com.allatec.monjitas.R;
import com.allatec.monjitas.interfaces.OnVolleyCompletionListener;
import com.allatec.monjitas.models.Country;
import com.allatec.monjitas.utils.Helper;
import com.allatec.monjitas.utils.ImagePicker;
import com.allatec.monjitas.ws.WS;
import com.allatec.monjitas.ws.WSResponse;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUp_Fragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.lyAvatar)
    RelativeLayout lyAvatar;
    @BindView(R.id.lyCamara)
    RelativeLayout lyCamara;
    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @BindView(R.id.imgPerfil)
    AppCompatImageView imgPerfil;
    @BindView(R.id.imgCamara)
    AppCompatImageView imgCamara;
    @BindView(R.id.btRegistro)
    Button btRegistro;
    @BindView(R.id.tbNombre)
    EditText tbNombre;
    @BindView(R.id.tbApellidos)
    EditText tbApellidos;
    @BindView(R.id.tbSexo)
    EditText tbSexo;
    @BindView(R.id.lyTbSexo)
    RelativeLayout lyTbSexo;
    @BindView(R.id.tbPais)
    EditText tbPais;
    @BindView(R.id.lyTbPais)
    RelativeLayout lyTbPais;
    @BindView(R.id.tbEmail)
    EditText tbEmail;
    @BindView(R.id.tbPass)
    EditText tbPass;
    @BindView(R.id.lblTerminos)
    TextView lblTerminos;
    @BindView(R.id.checkTerminos)
    CheckBox checkTerminos;
    /**
     * Set in onAttach and used as the Context, dialog owner and result target by every method
     * below, so the fragment relies on being hosted by Login_Activity.
     */
    private Login_Activity activity;
    private Unbinder unbinder;
    /**
     * Starts empty and is replaced as a whole when the country request succeeds; until then the
     * country dialog has no items.
     */
    private ArrayList<Country> countries;
    private ArrayList<String> genders;
    /**
     * Form values read at submit time; country is the exception, because only the country dialog
     * sets it, with a country key and not the displayed name.
     */
    private String firstName, lastName, email, pass, gender, country;

    public SignUp_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_fragment, container, false);
        // The Unbinder is kept so onDestroyView can null the bound fields; this is why the
        // registration callback tests btRegistro for null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so all bound fields are set by the time initView touches them.
        initView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null.
        if (context instanceof Login_Activity) {
            activity = (Login_Activity) context;
        }
    }

    private void initView() {
        // Font index 1 is used for the input fields and index 0 for the button and the terms
        // label; both come from the list kept by Application.
        tbNombre.setTypeface(Application.getInstance().getFonts().get(1));
        tbApellidos.setTypeface(Application.getInstance().getFonts().get(1));
        tbPais.setTypeface(Application.getInstance().getFonts().get(1));
        tbEmail.setTypeface(Application.getInstance().getFonts().get(1));
        tbPass.setTypeface(Application.getInstance().getFonts().get(1));
        btRegistro.setTypeface(Application.getInstance().getFonts().get(0));
        lblTerminos.setTypeface(Application.getInstance().getFonts().get(0));
        lblTerminos.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        imgAvatar.setOnClickListener(this);
        imgPerfil.setOnClickListener(this);
        lyCamara.setOnClickListener(this);
        imgCamara.setOnClickListener(this);
        lyTbSexo.setOnClickListener(this);
        lyTbPais.setOnClickListener(this);
        btRegistro.setOnClickListener(this);
        lblTerminos.setOnClickListener(this);
        Helper.setCursorColor(tbNombre, ContextCompat.getColor(activity, R.color.white));
        Helper.setCursorColor(tbApellidos, ContextCompat.getColor(activity, R.color.white));
        Helper.setCursorColor(tbEmail, ContextCompat.getColor(activity, R.color.white));
        Helper.setCursorColor(tbPass, ContextCompat.getColor(activity, R.color.white));
        // Resets the form values each time the view is recreated, so the isEmpty checks in
        // onClickBtRegistro never meet a null.
        firstName = "";
        lastName = "";
        email = "";
        pass = "";
        gender = "";
        country = "";
        countries = new ArrayList<>();
        genders = new ArrayList<>();
        // The country request is asynchronous; a user who opens the country dialog before it
        // answers sees an empty list.
        obtenerPaises();
        obtenerGeneros();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists, when container is still unbound;
        // the animation is played only once the view is there.
        if (isVisibleToUser && getView() != null) {
            container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.overshooting));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAvatar:
            case R.id.imgPerfil:
            case R.id.lyCamara:
            case R.id.imgCamara:
                // The avatar, the profile placeholder and both camera views all lead to the same
                // photo flow.
                onClickBtCamara();
                break;
            case R.id.lyTbSexo:
                dialogoSexo();
                break;
            case R.id.lyTbPais:
                dialogoPaises();
                break;
            case R.id.lblTerminos:
                onClickBtTerms();
                break;
            case R.id.btRegistro:
                onClickBtRegistro();
                break;
        }
    }

    private void onClickBtCamara() {
        // The four photo triggers stay disabled while the permission check is open, so repeated
        // taps cannot start several checks; both callbacks enable them again.
        imgAvatar.setClickable(false);
        imgPerfil.setClickable(false);
        lyCamara.setClickable(false);
        imgCamara.setClickable(false);
        TedPermission.with(activity)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        imgAvatar.setClickable(true);
                        imgPerfil.setClickable(true);
                        lyCamara.setClickable(true);
                        imgCamara.setClickable(true);
                        Intent chooseImageIntent = ImagePicker.getPickImageIntent(activity);
                        // Request code 103 is the one onActivityResult checks for to hand the
                        // picked image to obtenerFoto.
                        startActivityForResult(chooseImageIntent, 103);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        imgAvatar.setClickable(true);
                        imgPerfil.setClickable(true);
                        lyCamara.setClickable(true);
                        imgCamara.setClickable(true);
                    }
                })
                .setDeniedMessage("")
                .setPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    private void dialogoPaises() {
        // Builds the labels in the same order as countries, so a checked position indexes both
        // arrays alike.
        String[] items = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            items[i] = countries.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // With no countries loaded the dialog has no items, and the empty check
                        // keeps get from reading an empty list.
                        if (!countries.isEmpty()) {
                            int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            // The key goes to the request and the name to the field; the field
                            // text is never read back for the country.
                            country = countries.get(selectedPosition).getKey();
                            tbPais.setText(countries.get(selectedPosition).getName());
                        }
                    }
                })
                .show();
    }

    private void dialogoSexo() {
        String[] items = new String[genders.size()];
        for (int i = 0; i < genders.size(); i++) {
            items[i] = genders.get(i);
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        if (!genders.isEmpty()) {
                            int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            gender = genders.get(selectedPosition);
                            tbSexo.setText(genders.get(selectedPosition));
                        }
                    }
                })
                .show();
    }

    private void onClickBtTerms() {
        Intent i = new Intent(activity, Termss_Activity.class);
        startActivity(i);
    }

    private void onClickBtRegistro() {
        // All text fields are trimmed, so input made only of spaces counts as empty.
        firstName = tbNombre.getText().toString().trim();
        lastName = tbApellidos.getText().toString().trim();
        email = tbEmail.getText().toString().trim();
        pass = tbPass.getText().toString().trim();
        // Gender is read back from the field text that dialogoSexo wrote and lower-cased, so
        // Masculino becomes masculino.
        gender = tbSexo.getText().toString().trim().toLowerCase();
        boolean checked = checkTerminos.isChecked();
        Logger.d("============= > CHECKED " + checked );

        // Maps the label to the value sent to the server: masculino becomes male, any other
        // non-empty text becomes female, for example femenino, and empty stays empty so the gender
        // check below fires.
        if (gender.equals("masculino")){
            gender = "male";
        }else if (!gender.isEmpty()) gender = "female";

        // Checks run in this order: first name, last name, country, email, password, gender,
        // terms; only the first failing one is reported, so a form missing both the last name and
        // the email only shows the last-name alert.
        if (firstName.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.informacion))
                    .setMessage(activity.getResources().getString(R.string.alert_nombreVacio))
                    .setPositiveButton(activity.getResources().getString(R.string.aceptar), null)
                    .setIcon(R.mipmap.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (lastName.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.informacion))
                    .setMessage(activity.getResources().getString(R.string.alert_apellidoVacio))
                    .setPositiveButton(activity.getResources().getString(R.string.aceptar), null)
                    .setIcon(R.mipmap.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (country.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.informacion))
                    .setMessage(activity.getResources().getString(R.string.alert_paisVacio))
                    .setPositiveButton(activity.getResources().getString(R.string.aceptar), null)
                    .setIcon(R.mipmap.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (email.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.informacion))
                    .setMessage(activity.getResources().getString(R.string.alert_emailVacio))
                    .setPositiveButton(activity.getResources().getString(R.string.aceptar), null)
                    .setIcon(R.mipmap.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (pass.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.informacion))
                    .setMessage(activity.getResources().getString(R.string.alert_contrasenaVacio))
                    .setPositiveButton(activity.getResources().getString(R.string.aceptar), null)
                    .setIcon(R.mipmap.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
        }else
        if (gender.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.informacion))
                    .setMessage("Seleccione sexo")
                    .setPositiveButton(activity.getResources().getString(R.string.aceptar), null)
                    .setIcon(R.mipmap.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (!checked){
            // Every other check has passed at this point, so only an unticked terms box blocks the
            // request.
            Toast.makeText(activity, activity.getResources().getString(R.string.accept_terms), Toast.LENGTH_SHORT).show();
        } else registro();

    }


    /**
     * Sends the validated form values and turns the reply into a result for the host activity or
     * into toasts.
     */
    private void registro() {
        // Blocks a second submit while the request runs; the button is clickable again once any
        // reply arrives for a view that still exists.
        btRegistro.setClickable(false);
        WS.registro(activity, firstName, lastName, email, pass, country, gender, new OnVolleyCompletionListener() {
            @Override
            public void onVolleyComplete(WSResponse response) {
                // The view is gone when the user left the screen meanwhile: the reply is dropped
                if (btRegistro == null)
                    return;
                btRegistro.setClickable(true);
                if (response.getCode() == 200) {
                    if (response.getData() instanceof Boolean) {
                        // A true body means the account was created: the host activity gets
                        // RESULT_OK and closes, taking this fragment with it.
                        if ((boolean) response.getData()) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else
                            Toast.makeText(activity, "Error en el registro", Toast.LENGTH_SHORT).show();
                    } else if (response.getData() instanceof JSONException) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.errorJson), Toast.LENGTH_SHORT).show();
                    }
                } else if (((VolleyError) response.getData()).networkResponse == null) {
                    // No reply came (offline, timeout): the code is 0
                    Toast.makeText(activity, "Error " + response.getCode(), Toast.LENGTH_SHORT).show();
                } else {
                    // Any other non-200 code is a VolleyError carrying a networkResponse, and
                    // its body is decoded as UTF-8.
                    try {
                        Logger.d("============= > ERROR " + ((VolleyError) response.getData()).networkResponse.data);
                        int codeError = ((VolleyError) response.getData()).networkResponse.statusCode;
                        String stringError = new String(((VolleyError) response.getData()).networkResponse.data, "UTF-8");

                        switch (codeError) {
                            case 422:
                                // Validation errors: each key maps to an array of messages
                                JSONObject jsonObject = new JSONObject(stringError);
                                // For example, a body whose email key holds an array of two
                                // messages gives two toasts, one for each message, in key order.
                                Iterator<String> iter = jsonObject.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    try {
                                        JSONArray arrValue = jsonObject.getJSONArray(key);

                                        for (int i = 0; i < arrValue.length(); i++) {
                                            String errVal = arrValue.get(i).toString();
                                            Logger.d("============= > ERROR " + errVal);
                                            Toast.makeText(activity, errVal, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                    }
                                }
                                break;
                            default:
                                // Any other status shows the raw response body.
                                Toast.makeText(activity, "Error: " + stringError, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Error: " + ((VolleyError) response.getData()).networkResponse.statusCode, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Error: " + ((VolleyError) response.getData()).networkResponse.statusCode, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Saves the picked bitmap to a file, then loads it from that file into the avatar and hides
     * the placeholder image.
     */
    private void obtenerFoto(Bitmap bitmap) {
        // The name has one-second resolution, so two photos saved within the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpg";
        Helper.saveBitmap(activity, bitmap, 100, fileName);
        File imageFile = Helper.loadFile(activity, fileName);
        Glide.with(activity)
                .load(imageFile)
                .asBitmap()
                .into(imgAvatar);
        imgPerfil.setVisibility(View.GONE);
    }

    private void obtenerPaises() {
        WS.obtenerPaises(activity, new OnVolleyCompletionListener() {
            @Override
            public void onVolleyComplete(WSResponse response) {
                // Non-200 replies are ignored here, with no message, and the list stays empty.
                if (response.getCode() == 200) {
                    if (response.getData() instanceof ArrayList) {
                        countries = (ArrayList<Country>) response.getData();
                    } else if (response.getData() instanceof JSONException) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.errorJson), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    private void obtenerGeneros() {
        // Fixed labels; onClickBtRegistro maps them to male and female only by matching masculino,
        // so these strings and that check must change together.
        genders = new ArrayList<>();
        genders.add("Masculino");
        genders.add("Femenino");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 103:
                // A cancelled pick or any other request code leaves the avatar unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap bitmap = ImagePicker.getImageFromResult(activity, resultCode, data);
                    obtenerFoto(bitmap);
                }
                break;

        }
    }
}
