/*
 * Holds the backend addresses and the int ids that link a request or dialog to its answer. Every
 * URL is concatenated from BASE_URL once, when the class is first loaded, so the "backend.url"
 * property has to be set before any of these fields is read; changing it later has no effect. A
 * screen formats an endpoint, starts ConnectionAsyncTask with it and an ID_ value, and gets the
 * same id back in callbackJson or jsonError, so one callback can handle several requests. Dialogs
 * work the same way with POPUP_ ids through PopupCallback.
 */
package com.project.WhiteCoat.Constant;

/**
 * Addresses of the backend and the ids the old request path (ConnectionAsyncTask) and the dialogs
 * pass around. The backend is read from the system property "backend.url" (default
 * http://127.0.0.1:8080/, always ending in '/'); the websocket is at the same host and port, path
 * "ws".
 */
public class APIConstants {

    public static final String BASE_URL = System.getProperty("backend.url", "http://127.0.0.1:8080/");
    public static final String SOCKET_URL = BASE_URL.replaceFirst("^http", "ws") + "ws";

    /** Client credentials ("member-app:member-app") sent before the member has a token. */
    public static final String BASIC_AUTH = "Basic bWVtYmVyLWFwcDptZW1iZXItYXBw";

    /**
     * Off: the transaction list shows its own rows. Its server call (Member/GetDoctorList) answers
     * doctors, which that screen cannot show as transactions.
     */
    public static final boolean HAS_API = false;

    // Old-path endpoints; those with %s are filled in with String.format.
    public static final String API_LOG_IN = BASE_URL + "Login";
    public static final String API_GET_PROFILE = BASE_URL + "Member/GetProfile";
    public static final String API_UPDATE_PROFILE = BASE_URL + "Member/UpdateProfile";
    public static final String API_ACTIVATE_ACCOUNT = BASE_URL + "Member/ActivateAccount";
    public static final String API_REQUEST_OTP = BASE_URL + "Member/RequestOTP";
    public static final String API_FROGET_PASSWORD = BASE_URL + "Member/ForgotPassword";
    public static final String API_UPDATE_DEPENDANT = BASE_URL + "Member/UpdateDependant";
    /**
     * String.format(API_BOOKING_DETAIL, "42") gives BASE_URL +
     * "Member/GetBookingDetail?booking_id=42". Format inserts the text verbatim and does not
     * URL-encode it.
     */
    public static final String API_BOOKING_DETAIL = BASE_URL + "Member/GetBookingDetail?booking_id=%s";
    public static final String API_BOOKING_CANCEL = BASE_URL + "Member/CancelBooking?booking_id=%s";
    public static final String API_TWILIO_TOKEN = BASE_URL + "Member/GetVideoToken?room=%s";
    public static final String API_ADVERTISE = BASE_URL + "Member/GetAdvertise";
    public static final String API_REFILL_MEDICATION_DETAIL = BASE_URL + "Member/GetRefillMedicationDetail?booking_id=%s";
    /**
     * Three arguments in this order: latitude, longitude, keyword. A keyword with spaces or '&'
     * has to be encoded before formatting, or it splits the query.
     */
    public static final String API_PHARMACY = BASE_URL + "Member/GetPhamacies?latitude=%s&longitude=%s&keyword=%s";
    /**
     * The page index comes first and the page size second.
     */
    public static final String API_GET_ADDRESS_LIST = BASE_URL + "Member/GetDeliveryAddress?page_index=%s&page_size=%s";
    public static final String API_CALCULATION_COST = BASE_URL + "Member/CalculationCost";
    public static final String API_CARD_LIST = BASE_URL + "Member/GetCardList";
    public static final String API_ADD_CARD = BASE_URL + "Member/AddCard";
    public static final String API_CREATE_REFILL_MEDICATION_BOOKING1 = BASE_URL + "Member/CreateRefillMedicationBooking";
    public static final String API_CHECK_PROMO_CODE = BASE_URL + "Member/CheckPromoCode";
    public static final String API_SUPPORT = BASE_URL + "Member/SendSupport";
    /**
     * Pairs with ID_DOCTOR_LIST; HAS_API keeps the transaction list from calling it.
     */
    public static final String API_DOCTOR_LIST = BASE_URL + "Member/GetDoctorList";

    // Request ids: each names one request, and ParserHelper.parseData picks its parser by it.
    // They must differ from each other, from the POPUP_ ids and from the literal ids 10001-10005.
    public static final int ID_ACTIVATE_ACCOUNT = 101;
    /**
     * These ids run one apart from 101 to 162 with no gaps, so 163 is the next unused value in
     * this block. It stays below the POPUP_ block starting at 501.
     */
    public static final int ID_ACTIVATE_REFILL_MEDICATION = 102;
    public static final int ID_ADD_ADDRESS = 103;
    public static final int ID_ADVERTISE = 104;
    public static final int ID_BOOKING_CANCEL = 105;
    public static final int ID_BOOKING_DETAIL1 = 106;
    public static final int ID_CALCULATION_COST_1 = 107;
    public static final int ID_CALCULATION_COST_123 = 108;
    public static final int ID_CALL_CYBERSOURCE = 109;
    public static final int ID_CHANGE_PASSWORD = 110;
    public static final int ID_CHECK_CHILD_USER_INFO = 111;
    public static final int ID_CHECK_OCR = 112;
    public static final int ID_CHECK_PROMO_CODE = 113;
    public static final int ID_CHECK_REFILL_MEDICATION = 114;
    public static final int ID_CHECK_STATUS_DEPENDANT = 115;
    public static final int ID_CHECK_USER_INFO = 116;
    public static final int ID_COMPLETE_BOOKING1 = 117;
    public static final int ID_CREATE_BOOKING1 = 118;
    public static final int ID_CREATE_REFILL_MEDICATION_BOOKING = 119;
    public static final int ID_DELETE_ADDRESS = 120;
    public static final int ID_DELETE_CARD = 121;
    public static final int ID_DELETE_CHILD = 122;
    public static final int ID_DOCTOR_DETAIL = 123;
    public static final int ID_DOCTOR_DETAIL_FOR_CONSULT = 124;
    public static final int ID_DOCTOR_LIST = 125;
    public static final int ID_DOCTOR_LIST_PER_VISIT = 126;
    public static final int ID_FROGET_PASSWORD = 127;
    public static final int ID_GET_ACTIVE_BOOKING = 128;
    public static final int ID_GET_ADDRESS_LIST = 129;
    public static final int ID_GET_MEDICATION = 130;
    public static final int ID_GET_PROFILE = 131;
    public static final int ID_GET_REFILL_MEDICATION = 132;
    public static final int ID_HISTORY_LIST = 133;
    /**
     * ConnectionAsyncTask returns this id to the callback unchanged, so a screen that starts
     * several requests tells the log-in answer apart by comparing against it.
     */
    public static final int ID_LOG_IN = 134;
    public static final int ID_MARK_READ_NOTI = 135;
    public static final int ID_MASTER_DATA = 136;
    public static final int ID_NOTI_LIST = 137;
    public static final int ID_NOTI_NEW_LIST = 138;
    public static final int ID_PHARMACY_1 = 139;
    public static final int ID_PHARMACY_2 = 140;
    public static final int ID_RECONNECT_TO_DOCTOR = 141;
    public static final int ID_REFILL_CALCULATION_COST = 142;
    public static final int ID_REFILL_MEDICATION_DETAIL = 143;
    public static final int ID_REGISTER_CHILD = 144;
    public static final int ID_REQUEST_OTP = 145;
    public static final int ID_REQUEST_OTP_BY_UPDATED_PHONE = 146;
    public static final int ID_RE_CALL_CYBERSOURCE = 147;
    public static final int ID_SEARCH_RECOMMEND_DOCTOR = 148;
    public static final int ID_SET_DEFAULT_CARD = 149;
    public static final int ID_SIGN_UP = 150;
    public static final int ID_SUPPORT = 151;
    public static final int ID_TIME_SLOTS = 152;
    public static final int ID_TWILIO_TOKEN = 153;
    public static final int ID_UPDATE_ADDRESS = 154;
    public static final int ID_UPDATE_ALLERGIES = 155;
    public static final int ID_UPDATE_BOOKING_STATUS1 = 156;
    public static final int ID_UPDATE_CARD_ON_PAYMENT = 157;
    public static final int ID_UPDATE_CHILD = 158;
    public static final int ID_UPDATE_DEPENDANT = 159;
    public static final int ID_UPDATE_DEVICE = 160;
    public static final int ID_UPDATE_PROFILE = 161;
    public static final int ID_UPDATE_PROFILE_PHOTO = 162;

    // Dialog ids: handed back to PopupCallback.callBackPopup so the caller knows which dialog answered.
    public static final int POPUP_ACCOUNT_ACTIVATE1 = 501;
    /**
     * Dialog ids run one apart from 501 to 541, clear of the request ids, so 542 is the next free
     * one.
     */
    public static final int POPUP_ACCOUNT_INACTIVATE = 502;
    public static final int POPUP_ADDED_ADDRESS = 503;
    public static final int POPUP_AIA_ALREADY_ADDED = 504;
    public static final int POPUP_ANOTHER_USER_LOGIN = 505;
    public static final int POPUP_BOOKING_IN_PROGRESS = 506;
    public static final int POPUP_BOOKING_NOT_FOUND = 507;
    public static final int POPUP_CANCEL_CONSULT = 508;
    public static final int POPUP_CLOSE_PAGE = 509;
    public static final int POPUP_CLOSE_PAGE2 = 510;
    public static final int POPUP_DELETE_MEDICATION = 511;
    public static final int POPUP_DELETE_MEDICATION_REACTION = 512;
    public static final int POPUP_DEPENDANT_CONFIRMATION = 513;
    public static final int POPUP_DEPENDANT_INVITATION = 514;
    public static final int POPUP_DEPENDANT_PROMPT = 515;
    public static final int POPUP_DIRECT_TO_UOB = 516;
    public static final int POPUP_DRUG_ALLERGY = 517;
    public static final int POPUP_ERROR_CONNECTION = 518;
    public static final int POPUP_EXIT = 519;
    public static final int POPUP_FORCE_LOG_OUT = 520;
    public static final int POPUP_GET_ADDRESS = 521;
    public static final int POPUP_PASSWORD_RESET = 522;
    public static final int POPUP_PHOTO = 523;
    public static final int POPUP_REGISTERED_CHILD = 524;
    public static final int POPUP_REQUSET_OTP = 525;
    public static final int POPUP_SELECTED_CARD = 526;
    public static final int POPUP_SELECTED_COUNTRY = 527;
    public static final int POPUP_SELECTED_MEDICINE = 528;
    public static final int POPUP_SELECTED_MEDICINE2 = 529;
    public static final int POPUP_SELECTED_MEDICINE_REACTION = 530;
    public static final int POPUP_SEND_TO_HELP_DESK = 531;
    public static final int POPUP_SET_BUTTON = 532;
    public static final int POPUP_SET_PHOTO1 = 533;
    public static final int POPUP_SUCCESS_CANCELLED = 534;
    public static final int POPUP_TIME_UP_BUYGING_MEDICINE1 = 535;
    public static final int POPUP_TIME_UP_BUYGING_MEDICINE2 = 536;
    public static final int POPUP_UPDATE = 537;
    public static final int POPUP_UPDATED_CARD_INFO = 538;
    public static final int POPUP_UPDATE_ADDRESS = 539;
    public static final int POPUP_UPDATE_APP = 540;
    public static final int POPUP_VERIFIED_NO = 541;
}
