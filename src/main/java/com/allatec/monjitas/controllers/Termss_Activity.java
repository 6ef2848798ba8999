/*
 * Shows the terms text from a string resource, rendered from HTML, under a toolbar with an empty
 * title and an up arrow.
 */
package com.allatec.monjitas.controllers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allatec.monjitas.R;

public class Termss_Activity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tycBody)
    TextView tycBody;
    private Login_Activity activity;
    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termss_activity);
        initView();

    }

    private void initView() {
        unbinder = ButterKnife.bind(this);
        // String.format with no arguments still parses format specifiers, so a literal percent
        // sign in the resource must be written as a doubled percent sign.
        String text = String.format(getResources().getString(R.string.tycBody));
        Spanned styledText = Html.fromHtml(text);
        tycBody.setText(styledText);

        setSupportActionBar(toolbar);
        // setSupportActionBar must run before this, or getSupportActionBar has no toolbar to
        // return.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
