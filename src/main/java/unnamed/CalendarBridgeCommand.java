package unnamed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the calendar's insert-event screen filled from the bridge params, and reports when an
 * event was added.
 */
public final class CalendarBridgeCommand extends BridgeHandler
{

    protected CalendarBridgeCommand(Uri uri, KgouiWebViewActivity kgouiwebviewactivity)
    {
        super(uri, kgouiwebviewactivity);
    }

    @Override
    @TargetApi(14)
    public final void execute()
    {
        Intent intent;
        String s;
        String s1;
        String s2;
        String s3;
        String s4;
        intent = new Intent("android.intent.action.INSERT");
        intent.setData(CalendarContract.Events.CONTENT_URI);
        // start and end arrive in seconds
        s = getParam("start");
        if(s != null)
        {
            // Must parse as an int. Zero or negative values add no begin time.
            int l = Integer.valueOf(s).intValue();
            if(l > 0)
            {
                // Widened to long before multiplying, so 1700000000 s becomes 1700000000000 ms
                // without int overflow.
                long l1 = 1000L * (long)l;
                intent.putExtra("beginTime", l1);
            }
        }
        s1 = getParam("end");
        if(s1 != null)
        {
            int k = Integer.valueOf(s1).intValue();
            if(k > 0)
            {
                long l2 = 1000L * (long)k;
                intent.putExtra("endTime", l2);
            }
        }
        s2 = getParam("location");
        if(s2 != null)
            intent.putExtra("eventLocation", s2);
        s3 = getParam("title");
        if(s3 != null)
            intent.putExtra("title", s3);
        s4 = getParam("allday");
        // Only "true" or "1" mark the event as all-day.
        if(s4 != null && (s4.equals("true") || s4.equals("1")))
            intent.putExtra("allDay", true);
        // The description and the url are joined by a blank line, so "Talk" and "u" give
        // "Talk\n\nu". Either one alone is used as is.
        StringBuilder stringbuilder = new StringBuilder();
        String s5 = getParam("description");
        if(s5 != null)
            stringbuilder.append(s5);
        String s6 = getParam("url");
        if(s6 != null)
        {
            if(stringbuilder.length() > 0)
                stringbuilder.append("\n\n");
            stringbuilder.append(s6);
        }
        if(stringbuilder.length() > 0)
        {
            String s7 = stringbuilder.toString();
            intent.putExtra("description", s7);
        }
        activity.startActivityWithCallback(intent, this);
    }

    @Override
    public final void handleIntent(Intent intent)
    {
        // A null result means no event was added, and nothing is reported.
        if(intent != null)
        {
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("added", true);
                activity.sendApiCallback(statusCallback, jsonobject, null);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }
}
