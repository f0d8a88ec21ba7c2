package com.veldeza.game.common.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veldeza.game.common.sdk.helper.ResourceUtils;

/**
 * A dialog of the SDK: its layout and views are looked up by name in the app's package.
 */
public class SdkDialog extends Dialog {

    public SdkDialog(Context context, String layout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId(context, "layout", layout));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String id) {
        return (T) findViewById(ResourceUtils.getResourceId(getContext(), "id", id));
    }

    /** Sets the text view's text, hiding the view when the text is empty. */
    protected TextView text(String id, CharSequence text) {
        TextView view = view(id);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
        return view;
    }
}
