package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

public final class BuildConfig {
}
