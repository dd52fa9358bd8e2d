/*
 * A ProgressDialog subclass with only the context constructor.
 */
package com.mimetec.app.commview.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
