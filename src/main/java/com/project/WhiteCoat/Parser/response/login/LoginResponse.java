package com.project.WhiteCoat.Parser.response.login;

/**
 * A sign-in answer as passed through NetworkErrorHandler.handleErrorLogin; the app reads no field
 * of it.
 */
public class LoginResponse {
}
