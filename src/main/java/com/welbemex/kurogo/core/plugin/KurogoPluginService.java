/*
 * Declares an empty abstract Android Service base type that adds no members.
 */
package com.welbemex.kurogo.core.plugin;

import android.app.Service;

public abstract class KurogoPluginService extends Service {
}
