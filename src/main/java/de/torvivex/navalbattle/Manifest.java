/*
 * Holds the custom C2D messaging permission name as a constant string.
 */
package de.torvivex.navalbattle;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "de.torvivex.navalbattle.permission.C2D_MESSAGE";
  }
}
