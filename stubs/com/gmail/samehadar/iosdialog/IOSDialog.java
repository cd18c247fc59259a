// Stand-in for the IOSDialog library, which no registry serves: a plain progress dialog with the calls the app makes.
package com.gmail.samehadar.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class IOSDialog extends Dialog {

    IOSDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    public static class Builder {
        private final IOSDialog dialog;

        public Builder(Context context) {
            dialog = new IOSDialog(context);
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setSpinnerClockwise(boolean clockwise) {
            return this;
        }

        public Builder setMessageContentGravity(int gravity) {
            return this;
        }

        public IOSDialog build() {
            return dialog;
        }
    }
}
