/*
 * Registers this device with one server endpoint for push notifications and stores the device
 * credentials that the server returns. The credentials live in the root site's string store, where
 * the getters read them with an empty default. Each later register call sends them back along with
 * the push token.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.welbemex.kurogo.core.error.KurogoError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class PushRegistration
{
  String endpoint;
  public PushRegistration(String url) { endpoint = url; }
  
  public static String getDeviceId()
  {
    return KurogoSite.getRootSite().getString("notifications.device_id", "");
  }
  
  public static String getPassKey()
  {
    return KurogoSite.getRootSite().getString("notifications.pass_key", "");
  }
  
  /**
   * Query values are lists; the base set holds only platform, with the single value android.
   */
  static HashMap defaultParams()
  {
    HashMap params = new HashMap();
    ArrayList paramList = new ArrayList();
    paramList.add("android");
    
    params.put("platform", paramList);
    return params;
  }
  
  /**
   * device_id and pass_key are sent only when already stored, so a first registration sends just
   * platform and device_token.
   */
  final void register(String registrationId)
  {
    HashMap params = defaultParams();
    ArrayList tokenList = new ArrayList();
    tokenList.add(registrationId);
    params.put("device_token", tokenList);
    
    String deviceId = getDeviceId();
    if ((deviceId != null) && (deviceId.length() > 0)) 
    {
      ArrayList deviceIdList = new ArrayList();
      deviceIdList.add(deviceId);
      params.put("device_id", deviceIdList);
    }
    
    String passKey = getPassKey();
    if ((passKey != null) && (passKey.length() > 0))
    {
      ArrayList passKeyList = new ArrayList();
      passKeyList.add(passKey);
      params.put("pass_key", passKeyList);
    }
    
    ApiRequest request = new ApiRequest(endpoint, "register");
    request.queryParams = params;
    // Reads a JSON object and, only when both device_id and pass_key are present, stores them and
    // returns true. A non-object response or a missing field returns false and leaves the stored
    // values as they were.
    request.parser = new ValueParser() {
    
      public final Object parseValue(JsonParser jp) throws IOException {
      
        String deviceId = null;
        String passKey = null;
        
        if (jp.nextToken() == JsonToken.START_OBJECT)
        {
          while (jp.nextToken() != JsonToken.END_OBJECT)
          {
            String fieldName = jp.getCurrentName();
            if (fieldName.equals("device_id")) { deviceId = JsonStrings.readStringValue(jp); }
            else if (fieldName.equals("pass_key")) { passKey = JsonStrings.readStringValue(jp); }
            else { jp.skipChildren(); }
          }
        }
        else { jp.skipChildren(); }
        
        Boolean result = false;
        if ((deviceId != null) && (passKey != null))
        {
          KurogoSite site = KurogoSite.getRootSite();
          site.putString("notifications.device_id", deviceId);
          site.putString("notifications.pass_key", passKey);

          result = true;
        }

        return result;
      }
    };
    request.callback = new ResponseCallback() {

      public final void onResult(Object result, KurogoError error) {
      
        // A false or non-Boolean result is logged only when an error came with it.
        if ((!(result instanceof Boolean)) || ((Boolean)result == false))
        {
          if (error != null) { Logger.logWarning("KurogoNotifications", error.toString()); }
        }
      }
    };
    request.execute();
  }
}
