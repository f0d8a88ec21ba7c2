/*
 * Holds the permission name string as a constant for code that refers to it.
 */
package com.getui.demo;

public final class Manifest {
  public static final class permission {
    public static final String demo = "getui.permission.GetuiService.com.kkk.push.demo";
  }
}
