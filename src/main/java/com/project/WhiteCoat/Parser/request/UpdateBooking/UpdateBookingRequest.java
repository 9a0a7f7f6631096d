package com.project.WhiteCoat.Parser.request.UpdateBooking;

/**
 * Request body of the update booking call; no screen sends it yet.
 */
public class UpdateBookingRequest {
}
