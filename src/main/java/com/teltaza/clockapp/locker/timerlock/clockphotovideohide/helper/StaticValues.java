/*
 * Declares an empty class with no fields or methods.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

public class StaticValues {
}
