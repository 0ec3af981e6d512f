package com.syrolia.skyautoliker.i;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Album art of the device's media store
 */
public class ArtworkUris {

	public static Uri getArtworkUri(long albumId) {
		return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
	}
}
