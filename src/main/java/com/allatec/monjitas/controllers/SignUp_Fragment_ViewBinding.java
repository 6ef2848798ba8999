/*
 * Binds each view field of a SignUp_Fragment to the view with the matching id in the inflated
 * layout and clears all of them on unbind. Each lookup names the field in quotes so that a missing
 * id, or a view of the wrong type, can be reported against that field.
 */
package com.allatec.monjitas.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allatec.monjitas.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUp_Fragment_ViewBinding<T extends SignUp_Fragment> implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public SignUp_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every field listed here is required, so a layout missing any one of these ids fails the
    // whole bind instead of leaving that field null.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.lyAvatar = Utils.findRequiredViewAsType(source, R.id.lyAvatar, "field 'lyAvatar'", RelativeLayout.class);
    target.lyCamara = Utils.findRequiredViewAsType(source, R.id.lyCamara, "field 'lyCamara'", RelativeLayout.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.imgPerfil = Utils.findRequiredViewAsType(source, R.id.imgPerfil, "field 'imgPerfil'", AppCompatImageView.class);
    target.imgCamara = Utils.findRequiredViewAsType(source, R.id.imgCamara, "field 'imgCamara'", AppCompatImageView.class);
    target.btRegistro = Utils.findRequiredViewAsType(source, R.id.btRegistro, "field 'btRegistro'", Button.class);
    target.tbNombre = Utils.findRequiredViewAsType(source, R.id.tbNombre, "field 'tbNombre'", EditText.class);
    target.tbApellidos = Utils.findRequiredViewAsType(source, R.id.tbApellidos, "field 'tbApellidos'", EditText.class);
    target.tbSexo = Utils.findRequiredViewAsType(source, R.id.tbSexo, "field 'tbSexo'", EditText.class);
    target.lyTbSexo = Utils.findRequiredViewAsType(source, R.id.lyTbSexo, "field 'lyTbSexo'", RelativeLayout.class);
    target.tbPais = Utils.findRequiredViewAsType(source, R.id.tbPais, "field 'tbPais'", EditText.class);
    target.lyTbPais = Utils.findRequiredViewAsType(source, R.id.lyTbPais, "field 'lyTbPais'", RelativeLayout.class);
    target.tbEmail = Utils.findRequiredViewAsType(source, R.id.tbEmail, "field 'tbEmail'", EditText.class);
    target.tbPass = Utils.findRequiredViewAsType(source, R.id.tbPass, "field 'tbPass'", EditText.class);
    target.lblTerminos = Utils.findRequiredViewAsType(source, R.id.lblTerminos, "field 'lblTerminos'", TextView.class);
    target.checkTerminos = Utils.findRequiredViewAsType(source, R.id.checkTerminos, "field 'checkTerminos'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each view field to null lets the fragment's callbacks see that its view is gone, as
    // registro does by testing btRegistro.
    target.container = null;
    target.lyAvatar = null;
    target.lyCamara = null;
    target.imgAvatar = null;
    target.imgPerfil = null;
    target.imgCamara = null;
    target.btRegistro = null;
    target.tbNombre = null;
    target.tbApellidos = null;
    target.tbSexo = null;
    target.lyTbSexo = null;
    target.tbPais = null;
    target.lyTbPais = null;
    target.tbEmail = null;
    target.tbPass = null;
    target.lblTerminos = null;
    target.checkTerminos = null;

    // Drops the reference so the binding no longer keeps the fragment reachable.
    this.target = null;
  }
}
