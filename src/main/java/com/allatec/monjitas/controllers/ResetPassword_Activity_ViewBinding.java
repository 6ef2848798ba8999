/*
 * Binds the reset-password screen's views to the fields of a ResetPassword_Activity and later
 * clears them. The constructor looks up each view by id inside the given root view and casts it to
 * the field's type. unbind nulls those same fields and then drops its own reference, so it can run
 * only once per binding.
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

public class ResetPassword_Activity_ViewBinding<T extends ResetPassword_Activity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPassword_Activity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of a different class, makes the ButterKnife
    // helper throw with the quoted field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lblRecuperarPass = Utils.findRequiredViewAsType(source, R.id.lblRecuperarPass, "field 'lblRecuperarPass'", TextView.class);
    target.tbEmail = Utils.findRequiredViewAsType(source, R.id.tbEmail, "field 'tbEmail'", EditText.class);
    target.tbPass = Utils.findRequiredViewAsType(source, R.id.tbPass, "field 'tbPass'", EditText.class);
    target.tbPass2 = Utils.findRequiredViewAsType(source, R.id.tbPass2, "field 'tbPass2'", EditText.class);
    target.btHecho = Utils.findRequiredViewAsType(source, R.id.btHecho, "field 'btHecho'", Button.class);
    target.imgIcono = Utils.findRequiredViewAsType(source, R.id.imgIcono, "field 'imgIcono'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends up here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.lblRecuperarPass = null;
    target.tbEmail = null;
    target.tbPass = null;
    target.tbPass2 = null;
    target.btHecho = null;
    target.imgIcono = null;

    this.target = null;
  }
}
