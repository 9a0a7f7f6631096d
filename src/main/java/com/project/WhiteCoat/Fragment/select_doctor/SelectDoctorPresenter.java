/*
 * Loads doctor lists page by page from NetworkService for the select-doctor view and keeps the
 * merged result in doctorInfoResponse as a cache. Paging, filter and query text live in the
 * SelectDoctorModel, which the fragment also reads. initSubscription must run before any load or
 * search, because every request is added to the CompositeSubscription that dispose unsubscribes.
 * Full loads replace the view's list through onLoadedDoctor, next-page loads append through
 * onInsertDoctor, and search results replace it.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import android.widget.EditText;

import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.Utils.RxSearchObservable;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.model.SelectDoctorModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectDoctorPresenter implements SelectDoctorContact.Presenter {
    SelectDoctorModel selectModel;
    /**
     * Cache of the last full response, into which later pages are merged. A reset empties its
     * doctor list, so the next load goes to the server.
     */
    DoctorInfoResponse doctorInfoResponse;
    SelectDoctorContact.View selectDoctorView;
    ConsultProfile consultProfile;

    private CompositeSubscription subscription;


    public SelectDoctorPresenter(SelectDoctorModel selectModel, SelectDoctorContact.View view) {
        this.selectModel = selectModel;
        this.selectDoctorView = view;
    }

    public void setConsultProfile(ConsultProfile consultProfile) {
        this.consultProfile = consultProfile;
    }

    public void initSubscription() {
        subscription = new CompositeSubscription();
    }


    /*
     * ------------------------------------------------------------------------------------- *
     * ---------- Implement SelectDoctorContact.Presenter      -------------------------------------
     * ------------------------------------------------------------------------------------- *
     */
    @Override
    public void onLoadDoctor(boolean reset) {
        // isDefault true means getDoctorList is used unless query text is set.
        onLoadDoctor(reset, true);
    }


    public void onLoadDoctor(boolean reset, boolean isDefault) {
        if (reset) {
            // Reset empties the cached list and returns paging to page 1, which sends the branch
            // below to the server.
            if (doctorInfoResponse != null && Utility.isNotEmpty(doctorInfoResponse.getDoctors())) {
                doctorInfoResponse.getDoctors().clear();
            }
            selectModel.setOffset(1);
        }
        // A non-empty cache is shown without any request. This is how a rebuilt view gets its list
        // back.
        if (doctorInfoResponse != null && Utility.isNotEmpty(doctorInfoResponse.getDoctors())) {
            selectDoctorView.onLoadedDoctor(doctorInfoResponse.getDoctors());
        } else {
            // The indicators are cleared both on finish and on unsubscribe, so a dispose during a
            // request also hides them.
            subscription.add(onLoadDoctorServer(isDefault).doOnSubscribe(() -> {
                selectDoctorView.onLoading(true);
            }).doOnTerminate(() -> {
                onDismissRefresh();
            }).doOnUnsubscribe(this::onDismissRefresh).subscribe(new SubscriberImpl<DoctorInfoResponse>() {
                @Override
                public void onNext(DoctorInfoResponse doctorInfoResponse) {
                    if (doctorInfoResponse != null) {
                        // Replaces the cache with the new first page, so later onLoadNextDoctor
                        // calls append to it.
                        SelectDoctorPresenter.this.doctorInfoResponse = doctorInfoResponse;
                        selectDoctorView.onLoadedDoctor(SelectDoctorPresenter.this.doctorInfoResponse.getDoctors());
                    }
                }
            }));
        }
    }

    private void onDismissRefresh() {
        selectDoctorView.onLoading(false);
        selectDoctorView.onShowRefresh(false);
    }

    @Override
    public void onLoadNextDoctor() {
        // Returns early when nothing has loaded yet, when the offset has reached getTotalPage (for
        // example offset 3 of 3 pages), when the cache is empty, or while a page request is
        // running.
        if (doctorInfoResponse == null)
            return;
        if (Utility.isNotEmpty(doctorInfoResponse.getDoctors()) && selectModel.getOffset() >= doctorInfoResponse.getTotalPage())
            return;
        if (doctorInfoResponse.getDoctors().size() == 0)
            return;
        if (selectModel.isQuering())
            return;
        // The flag and the offset advance before the request, so repeated scroll events cannot
        // send the same page twice.
        selectModel.setQuering(true);
        selectModel.increeseOffset();
        selectDoctorView.onLoading(true);
        subscription.add(onLoadDoctorServer(false).subscribe(new SubscriberImpl<DoctorInfoResponse>() {
            @Override
            public void onNext(DoctorInfoResponse doctorInfoResponse) {
                if (doctorInfoResponse != null) {
                    if (SelectDoctorPresenter.this.doctorInfoResponse == null) {
                        SelectDoctorPresenter.this.doctorInfoResponse = doctorInfoResponse;
                    } else {
                        SelectDoctorPresenter.this.doctorInfoResponse.insertMoreDoctors(doctorInfoResponse.getDoctors());
                    }
                    // Only the new page goes to the view, which appends it to what it shows.
                    selectDoctorView.onInsertDoctor(doctorInfoResponse.getDoctors());
                }
            }

            @Override
            public void onError(Throwable e) {
                selectDoctorView.onLoading(false);
                // On failure the offset goes back, for example from 3 to 2, so the next scroll
                // asks for the same page again.
                selectModel.setOffset(selectModel.getOffset() - 1);
                selectModel.setQuering(false);
            }

            @Override
            public void onCompleted() {
                selectDoctorView.onLoading(false);
                selectModel.setQuering(false);
            }
        }));
    }

    public Observable<DoctorInfoResponse> onLoadDoctorServer(boolean isDefaultDoctor) {
        int ptId = 1;
        String profileId = null;
        // Without a specialisation id, ptId stays 1 and profileId stays null. With one, profile
        // type 1 gives ptId 2, type 2 gives ptId 3 plus the profile id, and any other type keeps
        // ptId 1. consultProfile must be set in that case.
        if (Utility.isNotEmpty(selectModel.getSpecialisationId())) {
            if (consultProfile.profileTypeId == 1) {
                ptId = 2;
            } else if (consultProfile.profileTypeId == 2) {
                ptId = 3;
                profileId = consultProfile.id;
            }
        }
        // getDoctorList is used only for a default load with no query text. Paging, filters and
        // searches use getDoctorList2 with the same arguments.
        if (isDefaultDoctor && Utility.isEmpty(selectModel.getQueryText())) {
            return NetworkService.getDoctorList(selectModel.getChildId(), selectModel.getOrderBy(), selectModel.getViewBy(), selectModel.getCountry(), selectModel.getOffset(), selectModel.getSpecialisationId(), ptId, profileId, selectModel.getQueryText());
        }
        return NetworkService.getDoctorList2(selectModel.getChildId(), selectModel.getOrderBy(), selectModel.getViewBy(), selectModel.getCountry(), selectModel.getOffset(), selectModel.getSpecialisationId(), ptId, profileId, selectModel.getQueryText());
    }

    public Observable<Boolean> checkDoctorWorking() {
        // Uses the model's current filters and offset, but a fixed ptId of 1 and empty profile and
        // query strings.
        return NetworkService.checkDoctorWorking(selectModel.getChildId(), selectModel.getOrderBy(), selectModel.getViewBy(), selectModel.getCountry(), selectModel.getOffset(), selectModel.getSpecialisationId(), 1, "", "");
    }

    public void onQueryDoctor(EditText editText) {
        // Waits until typing has paused for 1000 ms and drops repeats of the same text. switchMap
        // cancels an earlier search that is still running when new text arrives. Each search
        // stores its text and restarts at page 1.
        subscription.add(RxSearchObservable.fromView(editText).debounce(1000, TimeUnit.MILLISECONDS).distinctUntilChanged().switchMap(s -> {
            selectModel.setQueryText(s);
            selectModel.setOffset(1);
            return onLoadDoctorServer(false);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberImpl<DoctorInfoResponse>() {
            @Override
            public void onNext(DoctorInfoResponse doctorInfoResponse) {
                // Search results go straight to the view, and doctorInfoResponse is not updated
                // here.
                selectDoctorView.onLoadedDoctor(doctorInfoResponse.getDoctors());
            }
        }));
    }

    @Override
    public List<DoctorInfo> getDoctors() {
        // doctorInfoResponse is null until the first successful load, so this needs a prior load.
        return doctorInfoResponse.getDoctors();
    }

    @Override
    public void onUpdateFilter(int orderBy, int viewBy) {
        // Only stores the values. The caller must reload afterwards, as onShowFilter does.
        selectModel.setOrderBy(orderBy);
        selectModel.setViewBy(viewBy);
    }

    @Override
    public SelectDoctorModel onGetSelectModel() {
        return selectModel;
    }

    public void dispose() {
        // Cancels every running load and the search stream. The composite cannot take new work
        // afterwards, so initSubscription must run before any further request.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
