/*
 * Binds the three view fields of LoginSingPassFragment from its inflated layout, then nulls them
 * again on unbind.
 */
package com.project.WhiteCoat.Fragment.login_singpass;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class LoginSingPassFragment_ViewBinding implements Unbinder {
  private LoginSingPassFragment target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has the wrong type, so a
   * layout change shows up on first inflation.
   */
  public LoginSingPassFragment_ViewBinding(LoginSingPassFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.rlWebview = Utils.findRequiredViewAsType(source, R.id.fl_webview, "field 'rlWebview'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LoginSingPassFragment target = this.target;
    // Unbinding works only once; the target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadingView = null;
    target.rlWebview = null;
  }
}
