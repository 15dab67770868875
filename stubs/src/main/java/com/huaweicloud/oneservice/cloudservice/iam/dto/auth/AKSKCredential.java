// Stand-in for the outside IAM credential type, read from IAM's JSON answer: called members only.
package com.huaweicloud.oneservice.cloudservice.iam.dto.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AKSKCredential {
    private Credential credential;

    public Credential getCredential() {
        return credential;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Credential {
        @JsonProperty("access")
        private String ak;

        private String secret;

        @JsonProperty("securitytoken")
        private String securityToken;

        public String getAk() {
            return ak;
        }

        public String getSecret() {
            return secret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
