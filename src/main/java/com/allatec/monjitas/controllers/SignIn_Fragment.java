/*
 * Runs the sign-in screen hosted in Login_Activity. Email/password login and Facebook login both
 * end in a WS call; a Boolean payload in a 200 reply finishes the host with RESULT_OK. Views are
 * bound in onCreateView and released in onDestroyView. initView, called from onViewCreated, styles
 * the views, routes clicks to onClick, and may launch ResetPassword_Activity at once with request
 * code 105. onActivityResult handles 105 itself and hands every other request code to
 * callbackManager, which is how the Facebook login result reaches the callback registered in
 * onClickBtLoginFacebook.
 */
package com.allatec.monjitas.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SignIn_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Set by SignIn_Fragment_ViewBinding through ButterKnife.bind, which assigns these
     * package-visible fields directly. They are null again after onDestroyView.
     */
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tbEmail)
    EditText tbEmail;
    @BindView(R.id.tbPass)
    EditText tbPass;
    @BindView(R.id.lblRecordarPass)
    TextView lblRecordarPass;
    @BindView(R.id.btLogin)
    Button btLogin;
    @BindView(R.id.btLoginFacebook)
    Button btLoginFacebook;
    @BindView(R.id.lblOlvidePass)
    TextView lblOlvidePass;
    @BindView(R.id.containerBtLogin)
    FrameLayout containerBtLogin;
    @BindView(R.id.containerBtFacebook)
    FrameLayout containerBtFacebook;

    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can clear the bound view fields.
     */
    private Unbinder unbinder;
    /**
     * Set in onAttach only when the host is a Login_Activity. It is used for dialogs, resources,
     * WS calls and finishing the screen, so the host must be a Login_Activity for initView to
     * work.
     */
    private Login_Activity activity;

    /**
     * Trimmed input captured by onClickBtLogin and read afterwards by login.
     */
    private String email, pass;

    /**
     * Created in initView. It must exist before onActivityResult forwards a non-105 result to it.
     */
    private CallbackManager callbackManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signin_fragment, container, false);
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
        // initView runs here, after onCreateView has bound the views, so every @BindView field is
        // already set when it styles and wires them.
        initView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Login_Activity){
            activity =  (Login_Activity)context;
        }
    }

    private void initView(){
        email = "";
        pass = "";

        callbackManager = CallbackManager.Factory.create();

        // Fonts come from the application-wide list by position: index 1 for the two inputs and
        // lblRecordarPass, index 0 for both buttons and lblOlvidePass.
        tbEmail.setTypeface(Application.getInstance().getFonts().get(1));
        tbPass.setTypeface(Application.getInstance().getFonts().get(1));
        lblRecordarPass.setTypeface(Application.getInstance().getFonts().get(1));
        btLogin.setTypeface(Application.getInstance().getFonts().get(0));
        btLoginFacebook.setTypeface(Application.getInstance().getFonts().get(0));
        lblOlvidePass.setTypeface(Application.getInstance().getFonts().get(0));

        btLogin.setOnClickListener(this);
        // The Facebook tap is caught on the containerBtFacebook FrameLayout rather than on
        // btLoginFacebook, which is why onClick switches on the container's id.
        containerBtFacebook.setOnClickListener(this);
        lblOlvidePass.setOnClickListener(this);

        Helper.setCursorColor(tbEmail,ContextCompat.getColor(activity,R.color.white));
        Helper.setCursorColor(tbPass,ContextCompat.getColor(activity,R.color.white));

        container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.overshooting2));

        // When the host reports a pending reset, ResetPassword_Activity opens right away, and its
        // result returns as request code 105.
        if(activity.getResetPass()){
            resetPass();
        }
    }

    /**
     * Replays the entry animation each time the fragment becomes visible to the user. The getView
     * check skips calls made before the view exists, when container is not yet bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && getView() != null){
            container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.overshooting2));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()){
            case R.id.lblOlvidePass:
                onClickBtOlvidarPass();
                break;

            case R.id.btLogin:
                onClickBtLogin();
                break;

            case R.id.containerBtFacebook:
                onClickBtLoginFacebook();
                break;
        }
    }

    private void onClickBtLogin(){
        // With no connection nothing is shown on screen; the attempt is only logged.
        if(Helper.isInternetDisponible(activity)){
            // Both values are trimmed, so an entry of only spaces, such as "   ", becomes "" and
            // triggers the matching empty-field dialog.
            email = tbEmail.getText().toString().trim();
            pass = tbPass.getText().toString().trim();

            // The email is checked before the password, so one tap shows at most one dialog.
            if(email.isEmpty()){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.informacion))
                        .setMessage(activity.getResources().getString(R.string.alert_emailVacio))
                        .setPositiveButton(activity.getResources().getString(R.string.aceptar), null)
                        .setIcon(R.mipmap.ic_launcher);
                builder.create().show();
            }else if(pass.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.informacion))
                        .setMessage(activity.getResources().getString(R.string.alert_contrasenaVacio))
                        .setPositiveButton(activity.getResources().getString(R.string.aceptar), null)
                        .setIcon(R.mipmap.ic_launcher);
                builder.create().show();
            }else {
                login();
            }

        }else{
            Logger.d("No internet");
        }
    }

    private void onClickBtLoginFacebook(){
        // The button stays disabled until onCancel, onError or a failed registroFacebook reply
        // enables it again. A successful registration closes the activity instead.
        containerBtFacebook.setClickable(false);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An existing token with at least one granted permission skips the Facebook dialog and is
        // sent straight to the server.
        if(accessToken != null && !accessToken.getPermissions().isEmpty()){
            Logger.d("Esta logueado en Facebook");
            registroFacebook(AccessToken.getCurrentAccessToken().getToken());

        }else{
            Logger.d("No esta logueado en Facebook");
            // Requests only public_profile and email. The callback registered next still receives
            // the outcome, because the result arrives later through onActivityResult and
            // callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile","email"));
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                private ProfileTracker profileTracker;

                @Override
                public void onSuccess(final LoginResult loginResult) {
                    // If the profile is not loaded yet, a ProfileTracker waits for it. It stops
                    // tracking on the first change and then runs the Graph request, so the request
                    // is made once.
                    if(Profile.getCurrentProfile() == null) {
                        profileTracker = new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                Logger.d(currentProfile.getFirstName());
                                profileTracker.stopTracking();
                                graphRequestFacebook(loginResult);
                            }
                        };
                    }else{
                        graphRequestFacebook(loginResult);
                    }
                }

                @Override
                public void onCancel() {
                    containerBtFacebook.setClickable(true);
                    Logger.d("Cancel");
                }

                @Override
                public void onError(FacebookException error) {
                    containerBtFacebook.setClickable(true);
                    Logger.d("Error: " + error.toString());
                    // On an authorization failure any current token is logged out. The next tap
                    // then takes the full login path instead of the cached-token shortcut.
                    if (error instanceof FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the Graph "me" endpoint for id, name and email. The reply is only logged; what goes to
     * the server is the current access token, not this profile data.
     */
    private void graphRequestFacebook(LoginResult loginResult){
        Logger.d("GRAPH REQUEST FACEBOOK");
        Logger.d("User ID: " + loginResult.getAccessToken().getUserId());

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Logger.d(response.toString());
                registroFacebook(AccessToken.getCurrentAccessToken().getToken());
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends the Facebook token through WS.registroFacebook. A 200 reply carries one of three
     * payloads: a String shown as a toast, a JSONException shown as the errorJson text, or a
     * Boolean meaning success, which sets RESULT_OK on the host and closes it. Any other code is
     * shown, 0 when no reply came. A reply that comes after the view is gone is dropped.
     */
    private void registroFacebook(String token){
        Logger.d("REGISTRO FACEBOOK");
        WS.registroFacebook(activity, token, new OnVolleyCompletionListener() {
            @Override
            public void onVolleyComplete(WSResponse response) {
                if(containerBtFacebook == null)
                    return;
                if(response.getCode() == 200){
                    if(response.getData() instanceof String){
                        Toast.makeText(activity,(String)response.getData(),Toast.LENGTH_SHORT).show();
                        containerBtFacebook.setClickable(true);
                    }else if(response.getData() instanceof JSONException){
                        Toast.makeText(activity,getResources().getString(R.string.errorJson),Toast.LENGTH_SHORT).show();
                        containerBtFacebook.setClickable(true);
                    }else if(response.getData() instanceof Boolean){
                            Logger.d("Registro Facebook OK");

                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                    }
                }else{
                    Toast.makeText(activity,"Error " + response.getCode(),Toast.LENGTH_SHORT).show();
                    containerBtFacebook.setClickable(true);
                }
            }
        });
    }

    /**
     * Locks btLogin while the request is pending. The callback unlocks it and the Facebook
     * container before reading the reply, so both are clickable again whatever the outcome. A
     * reply that comes after the view is gone is dropped.
     */
    private void login(){
        Logger.d("LOGIN");

        btLogin.setClickable(false);

        WS.login(activity,email, pass, new OnVolleyCompletionListener() {
            @Override
            public void onVolleyComplete(WSResponse response) {
                if(btLogin == null)
                    return;
                btLogin.setClickable(true);
                containerBtFacebook.setClickable(true);
                if(response.getCode() == 200){
                    if(response.getData() instanceof String){
                        Toast.makeText(activity,(String)response.getData(),Toast.LENGTH_SHORT).show();
                    }else if(response.getData() instanceof JSONException){
                        Toast.makeText(activity,getResources().getString(R.string.errorJson),Toast.LENGTH_SHORT).show();
                    }else if(response.getData() instanceof Boolean){
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }else{
                    // A 401 shows the wrong user-or-password message. Any other status shows
                    // "Error " plus the number, for example "Error 500", or "Error 0" with no reply.
                    int code = response.getCode();
                    switch (code){
                        case 401:
                            Toast.makeText(activity,getResources().getString(R.string.alert_usuarioContrasenaIncorrecto),Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            Toast.makeText(activity,"Error " + code,Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    private void onClickBtOlvidarPass(){
        Intent i = new Intent(activity,ForgotPassword_Activity.class);
        startActivity(i);
    }

    /**
     * Sends the host's token as the "token" extra and waits for the result under request code 105.
     */
    private void resetPass(){
        Intent i = new Intent(activity,ResetPassword_Activity.class);
        i.putExtra("token",activity.getToken());
        startActivityForResult(i,105);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 105 belongs to the reset screen. Every other code goes to callbackManager for the
        // Facebook SDK.
        switch (requestCode){
            case 105:
                if(resultCode == Activity.RESULT_OK){
                    // The reset screen returns the new credentials as "email" and "pass" extras.
                    // They are written into the fields and onClickBtLogin runs as if tapped, so
                    // the connectivity, trimming and empty-field checks still apply.
                    tbEmail.setText(data.getStringExtra("email"));
                    tbPass.setText(data.getStringExtra("pass"));
                    onClickBtLogin();
                }
                break;

            default:
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
