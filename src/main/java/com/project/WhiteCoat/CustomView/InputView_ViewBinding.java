/*
 * Binds InputView's title text and input field by ID for ButterKnife, and unbind clears both
 * references; calling unbind a second time throws.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class InputView_ViewBinding implements Unbinder {
  private InputView target;

  /**
   * Looks up both views under the target view itself.
   */
  public InputView_ViewBinding(InputView target) {
    this(target, target);
  }

  public InputView_ViewBinding(InputView target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", CustomEditView.class);
  }

  @Override
  public void unbind() {
    InputView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textInput = null;
  }
}
