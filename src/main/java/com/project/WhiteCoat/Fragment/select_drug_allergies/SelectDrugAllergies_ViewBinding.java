/*
 * Copies the drug-allergies screen's views into the target's fields when constructed and sets
 * those same fields back to null on unbind. It keeps the target only between the two calls, so
 * unbind works once and a second call throws.
 */
package com.project.WhiteCoat.Fragment.select_drug_allergies;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

/**
 * View binding for SelectDrugAllergies. Every view is required, so a layout missing any of these ids
 * throws during bind.
 */
public class SelectDrugAllergies_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is what the guard in unbind checks.
   */
  private SelectDrugAllergies target;

  public SelectDrugAllergies_ViewBinding(SelectDrugAllergies target, View source) {
    this.target = target;

    // Each lookup searches source, the inflated layout root, and checks the found view's class
    // against the field's type before assigning; the quoted text names the field in the error
    // raised on failure.
    target.btnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btnConsult'", Button.class);
    target.addMedicineReactionLayout = Utils.findRequiredViewAsType(source, R.id.addMedicineReactionLayout, "field 'addMedicineReactionLayout'", LinearLayout.class);
    target.medicineReactionListLayout = Utils.findRequiredViewAsType(source, R.id.medicineReactionListLayout, "field 'medicineReactionListLayout'", LinearLayout.class);
    target.G6PDOptionLayout = Utils.findRequiredViewAsType(source, R.id.G6PDOptionLayout, "field 'G6PDOptionLayout'", LinearLayout.class);
    target.iconCheckG6PD = Utils.findRequiredViewAsType(source, R.id.iconCheckG6PD, "field 'iconCheckG6PD'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", PrimaryText.class);
    target.tvSelectAddress = Utils.findRequiredViewAsType(source, R.id.tv_select_address, "field 'tvSelectAddress'", PrimaryText.class);
    target.imvEdit = Utils.findRequiredViewAsType(source, R.id.imv_edit, "field 'imvEdit'", AppCompatImageView.class);
    target.pregnantOptionLayout = Utils.findRequiredViewAsType(source, R.id.pregnantOptionLayout, "field 'pregnantOptionLayout'", LinearLayout.class);
    target.iconCheckPregnant = Utils.findRequiredViewAsType(source, R.id.iconCheckPregnant, "field 'iconCheckPregnant'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectDrugAllergies target = this.target;
    // A second unbind ends here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the target whatever follows.
    this.target = null;

    // The fields nulled here must match those bound in the constructor; a field left out keeps its
    // view alive after unbind.
    target.btnConsult = null;
    target.addMedicineReactionLayout = null;
    target.medicineReactionListLayout = null;
    target.G6PDOptionLayout = null;
    target.iconCheckG6PD = null;
    target.tvAddress = null;
    target.tvSelectAddress = null;
    target.imvEdit = null;
    target.pregnantOptionLayout = null;
    target.iconCheckPregnant = null;
  }
}
