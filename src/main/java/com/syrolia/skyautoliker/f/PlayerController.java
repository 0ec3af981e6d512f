package com.syrolia.skyautoliker.f;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore.Audio.Media;

import com.syrolia.skyautoliker.d.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The one player of the device's music
 */
public class PlayerController {

	private static PlayerController instance;
	private MediaPlayer player;
	private int position;

	public static PlayerController getInstance() {
		if(instance == null) {
			instance = new PlayerController();
		}
		return instance;
	}

	private List<Song> getSongs(Context context) {
		List<Song> songs = new ArrayList<>();
		try(Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] {Media._ID, Media.TITLE, Media.ARTIST, Media.ALBUM_ID}, null, null, Media._ID)) {
			while(cursor != null && cursor.moveToNext()) {
				songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
			}
		}
		return songs;
	}

	public Song getCurrentSong(Context context) {
		List<Song> songs = getSongs(context);
		return songs.isEmpty() ? null : songs.get(position % songs.size());
	}

	// 3 means playing, 2 paused or stopped
	public int getPlaybackState(Context context) {
		return player != null && player.isPlaying() ? 3 : 2;
	}

	public void playPause(Context context) {
		Song song = getCurrentSong(context);
		if(player == null && song != null) {
			player = MediaPlayer.create(context, ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, song.getId()));
		}
		if(player == null) {
			return;
		}
		if(player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
	}

	// step 1 moves to the next song, -1 to the previous one; a playing song gives way to the new one playing
	public void skip(Context context, int step) {
		List<Song> songs = getSongs(context);
		if(songs.isEmpty()) {
			return;
		}
		position = Math.floorMod(position + step, songs.size());
		boolean playing = getPlaybackState(context) == 3;
		if(player != null) {
			player.release();
			player = null;
		}
		if(playing) {
			playPause(context);
		}
	}
}
