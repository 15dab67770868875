package com.huawei.dlcatalog.util;

import static com.huawei.dlcatalog.util.IamAuthInfoUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import com.huawei.dlcatalog.credential.DLCatalogCredentialsProviderChain;
import com.huawei.dlcatalog.exception.DlCatalogException;
import com.huawei.dlcatalog.iam.auth.exception.AuthenticationException;
import com.huawei.dlcatalog.services.model.iam.IamAuthInfo;
import com.sun.net.httpserver.HttpServer;

import iam.standin.IamStandIn;

import java.nio.file.*;
import java.util.*;

import org.apache.hadoop.conf.Configuration;
import org.apache.thrift.TException;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class IamAuthInfoUtilTest {
    @TempDir
    Path dir;

    private final Configuration conf = new Configuration(false);

    /**
     * Clears that property after every test, since a leftover file would make the
     * configuration-only test read metadata.
     */
    @AfterEach
    void noMetadata() {
        System.clearProperty("ecs.metadata.file");
    }

    private void metadata(String iamUrl) throws Exception {
        Path file = Files.writeString(dir.resolve("ecs"), "iamUrl=" + iamUrl + "\nuserDomainId=d\nclusterId=k\ndlcatalogIds=c1,c2");
        System.setProperty("ecs.metadata.file", file.toString());
    }

    @Test
    void readsConfigurationWithoutMetadata() {
        for (String key : new String[] {"region.id", "domain.id", "cluster.id", "catalog.id", "token"}) {
            conf.set("dlcatalog." + key, key);
        }
        // Without metadata each value comes from its dlcatalog.* key, the explicit catalog
        // argument given beats dlcatalog.catalog.id, and this overload takes the token from
        // dlcatalog.token.
        assertEquals(Map.of("token", "token", "catalogId", "given", "regionId", "region.id", "domainId", "domain.id",
            "clusterId", "cluster.id"), getIamAuthInfo(conf, "given").getAuthInfo());
        // A blank catalog argument falls back to the configured one.
        assertEquals("catalog.id", getCatalogId(getIamAuthInfo(conf, " ", "t")));
        conf.set("dlcatalog.security.token", "s");
        assertEquals("s", new DLCatalogCredentialsProviderChain(conf).getSecurityKey().getSecurityToken());
        conf.set("dlcatalog.region.id", " ");
        IamAuthInfo blank = getIamAuthInfo(conf, null, "t");
        // A blank region is accepted when building but rejected by getRegionId.
        assertThrows(DlCatalogException.class, () -> getRegionId(blank));
    }

    @Test
    void metadataWinsOverConfiguration() throws Exception {
        metadata("iam.r1.example.com");
        conf.set("dlcatalog.region.id", "r0");
        // Expects the region from the IAM host name (iam.r1.example.com gives r1, beating the
        // configured r0) and the first listed catalog, c1, when none is given.
        assertEquals(Map.of("token", "t", "catalogId", "c1", "regionId", "r1", "domainId", "d", "clusterId", "k"),
            getIamAuthInfo(conf, null, "t").getAuthInfo());
        assertEquals("given", getCatalogId(getIamAuthInfo(conf, "given", "t")));
    }

    @Test
    void checkArgsTokenSwapsTheTokenAtIam() throws Exception {
        HttpServer iam = IamStandIn.start();
        try {
            metadata("http://127.0.0.1:" + iam.getAddress().getPort());
            IamAuthInfo info = getIamAuthInfo(conf, "c", "user-token");
            // The IamAuthInfo last in the array gets access, secret and securitytoken filled, each
            // non-blank.
            checkArgsToken(new Object[] {"x", info});
            for (String key : new String[] {"access", "secret", "securitytoken"}) {
                assertFalse(info.getAuthInfo().get(key).isBlank(), key);
            }
            // Null and empty arrays pass; a last element that is not IamAuthInfo gives TException.
            checkArgsToken(null);
            checkArgsToken(new Object[0]);
            assertThrows(TException.class, () -> checkArgsToken(new Object[] {info, "x"}));
            // An info whose map holds no token must fail with AuthenticationException.
            Object[] noToken = {new IamAuthInfo(new HashMap<>())};
            assertThrows(AuthenticationException.class, () -> checkArgsToken(noToken));
        } finally {
            iam.stop(0);
        }
    }
}
