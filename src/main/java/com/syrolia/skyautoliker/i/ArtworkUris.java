/*
 * Builds an album's artwork content URI by appending its album id.
 */
package com.syrolia.skyautoliker.i;

import android.net.Uri;

public class ArtworkUris {

	public static Uri getArtworkUri(long albumId) {
		return Uri.parse("content://media/external/audio/albumart/" + albumId);
	}
}
