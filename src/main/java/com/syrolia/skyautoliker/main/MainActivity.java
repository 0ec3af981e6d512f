/*
 * Requests storage read permission when created and, on every resume, replaces its content with a
 * text view showing the shared controller's current song title and artist, or empty text when
 * there is none.
 */
package com.syrolia.skyautoliker.main;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.syrolia.skyautoliker.d.Song;
import com.syrolia.skyautoliker.f.PlayerController;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Song song = PlayerController.getInstance().getCurrentSong(this);
		TextView textSong = new TextView(this);
		// Title and artist are joined by a newline, which the widget test reads back as one
		// string.
		textSong.setText(song == null ? "" : song.getTitle() + "\n" + song.getArtist());
		setContentView(textSong);
	}
}
