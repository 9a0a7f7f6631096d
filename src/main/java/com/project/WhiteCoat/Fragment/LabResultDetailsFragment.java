/*
 * Shows one lab result as a PDF and offers a consult action. newInstance stores the LabResult as
 * Gson JSON in the arguments, and onCreate reads it back. onViewCreated adds a share icon and
 * starts loadPDF. loadPDF downloads the file on the io scheduler, renders it in pdfView on the
 * main thread, and shows loadingView until rendering ends or fails. Its subscription lives in a
 * CompositeSubscription that onDestroyView unsubscribes. The consult button either pops this
 * fragment inside MainActivity or finishes the host activity and posts a sticky
 * ConsultDoctorLabResultEvent.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.krishna.fileloader.FileLoader;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogSendEmail;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.ConsultDoctorLabResultEvent;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LabResultDetailsFragment extends BaseFragmentNew {
    private static final String TAG = "LabResultDetailsFragment";

    private static final String ARG_LAB_RESULT = "lab_result";
    private static final String ARG_IS_FOR_CHILD = "is_for_child";

    @BindView(R.id.pdfView) PDFView pdfView;
    @BindView(R.id.loadingView) View loadingView;

    private LabResult labResult;
    private boolean isForChild;

    /**
     * The result is kept as a JSON string in the arguments Bundle, so it is restored by onCreate
     * when the fragment is recreated.
     */
    public static LabResultDetailsFragment newInstance(LabResult labResult, boolean isForChild) {
        Bundle args = new Bundle();
        args.putString(ARG_LAB_RESULT, WCApp.GSON.toJson(labResult));
        args.putBoolean(ARG_IS_FOR_CHILD, isForChild);
        LabResultDetailsFragment fragment = new LabResultDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_lab_result_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, labResult stays null, so onViewCreated shows no share icon and loads
        // nothing.
        if (getArguments() != null) {
            labResult = WCApp.GSON.fromJson(getArguments().getString(ARG_LAB_RESULT), LabResult.class);
            isForChild = getArguments().getBoolean(ARG_IS_FOR_CHILD);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh CompositeSubscription is made for each view, because onDestroyView unsubscribes
        // the old one and an unsubscribed CompositeSubscription unsubscribes anything added to it
        // later.
        subscription = new CompositeSubscription();

        if (labResult != null) {
            // The share icon is cleared again in onDestroyView by setButtonRightDrawable(0).
            setButtonRightDrawable(R.drawable.icon_share);
            loadPDF(labResult.labResultPDF);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setMenuVisibility(true, 1, getString(R.string.laboratory_results_title), 0);
    }

    private void loadPDF(String path) {
        // subscribeOn places the just and map steps on an io thread. The doOnSubscribe action sits
        // below subscribeOn, so it runs on the subscribing thread, here the main thread, before
        // the download starts.
        subscription.add(Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        File file = null;
                        try {
                            // Any exception is logged and turned into a null result, so a failed
                            // download reaches onNext with null rather than onError.
                            file = (File) FileLoader.with(getContext()).load(path).asFile().getBody();
                        } catch (Exception e) {
                            Log.e(TAG, "Error", e);
                        }
                        return file;
                    }
                })
                .doOnSubscribe(() -> loadingView.setVisibility(View.VISIBLE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<File>() {
                    @Override
                    public void onNext(File file) {
                        // A null file hides the spinner without a message. Otherwise the spinner
                        // is hidden when the PDF renders or when rendering fails.
                        if (file != null) {
                            pdfView.fromFile(file)
                                    .onRender((nbPages, pageWidth, pageHeight) -> loadingView.setVisibility(View.GONE))
                                    .onError((t) -> {
                                        Log.e(TAG, "Error", t);
                                        loadingView.setVisibility(View.GONE);
                                    })
                                    .load();
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from the pipeline also hides the spinner after SubscriberImpl's
                        // own handling.
                        super.onError(e);
                        loadingView.setVisibility(View.GONE);
                    }
                }));
    }

    public void showShareLabResultDialog() {
        // Needs labResult to be set, because its labId identifies the document to send.
        new DialogSendEmail(getContext(), labResult.labId, null, Constants.DocumentType.LAB_RESULT).show();
    }

    @Override
    public void onDestroyView() {
        // The download is unsubscribed before the view is torn down, so onNext cannot touch
        // pdfView or loadingView afterwards.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        super.onDestroyView();

        // Removes the share icon that onViewCreated added.
        setButtonRightDrawable(0);
    }

    @OnClick(R.id.lab_result_details_btnConsult)
    public void onConsultClick() {
        // Inside MainActivity this fragment is just popped. In any other host, the activity is
        // finished and a sticky event carrying isForChild is posted, so a subscriber that
        // registers later still receives it.
        if (getActivity() instanceof MainActivity) {
            popupFragment();
        }
        else {
            getActivity().finish();
            EventBus.getDefault().postSticky(new ConsultDoctorLabResultEvent(isForChild));
        }
    }
}
