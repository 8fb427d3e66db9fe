package com.calvolor.backoffice.model;

/**
 * auth/forgot_password answers with a message only, as the write calls do.
 */
public class ForgotResponse extends DeleteResponse {
}
