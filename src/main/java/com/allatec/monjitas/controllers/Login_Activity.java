/*
 * Hosts three pages in a ViewPager: the walkthrough, sign-in and sign-up, with sign-in at index
 * SIGN_IN. onCreate first checks whether the launching intent's data is a password-reset link and
 * keeps its token. For such a link it opens the pager on sign-in. The flag and the token stay
 * readable through the two getters.
 */
package com.allatec.monjitas.controllers;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.allatec.monjitas.R;

/**
 * Description:
 *      Walkthrough, inicio de sesion y registro en un ViewPager. Si se abre con el enlace para
 *      resetear la contraseña (.../password/reset/<token>) va al inicio de sesion con ese token
 **/
public class Login_Activity extends AppCompatActivity {

    private static final int SIGN_IN = 1;

    private boolean resetPass;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        Uri link = getIntent().getData();
        // The path must end in /password/reset/ followed by one non-empty segment. For example,
        // /x/password/reset/abc matches and gives token abc, while /password/reset/ and
        // /password/reset/abc/ both fail and leave token null.
        resetPass = link != null && link.getPath() != null && link.getPath().matches(".*/password/reset/[^/]+");
        if (resetPass)
            token = link.getLastPathSegment();

        ViewPager pager = findViewById(R.id.pager);
        // A limit of 2 keeps all three pages alive at once.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new Tutorial1_Fragment();
                    case SIGN_IN:
                        return new SignIn_Fragment();
                    default:
                        return new SignUp_Fragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        if (resetPass)
            pager.setCurrentItem(SIGN_IN);
    }

    public boolean getResetPass() {
        return resetPass;
    }

    public String getToken() {
        return token;
    }
}
