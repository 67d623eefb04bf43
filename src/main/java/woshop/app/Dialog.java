package woshop.app;

import android.content.Context;

/**
 * The SDK's dialog base: {@link android.app.Dialog} under the name its dialogs extend.
 */
public class Dialog extends android.app.Dialog {

    public Dialog(Context context) {
        super(context);
    }

    public Dialog(Context context, int theme) {
        super(context, theme);
    }
}
