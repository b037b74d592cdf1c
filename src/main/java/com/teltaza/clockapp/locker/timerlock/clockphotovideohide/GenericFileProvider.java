/*
 * A FileProvider subclass that adds nothing to its AndroidX base.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
