/*
 * Robolectric tests that drive the standard widget end to end: songs are inserted into the shadow
 * media store, a tap on a widget view is replayed as the started MusicService command, and the
 * main looper is idled so the broadcast update and asynchronous image loading reach the widget's
 * views. A fresh controller per test keeps track position and player from carrying over.
 */
package com.syrolia.skyautoliker.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.widget.*;

import com.syrolia.skyautoliker.R;
import com.syrolia.skyautoliker.f.PlayerController;
import com.syrolia.skyautoliker.i.ArtworkUris;
import com.syrolia.skyautoliker.main.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandardWidgetTest.WidgetManagerShadow.class)
public class StandardWidgetTest {

	// the widget's update, missing in ShadowAppWidgetManager
	@Implements(AppWidgetManager.class)
	public static class WidgetManagerShadow extends ShadowAppWidgetManager {
		/**
		 * Forwards a provider-wide update to each of that provider's widget ids so the shadow
		 * records the views.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	int widget;

	@Before
	public void placeWidget() {
		// Clears the singleton so position and player don't leak between tests.
		ReflectionHelpers.setStaticField(PlayerController.class, "instance", null);
		// Gives every data source empty media info so ShadowMediaPlayer can create players for any
		// song URI.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// no song yet: the layout is pushed as it is, controls bound
		widget = widgets.createWidget(StandardWidget.class, R.layout.widget_standard007);
	}

	void addSongs(String... titles) {
		for(String title : titles) {
			ContentValues values = new ContentValues();
			values.put(Media.TITLE, title);
			values.put(Media.ARTIST, "Artist");
			// Album id is the count of titles, so a single song is album 1, whose artwork the
			// first test registers, while three songs all share album 3.
			values.put(Media.ALBUM_ID, titles.length);
			app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	android.view.View view(int id) {
		return widgets.getViewFor(widget).findViewById(id);
	}

	// Glide answers on the main looper
	void assertText(int id, String text) throws Exception {
		// Polls up to 200 times at 10 ms, about two seconds, idling the looper each time so
		// pending loads land.
		for(int i = 0; i < 200 && !text.contentEquals(((TextView) view(id)).getText()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, ((TextView) view(id)).getText().toString());
	}

	int artWidth() {
		return ((BitmapDrawable) ((ImageView) view(R.id.imgArt)).getDrawable()).getBitmap().getWidth();
	}

	int icon() {
		return shadowOf(((ImageView) view(R.id.imgPlayPause)).getDrawable()).getCreatedFromResId();
	}

	void tap(int id) {
		view(id).performClick();
		// The click only records the start intent; the service is built with it and its command
		// run by hand.
		Robolectric.buildService(MusicService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateShowsSongStateAndArtThatOpensThePlayer() throws Exception {
		shadowOf(app.getContentResolver()).registerInputStream(ArtworkUris.getArtworkUri(1),
				app.getResources().openRawResource(R.drawable.ic_pause_black_48dpoo));
		addSongs("Title");
		tap(R.id.imgPlayPause);
		// Re-creating the widget makes the provider push a fresh update that includes the loaded
		// song.
		widget = widgets.createWidget(StandardWidget.class, R.layout.widget_standard007);
		assertText(R.id.textTitle, "Title");
		assertText(R.id.textArtist, "Artist");
		// Width of the bitmap decoded from the raw resource registered as album 1's artwork.
		assertEquals(48, artWidth());
		assertEquals(R.drawable.ic_pause_black_48dpoo, icon());
		view(R.id.imgArt).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Title\nArtist", ((TextView) shadowOf(Robolectric.buildActivity(MainActivity.class, open).setup().get()).getContentView()).getText().toString());
	}

	@Test
	public void controlsPlayAndSkipWrappingAndTheWidgetFollows() throws Exception {
		addSongs("First", "Second", "Third");
		tap(R.id.imgPlayPause);
		assertEquals(R.drawable.ic_pause_black_48dpoo, icon());
		// Previous from position 0 wraps to the last row, Third, and playback continues; next then
		// wraps back to First.
		tap(R.id.imgPrevious);
		assertText(R.id.textTitle, "Third");
		assertEquals(128, artWidth());
		tap(R.id.imgNext);
		assertText(R.id.textTitle, "First");
	}
}
