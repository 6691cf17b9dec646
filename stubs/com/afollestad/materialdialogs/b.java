package com.afollestad.materialdialogs;

/** Stand-in for Material Dialogs' DialogAction: the button pressed. */
public enum b {
    /**
     * Lacks NEUTRAL, which Material Dialogs' DialogAction has.
     */
    POSITIVE, NEGATIVE
}
