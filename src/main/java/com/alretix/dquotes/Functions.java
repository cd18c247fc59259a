/*
 * Two static helpers the screens share: one puts text on the clipboard as a plain clip labelled
 * "quote", and the other opens a URL in whatever app handles ACTION_VIEW.
 */
package com.alretix.dquotes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Functions {

    public static void Copy_text(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("quote", text));
    }

    public static void Open_link(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
