package feis.kuyi6430.perlin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
