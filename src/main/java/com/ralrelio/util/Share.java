/*
 * Builds ACTION_SEND intents and starts them through a chooser, so the user picks the receiving
 * app each time.
 */
package com.ralrelio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Share {

	public static void shareText(Context context, String title, String subject, String text, String address) {
		context.startActivity(Intent.createChooser(send("text/plain", subject, text, address), title));
	}

	public static void sharePic(Context context, File pic, String title, String subject, String text, String address) {
		Intent intent = send("image/png", subject, text, address);
		// The picture travels as a file Uri in EXTRA_STREAM, with the text and subject beside it.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pic));
		context.startActivity(Intent.createChooser(intent, title));
	}

	private static Intent send(String type, String subject, String text, String address) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		// EXTRA_EMAIL takes an array, so the one address is wrapped in it.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}
}
