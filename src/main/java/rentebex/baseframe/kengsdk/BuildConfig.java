package rentebex.baseframe.kengsdk;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
