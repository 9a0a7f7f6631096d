/*
 * Renders one referral letter from the booking and the letter that newInstance stores: the shared
 * header, a specialist line built from name, type and clinic, and the letter's name. The open
 * button sends the letter's URL to the web view screen, or the booking's medical letter URL when
 * that one is empty. onResume adjusts the bar for whichever host runs the fragment: the main
 * activity's menu and tabs, or a container activity's toolbar title.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.Specialist;
import com.project.WhiteCoat.Parser.response.ReferralLetterDocument;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.BaseContainerActivity;

/**
 * One referral letter of a consultation: the specialist it is addressed to, and a button that
 * opens the letter itself. Shown from the history tab and from the referral letter list screen.
 */
public class ReferralDocumentFragment extends BaseFragment {
    /**
     * Keys shared by newInstance and onCreateView; both values are stored as Serializable, and
     * both are read without checks when the view is built.
     */
    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";
    private static final String ARG_REFERRAL = "REFERRAL";

    /**
     * Create the fragment through this factory, since onCreateView expects both entries in its
     * arguments.
     */
    public static ReferralDocumentFragment newInstance(BookingInfo bookingInfo, ReferralLetterDocument referral) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        args.putSerializable(ARG_REFERRAL, referral);
        ReferralDocumentFragment fragment = new ReferralDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral_document, container, false);
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
        ReferralLetterDocument referral = (ReferralLetterDocument) getArguments().getSerializable(ARG_REFERRAL);
        DocumentViews.showHeader(view, bookingInfo);

        // Without a specialist, the line keeps its layout text; the booking itself must not be
        // null here.
        Specialist specialist = bookingInfo.getSpecialist();
        if (specialist != null) {
            ((TextView) view.findViewById(R.id.referral_tvSpecialist)).setText(getString(R.string.referral_specialist,
                    specialist.getName(), specialist.getType(), specialist.getClinicName()));
        }
        ((TextView) view.findViewById(R.id.referral_tvName)).setText(referral.name);

        // The letter opens in the web screen; a letter without its own address falls back to the
        // consultation's medical letter.
        String url = TextUtils.isEmpty(referral.url) ? bookingInfo.medicalLetterUrl : referral.url;
        // TextUtils.isEmpty treats null as empty, so a null letter address also falls back to the
        // medical letter. The address is chosen once, when the view is built, and the click reuses
        // it.
        view.findViewById(R.id.referral_btnOpen).setOnClickListener(v ->
                Navigator.showWebViewScreen(getActivity(), referral.name, url));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A host that is neither activity type matches no branch, so the bar is left as it was.
        if (getActivity() instanceof MainActivity) {
            setMenuVisibility(true, 1, getString(R.string.referral_letter), 0);
            setTabVisibility(false);
        } else if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setToolbarTitle(getString(R.string.referral_letter));
        }
    }
}
