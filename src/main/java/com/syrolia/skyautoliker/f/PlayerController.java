/*
 * Playback state shared by the activity and service through one lazily created instance. A
 * position counter picks a media store row, wrapped around the row count, and a MediaPlayer for
 * that row is built only when play/pause finds none. Skipping releases the player and moves the
 * position, restarting playback only if it was playing.
 */
package com.syrolia.skyautoliker.f;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.provider.MediaStore.Audio.Media;

import com.syrolia.skyautoliker.d.Song;

public class PlayerController {

	private static PlayerController instance;
	private MediaPlayer player;
	/**
	 * Unbounded index into the track list; it may go negative or past the end, since
	 * getCurrentSong wraps it.
	 */
	private int position;

	public static PlayerController getInstance() {
		if(instance == null) {
			instance = new PlayerController();
		}
		return instance;
	}

	public Song getCurrentSong(Context context) {
		try(Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] {Media._ID, Media.TITLE, Media.ARTIST, Media.ALBUM_ID}, null, null, Media._ID)) {
			// floorMod wraps both ways, e.g. position -1 with 3 rows gives row 2; max(...,1)
			// avoids division by zero on an empty table, where moveToPosition(0) fails and null is
			// returned.
			if(cursor == null || !cursor.moveToPosition(Math.floorMod(position, Math.max(cursor.getCount(), 1)))) {
				return null;
			}
			return new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3));
		}
	}

	public int getPlaybackState(Context context) {
		return player != null && player.isPlaying() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
	}

	public void playPause(Context context) {
		if(player == null) {
			Song song = getCurrentSong(context);
			// With no song the player stays null, so neither branch below runs.
			player = song == null ? null : MediaPlayer.create(context, ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, song.getId()));
		}
		if(getPlaybackState(context) == PlaybackState.STATE_PLAYING) {
			player.pause();
		} else if(player != null) {
			player.start();
		}
	}

	public void skip(Context context, int step) {
		boolean playing = getPlaybackState(context) == PlaybackState.STATE_PLAYING;
		if(player != null) {
			player.release();
			player = null;
		}
		position += step;
		if(playing) {
			playPause(context);
		}
	}
}
