/*
 * Binds BookingSingFragment's banner image, three consult entries and three guide views after the
 * parent binding has run. unbind nulls them all and then lets the parent clear its own fields.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.HomeItemView;
import com.project.WhiteCoat.R;

public class BookingSingFragment_ViewBinding extends BookingFragment_ViewBinding {
    private BookingSingFragment target;

    public BookingSingFragment_ViewBinding(BookingSingFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required, so the layout must contain every id with a view of the stated
        // type.
        target.imvMarketing = Utils.findRequiredViewAsType(source, R.id.imv_marketing, "field 'imvMarketing'", ImageView.class);
        target.homeGP = Utils.findRequiredViewAsType(source, R.id.home_gp, "field 'homeGP'", HomeItemView.class);
        target.homePaediatrician = Utils.findRequiredViewAsType(source, R.id.home_paediatrician, "field 'homePaediatrician'", HomeItemView.class);
        target.homePsyLogist = Utils.findRequiredViewAsType(source, R.id.home_psychologist, "field 'homePsyLogist'", HomeItemView.class);
        target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
        target.imvTooltip = Utils.findRequiredViewAsType(source, R.id.imv_tooltip, "field 'imvTooltip'", AppCompatImageView.class);
        target.imvGuide = Utils.findRequiredViewAsType(source, R.id.imv_guide, "field 'imvGuide'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        BookingSingFragment target = this.target;
        // The first unbind nulls target, so a second call throws before touching any fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled, the fragment's null check on imvTooltip in
        // onGetProfileGuideSuccess and in the tooltip timer skips late work.
        target.imvMarketing = null;
        target.homeGP = null;
        target.homePaediatrician = null;
        target.homePsyLogist = null;
        target.rlGuide = null;
        target.imvTooltip = null;
        target.imvGuide = null;

        super.unbind();
    }
}
