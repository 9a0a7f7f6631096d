/*
 * Loads the payment page in a WebView with an Authorization header and reacts to the pages it
 * moves to. The URL comes from the booking when one is given, otherwise from the refill's payment
 * info. onPageStarted inspects each new page. On success, onPaid clears the fragment stack,
 * switches to the completion layer and pushes the summary that fits the booking or the refill.
 */
package com.project.WhiteCoat.Fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment page of a consultation ("BOOKING_INFO") or a refill ("REFILL_MEDICATION_LIST"),
 * opened with the member's token ("BEARER"). The page's last path segment tells the outcome:
 * "receipt" shows the summary, "error" tells the payment failed, "canceled" goes back.
 */
public class PaymentWebViewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        String layerId = getArguments().getString("LAYER_NAME");
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        RefillMedicineInfo refillInfo = (RefillMedicineInfo) getArguments().getSerializable("REFILL_MEDICATION_LIST");
        // The booking wins when both are given. Without a booking, the refill must be present.
        String url = bookingInfo != null ? Utility.getPayUrl(bookingInfo) : refillInfo.getPaymentInfo().getPayUrl();

        WebView webView = view.findViewById(R.id.web_view_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // Example: a page at /pay/receipt?id=7 gives the segment "receipt", because the
                // query is not part of the path.
                String page = Uri.parse(pageUrl).getLastPathSegment();
                if ("receipt".equals(page)) {
                    // Reacts as soon as the page starts, without waiting for it to finish loading.
                    // Any other segment leaves the web view as it is.
                    onPaid(layerId, bookingInfo, refillInfo);
                } else if ("error".equals(page)) {
                    showMessage(getString(R.string.payment_method), getString(R.string.payment_failed));
                } else if ("canceled".equals(page)) {
                    onBackPressed();
                }
            }
        });

        Map<String, String> headers = new HashMap<>();
        // Headers passed to loadUrl go with this load only, not with later navigations inside the
        // page.
        headers.put("Authorization", "Bearer " + getArguments().getString("BEARER"));
        webView.loadUrl(url, headers);
        return view;
    }

    private void onPaid(String layerId, BookingInfo bookingInfo, RefillMedicineInfo refillInfo) {
        // The stack is popped first, then the layer is switched, and the summary is pushed on that
        // layer with a tag that starts with the layer's name.
        popupAllFragments();
        setCurrentLayer("CONSULTED_COMPLETE");
        if (bookingInfo != null) {
            // Booking and refill lead to different summaries. In both cases the layer of the
            // screen that opened the payment is passed along.
            pushFragment("CONSULTED_COMPLETE", CompleteConsultationFragment.newInstance(layerId, bookingInfo),
                    "CONSULTED_COMPLETE Payment Complete", 0, true, false);
        } else {
            Bundle args = new Bundle();
            args.putString("LAYER_NAME", layerId);
            args.putSerializable("REFILL_MEDICATION_LIST", refillInfo);
            RefillMedicationSummyFragment summary = new RefillMedicationSummyFragment();
            summary.setArguments(args);
            pushFragment("CONSULTED_COMPLETE", summary, "CONSULTED_COMPLETE Refill Medication", 0, true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.payment_method), 0);
        setTabVisibility(false);
    }
}
