/*
 * Connects ForgotPassword_Activity's six view fields to the views in its layout. The constructor
 * fills them by id, and unbind clears them again, after which this binding cannot be used.
 */
package com.allatec.monjitas.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allatec.monjitas.R;

public class ForgotPassword_Activity_ViewBinding<T extends ForgotPassword_Activity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgotPassword_Activity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and of the given type. Otherwise binding fails here,
    // and the quoted field name appears in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lblOlvidePass = Utils.findRequiredViewAsType(source, R.id.lblOlvidePass, "field 'lblOlvidePass'", TextView.class);
    target.lblLetrasOlvidarPass = Utils.findRequiredViewAsType(source, R.id.lblLetrasOlvidarPass, "field 'lblLetrasOlvidarPass'", TextView.class);
    target.tbEmail = Utils.findRequiredViewAsType(source, R.id.tbEmail, "field 'tbEmail'", EditText.class);
    target.btEnviar = Utils.findRequiredViewAsType(source, R.id.btEnviar, "field 'btEnviar'", Button.class);
    target.imgIcono = Utils.findRequiredViewAsType(source, R.id.imgIcono, "field 'imgIcono'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so the activity must call it only once, as its onDestroy does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.lblOlvidePass = null;
    target.lblLetrasOlvidarPass = null;
    target.tbEmail = null;
    target.btEnviar = null;
    target.imgIcono = null;

    // Dropping target is what marks this binding as cleared.
    this.target = null;
  }
}
