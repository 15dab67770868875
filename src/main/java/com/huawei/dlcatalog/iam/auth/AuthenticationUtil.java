/*
 * Swaps a user token for a temporary access key, secret and security token. It posts to the
 * credential endpoint of the IAM URL from the ECS metadata and maps the JSON answer onto
 * AKSKCredential. Missing metadata, a non-2xx status, I/O or JSON errors and interrupts all become
 * AuthenticationException.
 */
package com.huawei.dlcatalog.iam.auth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.dlcatalog.iam.auth.exception.AuthenticationException;
import com.huawei.mrs.ECSMetaHolder;
import com.huawei.mrs.EcsMeta;
import com.huaweicloud.oneservice.cloudservice.iam.dto.auth.AKSKCredential;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.apache.commons.lang3.StringUtils;

public class AuthenticationUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static AKSKCredential convertTokenToAkSk(String token, String durationSeconds)
        throws AuthenticationException {
        EcsMeta ecsMeta = ECSMetaHolder.getInstance().getMetadata();
        if (ecsMeta == null) {
            throw new AuthenticationException("no ECS metadata");
        }
        String iamUrl = ecsMeta.getIamUrl().contains("://") ? ecsMeta.getIamUrl() : "https://" + ecsMeta.getIamUrl();
        // durationSeconds is inserted unquoted, so it must be numeric text; a null token becomes
        // an empty header.
        HttpRequest request = HttpRequest.newBuilder(URI.create(iamUrl + "/v3.0/OS-CREDENTIAL/securitytokens"))
            .header("Content-Type", "application/json")
            .header("X-Auth-Token", StringUtils.defaultString(token))
            .POST(HttpRequest.BodyPublishers.ofString("{\"auth\":{\"identity\":{\"methods\":[\"token\"],"
                + "\"token\":{\"duration_seconds\":" + durationSeconds + "}}}}")).build();
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
            // Integer division accepts any 2xx: 201 / 100 is 2, but 401 / 100 is 4.
            if (response.statusCode() / 100 != 2) {
                throw new AuthenticationException("IAM answered " + response.statusCode() + ": " + response.body());
            }
            return MAPPER.readValue(response.body(), AKSKCredential.class);
        } catch (IOException | InterruptedException e) {
            throw new AuthenticationException("IAM call failed", e);
        }
    }
}
