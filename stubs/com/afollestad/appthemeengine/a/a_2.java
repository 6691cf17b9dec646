package com.afollestad.appthemeengine.a;

/** Stand-in for the App Theme Engine's activity-theme customizer: b() gives the theme's style. */
public interface a_2 {
    int b();
}
