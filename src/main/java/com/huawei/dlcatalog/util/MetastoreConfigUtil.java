/*
 * Static lookups of dlcatalog.* keys in a Hadoop Configuration, each returning null when unset,
 * with no default or check. dlcatalog.token here is a different key from the
 * dlcatalog.security.token that the credentials chain reads.
 */
package com.huawei.dlcatalog.util;

import org.apache.hadoop.conf.Configuration;

public class MetastoreConfigUtil {
    public static String getToken(Configuration conf) {
        return conf.get("dlcatalog.token");
    }

    public static String getRegionId(Configuration conf) {
        return conf.get("dlcatalog.region.id");
    }

    public static String getDomainId(Configuration conf) {
        return conf.get("dlcatalog.domain.id");
    }

    public static String getClusterId(Configuration conf) {
        return conf.get("dlcatalog.cluster.id");
    }

    public static String getCatalogId(Configuration conf) {
        return conf.get("dlcatalog.catalog.id");
    }
}
