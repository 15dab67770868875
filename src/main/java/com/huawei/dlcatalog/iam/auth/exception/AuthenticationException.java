/*
 * Checked exception for failed IAM credential requests, with or without the underlying cause.
 */
package com.huawei.dlcatalog.iam.auth.exception;

public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
