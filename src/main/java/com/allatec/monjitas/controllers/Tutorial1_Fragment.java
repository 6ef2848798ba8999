/*
 * First page of the login pager. It binds its views when inflated, then fills them from step 0 of
 * the walkthrough list held by Application. The bindings are released when the view is destroyed.
 */
package com.allatec.monjitas.controllers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allatec.monjitas.Application;
import com.allatec.monjitas.R;
import com.allatec.monjitas.models.Step;

import java.util.ArrayList;

/**
 * Primera pagina de Login_Activity: el primer paso del walkthrough descargado al iniciar.
 */
public class Tutorial1_Fragment extends Fragment {

    @BindView(R.id.lblLetras)
    TextView lblLetras;
    @BindView(R.id.viewFondo)
    ImageView viewFondo;
    @BindView(R.id.lblLetras2)
    TextView lblLetras2;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial1_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lblLetras.setTypeface(Application.getInstance().getFonts().get(2));
        lblLetras2.setTypeface(Application.getInstance().getFonts().get(1));
        ArrayList<Step> steps = Application.getInstance().getWalkthroughsSteps();
        // The list is empty while the walkthrough download is pending or when it returned no
        // items; the layout's own texts and image then remain.
        if (!steps.isEmpty()) {
            Step step = steps.get(0);
            // This is a snapshot taken once per view. Each step's image arrives through its own
            // request, so it may still be null here, and it is not redrawn until the view is
            // rebuilt.
            viewFondo.setImageBitmap(step.getImagen());
            lblLetras.setText(step.getTexto());
            lblLetras2.setText(step.getTexto2());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
