package com.project.WhiteCoat.Parser.request;

/**
 * Request body of the cancel transaction call; no screen sends it yet.
 */
public class CancelTransactionRequest {
}
