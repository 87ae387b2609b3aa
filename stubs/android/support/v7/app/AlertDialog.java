/* Stand-in for the support library's AlertDialog: its short-named twin c does the work. */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends c {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends c.a_2 {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog a() {
            return fill(new AlertDialog(context));
        }

        @Override
        public AlertDialog create() {
            return a();
        }
    }
}
