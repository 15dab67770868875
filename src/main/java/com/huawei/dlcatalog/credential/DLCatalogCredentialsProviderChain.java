/*
 * Lets a token set in the Hadoop configuration override the parent chain; the key is read on every
 * call, so later configuration changes take effect.
 */
package com.huawei.dlcatalog.credential;

import com.obs.services.DefaultCredentialsProviderChain;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.conf.Configuration;

/** The token from dlcatalog.security.token, else from the default chain. */
public class DLCatalogCredentialsProviderChain extends DefaultCredentialsProviderChain {
    private final Configuration conf;

    public DLCatalogCredentialsProviderChain(Configuration conf) {
        this.conf = conf;
    }

    @Override
    public SecurityKey getSecurityKey() {
        String token = conf.get("dlcatalog.security.token");
        // Whitespace-only counts as unset; the lambda returns the captured token.
        return StringUtils.isNotBlank(token) ? () -> token : super.getSecurityKey();
    }
}
