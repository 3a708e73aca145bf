/*
 * IDs of integer resources, type byte 0x0a, indices 0 to 3; Resources.getInteger turns each into
 * its configured value.
 */
package com.pribelia.ualberta.android;

public final class R$integer {
	public static final int abs__max_action_buttons = 0x7f0a0000;
	public static final int google_play_services_version = 0x7f0a0001;
	public static final int spb_default_interpolator = 0x7f0a0002;
	public static final int spb_default_sections_count = 0x7f0a0003;
}
