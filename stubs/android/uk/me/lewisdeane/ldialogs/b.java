// Stand-in for the L-Dialogs custom-view dialog and its builder b.a (obfuscated names as the code calls them).
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class b extends BaseDialog {

    private final TextView title;

    private b(Context context) {
        super(context);
        title = addText(18);
    }

    /**
     * Sets the content view below the title.
     */
    public void a(View view) {
        panel.addView(view);
    }

    public static class a {
        private final Context context;
        private String title;
        private BaseDialog.Alignment alignment;

        public a(Context context) {
            this.context = context;
        }

        public a b(String title) {
            this.title = title;
            return this;
        }

        public a a(BaseDialog.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public b a() {
            b dialog = new b(context);
            dialog.title.setText(title);
            if (alignment == BaseDialog.Alignment.CENTER) {
                dialog.title.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            return dialog;
        }
    }
}
