/*
 * Drives a home-screen music widget that shows the current song's title, artist, album art and a
 * play/pause icon, with previous, play/pause and next buttons that send actions to MusicService
 * and art that opens MainActivity. A broadcast with the metadata or state action sets updateMode
 * and calls onUpdate. onUpdate builds a fresh RemoteViews, binds the controls, then refreshes
 * metadata, play state or both. Album art loads asynchronously through Glide, so in those paths
 * ArtTarget pushes the finished views, switching to a default image if loading fails.
 */
package com.syrolia.skyautoliker.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syrolia.skyautoliker.R;
import com.syrolia.skyautoliker.d.Song;
import com.syrolia.skyautoliker.f.PlayerController;
import com.syrolia.skyautoliker.i.ArtworkUris;
import com.syrolia.skyautoliker.main.MainActivity;
import com.syrolia.skyautoliker.main.MusicService;

/**
 * The widget
 *
 *
 */
public class StandardWidget extends AppWidgetProvider {
	
	// 1: refresh metadata only, 2: refresh play state only, otherwise both
	private int updateMode;
	private String logTag = "StandardWidget";

	/**
	 * Only changes the icon on the given views; the caller or a later metadata push must call
	 * updateAppWidget for it to show.
	 */
	private void updateState(Context context, RemoteViews views) {
		Log.d("StandardWidget", "update widget state");
		if(PlayerController.getInstance().getPlaybackState(context) == PlaybackState.STATE_PLAYING) {
			views.setImageViewResource(R.id.imgPlayPause, R.drawable.ic_pause_black_48dpoo);
		} else {
			views.setImageViewResource(R.id.imgPlayPause, R.drawable.ic_play_arrow_black_48dpoo);
		}
	}

	/**
	 * With no current song the views are pushed at once, keeping whatever controls and state were
	 * already set. Otherwise the push waits for ArtTarget, so the text appears together with the
	 * artwork.
	 */
	private void updateMetadata(final Context context, final RemoteViews views, final AppWidgetManager manager, final ComponentName name) {
		Log.d("StandardWidget", "update widget metadata");

		Song song = PlayerController.getInstance().getCurrentSong(context);

		if(song == null) {
			manager.updateAppWidget(name, views);
		} else {
			views.setTextViewText(R.id.textTitle, song.getTitle());
			views.setTextViewText(R.id.textArtist, song.getArtist());

			// Loaded as a bitmap because RemoteViews can only carry a Bitmap, not a drawable or a
			// Glide view target.
			Glide.with(context).load(ArtworkUris.getArtworkUri(song.getAlbumId())).asBitmap().centerCrop().into(new ArtTarget(views,manager,name,context));

		}

	}

	private void bindControls(Context context, RemoteViews views, ComponentName name) {
		PendingIntent previousIntent, playPauseIntent, nextIntent;

		// Each button gets its own request code (12, 13 and 11) and action, so the three
		// PendingIntents stay separate. MusicService tells the buttons apart by the action string.
		previousIntent = PendingIntent.getService(context, 12,
				new Intent(context, MusicService.class)
						.setAction("com.syrolia.skyautoliker.ACTION_PREVIOUS").setComponent(name), 0);

		views.setOnClickPendingIntent(R.id.imgPrevious, previousIntent);

		// Play/Pause button
		playPauseIntent = PendingIntent.getService(context, 13,
				new Intent(context, MusicService.class)
						.setAction("com.syrolia.skyautoliker.ACTION_PLAY_PAUSE").setComponent(
								name), 0);
		views.setOnClickPendingIntent(R.id.imgPlayPause, playPauseIntent);

		// Next button
		nextIntent = PendingIntent.getService(context, 11, new Intent(
						context, MusicService.class).setAction(
						"com.syrolia.skyautoliker.ACTION_NEXT").setComponent(name), 0);

		views.setOnClickPendingIntent(R.id.imgNext, nextIntent);

		//Art
		Intent nowPlayingIntent = new Intent(context, MainActivity.class);
		// Tapping the artwork opens MainActivity.
		PendingIntent openPlayerPendingIntent = PendingIntent.getActivity(context, 0, nowPlayingIntent, 0);
		views.setOnClickPendingIntent(R.id.imgArt, openPlayerPendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		final String action = intent.getAction();
		// ids covers every placed instance of this provider, but onUpdate pushes by ComponentName,
		// which updates all of them anyway.
		if(action != null) {
			int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context
					.getPackageName(), getClass().getName()));

			// Action names are matched case-insensitively; any other action only reaches the base
			// class below.
			if(action.equalsIgnoreCase("com.syrolia.skyautoliker.update.metadata")) {
				updateMode = 1;
				onUpdate(context, appWidgetManager, ids);
			} else if(action.equalsIgnoreCase("com.syrolia.skyautoliker.update.state")) {
				updateMode = 2;
				onUpdate(context, appWidgetManager, ids);
			}

		} else {
			Log.d(logTag, "onReceive: no action");
		}
		// Still called for the custom actions, so standard widget broadcasts keep reaching their
		// callbacks. Those callbacks include the system update that calls onUpdate with updateMode
		// untouched.
		super.onReceive(context, intent);
		Log.d(logTag, "onReceive");

	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager manager, final int[] ids) {
		super.onUpdate(context, manager, ids);
		Log.d(logTag, "onUpdate");
		// Identifies this provider, so every updateAppWidget call here refreshes all its instances
		// at once.
		ComponentName name = new ComponentName(context, StandardWidget.class);
		ComponentName musicService = new ComponentName(context, MusicService.class);

				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				RemoteViews views = new RemoteViews(context.getPackageName(),
						R.layout.widget_standard007);


				bindControls(context, views, musicService);

				// Mode 1 refreshes text and art, and mode 2 refreshes only the icon and pushes
				// immediately. The default value 0 refreshes both, with updateState first so the
				// deferred metadata push already includes the right icon.
				if(updateMode == 1) {
					updateMetadata(context, views, appWidgetManager, name);
				} else if(updateMode == 2) {
					updateState(context, views);
					appWidgetManager.updateAppWidget(name, views);
				} else {
					updateState(context, views);
					updateMetadata(context, views, appWidgetManager, name);
				}


	}


	/**
	 * Holds the RemoteViews already filled with text, controls and state, and pushes them only
	 * when Glide delivers the artwork.
	 */
	class ArtTarget extends SimpleTarget<Bitmap>{
		final AppWidgetManager manager;
		final ComponentName name;
		final RemoteViews views;
		final Context context;
		ArtTarget(RemoteViews v, AppWidgetManager m,ComponentName n, Context c) {
			views = v;
			manager = m;
			name = n;
			context = c;
		}
		@Override
		public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
			views.setImageViewBitmap(R.id.imgArt, resource);
			manager.updateAppWidget(name, views);
		}

		@Override
		public void onLoadFailed(Exception exception, Drawable drawable) {
			// Loads the bundled default art at 128 by 128 into the same views and pushes them once
			// ready. A failed song-art load still updates the widget this way.
			super.onLoadFailed(exception, drawable);
			// fall back to the default artwork
			Glide.with(context).load(R.drawable.default_artoo).asBitmap().override(128, 128).centerCrop().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
					views.setImageViewBitmap(R.id.imgArt, resource);
					manager.updateAppWidget(name, views);
				}
			});
		}
	}
}
