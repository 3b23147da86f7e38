package com.ixvobex.chat_and_dating.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities that use the support library's action bar.
 */
public abstract class FcsActivity extends AppCompatActivity {
}
