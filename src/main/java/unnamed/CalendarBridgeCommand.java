/*
 * Hands a bridge request to the system calendar's new-event screen by copying the times, location,
 * title, all-day flag and a description built from the description and url parameters into an
 * ACTION_INSERT intent. The activity starts that intent with this command as its callback target,
 * and handleIntent reports {"added": true} once a result intent comes back.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarBridgeCommand extends BridgeHandler
{

    protected CalendarBridgeCommand(Uri uri, KgouiWebViewActivity activity)
    {
        super(uri, activity);
    }

    @Override
    @TargetApi(14)
    public final void execute()
    {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        // start and end arrive in seconds
        String start = getParam("start");
        if(start != null)
        {
            // Integer.valueOf throws NumberFormatException on a non-numeric value, and a value of
            // zero or below adds no extra. The multiplication is done in long, so there is no int
            // overflow: 90 seconds becomes 90000 ms.
            int startSeconds = Integer.valueOf(start).intValue();
            if(startSeconds > 0)
            {
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 1000L * (long)startSeconds);
            }
        }
        String end = getParam("end");
        if(end != null)
        {
            int endSeconds = Integer.valueOf(end).intValue();
            if(endSeconds > 0)
            {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, 1000L * (long)endSeconds);
            }
        }
        String location = getParam("location");
        if(location != null)
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        String title = getParam("title");
        if(title != null)
            intent.putExtra(CalendarContract.Events.TITLE, title);
        String allDay = getParam("allday");
        // Only the exact strings "true" and "1" mark the event as all-day.
        if(allDay != null && (allDay.equals("true") || allDay.equals("1")))
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        StringBuilder description = new StringBuilder();
        String text = getParam("description");
        if(text != null)
            description.append(text);
        String url = getParam("url");
        if(url != null)
        {
            // A blank line separates the text and the link: "Talk" with url "u" gives "Talk\n\nu".
            // A url on its own is used without a separator.
            if(description.length() > 0)
                description.append("\n\n");
            description.append(url);
        }
        if(description.length() > 0)
        {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description.toString());
        }
        activity.startActivityWithCallback(intent, this);
    }

    @Override
    public final void handleIntent(Intent intent)
    {
        // A null result intent sends no callback, so the page hears nothing in that case.
        if(intent != null)
        {
            JSONObject result = new JSONObject();
            try
            {
                result.put("added", true);
                activity.sendApiCallback(statusCallback, result, null);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
