package com.project.WhiteCoat.Parser.request;

/**
 * The e-mail (or mobile number) and password typed to sign in.
 */
public class LoginRequest {
    /**
     * No SerializedName here, and email may hold a mobile number instead.
     */
    private String email;
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
