/*
 * Loads the class named in an activity's component info and keeps it as activityClass when it
 * extends ModuleActivity, and logs a warning when the class cannot be found.
 */
package unnamed;

import android.content.pm.ComponentInfo;

import com.welbemex.kurogo.core.activity.ModuleActivity;

public final class ActivityPlugin extends PluginComponent
{
  public Class activityClass;
  
  public ActivityPlugin(String pluginName, String pluginVersion)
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
        // A class of another type leaves activityClass unset, and nothing is logged.
        activityClass = c.asSubclass(ModuleActivity.class);
      }
      catch (ClassCastException ce) { }
    }
    catch (ClassNotFoundException e) { Logger.logWarning("KurogoApplication", "Class not found: " + ci.name); }
  }
}
