/*
 * Binds SignIn_Fragment's views by id from its inflated layout and clears them again on unbind.
 * The fragment gets this binding as the Unbinder returned by ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView. The fragment's view fields are therefore set only between those
 * two callbacks.
 */
package com.allatec.monjitas.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allatec.monjitas.R;

public class SignIn_Fragment_ViewBinding<T extends SignIn_Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public SignIn_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: it throws if the id is absent from the layout or the view is not
    // of the listed class, and the message names the field.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tbEmail = Utils.findRequiredViewAsType(source, R.id.tbEmail, "field 'tbEmail'", EditText.class);
    target.tbPass = Utils.findRequiredViewAsType(source, R.id.tbPass, "field 'tbPass'", EditText.class);
    target.lblRecordarPass = Utils.findRequiredViewAsType(source, R.id.lblRecordarPass, "field 'lblRecordarPass'", TextView.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.btLogin, "field 'btLogin'", Button.class);
    target.btLoginFacebook = Utils.findRequiredViewAsType(source, R.id.btLoginFacebook, "field 'btLoginFacebook'", Button.class);
    target.lblOlvidePass = Utils.findRequiredViewAsType(source, R.id.lblOlvidePass, "field 'lblOlvidePass'", TextView.class);
    target.containerBtLogin = Utils.findRequiredViewAsType(source, R.id.containerBtLogin, "field 'containerBtLogin'", FrameLayout.class);
    target.containerBtFacebook = Utils.findRequiredViewAsType(source, R.id.containerBtFacebook, "field 'containerBtFacebook'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind call; the first call always ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.tbEmail = null;
    target.tbPass = null;
    target.lblRecordarPass = null;
    target.btLogin = null;
    target.btLoginFacebook = null;
    target.lblOlvidePass = null;
    target.containerBtLogin = null;
    target.containerBtFacebook = null;

    // Dropping the reference stops this binding from keeping the fragment reachable and marks it
    // as spent, so any later unbind call throws.
    this.target = null;
  }
}
