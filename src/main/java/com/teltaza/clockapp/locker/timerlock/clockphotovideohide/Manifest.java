/*
 * Holds an empty permission class that declares no permission constants.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

public final class Manifest {

  public static final class permission {
  }
}
