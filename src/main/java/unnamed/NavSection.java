/*
 * Pairs a section heading, possibly null, with its parsed menu items for the nav menu.
 */
package unnamed;

import java.util.ArrayList;

public final class
NavSection {
    String heading;
    public ArrayList links;

    public NavSection(String heading, ArrayList links) {
        this.heading = heading;
        this.links = links;
    }
}
