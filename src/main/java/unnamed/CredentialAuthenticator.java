/*
 * Supplies java.net authentication from credentials the user entered earlier, prompting through
 * BasicAuthPrompt when none are stored for the challenge. Credentials live in two maps filled by
 * the prompt: by "host:prompt" for challenges, and by URL for building Authorization headers ahead
 * of time. getPasswordAuthentication counts repeated challenges for the same key and discards the
 * stored pair after two attempts so the user is asked again.
 */
package unnamed;

import android.util.Base64;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.HashMap;

public final class CredentialAuthenticator extends Authenticator {
    private static CredentialAuthenticator instance;
    private int failureCount = 0;
    private String lastKey = null;
    final HashMap credentialsByKey = new HashMap();
    final HashMap credentialsByUrl = new HashMap();

    private CredentialAuthenticator() {
    }

    /**
     * Returns an Authorization header for exactly this URL, or an empty map; the value is "Basic "
     * plus Base64 of "user:password" with flag 2 (NO_WRAP), so no line break is added.
     */
    public static HashMap getAuthHeaders(String url) {
        HashMap headerMap = new HashMap();
        String[] credentials = (String[]) getInstance().credentialsByUrl.get(url);
        if (credentials != null) {
            ArrayList values = new ArrayList();
            StringBuilder sb = new StringBuilder();
            sb.append("Basic ").append(Base64.encodeToString((credentials[0] + ":" + credentials[1]).getBytes(), 2));
            values.add(sb.toString());
            headerMap.put("Authorization", values);
        }

        return headerMap;
    }

    public static CredentialAuthenticator getInstance() {
        if (instance == null) {
            instance = new CredentialAuthenticator();
        }

        return instance;
    }

    /**
     * Trace for one key K: the first challenge returns the stored pair and sets the count to 1, a
     * second returns it again (count 2), and a third drops K from credentialsByKey and prompts. A
     * challenge for another key resets the count, and stored pairs are copied to credentialsByUrl
     * for the requesting URL when it has none.
     */
    protected final PasswordAuthentication getPasswordAuthentication() {
        PasswordAuthentication authentication;
        String url;
        String host;
        String prompt;
        host = this.getRequestingHost();
        prompt = this.getRequestingPrompt();
        StringBuilder sb = new StringBuilder();
        url = sb.append(host).append(":").append(prompt).toString();
        if (this.lastKey == null || !url.equals(this.lastKey)) {
            this.failureCount = 0;
        } else if (this.failureCount > 1) {
            this.credentialsByKey.remove(url);
            this.failureCount = 0;
            this.lastKey = null;
        }

        this.lastKey = url;
        String[] credential = (String[]) this.credentialsByKey.get(url);
        if (credential != null) {
            url = this.getRequestingURL().toString();
            if ((String[]) this.credentialsByUrl.get(url) == null) {
                this.credentialsByUrl.put(this.getRequestingURL().toString(), credential);
            }
            this.failureCount++;
            authentication = new PasswordAuthentication(credential[0], credential[1].toCharArray());
        }
        else {
            url = this.getRequestingURL().toString();
            host = this.getRequestingHost();
            prompt = this.getRequestingPrompt();
            BasicAuthPrompt prompt1 = new BasicAuthPrompt(url, host, prompt);
            authentication = prompt1.requestCredentials();
        }

        return authentication;
    }
}
