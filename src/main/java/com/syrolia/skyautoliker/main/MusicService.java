package com.syrolia.skyautoliker.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrolia.skyautoliker.f.PlayerController;

/**
 * Plays, pauses and skips for the widget's controls, then tells the widget
 */
public class MusicService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		PlayerController player = PlayerController.getInstance();
		String update = "com.syrolia.skyautoliker.update.metadata";
		if("com.syrolia.skyautoliker.ACTION_PLAY_PAUSE".equals(action)) {
			player.playPause(this);
			update = "com.syrolia.skyautoliker.update.state";
		} else if("com.syrolia.skyautoliker.ACTION_NEXT".equals(action)) {
			player.skip(this, 1);
		} else if("com.syrolia.skyautoliker.ACTION_PREVIOUS".equals(action)) {
			player.skip(this, -1);
		} else {
			return START_NOT_STICKY;
		}
		// addressed to this package so the manifest's widget receiver gets it on Android 8 and later
		sendBroadcast(new Intent(update).setPackage(getPackageName()));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
