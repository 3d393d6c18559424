package de.torvivex.navalbattle;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
