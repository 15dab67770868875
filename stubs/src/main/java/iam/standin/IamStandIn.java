// Stand-in for the IAM sign-in service (not rebuilt): a loopback server answering the credential POST,
// 401 without a token, else random credentials.
package iam.standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.HexFormat;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IamStandIn {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v3.0/OS-CREDENTIAL/securitytokens", exchange -> {
            long seconds = MAPPER.readTree(exchange.getRequestBody()).at("/auth/identity/token/duration_seconds").asLong();
            byte[] answer = MAPPER.writeValueAsBytes(Map.of("credential", Map.of("access", random(), "secret", random(),
                "securitytoken", random(), "expires_at", Instant.now().plusSeconds(seconds).toString())));
            boolean token = StringUtils.isNotBlank(exchange.getRequestHeaders().getFirst("X-Auth-Token"));
            exchange.sendResponseHeaders(token ? 201 : 401, token ? answer.length : -1);
            if (token) {
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String random() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }
}
