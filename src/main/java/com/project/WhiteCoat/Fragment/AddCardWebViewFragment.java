/*
 * Shows a card-entry web page in a WebView and watches the URLs it opens to learn how the card
 * flow ended. newInstance stores the layer id, the start URL and the number of cards the user
 * already has in the arguments. onCreateView reads them back through DataFromPreviousPage, and
 * initUI then sets up the WebView and loads the page. When a page whose last path segment is
 * "receipt" starts, the card list is fetched, and retried, until it is longer than the stored
 * count; a result dialog and a sticky AddPaymentCardSuccessEvent follow. Closing that dialog
 * reports POPUP_UPDATED_CARD_INFO to callBackPopup, which leaves the screen.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogMessageWithLogo;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.RetryWithDelay;
import com.project.WhiteCoat.eventbus.AddPaymentCardSuccessEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

public class AddCardWebViewFragment extends BaseFragment {
    private Context context;
    private String url;
    /**
     * title and bearerValue come from the "Alert" and "BEARER" argument keys, which newInstance
     * never sets, so they stay null unless the caller adds those keys itself.
     */
    private String layerId, bearerValue, title;
    private WebView webView;
    private View thisView;
    private Handler handler;
    private DialogProgressBar loadingDialog;
    private PopupCallback popupCallback;

    /**
     * cardCount is the size of the card list before the user starts. The receipt handler treats
     * the card as added only when the fetched list is longer; with cardCount 2, for example, a
     * list of 3 or more is needed.
     */
    public static AddCardWebViewFragment newInstance(String layerId, String url, int cardCount) {
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putString("URL_INFO", url);
        bundle.putInt(EXTRA_CARD_COUNT, cardCount);
        AddCardWebViewFragment addCardWebViewFragment = new AddCardWebViewFragment();
        addCardWebViewFragment.setArguments(bundle);
        return addCardWebViewFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dialogs and for the cast in onCreateView, which assumes the host is a
        // FragmentActivity.
        this.context = context;
    }

    @Override
    public void callBackPopup(Object ojbInfo, int resultCode, int buttonType, Object object) {
        // Every result dialog in onPageStarted passes POPUP_UPDATED_CARD_INFO, so closing any of
        // them leaves this screen; other codes go to the base handling.
        if (resultCode == APIConstants.POPUP_UPDATED_CARD_INFO) {
            onBackPressed();
        } else {
            super.callBackPopup(ojbInfo, resultCode, buttonType, object);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity((FragmentActivity) context);
        popupCallback = this;
        // The inflated view is kept across view recreations, so the WebView and its loaded page
        // survive a return from the back stack. A reused view must first be removed from its old
        // parent, because a view can have only one parent.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.cardinfo_webview, null);
            DataFromPreviousPage();
            handler = new Handler();
            initUI();
            callingGoogleAnalytic("Add your card");
        } else {
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        return thisView;
    }


    @SuppressWarnings("unused")
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            url = (String) getArguments().get("URL_INFO");
            title = (String) getArguments().get("Alert");
            bearerValue = (String) getArguments().get("BEARER");
            // A missing count defaults to 0, so any non-empty card list then counts as the new
            // card.
            cardCount = getArguments().getInt(EXTRA_CARD_COUNT, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Stops the receipt polling, so its callbacks don't open dialogs after the fragment is
        // destroyed.
        if (cardListSubscription != null) {
            cardListSubscription.unsubscribe();
            cardListSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The add-your-card string is used when no "Alert" argument was given.
        setMenuVisibility(true, 5, title==null? getString(R.string.add_your_card) : title, 0);
        setTabVisibility(false);
    }

    public void dismissDialog() {
        // Clearing the field lets loadingDialog() build a fresh dialog later, and a second
        // dismissDialog call does nothing.
        if(loadingDialog!=null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void loadingDialog() {
        // Because of this guard, a call made while a spinner is already showing, such as the one
        // on the receipt page, doesn't stack a second dialog.
        if(loadingDialog == null) {
            loadingDialog = new DialogProgressBar(context, true);
            loadingDialog.show();
        }
    }

    public void initUI() {
        webView = (WebView) thisView.findViewById(R.id.webView);
        // The spinner is shown before the first load and is removed after a page finishes.
        loadingDialog();

        final WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // The card form page is allowed to run JavaScript and to use DOM storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load every link itself, so each redirect of the
                // card flow stays inside it and passes through onPageStarted.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismissal waits 3000 ms after each finished page and runs on the handler created
                // in onCreateView.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 3000);

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    // Only the last path segment chooses the outcome. A URL ending in
                    // /payment/receipt?x=1 takes the receipt branch, because the query is not part
                    // of the path.
                    Uri uri = Uri.parse(url);
                    String page = uri.getLastPathSegment();
                    if(page!=null) {
                        switch (page) {
                            case "receipt":
                                loadingDialog();
                                // Poll the card list until the new card shows up
                                cardListSubscription = NetworkService.getCardList()
                                        .flatMap(cardInfos -> {
                                            // Throwing turns a list that hasn't grown yet into an
                                            // error, which retryWhen with RetryWithDelay(3, 2000)
                                            // answers with further requests.
                                            if(cardInfos == null || cardInfos.size() <= cardCount){
                                                throw new RuntimeException("Card not added yet!");
                                            } else {
                                                return Observable.just(cardInfos);
                                            }
                                        })
                                        .retryWhen(new RetryWithDelay(3, 2000))
                                        .subscribe(new SubscriberImpl<List<CardInfo>>() {
                                            @Override
                                            public void onNext(List<CardInfo> cardInfos) {
                                                dismissDialog();
                                                // The sticky post keeps the event in EventBus, so a
                                                // subscriber that registers later still receives it.
                                                new DialogMessageWithLogo(context, getString(R.string.payment_method), getString(R.string.add_card_success), popupCallback, APIConstants.POPUP_UPDATED_CARD_INFO, "", false, true).show();
                                                EventBus.getDefault().postSticky(new AddPaymentCardSuccessEvent());
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // When the retries give up, the same dialog and
                                                // sticky event as in onNext are shown.
                                                super.onError(e);
                                                dismissDialog();
                                                Log.e("Error", "Add card error", e);
                                                new DialogMessageWithLogo(context, getString(R.string.payment_method), getString(R.string.add_card_success), popupCallback, APIConstants.POPUP_UPDATED_CARD_INFO, "", false, true).show();
                                                EventBus.getDefault().postSticky(new AddPaymentCardSuccessEvent());
                                            }
                                        });
                                break;
                            case "error":
                                // Shows the failure text; closing the dialog also leaves the
                                // screen through POPUP_UPDATED_CARD_INFO.
                                new DialogMessageWithLogo(context, getString(R.string.payment_method), getString(R.string.add_card_fail), popupCallback, APIConstants.POPUP_UPDATED_CARD_INFO, "", false, true).show();
                                break;
                            case "canceled":
                                getActivity().onBackPressed();
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception raised while parsing the URL or handling a branch is only
                    // printed, and the page load goes on.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // With a bearer token, the URL is loaded with an Authorization header. Without one, a
        // value starting with "http" is loaded as a URL and anything else is shown as inline HTML.
        if (bearerValue != null) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Authorization", "Bearer " + bearerValue);
            webView.loadUrl(url, extraHeaders);
        } else {
            if(url.startsWith("http")) {
                webView.loadUrl(url);
            } else {
                // Under the WebView API, a null encoding means the HTML is not base64-encoded.
                webView.loadData(url, "text/html", null);
            }
        }

    }


    /**
     * Bundle key shared by newInstance and DataFromPreviousPage.
     */
    private static final String EXTRA_CARD_COUNT = "EXTRA_CARD_COUNT";
    private int cardCount;
    /**
     * Holds the receipt polling so that onDestroy can unsubscribe it.
     */
    private Subscription cardListSubscription;
}
