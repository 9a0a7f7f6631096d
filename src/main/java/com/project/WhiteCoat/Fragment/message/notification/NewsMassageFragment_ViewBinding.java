/*
 * Binds the four view fields of NewsMassageFragment to views in its layout by id, and nulls them
 * again on unbind.
 */
package com.project.WhiteCoat.Fragment.message.notification;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class NewsMassageFragment_ViewBinding implements Unbinder {
  private NewsMassageFragment target;

  /**
   * Each lookup throws an exception that names the field when the id is missing or the view is of
   * another type, so a broken layout fails on the first bind.
   */
  public NewsMassageFragment_ViewBinding(NewsMassageFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_message, "field 'webView'", WebView.class);
    target.btnProcess = Utils.findRequiredViewAsType(source, R.id.btn_process, "field 'btnProcess'", PrimaryButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", PrimaryText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", PrimaryText.class);
  }

  @Override
  public void unbind() {
    NewsMassageFragment target = this.target;
    // Unbinding works once: the stored target is cleared first, so a repeated call throws instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btnProcess = null;
    target.tvTitle = null;
    target.tvTime = null;
  }
}
