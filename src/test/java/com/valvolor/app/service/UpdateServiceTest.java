/*
 * Checks the update path end to end. The stub server offers version 9.9.9 and IndexYuHan shows the
 * offer. Accepting it starts UpdateService with the download URL while the start screen finishes.
 * Running that service leads to an ACTION_VIEW installer intent for a file that holds the bytes
 * the stub serves for index/download.htm. The offered version is reset in finally so later tests
 * see no offer.
 */
package com.valvolor.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.valvolor.app.AppTest;
import com.valvolor.app.ConnData;
import com.valvolor.app.IndexYuHan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Updating the app: the start offers a newer version, UpdateService downloads it and opens the installer. */
public class UpdateServiceTest extends AppTest {

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		server.setVersion("9.9.9", "修复了一些问题");
		try {
			IndexYuHan index = Robolectric.buildActivity(IndexYuHan.class).setup().get();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
			// The message is a fixed prefix, the version, 了~, a newline and the notes passed to
			// setVersion.
			assertEquals("约汗运动升级到9.9.9了~\n修复了一些问题", shadowOf(offer).getMessage().toString());
			offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent start = shadowOf(index).getNextStartedService();
			assertEquals(ConnData.url + "index/download.htm", start.getStringExtra("url"));
			// the start goes on meanwhile
			waitFor(() -> index.isFinishing());

			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).clearNextStartedActivities();
			// The service is built from the very intent the activity started, with flags 0 and
			// start id 1.
			Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
			waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// StubServer.serve answers index/download.htm with "valvolor apk " plus the offered
			// version, so the saved file must hold exactly that text.
			assertTrue(new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8").equals("valvolor apk 9.9.9"));
		} finally {
			server.setVersion("1.0.0", "");
		}
	}
}
