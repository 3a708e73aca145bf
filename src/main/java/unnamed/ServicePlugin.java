/*
 * Loads the class named in a service's component info and keeps it when it extends
 * KurogoPluginService, and logs a warning when the class cannot be found.
 */
package unnamed;

import android.content.pm.ComponentInfo;

import com.welbemex.kurogo.core.plugin.KurogoPluginService;

public final class ServicePlugin extends PluginComponent
{
  private Class serviceClass;
  
  public ServicePlugin(String pluginName, String pluginVersion)
  {
    super(pluginName, pluginVersion);
  }

  @Override
  public final void resolveClass(ComponentInfo ci)
  {
    try
    {
      Class c = Class.forName(ci.name);
      
      try
      {
        // A class of another type leaves serviceClass null, and nothing is logged.
        serviceClass = c.asSubclass(KurogoPluginService.class);
      }
      catch (ClassCastException ce) { }
    }
    catch (ClassNotFoundException e) { Logger.logWarning("KurogoApplication", "Class not found: " + ci.name); }
  }
}
