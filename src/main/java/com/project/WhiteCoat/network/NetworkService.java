/*
 * Builds one Retrofit client on first use and turns each screen call into a request whose
 * authorization and language are read from stored state when the Observable is created. Every
 * request passes an interceptor that fails with NoInternetException before anything is sent when
 * no connection is available. Most methods are one line: they assemble parameters with params,
 * stringMap, map or body, call the API, then pick io, checked or data to decide how errors
 * surface. Some payloads are converted again with Gson or ParserHelper. getUserProfile2 and
 * updateProfile also store the profile they receive under "USER_PROFILE".
 */
package com.project.WhiteCoat.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.ActiveAction;
import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.AppIntroPage;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.CheckoutData;
import com.project.WhiteCoat.Parser.ConsultProfileType;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.DependantInvitation;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.FamilyMembersResponse;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.Parser.LabResultResponse;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.MedicationReminder;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.PaymentMethodDetail;
import com.project.WhiteCoat.Parser.ProfileReminderStatistic;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.request.AddAddressRequest;
import com.project.WhiteCoat.Parser.request.CancelAppointmentRequest;
import com.project.WhiteCoat.Parser.request.CheckEmailRequest;
import com.project.WhiteCoat.Parser.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.Parser.request.Complete3thPartyBookingRequest;
import com.project.WhiteCoat.Parser.request.InviteDependantSubsRequest;
import com.project.WhiteCoat.Parser.request.LoginRequest;
import com.project.WhiteCoat.Parser.request.RegisterRequest;
import com.project.WhiteCoat.Parser.request.SetPaymentMethodRequest;
import com.project.WhiteCoat.Parser.request.SetShippingMethodRequest;
import com.project.WhiteCoat.Parser.request.UpdateAddressRequest;
import com.project.WhiteCoat.Parser.response.CheckSignUpSingPassResponse;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.address.AddressResponse;
import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.Parser.response.appointment.HomeResponse;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.Parser.response.appointment_schedule.LatestAvailableDate;
import com.project.WhiteCoat.Parser.response.appointment_start.AppointmentStart;
import com.project.WhiteCoat.Parser.response.cancellation_reason.CancellationReason;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.Parser.response.guide.GuideResponse;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingData;
import com.project.WhiteCoat.Parser.response.notification.NotificationResponse;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.ShippingMethodServer;
import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.network.model.NetworkException;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.network.model.NoInternetException;
import com.project.WhiteCoat.network.request.ActivateAccountRequest;
import com.project.WhiteCoat.network.request.UpdateProfileSingPassRequest;
import com.project.WhiteCoat.tracking.EventProperty;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member endpoints of WhiteCoatAPI as the screens use them. Every request runs on the io
 * scheduler and reports on the main thread, with the member's bearer token (the client
 * credentials before log-in) and the device language. Three shapes are returned:
 * - the payload only: a non-zero errorCode goes through NetworkErrorHandler.handleError and then
 * ends the stream with a NetworkException;
 * - the whole NetworkResponse, after NetworkErrorHandler.handleError, for screens that look at
 * errorCode themselves;
 * - the answer as ParserHelper parses it (StatusInfo and friends), for the screens written for
 * the old request path; these see every errorCode and get no global error event.
 */
public class NetworkService {

    /**
     * Page size sent with the doctor list, booking history and appointment history requests; lab
     * results use 10 and delivery addresses 50 instead.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One default Gson serves all the static helpers; Gson instances are thread-safe, so io-thread
     * callers can share it.
     */
    private static final Gson GSON = new Gson();
    /**
     * Used only by map(JSONObject). With LONG_OR_DOUBLE a JSON number such as 5 comes back as Long
     * 5 rather than Gson's default Double 5.0, so integer ids and flags reach the server
     * unchanged.
     */
    private static final Gson GSON_MAP = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /**
     * Media type of every JSON request body that body() builds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created by api() on the first call and then reused for the life of the process; only api()
     * reads or writes it, under the class lock.
     */
    private static WhiteCoatAPI api;

    /**
     * synchronized, so two threads calling at the same moment cannot build two clients; the base
     * URL and the client are read only once, on the first call.
     */
    private static synchronized WhiteCoatAPI api() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Runs on OkHttp's thread for each request. When there is no connection,
                        // no request is made and the Observable ends with this exception as its
                        // error.
                        if (!Utility.isConnectionAvailable(WCApp.getContext())) {
                            throw new NoInternetException();
                        }
                        return chain.proceed(chain.request());
                    })
                    .build();
            // The Gson converter maps bodies onto the declared response types. The RxJava adapter
            // turns each call into a cold Observable, so nothing is sent until something
            // subscribes.
            api = new Retrofit.Builder()
                    .baseUrl(APIConstants.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(WhiteCoatAPI.class);
        }
        return api;
    }

    // region helpers

    private static String auth() {
        // Read when a method builds its Observable, not at subscription: an Observable built
        // before log-in keeps the client credentials even if it is subscribed afterwards. An empty
        // or missing token falls back to BASIC_AUTH.
        String token = SharePreferenceData.getResultData(WCApp.getContext(), "CUSTOMER_TOKEN");
        return TextUtils.isEmpty(token) ? APIConstants.BASIC_AUTH : "Bearer " + token;
    }

    private static String lang() {
        // Language of the default locale at the moment of the call, for example "en"; a locale
        // change only affects Observables built afterwards.
        return Locale.getDefault().getLanguage();
    }

    private static <T> Observable<T> io(Observable<T> observable) {
        // Network work runs on the io scheduler, and items and errors arrive on the Android main
        // thread, so subscribers may update views directly.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Observable<NetworkResponse<T>> checked(Observable<NetworkResponse<T>> observable, String title) {
        // The thread switch comes first, then NetworkErrorHandler's transformer with the dialog
        // title. Methods that return checked directly leave the errorCode test to their callers,
        // or do it themselves, as addConsultProfile and cancelAppointmentBooking do.
        return io(observable).compose(NetworkErrorHandler.handleError(title));
    }

    private static <T> Observable<NetworkResponse<T>> checked(Observable<NetworkResponse<T>> observable) {
        // An empty title, for calls whose error dialog needs none.
        return checked(observable, "");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Observable<NetworkResponse> checkedRaw(Observable<NetworkResponse> observable) {
        // Casts away the type argument for endpoints declared with a raw NetworkResponse; the
        // behaviour is that of checked.
        return (Observable) checked((Observable) observable);
    }

    private static <T> Observable<T> data(Observable<NetworkResponse<T>> observable, String title) {
        return checked(observable, title).map(response -> {
            // This runs after the global handler. A failing errorCode first gets that handling and
            // then becomes a NetworkException carrying the code and message, so onError fires and
            // no item is emitted. On success data may be null, and RxJava 1 emits it as null.
            if (response.errorCode != ErrorCode.SUCCESS) {
                throw new NetworkException(response.errorCode, response.message);
            }
            return response.data;
        });
    }

    private static <T> Observable<T> data(Observable<NetworkResponse<T>> observable) {
        // An empty dialog title, as in checked(observable).
        return data(observable, "");
    }

    /** The answer re-serialised, for ParserHelper's parsers. */
    private static String json(Object response) {
        // ParserHelper's parsers take JSON text, so the already parsed answer is written back to a
        // string first.
        return GSON.toJson(response);
    }

    private static <T> T gson(JsonElement element, Class<T> type) {
        // Converts the untyped JsonElement payload that data() emits into the requested model
        // class.
        return GSON.fromJson(element, type);
    }

    private static BookingInfo booking(JsonElement element) {
        try {
            // Gives null for a missing payload or for one that is an array or primitive. An object
            // is printed and read again as org.json, because ParserHelper.parseBookingInfo takes a
            // JSONObject. A JSONException also gives null, so getBookingDetail, checkConsultReady
            // and recalculationCost then emit a null item rather than an error.
            return element == null || !element.isJsonObject() ? null : ParserHelper.parseBookingInfo(new JSONObject(element.toString()));
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, Object> map(JSONObject jsonObject) {
        // Turns an org.json object into a plain Map that the Gson converter can serialize; the
        // anonymous TypeToken subclass keeps the generic type at runtime.
        return GSON_MAP.fromJson(jsonObject.toString(), new TypeToken<Map<String, Object>>() { }.getType());
    }

    private static Map<String, String> stringMap(Object request) {
        // Round-trips the request through JSON into String values. A number field 3 becomes "3",
        // and null fields are not written by Gson's default, so they are absent from the map.
        return GSON.fromJson(GSON.toJson(request), new TypeToken<Map<String, String>>() { }.getType());
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // Reads the arguments as key, value pairs: params("profile_id", "7", "child_id", null)
        // gives {profile_id=7, child_id=null}. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key, a key that is not a String throws ClassCastException, and a repeated
        // key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private static RequestBody body(JSONObject jsonObject) {
        // Sends the JSONObject's own text as the body, with the utf-8 JSON media type.
        return RequestBody.create(JSON, jsonObject.toString());
    }

    private static RequestBody body(Map<String, Object> params) {
        // Gson writes the map, so model objects among the values are serialized field by field.
        return RequestBody.create(JSON, GSON.toJson(params));
    }

    private static String identifier(Context context, String key) {
        // Null when no deeplink is stored under that key, so the parameter built from it is sent
        // as null.
        DeeplinkInfo info = SharePreferenceData.getDeeplinkInfo(context, key);
        return info != null ? info.identifier : null;
    }

    /** Keeps the last profile for the screens and the analytics that read "USER_PROFILE". */
    private static ProfileInfo2 keep(Context context, ProfileInfo2 profile) {
        // A null profile is not stored, so an earlier stored profile stays. The argument is
        // returned unchanged, so keep can sit inside map.
        if (profile != null) {
            SharePreferenceData.putResultData(context, "USER_PROFILE", GSON.toJson(profile));
        }
        return profile;
    }

    // endregion

    // region account

    /**
     * Emits what ParserHelper.parseLogIn makes of the answer (ProfileCredentialInfo on success); a
     * refused log-in ends with an HttpException 400 whose body ParserHelper.parseLoginError reads.
     */
    public static Observable<Object> login(LoginRequest request) {
        // The request is sent as form fields, and the account and device type are fixed for every
        // log-in from this app.
        Map<String, String> form = new HashMap<>();
        form.put("email", request.getEmail());
        form.put("password", request.getPassword());
        form.put("grant_type", "password");
        form.put("account_type", "member");
        form.put("device_type", "Android");
        // Always sends BASIC_AUTH, even when a token is stored. It goes through io only, so there
        // is no global error event, and the answer is handed to the parser through its toString().
        return io(api().login(APIConstants.BASIC_AUTH, lang(), form)).map(response -> ParserHelper.parseLogIn(response.toString()));
    }

    /** authorization: the session's "Bearer <token>" (PrefUtil.getBearerToken()). */
    public static Observable<NetworkResponse<JsonElement>> logout(String authorization) {
        // Uses the caller's authorization instead of auth(). It goes through io only, so every
        // errorCode reaches the caller.
        return io(api().logout(authorization, lang()));
    }

    public static Observable<ProfileInfo2> getUserProfile2() {
        // Refreshes the stored copy on each successful read; a failing errorCode stores nothing,
        // because data() throws before the map runs.
        return data(api().getUserProfile2(auth(), lang())).map(profile -> keep(WCApp.getContext(), profile));
    }

    public static Observable<ProfileInfo2> updateProfile(Context context, JSONObject profile) {
        // The JSONObject is converted to a Map first; the returned profile is stored as
        // getUserProfile2 stores it.
        return data(api().updateProfile(auth(), lang(), map(profile))).map(result -> keep(context, result));
    }

    public static Observable<ProfileInfo2> updateProfileWithLanguage(int language, String languageCode) {
        Map<String, String> params = new HashMap<>();
        // Both values go as strings, so language 2 is sent as "2".
        params.put("language", String.valueOf(language));
        params.put("language_code", languageCode);
        // Unlike updateProfile, the returned profile is not stored under "USER_PROFILE".
        return data(api().updateProfileWithLanguage(auth(), lang(), params));
    }

    /** Emits ParserHelper.parseProfileDetail's result (a StatusInfo). */
    public static Observable<Object> updateProfileInfo(JSONObject profile) {
        // It goes through io only, so no global error event is raised; the StatusInfo from the
        // parser carries success or failure.
        return io(api().updateProfileInfo(auth(), lang(), map(profile))).map(response -> ParserHelper.parseProfileDetail(json(response)));
    }

    /** Emits ParserHelper.parseProfileDetail's result (a StatusInfo). */
    public static Observable<Object> updateProfileSingPass(UpdateProfileSingPassRequest request) {
        return io(api().updateProfileSingPass(auth(), lang(), request)).map(response -> ParserHelper.parseProfileDetail(json(response)));
    }

    /** Emits ParserHelper.parseProfileDetail's result (a StatusInfo). */
    public static Observable<Object> activateAccount(ActivateAccountRequest request) {
        return io(api().activateAccount(auth(), lang(), request)).map(response -> ParserHelper.parseProfileDetail(json(response)));
    }

    public static Observable<StatusInfo> register(RegisterRequest request) {
        // The same parser as updateProfileInfo; its result is cast to StatusInfo here.
        return io(api().register(auth(), lang(), request)).map(response -> (StatusInfo) ParserHelper.parseProfileDetail(json(response)));
    }

    /** title is the title of the error dialog. */
    public static Observable<Boolean> checkExistsEmail(String email, String title) {
        return data(api().checkExistsEmail(auth(), lang(), new CheckEmailRequest(email)), title);
    }

    public static Observable<ProfileInfo2> getDraftAccount(String memId) {
        // memId picks the draft. The payload is converted with Gson and is not stored.
        return data(api().getDraftAccount(auth(), lang(), memId)).map(element -> gson(element, ProfileInfo2.class));
    }

    public static Observable<ProfileInfo2> updateDraftAccount(String memId, Map<String, Object> draft) {
        // The draft is copied, so the caller's map is left unchanged.
        Map<String, Object> params = new HashMap<>(draft);
        // Put last, so it replaces any mem_id key the draft already held.
        params.put("mem_id", memId);
        return data(api().updateDraftAccount(auth(), lang(), params)).map(element -> gson(element, ProfileInfo2.class));
    }

    public static Observable<Boolean> checkUserInfo(String nric) {
        // A null payload counts as false.
        return data(api().checkUserInfo(auth(), lang(), params("nric", nric))).map(element -> element != null && element.getAsBoolean());
    }

    public static Observable<NetworkResponse<String>> loginWithSingpass() {
        // Sends an empty map as the body; the caller reads errorCode and data from the whole
        // response.
        return checked(api().loginWithSingpass(auth(), lang(), new HashMap<>()));
    }

    public static Observable<NetworkResponse<String>> signUpWithSingPass() {
        return checked(api().signUpWithSingPass(auth(), lang(), new HashMap<>()));
    }

    public static Observable<NetworkResponse<CheckSignUpSingPassResponse>> checkSignupWithSingPass(CheckSignupSingPassRequest request) {
        // It goes through io only, so the caller sees every errorCode with no global error event;
        // stringMap flattens the request to string fields.
        return io(api().checkSignupWithSingPass(auth(), lang(), stringMap(request)));
    }

    public static Observable<NetworkResponse<MyInfoResponse>> getMyInfo(String url) {
        // Only the url is passed: no authorization and no language.
        return checked(api().getMyInfo(url));
    }

    public static Observable<List<AppIntroPage>> getAppIntroPages() {
        // The payload array is read into a list through a TypeToken; a null payload gives a null
        // list.
        return data(api().getAppIntroPages(auth(), lang()))
                .map(element -> GSON.<List<AppIntroPage>>fromJson(element, new TypeToken<List<AppIntroPage>>() { }.getType()));
    }

    public static Observable<ActiveAction> getActiveAction() {
        return data(api().getActiveAction(auth(), lang())).map(element -> gson(element, ActiveAction.class));
    }

    public static Observable<ProfileReminderStatistic> getProfileReminderInfo() {
        return data(api().getProfileReminderInfo(auth(), lang()));
    }

    public static Observable<Integer> getRebuyCount() {
        // A null payload emits 0 rather than null.
        return data(api().getRebuyCount(auth(), lang())).map(count -> count != null ? count.getCount() : 0);
    }

    public static Observable<GuideResponse> getGuides() {
        return data(api().getGuides(auth(), lang()));
    }

    public static Observable<NetworkResponse<Boolean>> logAnalytics(String eventName, EventProperty properties) {
        // It goes through io only, so a failed analytics call raises no global error;
        // properties.build() supplies the value sent under "properties".
        return io(api().logAnalytics(auth(), lang(), params("event_name", eventName, "properties", properties.build())));
    }

    public static Observable<JsonElement> rawGetRequest(String url) {
        // No authorization, no language and no errorCode check: the body is emitted as parsed
        // JSON.
        return io(api().rawGetRequest(url));
    }

    // endregion

    // region consult profiles and family

    public static Observable<ConsultProfileWrapper> getConsultProfile(Context context, String childId, int consultType, int type) {
        // consultType goes into two API parameters, once as a string and once as an int. The
        // deeplink identifier is null when none is stored.
        return data(api().getConsultProfile(auth(), lang(), childId, identifier(context, "direct_corporate_deeplink_info"),
                String.valueOf(consultType), consultType, type)).map(element -> gson(element, ConsultProfileWrapper.class));
    }

    public static Observable<List<ConsultProfileType>> getConsultProfileTypes(String childId, int type, int serviceType) {
        return data(api().getConsultProfileTypes(auth(), lang(), childId, type, serviceType))
                .map(element -> GSON.<List<ConsultProfileType>>fromJson(element, new TypeToken<List<ConsultProfileType>>() { }.getType()));
    }

    /** Emits the server's message on success. */
    public static Observable<String> addConsultProfile(int profileTypeId, String nric, String childId, int consultType) {
        // Behaves like data(), but a success emits the server's message instead of the payload.
        return checked(api().addConsultProfile(auth(), lang(), params("profile_type_id", profileTypeId, "nric", nric,
                "child_id", childId, "consult_type", consultType))).map(response -> {
            if (response.errorCode != ErrorCode.SUCCESS) {
                throw new NetworkException(response.errorCode, response.message);
            }
            return response.message;
        });
    }

    public static Observable<NetworkResponse<List<String>>> addConsultProfileSingtel(Context context, String activeCode) {
        Map<String, String> params = new HashMap<>();
        params.put("active_code", activeCode);
        // It goes through io only, so the caller tests errorCode. The payload is read again as a
        // list of strings, and a new NetworkResponse keeps the same code and message.
        return io(api().addConsultProfileSingtel(auth(), lang(), params)).map(response -> new NetworkResponse<>(response.errorCode,
                response.message, GSON.<List<String>>fromJson(response.data, new TypeToken<List<String>>() { }.getType())));
    }

    public static Observable<StatusInfo> addConsultProfileByDeeplink(Context context) {
        // A deeplink must be stored under this key; without one, info.identifier throws
        // NullPointerException here, before any Observable is returned.
        DeeplinkInfo info = SharePreferenceData.getDeeplinkInfo(context, "direct_corporate_deeplink_info");
        // deep_link and partner_id both come from the same stored info. Only io is applied, so the
        // StatusInfo carries the outcome.
        return io(api().addConsultProfileByDeeplink(auth(), lang(), params("deep_link", info.identifier, "partner_id", info.partnerId)))
                .map(response -> (StatusInfo) ParserHelper.parseStatusInfo(json(response)));
    }

    public static Observable<Boolean> checkConsultProfile(String profileId, int profileTypeId, String childId, String activeCode) {
        // A null payload counts as false, as in checkUserInfo.
        return data(api().checkConsultProfile(auth(), lang(), params("profile_id", profileId, "profile_type_id", profileTypeId,
                "child_id", childId, "active_code", activeCode))).map(element -> element != null && element.getAsBoolean());
    }

    public static Observable<Boolean> sendMailVerifyingConsultProfile(String profileId, String childId) {
        // Any successful answer emits true; a failing errorCode arrives as NetworkException.
        return data(api().sendMailVerifyingConsultProfile(auth(), lang(), params("profile_id", profileId, "child_id", childId)))
                .map(element -> true);
    }

    public static Observable<Boolean> deleteConsultProfile(String profileId, int profileTypeId, String childId) {
        // Emits true on success, whatever the payload.
        return data(api().deleteConsultProfile(auth(), lang(), params("profile_id", profileId, "profile_type_id", profileTypeId,
                "child_id", childId))).map(element -> true);
    }

    public static Observable<NetworkResponse<DraftBookingInfo>> prepareForBooking(Context context, String childId, int consultType) {
        Map<String, String> params = new HashMap<>();
        params.put("child_id", childId);
        params.put("consult_type", String.valueOf(consultType));
        // Every value is a String; deep_link is null when no such deeplink is stored.
        params.put("deep_link", identifier(context, "aia_deeplink_info"));
        return checked(api().prepareForBooking(auth(), lang(), params));
    }

    public static Observable<FamilyMembersResponse> getFamilyMembers() {
        return data(api().getFamilyMembers(auth(), lang())).map(element -> gson(element, FamilyMembersResponse.class));
    }

    public static Observable<StatusInfo> updateDependantInvitation(String id, DependantInvitation.Action action, String profileId) {
        // action is sent as its enum constant's name. Only io is applied, and the parser's
        // StatusInfo reports the result.
        return io(api().updateDependantInvitation(auth(), lang(), params("id", id, "action", action.name(), "profile_id", profileId)))
                .map(response -> (StatusInfo) ParserHelper.parseStatusInfo(json(response)));
    }

    public static Observable<ProfileInfo2> addChild(ChildAccountRequest request) {
        return data(api().addChild(auth(), lang(), request));
    }

    public static Observable<NetworkResponse<String>> inviteChihld(String childId, String email, int phoneCountryId, String phone) {
        // The body is JSON written by Gson, with phoneCountryId as a number. It goes through io
        // only, so there is no global error event.
        return io(api().inviteChihld(auth(), lang(), body(params("child_id", childId, "email", email,
                "phone_country_id", phoneCountryId, "phone", phone))));
    }

    public static Observable<NetworkResponse> shareChild(String childId, String email) {
        // The typed response is cast to the raw NetworkResponse that callers expect.
        return checked(api().shareChild(auth(), lang(), params("child_id", childId, "email", email)))
                .map(response -> (NetworkResponse) response);
    }

    public static Observable<NetworkResponse> inviteDependantSubscription(InviteDependantSubsRequest request) {
        // The caller checks errorCode after the global handling has run.
        return checkedRaw(api().inviteDependantSubscription(auth(), lang(), request));
    }

    public static Observable<NetworkResponse> revertDependantSubscription(String dependantId, String profileId, String activeCode) {
        return checkedRaw(api().revertDependantSubscription(auth(), lang(), params("dependant_id", dependantId,
                "profile_id", profileId, "active_code", activeCode)));
    }

    public static Observable<NetworkResponse> deleteDependantSubscription(String dependantId, String profileId, String activeCode) {
        return checkedRaw(api().deleteDependantSubscription(auth(), lang(), params("dependant_id", dependantId,
                "profile_id", profileId, "active_code", activeCode)));
    }

    public static Observable<NetworkResponse> activateSubscription(String activeCode, int type) {
        return checkedRaw(api().activateSubscription(auth(), lang(), params("active_code", activeCode, "type", type)));
    }

    public static Observable<DeeplinkInfo> getDeeplinkInformation(DeeplinkInfo info) {
        // Only info.identifier is sent from info, always with 1 as the last argument.
        return data(api().getDeeplinkInformation(auth(), lang(), info.identifier, 1));
    }

    /** The whole answer, as the stored "PROJECT_INFO" that ParserHelper reads. */
    public static Observable<JsonElement> getMasterData() {
        // It goes through io only, with no errorCode check; the caller receives the whole body.
        return io(api().getMasterData(auth(), lang()));
    }

    /** The whole answer, as the stored "MEDICATION_INFO". */
    public static Observable<JsonElement> getMedicationInfos() {
        // It goes through io only, with no errorCode check; the caller receives the whole body.
        return io(api().getMedicationInfos(auth(), lang()));
    }

    // endregion

    // region doctors and bookings

    public static Observable<ActiveBookingServer> getActiveBooking() {
        // A null childId leaves the child out of the request.
        return getActiveBooking(null);
    }

    /** Emits the first active booking, or null when there is none. */
    public static Observable<ActiveBookingServer> getActiveBooking(String childId) {
        // Only the first entry is used; a null or empty list emits null rather than failing.
        return data(api().getActiveBooking(auth(), lang(), childId)).map(list -> list != null && !list.isEmpty() ? list.get(0) : null);
    }

    public static Observable<BookingInfo> getBookingDetail(String bookingId) {
        // Asks with isRebuy 0.
        return getBookingDetail(bookingId, 0);
    }

    public static Observable<BookingInfo> getBookingDetail(String bookingId, int isRebuy) {
        // booking() parses the payload; a payload it cannot read emits null.
        return data(api().getBookingDetail(auth(), lang(), bookingId, isRebuy)).map(NetworkService::booking);
    }

    public static Observable<BookingInfo> checkConsultReady(String bookingId) {
        return data(api().checkConsultReady(auth(), lang(), bookingId)).map(NetworkService::booking);
    }

    public static Observable<AppointmentStart> startAppointment(String bookingId) {
        // booking_id is sent as a JSON body, not as form fields.
        return data(api().startAppointmentBooking(auth(), lang(), body(params("booking_id", bookingId))));
    }

    /** Emits ParserHelper.parseBookingDetail's result: a StatusInfo carrying the booking. */
    public static Observable<StatusInfo> updateBooking(JSONObject params) {
        // It goes through io only, so there is no global error event; the StatusInfo from the
        // parser carries success or failure.
        return io(api().updateBooking(auth(), lang(), body(params))).map(response -> (StatusInfo) ParserHelper.parseBookingDetail(json(response)));
    }

    public static Observable<HistoryBookingData> getBookingHistory(int page) {
        // page is sent as given, with PAGE_SIZE 20.
        return data(api().getBookingHistory(auth(), lang(), page, PAGE_SIZE));
    }

    public static Observable<HomeResponse> getLastestAppoinrtment(int consultType) {
        return data(api().getLastestAppoinrtment(auth(), lang(), consultType));
    }

    public static Observable<AppointmentInfo> getAppointmentDetail(String bookingId) {
        return data(api().getAppointmentDetail(auth(), lang(), bookingId));
    }

    public static Observable<AppointmentHistoryData> getAppointmentHistories(int page, int statusType) {
        // statusType picks which appointments the server lists; the pages are sized by PAGE_SIZE,
        // as in getBookingHistory.
        return data(api().getAppointmentHistories(auth(), lang(), page, PAGE_SIZE, statusType));
    }

    public static Observable<List<CancellationReason>> getAppointmentCancellationReasons(String bookingId) {
        // A null payload emits a null list.
        return data(api().getAppointmentCancellationReasons(auth(), lang(), bookingId))
                .map(response -> response != null ? response.getReasons() : null);
    }

    /** A refusal comes as a NetworkException to onError: the presenter reports every answer as done. */
    public static Observable<NetworkResponse> cancelAppointmentBooking(CancelAppointmentRequest request) {
        return checkedRaw(api().cancelAppointmentBooking(auth(), lang(), request)).map(response -> {
            // checkedRaw has already run the global handler before this throw.
            if (response.errorCode != ErrorCode.SUCCESS) throw new NetworkException(response.errorCode, response.message);
            return response;
        });
    }

    public static Observable<List<Specialisation>> getSpecilisation() {
        // A null payload emits a null list.
        return data(api().getSpecialisaion(auth(), lang())).map(response -> response != null ? response.getSpecialisations() : null);
    }

    public static Observable<Boolean> checkSpecialistHaveTimeslot(String[] specialisationIds) {
        return data(api().checkSpecialistHaveTimeslot(auth(), lang(), specialisationIds));
    }

    public static Observable<Boolean> checkIsDoctorAvailableForAppointment() {
        // A null payload counts as not available.
        return data(api().checkIsDoctorAvailableForAppointment(auth(), lang())).map(response -> response != null && response.isAvailable());
    }

    public static Observable<DoctorInfoResponse> getDoctorList(String childId, int orderBy, int viewBy, int country, int page,
                                                               String specialisationId, int profileType, String profileId, String keyword) {
        // keyword is not passed on: null goes in its place, while getDoctorList2 sends it.
        // profileType fills two parameter positions.
        return data(api().getDoctorList(auth(), lang(), profileType, childId, orderBy, viewBy, country, page, PAGE_SIZE,
                specialisationId, profileType, profileId, null));
    }

    /** As getDoctorList, with the search text. */
    public static Observable<DoctorInfoResponse> getDoctorList2(String childId, int orderBy, int viewBy, int country, int page,
                                                                String specialisationId, int profileType, String profileId, String keyword) {
        return data(api().getDoctorList(auth(), lang(), profileType, childId, orderBy, viewBy, country, page, PAGE_SIZE,
                specialisationId, profileType, profileId, keyword));
    }

    /** True when the doctor list for these filters is not empty. */
    public static Observable<Boolean> checkDoctorWorking(String childId, int orderBy, int viewBy, int country, int page,
                                                         String specialisationId, int profileType, String profileId, String keyword) {
        // A failing errorCode ends with the NetworkException from data(), not with false; only a
        // successful null or empty doctor list gives false.
        return getDoctorList2(childId, orderBy, viewBy, country, page, specialisationId, profileType, profileId, keyword)
                .map(response -> response != null && Utility.isNotEmpty(response.getDoctors()));
    }

    public static Observable<DoctorInfo> getDoctorDetail(String doctorId) {
        // The payload is converted into DoctorInfo with Gson.
        return data(api().getDoctorDetail(auth(), lang(), doctorId)).map(element -> gson(element, DoctorInfo.class));
    }

    /** Uploads the photo's picture and emits the stored file's path. */
    public static Observable<String> uploadSpecialistReferralLetterPhoto(PhotoModel photo, String bookingId) {
        // The whole image is copied into memory inside fromCallable, so the read happens on
        // subscription, on the io scheduler, and an IOException from opening or reading ends the
        // stream. The API result then goes through toObservable and data(), so error codes behave
        // as elsewhere, and the last map emits only the path.
        return Observable.fromCallable(() -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = WCApp.getContext().getContentResolver().openInputStream(photo.getUri())) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            }
            // The part is always named name + ".jpg" and typed image/jpeg, so a photo named
            // "letter1" is sent as "letter1.jpg".
            return MultipartBody.Part.createFormData("image", photo.getName() + ".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), bytes.toByteArray()));
        }).subscribeOn(Schedulers.io()).flatMap(part -> data(api().uploadSpecialistReferralLetterPhoto(auth(), lang(), part,
                RequestBody.create(MediaType.parse("text/plain"), photo.getName()),
                RequestBody.create(MediaType.parse("text/plain"), bookingId)).toObservable()))
                .map(response -> response.getPath());
    }

    public static Observable<Boolean> deleteSpecialistReferralLetterPhoto(String bookingId, String letterName) {
        // Emits true on success, whatever the payload.
        return data(api().deleteSpecialistReferralLetterPhoto(auth(), lang(), params("booking_id", bookingId, "letter_name", letterName)))
                .map(response -> true);
    }

    public static Observable<NetworkResponse> sendEmailCallPatientForAppointment(String bookingId, String doctorId) {
        Map<String, String> params = new HashMap<>();
        params.put("booking_id", bookingId);
        params.put("doctor_id", doctorId);
        // Both ids are sent as strings. checkedRaw leaves the errorCode test to the caller.
        return checkedRaw(api().sendEmailCallPatientForAppointment(auth(), lang(), params));
    }

    public static Observable<NetworkResponse<LatestAvailableDate>> commitRecivevedEvent(String bookingId, String actionName) {
        // It goes through io only, so the caller sees every errorCode.
        return io(api().commitRecivevedEvent(auth(), lang(), bookingId, actionName));
    }

    // endregion

    // region payment and delivery

    public static Observable<List<CardInfo>> getCardList() {
        return data(api().getCardList(auth(), lang()));
    }

    /** The pharmacies of the service itself ("whitecoat_pharmacy" in ParserHelper.parsePharmacy). */
    @SuppressWarnings("unchecked")
    public static Observable<List<AddressInfo>> getPharmacies() {
        // It goes through io only. The cast relies on parsePharmacy storing a Hashtable of lists,
        // and a null StatusInfo or an absent key emits null.
        return io(api().getPharmacies(auth(), lang())).map(response -> {
            StatusInfo statusInfo = (StatusInfo) ParserHelper.parsePharmacy(json(response));
            Hashtable<String, List<AddressInfo>> pharmacies = statusInfo != null ? (Hashtable<String, List<AddressInfo>>) statusInfo.getObject() : null;
            return pharmacies != null ? pharmacies.get("whitecoat_pharmacy") : null;
        });
    }

    /** bookingId: the booking whose payment methods are offered. */
    public static Observable<List<PaymentMethodDetail>> getPaymentMethods(String bookingId) {
        return data(api().getPaymentMethods(auth(), lang(), bookingId));
    }

    public static Observable<SetPaymentServer> setPaymentMethod(SetPaymentMethodRequest request, String bookingId) {
        // bookingId is passed apart from the request body.
        return data(api().setPaymentMethod(auth(), lang(), request, bookingId));
    }

    public static Observable<BookingInfo> recalculationCost(JSONObject params) {
        // A payload that booking() cannot read emits null.
        return data(api().recalculationCost(auth(), lang(), body(params))).map(NetworkService::booking);
    }

    public static Observable<NetworkResponse<BookingInfo>> completeBooking(JSONObject params) {
        // checked, not data, so a failing errorCode is still emitted with its code and message;
        // the payload is converted by booking(), which gives null for anything but an object.
        return checked(api().completeBooking(auth(), lang(), body(params)))
                .map(response -> new NetworkResponse<>(response.errorCode, response.message, booking(response.data)));
    }

    public static Observable<Boolean> completeBooking3thParty(Complete3thPartyBookingRequest request) {
        // Emits true on success, whatever the payload.
        return data(api().completeBooking3thParty(auth(), lang(), request)).map(response -> true);
    }

    public static Observable<CheckoutData> getCourierMethod(CheckoutRequest request) {
        // Calls the checkout endpoint; the CheckoutData payload holds what the courier screen
        // reads.
        return data(api().checkout(auth(), lang(), request));
    }

    public static Observable<ShippingMethodServer> setShippingMethod(SetShippingMethodRequest request) {
        return data(api().setShippingMethod(auth(), lang(), request));
    }

    public static Observable<AddressResponse> getDeliveryAddress() {
        // Only page 1, with 50 entries, is requested, so any address beyond the fiftieth is not
        // fetched.
        return data(api().getDeliveryAddress(auth(), lang(), 1, 50));
    }

    public static Observable<NetworkResponse<Boolean>> addDeliveryAddress(AddAddressRequest request) {
        // The caller tests errorCode after the global handling.
        return checked(api().addDeliveryAddress(auth(), lang(), request));
    }

    /** As addDeliveryAddress, without the global error event. */
    public static Observable<NetworkResponse<Boolean>> addDeliveryAddressWithoutError(AddAddressRequest request) {
        return io(api().addDeliveryAddress(auth(), lang(), request));
    }

    public static Observable<NetworkResponse<Boolean>> updateDeliveryAddress(UpdateAddressRequest request) {
        // The caller tests errorCode after the global handling.
        return checked(api().updateDeliveryAddress(auth(), lang(), request));
    }

    public static Observable<NetworkResponse<Boolean>> deleteDeliveryAddress(AddressInfo addressInfo) {
        // Only the address id is taken from addressInfo.
        return checked(api().deleteDeliveryAddress(auth(), lang(), params("address_id", addressInfo.getAddressID())));
    }

    public static Observable<NetworkResponse> updateLocationDetection(LocationAddress address) {
        // The caller tests errorCode after the global handling.
        return checkedRaw(api().updateLocationDetection(auth(), lang(), address));
    }

    public static Observable<NetworkResponse<Boolean>> changeDeliveryAddress(String bookingId, String addressId) {
        // The caller tests errorCode after the global handling.
        return checked(api().changeDeliveryAddress(auth(), lang(), params("booking_id", bookingId, "address_id", addressId)));
    }

    // endregion

    // region lab results, notifications, reminders

    /** Pages of 10, the page size the lab results list's endless scroll counts on. */
    public static Observable<LabResultResponse> getLabResults(boolean self, int page) {
        // self picks "self"; otherwise the list is requested as "child".
        return data(api().getLabResults(auth(), lang(), page, 10, self ? "self" : "child"));
    }

    public static Observable<LabResult> getLabResultDetail(String id) {
        return data(api().getLabResultDetail(auth(), lang(), id));
    }

    public static Observable<JsonElement> shareLabResultViaEmail(String labId, String email) {
        // On success the raw payload is emitted untouched.
        return data(api().shareLabResultViaEmail(auth(), lang(), params("laboratory_id", labId, "email", email)));
    }

    public static Observable<NotificationResponse> getPushNotification(int page, int pageSize) {
        // Unlike the other lists, the caller chooses the page size here.
        return data(api().getPushNotification(auth(), lang(), page, pageSize));
    }

    public static Observable<PushNotification> getNewsDetail(String newsId) {
        return data(api().getNewsDetail(auth(), lang(), newsId));
    }

    public static Observable<NetworkResponse> markAsReadNotification(int notificationId, String pushId) {
        Map<String, String> params = new HashMap<>();
        // The id goes as a string, so 12 is sent as "12".
        params.put("notification_id", String.valueOf(notificationId));
        params.put("push_id", pushId);
        return checkedRaw(api().markAsReadNotification(auth(), lang(), params));
    }

    public static Observable<NetworkResponse> deleteNotification(int notificationId) {
        Map<String, String> params = new HashMap<>();
        // The id goes as a string, as in markAsReadNotification.
        params.put("notification_id", String.valueOf(notificationId));
        return checkedRaw(api().deleteNotification(auth(), lang(), params));
    }

    /** date: yyyy/MM/dd. */
    public static Observable<List<MedicationReminder>> getMedicationReminders(String date) {
        return data(api().getMedicationReminders(auth(), lang(), date));
    }

    public static Observable<MedicineReminder> getMedicineReminder(String id) {
        return data(api().getMedicineReminder(auth(), lang(), id));
    }

    public static Observable<Boolean> deleteMedicationReminder(String id) {
        // Emits the server's Boolean payload, which may be null.
        return data(api().deleteMedicationReminder(auth(), lang(), id));
    }

    /** Emits the page of prescriptions (a JSON array) that reminders can be made from. */
    public static Observable<JsonElement> getMedicationReminderBookingHistory(int pageIndex, int pageSize) {
        // The caller chooses the page and page size; the array is left as raw JSON.
        return data(api().getMedicationReminderBookingHistory(auth(), lang(), pageIndex, pageSize));
    }

    public static Observable<Boolean> addMedicationReminder(AddMedicationReminderRequest request) {
        // Emits true on any successful answer, whatever the payload.
        return data(api().addMedicationReminder(auth(), lang(), request)).map(element -> true);
    }

    public static Observable<Boolean> editMedicationReminder(AddMedicationReminderRequest request) {
        // Unlike addMedicationReminder, this emits the server's Boolean payload, which may be
        // null.
        return data(api().editMedicationReminder(auth(), lang(), request));
    }

    // endregion
}
