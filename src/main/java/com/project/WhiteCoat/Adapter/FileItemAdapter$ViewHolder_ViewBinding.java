/*
 * Looks up the file name text and the remove icon of an item_file row and stores them on
 * FileItemAdapter.ViewHolder, then clears both fields on unbind so the row views can be released.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

/**
 * Binds the file row's views in item_file and clears them on unbind.
 */
public class FileItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileItemAdapter.ViewHolder target;

  public FileItemAdapter$ViewHolder_ViewBinding(FileItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a view of the wrong class throws while the
    // binding is built.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.imvRemove = Utils.findRequiredViewAsType(source, R.id.imv_remove, "field 'imvRemove'", ImageView.class);
  }

  @Override
  public void unbind() {
    FileItemAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.imvRemove = null;
  }
}
