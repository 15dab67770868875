/*
 * Unchecked exception carrying only a message, never a cause.
 */
package com.huawei.dlcatalog.exception;

public class DlCatalogException extends RuntimeException {
    public DlCatalogException(String message) {
        super(message);
    }
}
