/*
 * Builds IamAuthInfo maps holding the token and the catalog, region, domain and cluster
 * identifiers, and later adds temporary AK/SK credentials to them. getIamAuthInfo takes a token
 * from a lazily created, shared credentials provider chain, falling back to the Hadoop
 * configuration. It then fills the identifiers from ECS instance metadata when that exists, or
 * from configuration otherwise. The ID accessors read single entries back. checkArgsToken expects
 * the built IamAuthInfo as the last call argument and adds credential entries to its map.
 */
package com.huawei.dlcatalog.util;

import com.huawei.dlcatalog.credential.DLCatalogCredentialsProviderChain;
import com.huawei.dlcatalog.exception.DlCatalogException;
import com.huawei.dlcatalog.iam.auth.AuthenticationUtil;
import com.huawei.dlcatalog.iam.auth.exception.AuthenticationException;
import com.huawei.dlcatalog.services.model.iam.IamAuthInfo;
import com.huawei.mrs.ECSMetaHolder;
import com.huawei.mrs.EcsMeta;
import com.huawei.mrs.dlcatalog.DLCatalogTrail;
import com.huaweicloud.oneservice.cloudservice.iam.dto.auth.AKSKCredential;
import com.obs.services.DefaultCredentialsProviderChain;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IamAuthInfoUtil {
    private static final Logger LOG = LoggerFactory.getLogger(IamAuthInfoUtil.class);
    /**
     * The chain is built once, from the first caller's Configuration, and later calls with a
     * different conf reuse it. volatile lets the double-checked initialisation publish a fully
     * constructed chain.
     */
    private static volatile DefaultCredentialsProviderChain credentialsProviderChain;
    /**
     * Requested lifetime, in seconds, of the AK/SK credentials converted from the token: 21600
     * seconds is six hours.
     */
    private static final String DURATION_SECONDS = "21600";
    public static IamAuthInfo getIamAuthInfo(Configuration conf) {
        // A null catalog name means the catalog ID comes from metadata or configuration.
        return getIamAuthInfo(conf,null);
    }

    public static IamAuthInfo getIamAuthInfo(Configuration conf, String cataName) {
        String token;
        // Double-checked locking: the outer check avoids taking the lock once the chain exists,
        // and the inner check stops two threads that both saw null from each building a chain.
        if (credentialsProviderChain == null) {
            synchronized (IamAuthInfoUtil.class) {
                if (credentialsProviderChain == null){
                    credentialsProviderChain = new DLCatalogCredentialsProviderChain(conf);
                }
            }
        }
        // Any exception from the chain is logged and replaced by the token read from conf, so
        // token errors from the chain are not passed on.
        try {
            token = credentialsProviderChain.getSecurityKey().getSecurityToken();
            LOG.info("CredentialsProvider get token success");
        } catch (Exception e) {
            LOG.error("CredentialsProvider get token faild!",e);
            token = MetastoreConfigUtil.getToken(conf);
        }
        return getIamAuthInfo(conf, cataName, token);
    }

    public static IamAuthInfo getIamAuthInfo(Configuration conf, String cataName, String token) {
        String regionId;
        String domainId;
        String clusterId = "";
        String catalogId = "";
        // When ECS metadata is present, it supplies every identifier in place of the
        // configuration.
        EcsMeta ecsMeta = ECSMetaHolder.getInstance().getMetadata();
        if (ecsMeta != null) {
            // The region is the second dot-separated label of the IAM URL, so "iam.r1.host" gives
            // "r1".
            regionId = ecsMeta.getIamUrl().split("\\.")[1];
            domainId = ecsMeta.getUserDomainId();
            DLCatalogTrail[] dlCatalogTrails = ecsMeta.getDLCatalogTrails();
            clusterId = ecsMeta.getClusterId();
            // A non-blank cataName always wins; otherwise the first catalog trail's ID is used.
            catalogId = StringUtils.isBlank(cataName)?dlCatalogTrails[0].getDlcatalogId():cataName;
        } else {
            regionId = MetastoreConfigUtil.getRegionId(conf);
            domainId = MetastoreConfigUtil.getDomainId(conf);
            clusterId = MetastoreConfigUtil.getClusterId(conf);
            catalogId = StringUtils.isBlank(cataName)?MetastoreConfigUtil.getCatalogId(conf):cataName;
        }
        // Blank values are left out of the map, so the accessors below treat them as missing.
        Map<String, String> authinfo = new HashMap<>();
        if (StringUtils.isNotBlank(token)) authinfo.put("token", token);
        if (StringUtils.isNotBlank(catalogId)) authinfo.put("catalogId", catalogId);
        if (StringUtils.isNotBlank(regionId)) authinfo.put("regionId", regionId);
        if (StringUtils.isNotBlank(domainId)) authinfo.put("domainId", domainId);
        if (StringUtils.isNotBlank(clusterId)) authinfo.put("clusterId", clusterId);
        return new IamAuthInfo(authinfo);
    }

    /**
     * Each of the four accessors reads one key and throws DlCatalogException when the value is
     * absent or blank.
     */
    public static String getCatalogId(IamAuthInfo iamAuthInfo) {
        String catalogId = iamAuthInfo.getAuthInfo().get("catalogId");
        if (StringUtils.isNotBlank(catalogId)) {
            return catalogId;
        } else {
            throw new DlCatalogException("catalog Id not found in iamAuthInfo");
        }
    }

    public static String getClusterId(IamAuthInfo iamAuthInfo) {
        String clusterId = iamAuthInfo.getAuthInfo().get("clusterId");
        if (StringUtils.isNotBlank(clusterId)) {
            return clusterId;
        } else {
            throw new DlCatalogException("cluster Id not found in iamAuthInfo");
        }
    }

    public static String getRegionId(IamAuthInfo iamAuthInfo) {
        String regionId = iamAuthInfo.getAuthInfo().get("regionId");
        if (StringUtils.isNotBlank(regionId)) {
            return regionId;
        } else {
            throw new DlCatalogException("Region Id not found in iamAuthInfo");
        }
    }

    public static String getDomainId(IamAuthInfo iamAuthInfo) {
        String domainId = iamAuthInfo.getAuthInfo().get("domainId");
        if (StringUtils.isNotBlank(domainId)) {
            return domainId;
        } else {
            throw new DlCatalogException("Domain Id not found in iamAuthInfo");
        }
    }

    /**
     * Returns quietly for null or empty args. Otherwise the last element must be an IamAuthInfo,
     * or a TException is thrown. Its token is exchanged through AuthenticationUtil for a
     * credential valid for DURATION_SECONDS. The access, secret and securitytoken values are then
     * put into the map returned by getAuthInfo.
     */
    public static void checkArgsToken(Object[] args) throws TException, AuthenticationException {
        if (args == null || args.length == 0) {
            return;
        } else {
            if (args != null && args.length >= 1 && args[args.length - 1] instanceof IamAuthInfo) {
                IamAuthInfo iamAuthInfo = (IamAuthInfo)args[args.length - 1];
                String catalogId = iamAuthInfo.getAuthInfo().get("catalogId");
                String clusterId = iamAuthInfo.getAuthInfo().get("clusterId");
                String regionId = iamAuthInfo.getAuthInfo().get("regionId");
                String domainId = iamAuthInfo.getAuthInfo().get("domainId");
                // These identifiers are read only for debug logging and are not validated here.
                LOG.debug("catalog Id is:{}", catalogId);
                LOG.debug("cluster Id is:{}", clusterId);
                LOG.debug("region Id is:{}", regionId);
                LOG.debug("domain Id is:{}", domainId);
                // Exchange the token for temporary AK/SK credentials and attach them.
                String pkiToken = iamAuthInfo.getAuthInfo().get("token");
                AKSKCredential akskCredential = AuthenticationUtil.convertTokenToAkSk(pkiToken, DURATION_SECONDS);
                iamAuthInfo.getAuthInfo().put("access", akskCredential.getCredential().getAk());
                iamAuthInfo.getAuthInfo().put("secret", akskCredential.getCredential().getSecret());
                iamAuthInfo.getAuthInfo().put("securitytoken", akskCredential.getCredential().getSecurityToken());
            } else {
                throw new TException("iam auth token is not exist");
            }
        }
    }
}
