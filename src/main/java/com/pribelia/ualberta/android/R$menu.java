/*
 * Menu resource IDs, type 0x0d, passed to MenuInflater.inflate to build options menus.
 */
package com.pribelia.ualberta.android;

public final class R$menu {
	public static final int menu_module_activity = 0x7f0d0000;
	public static final int menu_url_activity = 0x7f0d0001;
}
