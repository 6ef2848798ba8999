/*
 * Lets a user ask for password recovery by email. onCreate loads the layout, and initView binds
 * the views, applies fonts from the Application's shared list and wires the send button. A tap on
 * that button checks the email, then sends it with WS.recuperarPass. The callback answers with a
 * toast or, when the data is a Boolean, with a dialog whose button closes the screen. The tap
 * handler, the callback and the dialog share the isDialogShow flag, which stays true from the send
 * until a reply arrives and again while the dialog is open.
 */
package com.allatec.monjitas.controllers;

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
 *      Actividad para recuperar la contraseña en caso de que el usuario la haya olvidado
 **/
public class ForgotPassword_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * True while a request is pending or the success dialog is open, and a tap in that state sends
     * nothing. It is a boxed Boolean, so initView must set it before the first tap reads it.
     */
    private Boolean isDialogShow;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can clear the bound view fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.lblOlvidePass)
    TextView lblOlvidePass;

    @BindView(R.id.lblLetrasOlvidarPass)
    TextView lblLetrasOlvidarPass;

    @BindView(R.id.tbEmail)
    EditText tbEmail;

    @BindView(R.id.btEnviar)
    Button btEnviar;

    @BindView(R.id.imgIcono)
    AppCompatImageView imgIcono;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView, because binding looks the views up in it.
        setContentView(R.layout.forgot_password_activity);
        initView();
    }

    /**
     * Metodo que inicia las variables que serán utilizadas en esta actividad
     * */
    private void initView()
    {
        // Fills the @BindView fields above, and any use of them before this line finds null.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isDialogShow = false;
        // Indexes follow the order of Application.loadFonts: 0 Lato Regular, 1 Montserrat Light, 2
        // Montserrat Bold, 3 Montserrat Regular. Reordering that list changes every face chosen
        // here.
        lblOlvidePass.setTypeface(Application.getInstance().getFonts().get(3));
        lblLetrasOlvidarPass.setTypeface(Application.getInstance().getFonts().get(1));
        tbEmail.setTypeface(Application.getInstance().getFonts().get(1));
        btEnviar.setTypeface(Application.getInstance().getFonts().get(0));
        btEnviar.setOnClickListener(this);
        Helper.setCursorColor(tbEmail, ContextCompat.getColor(this, R.color.white));
        imgIcono.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flipy));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls every bound view field, and a second call would throw.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow just closes this screen, and the item still goes on to
                // the superclass.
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
            case R.id.btEnviar:
                onClickBtEnviar();
            break;
        }
    }

    /**
     * Evento que se invoca al dar click al boton Enviar
     * */
    private void onClickBtEnviar()
    {
        // A blank field is ignored silently, with no message to the user.
        if(tbEmail.getText().toString().trim().isEmpty())
            return;
        if(!Helper.isValidEmail(tbEmail.getText().toString().trim())){
            Toast.makeText(this, getResources().getString(R.string.alert_emailNoValido), Toast.LENGTH_SHORT).show();
        }else{
            Helper.hideKeyboard(ForgotPassword_Activity.this);
            // This check comes after the keyboard is hidden, so a repeated tap still closes the
            // keyboard but sends no second request.
            if(isDialogShow)
                return;
            // Set while the request is pending too, so a second tap sends nothing
            isDialogShow = true;
            WS.recuperarPass(this, tbEmail.getText().toString().trim(), new OnVolleyCompletionListener() {
                @Override
                public void onVolleyComplete(WSResponse response)
                {
                    Logger.d(response);
                    // Cleared first, so the user can try again after any reply, whatever it holds.
                    isDialogShow = false;
                    // The user left the screen: no dialog can show on it
                    if (isFinishing())
                        return;
                    // With code 200 the type of the data picks the outcome. A String is shown as a
                    // message, a JSONException gives the generic parse error, and a Boolean of
                    // either value opens the dialog. Data of any other type gives no feedback at
                    // all.
                    if (response.getCode() == 200)
                    {
                        if(response.getData() instanceof String)
                        {
                            Toast.makeText(ForgotPassword_Activity.this, (String) response.getData(), Toast.LENGTH_SHORT).show();
                        }
                        else if(response.getData() instanceof JSONException)
                        {
                            Toast.makeText(ForgotPassword_Activity.this, getResources().getString(R.string.errorJson), Toast.LENGTH_SHORT).show();
                        }
                        else if(response.getData() instanceof Boolean)
                        {
                            // Raised again so taps behind the open dialog send nothing until its
                            // button is pressed.
                            isDialogShow = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPassword_Activity.this);
                            // The dialog's content is inflated into this empty frame, so the
                            // layout gets the dialog's themed context and a real parent.
                            FrameLayout frameLayout = new FrameLayout(builder.getContext());
                            builder.setView(frameLayout);
                            final AlertDialog alertDialog = builder.create();
                            // Window attributes are changed after create and before show, so the
                            // animation and centering apply when the dialog first appears.
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                            LayoutInflater inflater = alertDialog.getLayoutInflater();
                            View dialoglayout = inflater.inflate(R.layout.forgot_password_dialog, frameLayout);
                            TextView lblTitulo = dialoglayout.findViewById(R.id.lblTitulo);
                            TextView lblTexto = dialoglayout.findViewById(R.id.lblTexto);
                            Button btHecho = dialoglayout.findViewById(R.id.btHecho);

                            lblTitulo.setTypeface(Application.getInstance().getFonts().get(2));
                            lblTexto.setTypeface(Application.getInstance().getFonts().get(1));
                            btHecho.setTypeface(Application.getInstance().getFonts().get(0));

                            btHecho.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isDialogShow = false;
                                    alertDialog.dismiss();
                                    // Closing the dialog also ends the activity, which returns the
                                    // user to the previous screen.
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
                        // A 422 shows the server's own text through toString. Every other code
                        // shows only the number, so a 500 becomes "Error 500".
                        switch (statusCode)
                        {
                            case 422:
                                Toast.makeText(ForgotPassword_Activity.this, response.getData().toString(), Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                Toast.makeText(ForgotPassword_Activity.this, "Error " + statusCode, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            });
        }
    }
}
