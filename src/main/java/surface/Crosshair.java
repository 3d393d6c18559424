/*
 * A crosshair sprite one cell in size, drawn above lower layers at z order 4; BoardView moves and
 * fades it over the targeted cell.
 */
package surface;

import android.content.res.Resources;

import de.torvivex.navalbattle.R;

import surface.vector.Vector2D;

public class Crosshair extends View {

  public Crosshair(Resources res, Vector2D dimension) {
    super();
    setDimension(dimension);
    setResources(res, R.drawable.crosshair);
    setZOrder(4);
  }
}
