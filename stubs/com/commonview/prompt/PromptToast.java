// Stand-in for the maker's common view prompts: a Toast shown on the main thread.
package com.commonview.prompt;

import android.content.Context;
import android.widget.Toast;

import video.yixia.tv.lab.thread.UIHandlerUtils;

public final class PromptToast {
    private static final PromptToast INSTANCE = new PromptToast();

    public static PromptToast getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        if (context == null) {
            return;
        }
        UIHandlerUtils.getInstance().executeInMainThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
