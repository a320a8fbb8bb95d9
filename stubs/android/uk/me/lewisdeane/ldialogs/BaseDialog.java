// Stand-in for the L-Dialogs library's base dialog: a plain white panel without a window title.
package uk.me.lewisdeane.ldialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseDialog extends Dialog {

    public enum Alignment {
        CENTER
    }

    protected final LinearLayout panel;

    protected BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        panel.setBackgroundColor(Color.WHITE);
        setContentView(panel);
    }

    protected TextView addText(float sizeSp) {
        TextView text = new TextView(getContext());
        text.setTextSize(sizeSp);
        text.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        panel.addView(text);
        return text;
    }
}
