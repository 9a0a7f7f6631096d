/*
 * Assigns the image, title and description views of the intro layout to AppIntroFragment's fields
 * and nulls them in unbind. Each lookup fails, naming the field, if the view is missing or has the
 * wrong type. unbind throws IllegalStateException when called a second time.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AppIntroFragment_ViewBinding implements Unbinder {
    private AppIntroFragment target;

    public AppIntroFragment_ViewBinding(AppIntroFragment target, View source) {
        this.target = target;

        // Required view(s)
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.intro_ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.intro_tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.intro_tvDescription, "field 'tvDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        AppIntroFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail.
        this.target = null;

        target.ivImage = null;
        target.tvTitle = null;
        target.tvDescription = null;
    }
}
