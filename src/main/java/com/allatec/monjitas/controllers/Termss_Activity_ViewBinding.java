/*
 * Assigns a Termss_Activity's toolbar and tycBody from a view tree and clears them again on
 * unbind, which may run only once per instance.
 */
package com.allatec.monjitas.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allatec.monjitas.R;

public class Termss_Activity_ViewBinding<T extends Termss_Activity> implements Unbinder {
  protected T target;

  @UiThread
  public Termss_Activity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must exist under source with the given type, or the lookup fails and names the
    // quoted field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tycBody = Utils.findRequiredViewAsType(source, R.id.tycBody, "field 'tycBody'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tycBody = null;

    this.target = null;
  }
}
