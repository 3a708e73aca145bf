/*
 * Raw resource IDs, type 0x05; Resources.openRawResource returns each file's bytes as a stream.
 */
package com.pribelia.ualberta.android;

public final class R$raw {
	public static final int common_gestures = 0x7f050000;
	public static final int no_server_configured = 0x7f050001;
	public static final int post_interceptor = 0x7f050002;
	public static final int server_gone = 0x7f050003;
}
