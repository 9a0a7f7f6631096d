/*
 * Declares the Retrofit service contract for the member backend, and Retrofit builds its
 * implementation at runtime. Each method binds one HTTP verb and path to its parameters: headers,
 * query values, path segments, a serialized body, form fields or multipart parts. Nearly all
 * methods take the Authorization and Language header values as their first two arguments, so
 * callers supply the credential and language on every call and this interface keeps no state of
 * its own. Most results arrive wrapped in NetworkResponse; a few return a bare JsonElement that
 * the caller must read itself. Every call is deferred: nothing is sent until the returned
 * Observable or Single is subscribed.
 */
package com.project.WhiteCoat.network;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.CheckoutData;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.Parser.LabResultResponse;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.MedicationReminder;
import com.project.WhiteCoat.Parser.MedicationReminderHistory;
import com.project.WhiteCoat.Parser.MedicationReminderStatistic;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.Parser.PaymentMethodDetail;
import com.project.WhiteCoat.Parser.ProfileReminderStatistic;
import com.project.WhiteCoat.Parser.RebuyMedsCount;
import com.project.WhiteCoat.Parser.SymptomPhoto;
import com.project.WhiteCoat.Parser.request.AddAddressRequest;
import com.project.WhiteCoat.Parser.request.CancelAppointmentRequest;
import com.project.WhiteCoat.Parser.request.CancelTransactionRequest;
import com.project.WhiteCoat.Parser.request.CheckEmailRequest;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.Parser.request.Complete3thPartyBookingRequest;
import com.project.WhiteCoat.Parser.request.InviteDependantSubsRequest;
import com.project.WhiteCoat.Parser.request.RegisterRequest;
import com.project.WhiteCoat.Parser.request.SendDocumentRequest;
import com.project.WhiteCoat.Parser.request.SetPaymentMethodRequest;
import com.project.WhiteCoat.Parser.request.SetShippingMethodRequest;
import com.project.WhiteCoat.Parser.request.UpdateAddressRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.UpdateBookingRequest;
import com.project.WhiteCoat.Parser.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.Parser.response.CheckSignUpSingPassResponse;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.address.AddressResponse;
import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.Parser.response.appointment.HomeResponse;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.Parser.response.appointment_schedule.LatestAvailableDate;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.Parser.response.appointment_start.AppointmentStart;
import com.project.WhiteCoat.Parser.response.cancellation_reason.CancellationReasonResponse;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfilesWrapper;
import com.project.WhiteCoat.Parser.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.Parser.response.ecard.EcardResponse;
import com.project.WhiteCoat.Parser.response.guide.GuideResponse;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingData;
import com.project.WhiteCoat.Parser.response.indo_available.IndoAvailable;
import com.project.WhiteCoat.Parser.response.notification.NotificationResponse;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.referral_letter.ReferralLetterResponse;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.ShippingMethodServer;
import com.project.WhiteCoat.Parser.response.specialist.SpecialistResponse;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.network.request.ActivateAccountRequest;
import com.project.WhiteCoat.network.request.CalculationCostRequest;
import com.project.WhiteCoat.network.request.UpdateProfileSingPassRequest;
import com.project.WhiteCoat.network.response.CalculationCostServer;
import com.project.WhiteCoat.network.response.approve.ApproveChecking;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;
import rx.Single;

/**
 * Paths without a leading slash resolve against the base URL's path, so the base URL decides the
 * host and any prefix. Subscribing twice to one returned Observable sends the request twice,
 * because the RxJava adapter starts a new call per subscription. For typed results, a non-2xx
 * status reaches the subscriber as an HttpException in onError rather than as a value.
 */
public interface WhiteCoatAPI {

    /**
     * The FieldMap entries become an application/x-www-form-urlencoded body, one field per entry.
     * A null key or null value in the map makes Retrofit throw IllegalArgumentException while it
     * builds the request. The reply is not wrapped in NetworkResponse, so the caller gets the
     * whole JSON document as a tree and must find the fields itself.
     */
    @FormUrlEncoded
    @POST("Login")
    Observable<JsonElement> login(
            @Header("Authorization") String basicAuth,
            @Header("Language") String language,
            @FieldMap Map<String, String> params);

    @POST("Member/CheckExistsEmail")
    Observable<NetworkResponse<Boolean>> checkExistsEmail(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body CheckEmailRequest request);

    /**
     * This overload and the next post to the same path. The Java compiler picks one from the
     * static type of the last argument, and both send the same headers.
     */
    @POST("Member/Register")
    Observable<NetworkResponse<JsonElement>> register(
            @Header("Authorization") String basicAuth,
            @Header("Language") String language,
            @Body RegisterRequest request);

    /**
     * With a Map body the keys are written as field names exactly as given, so a misspelled key is
     * not caught at compile time and the server simply receives a different field.
     */
    @POST("Member/Register")
    Observable<NetworkResponse<JsonElement>> register(
            @Header("Authorization") String basicAuth,
            @Header("Language") String language,
            @Body Map<String, Object> params);

    /**
     * A POST with no body parameter still sends a request body: Retrofit attaches an empty one,
     * because POST requires a body.
     */
    @POST("Member/Logout")
    Observable<NetworkResponse<JsonElement>> logout(
            @Header("Authorization") String auth,
            @Header("Language") String language);

    @GET("Member/CanShowAddProfileScreen")
    Observable<NetworkResponse<Boolean>> canShowAddProfileScreen(
            @Header("Authorization") String auth,
            @Header("Language") String language);

    @GET("Member/GetIntroPages")
    Observable<NetworkResponse<JsonElement>> getAppIntroPages(
            @Header("Authorization") String auth,
            @Header("Language") String language);

    /**
     * The data is converted straight into ProfileInfo2, so a server field whose name or type does
     * not match that model is lost or fails conversion.
     */
    @GET("Member/GetProfile")
    Observable<NetworkResponse<ProfileInfo2>> getUserProfile2(
            @Header("Authorization") String auth,
            @Header("Language") String language);

    /**
     * Shares its path and request shape with updateProfileInfo below. Only the declared result
     * type differs, so the reply is converted into ProfileInfo2 here and kept as a JsonElement
     * there.
     */
    @POST("Member/UpdateProfile")
    Observable<NetworkResponse<ProfileInfo2>> updateProfile(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> jsonObject);

    /**
     * Unlike updateProfile, the body map takes only String values, so numbers or nested objects
     * must be turned into strings by the caller first.
     */
    @POST("Member/UpdateProfileWithLanguage")
    Observable<NetworkResponse<ProfileInfo2>> updateProfileWithLanguage(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, String> jsonObject);

    @POST("Member/UpdateProfile")
    Observable<NetworkResponse<JsonElement>> updateProfileInfo(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> jsonObject);

    /**
     * A null identifier drops that query pair, while platform is a primitive int and is always
     * sent. For example, identifier "x" and platform 2 give ?identifier=x&platform=2.
     */
    @GET("Member/GetDeeplinkInformation")
    Observable<NetworkResponse<DeeplinkInfo>> getDeeplinkInformation(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("identifier") String identifier,
            @Query("platform") int platform);

    /**
     * Returns the raw JSON tree without the NetworkResponse wrapper, so any status or error fields
     * in the reply must be read by the caller.
     */
    @GET("Member/GetMedication")
    Observable<JsonElement> getMedicationInfos(@Header("Authorization") String auth,
                                                      @Header("Language") String language);

    @GET("Member/GetPhamacies")
    Observable<NetworkResponse<JsonElement>> getPharmacies(
            @Header("Authorization") String auth,
            @Header("Language") String language);

    /**
     * Like getMedicationInfos, this returns an unwrapped JsonElement.
     */
    @GET("Member/GetMasterData")
    Observable<JsonElement> getMasterData(
            @Header("Authorization") String auth,
            @Header("Language") String language);

    @POST("Member/UpdateDraftAccount")
    Observable<NetworkResponse<JsonElement>> updateDraftAccount(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> jsonObject);

    /**
     * A null memId omits the memId query pair, so the server receives the request with no member
     * id at all.
     */
    @GET("Member/GetDraftAccount")
    Observable<NetworkResponse<JsonElement>> getDraftAccount(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("memId") String memId);

    @POST("Member/ActivateAccount")
    Observable<NetworkResponse<JsonElement>> activateAccount(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body ActivateAccountRequest request);

    /**
     * The reply is converted into DraftBookingInfo from a String-only body map.
     */
    @POST("Member/PrepareForBooking")
    Observable<NetworkResponse<DraftBookingInfo>> prepareForBooking(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, String> params);

    /**
     * Declared with the raw NetworkResponse type, so no payload type argument is passed to the
     * converter and the caller gets the wrapper without a typed data field.
     */
    @POST("Member/CancelAppointmentBooking")
    Observable<NetworkResponse> cancelAppointmentBooking(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body CancelAppointmentRequest request);

    /**
     * Null String arguments are left out of the query, but serviceType and type are ints and are
     * always sent. For example, childId null, deepLink null, consultType "1", serviceType 0 and
     * type 2 give ?consult_type=1&service_type=0&type=2.
     */
    @GET("Member/GetConsultProfile")
    Observable<NetworkResponse<JsonElement>> getConsultProfile(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("child_id") String childId,
            @Query("deep_link") String deepLink,
            @Query("consult_type") String consultType,
            @Query("service_type") int serviceType,
            @Query("type") int type);

    /**
     * Takes the same query keys as getConsultProfile except service_type, and converts the reply
     * into ConsultProfilesWrapper instead of a JsonElement.
     */
    @GET("Member/GetConsultProfiles")
    Observable<NetworkResponse<ConsultProfilesWrapper>> getConsultProfiles(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("child_id") String childId,
            @Query("deep_link") String deepLink,
            @Query("consult_type") String consultType,
            @Query("type") int type);

    /**
     * Both int values are always sent, so passing 0 sends type=0 rather than leaving the filter
     * out.
     */
    @GET("Member/GetConsultProfileType")
    Observable<NetworkResponse<JsonElement>> getConsultProfileTypes(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("child_id") String childId,
            @Query("type") int type,
            @Query("service_type")int serviceType);

    /**
     * The paging values go out as decimal text, so pageIndex 1 and pageSize 10 give
     * ?page_index=1&page_size=10. Whether the first page is 0 or 1 is decided by the server, not
     * here.
     */
    @GET("Member/GetBookingHistory")
    Observable<NetworkResponse<HistoryBookingData>> getBookingHistory(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    @GET("Member/GetActiveAction")
    Observable<NetworkResponse<JsonElement>> getActiveAction(
            @Header("Authorization") String auth,
            @Header("Language") String language);

    /**
     * Here consult_type is a primitive int, so unlike the String consult_type in getConsultProfile
     * it can never be left out.
     */
    @GET("Member/GetLatestAppointment")
    Observable<NetworkResponse<HomeResponse>> getLastestAppoinrtment(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("consult_type") int consultType);

    /**
     * Adds a third int filter, status_type, to the same paging pair as getAppointmentHistory
     * below. All three are always present in the query.
     */
    @GET("Member/GetAppointmentHistories")
    Observable<NetworkResponse<AppointmentHistoryData>> getAppointmentHistories(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize,
            @Query("status_type") int statusType);

    @GET("Member/GetAppointmentHistory")
    Observable<NetworkResponse<AppointmentHistoryData>> getAppointmentHistory(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    /**
     * These paging keys are camelCase (pageIndex, pageSize), unlike the page_index and page_size
     * used elsewhere. Each key must match what its endpoint expects, so they cannot be aligned
     * with the others without breaking the request.
     */
    @GET("Member/GetListLaboratory")
    Observable<NetworkResponse<LabResultResponse>> getLabResults(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize,
            @Query("type") String type);

    /**
     * Keeps the camelCase paging keys and adds childId. A null childId drops that pair.
     */
    @GET("Member/GetListLaboratoryForChild")
    Observable<NetworkResponse<LabResultResponse>> getLabResultsForChild(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize,
            @Query("childId") String childId);

    /**
     * The Java parameter id is sent under the query key laboratoryId.
     */
    @GET("Member/GetLaboratoryDetail")
    Observable<NetworkResponse<LabResult>> getLabResultDetail(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("laboratoryId") String id);

    /**
     * Takes only the two headers and returns a typed GuideResponse.
     */
    @GET("Member/GetGuides")
    Observable<NetworkResponse<GuideResponse>> getGuides(@Header("Authorization") String auth,
                                                         @Header("Language") String language);

    /**
     * The body map's Object values are serialized by the converter, so nested maps or lists become
     * nested JSON values.
     */
    @POST("Member/ShareLaboratoryResultViaEmail")
    Observable<NetworkResponse<JsonElement>> shareLabResultViaEmail(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params);

    @POST("Member/AddConsultProfile")
    Observable<NetworkResponse<JsonElement>> addConsultProfile(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params);

    /**
     * Takes a String-only body map, unlike the Object-valued map of addConsultProfile.
     */
    @POST("Member/addConsultProfileForSingtel")
    Observable<NetworkResponse<JsonElement>> addConsultProfileSingtel(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, String> params);

    @POST("Member/AddConsultProfileByDeeplink")
    Observable<NetworkResponse<JsonElement>> addConsultProfileByDeeplink(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params);

    @POST("Member/DeleteConsultProfile")
    Observable<NetworkResponse<JsonElement>> deleteConsultProfile(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params);

    /**
     * A RequestBody argument is sent byte for byte with no converter, so the caller decides the
     * media type and content. The data is a plain String.
     */
    @POST("Member/InviteChild")
    Observable<NetworkResponse<String>> inviteChihld(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body RequestBody params);

    /**
     * The reply is converted into the same ProfileInfo2 model that getUserProfile2 returns.
     */
    @POST("Member/RegisterChild")
    Observable<NetworkResponse<ProfileInfo2>> addChild(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body ChildAccountRequest params
    );

    /**
     * The same path is used by updateDependantInvitation with PUT. Only the verb separates reading
     * from updating.
     */
    @GET("Member/Family")
    Observable<NetworkResponse<JsonElement>> getFamilyMembers(
            @Header("Authorization") String auth,
            @Header("Language") String language
    );

    /**
     * A PUT with a JSON map body to the path read by getFamilyMembers.
     */
    @PUT("Member/Family")
    Observable<NetworkResponse<JsonElement>> updateDependantInvitation(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    @HTTP(method = "DELETE", path = "Member/RemoveDependant", hasBody = true)
    Observable<NetworkResponse<JsonElement>> removeDependant(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * Posts the map to add an entry. Removal goes through removeDependant's DELETE with a body.
     */
    @POST("Member/AddDependant")
    Observable<NetworkResponse<JsonElement>> addDependant(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    @POST("Member/ShareChild")
    Observable<NetworkResponse<JsonElement>> shareChild(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    @HTTP(method = "DELETE", path = "Member/RemoveSharedChild", hasBody = true)
    Observable<NetworkResponse<JsonElement>> removeSharedChild(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * A generic JSON reply to a free-form map. The keys the server expects are not fixed by this
     * declaration.
     */
    @POST("Member/CheckConsultProfile")
    Observable<NetworkResponse<JsonElement>> checkConsultProfile(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * Same request shape as checkConsultProfile, sent to a different path.
     */
    @POST("Member/SendMailVerifyingConsultProfile")
    Observable<NetworkResponse<JsonElement>> sendMailVerifyingConsultProfile(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**** Doctor ****/
    @GET("Member/GetSpecialisation")
    Observable<NetworkResponse<SpecialistResponse>> getSpecialisaion(
            @Header("Authorization") String auth,
            @Header("Language") String language
    );

    /**
     * An array query parameter expands to one pair per element, so {"3", "7"} sends
     * specialisation_ids[] twice. An empty array sends no pair, and a null array is skipped.
     */
    @GET("Member/CheckSpecialistHaveTimeslot")
    Observable<NetworkResponse<Boolean>> checkSpecialistHaveTimeslot(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("specialisation_ids[]") String[] specialisationIds
    );

    /**
     * A POST with only headers. Retrofit supplies an empty body.
     */
    @POST("Member/SearchRecommendedDoctor")
    Observable<NetworkResponse<JsonElement>> searchRecommendedDoctor(
            @Header("Authorization") String auth,
            @Header("Language") String language
    );

    /**
     * Twelve query values follow the headers. The seven ints are always sent, even as 0, while
     * null Strings are dropped. For example, childId, specialisation, corporate and keyword all
     * null leave only type, order_by, view_by, country_of_residence, page_index, page_size and
     * type_fee in the URL.
     */
    @GET("Member/GetDoctorListV2")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorList(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("type") int type,
            @Query("child_id") String childId,
            @Query("order_by") int orderBy,
            @Query("view_by") int viewBy,
            @Query("country_of_residence") int countryOfResidence,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize,
            @Query("specialisation_id") String specialisation,
            @Query("type_fee") int typeFee,
            @Query("direct_corporate_benefit_id") String corporate,
            @Query("keyword") String keyword
    );

    /**
     * A null doctorId omits doctor_id, so the server receives the request without a doctor.
     */
    @GET("Member/GetDoctorDetail")
    Observable<NetworkResponse<JsonElement>> getDoctorDetail(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("doctor_id") String doctorId
    );

    /**
     * request_date is passed through as text, so its date format is set entirely by the caller.
     */
    @GET("Member/GetDoctorLatestAvailableDate")
    Observable<NetworkResponse<LatestAvailableDate>> getDoctorLatestAvailableDate(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("doctor_id") String doctorId,
            @Query("request_date") String request_date
    );

    /**
     * A GET keyed by booking_id whose reply stays a JsonElement.
     */
    @GET("Member/CheckConsultReady")
    Observable<NetworkResponse<JsonElement>> checkConsultReady(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    /**
     * Takes the same doctor_id and request_date pair as getDoctorLatestAvailableDate but returns
     * TimeSlotResponse.
     */
    @GET("Member/GetDoctorAppointmentSchedule")
    Observable<NetworkResponse<TimeSlotResponse>> getDoctorAppointmentSchedule(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("doctor_id") String doctorId,
            @Query("request_date") String request_date
    );

    /**** End doctor ****/

    @POST("Member/CheckUserInfo")
    Observable<NetworkResponse<JsonElement>> checkUserInfo(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * The result is converted as a Boolean inside the wrapper.
     */
    @POST("Member/DeleteSymptomPhoto")
    Observable<NetworkResponse<Boolean>> deleteSymptomPhoto(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * The LocationAddress object is serialized as the body. The result uses the raw
     * NetworkResponse wrapper.
     */
    @POST("Member/UpdateLocationDetection")
    Observable<NetworkResponse> updateLocationDetection(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body LocationAddress address
    );

    /**
     * Sent as a prebuilt RequestBody, so the caller must have encoded the content and chosen its
     * media type.
     */
    @POST("Member/StartAppointmentBooking")
    Observable<NetworkResponse<AppointmentStart>> startAppointmentBooking(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body RequestBody data
    );

    /**
     * is_rebuy is an int and is always in the query next to booking_id.
     */
    @GET("Member/GetBookingDetail")
    Observable<NetworkResponse<JsonElement>> getBookingDetail(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String bookingId,
            @Query("is_rebuy") int isRebuy
    );

    @GET("Member/GetAppointmentDetail")
    Observable<NetworkResponse<AppointmentInfo>> getAppointmentDetail(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    /**
     * The reply is converted into CancellationReasonResponse.
     */
    @GET("Member/GetAppointmentCancellationReasons")
    Observable<NetworkResponse<CancellationReasonResponse>> getAppointmentCancellationReasons(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    /**
     * This overload and the one further down share a path. This one forwards a caller-built
     * RequestBody unchanged, while the other serializes an UpdateBookingRequest through the
     * converter.
     */
    @POST("Member/UpdateBooking")
    Observable<NetworkResponse<JsonElement>> updateBooking(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body RequestBody data
    );

    @POST("Member/UploadSymptomPhoto")
    @Multipart
    Single<NetworkResponse<SymptomPhoto>> uploadSymptomPhoto(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Part MultipartBody.Part image,
            @Part("booking_id") RequestBody booking_id
    );

    /**
     * Three parts: the unnamed image part plus the named letter_name and booking_id RequestBody
     * parts. A part's wire name comes from its annotation, not from the Java parameter name.
     */
    @POST("Member/UploadSpecialistReferralLetterPhoto")
    @Multipart
    Single<NetworkResponse<ReferralLetterResponse>> uploadSpecialistReferralLetterPhoto(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Part MultipartBody.Part image,
            @Part("letter_name") RequestBody letter_name,
            @Part("booking_id") RequestBody booking_id
    );

    /**
     * The typed overload of updateBooking. The compiler selects it when the last argument's static
     * type is UpdateBookingRequest.
     */
    @POST("Member/UpdateBooking")
    Observable<NetworkResponse<JsonElement>> updateBooking(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body UpdateBookingRequest data
    );

    @POST("Member/SetShippingMethod")
    Observable<NetworkResponse<ShippingMethodServer>> setShippingMethod(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body SetShippingMethodRequest request
    );

    /**
     * The id argument fills the {id} segment; Retrofit URL-encodes it and throws
     * IllegalArgumentException if it is null. For example, "p1" gives Member/SetPaymentMethod/p1.
     * Parameter order in the Java signature does not matter.
     */
    @POST("Member/SetPaymentMethod/{id}")
    Observable<NetworkResponse<SetPaymentServer>> setPaymentMethod(@Header("Authorization") String auth,
                                                           @Header("Language") String language,
                                                           @Body SetPaymentMethodRequest request,
                                                           @Path("id") String paymentId);

    /**
     * The CheckoutRequest body is serialized, and the reply is converted into CheckoutData.
     */
    @POST("Member/Checkout")
    Observable<NetworkResponse<CheckoutData>> checkout(@Header("Authorization") String auth,
                                                       @Header("Language") String language,
                                                       @Body CheckoutRequest request);

    /**
     * A prebuilt RequestBody sent unchanged.
     */
    @POST("Member/CompleteBooking")
    Observable<NetworkResponse<JsonElement>> completeBooking(@Header("Authorization") String auth,
                                                             @Header("Language") String language,
                                                             @Body RequestBody body);

    /**
     * Returns the same SetPaymentServer type as setPaymentMethod, built from a typed request
     * object.
     */
    @POST("Member/CompleteBookingForThirdParty")
    Observable<NetworkResponse<SetPaymentServer>> completeBooking3thParty(@Header("Authorization") String auth,
                                                                           @Header("Language") String language,
                                                                           @Body Complete3thPartyBookingRequest body);

    @GET
    Observable<NetworkResponse<MyInfoResponse>> getMyInfo(
            @Url String url
    );

    /**
     * The data is a JSON array converted into a list of EcardResponse.
     */
    @GET("Member/GetMemberECard")
    Observable<NetworkResponse<List<EcardResponse>>> getMemberECard(
            @Header("Authorization") String auth,
            @Header("Language") String language
    );

    /**
     * A null childId omits child_id. The result is a list of ActiveBookingServer.
     */
    @GET("Member/GetActiveBooking")
    Observable<NetworkResponse<List<ActiveBookingServer>>> getActiveBooking(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("child_id") String childId
    );

    /**
     * Takes only the two headers and returns a typed IndoAvailable.
     */
    @GET("Member/CheckIsDoctorAvailableForIndo")
    Observable<NetworkResponse<IndoAvailable>> checkIsDoctorAvailableForAppointment(
            @Header("Authorization") String auth,
            @Header("Language") String language
    );

    @POST("Member/RevertDependantSubscription")
    Observable<NetworkResponse> revertDependantSubscription(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * The typed InviteDependantSubsRequest body is serialized, and the result uses the raw
     * wrapper.
     */
    @POST("Member/InviteDependantSubscription")
    Observable<NetworkResponse> inviteDependantSubscription(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body InviteDependantSubsRequest params
    );

    @POST("Member/DeleteDependantSubscription")
    Observable<NetworkResponse> deleteDependantSubscription(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * A map-bodied POST whose reply is the raw NetworkResponse with no typed data.
     */
    @POST("Member/ActivateSubscription")
    Observable<NetworkResponse> activateSubscription(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * Takes a map body and returns a Boolean result.
     */
    @POST("Member/DeleteDeliveryAddress")
    Observable<NetworkResponse<Boolean>> deleteDeliveryAddress(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * The reply is converted into TimeSlotResponse.
     */
    @POST("Member/DeleteSpecialistReferralLetterPhoto")
    Observable<NetworkResponse<TimeSlotResponse>> deleteSpecialistReferralLetterPhoto(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * Uses the page_index and page_size keys. Both are always sent.
     */
    @GET("Member/GetDeliveryAddress")
    Observable<NetworkResponse<AddressResponse>> getDeliveryAddress(@Header("Authorization") String auth,
                                                                     @Header("Language") String language,
                                                                     @Query("page_index") int pageIndex,
                                                                     @Query("page_size") int pageSize);

    /**
     * Updates with a typed UpdateAddressRequest. Creation goes through addDeliveryAddress with
     * AddAddressRequest.
     */
    @POST("Member/UpdateDeliveryAddress")
    Observable<NetworkResponse<Boolean>> updateDeliveryAddress(@Header("Authorization") String auth,
                                                               @Header("Language") String language,
                                                               @Body UpdateAddressRequest request);

    @POST("Member/CreateDeliveryAddress")
    Observable<NetworkResponse<Boolean>> addDeliveryAddress(@Header("Authorization") String auth,
                                                               @Header("Language") String language,
                                                               @Body AddAddressRequest request);

    /**
     * The path segment comes from appointmentId. A null value makes Retrofit throw
     * IllegalArgumentException before any request is sent.
     */
    @GET("Member/GetPaymentMethods/{id}")
    Observable<NetworkResponse<List<PaymentMethodDetail>>> getPaymentMethods(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Path("id") String appointmentId);

    /**
     * Takes only the two headers and returns a list of CardInfo.
     */
    @GET("Member/GetCardList")
    Observable<NetworkResponse<List<CardInfo>>> getCardList(
            @Header("Authorization") String auth,
            @Header("Language") String language);

    /**
     * This path is written in lower case. It is still relative and resolves against the base URL.
     */
    @POST("member/canceltransaction")
    Observable<NetworkResponse<Boolean>> cancelTransaction(@Header("Authorization") String auth,
                                         @Header("Language") String language,
                                         @Body CancelTransactionRequest params);

    /**
     * Map body, Boolean result. changeDeliveryAddress below has the same shape.
     */
    @POST("Member/ChangeDeliveryTimeSlot")
    Observable<NetworkResponse<Boolean>> changeDeliveryTimeSlot(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    @POST("Member/ChangeDeliveryAddress")
    Observable<NetworkResponse<Boolean>> changeDeliveryAddress(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    /**
     * The UpdateBookingStatusRequest body is serialized, and the reply stays a JsonElement.
     */
    @POST("Member/UpdateBookingStatus")
    Observable<NetworkResponse<JsonElement>> updateBookingStatus(@Header("Authorization") String auth,
                                                       @Header("Language") String language,
                                                       @Body UpdateBookingStatusRequest updateBookingStatusRequest);

    /**
     * A GET that passes two query strings. A null booking_id or action_name drops that pair. The
     * reply is converted into LatestAvailableDate.
     */
    @GET("Member/CommitRecivevedEvent")
    Observable<NetworkResponse<LatestAvailableDate>> commitRecivevedEvent(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String booking_id,
            @Query("action_name") String action_name
    );

    /**
     * The SendDocumentRequest is serialized as the body, and the result uses the raw wrapper.
     */
    @POST("Member/SendDocument")
    Observable<NetworkResponse> sendDocument(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body SendDocumentRequest requests);

    /**
     * A null bookingId leaves out booking_id.
     */
    @GET("Member/GetRefillMedicationDetail")
    Observable<NetworkResponse<JsonElement>> getRefillMedicationDetail(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    /**
     * Takes only the two headers and returns RebuyMedsCount.
     */
    @GET("Member/GetRebuyCount")
    Observable<NetworkResponse<RebuyMedsCount>> getRebuyCount(@Header("Authorization") String auth,
                                                                 @Header("Language") String language);

    /**
     * This overload has no Language parameter, so the declaration adds no Language header. The
     * next overload sends the same request with that header.
     */
    @POST("Member/CalculationCost")
    Observable<NetworkResponse<CalculationCostServer>> calculationCost(@Header("Authorization") String auth,
                                                               @Body CalculationCostRequest requests);

    /**
     * The same path and body as the overload above, plus the Language header.
     */
    @POST("Member/CalculationCost")
    Observable<NetworkResponse<CalculationCostServer>> calculationCost(@Header("Authorization") String auth,
                                                               @Header("Language") String language,
                                                               @Body CalculationCostRequest requests);

    /**
     * A prebuilt RequestBody sent unchanged. The reply stays a JsonElement.
     */
    @POST("Member/ReCalculationCost")
    Observable<NetworkResponse<JsonElement>> recalculationCost(@Header("Authorization") String auth,
                                                               @Header("Language") String language,
                                                               @Body RequestBody body);

    /**
     * The Java parameter newId is sent under the query key newId.
     */
    @GET("Member/GetNewsDetail")
    Observable<NetworkResponse<PushNotification>> getNewsDetail(@Header("Authorization") String auth,
                                                          @Header("Language") String language,
                                                          @Query("newId") String newId);


    /**
     * The map takes String values only. The result is the raw wrapper.
     */
    @POST("Member/MarkAsReadNotification")
    Observable<NetworkResponse> markAsReadNotification(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, String> params
    );

    /**
     * Same shape as markAsReadNotification but a different path.
     */
    @POST("Member/DeleteNotification")
    Observable<NetworkResponse> deleteNotification(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, String> params
    );

    /**
     * A paged GET with the page_index and page_size keys. The result is NotificationResponse.
     */
    @GET("Member/GetPushNotification")
    Observable<NetworkResponse<NotificationResponse>> getPushNotification
            (
                    @Header("Authorization") String auth,
                    @Header("Language") String language,
                    @Query("page_index") int pageIndex,
                    @Query("page_size") int pageSize
            );

    /**
     * Posts a String-only map and returns the raw wrapper.
     */
    @POST("Member/SendEmailCallPatientForAppointment")
    Observable<NetworkResponse> sendEmailCallPatientForAppointment(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, String> params
    );

    /**
     * A null booking_id drops the query pair. The reply is converted into ApproveChecking.
     */
    @GET("Member/CheckIsApprovedMedication")
    Observable<NetworkResponse<ApproveChecking>> checkIsApprovedMedication(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String booking_id
    );

    /**
     * Map body with a Boolean result.
     */
    @POST("Member/UpdateAuthorisedPerson")
    Observable<NetworkResponse<Boolean>> updateAuthorisedPerson(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    //Login with SingPass
    @GET("Member/LoginWithSingPass")
    Observable<NetworkResponse<String>> loginWithSingpass(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @QueryMap Map<String, String> params
    );

    /**
     * A map-bodied POST whose Boolean result comes inside the wrapper.
     */
    @POST("Member/NoteToDriver")
    Observable<NetworkResponse<Boolean>> noteToDriver(@Header("Authorization") String auth,
    @Header("Language") String language,
    @Body Map<String, Object> params);

    /**
     * Posts a String-only map and converts the reply into CheckSignUpSingPassResponse.
     */
    @POST("Member/CheckSignUpWithSingPass")
    Observable<NetworkResponse<CheckSignUpSingPassResponse>> checkSignupWithSingPass(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, String> params
    );

    // SignUp with SingPass
    @GET("Member/SignUpWithSingPass")
    Observable<NetworkResponse<String>> signUpWithSingPass(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @QueryMap Map<String, String> params
    );

    /**
     * Serializes the UpdateProfileSingPassRequest body, and the reply stays a JsonElement.
     */
    @POST("Member/UpdateProfileSingPass")
    Observable<NetworkResponse<JsonElement>> updateProfileSingPass(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body UpdateProfileSingPassRequest request
    );

    /**
     * Uses the Tracking prefix instead of Member, but resolves against the same base URL as the
     * other methods.
     */
    @POST("Tracking/Analytics")
    Observable<NetworkResponse<Boolean>> logAnalytics(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    // Medication Reminder

    @GET("Member/MedicationReminder/FilterByDate")
    Observable<NetworkResponse<List<MedicationReminder>>> getMedicationReminders(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("date") String date);

    /**
     * The {id} segment is URL-encoded, so an id containing a slash stays one segment instead of
     * becoming an extra path level.
     */
    @GET("Member/MedicationReminder/{id}")
    Observable<NetworkResponse<MedicineReminder>> getMedicineReminder(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Path("id") String id);

    @PUT("Member/MedicationReminder/TakeOrSkipMedication")
    Observable<NetworkResponse<JsonElement>> takeOrSkipMedicineReminder(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, Object> params
    );

    @DELETE("Member/MedicationReminder/{id}")
    Observable<NetworkResponse<Boolean>> deleteMedicationReminder(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Path("id") String id
    );

    /**
     * This PUT and the POST in addMedicationReminder share a path and a request type. The verb
     * decides between editing and creating, and the result types differ.
     */
    @PUT("Member/MedicationReminder")
    Observable<NetworkResponse<Boolean>> editMedicationReminder(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body AddMedicationReminderRequest params
    );

    /**
     * A POST of the same AddMedicationReminderRequest, with the reply kept as a JsonElement
     * instead of a Boolean.
     */
    @POST("Member/MedicationReminder")
    Observable<NetworkResponse<JsonElement>> addMedicationReminder(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body AddMedicationReminderRequest params
    );

    /**
     * Two query strings. A null medicationReminderId or date omits that pair.
     */
    @GET("Member/MedicationReminder/MedicationHistoryFilterByDate")
    Observable<NetworkResponse<List<MedicationReminderHistory>>> getMedicationReminderHistory(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("medication_reminder_id") String medicationReminderId,
            @Query("date") String date
    );

    /**
     * The reply is converted into MedicationReminderStatistic for the id given in the path.
     */
    @GET("Member/MedicationReminder/Statistic/{id}")
    Observable<NetworkResponse<MedicationReminderStatistic>> getMedicationReminderStatistic(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Path("id") String id
    );

    /**
     * Another paged GET with page_index and page_size. The reply stays a JsonElement.
     */
    @GET("Member/MedicationReminder/GetBookingHistory")
    Observable<NetworkResponse<JsonElement>> getMedicationReminderBookingHistory(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize
    );

    /**
     * Takes only the two headers and returns ProfileReminderStatistic.
     */
    @GET("Member/MedicationReminder/YourReminderInfo")
    Observable<NetworkResponse<ProfileReminderStatistic>> getProfileReminderInfo(
            @Header("Authorization") String auth,
            @Header("Language") String language
    );

    /**
     * Posts a String-only map and returns the raw wrapper.
     */
    @POST("Member/RemoveDeeplinkFrombooking")
    Observable<NetworkResponse> removeDeeplinkBooking(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body Map<String, String> params);

    @GET
    Observable<JsonElement> rawGetRequest(@Url String url);
}
