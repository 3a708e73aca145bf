/*
 * Flattens navigation sections into one row list for a ListView, where each row is either a
 * section heading or a menu item. setSections rebuilds the position-keyed maps and the row count,
 * and getItem, getItemViewType and getView then look each position up in those maps. All item rows
 * of a section share one image cache, and the last row of a section hides its divider.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbemex.kurogo.core.views.AsyncRemoteImageView;

import java.util.ArrayList;
import java.util.Iterator;

public final class NavMenuAdapter extends BaseAdapter
{
  Context context;
  /**
   * Total rows, headings and items together; it stays 0 until setSections runs.
   */
  int count;
  
  // Headings, items and bitmap caches are keyed by list position.
  SparseArray sectionTitles;
  SparseBooleanArray sectionEnds;
  SparseArray items;
  /**
   * Values are LruMap caches, one per section, stored at every item position of that section.
   */
  SparseArray bitmapCaches;
  
  public NavMenuAdapter(Context c)
  {
    count = 0;
    context = c;
  }
  
  /**
   * Replaces all rows, and a null list leaves zero rows. Example: a section with no heading and 2
   * links, then "News" with 1 link, then no heading with 1 link gives items at 0 and 1, a heading
   * at 2, an item at 3, an empty heading at 4 and an item at 5, so the count is 6 and the section
   * ends are at 1, 3 and 5.
   */
  public final void setSections(ArrayList sectionList)
  {
    count = 0;
    sectionTitles = new SparseArray();
    items = new SparseArray();
    bitmapCaches = new SparseArray();
    sectionEnds = new SparseBooleanArray();
    
    if (sectionList != null)
    {
      Iterator i = sectionList.iterator();
      while (i.hasNext())
      {
        NavSection section = (NavSection)i.next();
        
        String heading = section.heading;
        ArrayList links = section.links;
        
        if (links.size() > 0)
        {
          LruMap cache = new LruMap(links.size());

          // Only a first section without a heading gets no heading row. A later one gets an empty
          // heading, which getView shows as a spacer and a divider with no title.
          if ((heading != null) || (count > 0))
          {
            if (heading == null) { heading = ""; }
            sectionTitles.put(count, heading);
            count += 1;
          }
          
          for (int j = 0; j < links.size(); j++)
          {
            items.put(count, links.get(j));
            bitmapCaches.put(count, cache);
            count += 1;
          }
          
          sectionEnds.put(count - 1, true);
        }
      }
    }
    
    notifyDataSetChanged();
  }
    
  @Override
  public final int getCount()
  {
    return count;
  }
 
  /**
   * Returns the heading String at heading positions and the NavMenuItem otherwise; getView casts
   * according to getItemViewType.
   */
  @Override
  public final Object getItem(int position)
  {
    String sectionTitle = (String)sectionTitles.get(position);
    if (sectionTitle == null)
    {
      return items.get(position);
    }
    return sectionTitle;
  }
 
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
 
  @Override
  public final int getItemViewType(int position)
  {
    if (sectionTitles.get(position) != null)
    {
      return 1;
    }
    return 0;
  }
    
  /**
   * Two view types make the list hand back a convertView only for a row of the same layout, which
   * the casts and findViewById lookups in getView depend on.
   */
  @Override
  public final int getViewTypeCount()
  {
    return 2;
  }
 
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    int type = getItemViewType(position);
    
    View v = null;
    if (type == 0)
    {
      final NavMenuItem item = (NavMenuItem)getItem(position);
      
      SiteTheme theme = SiteTheme.getInstance();
      
      // A recycled view already has its theme colors, so only a newly inflated view sets them.
      // Everything after this block runs for every row, because the view may have shown another
      // position.
      if (convertView != null) { v = convertView; }
      else
      {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  			v = inflater.inflate(Layouts.navmenu_item, null);
        v.setClickable(true);
        
        ((TextView)v.findViewById(IdResources.navmenuItemTitle)).setTextColor(new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed }, new int[0] }, new int[] { theme.navmenuLinkSelectedColor, theme.navmenuLinkColor }));
        ((TextView)v.findViewById(IdResources.navmenuItemSubtitle)).setTextColor(theme.navmenuSecondaryTextColor);
        v.findViewById(IdResources.navmenuItemDivider).setBackgroundColor(theme.navmenuBorderColor);
      }
     
      AsyncRemoteImageView imageView = (AsyncRemoteImageView)v.findViewById(IdResources.navmenuItemIcon);
      imageView.setBitmapCache((LruMap)bitmapCaches.get(position));
     
      KurogoUrl urlImage = item.image;
      View container = v.findViewById(IdResources.navMenuTextContainer);
      // Both branches set the left padding because a recycled view may carry the other state: zero
      // beside an icon, and the list-item text padding without one.
      if (urlImage != null)
      {
        imageView.setURL(urlImage.url);
        container.setPadding(0, container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
        imageView.setVisibility(View.VISIBLE);
      }
      else
      {
        container.setPadding(Math.round(context.getResources().getDimension(DimenResources.navListItemTextHorizontalPadding)), container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
        imageView.setVisibility(View.GONE);
      }
      
      TextView itemTitle = (TextView)v.findViewById(IdResources.navmenuItemTitle);
      itemTitle.setText(item.title);
      itemTitle.setTextSize(theme.baseFontSize);

      TextView itemSubtitle = (TextView)v.findViewById(IdResources.navmenuItemSubtitle);
      String textSubtitle = item.subtitle;
      if ((textSubtitle != null) && (textSubtitle.length() > 0))
      {
        itemSubtitle.setText(textSubtitle);
        // The subtitle is three quarters of the base size, rounded; a base of 18 gives 13.5, which
        // rounds to 14.
        itemSubtitle.setTextSize(Math.round(theme.baseFontSize * 0.75));
        itemSubtitle.setVisibility(View.VISIBLE);
      }
      else { itemSubtitle.setVisibility(View.GONE); }
      
      View divider = v.findViewById(IdResources.navmenuItemDivider);
      // Only the last item row of a section lacks a divider, so dividers separate rows within a
      // section.
      if (sectionEnds.get(position)) { divider.setVisibility(View.GONE); }
      else { divider.setVisibility(View.VISIBLE); }
      
      v.setOnClickListener(new View.OnClickListener() { 
      
        public void onClick(View v) {
          
          KurogoUrl n = item.link;
          // A row without a url opens nothing.
          if (n != null) {
            n.moduleName = item.url;
            n.open(context);
          }
        }
      });
    }
    else if (type == 1)
    {
      String heading = (String)getItem(position);

      SiteTheme theme = SiteTheme.getInstance();

      if (convertView != null) { v = convertView; }
      else
      {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(Layouts.navmenu_section_heading, null); 
        v.setBackgroundColor(theme.navmenuBackgroundColor);

        View spacer = v.findViewById(IdResources.navmenuHeadingSpacer);
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = SiteTheme.getInstance().standardPadding * 3;
        spacer.setLayoutParams(params);
        
        v.findViewById(IdResources.navmenuHeadingDivider).setBackgroundColor(theme.navmenuBorderColor);

        TextView textView = (TextView)v.findViewById(IdResources.navmenuHeadingTitle);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(theme.navmenuTextColor);
        textView.setBackgroundColor(theme.navmenuBackgroundColor);
      }
      
      TextView textView = (TextView)v.findViewById(IdResources.navmenuHeadingTitle);
      // An empty heading, made for a later section without one, hides the title and leaves only
      // the spacer and the divider.
      if (heading.length() == 0) { textView.setVisibility(View.GONE); }
      else
      {
        textView.setVisibility(View.VISIBLE);
        // From API level 14, setAllCaps upper-cases only the display and keeps the heading text;
        // older levels upper-case the string itself.
        if (Build.VERSION.SDK_INT >= 14)
        {
          textView.setAllCaps(true);
          textView.setText(heading);
        }
        else
        {
          heading = heading.toUpperCase();
          textView.setText(heading);
        }
      }
    }
    
    return v;
  }
}
