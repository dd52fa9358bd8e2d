// Stand-in for the maker's common view prompts: an AlertDialog with one button.
package com.commonview.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class PromptManager {
    private static final PromptManager INSTANCE = new PromptManager();

    public static PromptManager getInstance() {
        return INSTANCE;
    }

    public AlertDialog show(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setCancelable(false)
                .show();
    }
}
