package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for Material Dialogs' MaterialDialog (not served): a_2 builds and shows an android.app.AlertDialog. */
public final class f {
    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    /** The button callback: the dialog and the button pressed. */
    public interface b_2 {
        void a(f dialog, b which);
    }

    public static final class a_2 {
        private final AlertDialog.Builder builder;
        private int positiveText;
        private int negativeText;
        private b_2 onPositive;
        private b_2 onNegative;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a_2 a(int title) {
            builder.setTitle(title);
            return this;
        }

        public a_2 b(int content) {
            builder.setMessage(content);
            return this;
        }

        public a_2 c(int text) {
            positiveText = text;
            return this;
        }

        public a_2 d(int text) {
            negativeText = text;
            return this;
        }

        public a_2 a(b_2 callback) {
            onPositive = callback;
            return this;
        }

        public a_2 b(b_2 callback) {
            onNegative = callback;
            return this;
        }

        public f c() {
            f f = new f();
            // A button whose callback was never set throws when pressed, unlike Material Dialogs,
            // which skips an unset callback.
            f.dialog = builder.setPositiveButton(positiveText, (d, w) -> onPositive.a(f, b.POSITIVE))
                    .setNegativeButton(negativeText, (d, w) -> onNegative.a(f, b.NEGATIVE))
                    .show();
            return f;
        }
    }
}
