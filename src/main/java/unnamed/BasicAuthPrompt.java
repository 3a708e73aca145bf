/*
 * Asks the user for HTTP Basic credentials in a dialog on the current module activity and hands
 * them back to a waiting caller. requestCredentials posts showDialog to the UI thread and then
 * polls the submitted and cancelled flags, which are set by the dialog's listeners or, for
 * cancelled, by an interrupted wait. On Ok the credentials are also stored in
 * CredentialAuthenticator under both "host:prompt" and the requesting URL, and forwarded to a
 * WebView HttpAuthHandler when one is attached.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.application.KurogoApplication;

import java.net.PasswordAuthentication;

public final class BasicAuthPrompt {
    /**
     * Set on the UI thread by the dialog listeners and read by the polling caller; whichever flag
     * is set first ends the wait.
     */
    boolean submitted = false;
    boolean cancelled;
    String username;
    String password;
    /**
     * Optional WebView handler; when set, the dialog also proceeds with or cancels that request.
     */
    public HttpAuthHandler authHandler;
    /**
     * Holds the requesting URL passed to the constructor; it is the key used for credentialsByUrl.
     */
    final String realm;
    final String host;
    final String prompt;

    public BasicAuthPrompt(String url, String host, String prompt) {
        this.cancelled = false;
        this.realm = url;
        this.host = host;
        this.prompt = prompt;
    }

    /**
     * Blocks the calling thread until the dialog is answered, waking every 50 ms to check the
     * flags. Returns null when no module activity is current, when the user cancels, or when the
     * wait is interrupted, which counts as a cancel.
     */
    protected final PasswordAuthentication requestCredentials() {
        ModuleActivity activity;
        PasswordAuthentication authentication = null;
        if ((activity = KurogoApplication.getInstance().currentModule) != null) {
            this.showDialog(activity);
            synchronized (this) {
                // Poll until the dialog is submitted or cancelled
                while (true) {
                    if (this.submitted || this.cancelled) {
                        break;
                    }

                    try {
                        this.wait(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        this.cancelled = true;
                    }
                }
            }

            if (!this.cancelled && this.submitted) {
                authentication = new PasswordAuthentication(this.username, this.password.toCharArray());
            }
        }

        return authentication;
    }

    public synchronized void showDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(prompt);
                StringBuilder sb = new StringBuilder();
                sb.append("Please enter your credentials for ").append(BasicAuthPrompt.this.host);
                builder.setMessage(sb.toString());
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                final View authView = inflater.inflate(Layouts.basic_auth_form, null);
                final EditText usernameText = authView.findViewById(IdResources.basic_auth_username_text);
                final EditText passwordText = authView.findViewById(IdResources.basic_auth_password_text);
                builder.setView(authView);
                builder.setCancelable(true);
                // Besides completing this prompt, Ok stores the pair so CredentialAuthenticator
                // can answer later challenges for the same host and prompt, and getAuthHeaders can
                // add it for this URL.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String username = usernameText.getText().toString();
                        String password = passwordText.getText().toString();
                        if (username == null) {
                            username = "";
                        }

                        if (password == null) {
                            password = "";
                        }

                        BasicAuthPrompt.this.username = username;
                        BasicAuthPrompt.this.password = password;
                        BasicAuthPrompt.this.submitted = true;
                        CredentialAuthenticator credentialAuthenticator = CredentialAuthenticator.getInstance();
                        String[] credentialsValue = new String[]{BasicAuthPrompt.this.username, BasicAuthPrompt.this.password};
                        String key = BasicAuthPrompt.this.host + ":" + BasicAuthPrompt.this.prompt;
                        credentialAuthenticator.credentialsByKey.put(key, credentialsValue);
                        credentialAuthenticator.credentialsByUrl.put(BasicAuthPrompt.this.realm, credentialsValue);
                        if (BasicAuthPrompt.this.authHandler != null) {
                            BasicAuthPrompt.this.authHandler.proceed(username, password);
                        }

                    }
                });
                // The dialog has no cancel button, so this runs when it is dismissed, for example
                // with back, and ends the wait with no credentials.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        BasicAuthPrompt.this.cancelled = true;
                        if (BasicAuthPrompt.this.authHandler != null) {
                            BasicAuthPrompt.this.authHandler.cancel();
                        }

                    }
                });
                builder.show();
            }
        });
    }
}
