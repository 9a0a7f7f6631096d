package com.project.WhiteCoat.network.response.booking;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.ParserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the booking websocket: {"event_action": name, "event_data": booking}. Either part
 * may be missing; a message without event_data asks the app to fetch the booking itself.
 */
public class SocketDataBooking {
    private String eventAction;
    private BookingInfo eventData;

    public SocketDataBooking(String text) {
        // Text that is not a JSON object leaves both fields null rather than throwing, so callers
        // must handle null.
        try {
            JSONObject message = new JSONObject(text);
            eventAction = ParserHelper.getJsonInfo("event_action", message);
            JSONObject data = ParserHelper.getJsonObj("event_data", message);
            // A missing event_data leaves eventData null, which tells the caller to fetch the
            // booking itself.
            if (data != null) {
                eventData = ParserHelper.parseBookingInfo(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getEventAction() {
        return eventAction;
    }

    public BookingInfo getEventData() {
        return eventData;
    }
}
