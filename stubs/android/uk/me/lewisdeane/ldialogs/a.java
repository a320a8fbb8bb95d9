// Stand-in for the L-Dialogs confirm dialog (obfuscated names as the code calls them): a(message), b(cancel text), c(confirm text).
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a extends BaseDialog {

    /**
     * a() is confirm, b() is cancel.
     */
    public interface a_2 {
        void a();

        void b();
    }

    private final TextView message;
    private final Button cancelButton;
    private final Button confirmButton;
    private a_2 listener;

    public a(Context context) {
        super(context);
        message = addText(16);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(context);
        confirmButton = new Button(context);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        panel.addView(buttons);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.b();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a();
            }
        });
    }

    public void a(String text) {
        message.setText(text);
    }

    public void b(String text) {
        cancelButton.setText(text);
    }

    public void c(String text) {
        confirmButton.setText(text);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }
}
