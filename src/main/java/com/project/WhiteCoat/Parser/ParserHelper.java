/*
 * Turns JSON response bodies from the app's server into the objects the screens use, picking a
 * parser by the numeric request command id. parseData is the entry point. It first lets
 * isGeneralError claim a small set of error codes for every command. Otherwise it walks an if-else
 * chain to one parse method, which reads the shared errorCode and message fields and returns a
 * StatusInfo, a bare list or map, a domain object, the raw string, or null. The parsers read
 * fields mostly through the getJson helpers at the bottom, which turn a missing key, a JSON null
 * or a type mismatch into an empty string, zero, false or null instead of throwing, so absent
 * fields become defaults without notice. Booking details are the heaviest path: parseBookingInfo
 * builds a BookingInfo from nested objects and arrays, calls itself for child bookings and calls
 * parsePrescriptionInfo for each prescription, while parseProfileDetail also writes the parsed
 * profile into MasterDataUtils and posts a sticky EventBus event.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes instance parsers with static ones, so static entry points such as parseBookingDetail or
 * parseStatusInfo can be called without an instance; the only per-instance state is the context
 * field, while the static GSON is shared by all calls.
 */
public class ParserHelper {

    /**
     * One Gson instance serves every static parser for nested objects; Gson instances can be used
     * from several threads at once, so no per-call instance is needed here, although a few methods
     * below still create their own.
     */
    private static final Gson GSON = new Gson();
    /**
     * Overwritten at the start of every parseData call; being instance state, a ParserHelper
     * shared between threads holds whichever caller's context was assigned last.
     */
    private Context context;

    /**
     * Returns a differently typed object per command, so callers must check the runtime type
     * before casting: GeneralErrorInfo, StatusInfo, a List, a Hashtable, a BookingInfo, a
     * DoctorInfo, the raw String, an Integer boxed from parseNotiNewList, or null when the body is
     * not valid JSON. The branches are tested top to bottom and the first match wins, so moving a
     * branch or adding an id to an earlier one changes which parser that id reaches.
     */
    public Object parseData(Context context, String response, int requestCommandId) {

        Object data = null;
        // Logged before any parsing so the command id shows in the log even when the parser that
        // follows fails and returns null.
        Log.d("Parser", "requestCommandId: " + requestCommandId);
        this.context = context;

        // The general-error check runs before the command dispatch, so a body such as
        // {"errorCode":401,"message":"Expired"} becomes GeneralErrorInfo(1, 401, "Expired")
        // whatever command was sent, and the command's own parser never sees it.
        if (isGeneralError(response)) {
            data = null;
            try {
                // isGeneralError keeps only a boolean, so the body is parsed a second time here to
                // read the code and message; any exception leaves the result null.
                JSONObject jObj = new JSONObject(response);

                int errorCode = getJsonInfoInt("errorCode", jObj);
                String message = getJsonInfo("message", jObj);
                data = new GeneralErrorInfo(1, errorCode,
                        message);
            } catch (Exception e) {
                data = null;
            }
        } else if (requestCommandId == APIConstants.ID_SIGN_UP
                || requestCommandId == APIConstants.ID_UPDATE_PROFILE_PHOTO
                || requestCommandId == APIConstants.ID_UPDATE_ALLERGIES
                || requestCommandId == APIConstants.ID_ACTIVATE_ACCOUNT
                || requestCommandId == APIConstants.ID_GET_PROFILE
                || requestCommandId == APIConstants.ID_REGISTER_CHILD
                || requestCommandId == APIConstants.ID_UPDATE_PROFILE
                || requestCommandId == APIConstants.ID_DELETE_CHILD
                || requestCommandId == APIConstants.ID_UPDATE_CHILD) {
            // All of these profile commands share parseProfileDetail, which on success also stores
            // the profile in MasterDataUtils and posts a sticky ProfileInfoUpdatedEvent, so each
            // of them refreshes the shared profile as a side effect of parsing.
            data = parseProfileDetail(response);
        } else if (requestCommandId == APIConstants.ID_CALL_CYBERSOURCE) {
            // Returns the raw body at once, skipping the final return; the caller receives the
            // String itself with no errorCode inspection.
            return response;
        } else if (requestCommandId == APIConstants.ID_LOG_IN) {
            // Login replies carry their failure in an "error" key rather than "errorCode", so
            // isGeneralError does not match them unless the body also has an errorCode; parseLogIn
            // reads the error itself.
            data = parseLogIn(response);
        } else if (requestCommandId == APIConstants.ID_FROGET_PASSWORD) {
            // The password-reset reply only needs errorCode, message and a boolean data flag,
            // which parseStatusInfo provides.
            data = parseStatusInfo(response);
        } else if (requestCommandId == APIConstants.ID_DOCTOR_DETAIL
                || requestCommandId == APIConstants.ID_DOCTOR_DETAIL_FOR_CONSULT) {
            // Both doctor-detail commands get a DoctorInfo, or null for any nonzero errorCode,
            // since parseDoctorDetail builds no StatusInfo.
            data = parseDoctorDetail(response);
        } else if (requestCommandId == APIConstants.ID_CREATE_BOOKING1
                || requestCommandId == APIConstants.ID_UPDATE_BOOKING_STATUS1
                || requestCommandId == APIConstants.ID_UPDATE_CARD_ON_PAYMENT) {
            // Booking creation, status updates and card changes on payment all yield a StatusInfo
            // wrapping a BookingInfo when errorCode is 0 and data is present, and a payload-less
            // StatusInfo otherwise.
            data = parseBookingDetail(response);

        } else if (requestCommandId == APIConstants.ID_CHECK_USER_INFO
                || requestCommandId == APIConstants.ID_CHECK_CHILD_USER_INFO) {
            data = parseStatusInfo(response);
        } else if (requestCommandId == APIConstants.ID_HISTORY_LIST) {
            // parseBookingHistory returns a list or null but never a StatusInfo, so a server error
            // reaches the caller only as null.
            data = parseBookingHistory(response);

        } else if (requestCommandId == APIConstants.ID_DOCTOR_LIST
                || requestCommandId == APIConstants.ID_DOCTOR_LIST_PER_VISIT
                || requestCommandId == APIConstants.ID_RECONNECT_TO_DOCTOR) {
            // The doctor-list commands get a List of DoctorInfo, an empty list when the doctors
            // array is missing or Gson cannot map it, a StatusInfo on a nonzero code, or null.
            data = parseDoctorList(response);
        }else if (requestCommandId == 10001
                || requestCommandId == APIConstants.ID_COMPLETE_BOOKING1
                || requestCommandId == APIConstants.ID_BOOKING_CANCEL
                || requestCommandId == APIConstants.ID_BOOKING_DETAIL1) {
            // The literal ids in this branch and the similar ones below are compared exactly like
            // the named constants and go to the same parser as the constants beside them.
            data = parseBookingDetail(response);

        } else if (requestCommandId == 10003
                || requestCommandId == APIConstants.ID_CALCULATION_COST_1
                || requestCommandId == APIConstants.ID_CALCULATION_COST_123) {
            // Cost calculations return a bare BookingInfo on success rather than a StatusInfo
            // wrapping it, unlike the booking-detail branches above.
            data = parseCalculateBooking(response);
        } else if (requestCommandId == APIConstants.ID_CHANGE_PASSWORD) {
            data = parseStatusInfo(response);
        } else if (requestCommandId == APIConstants.ID_CALL_CYBERSOURCE
                || requestCommandId == APIConstants.ID_RE_CALL_CYBERSOURCE) {
            data = response;
        } else if (requestCommandId == 10005
                || requestCommandId == APIConstants.ID_DELETE_CARD
                || requestCommandId == APIConstants.ID_SET_DEFAULT_CARD) {
            // Card commands get a StatusInfo holding the card list; the list is null when the
            // server returns no cards.
            data = parseCardList(response);
        } else if (requestCommandId == APIConstants.ID_CREATE_REFILL_MEDICATION_BOOKING
                || requestCommandId == APIConstants.ID_REFILL_MEDICATION_DETAIL
               ) {
            // Creating a refill booking and reading its detail both map the data object into one
            // RefillMedicineInfo, or a StatusInfo on error.
            data = parseActiveRefillMedication(response);
        } else if (requestCommandId == APIConstants.ID_REFILL_CALCULATION_COST) {
            // The refill cost preview wraps a RefillMedicineInfo in a StatusInfo, with a null
            // payload when errorCode is 0 but data is missing.
            data = parseRefillCalculateBooking(response);
        } else if (requestCommandId == APIConstants.ID_TIME_SLOTS) {
            // parseTimeSlot chooses its result by the presence of a data array, not by errorCode.
            data = parseTimeSlot(response);
        } else if (requestCommandId == APIConstants.ID_UPDATE_DEVICE) {
            // parseUpdateDevice keeps only errorCode and message; any data in the reply is
            // ignored.
            data = parseUpdateDevice(response);
        } else if (requestCommandId == APIConstants.ID_ACTIVATE_REFILL_MEDICATION) {
            data = parseStatusInfo(response);
        } else if (requestCommandId == APIConstants.ID_CHECK_REFILL_MEDICATION) {
            // The refill eligibility check yields a RefillMedicineInfo with the fee and allow
            // flag, or a StatusInfo on a nonzero code.
            data = parseCheckRefillMedication(response);
        } else if (requestCommandId == APIConstants.ID_TWILIO_TOKEN) {
            // The Twilio token is read from data as text and wrapped in a StatusInfo whatever the
            // errorCode.
            data = parseTwilioToken(response);
        } else if (requestCommandId == APIConstants.ID_SUPPORT) {
            data = parseStatusInfo(response);
        } else if (requestCommandId == 10004) {
            // This literal id is answered with the raw body for the caller to interpret.
            data = response;
        } else if (requestCommandId == APIConstants.ID_SEARCH_RECOMMEND_DOCTOR) {
            // The recommended-doctor search yields a DoctorInfo when one is assigned, or a
            // StatusInfo carrying the search timeout when none is yet.
            data = parseSelectedDoctor(response);
        } else if (requestCommandId == 10002
                || requestCommandId == APIConstants.ID_PHARMACY_1
                || requestCommandId == APIConstants.ID_PHARMACY_2) {
            // Pharmacy lookups return a StatusInfo wrapping a Hashtable of address lists keyed by
            // pharmacy group.
            data = parsePharmacy(response);

        } else if (requestCommandId == APIConstants.ID_GET_REFILL_MEDICATION) {
            // Refill medicines come back as a bare List on success, not wrapped in a StatusInfo.
            data = parseGetRefillMedicines(response);

        } else if (requestCommandId == APIConstants.ID_GET_MEDICATION) {
            // The medication list is handed back raw; parseMedicationList is not applied on this
            // path.
            data = response;

        } else if (requestCommandId == APIConstants.ID_REQUEST_OTP
                || requestCommandId == APIConstants.ID_REQUEST_OTP_BY_UPDATED_PHONE) {
            // OTP requests go through parseOTPResponse, which catches only JSONException, so a
            // Gson mapping failure on the data object leaves parseData as an exception.
            data = parseOTPResponse(response);

        } else if (requestCommandId == APIConstants.ID_GET_ACTIVE_BOOKING) {
            // Active bookings come back as a bare list of BookingStatus, null when there are none.
            data = parseActiveBooking(response);

        } else if (requestCommandId == APIConstants.ID_GET_ADDRESS_LIST) {
            // The address list comes back as a bare List of AddressInfo, null when empty.
            data = parseAddressList(response);

        } else if (requestCommandId == APIConstants.ID_NOTI_LIST) {
            // The notification page returns a List of AlertInfo, each carrying the page totals.
            data = parseNotiList(response);

        } else if (requestCommandId == APIConstants.ID_NOTI_NEW_LIST) {
            // parseNotiNewList returns an int, which is boxed to an Integer here and holds only
            // the unread count.
            data = parseNotiNewList(response);

        } else if (requestCommandId == APIConstants.ID_ADD_ADDRESS
                || requestCommandId == APIConstants.ID_UPDATE_ADDRESS
                || requestCommandId == APIConstants.ID_DELETE_ADDRESS) {
            // Adding, updating and deleting an address all need only the status and boolean data
            // flag.
            data = parseStatusInfo(response);

        } else if (requestCommandId == APIConstants.ID_MASTER_DATA) {
            // Master data is handed back as the raw body string for the caller to parse.
            data = response;
        } else if (requestCommandId == APIConstants.ID_MARK_READ_NOTI) {
            data = parseStatusInfo(response);
        } else if (requestCommandId == APIConstants.ID_ADVERTISE) {
            data = parseAdvertise(response);
        } else if (requestCommandId == APIConstants.ID_CHECK_OCR) {
            // The OCR check reads a top-level "status" string instead of errorCode, so its code in
            // the StatusInfo is set by this client, not the server.
            data = parseOCRCheck(response);
        } else if (requestCommandId == APIConstants.ID_CHECK_PROMO_CODE) {
            // A promo code check answers with a full booking, so it reuses the booking-detail
            // parser.
            data = parseBookingDetail(response);
        } else if (requestCommandId == APIConstants.ID_CHECK_STATUS_DEPENDANT) {
            // The dependant status check yields a StatusInfo only for errorCode 429 and null for
            // every other reply.
            data = parseDependantInfo(response);
        } else {
            // Any id not matched above falls back to parseStatusInfo, so a new command gets a
            // StatusInfo with a boolean data flag until it is given its own branch.
            data = parseStatusInfo(response);
        }

        return data;
    }

    /**
     * Returns true only for errorCode 401 and 404 through 409. Any other code, a body with no
     * errorCode (read as 0 by getJsonInfoInt), or a body that is not a JSON object returns false,
     * so for example a 400 or 500 is left to the command's own parser.
     */
    public boolean isGeneralError(String response) {
        int errorCode;
        try {
            JSONObject jObj = new JSONObject(response);
            errorCode = getJsonInfoInt("errorCode", jObj);
            // error codes that are reported as general errors
            switch (errorCode) {
                case 409:
                case 406:
                case 401:
                case 405:
                case 404:
                case 408:
                case 407:
                    return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Groups the addresses in data.external and data.whitecoat into a Hashtable under
     * "external_pharmacy" and "whitecoat_pharmacy". A group whose array is missing or empty gets
     * no key at all, so errorCode 0 with no data yields a StatusInfo holding an empty table. A
     * nonzero code gives a StatusInfo with no payload, and a body that is not JSON, or an element
     * that is not an object, ends in null.
     */
    public static Object parsePharmacy(String response) {
        Hashtable<String, List<AddressInfo>> addressInfos = new Hashtable<>();
        List<AddressInfo> addressInfos1;
        List<AddressInfo> addressInfos2;

        JSONObject jObj;
        JSONObject jObj1;
        int errorCode;
        String message;
        JSONObject data;
        JSONArray datas1;
        JSONArray datas2;
        try {
            jObj = new JSONObject(response);
            errorCode = getJsonInfoInt("errorCode", jObj);
            message = getJsonInfo("message", jObj);
            data = getJsonObj("data", jObj);
            if (errorCode == 0) {

                datas1 = getJsonArray("external", data);
                if (datas1 != null && datas1.length() > 0) {
                    int length = datas1.length();
                    addressInfos1 = new ArrayList<AddressInfo>();
                    for (int i = 0; i < length; i++) {
                        jObj1 = datas1.getJSONObject(i);
                        if (jObj1 != null) {
                            String id = getJsonInfo("id", jObj1);
                            String postalCode = getJsonInfo("postal_code", jObj1);
                            String address = getJsonInfo("address", jObj1);
                            String floorNumber = getJsonInfo("floor_number", jObj1);
                            double latitude = getJsonDouble("latitude", jObj1);
                            double longitude = getJsonDouble("longitude", jObj1);
                            // Pharmacy entries are built with isDefault false and an empty
                            // createdOn; neither value is read from the pharmacy JSON.
                            addressInfos1.add(new AddressInfo(
                                    id, postalCode, address, floorNumber, false, "", latitude, longitude));
                        }
                        // The put runs on every iteration with the same list object, so after the
                        // loop the key maps to the complete list.
                        addressInfos.put("external_pharmacy", addressInfos1);
                    }
                }

                datas2 = getJsonArray("whitecoat", data);
                if (datas2 != null && datas2.length() > 0) {
                    int length = datas2.length();
                    addressInfos2 = new ArrayList<AddressInfo>();
                    for (int i = 0; i < length; i++) {
                        jObj1 = datas2.getJSONObject(i);
                        if (jObj1 != null) {
                            String id = getJsonInfo("id", jObj1);
                            String postalCode = getJsonInfo("postal_code", jObj1);
                            String address = getJsonInfo("address", jObj1);
                            String floorNumber = getJsonInfo("floor_number", jObj1);
                            double latitude = getJsonDouble("latitude", jObj1);
                            double longitude = getJsonDouble("longitude", jObj1);
                            addressInfos2.add(new AddressInfo(
                                    id, postalCode, address, floorNumber, false, "", latitude, longitude));
                        }
                        // Same per-iteration put as above, so the "whitecoat_pharmacy" key ends up
                        // mapped to the full second list.
                        addressInfos.put("whitecoat_pharmacy", addressInfos2);
                    }
                }

                return new StatusInfo(errorCode, message, addressInfos);

            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Returns a bare List of AddressInfo on success, null when delivery_address is missing or
     * empty, and a StatusInfo on a nonzero code. Any exception, such as an array element that is
     * not an object, discards the partial list and returns null.
     */
    public Object parseAddressList(String response) {
        List<AddressInfo> addressInfos = null;

        JSONObject jObj;
        JSONObject jObj1;
        int errorCode;
        String message;
        JSONObject data;
        JSONArray datas1;
        try {
            jObj = new JSONObject(response);
            errorCode = getJsonInfoInt("errorCode", jObj);
            message = getJsonInfo("message", jObj);
            data = getJsonObj("data", jObj);
            if (errorCode == 0) {

                datas1 = getJsonArray("delivery_address", data);
                if (datas1 != null && datas1.length() > 0) {
                    addressInfos = new ArrayList<AddressInfo>();
                    for (int i = 0; i < datas1.length(); i++) {
                        jObj1 = datas1.getJSONObject(i);
                        if (jObj1 != null) {
                            String id = getJsonInfo("id", jObj1);
                            String memberDeliveryAddressId = getJsonInfo("mem_delivery_address_id", jObj1);
                            String postalCode = getJsonInfo("postal_code", jObj1);
                            String address = getJsonInfo("address", jObj1);
                            String floorNumber = getJsonInfo("floor_number", jObj1);
                            boolean isDefault = getJsonBoolean("is_default", jObj1);
                            String createdOn = getJsonInfo("created_on", jObj1);
                            double latitude = getJsonDouble("latitude", jObj1);
                            double longitude = getJsonDouble("longitude", jObj1);
                            AddressInfo addressInfo =
                                    new AddressInfo(id, postalCode, address, floorNumber, isDefault, createdOn,
                                            latitude, longitude);
                            // Optional fields are set after construction; country_id and
                            // can_deliver read as 0 when absent, state and detail_address as empty
                            // strings.
                            addressInfo.setMemberDeliveryAddressId(memberDeliveryAddressId);
                            addressInfo.setCountryId(getJsonInfoInt("country_id", jObj1));
                            addressInfo.setState(getJsonInfo("state", jObj1));
                            addressInfo.setCanDeliver(getJsonInfoInt("can_deliver", jObj1));
                            addressInfo.setDetailAddress(getJsonInfo("detail_address", jObj1));
                            addressInfos.add(addressInfo);
                        }
                    }
                }

                return addressInfos;
            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns only the unread-notification count: 0 on a nonzero errorCode, a missing field, or a
     * body that is not JSON. For example {"errorCode":0,"data":{"total_notifications_unread":4}}
     * gives 4.
     */
    public int parseNotiNewList(String response) {

        JSONObject jObj;
        int errorCode;
        String message;
        JSONObject data;
        int totalPage = 0;
        int totalUnReadNoti = 0;
        try {
            jObj = new JSONObject(response);
            errorCode = getJsonInfoInt("errorCode", jObj);
            message = getJsonInfo("message", jObj);
            data = getJsonObj("data", jObj);
            if (errorCode == 0) {
                totalPage = getJsonInfoInt("total_page", data);
                totalUnReadNoti = getJsonInfoInt("total_notifications_unread", data);
            }
            return totalUnReadNoti;

        } catch (Exception e) {
            // do nothing
        }
        return 0;
    }

    /**
     * Returns a List of AlertInfo for one page of notifications, null when the page is empty or
     * the body fails to parse, or a StatusInfo on a nonzero code.
     */
    public Object parseNotiList(String response) {

        JSONObject jObj1;
        JSONObject jObj;
        int errorCode;
        String message;
        JSONObject data;
        JSONArray datas;
        int totalPage;
        int totalUnReadNoti;
        List<AlertInfo> alertInfos;
        try {
            jObj = new JSONObject(response);
            errorCode = getJsonInfoInt("errorCode", jObj);
            message = getJsonInfo("message", jObj);
            data = getJsonObj("data", jObj);

            if (errorCode == 0) {
                totalPage = getJsonInfoInt("total_page", data);
                totalUnReadNoti = getJsonInfoInt("total_notifications_unread", data);

                datas = getJsonArray("push_notifications", data);
                if (datas != null && datas.length() > 0) {
                    alertInfos = new ArrayList<AlertInfo>();
                    for (int i = 0; i < datas.length(); i++) {
                        jObj1 = datas.getJSONObject(i);
                        if (jObj1 != null) {
                            String id = getJsonInfo("id", jObj1);
                            String content = getJsonInfo("message", jObj1);
                            String push_on = getJsonInfo("push_on", jObj1);
                            boolean isRead = getJsonBoolean("is_read", jObj1);
                            String bookingId = getJsonInfo("booking_id", jObj1);
                            int pushType = getJsonInfoInt("push_type", jObj1);
                            // Every AlertInfo repeats the page-level totals, so a caller can read
                            // them from any item; with total_page 3 and 7 unread, each alert
                            // carries 3 and 7.
                            AlertInfo alertInfo = new AlertInfo(totalPage, totalUnReadNoti, id, content, push_on,
                                    isRead, bookingId, pushType);
                            alertInfos.add(alertInfo);
                        }
                    }

                } else {
                    alertInfos = null;
                }

                return alertInfos;
            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    /**
     * Any reply that parses as JSON becomes a StatusInfo with only code and message, so success
     * and failure are told apart by errorCode alone.
     */
    public Object parseUpdateDevice(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            StatusInfo statusInfo = new StatusInfo(errorCode, message);
            return statusInfo;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Returns a ConsultFee when errorCode is 0 and data exists, null when data is missing or the
     * body fails, and a StatusInfo on a nonzero code; the message is read only on that error path.
     */
    public Object parseConsultFee(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            if (errorCode == 0) {
                JSONObject data = getJsonObj("data", jObj);
                if (data != null) {
                    double consultFee = getJsonDouble("consultant_fee", data);
                    double surchargeFee = getJsonDouble("surcharge_fee", data);
                    // The constructor takes the surcharge before the consultation fee, the reverse
                    // of the order they are read above.
                    ConsultFee info = new ConsultFee(surchargeFee, consultFee);
                    return info;
                } else
                    return null;

            } else {
                String message = getJsonInfo("message", jObj);
                StatusInfo statusInfo = new StatusInfo(errorCode, message);
                return statusInfo;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a RefillMedicineInfo with the refill fee and the allow flag; a missing
     * refill_medication_allow reads as false, so refill then counts as not allowed. Missing data
     * gives null and a nonzero code a StatusInfo.
     */
    public Object parseCheckRefillMedication(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);

            if (errorCode == 0) {
                JSONObject data = getJsonObj("data", jObj);
                if (data != null) {
                    boolean refillAllow = getJsonBoolean("refill_medication_allow", data);
                    double refillMedicationFee = getJsonDouble("refill_medication_fee", data);

                    RefillMedicineInfo info = new RefillMedicineInfo(refillMedicationFee, refillAllow);
                    return info;
                } else
                    return null;

            } else {
                StatusInfo statusInfo = new StatusInfo(errorCode, message);
                return statusInfo;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps parseBookingInfo. errorCode 0 with data gives StatusInfo(0, message, booking);
     * errorCode 0 without data, or any nonzero code, gives a payload-less StatusInfo; a body that
     * is not JSON prints the trace and returns null.
     */
    public static Object parseBookingDetail(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {
                JSONObject data = getJsonObj("data", jObj);
                if (data != null) {
                    // The booking may be only partly filled, because parseBookingInfo returns what
                    // it has built when a late field throws.
                    BookingInfo info = parseBookingInfo(data);
                    StatusInfo statusInfo = new StatusInfo(errorCode, message, info);
                    return statusInfo;
                } else {
                    StatusInfo statusInfo = new StatusInfo(errorCode, message);
                    return statusInfo;
                }

            } else {
                StatusInfo statusInfo = new StatusInfo(errorCode, message);
                return statusInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a BookingInfo from a booking object in three stages: read scalar fields and nested
     * blocks into locals, call the large constructor, then apply setters and public fields.
     * Returns null when the object is null or anything throws before the constructor; an exception
     * after construction is printed and the booking returns with the remaining fields at their
     * defaults. It calls itself for booking_child entries and parsePrescriptionInfo for each
     * prescription.
     */
    public static BookingInfo parseBookingInfo(JSONObject jsonObject) {
        BookingInfo info = null;
        if (jsonObject != null)
            try {
                String bookingId = getJsonInfo("id", jsonObject);
                String bookingCode = getJsonInfo("code", jsonObject);
                String createdOn = getJsonInfo("created_on", jsonObject);
                int age = getJsonInfoInt("age", jsonObject);
                String bookingStatus = getJsonInfo("status", jsonObject);
                int statusValue = getJsonInfoInt("status_value", jsonObject);
                String subStatus = getJsonInfo("sub_status", jsonObject);
                int subStatusValue = getJsonInfoInt("sub_status_value", jsonObject);
                String bookingType = getJsonInfo("type", jsonObject);
                String consultationType = getJsonInfo("consultation_type", jsonObject);

                // Waiver fields are read as a flag, an amount and a reason; a missing flag reads
                // false and a missing amount 0.
                boolean isWaiveConsultationFee = getJsonBoolean("is_waive_consultation_fee", jsonObject);
                double waiveConsultationFee = getJsonDouble("waive_consultation_fee", jsonObject);
                String waiveConsultationReason = getJsonInfo("waive_consultation_reason", jsonObject);

                double totalCostConsultant = getJsonDouble("total_cost_consulation", jsonObject);
                double totalCostPrescription = getJsonDouble("total_cost_prescription", jsonObject);
                double deliveryFee = getJsonDouble("delivery_fee", jsonObject);

                // Per-leg delivery fees: the list stays null rather than empty when the array is
                // missing or empty, and each entry keeps its ordering, fee and is_payment flag.
                JSONArray deliveryFeeDetailsArray = getJsonArray("delivery_fee_detail",jsonObject);
                List<DeliveryFeeInfo> deliveryFeeDetails = null;
                if (deliveryFeeDetailsArray != null && deliveryFeeDetailsArray.length() > 0) {
                    deliveryFeeDetails = new ArrayList<DeliveryFeeInfo>();
                    for (int i = 0; i < deliveryFeeDetailsArray.length(); i++) {
                        JSONObject jObj = deliveryFeeDetailsArray.getJSONObject(i);
                        if (jObj != null) {
                            int ordering = getJsonInfoInt("ordering",jObj);
                            boolean is_payment = getJsonBoolean("is_payment",jObj);
                            double fee = getJsonDouble("fee",jObj);
                            DeliveryFeeInfo info1 = new DeliveryFeeInfo(ordering,fee,is_payment);
                            deliveryFeeDetails.add(info1);
                        }
                    }
                }

                double surchargeFee = getJsonDouble("surcharge_fee", jsonObject);
                boolean isSurchargeFee = getJsonBoolean("is_surcharge_fee", jsonObject);
                double practiceFee = getJsonDouble("practice_fee", jsonObject);

                double grandTotalTaxFee = getJsonDouble("grand_total_included_tax", jsonObject);
                double grandTotal = getJsonDouble("grand_total", jsonObject);
                double grandTotalPayment = getJsonDouble("grand_total_payment", jsonObject);

                String consultantBeginDate = getJsonInfo("consultant_begin_date", jsonObject);
                String consultantEndDate = getJsonInfo("consultant_end_date", jsonObject);

                String medicalLetterCode = getJsonInfo("medical_letter_code", jsonObject);
                String medicalLetterDetail = getJsonInfo("medical_letter", jsonObject);
                boolean needMedicalLetter = getJsonBoolean("need_medical_letter", jsonObject);
                boolean needMedicalCertification = getJsonBoolean("need_medical_certification", jsonObject);
                String medicalCertificateCode = getJsonInfo("medical_certification_code", jsonObject);

                String medicalCertificateBeginDate = getJsonInfo("medical_certification_begin_date", jsonObject);
                String medicalCertificateEndDate = getJsonInfo("medical_certification_end_date", jsonObject);
                String medicalCertificateNote = getJsonInfo("medical_certification_additional_note", jsonObject);

                String diagnosar = getJsonInfo("diagnosis", jsonObject);
                String flagPatientId = getJsonInfo("flag_patient_id", jsonObject);
                String flagPatientNote = getJsonInfo("flag_patient_note", jsonObject);
                String reason = getJsonInfo("reason", jsonObject);
                String presentingComplaint = getJsonInfo("presenting_complaint", jsonObject);
                String management = getJsonInfo("management", jsonObject);
                String instruction = getJsonInfo("instructions_to_patient", jsonObject);

                String twilioRoom = getJsonInfo("twilio_room", jsonObject);

                // The dependant child, if present, becomes a ProfileInfo2. Its age is read as an
                // int and stored as text, so a missing age becomes "0" rather than an empty
                // string.
                JSONObject dependentDict = getJsonObj("child", jsonObject);
                ProfileInfo2 dependentInfo = null;
                if (dependentDict != null) {
                    String childId = getJsonInfo("id", dependentDict);
                    String childFirstName = getJsonInfo("first_name", dependentDict);
                    String childLastName = getJsonInfo("last_name", dependentDict);
                    String nricFinChild = getJsonInfo("nric_fin", dependentDict);

                    dependentInfo = new ProfileInfo2(childFirstName, childLastName, childId, nricFinChild);
                    dependentInfo.setGender(getJsonInfo("gender", dependentDict));
                    dependentInfo.setAge(getJsonInfoInt("age", dependentDict) + "");
                    dependentInfo.setDateOfBirth(getJsonInfo("date_of_birth", dependentDict));
                    dependentInfo.setProfilePhoto(getJsonInfo("profile_photo", dependentDict));
                }

                // QR_code
                String QRCode = getJsonInfo("QR_code", jsonObject);

                String patientSignature = getJsonInfo("patient_signature", jsonObject);
                int queueNo = getJsonInfoInt("queue_no", jsonObject);
                int totalConsulation = getJsonInfoInt("total_consulation", jsonObject);
                boolean hasFeedback = getJsonBoolean("feedback", jsonObject);
                boolean isG6PD = getJsonBoolean("G6PD", jsonObject);
                boolean isPregnant = getJsonBoolean("pregnant", jsonObject);

                // Specialist is optional; isAIASpecialist and mcrNumber are set as public fields
                // after construction because the constructor does not take them.
                JSONObject jSpecialist = getJsonObj("specialist", jsonObject);
                Specialist specialist = null;
                if (jSpecialist != null) {
                     String id = getJsonInfo("id", jSpecialist);
                     String name = getJsonInfo("name", jSpecialist);
                     String mobile = getJsonInfo("mobile", jSpecialist);
                    String clinicName = getJsonInfo("clinic_name", jSpecialist);
                    String address = getJsonInfo("address", jSpecialist);
                    String type = getJsonInfo("type", jSpecialist);
                    boolean isAIASpecialist = getJsonBoolean("is_aia_specialist", jSpecialist);
                    specialist = new Specialist(id, name, mobile, clinicName, address, type);
                    specialist.isAIASpecialist = isAIASpecialist;
                    specialist.mcrNumber=getJsonInfo("mcr_number",jSpecialist);

                }

                // delivery_type
                String deliveryType = getJsonInfo("delivery_type", jsonObject);
                AddressInfo addressInfo = null;
                TimeSlotInfo timeSlotSelected = null;
                // "Deliver" is compared exactly and "express" ignoring case. Any other value,
                // including the empty string an absent delivery_type gives, takes the pharmacy
                // branch and uses the first pharmacy entry; delivery bookings instead use the last
                // delivery_address entry and also take the chosen time slot from it.
                if (!(deliveryType.equals("Deliver")||deliveryType.equalsIgnoreCase("express"))) {
                    JSONArray jArray = getJsonArray("pharmacy", jsonObject);
                    JSONObject jObj;
                    if (jArray != null && jArray.length() > 0) {
                            jObj = jArray.getJSONObject(0);
                        if (jObj != null) {
                             String id = getJsonInfo("id", jObj);
                             String postalCode = getJsonInfo("postal_code", jObj);
                             String address = getJsonInfo("address", jObj);
                            String floorNumber = getJsonInfo("floor_number", jObj);
                            double latitude = getJsonDouble("latitude", jObj);
                            double longitude = getJsonDouble("longitude", jObj);
                            // The pharmacy address is built with isDefault true and no createdOn.
                            addressInfo =
                                    new AddressInfo(id, postalCode, address, floorNumber, true, "", latitude, longitude);
                        }
                    }
                } else {
                    JSONArray jArray = getJsonArray("delivery_address", jsonObject);
                    JSONObject jObj;
                    if (jArray != null && jArray.length() > 0) {
                            // The last element is taken, so with three delivery addresses the
                            // third becomes the booking's address.
                            jObj = jArray.getJSONObject(jArray.length() - 1);
                        if (jObj != null) {
                            String id = getJsonInfo("id", jObj);
                            String memberDeliveryAddressId = getJsonInfo("mem_delivery_address_id", jObj);
                            String postalCode = getJsonInfo("postal_code", jObj);
                            String address = getJsonInfo("address", jObj);
                            String floorNumber = getJsonInfo("floor_number", jObj);
                            double latitude = getJsonDouble("latitude", jObj);
                            double longitude = getJsonDouble("longitude", jObj);
                            addressInfo =
                                    new AddressInfo(id, postalCode, address, floorNumber, true, "", latitude, longitude);
                            addressInfo.setMemberDeliveryAddressId(memberDeliveryAddressId);

                             String startTime = getJsonInfo("start_time", jObj);
                            String timeSlotId = getJsonInfo("timeslot_id", jObj);
                             String endTime = getJsonInfo("end_time", jObj);
                            // The slot's ordering is fixed at 0 because the address entry carries
                            // only the slot id and its start and end times.
                            timeSlotSelected =
                                    new TimeSlotInfo(0, timeSlotId, startTime, endTime);
                        }

                    }
                }

                // parse doctor
                DoctorInfo doctor = null;
                // The doctor object is mapped by Gson straight onto DoctorInfo; a mapping failure
                // is printed and leaves doctor null without aborting the booking.
                JSONObject jObj = getJsonObj("doctor", jsonObject);
                if (jObj != null) {
                    try {
                        doctor = GSON.fromJson(jObj.toString(), DoctorInfo.class);
                    } catch (Exception e2) {
                        try {
                            e2.printStackTrace();
                        } catch (Exception e) {
                        }
                    }
                }

                JSONArray jPaymentArray = getJsonArray("payment", jsonObject);
                List<PaymentInfo> listPayment = null;
                if (jPaymentArray != null && jPaymentArray.length() > 0) {
                    listPayment = new ArrayList<PaymentInfo>();
                    for (int i = 0; i < jPaymentArray.length(); i++) {
                        JSONObject jOPayment = jPaymentArray.getJSONObject(i);
                        if (jOPayment != null) {
                            // A payment without a card object still gets a CardInfo, with empty
                            // id, masked number and type, so every PaymentInfo has a non-null
                            // card.
                            JSONObject jObjCard = getJsonObj("card", jOPayment);
                            String cardId = "";
                            String maskedCard = "";
                            String type = "";
                            if (jObjCard != null) {
                                cardId = getJsonInfo("id", jObjCard);
                                maskedCard = getJsonInfo("maskedcard", jObjCard);
                                type = getJsonInfo("type", jObjCard);
                            }
                            String payURL = getJsonInfo("pay_url", jOPayment);
                            String repay_url = getJsonInfo("repay_url", jOPayment);
                            String ref_no = getJsonInfo("ref_no", jOPayment);
                            double amount = getJsonDouble("amount", jOPayment);

                            CardInfo cardInfo = new CardInfo(cardId, maskedCard, type);
                            listPayment.add(new PaymentInfo(payURL, repay_url, ref_no, amount, cardInfo));
                        }
                    }
                }

                // Delivery-person details stay null when there is no delivery_info object.
                JSONObject jDeliveryInfo = getJsonObj("delivery_info", jsonObject);
                DeliveryInfo deliveryInfo = null;
                if (jDeliveryInfo != null) {
                    String id = getJsonInfo("id", jDeliveryInfo);
                    String firstName = getJsonInfo("first_name", jDeliveryInfo);
                    String lastName = getJsonInfo("last_name", jDeliveryInfo);
                    String email = getJsonInfo("email", jDeliveryInfo);
                    String  nricFin = getJsonInfo("nric_fin", jDeliveryInfo);
                    String  phone = getJsonInfo("phone", jDeliveryInfo);
                    String  profilePhoto = getJsonInfo("profile_photo", jDeliveryInfo);
                    String assignBeginTime = getJsonInfo("assign_begin_time", jDeliveryInfo);
                    String assignEndTime = getJsonInfo("assign_end_time", jDeliveryInfo);
                    deliveryInfo = new DeliveryInfo(id, firstName, lastName, email, nricFin, phone, profilePhoto,
                            assignBeginTime, assignEndTime);
                }

                // Corporate payer block; the constructor takes both pay-for flags before the
                // description and the fee fields last, not in the order they are read.
                JSONObject jCorporateInfo = getJsonObj("corporate",jsonObject);
                PaymentCorporateInfo corporateInfo = null;
                if (jCorporateInfo != null) {
                    String id =  getJsonInfo("id",jCorporateInfo);
                    String name =  getJsonInfo("name",jCorporateInfo);
                    String contact_person =  getJsonInfo("contact_person",jCorporateInfo);
                    String address =  getJsonInfo("address",jCorporateInfo);
                    String email =  getJsonInfo("email",jCorporateInfo);
                    String mobile = getJsonInfo("mobile",jCorporateInfo);
                    double minCopay = getJsonDouble("minimum_co_payment_amount",jCorporateInfo);
                    boolean payForConsult = getJsonBoolean("pay_for_consult_fee",jCorporateInfo);
                    double consult_fee = getJsonDouble("consult_fee",jCorporateInfo);
                    double medication_fee = getJsonDouble("medication_fee",jCorporateInfo);
                    double grand_total = getJsonDouble("grand_total",jCorporateInfo);
                    boolean payForMedication = getJsonBoolean("pay_for_medication_fee",jCorporateInfo);
                    String description = getJsonInfo("description",jCorporateInfo);
                    String member_id = getJsonInfo("corporate_member_id",jCorporateInfo);
                    corporateInfo = new PaymentCorporateInfo(
                            id,name,contact_person,address,email,mobile,minCopay,payForConsult,payForMedication,description,
                            member_id,consult_fee,medication_fee,grand_total
                    );
                }

                // Subscription payer block; consult_left reads 0 and the pay-for flags read false
                // when absent.
                JSONObject jSubscriptionInfo = getJsonObj("subscription", jsonObject);
                PaymentSubscription subscriptionInfo = null;
                if (jSubscriptionInfo != null) {
                    String id = getJsonInfo("id", jSubscriptionInfo);
                    String name = getJsonInfo("name", jSubscriptionInfo);
                    String subscriptionMemberId = getJsonInfo("subscription_member_id", jSubscriptionInfo);
                    String expiryDate = getJsonInfo("expiry_date", jSubscriptionInfo);
                    int consultLeft = getJsonInfoInt("consult_left", jSubscriptionInfo);
                    boolean payforConsultFee = getJsonBoolean("pay_for_consult_fee", jSubscriptionInfo);
                    double consultFee = getJsonDouble("consult_fee", jSubscriptionInfo);
                    double medicationFee = getJsonDouble("medication_fee", jSubscriptionInfo);
                    boolean payForMedicationFee = getJsonBoolean("pay_for_medication_fee", jSubscriptionInfo);
                    double subscriptionGrandTotal = getJsonDouble("grand_total", jSubscriptionInfo);
                    String description = getJsonInfo("description", jSubscriptionInfo);
                    subscriptionInfo = new PaymentSubscription(
                            id, name, subscriptionMemberId, expiryDate, consultLeft, payforConsultFee, consultFee, payForMedicationFee, medicationFee, subscriptionGrandTotal, description
                    );
                }

                // Symptoms and symptom photos both keep only each entry's name field; each list
                // stays null when its array is absent or empty.
                JSONArray jSymptomsArray = getJsonArray("symptoms", jsonObject);
                List<String> symptoms = null;
                if (jSymptomsArray != null && jSymptomsArray.length() > 0) {
                    int length = jSymptomsArray.length();
                    symptoms = new ArrayList<String>();
                    for (int i = 0; i < length; i++) {
                        jObj = jSymptomsArray.getJSONObject(i);
                        if (jObj != null) {
                            String symptom = getJsonInfo("name", jObj);
                            symptoms.add(symptom);
                        }
                    }
                }

                JSONArray jSymptomsPhotoArray = getJsonArray("symptoms_photos", jsonObject);
                List<String> symptomsPhoto = null;
                if (jSymptomsPhotoArray != null && jSymptomsPhotoArray.length() > 0) {
                    int length = jSymptomsPhotoArray.length();
                    symptomsPhoto = new ArrayList<String>();
                    for (int i = 0; i < length; i++) {
                        jObj = jSymptomsPhotoArray.getJSONObject(i);
                        if (jObj != null) {
                            String symptom = getJsonInfo("name", jObj);
                            symptomsPhoto.add(symptom);
                        }
                    }
                }

                // Each medication keeps only its name and usage period.
                JSONArray jMedicineArray = getJsonArray("medications", jsonObject);
                List<MedicineInfo> listMedicines = null;
                if (jMedicineArray != null && jMedicineArray.length() > 0) {
                    int length = jMedicineArray.length();
                    listMedicines = new ArrayList<MedicineInfo>();
                    for (int i = 0; i < length; i++) {
                        jObj = jMedicineArray.getJSONObject(i);
                        if (jObj != null) {
                            String jOptionName = getJsonInfo("name", jObj);
                            String jOptionUsedPeriod = getJsonInfo("usage_period", jObj);
                            listMedicines.add(new MedicineInfo(jOptionName, jOptionUsedPeriod));
                        }
                    }
                }

                // Allergies are stored as MedicineInfo with id 0 and an empty string, keeping the
                // server's name and index.
                JSONArray jAllergyArray = getJsonArray("allergies", jsonObject);
                List<MedicineInfo> listAllergies = null;
                if (jAllergyArray != null && jAllergyArray.length() > 0) {
                    int length = jAllergyArray.length();
                    listAllergies = new ArrayList<MedicineInfo>();
                    for (int i = 0; i < length; i++) {
                        jObj = jAllergyArray.getJSONObject(i);
                        if (jObj != null) {
                             String name = getJsonInfo("name", jObj);
                            int index = getJsonInfoInt("index", jObj);
                            listAllergies.add(new MedicineInfo(0, "", name, index));
                        }
                    }
                }

                JSONArray arrMedicineReaction = getJsonArray("medication_reactions", jsonObject);
                List<MedicationReaction> listMedicationReaction = null;
                if (arrMedicineReaction != null && arrMedicineReaction.length() > 0) {
                    int length = arrMedicineReaction.length();
                    listMedicationReaction = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        jObj = arrMedicineReaction.getJSONObject(i);
                        if (jObj != null) {
                            String name = getJsonInfo("name", jObj);
                            int index = getJsonInfoInt("index", jObj);
                            listMedicationReaction.add(new MedicationReaction("", name, index));
                        }
                    }
                }

                // If only one of allergies and reactions arrived, the other becomes an empty list
                // so the padding below can fill it; when both are null they stay null.
                if (listMedicationReaction != null && listAllergies == null) {
                    listAllergies = new ArrayList<>();
                } else if (listMedicationReaction == null && listAllergies != null) {
                    listMedicationReaction = new ArrayList<>();
                }

                // The two lists are padded to equal length with blank entries indexed from one
                // past the shorter size. For 3 allergies and 1 reaction, blank reactions with
                // indexes 2 and 3 are appended; for 2 reactions and no allergies, blank allergies
                // with indexes 1 and 2 are added.
                if (listMedicationReaction != null && listAllergies != null) {
                    int allergiesSize = listAllergies.size();
                    int reactionsSize = listMedicationReaction.size();

                    if (allergiesSize > reactionsSize) {
                        int addCount = allergiesSize - reactionsSize;
                        for (int i = 0; i < addCount; i++) {
                            listMedicationReaction.add(new MedicationReaction("", "", reactionsSize + i + 1));
                        }
                    } else if (allergiesSize < reactionsSize) {
                        int addCount = reactionsSize - allergiesSize;
                        for (int i = 0; i < addCount; i++) {
                            listAllergies.add(new MedicineInfo(0, "", "", allergiesSize + i + 1));
                        }
                    }
                }

                // Prescription entries that parsePrescriptionInfo cannot build come back null and
                // are dropped, so the list can be shorter than the array.
                JSONArray jArrayPres = getJsonArray("prescription", jsonObject);
                List<PrescriptionInfo> listPres = null;
                if (jArrayPres != null && jArrayPres.length() > 0) {
                    int length = jArrayPres.length();
                    listPres = new ArrayList<PrescriptionInfo>();
                    for (int i = 0; i < length; i++) {
                        jObj = jArrayPres.getJSONObject(i);
                        if (jObj != null) {
                            PrescriptionInfo prescriptionInfo = parsePrescriptionInfo(jObj);
                            if (prescriptionInfo != null)
                                listPres.add(prescriptionInfo);
                        }
                    }
                }

                // Tax block; the constructor order is amount, fee, type.
                JSONObject jTaxInfo = getJsonObj("tax", jsonObject);
                TaxInfo taxInfo = null;

                if (jTaxInfo != null) {
                    double amount = getJsonDouble("amount", jTaxInfo);
                    String type = getJsonInfo("type", jTaxInfo);
                    double fee = getJsonDouble("fee", jTaxInfo);
                    taxInfo = new TaxInfo(amount, fee, type);
                }

                // From here on the method returns this object even if a later step throws, so the
                // remaining steps only add fields and never make the result null.
                info = new BookingInfo(bookingId, bookingCode, createdOn, age, bookingStatus, statusValue, subStatus,
                        subStatusValue, bookingType, consultationType, totalCostConsultant, totalCostPrescription,
                        consultantBeginDate, consultantEndDate, medicalLetterCode, medicalLetterDetail,
                        medicalCertificateCode, medicalCertificateBeginDate, medicalCertificateEndDate, diagnosar,
                        flagPatientId, flagPatientNote, reason, presentingComplaint, management, instruction,
                        twilioRoom, dependentInfo, queueNo, totalConsulation, deliveryType, addressInfo, doctor,
                        symptoms, symptomsPhoto, listMedicines, listAllergies, listMedicationReaction, listPres,
                        hasFeedback, corporateInfo, deliveryFee, grandTotal, listPayment, timeSlotSelected,
                        subscriptionInfo, deliveryInfo, QRCode, medicalCertificateNote, isWaiveConsultationFee,
                        waiveConsultationFee, waiveConsultationReason, surchargeFee, isSurchargeFee, practiceFee,
                        patientSignature, isG6PD, isPregnant, specialist, grandTotalPayment, taxInfo, needMedicalLetter,
                        needMedicalCertification, grandTotalTaxFee,deliveryFeeDetails);




                // The promo code object is turned back into text and mapped by Gson through
                // parsePromoCode; a mapping failure is caught by this method's outer catch.
                JSONObject jObjPremo = getJsonObj("promo_code",jsonObject);
                if (jObjPremo!= null) {
                    PromoCode promoCode = parsePromoCode(jObjPremo.toString());
                    info.setPromoCode(promoCode);
                }

                boolean isWaiveMedicationFee = getJsonBoolean("is_waive_medication_fee",jsonObject);
                double waiveMedicationFee = getJsonDouble("waive_medication_fee",jsonObject);
                // setWaiveMedicationFee is called once with the boolean flag and once with the
                // double amount, which Java resolves to two separate overloads.
                info.setWaiveMedicationFee(isWaiveMedicationFee);
                info.setWaiveMedicationFee(waiveMedicationFee);

                info.setWaivePracticeFee(getJsonBoolean("is_waive_practice_fee",jsonObject));
                info.setWaiveDeliveryFee(getJsonBoolean("is_waive_delivery_fee",jsonObject));
                JSONObject jObjPartner = getJsonObj("partner_company",jsonObject);
                if (jObjPartner != null) {
                    info.setPartnerCompany(parsePartnerCompany(jObjPartner.toString()));
                }

                info.setShowMemo(getJsonBoolean("show_memo",jsonObject));
                info.setMemo(getJsonInfo("memo",jsonObject));
                info.setPatientClinicName(getJsonInfo("patient_clinic_name",jsonObject));
                info.setPatientLocation(getJsonInfo("patient_location",jsonObject));
                info.setTotalConsultationCostAfterDiscount(getJsonDouble("total_cost_consulation_after_discount",jsonObject));
                info.setDoctorClinicLogo(getJsonInfo("doctor_clinic_logo",jsonObject));
                info.setAIAIdentifierChecked(getJsonBoolean("aia_identifier_checked",jsonObject));

                info.noteToDriver = getJsonInfo("note_to_driver", jsonObject);

                // Packed-medication photos are read with getString, which also turns a non-string
                // element into its text form.
                JSONArray jArray = getJsonArray("medication_package_photos", jsonObject);
                if (jArray != null && jArray.length() > 0) {
                    info.packedMedPhotos = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        info.packedMedPhotos.add(jArray.getString(i));
                    }
                }

                info.authorisedPersonName = getJsonInfo("authorised_person_name", jsonObject);
                info.authorisedPersonIdentification = getJsonInfo("authorised_person_identification", jsonObject);
                info.authorisedPersonPhone = getJsonInfo("authorised_person_phone", jsonObject);
                info.authorisedPersonCountryId = getJsonInfoInt("authorised_person_country_id", jsonObject);

                info.pinCode = getJsonInfo("pin_code", jsonObject);
                // getJsonInfo returns a nested object as its JSON text, so deeplink_detail can be
                // fed straight to Gson; an absent key or a JSON null gives "" and skips the
                // mapping.
                String jsonDeeplink = getJsonInfo("deeplink_detail", jsonObject);
                if (!TextUtils.isEmpty(jsonDeeplink)) {
                    info.deeplinkInfo = GSON.fromJson(jsonDeeplink, DeeplinkInfo.class);
                }
                info.setBookingIsDelivery(getJsonInfo("booking_is_delivery",jsonObject));

                info.sumGrandTotal = getJsonDouble("sum_grand_total", jsonObject);
                info.sumTaxFee = getJsonDouble("sum_tax_fee", jsonObject);
                info.sumGrandTotalIncludedTax = getJsonDouble("sum_grand_total_included_tax", jsonObject);

                // Child bookings are parsed recursively by this same method; a child that comes
                // back null is left out.
                jArray = getJsonArray("booking_child", jsonObject);
                if (jArray != null && jArray.length() > 0) {
                    info.bookingChild = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject bookingChildJson = jArray.getJSONObject(i);
                        BookingInfo bookingChildInfo = parseBookingInfo(bookingChildJson);
                        if (bookingChildInfo != null) {
                            info.bookingChild.add(bookingChildInfo);
                        }
                    }
                }

                // is_reset_medication is set only when present, so otherwise the field keeps its
                // BookingInfo default; "true" in any letter case reads true and any other text
                // false.
                String jsonIsResetMedication = getJsonInfo("is_reset_medication", jsonObject);
                if (!TextUtils.isEmpty(jsonIsResetMedication)) {
                    info.isResetMedication = jsonIsResetMedication.equalsIgnoreCase("true");
                }

                info.medicalLetterUrl = getJsonInfo("medical_letter_url", jsonObject);

                // Same text-then-Gson pattern as deeplink_detail: the nested object is fetched as
                // text and mapped only when non-empty.
                String jsonAiaCorporateResponse = getJsonInfo("aia_corporate", jsonObject);
                if (!TextUtils.isEmpty(jsonAiaCorporateResponse)) {
                    info.aiaCorporate = GSON.fromJson(jsonAiaCorporateResponse, InsurancePaymentInfo.class);
                }

                String jsonMedicalService = getJsonInfo("medical_service", jsonObject);
                if (!TextUtils.isEmpty(jsonMedicalService)) {
                    // Gson needs the TypeToken to know the list's element type; a plain List class
                    // would lose it.
                    info.medicalServices = GSON.fromJson(jsonMedicalService, new TypeToken<List<MedicalService>>() {}.getType());
                }
                info.waiveMedicalServicesFee = getJsonDouble("waive_medical_service_fee",jsonObject);
                info.subTotalCostMedicalServices = getJsonDouble("subtotal_cost_medical_service",jsonObject);
                info.isWaiveMedicalServices = getJsonBoolean("is_waive_medical_service",jsonObject);
                info.allowPromoCode = getJsonBoolean("allow_promo_code",jsonObject);
                info.profileTypeId = getJsonInfoInt("profile_type_id",jsonObject);
                info.waitingTime = getJsonInfo("waiting_time",jsonObject);
                String jsonBinDiscount = getJsonInfo("bin_discount",jsonObject);
                if (!TextUtils.isEmpty(jsonBinDiscount)) {
                    info.binDiscount = GSON.fromJson(jsonBinDiscount, BinDiscount.class);
                }
                 // Package prescriptions go through parsePackagePrescription because their
                 // medications need the full prescription parsing, not plain Gson mapping.
                 String jsonPackagePresciptions = getJsonInfo("package_prescription", jsonObject);
                if (!TextUtils.isEmpty(jsonPackagePresciptions)) {
                    info.packagePrescriptions = parsePackagePrescription(jsonPackagePresciptions);
                }
                String jsonPackageMedicalService = getJsonInfo("package_medical_service", jsonObject);
                if (!TextUtils.isEmpty(jsonPackageMedicalService)) {
                    info.packageMedicalServices = parsePackageMedicalService(jsonPackageMedicalService);
                }
                info.subTotalCostPackagePrescriptions = getJsonDouble("subtotal_cost_package_prescription",
                        jsonObject);
                info.subTotalCostPackageMedicalServices = getJsonDouble("subtotal_cost_package_medical_service",
                        jsonObject);
                String jsonMedicalServiceType = getJsonInfo("medical_service_type", jsonObject);
                if (!TextUtils.isEmpty(jsonMedicalServiceType)) {
                    info.medicalServiceType = GSON.fromJson(jsonMedicalServiceType, MedicalServiceType.class);
                }

                // The locked patient block is mapped with the parser from GsonUtils rather than
                // the local GSON.
                JSONObject jsonLockedPatientInfo = getJsonObj("lockedPatientInfo", jsonObject);
                if (jsonLockedPatientInfo != null) {
                    info.lockedPatientInfo = GsonUtils.getInstance().getParser().fromJson(jsonLockedPatientInfo.toString(), ProfileInfo2.class);
                }

                JSONObject jsonLockedChildInfo = getJsonObj("lockedChildInfo", jsonObject);
                if (jsonLockedChildInfo != null) {
                    info.lockedPatientInfo = GsonUtils.getInstance().getParser().fromJson(jsonLockedChildInfo.toString(), ProfileInfo2.class);
                }

                // Partnership, log transactions and referrals are stored on the booking as raw
                // JSON text, not mapped to objects here.
                JSONObject partenership = getJsonObj("partnership",jsonObject);
                if (partenership != null) {
                    info.setPartnership(partenership.toString());
                }

                JSONArray arr = getJsonArray("log_transactions",jsonObject);
                if (arr != null) {
                    info.setLogTransactions(arr.toString());
                }
                info.setDoctorClinicAddress(getJsonInfo("doctor_clinic_address",jsonObject));
                info.setAllowChangeTimeslotAddress(getJsonBoolean("is_allow_change_timeslot_address",jsonObject));
                // setIndoSetPaymentResponse receives the JSONObject itself, null when absent.
                info.setIndoSetPaymentResponse(getJsonObj("indo_set_payment_response",jsonObject));
                info.setApproved(getJsonBoolean("is_approved",jsonObject));
                // These int fields use getJsonInt, which parses the text form; a fractional value
                // such as 2.5 gives 0 there, where getJsonInfoInt would give 2.
                info.setPatientCountryOfResident(getJsonInt("patient_country_of_residence",jsonObject));
                info.setDoctorCountryOfResident(getJsonInt("doctor_country_of_residence",jsonObject));
                info.setShowAsterisk(getJsonBoolean("is_show_asterisk",jsonObject));
                info.setReactivateConsult(getJsonInt("reactivate_consult",jsonObject));
                info.setDeleted(getJsonBoolean("is_deleted",jsonObject));
                info.setServiceBinTotalDiscountAmount(getJsonDouble("service_bin_total_discount_amount",jsonObject));
                info.setPatientReceiptLabel(getJsonInfo("patient_receipt_label",jsonObject));
                info.setPaymentMethod(getJsonInfo("payment_method",jsonObject));
                info.setBookingConsultationType(getJsonInt("booking_consultation_type",jsonObject));
                JSONArray referralArr = getJsonArray("referrals",jsonObject);

                if(referralArr!=null){
                    info.setReferrals(referralArr.toString());
                }
            } catch (Exception e) {
                // Only printed; the caller still receives whatever was built, which is null if the
                // exception came before the constructor.
                e.printStackTrace();
            }

        return info;
    }

    /**
     * Builds a PrescriptionInfo from one prescription object. Scalars are read first outside any
     * try, since the helpers do not throw; only a constructor failure returns null. Extras are set
     * afterwards in their own try, so a failure there returns the prescription with the later
     * extras unset. step_dose_medications recurse into this same method.
     */
    public static PrescriptionInfo parsePrescriptionInfo(JSONObject jObj) {
        String prescriptionId = getJsonInfo("id", jObj);
        String itemName = getJsonInfo("name", jObj);
        // Quantity is read as a float from the text, so "1.5" gives 1.5 and a missing or null
        // quantity 0.
        float quantity = getJsonInfoFloat("quantity", jObj);
        double price = getJsonDouble("price", jObj);
        double amount = getJsonDouble("amount", jObj);
        String patientIns = getJsonInfo("patient_instruction", jObj);
        String pharmacistIns = getJsonInfo("pharmacist_instruction", jObj);
        String refill = getJsonInfo("refill", jObj);
        String refillExpiryDate = getJsonInfo("refill_expiry_date", jObj);
        int dosage = getJsonInfoInt("dosage", jObj);
        String dosageText = getJsonInfo("dosage_text", jObj);
        String frequency = getJsonInfo("frequency", jObj);
        String whatItIsFor = getJsonInfo("what_is_for", jObj);
        boolean causeDrowsiness = getJsonBoolean("causes_drowsiness", jObj);
        String anyPrecautions = getJsonInfo("any_precautions", jObj);
        int duration = getJsonInfoInt("duration", jObj);
        String unitDosage = getJsonInfo("unit_dosage_form", jObj);
        String recommendedDosage = getJsonInfo("recommended_dosage", jObj);
        int recommendedFrequency = getJsonInfoInt("recommended_frequency", jObj);
        int recommendedNoOfTablets = getJsonInfoInt("recommended_no_of_tables", jObj);
        String remarks = getJsonInfo("remarks", jObj);
        double perTabletDosage = getJsonDouble("per_tablet_dosage", jObj);

        String pharmacyId = getJsonInfo("pharmacy_id", jObj);
        String pharmacyName = getJsonInfo("pharmacy_name", jObj);
        String formulationName = getJsonInfo("formulation_name", jObj);
        String routeDoctorName = getJsonInfo("route_doctor_name", jObj);
        String routePatientName = getJsonInfo("route_patient_name", jObj);
        float UOMQuantity = getJsonInfoFloat("UOM_quantity", jObj);

        boolean prn = getJsonBoolean("prn", jObj);
        String prnReason = getJsonInfo("prn_reason", jObj);
        int unit = getJsonInfoInt("unit", jObj);
        String unitName = getJsonInfo("unit_name", jObj);
        int durationUnit = getJsonInfoInt("duration_unit", jObj);
        String durationUnitName = getJsonInfo("duration_unit_name", jObj);

        String status = getJsonInfo("status", jObj);
        int statusValue = getJsonInfoInt("status_value", jObj);
        String bookingChildId = getJsonInfo("booking_child_id", jObj);

        PrescriptionInfo prescriptionInfo;
        try {
            prescriptionInfo =  new PrescriptionInfo(prescriptionId, itemName, quantity, price, amount, patientIns, pharmacistIns,
                    refill, dosage, dosageText, unitDosage, refillExpiryDate, frequency, whatItIsFor, causeDrowsiness, anyPrecautions,
                    duration, recommendedDosage, recommendedFrequency, recommendedNoOfTablets, remarks, perTabletDosage, pharmacyId, pharmacyName,
                    formulationName, routeDoctorName, routePatientName, UOMQuantity, prn, prnReason, unit, unitName, durationUnit, durationUnitName,
                    status, statusValue);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            prescriptionInfo.frequencyDescription = getJsonInfo("frequency_description", jObj);
            prescriptionInfo.bookingChildId = bookingChildId;
            prescriptionInfo.isInExclusionList = getJsonBoolean("is_in_exclusion_list", jObj);
            prescriptionInfo.isPartner = getJsonBoolean("is_partner", jObj);
            prescriptionInfo.setQuantityFulfilled(getJsonInfoFloat("quantity_fullfilled", jObj));
            prescriptionInfo.stepDose = getJsonInfo("step_dose", jObj);
            // is_reminded arrives as a number; any positive value counts as reminded, so 1 gives
            // true and 0 or an absent key gives false.
            prescriptionInfo.isReminded = getJsonInfoInt("is_reminded", jObj) > 0;
            prescriptionInfo.prescriptionId = getJsonInfoInt("prescription_id", jObj);
            prescriptionInfo.setSelected(getJsonBoolean("selected", jObj));
            prescriptionInfo.setType(getJsonInfoInt("type", jObj));
            prescriptionInfo.setTakeCompleteCourse(getJsonBoolean("take_complete_course", jObj));
            // Step-dose medications come as nested JSON text and each is parsed by this same
            // method, so every step gets the full prescription treatment.
            String jsonStepDoseMedications = getJsonInfo("step_dose_medications", jObj);
            if (!TextUtils.isEmpty(jsonStepDoseMedications)) {    // there are step dose medications
                prescriptionInfo.stepDoseMedications = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(jsonStepDoseMedications);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonStepDoseMedicationObject = jsonArray.getJSONObject(i);
                    PrescriptionInfo stepDoseMedicationInfo = parsePrescriptionInfo(jsonStepDoseMedicationObject);
                    prescriptionInfo.stepDoseMedications.add(stepDoseMedicationInfo);
                }
            }

            // Read last, so it stays unset if any step-dose entry above throws.
            prescriptionInfo.thirdPartyProductId = getJsonInfo("third_party_product_id", jObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prescriptionInfo;
    }

    /**
     * Returns StatusInfo(0, message, refillInfo) on success, with a null payload when errorCode is
     * 0 but data is missing; a nonzero code gives a payload-less StatusInfo and a body that is not
     * JSON gives null.
     */
    public Object parseRefillCalculateBooking(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {
                JSONObject data = getJsonObj("data", jObj);
                RefillMedicineInfo info = null;
                if (data != null) {

                    double activationFee = getJsonDouble("one_time_activation_fee", data);
                    double deliveryFee = getJsonDouble("delivery_fee", data);
                    double totalAmount = getJsonDouble("total_amount", data);
                    double totalCostPrescription = getJsonDouble("total_cost_prescription", data);
                    String deliveryType = getJsonInfo("delivery_type", data);

                    JSONArray jArray = getJsonArray("delivery_address", data);
                    AddressInfo addressInfo = null;
                    JSONObject jObj1;
                    if (jArray != null && jArray.length() > 0) {
                        // Only the first delivery address is used, and it is built with isDefault
                        // true and no createdOn.
                        jObj1 = jArray.getJSONObject(0);
                        if (jObj1 != null) {
                             String id = getJsonInfo("id", jObj1);
                            String memberDeliveryAddressId = getJsonInfo("mem_delivery_address_id", jObj1);
                            String postalCode = getJsonInfo("postal_code", jObj1);
                            String address = getJsonInfo("address", jObj1);
                            String floorNumber = getJsonInfo("floor_number", jObj1);
                            double latitude = getJsonDouble("latitude", jObj1);
                            boolean isDefault = getJsonBoolean("is_default", jObj1);
                            double longitude = getJsonDouble("longitude", jObj1);
                            addressInfo =
                                    new AddressInfo(id, postalCode, address, floorNumber, true, "", latitude, longitude);
                            addressInfo.setMemberDeliveryAddressId(memberDeliveryAddressId);
                        }
                    }

                    JSONArray jMedicineArray = getJsonArray("medications", data);
                    List<MedicineInfo> listMedicines = null;
                    if (jMedicineArray != null && jMedicineArray.length() > 0) {
                        int length = jMedicineArray.length();
                        listMedicines = new ArrayList<MedicineInfo>();
                        for (int i = 0; i < length; i++) {
                            jObj1 = jMedicineArray.getJSONObject(i);
                            if (jObj1 != null) {
                                 String id = getJsonInfo("id", jObj1);
                                 String bookingId = getJsonInfo("booking_id", jObj1);
                                 String name = getJsonInfo("name", jObj1);
                                int quantity = getJsonInfoInt("quantity", jObj1);
                                double price = getJsonDouble("price", jObj1);
                                 double amount = getJsonDouble("amount", jObj1);
                                // Medications here carry an int quantity, unlike the float
                                // quantity parsePrescriptionInfo reads.
                                listMedicines.add(new MedicineInfo(id, name, quantity, price, amount, bookingId));
                            }
                        }
                    }

                    info = new RefillMedicineInfo(activationFee, deliveryFee, totalCostPrescription,
                            totalAmount, deliveryType, addressInfo, listMedicines);
                }

                return new StatusInfo(errorCode, message, info);

            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Returns the BookingInfo itself on success, a payload-less StatusInfo when data is missing or
     * errorCode is nonzero, and null when the body fails.
     */
    public static Object parseCalculateBooking(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {
                JSONObject data = getJsonObj("data", jObj);
                if (data != null) {
                    // The calculation reply names its booking id and code booking_id and
                    // booking_code, so they are read here and written over whatever
                    // parseBookingInfo took from id and code. If parseBookingInfo returned null,
                    // the setter throws and the catch turns that into a null result.
                    String bookingId = getJsonInfo("booking_id", data);
                    String bookingCode = getJsonInfo("booking_code", data);
                    BookingInfo info = parseBookingInfo(data);
                    info.setBookingId(bookingId);
                    info.setCode(bookingCode);

                    return info;
                } else
                    return new StatusInfo(errorCode, message);

            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Returns a Hashtable of medicines keyed by name; a repeated name keeps the later entry. An
     * empty or missing data array gives null and a nonzero code a StatusInfo.
     */
    public Object parseMedicationList(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {

                JSONArray jArray = getJsonArray("data", jObj);
                if (jArray != null && jArray.length() > 0) {

                    JSONObject jObj1;
                    int length = jArray.length();
                    Hashtable<String, com.project.WhiteCoat.Parser.response.profile.MedicineInfo> mapMedicineInfos =
                            new Hashtable<String, com.project.WhiteCoat.Parser.response.profile.MedicineInfo>();
                    for (int i = 0; i < length; i++) {
                        jObj1 = jArray.getJSONObject(i);
                        if (jObj1 != null) {
                            String id = getJsonInfo("id", jObj1);
                            String name = getJsonInfo("name", jObj1);
                            int index = getJsonInfoInt("index", jObj1);

                            mapMedicineInfos.put(name, new com.project.WhiteCoat.Parser.response.profile
                                    .MedicineInfo(id, name, index));
                        }
                    }

                    return mapMedicineInfos;

                } else {
                    return null;
                }
            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps data.doctors with Gson. Missing data gives null, a missing or empty doctors array an
     * empty list, a nonzero code a StatusInfo, and a body that is not JSON null.
     */
    public static Object parseDoctorList(String response) {
        List<DoctorInfo> listData = null;
        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject jObjData;
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {
                jObjData = getJsonObj("data", jObj);
                if (jObjData != null) {
                    int total_page = getJsonInfoInt("total_page", jObjData);
                    int time_out_search_doctor = getJsonInfoInt("time_out_search_doctor", jObjData);
                    JSONArray jArray = getJsonArray("doctors", jObjData);
                    listData = new ArrayList<>();
                    if (jArray != null && jArray.length() > 0) {
                        String jDoctor = jArray.toString();
                        List<DoctorInfo> doctorInfos;
                        try {
                            Gson gson = new Gson();
                            // The doctors are mapped in one Gson pass; if it fails the empty list
                            // is returned, never a partial one.
                            doctorInfos = gson.fromJson(jDoctor, new TypeToken<List<DoctorInfo>>() {
                            }.getType());
                        } catch (Exception ex) {
                            return listData;
                        }
                        // Each doctor is given the response's total page count so a pager can read
                        // it from any item; the loop direction does not affect the result.
                        for (int i = doctorInfos.size() - 1; i >= 0; i--) {
                            doctorInfos.get(i).totalPage = total_page;
                        }
                        return doctorInfos;
                    }

                }
            } else {
                return new StatusInfo(errorCode, message);
            }

            return listData;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns a list of history rows. A nonzero errorCode, missing data, or a missing or empty
     * bookings array gives null; an exception mid-loop returns the rows collected so far, because
     * the list exists before the loop starts.
     */
    public static Object parseBookingHistory(String response) {
        List<BookingHistoryInfo> bookingHistoryInfos = null;
        BookingHistoryInfo bookingHistoryInfo = null;
        try {
            JSONObject jObj = new JSONObject(response);
            JSONObject jObjData;
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {
                jObjData = getJsonObj("data", jObj);
                if (jObjData != null) {
                    int total_page = getJsonInfoInt("total_page", jObjData);

                    JSONArray jArray = getJsonArray("bookings", jObjData);
                    if (jArray != null && jArray.length() > 0) {
                        JSONObject jObj1;
                        DoctorInfo doctorInfo;
                        int length = jArray.length();
                        bookingHistoryInfos = new ArrayList<BookingHistoryInfo>();
                        for (int i = 0; i < length; i++) {
                            jObj1 = jArray.getJSONObject(i);
                            if (jObj1 != null) {
                                String id = getJsonInfo("id", jObj1);
                                String createdOn = getJsonInfo("created_on", jObj1);
                                String docId = getJsonInfo("doctor_id", jObj1);
                                String docFirstName = getJsonInfo("doctor_first_name", jObj1);
                                String docLastName = getJsonInfo("doctor_last_name", jObj1);
                                String docProfilePhoto = getJsonInfo("doctor_profile_photo", jObj1);

                                double totalCost = getJsonDouble("total_cost", jObj1);

                                boolean hasMedication = getJsonBoolean("medication", jObj1);
                                boolean needMedicalLetter = getJsonBoolean("need_medical_letter", jObj1);
                                boolean needMedicalCertification = getJsonBoolean("need_medical_certification", jObj1);
                                boolean hasVacination = getJsonBoolean("vacination", jObj1);
                                boolean hasReceipt = getJsonBoolean("receipt", jObj1);
                                String type = getJsonInfo("type", jObj1);
                                String historyType = getJsonInfo("history_type", jObj1);

                                String consultantBeginDate = getJsonInfo("consultant_begin_date", jObj1);
                                String consultantEndDate = getJsonInfo("consultant_end_date", jObj1);

                                // History rows carry only the doctor's id, names and photo, so a
                                // reduced DoctorInfo is built from those flat fields.
                                doctorInfo = new DoctorInfo(docId, docFirstName, docLastName, docProfilePhoto);
                                bookingHistoryInfo = new BookingHistoryInfo(total_page, id, doctorInfo, type, historyType, totalCost,
                                        createdOn, hasMedication, needMedicalLetter, needMedicalCertification, hasVacination, hasReceipt,
                                        consultantBeginDate, consultantEndDate);
                                bookingHistoryInfo.setShowMemo(getJsonBoolean("show_memo", jObj1));
                                bookingHistoryInfo.setStatusValue(getJsonInfoInt("status_value", jObj1));
                                bookingHistoryInfo.bookingDeliveryType = getJsonInfoInt("booking_delivery_type", jObj1);
                                bookingHistoryInfo.hasMedicalService = getJsonBoolean("medical_service", jObj1);
                                bookingHistoryInfo.showReceipt = getJsonBoolean("show_receipt", jObj1);
                                JSONArray presJson = getJsonArray("prescription", jObj1);
                                if (presJson != null && presJson.length() > 0) {
                                    bookingHistoryInfo.prescriptions = new ArrayList<>();
                                    int presLength = presJson.length();
                                    for (int j = 0; j < presLength; j++) {
                                        JSONObject jPres = presJson.getJSONObject(j);
                                        if (jPres != null) {
                                            PrescriptionInfo prescriptionInfo = parsePrescriptionInfo(jPres);
                                            if (prescriptionInfo != null) {
                                                // Each prescription is tagged with its row's booking
                                                // id so it keeps that link when taken out of the
                                                // row.
                                                prescriptionInfo.bookingId = id;
                                                bookingHistoryInfo.prescriptions.add(prescriptionInfo);
                                            }
                                        }
                                    }
                                }
                                // Rebuy details are set last, after prescriptions, so a failing
                                // prescription element leaves them unset and drops this row.
                                bookingHistoryInfo.diagnosis = getJsonInfo("diagnosis", jObj1);
                                bookingHistoryInfo.canRebuy = getJsonBoolean("can_rebuy", jObj1);
                                bookingHistoryInfo.rebuyExpirationDate = getJsonInfo("rebuy_expired_date", jObj1);
                                bookingHistoryInfos.add(bookingHistoryInfo);
                            }
                        }
                    }

                    return bookingHistoryInfos;
                }
            }
        } catch (Exception e) {
        }
        return bookingHistoryInfos;
    }

    /**
     * Returns a list of BookingStatus, null when data is missing or empty, and a StatusInfo on a
     * nonzero code. An element that is not an object throws and returns the list built so far.
     */
    public Object parseActiveBooking(String response) {
        ArrayList<BookingStatus> bookingList = null;
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {
                JSONArray jArray = getJsonArray("data", jObj);
                if (jArray != null && jArray.length() > 0) {
                    bookingList = new ArrayList<BookingStatus>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jInfo = jArray.getJSONObject(i);
                        String bookingId = getJsonInfo("id", jInfo);
                        String bookingCode = getJsonInfo("code", jInfo);
                        String bookingCreatedOn = getJsonInfo("created_on", jInfo);
                        String bookingStatus = getJsonInfo("status", jInfo);
                        int bookingStatusValue = getJsonInfoInt("status_value", jInfo);
                        int bookingSubStatusValue = getJsonInfoInt("sub_status_value", jInfo);
                        String type = getJsonInfo("type", jInfo);
                        BookingStatus status = new BookingStatus(bookingId, bookingCode, bookingCreatedOn, bookingStatus,
                                bookingStatusValue, type, bookingSubStatusValue);
                        bookingList.add(status);
                    }
                }
            } else {
                StatusInfo statusInfo = new StatusInfo(errorCode, message);
                return statusInfo;
            }
        } catch (Exception e) {
        }
        return bookingList;
    }

    /**
     * Maps data into a RefillMedicineInfo with its payment, first delivery address, time slot and
     * medications. A missing data object or a nonzero code gives a StatusInfo; any exception
     * returns null because info is assigned only at the end.
     */
    public static Object parseActiveRefillMedication(String response) {
        RefillMedicineInfo info = null;
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {
                JSONObject data = getJsonObj("data", jObj);
                if (data != null) {
                    String id = getJsonInfo("id", data);
                    String code = getJsonInfo("code", data);
                    String createOn = getJsonInfo("created_on", data);
                    String status = getJsonInfo("status", data);
                    int statusValue = getJsonInfoInt("status_value", data);
                    double activationFee = getJsonDouble("one_time_activation_fee", data);
                    double deliveryFee = getJsonDouble("delivery_fee", data);
                    String deliveryType = getJsonInfo("delivery_type", data);
                    double totalAmount = getJsonDouble("total_amount", data);
                    double totalCostPrescription = getJsonDouble("total_cost_prescription", data);


                    JSONObject jPayment = getJsonObj("payment", data);
                    PaymentInfo paymentInfo = null;
                    if (jPayment != null) {
                        JSONObject jObjCard = getJsonObj("card", jPayment);
                        String cardId = "";
                        String maskedCard = "";
                        String type = "";
                        if (jObjCard != null) {
                            cardId = getJsonInfo("id", jObjCard);
                            maskedCard = getJsonInfo("maskedcard", jObjCard);
                            type = getJsonInfo("type", jObjCard);
                        }
                        String payURL = getJsonInfo("pay_url", jPayment);
                        String repay_url = getJsonInfo("repay_url", jPayment);
                        String ref_no = getJsonInfo("ref_no", jPayment);
                        double amount = getJsonDouble("amount", jPayment);

                        CardInfo cardInfo = new CardInfo(cardId, maskedCard, type);
                        // A payment is kept only when pay_url is non-empty; an absent pay_url
                        // reads as "" and leaves paymentInfo null.
                        if (!payURL.equals(""))
                            paymentInfo = new PaymentInfo(payURL, repay_url, ref_no, amount, cardInfo);
                    }

                    JSONArray jArray = getJsonArray("delivery_address", data);
                    AddressInfo addressInfo = null;
                    TimeSlotInfo timeSlotInfo = null;
                    JSONObject jObj1;
                    if (jArray != null && jArray.length() > 0) {
                        jObj1 = jArray.getJSONObject(0);
                        if (jObj1 != null) {
                             String addressId = getJsonInfo("id", jObj1);
                            String memberDeliveryAddressId = getJsonInfo("mem_delivery_address_id", jObj1);
                            String postalCode = getJsonInfo("postal_code", jObj1);
                            String address = getJsonInfo("address", jObj1);
                            String floorNumber = getJsonInfo("floor_number", jObj1);
                            boolean isDefault = getJsonBoolean("is_default", jObj1);
                            String createdOn = getJsonInfo("created_on", jObj1);
                            double latitude = getJsonDouble("latitude", jObj1);
                            double longitude = getJsonDouble("longitude", jObj1);
                            addressInfo =
                                    new AddressInfo(addressId, postalCode, address, floorNumber, isDefault, createdOn,
                                            latitude, longitude);
                            addressInfo.setMemberDeliveryAddressId(memberDeliveryAddressId);

                            String startTime = getJsonInfo("start_time", jObj1);
                            String endTime = getJsonInfo("end_time", jObj1);
                            // This slot has neither id nor ordering, only the start and end times
                            // taken from the address entry.
                            timeSlotInfo = new TimeSlotInfo(0, "", startTime, endTime);
                        }
                    }

                    JSONArray jMedicineArray = getJsonArray("medications", data);
                    List<MedicineInfo> listMedicines = null;
                    if (jMedicineArray != null && jMedicineArray.length() > 0) {
                        int length = jMedicineArray.length();
                        listMedicines = new ArrayList<MedicineInfo>();
                        for (int i = 0; i < length; i++) {
                            jObj1 = jMedicineArray.getJSONObject(i);
                            if (jObj1 != null) {
                                String id1 = getJsonInfo("id", jObj1);
                                String name = getJsonInfo("name", jObj1);
                                int quantity = getJsonInfoInt("quantity", jObj1);
                                double price = getJsonDouble("price", jObj1);
                                double amount  = getJsonDouble("amount", jObj1);

                                String prescriptionId = getJsonInfo("prescription_id", jObj1);
                                int refillLeft = getJsonInfoInt("refill_left", jObj1);
                                int refill = getJsonInfoInt("refill", jObj1);
                                String refill_expiry_date = getJsonInfo("refill_expiry_date", jObj1);
                                String bookingId = getJsonInfo("booking_id", jObj1);
                                // The constructor takes refill before refillLeft, the reverse of
                                // the order they are read.
                                listMedicines.add(new MedicineInfo(id1, name, quantity, price, amount, prescriptionId, refill, refillLeft, refill_expiry_date, bookingId));
                            }
                        }
                    }

                    info = new RefillMedicineInfo(id, code, createOn, totalCostPrescription, totalAmount,
                            listMedicines, paymentInfo, status, statusValue, activationFee, deliveryFee, deliveryType,
                            addressInfo);

                    info.setTimeSlotInfo(timeSlotInfo);

                    return info;
                } else {
                    StatusInfo status = new StatusInfo(errorCode, message);
                    return status;
                }
            } else {
                StatusInfo statusInfo = new StatusInfo(errorCode, message);
                return statusInfo;
            }
        } catch (Exception e) {
        }
        return info;

    }

    // region get selected doctor

    public static Object parseSelectedDoctor(String response) {
        // Returns a DoctorInfo when data.doctor exists, which is null if Gson cannot map it; when
        // there is data but no doctor, a StatusInfo carrying the search timeout. A nonzero code
        // gives a payload-less StatusInfo and a body that is not JSON null.
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            if (errorCode == 0) {
                JSONObject data = getJsonObj("data", jObj);
                DoctorInfo doctorInfo = null;
                if (data != null) {

                    JSONObject jObjCard = getJsonObj("doctor", data);
                    if (jObjCard != null) {
                        String id = getJsonInfo("id", jObjCard);
                        String firstName = getJsonInfo("first_name", jObjCard);
                        String lastName = getJsonInfo("last_name", jObjCard);
                        String gender = getJsonInfo("gender", jObjCard);
                        int noOfTimeOfVisit = getJsonInfoInt("no_time_of_visit", jObjCard);
                        String profilePhoto = getJsonInfo("profile_photo", jObjCard);

                        try {
                            Gson gson = new Gson();
                            doctorInfo = gson.fromJson(jObjCard.toString(), DoctorInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return doctorInfo;
                    } else {
                        // The StatusInfo carries time_out_search_doctor as its payload, 0 when
                        // absent.
                        int timeOutSearchDoc = getJsonInfoInt("time_out_search_doctor", data);
                        StatusInfo statusInfo = new StatusInfo(errorCode, message, timeOutSearchDoc);
                        return statusInfo;
                    }
                }
            } else {
                return new StatusInfo(errorCode, message);
            }
        } catch (Exception e) {
            return null;
        }
        // Reached when errorCode is 0 but there is no data object.
        return null;
    }

    /**
     * Maps data onto DoctorInfo with Gson. A nonzero errorCode returns null with no StatusInfo, so
     * callers cannot tell a server error from a missing or unmappable data block.
     */
    public static Object parseDoctorDetail(String response) {
        DoctorInfo info = null;
        try {
            JSONObject jObj = new JSONObject(response);

            int errorCode = getJsonInfoInt("errorCode", jObj);
            if (errorCode == 0) {
                JSONObject jData = getJsonObj("data", jObj);
                if (jData != null) {
                    info = new Gson().fromJson(jData.toString(), DoctorInfo.class);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    // endregion

    public static Object parseLogIn(String response) {
        // Parses a token-endpoint reply in which a nonzero "error" field marks failure and a
        // success carries the token fields at the top level; a body that is not JSON returns null.
        try {
            JSONObject jObj = new JSONObject(response);

            int errorCode = getJsonInfoInt("error", jObj);
            if (errorCode != 0) {

                // For 412, error_description holds a nested JSON object as text with the phone,
                // access token, message and phone country id; if that text is not JSON, the
                // exception is caught and the method returns null.
                if (errorCode == 412) {
                    // got error_description: jObject contain -> phone, access_token, message....
                    String message = getJsonInfo("message", jObj);

                    String errDes = getJsonInfo("error_description", jObj);
                    JSONObject jErrDes = new JSONObject(errDes);
                    String phone = getJsonInfo("phone", jErrDes);
                    String accessToken = getJsonInfo("access_token", jErrDes);
                    String messageData = getJsonInfo("message", jErrDes);
                    int phoneCountryId = getJsonInfoInt("phone_country_id", jErrDes);


                    ErrorInfoDetail errorInfoDetail = new ErrorInfoDetail(phone, accessToken, messageData);
                    errorInfoDetail.setPhoneCountryId(phoneCountryId);
                    StatusInfo status = new StatusInfo(errorCode, message, errorInfoDetail);
                    return status;

                } else {
                    // Other error codes use error_description itself as the StatusInfo message.
                    String errDes = getJsonInfo("error_description", jObj);
                    StatusInfo status = new StatusInfo(errorCode, errDes);
                    return status;
                }

            } else {
                String accessToken = getJsonInfo("access_token", jObj);
                String tokenType = getJsonInfo("token_type", jObj);
                String expiresIn = getJsonInfo("expires_in", jObj);
                // These keys begin with a dot and are looked up exactly as written.
                String issued = getJsonInfo(".issued", jObj);
                String expires = getJsonInfo(".expires", jObj);

                return new ProfileCredentialInfo(accessToken, tokenType, expiresIn, issued, expires);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns a StatusInfo for every reply that parses, with the profile as payload for the
     * profile codes, and delegates OTP codes to parseOTPResponse; a body that is not JSON returns
     * null.
     */
    public static Object parseProfileDetail(String response) {
        ProfileInfo2 profileInfo = null;
        try {
            JSONObject jObj = new JSONObject(response);

            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);

            // Codes 0, 410, 411, 431 and 432 all carry a profile in data, so each refreshes the
            // cached profile; 443, 445 and 446 are answered as OTP replies; anything else is a
            // payload-less StatusInfo.
            switch (errorCode) {
                case 0:
                case 431:
                case 432:
                case 410:
                case 411:
                    JSONObject jData = getJsonObj("data", jObj);
                    if (jData != null) {
                        profileInfo = GsonUtils.getInstance().getParser().fromJson(jData.toString(), ProfileInfo2.class);
                    }

                    if (profileInfo != null) {
                        // The profile is stored before the sticky event is posted, so a subscriber
                        // that reads MasterDataUtils on the event sees the new profile; a sticky
                        // post also reaches subscribers that register later.
                        MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                        EventBus.getDefault().postSticky(new ProfileInfoUpdatedEvent(profileInfo));
                    }
                    return new StatusInfo(errorCode, message, profileInfo);
                case 443:
                case 445:
                case 446:
                    return parseOTPResponse(response);

                default:
                    return new StatusInfo(errorCode, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; profileInfo is non-null here only if the failure came
        // after the mapping.
        return profileInfo;
    }

    // region parseTwillioToken

    public Object parseTwilioToken(String response) {
        // Reads data as text regardless of errorCode, so on a failed request the token is an empty
        // string and only the code tells the caller it failed.
        try {
            JSONObject jObj = new JSONObject(response);

            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);

            String token = getJsonInfo("data", jObj);

            return new StatusInfo(errorCode, message, token);
        } catch (Exception e) {
        }

        return null;
    }

    // endregion

    public Object parseOCRCheck(String response) {

        // Reads a top-level status string instead of errorCode. Exactly "success" gives
        // StatusInfo(0, status, sharpness text); any other value, including the empty string of a
        // missing status, gives StatusInfo(1, status, ""). A body that is not JSON returns null.
        try {
            JSONObject jObj = new JSONObject(response);

            String status = getJsonInfo("status", jObj);

            if (status.equals("success")) {
                String sharpness = getJsonInfo("sharpness", jObj);
                return new StatusInfo(0, status, sharpness);
            } else {
                return new StatusInfo(1, status, "");
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Returns StatusInfo(0, message, list of AdvertiseInfo) on success, with a null list when data
     * is missing or empty; a nonzero code gives a payload-less StatusInfo and a failure null.
     */
    public Object parseAdvertise(String response) {

        Hashtable<String, List<AddressInfo>> addressInfos = new Hashtable<String, List<AddressInfo>>();
        List<AdvertiseInfo> advertiseInfo1;

        JSONObject jObj;
        int errorCode;
        String message;
        JSONArray jArray;
        JSONObject jObj1;
        try {
            jObj = new JSONObject(response);
            errorCode = getJsonInfoInt("errorCode", jObj);
            message = getJsonInfo("message", jObj);

            jArray = getJsonArray("data", jObj);

            if (errorCode == 0) {

                if (jArray != null && jArray.length() > 0) {
                    int length = jArray.length();
                    advertiseInfo1 = new ArrayList<AdvertiseInfo>();
                    for (int i = 0; i < length; i++) {
                        jObj1 = jArray.getJSONObject(i);
                        if (jObj1 != null) {
                            int ordering = getJsonInfoInt("ordering", jObj1);
                            String title = getJsonInfo("title", jObj1);
                            String description = getJsonInfo("description", jObj1);
                            String photo = getJsonInfo("photo", jObj1);

                            // Each advert keeps its server ordering value; the list itself stays
                            // in array order.
                            advertiseInfo1.add(new AdvertiseInfo(ordering, title, description, photo));
                        }

                    }

                } else {
                    advertiseInfo1 = null;
                }

                return new StatusInfo(errorCode, message, advertiseInfo1);
            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Reads data as a boolean, so {"errorCode":0,"message":"OK","data":true} gives StatusInfo(0,
     * "OK", true), while a missing data, an object, or any text other than true reads as false. A
     * body that is not JSON returns null.
     */
    public static Object parseStatusInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            int errorCode = getJsonInfoInt("errorCode", jsonObject);
            String message = getJsonInfo("message", jsonObject);
            boolean data = getJsonBoolean("data", jsonObject);

            StatusInfo status = new StatusInfo(errorCode, message, data);
            return status;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns StatusInfo(0, message, cards) on success with a null list when data is missing or
     * empty, and a payload-less StatusInfo on a nonzero code.
     */
    public static Object parseCardList(String response) {

        List<CardInfo> listCard = null;

        JSONObject jObj;
        List<CardInfo> cardInfos1;
        try {
            jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);

            if (errorCode == 0) {
                JSONArray jArray = getJsonArray("data", jObj);
                if (jArray != null && jArray.length() > 0) {
                    int length = jArray.length();
                    cardInfos1 = new ArrayList<CardInfo>();
                    // listCard points at the list being filled, so if an element throws midway the
                    // catch falls through and returns the partial list bare, not inside a
                    // StatusInfo.
                    listCard = cardInfos1;
                    for (int i = 0; i < length; i++) {
                        JSONObject jObj1 = jArray.getJSONObject(i);
                        if (jObj1 != null) {
                             String id = getJsonInfo("id", jObj1);
                             String masked_card = getJsonInfo("masked_card", jObj1);
                             String created_on = getJsonInfo("created_on", jObj1);
                            boolean is_default = getJsonBoolean("is_default", jObj1);
                             String type = getJsonInfo("type", jObj1);
                             String expired_date = getJsonInfo("expiry_date", jObj1);
                            cardInfos1.add(new CardInfo(id, masked_card, created_on, is_default, type, expired_date));
                        }
                    }
                }
                return new StatusInfo(errorCode, message, listCard);
            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
        }
        return listCard;
    }

    /**
     * Returns a bare List of MedicineInfo on success, null when data is missing or empty, a
     * StatusInfo on a nonzero code, and the partial list if an element throws.
     */
    public Object parseGetRefillMedicines(String response) {

        List<MedicineInfo> medicineInfos = null;

        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            JSONArray jArray = getJsonArray("data", jObj);
            if (errorCode == 0) {
                if (jArray != null && jArray.length() > 0) {
                    int length = jArray.length();
                    medicineInfos = new ArrayList<MedicineInfo>();
                    for (int i = 0; i < length; i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        if (jObject != null) {
                             String  medicineId = getJsonInfo("id", jObject);
                             String  name = getJsonInfo("name", jObject);
                            int refillLeft = getJsonInfoInt("refill_left", jObject);
                            int refill = getJsonInfoInt("refill", jObject);
                             String refillExpiryDate = getJsonInfo("refill_expiry_date", jObject);
                            double totalCost = getJsonDouble("total_cost", jObject);
                             String bookingId = getJsonInfo("booking_id", jObject);
                            // The constructor takes refillLeft before refill, matching the order
                            // they are read here.
                            medicineInfos.add(new MedicineInfo(medicineId, name, refillLeft, refill, refillExpiryDate,
                                    totalCost, bookingId));
                        }
                    }

                }
                return medicineInfos;
            } else {
                return new StatusInfo(errorCode, message);
            }

        } catch (Exception e) {
        }
        return medicineInfos;
    }

    /**
     * Wraps code, message and an ErrorInfoDetail, null when there is no data object, in one
     * StatusInfo whatever the errorCode.
     */
    public Object parseCheckUserData(String response) {
        try {
            JSONObject jObj = new JSONObject(response);

            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            JSONObject jData = getJsonObj("data", jObj);

            ErrorInfoDetail errorInfoDetail = null;
            if (jData != null) {
                String phone = getJsonInfo("phone", jData);
                String accessToken = getJsonInfo("access_token", jData);
                String messageData = getJsonInfo("message", jData);
                int phoneCountryId = getJsonInfoInt("phone_country_id", jData);
                errorInfoDetail = new ErrorInfoDetail(phone, accessToken, messageData);
                errorInfoDetail.setPhoneCountryId(phoneCountryId);
            }

            return new StatusInfo(errorCode, message, errorInfoDetail);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Any reply that parses as JSON becomes a StatusInfo with only code and message; a body that
     * is not JSON returns null.
     */
    public Object parseRegisterDevice(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);

            return new StatusInfo(errorCode, message);
        } catch (Exception e) {
            return null;
        }
    }

    // region getTimeslot

    /**
     * get timeslot
     */
    public Object parseTimeSlot(String response) {
        // Decides by the data array, not by errorCode: a non-empty array gives a List of
        // TimeSlotInfo even with a nonzero code, while errorCode 0 with an empty or missing array
        // gives a payload-less StatusInfo.
        try {

            JSONObject jObj = new JSONObject(response);
            JSONArray arrData;
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);

            arrData = getJsonArray("data", jObj);
            if (arrData != null && arrData.length() > 0) {
                int length = arrData.length();
                List<TimeSlotInfo> listTimeSlot = new ArrayList<TimeSlotInfo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jObjInfo = arrData.getJSONObject(i);
                    if (jObjInfo != null) {
                        int ordering = getJsonInfoInt("ordering", jObjInfo);
                        String id = getJsonInfo("id", jObjInfo);
                         String startTime = getJsonInfo("start_time", jObjInfo);
                         String endTime = getJsonInfo("end_time", jObjInfo);
                        listTimeSlot.add(new TimeSlotInfo(ordering, id, startTime, endTime));
                    }

                }
                return listTimeSlot;
            } else {
                StatusInfo statusInfo = new StatusInfo(errorCode, message);
                return statusInfo;
            }

        } catch (Exception e) {
        }
        return null;
    }

    // endregion

    // region Master Data

    public Object parseMasterData(String response) {
        // Builds a SettingInfo from the master-data reply. Returns null when anything throws
        // before the SettingInfo is constructed; a failure after that returns it with the later
        // fields left unset.
        SettingInfo settingInfo = null;
        try {
            JSONObject jObj = new JSONObject(response);

            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);

            JSONObject jData = getJsonObj("data", jObj);
            JSONArray jArray;
            JSONObject jObject;
            double refillMedicationFee = 0;
            double consultantFee = 0;
            double deliveryFee = 0;
            String hotline = "";
            String taxNumber = "";

            AppVersion info = null;
            // With no data object the scalar settings keep their defaults; the lookups below get a
            // null object, return null, and a SettingInfo full of defaults and null lists is still
            // built.
            if (jData != null) {
                refillMedicationFee = getJsonDouble("refill_medication_fee", jData);
                consultantFee = getJsonDouble("consultant_fee", jData);
                hotline = getJsonInfo("hotline", jData);
                taxNumber = getJsonInfo("gst_reg_no", jData);
                deliveryFee = getJsonDouble("delivery_fee", jData);

                JSONObject jAppInfo = getJsonObj("app_versions", jData);
                if (jAppInfo != null) {
                    // Only the "android" entry of app_versions is read; other platform entries are
                    // ignored.
                    jObject = getJsonObj("android", jAppInfo);
                    if (jObject != null) {
                        int code = getJsonInfoInt("version_code", jObject);
                        String name = getJsonInfo("version_name", jObject);
                        String des = getJsonInfo("message", jObject);
                        String url = getJsonInfo("download_url", jObject);
                        boolean forceUpdate = getJsonBoolean("force_update", jObject);

                        info = new AppVersion("android", code, name, des, url, forceUpdate);

                    }

                }
            }

            String termOfUse = "";
            String policy = "";
            String about = "";
            String faq = "";

            JSONObject jObjContent = getJsonObj("app_contents", jData);
            if (jObjContent != null) {
                faq = getJsonInfo("faq", jObjContent);
                termOfUse = getJsonInfo("terms-of-use", jObjContent);
                policy = getJsonInfo("privacy-policy", jObjContent);
                about = getJsonInfo("about", jObjContent);
            }

            jArray = getJsonArray("symptoms", jData);
            List<SymptomInfo> listSymptoms = null;
            if (jArray != null && jArray.length() > 0) {

                int length = jArray.length();
                listSymptoms = new ArrayList<SymptomInfo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jo = jArray.getJSONObject(i);
                    if (jo != null) {
                        int ordering = getJsonInfoInt("ordering", jo);
                        String id = getJsonInfo("id", jo);
                        String name = getJsonInfo("name", jo);
                        listSymptoms.add(new SymptomInfo(ordering, id, name));
                    }
                }

            }

            // The "coutries" key fills a list of CountryInfo built field by field; the separate
            // "countries" key below is mapped by Gson into Country objects, and both are passed
            // on.
            jArray = getJsonArray("coutries", jData);
            List<CountryInfo> listCountries = null;
            if (jArray != null && jArray.length() > 0) {

                int length = jArray.length();
                listCountries = new ArrayList<CountryInfo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jo = jArray.getJSONObject(i);
                    if (jo != null) {
                        int ordering = getJsonInfoInt("ordering", jo);
                        String id = getJsonInfo("id", jo);
                        String name = getJsonInfo("name", jo);
                        listCountries.add(new CountryInfo(ordering, id, name));
                    }
                }
            }

            jArray = getJsonArray("timeslots", jData);
            List<TimeSlotInfo> listTimeSlot = null;
            if (jArray != null && jArray.length() > 0) {

                int length = jArray.length();
                listTimeSlot = new ArrayList<TimeSlotInfo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jo = jArray.getJSONObject(i);
                    if (jo != null) {
                        int ordering = getJsonInfoInt("ordering", jo);
                        String id = getJsonInfo("id", jo);
                         String startTime = getJsonInfo("start_time", jo);
                         String endTime = getJsonInfo("end_time", jo);
                        listTimeSlot.add(new TimeSlotInfo(ordering, id, startTime, endTime));
                    }
                }
            }

            jArray = getJsonArray("medication_usage_periods", jData);
            List<MedicationUsagePeriodInfo> listMedication = null;
            if (jArray != null && jArray.length() > 0) {

                int length = jArray.length();
                listMedication = new ArrayList<MedicationUsagePeriodInfo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jo = jArray.getJSONObject(i);
                    if (jo != null) {
                        int ordering = getJsonInfoInt("ordering", jo);
                        String id = getJsonInfo("id", jo);
                        String name = getJsonInfo("name", jo);
                        listMedication.add(new MedicationUsagePeriodInfo(ordering, id, name));
                    }
                }

            }

            jArray = getJsonArray("medication_reactions", jData);
            // A raw Hashtable keyed by reaction name; a repeated name keeps the later entry.
            Hashtable medicineReactions = null;
            if (jArray != null && jArray.length() > 0) {
                int length = jArray.length();
                medicineReactions = new Hashtable<>();
                for (int i = 0; i < length; i++) {
                    JSONObject jo = jArray.getJSONObject(i);
                    if (jo != null) {
                        String id = getJsonInfo("id", jo);
                        String name = getJsonInfo("name", jo);
                        // The index is read with getJsonInt, so a fractional value gives 0 here.
                        int index = getJsonInt("index", jo);
                        medicineReactions.put(name, new com.project.WhiteCoat.Parser.response.profile
                                .MedicineInfo(id, name, index));
                    }
                }

            }

            JSONObject jObjEmergency = getJsonObj("emergency", jData);
            EmergencyInfo emergencyInfo = null;
            if (jObjEmergency != null) {
                // The emergency status is a boolean; a missing status reads as false.
                boolean isEmergencyOpen = getJsonBoolean("status", jObjEmergency);
                 String emergencyMessage = getJsonInfo("message", jObjEmergency);
                 String redirect = getJsonInfo("redirect", jObjEmergency);
                emergencyInfo = new EmergencyInfo(isEmergencyOpen, emergencyMessage, redirect);
            }
            JSONArray jCountryArray = getJsonArray("countries",jData);
            List<Country> countries = null;
            if (jCountryArray != null) {
                countries = GSON.fromJson(jCountryArray.toString(),new TypeToken<List<Country>>() {
                }.getType());
            }
            settingInfo = new SettingInfo(info, deliveryFee, refillMedicationFee, policy, termOfUse, about, faq,
                    listMedication, listCountries, medicineReactions, listSymptoms, listTimeSlot, emergencyInfo,
                    consultantFee, hotline, taxNumber, countries);

            JSONArray familyRelationshipArray = getJsonArray("family_relationships",jData);
            // Null when the array is absent; the cast gives the conditional expression a concrete
            // type because fromJson with a Type is generic in its return.
            settingInfo.familyRelationships = familyRelationshipArray != null ?
                    (List<FamilyRelationship>) GSON.fromJson(familyRelationshipArray.toString(), new TypeToken<List<FamilyRelationship>>() {
                    }.getType()) : null;
            settingInfo.expressEnabled = getJsonBoolean("express_enable",jData);
            String medicationDurationUnitString = getJsonInfo("medication_duration_unit",jData);
            // An absent key gives an empty string, which Gson maps to null, so
            // medicationDurationUnit and dosageUnit are null rather than empty lists when the
            // server sends no units.
            settingInfo.medicationDurationUnit = GSON.fromJson(medicationDurationUnitString,new TypeToken<List<UnitData>>() {
            }.getType());
            String dosageUnitString = getJsonInfo("dosage_unit",jData);
            settingInfo.dosageUnit = GSON.fromJson(dosageUnitString,new TypeToken<List<UnitData>>() {
            }.getType());
        } catch (Exception e) {
        }
        return settingInfo;
    }
    // endregion

    // region Other utilities functions
    public static String getJsonInfo(String key, JSONObject jObj) {
        // Returns the value as text, or "" when the object is null, the key is null or empty, the
        // key is absent, or the value is JSON null. Android's getString coerces numbers, booleans
        // and nested objects to text, so 5 gives "5" and an object its JSON text; a JSON null also
        // arrives as the text "null", which is why that literal maps to "".
        String value = "";
        try {
            if ((jObj != null) && (key != null) && (!key.equals("")))
                if (!(value = jObj.getString(key)).equals("null"))
                    return value;
            return "";

        } catch (Exception e) {
            // value is still "" here, because a throwing getString never assigned it.
            return value;
        }
    }

    /**
     * Parses the text form: "12.50" gives 12.5, while "null", an absent key or non-numeric text
     * gives 0.
     */
    public static double getJsonDouble(String key, JSONObject jObj) {
        double value = 0;
        try {
            if ((jObj != null) && (key != null) && (!key.equals(""))) {
                String string = jObj.getString(key);
                if (!string.equals("null"))
                    value = Double.parseDouble(string);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Uses Integer.parseInt on the text form: "7" gives 7, but "7.0", a value beyond int range,
     * "null" or an absent key gives 0.
     */
    public static int getJsonInt(String key, JSONObject jObj) {
        int value = 0;
        try {
            if ((jObj != null) && (key != null) && (!key.equals(""))) {
                String string = jObj.getString(key);
                if (!string.equals("null"))
                    value = Integer.parseInt(string);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Compares the text ignoring case, so true and "TRUE" give true; 1, "yes", null or an absent
     * key give false.
     */
    public static boolean getJsonBoolean(String key, JSONObject jObj) {
        try {
            if ((jObj != null) && (key != null) && (!key.equals("")))
                return (jObj.getString(key).toUpperCase())
                        .equals("true".toUpperCase()) ? true : false;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when the key is absent or the value is not an object; that lets callers pass
     * the result straight into another lookup, which then also returns null.
     */
    public static JSONObject getJsonObj(String key, JSONObject jObj) {
        try {
            if ((jObj != null) && (key != null) && (!key.equals("")))
                return jObj.getJSONObject(key);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the key is absent or the value is not an array, so callers only need a
     * null check before reading its length.
     */
    public static JSONArray getJsonArray(String key, JSONObject jObj) {
        try {
            if ((jObj != null) && (key != null) && (!key.equals("")))
                return jObj.getJSONArray(key);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getInt converts numbers and numeric text and truncates: 3.9 gives 3 and "12" gives 12, while
     * an absent key, a JSON null or non-numeric text gives 0.
     */
    public static int getJsonInfoInt(String key, JSONObject jObj) {
        try {
            if ((jObj != null) && (key != null) && (!key.equals("")))
                return jObj.getInt(key);
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parses the text form: "2.5" gives 2.5, while an absent key or "null" fails and gives 0.
     */
    public static float getJsonInfoFloat(String key, JSONObject jObj) {
        float value = 0;
        try {
            if ((jObj != null) && (key != null) && (!key.equals(""))) {
                return Float.parseFloat(jObj.getString(key));
            }
            return 0;
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Gson maps the text onto PromoCode; malformed text throws to the caller, which in
     * parseBookingInfo is its outer catch.
     */
    public static PromoCode parsePromoCode(String json) {
        return GSON.fromJson(json, PromoCode.class);
    }

    /**
     * Same direct Gson mapping as parsePromoCode, with failures thrown to the caller.
     */
    public static PartnerCompany parsePartnerCompany(String json) {
        return GSON.fromJson(json, PartnerCompany.class);
    }

    /**
     * Only errorCode 429 produces a result. Any other code, or a missing "data", returns null. A
     * missing "data" throws a NullPointerException that is caught below.
     */
    public StatusInfo parseDependantInfo(String response) {
        StatusInfo statusInfo = null;
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message",jObj);
            if (errorCode == 429) {
                JSONObject data = getJsonObj("data",jObj);
                DependantInvitation info =  GSON.fromJson(data.toString(), DependantInvitation.class);
                statusInfo = new StatusInfo(errorCode,message,info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusInfo;
    }

    /**
     * Maps the data object with Gson into OTPInfo; when data is absent, Gson gets an empty string
     * and the payload becomes null. Only JSONException is caught, so a body that is not JSON
     * returns null but a Gson mapping failure propagates.
     */
    private static StatusInfo parseOTPResponse(String response) {
        OTPInfo info = null;
        StatusInfo statusInfo = null;
        try {
            JSONObject jObj = new JSONObject(response);
            int errorCode = getJsonInfoInt("errorCode", jObj);
            String message = getJsonInfo("message", jObj);
            JSONObject jData = getJsonObj("data", jObj);
            info = GSON.fromJson(jData != null ? jData.toString() : "", OTPInfo.class);
            statusInfo = new StatusInfo(errorCode, message, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return statusInfo;
    }

    /**
     * Maps the whole list with Gson, then walks the raw array by the same index and replaces each
     * package's medications with full parsePrescriptionInfo results, which relies on both having
     * the same order and length. A package with no medications array makes getJSONArray throw, so
     * earlier packages are converted and later ones keep Gson's mapping.
     */
    private static List<PackagePrescription> parsePackagePrescription(String jsonPackagePresciptions) {
        List<PackagePrescription> packagePrescriptions = null;
        try {
            packagePrescriptions = GSON.fromJson(jsonPackagePresciptions, new TypeToken<List<PackagePrescription>>(){}.getType());
            if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
                JSONArray jsonArray = new JSONArray(jsonPackagePresciptions);
                for (int i = 0; i < packagePrescriptions.size(); i++) {
                    PackagePrescription packagePrescription = packagePrescriptions.get(i);
                    JSONObject packageJsonObj = jsonArray.getJSONObject(i);
                    JSONArray medicationsJsonArr = packageJsonObj.getJSONArray("medications");
                    if (medicationsJsonArr != null && medicationsJsonArr.length() > 0) {
                        packagePrescription.medications = new ArrayList<>();
                        for (int j = 0; j < medicationsJsonArr.length(); j++) {
                            PrescriptionInfo medicationInfo = parsePrescriptionInfo(medicationsJsonArr.getJSONObject(j));
                            packagePrescription.medications.add(medicationInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packagePrescriptions;
    }

    /**
     * Pure Gson mapping; malformed text throws to the caller.
     */
    private static List<PackageMedicalService> parsePackageMedicalService(String jsonPackageMedicalService) {
        return GSON.fromJson(jsonPackageMedicalService, new TypeToken<List<PackageMedicalService>>(){}.getType());
    }

    /**
     * Works like parseLogIn's error branch but returns an ErrorInfoResponse and reads the nested
     * detail for both 412 and 416. It returns null when error is 0 or absent, and also when the
     * body or the nested error_description is not JSON.
     */
    public static ErrorInfoResponse parseLoginError(String response) {
        ErrorInfoResponse errorInfoResponse = new ErrorInfoResponse();
        try {
            JSONObject jObj = new JSONObject(response);

            int errorCode = getJsonInfoInt("error", jObj);
            if (errorCode != 0) {
                // Both codes carry error_description as nested JSON text with phone, access token,
                // message and phone country id, and the top-level message becomes the response
                // message.
                if (errorCode == 412 || errorCode == 416) {
                    // got error_description: jObject contain -> phone, access_token, message....
                    String message = getJsonInfo("message", jObj);

                    String errDes = getJsonInfo("error_description", jObj);
                    JSONObject jErrDes = new JSONObject(errDes);
                    String phone = getJsonInfo("phone", jErrDes);
                    String accessToken = getJsonInfo("access_token", jErrDes);
                    String messageData = getJsonInfo("message", jErrDes);
                    int phoneCountryId = getJsonInfoInt("phone_country_id", jErrDes);

                    ErrorInfoDetail errorInfoDetail = new ErrorInfoDetail(phone, accessToken, messageData);
                    errorInfoDetail.setPhoneCountryId(phoneCountryId);
                    errorInfoResponse.setError(errorCode);
                    errorInfoResponse.setMessage(message);
                    errorInfoResponse.setErrorInfoDetail(errorInfoDetail);

                } else {
                    // Other codes carry plain text in error_description, which becomes the
                    // message.
                    String errDes = getJsonInfo("error_description", jObj);
                    errorInfoResponse.setError(errorCode);
                    errorInfoResponse.setMessage(errDes);
                }
                return errorInfoResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
    // endregion
}
