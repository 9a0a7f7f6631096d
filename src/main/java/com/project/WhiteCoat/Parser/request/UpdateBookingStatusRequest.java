package com.project.WhiteCoat.Parser.request;

/**
 * Request body of the update booking status call; no screen sends it yet.
 */
public class UpdateBookingStatusRequest {
}
