/*
 * Checks the cookie notice across two starts of GameActivity. On the first start a dialog titled
 * Cookies links to the privacy page, and its neutral Close button stores isFirstRun as false. A
 * second start after that shows no dialog.
 */
package com.dalnera.consent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;

import com.dalnera.core.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CookieConsentDialogTest
{
	@Test
	public void firstStartShowsNoticeUntilClosed()
	{
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cookies", shadowOf(dialog).getTitle().toString());
		Spanned message = (Spanned) shadowOf(dialog).getMessage();
		assertEquals("http://www.google.com/intl/pl/policies/privacy/partners/", message.getSpans(0, message.length(), URLSpan.class)[0].getURL());
		Button close = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		// Runs the work the click posted, so the preference write is done before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.getSharedPreferences("cookie_google_play_policy", 0).getBoolean("isFirstRun", true));

		// Clears the recorded dialogs, so the null check sees only what the second start shows.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(GameActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
