/*
 * Fixes the ad environment at 1, and the default simply mirrors that value.
 */
package ads.core;

public final class AdEnvironment {
  public static final Integer environment = 1;
  public static final Integer defaultEnvironment = AdEnvironment.environment;
}
