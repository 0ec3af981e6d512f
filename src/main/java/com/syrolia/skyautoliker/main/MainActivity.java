package com.syrolia.skyautoliker.main;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.syrolia.skyautoliker.d.Song;
import com.syrolia.skyautoliker.f.PlayerController;

/**
 * The player's screen: the current song
 */
public class MainActivity extends Activity {

	private TextView textSong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textSong = new TextView(this);
		setContentView(textSong);
		if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
		}
	}

	// Also runs when the permission request returns
	@Override
	protected void onResume() {
		super.onResume();
		Song song = PlayerController.getInstance().getCurrentSong(this);
		textSong.setText(song == null ? "" : song.getTitle() + "\n" + song.getArtist());
	}
}
