/*
 * Shows a one-time, non-cancelable consent dialog whose HTML message links to a policy page. The
 * constructor checks the isFirstRun flag in a private preferences file and, only while it is still
 * true, builds the dialog and posts its creation and display to the UI thread. The flag is cleared
 * solely by the dialog's neutral button, so every construction shows the dialog again until the
 * user presses it. Title, message and button texts are read through the activity held by the
 * GameManager singleton, not through the activity passed in.
 */
package com.dalnera.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dalnera.core.GameManager;
import com.storm.winter.R;

/**
 * Displays a one-time dialog informing the
 * user of the cookie storage, its use and providing
 * means to obtain more information.
 */
public final class CookieConsentDialog {
 
    // Builder of the consent dialog
    AlertDialog.Builder dialogBuilder;
 
    public CookieConsentDialog( Activity activity ) {
        // Store a var for the preferences
        final SharedPreferences prefBundle;
 
        prefBundle = activity.getSharedPreferences( "cookie_google_play_policy", Context.MODE_PRIVATE );
        // An absent key reads as true, so a fresh install shows the dialog.
        if ( prefBundle.getBoolean( "isFirstRun", true ) ) {
            final String text = GameManager.getInstance().activity.getString(com.storm.winter.R.string.cookies_message1)
                    + "<a href=\"http://www.google.com/intl/pl/policies/privacy/partners/\""
                    + "> "+GameManager.getInstance().activity.getString(com.storm.winter.R.string.cookies_message2)+"</a>";
 
            final Spanned msgSource = Html.fromHtml( text );
 
            this.dialogBuilder = new AlertDialog.Builder( activity );
            this.dialogBuilder.setTitle( GameManager.getInstance().activity.getString(com.storm.winter.R.string.cookies_title) );
            this.dialogBuilder.setMessage( msgSource );
            this.dialogBuilder.setCancelable( false );
            this.dialogBuilder.setNeutralButton(GameManager.getInstance().activity.getString(com.storm.winter.R.string.cookies_close),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick( DialogInterface dialog, int id ) {
                            // Save the preference to remain false from now on
                            prefBundle.edit().putBoolean( "isFirstRun", false ).commit();
                        }
                    } );
 
            // Dialog creation and the view lookups run on the UI thread, as Android requires for
            // views; findViewById on the message only finds it after show() has built the dialog's
            // views, so show() must come first.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AlertDialog dialog = CookieConsentDialog.this.dialogBuilder.create();
                    dialog.show();
                    // Make the link in the message readable and clickable
                    ( (TextView) dialog.findViewById (android.R.id.message ) )
                    .setTextColor(activity.getResources()
                    .getColor(android.R.color.primary_text_dark_nodisable ) );
                 
                ((TextView) dialog.findViewById (android.R.id.message ) )
                    .setMovementMethod( LinkMovementMethod.getInstance() );
                }
            });
        }
    }
}
