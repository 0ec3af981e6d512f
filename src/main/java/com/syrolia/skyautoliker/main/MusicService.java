/*
 * Maps each start intent's action to a play/pause or skip on the shared controller, then
 * broadcasts a state or metadata update intent within this package.
 */
package com.syrolia.skyautoliker.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrolia.skyautoliker.f.PlayerController;

public class MusicService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PlayerController player = PlayerController.getInstance();
		// Default for skips and for any other or missing action; only play/pause sends the state
		// update instead.
		String update = "com.syrolia.skyautoliker.update.metadata";
		// String.valueOf turns a null action into the text null, which matches no case.
		switch(String.valueOf(intent.getAction())) {
			case "com.syrolia.skyautoliker.ACTION_PLAY_PAUSE":
				player.playPause(this);
				update = "com.syrolia.skyautoliker.update.state";
				break;
			case "com.syrolia.skyautoliker.ACTION_NEXT":
				player.skip(this, 1);
				break;
			case "com.syrolia.skyautoliker.ACTION_PREVIOUS":
				player.skip(this, -1);
		}
		// to this package, so the manifest's receiver gets it on Android 8+
		sendBroadcast(new Intent(update).setPackage(getPackageName()));
		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
