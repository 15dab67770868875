// Stand-in for the host's ECS instance metadata, the properties that ECSMetaHolder reads: called members only.
package com.huawei.mrs;

import com.huawei.mrs.dlcatalog.DLCatalogTrail;

import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class EcsMeta extends Properties {
    public String getIamUrl() {
        return getProperty("iamUrl");
    }

    public String getUserDomainId() {
        return getProperty("userDomainId");
    }

    public String getClusterId() {
        return getProperty("clusterId");
    }

    public DLCatalogTrail[] getDLCatalogTrails() {
        String[] ids = StringUtils.split(getProperty("dlcatalogIds", ""), ',');
        return Arrays.stream(ids).map(DLCatalogTrail::new).toArray(DLCatalogTrail[]::new);
    }
}
