/*
 * Connects Main_Activity's eight view fields, among them an XWalkView, a SwipeRefreshLayout and a
 * ProgressBar, to the views in its layout by id. unbind nulls them all again and leaves the
 * binding unusable.
 */
package com.allatec.monjitas.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allatec.monjitas.R;

import org.xwalk.core.XWalkView;

/**
 * Generic over T, so a subclass of Main_Activity can be bound by the same code.
 */
public class Main_Activity_ViewBinding<T extends Main_Activity> implements Unbinder {
  protected T target;

  @UiThread
  public Main_Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.lySplash = Utils.findRequiredViewAsType(source, R.id.lySplash, "field 'lySplash'", RelativeLayout.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.lyContent, "field 'lyContent'", LinearLayout.class);
    target.imgFondo = Utils.findRequiredViewAsType(source, R.id.imgFondo, "field 'imgFondo'", AppCompatImageView.class);
    target.lblTexto = Utils.findRequiredViewAsType(source, R.id.lblTexto, "field 'lblTexto'", TextView.class);
    target.lblFooter = Utils.findRequiredViewAsType(source, R.id.lblFooter, "field 'lblFooter'", TextView.class);
    // As with the other lookups, a missing view or one of another class makes binding fail here,
    // so the layout must hold an XWalkView with id wb.
    target.wb = Utils.findRequiredViewAsType(source, R.id.wb, "field 'wb'", XWalkView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, so the caller keeps one Unbinder and uses it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lySplash = null;
    target.lyContent = null;
    target.imgFondo = null;
    target.lblTexto = null;
    target.lblFooter = null;
    target.wb = null;
    target.refresh = null;
    target.pbLoading = null;

    this.target = null;
  }
}
