/*
 * Immutable record of one audio track as read from the media store: row id, title, artist and
 * album id, all set once in the constructor.
 */
package com.syrolia.skyautoliker.d;

public class Song {

	private final long id;
	private final String title;
	private final String artist;
	private final long albumId;

	public Song(long id, String title, String artist, long albumId) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.albumId = albumId;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public long getAlbumId() {
		return albumId;
	}
}
