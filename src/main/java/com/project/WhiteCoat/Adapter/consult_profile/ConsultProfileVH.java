/*
 * Renders one expandable consult profile card. onBind styles the action button by mode, then sets
 * the ordinal, title, description and open state. It then rebuilds the info rows, the HTML
 * instruction and, for subscription profiles, the dependant list and the add-dependant row. The
 * holder keeps the adapter's flags, listener and fragment manager from construction; the listener
 * receives select, add, remove and revert calls, and the fragment manager shows tooltip dialogs.
 * checkProfileAddable runs at bind and again after each remove or revert completes, so the add row
 * follows the current dependant state.
 */
package com.project.WhiteCoat.Adapter.consult_profile;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.SubsDependantAdapter;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogAIATooltip;
import com.project.WhiteCoat.Dialog.DialogHealthShieldTooltip;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.model.DependantItem;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

@SuppressLint("NonConstantResourceId")
class ConsultProfileVH extends RecyclerView.ViewHolder {
    @BindView(R.id.item_profile_tvOrdinal)
    TextView tvOrdinal;
    @BindView(R.id.item_profile_tvTitle)
    TextView tvTitle;
    @BindView(R.id.item_profile_tvDesc)
    TextView tvDesc;
    /**
     * groupCondense is the clickable header that the adapter wires up, and groupContent is the
     * part it expands and collapses.
     */
    @BindView(R.id.item_profile_groupCondense)
    ViewGroup groupCondense;
    @BindView(R.id.item_profile_groupContent)
    ExpandableLayout groupContent;
    @BindView(R.id.item_profile_ivArrow)
    ImageView ivArrow;
    @BindView(R.id.item_profile_tvInstructionTitle)
    TextView tvInstructionTitle;
    @BindView(R.id.item_profile_tvInstruction)
    TextView tvInstruction;
    @BindView(R.id.item_profile_btnSelect)
    TextView btnSelect;
    @BindView(R.id.item_profile_groupInfo)
    LinearLayout groupInfo;

    @BindView(R.id.imv_icon_add_dependant)
    ImageView imvIconAddDependant;
    @BindView(R.id.tv_add_dependant)
    PrimaryText tvAddDependant;
    @BindView(R.id.tv_can_add_desc)
    PrimaryText tvCanAddDesc;
    @BindView(R.id.contraint_subscription)
    ConstraintLayout vSubscription;
    @BindView(R.id.rcv_dependant)
    RecyclerView rcvDependant;
    @BindView(R.id.ln_add_dependant)
    LinearLayout lnAddDependant;


    /**
     * Taken once from the item view's context and reused for strings and colours while binding.
     */
    Resources resources;
    FragmentManager fragmentManager;
    ConsultProfileAdapter.OnSelectConsultProfileListener listener;
    /**
     * Copied from the adapter: isBlueUI picks blue or red styling, isRemovingProfiles turns the
     * button into a remove action, and isFromMoreSubscription allows editing and adding
     * dependants.
     */
    boolean isBlueUI, isRemovingProfiles, isFromMoreSubscription;
    
    /**
     * Tooltip kinds for getChildInfoView: NONE hides the tooltip icon, and each other value opens
     * its own dialog through fragmentManager.
     */
    private static final int TOOLTIP_FLAG_NONE = 0;
    private static final int TOOLTIP_AIA_HEALTH_SHIELD = 1;
    private static final int TOOLTIP_AIA = 2;

    public ConsultProfileVH(@NonNull View itemView, FragmentManager fragmentManager, ConsultProfileAdapter.OnSelectConsultProfileListener listener, boolean isBlueUI, boolean isRemovingProfiles, boolean isFromMoreSubscription) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        resources = itemView.getContext().getResources();
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.isBlueUI = isBlueUI;
        this.isRemovingProfiles = isRemovingProfiles;
        this.isFromMoreSubscription = isFromMoreSubscription;
    }

    /**
     * The click handler captures this profile, so each rebind replaces it. With enableListener
     * false the button has no click handler, and a null listener makes clicks do nothing.
     */
    public void onBindSelfEvent(ConsultProfile profile, boolean enableListener) {
        if (enableListener) {
            btnSelect.setOnClickListener(v -> {
                if (listener != null) listener.onSelectConsultProfile(profile);
            });
        } else {
            btnSelect.setOnClickListener(null);
        }
    }

    @SuppressLint("SetTextI18n")
    public void onBind(ConsultProfile profile, int position, int expandedPosition) {
        tvOrdinal.setBackgroundResource(isBlueUI ? R.drawable.rounded_blue : R.drawable.rounded_red);

        // In removing mode the button reads as a remove action and stays clickable. It is hidden
        // when the profile has no id or is a subscription; the subscription check runs last, so it
        // wins.
        if (isRemovingProfiles) {
            btnSelect.setVisibility(TextUtils.isEmpty(profile.id) ? View.GONE : View.VISIBLE);
            btnSelect.setBackgroundResource(R.drawable.rounded_corner_red);
            btnSelect.setTextColor(itemView.getContext().getResources().getColor(R.color.red1));
            btnSelect.setText(R.string.remove_profile);
            if (profile.isSubscription) {
                btnSelect.setVisibility(View.GONE);
            }
            onBindSelfEvent(profile, true);
        } else {
            btnSelect.setVisibility(View.VISIBLE);
            // Disabled profiles keep a visible grey button with no click handler.
            if (profile.disabled) {
                onBindSelfEvent(profile, false);
                btnSelect.setBackgroundResource(R.drawable.rounded_gray);
                btnSelect.setTextColor(resources.getColor(R.color.gray12));
            } else {
                onBindSelfEvent(profile, true);
                if (isBlueUI) {
                    btnSelect.setBackgroundResource(R.drawable.blue_rounded_corner);
                    btnSelect.setTextColor(resources.getColor(R.color.blue));
                    // Profile type 2 awaiting email verification shows the resend-verification
                    // text instead of select.
                    btnSelect.setText((profile.profileTypeId == 2 && profile.status == ConsultProfile.ConsultProfileStatus.PENDING_EMAIL_VERIFICATION) ? R.string.resend_verification_email : R.string.select);
                } else {
                    // In red styling, subscriptions hide the button and all other enabled profiles
                    // show a remove action.
                    if (profile.isSubscription) {
                        btnSelect.setVisibility(View.GONE);
                    } else {
                        btnSelect.setBackgroundResource(R.drawable.rounded_corner_red);
                        btnSelect.setTextColor(resources.getColor(R.color.red1));
                        btnSelect.setText(R.string.remove_profile);
                    }
                }
            }
        }

        // A stored index other than -1 is shown as is; otherwise the 1-based position is used, so
        // position 0 shows 1.
        if (profile.getIndex() != -1) {
            tvOrdinal.setText(String.valueOf(profile.getIndex()));
        } else {
            tvOrdinal.setText(String.valueOf(position + 1));
        }
        tvTitle.setText(profile.name);
        tvDesc.setText(profile.description);
        ivArrow.setImageResource(groupContent.isExpanded() ? R.drawable.ic_arrow_up_white : R.drawable.ic_arrow_down_white);
        // Applied without animation so a recycled holder shows the right open state at once.
        if (position == expandedPosition) {
            groupContent.expand(false);
        } else {
            groupContent.collapse(false);
        }

        // Rows are cleared first because a recycled holder still has the rows of its previous
        // profile. Each row below is added only when its text is non-empty, in this fixed order.
        groupInfo.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        String content = profile.consultationFee;
        if (Utility.isNotEmpty(content)) {
            // The fee title uses after-hours wording when surchargeFee is above zero and
            // office-hours wording otherwise, so a surcharge of 5 gives the after-hours title.
            groupInfo.addView(getChildInfoView(inflater, groupInfo, resources.getString(R.string.consultation_fee, (profile.surchargeFee > 0) ? resources.getString(R.string.after_hours) : resources.getString(R.string.office_hours)), content));
        }
        content = profile.coPayment;
        if (Utility.isNotEmpty(content)) {
            String coPaymentTitle;
            int tooltipType;
            boolean isUpperCase;

            // Type 3 profiles use the server label when one is given, keep its case and show the
            // tooltip icon. Other types use the upper-cased default title and no tooltip.
            if (profile.profileTypeId == 3) {
                coPaymentTitle = resources.getString(R.string.co_payment);
                if (Utility.isNotEmpty(profile.coPaymentAmountLabel)) {
                    coPaymentTitle = profile.coPaymentAmountLabel;
                }

                tooltipType = TOOLTIP_AIA_HEALTH_SHIELD;
                isUpperCase = false;
            } else {
                coPaymentTitle = resources.getString(R.string.co_payment).toUpperCase();
                tooltipType = TOOLTIP_FLAG_NONE;
                isUpperCase = true;
            }

            groupInfo.addView(getChildInfoView(inflater, groupInfo, coPaymentTitle, content, tooltipType, isUpperCase));
        }
        content = profile.coPaymentPercent;
        if (Utility.isNotEmpty(content)) {
            groupInfo.addView(getChildInfoView(inflater, groupInfo, resources.getString(R.string.co_payment_percent), content));
        }
        content = profile.claimBalance;
        if (Utility.isNotEmpty(content)) {
            groupInfo.addView(getChildInfoView(inflater, groupInfo, resources.getString(R.string.claim_balance), content));
        }
        content = profile.visitBalance;
        if (Utility.isNotEmpty(content)) {
            groupInfo.addView(getChildInfoView(inflater, groupInfo, resources.getString(R.string.visit_balance), content));
        }
        content = profile.consultCap;
        if (Utility.isNotEmpty(content)) {
            String consultationCapTitle;
            boolean isUpperCase;
            
            // A type 3 profile with a max-visit label shows that label unchanged; every other case
            // uses the upper-cased default title.
            if (profile.profileTypeId == 3 && Utility.isNotEmpty(profile.maxAmountVisitLabel)) {
                consultationCapTitle = profile.maxAmountVisitLabel;
                isUpperCase = false;
            } else {
                consultationCapTitle = resources.getString(R.string.consultation_cap_title);
                consultationCapTitle = consultationCapTitle.toUpperCase();
                isUpperCase = true;
            }
            
            groupInfo.addView(getChildInfoView(inflater, groupInfo,consultationCapTitle, content, TOOLTIP_FLAG_NONE, isUpperCase));
        }
        content = profile.annualLimit;
        if (Utility.isNotEmpty(content)) {
            int tooltipType;
            
            // Only type 1 profiles get a tooltip on the annual limit row.
            if (profile.profileTypeId == 1) {       
                tooltipType = TOOLTIP_AIA;
            } else {
                tooltipType = TOOLTIP_FLAG_NONE;
            }
            
            groupInfo.addView(getChildInfoView(inflater, groupInfo, resources.getString(R.string.annual_limit_title), content, tooltipType, true));
        }
        content = profile.otherBenefits;
        if (Utility.isNotEmpty(content)) {
            // This row and the policy end date row turn off all-caps on the content view, so their
            // text shows in its own case.
            View childView = getChildInfoView(inflater, groupInfo, resources.getString(R.string.other_benefits), content);
            TextView tvContent = childView.findViewById(R.id.item_text_with_title_tvContent);
            tvContent.setAllCaps(false);
            groupInfo.addView(childView);
        }
        content = profile.policyEndDate;
        if (Utility.isNotEmpty(content)) {
            View childView = getChildInfoView(inflater, groupInfo, resources.getString(R.string.policy_end_date), content);
            TextView tvContent = childView.findViewById(R.id.item_text_with_title_tvContent);
            tvContent.setAllCaps(false);
            groupInfo.addView(childView);
        }

        content = profile.instruction;
        // The instruction is rendered as HTML. When it is empty, the title and text are hidden and
        // the text is cleared, so a recycled holder keeps no old instruction.
        if (Utility.isNotEmpty(content)) {
            tvInstructionTitle.setVisibility(View.VISIBLE);
            tvInstruction.setVisibility(View.VISIBLE);
            tvInstruction.setText(Html.fromHtml(content));
        } else {
            tvInstructionTitle.setVisibility(View.GONE);
            tvInstruction.setVisibility(View.GONE);
            tvInstruction.setText("");
        }


        // The subscription section appears only for subscription profiles; the add row is checked
        // whether or not dependants exist.
        if (profile.isSubscription) {
            vSubscription.setVisibility(View.VISIBLE);

            if (Utility.isNotEmpty(profile.dependants)) {
                List<DependantItem> dependantItemList = profile.dependants;

                // When editing is locked, already removed dependants are dropped from the list
                if (profile.getDisableEditingDependant()) {
                    // Iterates from the end so a removal does not shift entries still to be
                    // visited. dependantItemList is the same list object as profile.dependants, so
                    // the entries leave the profile itself.
                    for (int i = dependantItemList.size() - 1; i >= 0; i--) {
                        if (dependantItemList.get(i).isRemoved()) {
                            dependantItemList.remove(i);
                        }
                    }
                }

                // The list is editable only when opened from the subscription screen, and not when
                // the maximum is reached while editing is disabled. For example, reaching the
                // maximum with editing still enabled leaves the list editable.
                boolean isListRemoveFalse = profile.isReachedMaxDependant() && profile.getDisableEditingDependant();
                SubsDependantAdapter dependantAdapter = new SubsDependantAdapter(dependantItemList);
                dependantAdapter.setEditAble(isFromMoreSubscription && !isListRemoveFalse);
                dependantAdapter.setDisableEditableFromCMS(profile.getDisableEditingDependant());
                dependantAdapter.setListener(new SubsDependantAdapter.OnSubsDependantListener() {
                    @Override
                    public void onRemove(String id) {
                        // The callback runs only if the listener implementation invokes it; it
                        // then marks the matching dependant removed, redraws the list and
                        // re-checks the add row.
                        listener.onRemoveSubscriptionDependant(profile, id, () -> {
                            for (DependantItem dependant : dependantItemList) {
                                if (dependant.getDependantId().equals(id)) {
                                    dependant.setRemoved(true);
                                    dependantAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            checkProfileAddable(profile, resources, isFromMoreSubscription);
                        });
                    }

                    @Override
                    public void onRevert(String id) {
                        // Same flow as remove, but it clears the removed flag instead.
                        listener.onRevertSubscriptionDependant(profile, id, () -> {
                            for (DependantItem dependant : dependantItemList) {
                                if (dependant.getDependantId().equals(id)) {
                                    dependant.setRemoved(false);
                                    dependantAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            checkProfileAddable(profile, resources, isFromMoreSubscription);
                        });
                    }

                    @Override
                    public boolean isReachedMaxDependant() {
                        return profile.isReachedMaxDependant();
                    }
                });
                rcvDependant.setAdapter(dependantAdapter);
                rcvDependant.setVisibility(View.VISIBLE);
            } else {
                rcvDependant.setVisibility(View.GONE);
            }
            checkProfileAddable(profile, resources, isFromMoreSubscription);
        } else {
            vSubscription.setVisibility(View.GONE);
        }
    }

    /**
     * Shorthand for a row with no tooltip and an upper-cased title.
     */
    private View getChildInfoView(LayoutInflater inflater, ViewGroup parent, String title, String content) {
        return getChildInfoView(inflater, parent, title, content, TOOLTIP_FLAG_NONE, true);
    }

    /**
     * Inflates a title-and-content row without attaching it, so the caller adds it to the parent.
     * The tooltip icon is shown and wired only for types other than NONE, and it uses
     * fragmentManager to show the dialog for that type.
     */
    private View getChildInfoView(LayoutInflater inflater, ViewGroup parent, String title, String content, int tooltipType, boolean isUpperCase) {
        View view = inflater.inflate(R.layout.item_text_with_title, parent, false);
        TextView tvTitle = view.findViewById(R.id.item_text_with_title_tvTitle);
        TextView tvContent = view.findViewById(R.id.item_text_with_title_tvContent);

        if (tooltipType != TOOLTIP_FLAG_NONE) {
            AppCompatImageView imvTooltip = view.findViewById(R.id.imv_tooltip);
            imvTooltip.setVisibility(View.VISIBLE);
            imvTooltip.setOnClickListener(v -> {
                if (tooltipType == TOOLTIP_AIA) {
                    DialogAIATooltip.newInstance().show(fragmentManager, DialogAIATooltip.class.getName());
                } else if (tooltipType == TOOLTIP_AIA_HEALTH_SHIELD) {
                    DialogHealthShieldTooltip.newInstance().show(fragmentManager, DialogHealthShieldTooltip.class.getName());
                }
            });
        }

        // Callers that already upper-cased the title pass true again, which leaves it unchanged.
        tvTitle.setText(isUpperCase ? title.toUpperCase() : title);
        tvContent.setText(content);
        return view;
    }

    private void checkProfileAddable(ConsultProfile profile, Resources resources, boolean isFromMoreSubscription) {
        // The add row appears only when opened from the subscription screen, for the main
        // subscriber, while the maximum is not reached; otherwise the row and its description are
        // hidden.
        if (isFromMoreSubscription && !profile.isReachedMaxDependant() && profile.isMainSubscriber) {
            lnAddDependant.setVisibility(View.VISIBLE);
            tvCanAddDesc.setVisibility(View.VISIBLE);
            // The click passes this profile to the listener, whose default implementation does
            // nothing.
            lnAddDependant.setOnClickListener(v -> listener.onAddDependantSubscription(profile));

            if (isBlueUI) {
                imvIconAddDependant.setImageResource(R.drawable.ic_add_blue);
                tvAddDependant.setTextColor(resources.getColor(R.color.blue));
            } else {
                imvIconAddDependant.setImageResource(R.drawable.ic_add_red);
                tvAddDependant.setTextColor(resources.getColor(R.color.red1));
            }

            // The description is formatted with profile.maxDependant and the profile name.
            tvCanAddDesc.setText(resources.getString(R.string.you_can_add_up_to_3_of, profile.maxDependant, profile.name));
        } else {
            lnAddDependant.setVisibility(View.GONE);
            tvCanAddDesc.setVisibility(View.GONE);
        }
    }
}
