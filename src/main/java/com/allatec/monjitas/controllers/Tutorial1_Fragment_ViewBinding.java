/*
 * Binds the two text labels and the background image of a Tutorial1_Fragment to their ids in the
 * source view, and sets those three fields back to null on unbind. Calling unbind a second time
 * throws, because target is already cleared.
 */
package com.allatec.monjitas.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allatec.monjitas.R;

public class Tutorial1_Fragment_ViewBinding<T extends Tutorial1_Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Tutorial1_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each of the three ids is required; a missing one fails the bind.
    target.lblLetras = Utils.findRequiredViewAsType(source, R.id.lblLetras, "field 'lblLetras'", TextView.class);
    target.viewFondo = Utils.findRequiredViewAsType(source, R.id.viewFondo, "field 'viewFondo'", ImageView.class);
    target.lblLetras2 = Utils.findRequiredViewAsType(source, R.id.lblLetras2, "field 'lblLetras2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lblLetras = null;
    target.viewFondo = null;
    target.lblLetras2 = null;

    this.target = null;
  }
}
