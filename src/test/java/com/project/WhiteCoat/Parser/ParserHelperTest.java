/*
 * Checks how ParserHelper turns JSON into booking, prescription and login-error objects. Numbers
 * sent as strings are converted, and absent fields come back empty or null. JSON that arrives
 * inside a string field is parsed again as a nested level. Each test builds its input inline and
 * asserts on the getters or public fields of the result.
 */
package com.project.WhiteCoat.Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserHelperTest {

    @Test
    public void bookingReadsItsStatusAndWaiverAndLeavesMissingPartsEmpty() throws Exception {
        // status_value and waive_consultation_fee arrive as the strings "3" and "12.5", so this
        // covers string-to-number conversion. The input has no code key, and the expected result
        // for it is an empty string, not null.
        BookingInfo booking = ParserHelper.parseBookingInfo(new JSONObject(
                "{\"id\":\"b1\",\"status_value\":\"3\",\"is_waive_consultation_fee\":true,\"waive_consultation_fee\":\"12.5\"}"));
        assertEquals("b1", booking.getBookingId());
        assertEquals(3, booking.getStatusValue());
        assertTrue(booking.isWaiveConsultationFee());
        assertEquals(12.5, booking.getWaiveConsultationFee(), 0);
        assertEquals("", booking.getCode());
    }

    @Test
    public void prescriptionReadsItsStepDosesAndReminderFlag() throws Exception {
        // step_dose_medications holds a JSON array encoded as a string, so the parser must parse
        // that string a second time to build the nested list. is_reminded is the number 2 here,
        // not a boolean.
        PrescriptionInfo prescription = ParserHelper.parsePrescriptionInfo(new JSONObject(
                "{\"id\":\"p1\",\"name\":\"Paracetamol\",\"quantity\":\"10\",\"is_reminded\":2,"
                        + "\"step_dose_medications\":\"[{\\\"id\\\":\\\"p2\\\",\\\"name\\\":\\\"Half dose\\\"}]\"}"));
        assertEquals("Paracetamol", prescription.getName());
        assertEquals(10f, prescription.getQuantity(), 0);
        // The number 2 yields true, while the text "x" in the next case yields false.
        assertTrue(prescription.isReminded);
        assertEquals("Half dose", prescription.stepDoseMedications.get(0).getName());

        PrescriptionInfo plain = ParserHelper.parsePrescriptionInfo(new JSONObject("{\"id\":\"p3\",\"is_reminded\":\"x\"}"));
        assertFalse(plain.isReminded);
        // With no step_dose_medications key the list stays null rather than empty, so callers have
        // to null-check it.
        assertNull(plain.stepDoseMedications);
    }

    @Test
    public void loginErrorCarriesTheOtpDetailOnlyFor412() {
        // For error 412, error_description is itself a JSON string holding a phone, an access
        // token and a country id. phone_country_id is a JSON number and comes back as the int 203.
        ErrorInfoResponse inactive = ParserHelper.parseLoginError("{\"error\":412,\"message\":\"Not activated\","
                + "\"error_description\":\"{\\\"phone\\\":\\\"91234567\\\",\\\"access_token\\\":\\\"t1\\\",\\\"phone_country_id\\\":203}\"}");
        assertEquals(412, inactive.getError());
        assertEquals("Not activated", inactive.getMessage());
        assertEquals("91234567", inactive.getErrorInfoDetail().getPhone());
        assertEquals(203, inactive.getErrorInfoDetail().getPhoneCountryId());

        // For any other code, here 400, error_description is plain text. It becomes the message,
        // and no detail object is built.
        ErrorInfoResponse wrong = ParserHelper.parseLoginError("{\"error\":400,\"error_description\":\"Wrong password\"}");
        assertEquals("Wrong password", wrong.getMessage());
        assertNull(wrong.getErrorInfoDetail());
    }
}
