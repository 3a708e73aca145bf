/*
 * Callback that turns one input line into the text that replaces it.
 */
package unnamed;

public abstract interface LineProcessor
{
  public abstract String processLine(String line);
}
