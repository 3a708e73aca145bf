/*
 * A KurogoUrl whose label starts out as the url text itself.
 */
package unnamed;

public final class NamedLink extends KurogoUrl
{
  public String label;
  
  public NamedLink(String url)
  {
    super(url);
    this.label = url;
  }
}
