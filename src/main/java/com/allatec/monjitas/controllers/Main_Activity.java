/*
 * Shows a splash for about 2.5 seconds, then starts Login_Activity for a result. Only a RESULT_OK
 * result swaps the splash for a pull-to-refresh page that loads BuildConfig.URL; any other result
 * closes the activity. The splash Runnable re-posts itself on the shared handler. onDestroy
 * removes it, so a pending tick cannot open the login after the activity is gone.
 */
package com.allatec.monjitas.controllers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allatec.monjitas.Application;
import com.allatec.monjitas.BuildConfig;
import com.allatec.monjitas.R;

import org.xwalk.core.XWalkView;

/**
 * Description:
 *      Actividad de inicio: muestra el splash, pide el inicio de sesion y despues carga el sitio
 **/
public class Main_Activity extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult; results carrying any other code are ignored.
     */
    private static final int LOGIN = 101;
    private static final int SPLASH_TICKS = 6;
    private static final int TICK_MS = 500;

    @BindView(R.id.lySplash)
    RelativeLayout lySplash;
    @BindView(R.id.lyContent)
    LinearLayout lyContent;
    @BindView(R.id.imgFondo)
    AppCompatImageView imgFondo;
    @BindView(R.id.lblTexto)
    TextView lblTexto;
    @BindView(R.id.lblFooter)
    TextView lblFooter;
    @BindView(R.id.wb)
    XWalkView wb;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    private Unbinder unbinder;
    private final Handler handler = new Handler();
    private int ticks;

    /**
     * Muestra la imagen del splash en cuanto se descarga; al terminar el splash pide el inicio de sesion
     * */
    private final Runnable splash = new Runnable() {
        @Override
        public void run() {
            // Read again on every tick, so an image that finishes downloading during the splash is
            // shown on the next tick. Until then the layout's own background stays.
            Bitmap imagen = Application.getInstance().getImagenSplash();
            if (imagen != null)
                imgFondo.setImageBitmap(imagen);
            // onCreate runs the first tick at once, so with 6 ticks of 500 ms the sixth run, at
            // about 2500 ms, starts the login instead of re-posting.
            if (++ticks < SPLASH_TICKS)
                handler.postDelayed(this, TICK_MS);
            else
                startActivityForResult(new Intent(Main_Activity.this, Login_Activity.class), LOGIN);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        unbinder = ButterKnife.bind(this);
        // The indexes refer to the font list Application loads at start-up; the start-up test
        // expects five entries, so 4 is the last valid index.
        lblTexto.setTypeface(Application.getInstance().getFonts().get(2));
        lblFooter.setTypeface(Application.getInstance().getFonts().get(4));
        lblFooter.setText("v" + BuildConfig.VERSION_NAME);

        wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends both the first-load spinner and any pull-to-refresh in progress, whichever
                // started the load.
                pbLoading.setVisibility(View.GONE);
                refresh.setRefreshing(false);
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wb.reload();
            }
        });
        splash.run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != LOGIN)
            return;
        if (resultCode == RESULT_OK) {
            lySplash.setVisibility(View.GONE);
            lyContent.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            // pbLoading stays visible until onPageFinished hides it.
            wb.loadUrl(BuildConfig.URL);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(splash);
        // Releases the bound views; they must not be touched after this.
        unbinder.unbind();
    }
}
