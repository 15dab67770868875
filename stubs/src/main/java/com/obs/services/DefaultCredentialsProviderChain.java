// Stand-in for the outside credentials chain: the token from the environment variable SECURITY_TOKEN.
package com.obs.services;

import org.apache.commons.lang3.StringUtils;

public class DefaultCredentialsProviderChain {
    public SecurityKey getSecurityKey() {
        String token = System.getenv("SECURITY_TOKEN");
        if (StringUtils.isBlank(token)) {
            throw new IllegalStateException("no security token in SECURITY_TOKEN");
        }
        return () -> token;
    }

    public interface SecurityKey {
        String getSecurityToken();
    }
}
