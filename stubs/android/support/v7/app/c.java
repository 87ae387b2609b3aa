/* Stand-in for the support library's AlertDialog under its shortened name: a framework AlertDialog and its builder, with the short builder names this app calls. */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class c extends android.app.AlertDialog {
    protected c(Context context) {
        super(context);
    }

    public static class a_2 {
        final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        public a_2 b(CharSequence message) {
            this.message = message;
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public a_2 a(DialogInterface.OnClickListener listener) {
            return a(context.getString(android.R.string.ok), listener);
        }

        public a_2 b(DialogInterface.OnClickListener listener) {
            return b(context.getString(android.R.string.cancel), listener);
        }

        public a_2 a(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public a_2 setTitle(CharSequence title) {
            return a(title);
        }

        public a_2 setMessage(CharSequence message) {
            return b(message);
        }

        public a_2 setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return a(text, listener);
        }

        public a_2 setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return b(text, listener);
        }

        public a_2 setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return a(context.getString(textId), listener);
        }

        public a_2 setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return b(context.getString(textId), listener);
        }

        public a_2 setOnCancelListener(DialogInterface.OnCancelListener listener) {
            return a(listener);
        }

        public c a() {
            return fill(new c(context));
        }

        public c create() {
            return a();
        }

        /** Gives the dialog what was set on this builder. */
        protected <D extends c> D fill(D dialog) {
            if (title != null)
                dialog.setTitle(title);
            if (message != null)
                dialog.setMessage(message);
            if (positiveText != null)
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            if (negativeText != null)
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            dialog.setOnCancelListener(cancelListener);
            return dialog;
        }
    }
}
