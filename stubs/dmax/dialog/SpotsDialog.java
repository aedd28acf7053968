// Stand-in for dmax.dialog.SpotsDialog (spots-dialog 1.x): its Builder is not in any served release,
// so build() returns a plain progress android.app.AlertDialog (a spinner and "Loading…").
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog {

    public static class Builder {
        private Context context;
        private int themeId;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog.Builder(context, themeId)
                    .setMessage("Loading…")
                    .setView(new ProgressBar(context))
                    .create();
        }
    }
}
