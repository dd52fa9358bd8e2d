package com.mimetec.app;

import android.app.Activity;

// The main page; the first commit gives it no content.
public class MainActivity extends Activity {
}
