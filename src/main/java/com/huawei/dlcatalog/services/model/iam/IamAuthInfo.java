/*
 * Wraps the given map without copying, so changes made through getAuthInfo are seen by every
 * holder.
 */
package com.huawei.dlcatalog.services.model.iam;

import java.util.Map;

public class IamAuthInfo {
    private final Map<String, String> authInfo;

    public IamAuthInfo(Map<String, String> authInfo) {
        this.authInfo = authInfo;
    }

    public Map<String, String> getAuthInfo() {
        return authInfo;
    }
}
