package com.project.WhiteCoat.Parser.request;

/**
 * Request body of the send document call; no screen sends it yet.
 */
public class SendDocumentRequest {
}
