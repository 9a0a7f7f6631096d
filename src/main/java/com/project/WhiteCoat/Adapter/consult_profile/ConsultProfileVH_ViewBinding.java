/*
 * Connects the sixteen views of a consult profile row to ConsultProfileVH and clears them again on
 * unbind. The constructor and unbind handle the same fields, one line each, so a view added to the
 * holder needs a line in both. Besides plain text and image views, the lookups expect a ViewGroup,
 * an ExpandableLayout, a ConstraintLayout, a nested RecyclerView and two PrimaryText views, and
 * each lookup names the class it requires.
 */
package com.project.WhiteCoat.Adapter.consult_profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;
import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * View binding for ConsultProfileVH. Every view is required, so a layout missing any of these ids
 * throws during bind.
 */
public class ConsultProfileVH_ViewBinding implements Unbinder {
  private ConsultProfileVH target;

  public ConsultProfileVH_ViewBinding(ConsultProfileVH target, View source) {
    this.target = target;

    target.tvOrdinal = Utils.findRequiredViewAsType(source, R.id.item_profile_tvOrdinal, "field 'tvOrdinal'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_profile_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_profile_tvDesc, "field 'tvDesc'", TextView.class);
    // groupCondense is typed only as ViewGroup, so any container class at this id is accepted.
    target.groupCondense = Utils.findRequiredViewAsType(source, R.id.item_profile_groupCondense, "field 'groupCondense'", ViewGroup.class);
    // groupContent must be an ExpandableLayout from the expandablelayout library; any other class
    // at this id makes the lookup throw.
    target.groupContent = Utils.findRequiredViewAsType(source, R.id.item_profile_groupContent, "field 'groupContent'", ExpandableLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.item_profile_ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvInstructionTitle = Utils.findRequiredViewAsType(source, R.id.item_profile_tvInstructionTitle, "field 'tvInstructionTitle'", TextView.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.item_profile_tvInstruction, "field 'tvInstruction'", TextView.class);
    // btnSelect is looked up as a TextView, so a Button, being a TextView subclass, also fits.
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.item_profile_btnSelect, "field 'btnSelect'", TextView.class);
    target.groupInfo = Utils.findRequiredViewAsType(source, R.id.item_profile_groupInfo, "field 'groupInfo'", LinearLayout.class);
    target.imvIconAddDependant = Utils.findRequiredViewAsType(source, R.id.imv_icon_add_dependant, "field 'imvIconAddDependant'", ImageView.class);
    // Both add-dependant texts must be PrimaryText views, or a subclass of it; a plain TextView at
    // these ids fails the lookup.
    target.tvAddDependant = Utils.findRequiredViewAsType(source, R.id.tv_add_dependant, "field 'tvAddDependant'", PrimaryText.class);
    target.tvCanAddDesc = Utils.findRequiredViewAsType(source, R.id.tv_can_add_desc, "field 'tvCanAddDesc'", PrimaryText.class);
    // The field name and the id differ: vSubscription takes the view whose id is
    // contraint_subscription.
    target.vSubscription = Utils.findRequiredViewAsType(source, R.id.contraint_subscription, "field 'vSubscription'", ConstraintLayout.class);
    // Only the RecyclerView reference is stored here; no adapter or layout manager is set on it.
    target.rcvDependant = Utils.findRequiredViewAsType(source, R.id.rcv_dependant, "field 'rcvDependant'", RecyclerView.class);
    target.lnAddDependant = Utils.findRequiredViewAsType(source, R.id.ln_add_dependant, "field 'lnAddDependant'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConsultProfileVH target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrdinal = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.groupCondense = null;
    target.groupContent = null;
    target.ivArrow = null;
    target.tvInstructionTitle = null;
    target.tvInstruction = null;
    target.btnSelect = null;
    target.groupInfo = null;
    target.imvIconAddDependant = null;
    target.tvAddDependant = null;
    target.tvCanAddDesc = null;
    target.vSubscription = null;
    target.rcvDependant = null;
    // Every field assigned in the constructor is set to null by this point, so the holder keeps no
    // views after unbind.
    target.lnAddDependant = null;
  }
}
