/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.brimeza.app.thl;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.brimeza.app.thl.permission.JPUSH_MESSAGE";
  }
}
