/*
 * Shows the hotline taken from the main screen's settings and dials it on tap. The write button
 * pushes SupportFragment on the same layer for a written request.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

/**
 * How to reach the help desk: call the hotline, or write to support.
 */
public class ContactUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Arguments must be set and must contain LAYER_NAME. It names the layer that
        // SupportFragment is pushed on and is passed on to that fragment.
        String layerId = getArguments().getString("LAYER_NAME");
        // Read once when the view is built, so later settings changes do not appear until the view
        // is built again.
        String hotline = getSettingInfo().getHotline();

        TextView tvHotline = view.findViewById(R.id.contact_us_tvHotline);
        tvHotline.setText(hotline);
        tvHotline.setOnClickListener(v -> Utility.makePhoneCall(getContext(), hotline));
        view.findViewById(R.id.contact_us_btnWrite).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("LAYER_NAME", layerId);
            SupportFragment supportFragment = new SupportFragment();
            supportFragment.setArguments(args);
            pushFragment(layerId, supportFragment, layerId + " Support", 0, true, false);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 and backtype 0 set the app bar's buttons as MainActivity.setMenuVisibility
        // defines them.
        setMenuVisibility(true, 1, getString(R.string.contact_us), 0);
        setTabVisibility(false);
    }
}
