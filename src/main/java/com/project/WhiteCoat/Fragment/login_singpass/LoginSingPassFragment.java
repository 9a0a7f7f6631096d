/*
 * Runs a login flow inside a WebView that loads the URL passed in the arguments and inspects its
 * navigations. Links to a "qrlogin" path on the two app.singpass.gov.sg hosts are handed to an
 * installed app or reloaded in the page. Other intent-scheme links are reopened as https in an
 * external activity. A redirect under the API base URL's v1/Auth path ends the flow: it either
 * reports access denied or has the presenter fetch that URL. The fetched result comes back through
 * onGetMyInfoSuccess, which closes the fragment and tells the listener about success, an OTP step
 * or an error.
 */
package com.project.WhiteCoat.Fragment.login_singpass;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Parser.ErrorInfoDetail;
import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ConvertUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.model.NetworkResponse;

import java.net.URISyntaxException;
import java.util.HashMap;

public class LoginSingPassFragment extends BaseFragmentNew implements LoginSingPassContact.View {

    /**
     * Argument keys; onCreate reads the URL and the login flag back from them.
     */
    protected static final String ARG_URL = "url";
    protected static final String ARG_IS_LOGIN_SINGPASS = "is_login_singpass";
    private String url;
    /**
     * Lives only in memory: newInstance sets it and the arguments don't carry it, so every
     * callback path needs an instance built through newInstance.
     */
    private OnLoginSingPassListener listener;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.fl_webview)
    FrameLayout rlWebview;

    /**
     * Created in onCreate with this fragment as its view, so it exists before any WebView redirect
     * can reach it.
     */
    private LoginSingPassPresenter mPresenter;
    /**
     * Decides whether a successful response with a MyInfo URL but no access token is reported
     * after a delay.
     */
    private boolean isLoginSingpass = false;

    public LoginSingPassFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */


    public static LoginSingPassFragment newInstance(String url, boolean isLoginSingpass, OnLoginSingPassListener listener) {
        // The flag goes into both the arguments and the field, so onCreate finds it either way.
        Bundle arg = new Bundle();
        arg.putString(ARG_URL, url);
        arg.putBoolean(ARG_IS_LOGIN_SINGPASS, isLoginSingpass);
        LoginSingPassFragment fragment = new LoginSingPassFragment();
        fragment.setArguments(arg);
        fragment.listener = listener;
        fragment.isLoginSingpass = isLoginSingpass;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            // The default is the field's current value, so a missing key keeps what newInstance
            // set.
            isLoginSingpass = getArguments().getBoolean(ARG_IS_LOGIN_SINGPASS, isLoginSingpass);
        }
        mPresenter = new LoginSingPassPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // JavaScript and DOM storage are on, and zoom works by gesture with no on-screen zoom
        // buttons.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {
            // String-based callback: this overload applies only the QR-login check, and otherwise
            // falls back to the default handling, which lets the WebView load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                Uri uri = Uri.parse(request);
                if (!openWithSingpassMobile(uri, view)) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return true;
            }

            // Request-based callback: checks for the end-of-login redirect first, then the
            // QR-login link, then a generic intent-scheme link.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                // Any URL starting with the base URL plus "v1/Auth" counts as the login result. If
                // it contains "error=access_denied", the listener gets null; otherwise the whole
                // URL goes to the presenter.
                if (url.toString().startsWith(APIConstants.BASE_URL + "v1/Auth")) {
                    webView.destroy();
                    if (url.toString().contains("error=access_denied")) {
                        popupFragment();
                        listener.onLoginSuccess(null);
                    } else {
                        // The full redirect URL is used as the MyInfo URL; the answer arrives
                        // asynchronously in onGetMyInfoSuccess.
                        mPresenter.onGetMyInfo(url.toString());
                    }
                }
                if (!openWithSingpassMobile(url, view)) {
                    String scheme = url.getScheme();
                    if (scheme != null && scheme.equals("intent")) {
                        String intentURL = url.toString().replace("intent", "https");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(intentURL));
                        requireActivity().startActivity(intent);
                        return true;
                    } else {
                        // Returning false lets the WebView load the URL itself.
                        return false;
                    }
                }
                // True means openWithSingpassMobile already launched an activity or loaded a page.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the loading overlay, and the matching finish hides it.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }

        };
        webView.setWebViewClient(webViewClient);
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> header = new HashMap<>();
            header.put("content-security-policy", "default-src 'self'; script-src 'self' https://*.singpass.gov.sg;");
            webView.loadUrl(url);
        }
    }

    @Override
    public void onGetMyInfoSuccess(NetworkResponse<MyInfoResponse> temp) {
        // Error code 0 is success. Code 412 leads to the OTP step, and any other code shows an
        // alert.
        if (temp.errorCode == 0) {
            // In login mode, a response that carries a MyInfo URL but no access token hides the
            // WebView container and waits 3000 ms before closing. Every other success closes at
            // once.
            if (isLoginSingpass && Utility.isNotEmpty(temp.data.getMyinfoUrl()) && Utility.isEmpty(temp.data.getAccessToken())) {
                rlWebview.setVisibility(View.GONE);
                new Handler().postDelayed(() -> {
                    popupFragment();
                    listener.onLoginSuccess(temp.data);
                }, 3000);
            } else {
                popupFragment();
                listener.onLoginSuccess(temp.data);
            }
        } else if (temp.errorCode == 412) {
            // Builds the OTP details from the response's phone, access token and message. The
            // country id string is converted to an int before the fragment closes and onVerifyOTP
            // is called.
            ErrorInfoDetail error = new ErrorInfoDetail(temp.data.getPhone(), temp.data.getAccessToken(), temp.message);
            error.setPhoneCountryId(ConvertUtils.getInstance().parseStringToInt(temp.data.getPhoneCountryId()));
            popupFragment();
            listener.onVerifyOTP(error);
        } else {
            // The server message is shown in an alert. Only when the dialog listener fires does
            // the fragment close and report null.
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireActivity());
            builder.setTitle(getString(R.string.alert));
            builder.setContent(temp.message);
            builder.setDialogListener(() -> {
                popupFragment();
                listener.onLoginSuccess(null);
            });
            builder.show();
        }
    }


    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the base class tears the view down. The null check
        // covers a field that is unbound or already cleared.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedIntercept() {
        // Back first steps through the WebView's history and falls back to the base handling only
        // when no earlier page is left.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressedIntercept();
        }
    }

    /**
     * Returns true when it handled the URI itself: the scheme must be intent or https, the host
     * one of the two app hosts, and the path must contain "qrlogin". Any other URI returns false
     * so the caller keeps its own handling.
     */
    private boolean openWithSingpassMobile(Uri uri, WebView webview) {
        if ((uri.getScheme().equalsIgnoreCase("intent")) ||
                (uri.getScheme().equalsIgnoreCase("https"))) {
            if ((uri.getHost().equalsIgnoreCase("app.singpass.gov.sg")) ||
                    (uri.getHost().equalsIgnoreCase("www.app.singpass.gov.sg"))) {
                if (uri.getPath().contains("qrlogin")) {

                    // getContext() requires the fragment to be attached while the WebView callback
                    // runs.
                    final PackageManager packageManager = getContext().getPackageManager();
                    if (uri.getScheme().equalsIgnoreCase("intent")) {

                        Intent intent = null;
                        try {
                            // The parsed intent is limited to browsable handlers. Its explicit
                            // component and selector are cleared and URI permission grant flags
                            // are removed, so it can't target a chosen activity or pass URI
                            // permissions.
                            intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            // Check if app is installed.

                            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);

                            // An installed handler gets the intent. Otherwise the WebView loads
                            // the "browser_fallback_url" extra that was carried in the intent URI.
                            if (resolveInfo != null) {
                                startActivity(intent);
                            } else {
                                webview.loadUrl(intent.getStringExtra("browser_fallback_url"));
                            }
                        } catch (URISyntaxException e) {
                            //Redirect to webview
                            webview.loadUrl("https://app.singpass.gov.sg/qrlogin");
                        }

                    } else {
                        // The https form is opened as a plain view intent for the same URI.
                        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        ResolveInfo resolveInfo = packageManager.resolveActivity(i, 0);

                        if (resolveInfo != null) {
                            boolean isSingPassInstalled = false;
                            // Scans every activity that can handle the link for the package
                            // sg.ndi.sp, ignoring case.
                            for (ResolveInfo resolveInfo2 : packageManager.queryIntentActivities(i, 0)) {
                                if (resolveInfo2.activityInfo.packageName.equalsIgnoreCase("sg.ndi.sp")) {
                                    isSingPassInstalled = true;
                                    break;
                                }
                            }

                            if (isSingPassInstalled) {
                                // Pinning the package sends the link straight to that app rather
                                // than to whichever handler the system would pick.
                                i.setPackage("sg.ndi.sp");

                                getContext().startActivity(i);
                                return true;
                            } else {
                                // Without that package, or with no handler at all, the WebView
                                // loads the fixed QR-login page instead.
                                webview.loadUrl("https://app.singpass.gov.sg/qrlogin");
                                return true;
                            }
                        } else {
                            webview.loadUrl("https://app.singpass.gov.sg/qrlogin");
                            return true;
                        }
                    }

                    // The intent-scheme branch always reports the link as handled, even after a
                    // parse failure.
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_login_singpass;
    }

    /**
     * onVerifyOTP has an empty default, so a listener that only overrides onLoginSuccess silently
     * ignores a 412 response.
     */
    public interface OnLoginSingPassListener {
        void onLoginSuccess(MyInfoResponse myInfoResponse);

        default void onVerifyOTP(ErrorInfoDetail errorInfoDetail) {
        }
    }
}
