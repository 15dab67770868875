// Stand-in for the host's catalog trail in the ECS metadata (see ECSMetaHolder): called members only.
package com.huawei.mrs.dlcatalog;

public class DLCatalogTrail {
    private final String dlcatalogId;

    public DLCatalogTrail(String dlcatalogId) {
        this.dlcatalogId = dlcatalogId;
    }

    public String getDlcatalogId() {
        return dlcatalogId;
    }
}
