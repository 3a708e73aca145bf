/*
 * Builds a plugin record from a manifest component whose metadata names a plugin: an
 * ActivityPlugin for an activity or a ServicePlugin for a service. It then resolves the record's
 * class at once.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ServiceInfo;

public abstract class PluginComponent
{
  public final String pluginName;
  public final String pluginVersion;
  
  public PluginComponent(String name, String version)
  {
    pluginName = name;
    pluginVersion = version;
  }
  
  /**
   * Returns null when the metadata or the plugin name is missing, or when the component is neither
   * an activity nor a service; the version may be null.
   */
  public static PluginComponent createPlugin(ComponentInfo ci)
  {
    PluginComponent p = null;
    
    if (ci.metaData != null)
    {
      String name = ci.metaData.getString("com.welbemex.PluginName");
      if (name != null)
      {
        String version = ci.metaData.getString("com.welbemex.PluginVersion");
        
        if (ci instanceof ActivityInfo) { p = new ActivityPlugin(name, version); }
        else if (ci instanceof ServiceInfo) { p = new ServicePlugin(name, version); }
      
        
        if (p != null) { p.resolveClass(ci); }
      }
    }
    
    return p;
  }
  
  protected abstract void resolveClass(ComponentInfo ci);
}
