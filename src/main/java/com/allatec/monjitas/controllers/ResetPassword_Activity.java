/*
 * Sets a new password. The token comes in through the launching Intent's "token" extra, and the
 * user types the email and the new password twice. A tap on Hecho checks the fields, then sends
 * the token, email and password with WS.resetearPass, and the callback shows a toast or, on a
 * Boolean success, a dialog. Closing that dialog returns RESULT_OK with the email and password as
 * extras and ends the activity. The isDialogShow flag is shared by the tap handler, the callback
 * and the dialog, and it blocks a second send while one is pending or the dialog is open.
 */
package com.allatec.monjitas.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allatec.monjitas.Application;
import com.allatec.monjitas.R;
import com.allatec.monjitas.interfaces.OnVolleyCompletionListener;
import com.allatec.monjitas.utils.Helper;
import com.allatec.monjitas.ws.WS;
import com.allatec.monjitas.ws.WSResponse;
import com.orhanobut.logger.Logger;

import org.json.JSONException;

/**
 * Description:
 *      Actividad para resetear la contraseña en caso de que el usuario la haya olvidado
 **/
public class ResetPassword_Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * True from the send until the reply, and again while the success dialog is open. initView
     * sets it before any tap can read it.
     */
    private Boolean isDialogShow;
    private Unbinder unbinder;
    /**
     * The reset token from the Intent. It is null if the caller set no "token" extra, and it is
     * passed on as is.
     */
    private String token;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.lblRecuperarPass)
    TextView lblRecuperarPass;

    @BindView(R.id.tbEmail)
    EditText tbEmail;

    @BindView(R.id.tbPass)
    EditText tbPass;

    @BindView(R.id.tbPass2)
    EditText tbPass2;

    @BindView(R.id.btHecho)
    Button btHecho;

    @BindView(R.id.imgIcono)
    AppCompatImageView imgIcono;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_activity);
        // initView needs the layout set first, since binding searches it for the views.
        initView();
    }

    /**
     * Metodo que inicia las variables que serán utilizadas en esta actividad
     * */
    private void initView()
    {
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isDialogShow = false;
        // Font indexes follow Application.loadFonts: 3 is Montserrat Regular, 1 is Montserrat
        // Light and 0 is Lato Regular.
        lblRecuperarPass.setTypeface(Application.getInstance().getFonts().get(3));
        tbEmail.setTypeface(Application.getInstance().getFonts().get(1));
        tbPass.setTypeface(Application.getInstance().getFonts().get(1));
        tbPass2.setTypeface(Application.getInstance().getFonts().get(1));
        btHecho.setTypeface(Application.getInstance().getFonts().get(0));
        btHecho.setOnClickListener(this);
        Helper.setCursorColor(tbEmail, ContextCompat.getColor(this, R.color.white));
        Helper.setCursorColor(tbPass, ContextCompat.getColor(this, R.color.white));
        Helper.setCursorColor(tbPass2, ContextCompat.getColor(this, R.color.white));
        imgIcono.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flipy));
        // Read once here, so the value stays fixed for the life of the activity.
        token = getIntent().getStringExtra("token");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, and a second call would throw.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * OnClick
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btHecho:
                // The method name matches the one on the forgot-password screen, but here it
                // handles the Hecho button.
                onClickBtEnviar();
                break;
        }
    }

    /**
     * Evento que se invoca al dar click al boton Hecho
     * */
    private void onClickBtEnviar()
    {
        // Any blank field stops the method here without a message.
        if(tbEmail.getText().toString().trim().isEmpty() || tbPass.getText().toString().trim().isEmpty() || tbPass2.getText().toString().trim().isEmpty())
            return;
        if(!Helper.isValidEmail(tbEmail.getText().toString().trim())){
            Toast.makeText(this, getResources().getString(R.string.alert_emailNoValido), Toast.LENGTH_SHORT).show();
        }
        else if(!tbPass.getText().toString().trim().equals(tbPass2.getText().toString().trim())){
            Toast.makeText(this, getResources().getString(R.string.alert_passNoCoinciden), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Helper.hideKeyboard(ResetPassword_Activity.this);
            // This check comes after the keyboard is hidden, so a repeat tap while a request is
            // pending only closes the keyboard.
            if(isDialogShow)
                return;
            // Set while the request is pending too, so a second tap sends nothing
            isDialogShow = true;

            WS.resetearPass(this, token, tbEmail.getText().toString().trim(), tbPass.getText().toString().trim(), new OnVolleyCompletionListener() {
                @Override
                public void onVolleyComplete(WSResponse response) {
                    Logger.d(response);
                    // Cleared on every reply, so a new attempt is possible whatever came back.
                    isDialogShow = false;
                    // The user left the screen: no dialog can show on it
                    if (isFinishing())
                        return;
                    // As on the forgot-password screen, the data type decides the outcome for code
                    // 200. A String becomes a toast, a JSONException the parse-error message, and
                    // a Boolean of either value the dialog, while any other type gives nothing.
                    if (response.getCode() == 200)
                    {
                        if(response.getData() instanceof String)
                        {
                            Toast.makeText(ResetPassword_Activity.this, (String) response.getData(), Toast.LENGTH_SHORT).show();
                        }
                        else if(response.getData() instanceof JSONException)
                        {
                            Toast.makeText(ResetPassword_Activity.this, getResources().getString(R.string.errorJson), Toast.LENGTH_SHORT).show();
                        }
                        else if(response.getData() instanceof Boolean)
                        {
                            // Raised again so the form stays blocked until the dialog's button is
                            // pressed.
                            isDialogShow = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResetPassword_Activity.this);
                            FrameLayout frameLayout = new FrameLayout(builder.getContext());
                            builder.setView(frameLayout);
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                            LayoutInflater inflater = alertDialog.getLayoutInflater();
                            // Reuses the forgot-password dialog layout, inflated into the empty
                            // frame so that it takes the dialog's context.
                            View dialoglayout = inflater.inflate(R.layout.forgot_password_dialog, frameLayout);
                            TextView lblTitulo = dialoglayout.findViewById(R.id.lblTitulo);
                            TextView lblTexto = dialoglayout.findViewById(R.id.lblTexto);
                            // This local button belongs to the dialog, and inside this block it
                            // hides the btHecho field of the same name.
                            Button btHecho = dialoglayout.findViewById(R.id.btHecho);

                            lblTitulo.setTypeface(Application.getInstance().getFonts().get(2));
                            lblTexto.setTypeface(Application.getInstance().getFonts().get(1));
                            btHecho.setTypeface(Application.getInstance().getFonts().get(0));

                            btHecho.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isDialogShow = false;
                                    alertDialog.dismiss();
                                    Intent i = new Intent();
                                    // The extras read the form fields at the moment the button is
                                    // pressed, trimmed as they were when sent.
                                    i.putExtra("email", tbEmail.getText().toString().trim());
                                    i.putExtra("pass", tbPass.getText().toString().trim());
                                    // The result reaches the caller only if it started this
                                    // activity for a result.
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                    else
                    {
                        // 0 when no reply came (offline, timeout)
                        int statusCode = response.getCode();
                        // There is only a default case, so every failure, 422 included, shows just
                        // the number, such as "Error 422", and not the server's text.
                        switch (statusCode)
                        {
                            default:
                                Toast.makeText(ResetPassword_Activity.this, "Error " + statusCode, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            });
        }
    }
}
