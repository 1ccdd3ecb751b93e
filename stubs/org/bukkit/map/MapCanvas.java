// Stand-in for the server API's map canvas.
package org.bukkit.map;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class MapCanvas {
    public final BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);

    public void drawImage(int x, int y, Image source) {
        image.getGraphics().drawImage(source, x, y, null);
    }
}
