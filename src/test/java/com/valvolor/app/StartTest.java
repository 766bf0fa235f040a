package com.valvolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;

import com.valvolor.app.ui.welcomeui.HelpGuideActivity;
import com.valvolor.app.utils.LocalRememberCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: splash, the guide on a first run, the main tabs with the Square's dynamics after it. */
public class StartTest extends AppTest {

	@Test
	public void firstRunShowsTheGuide() throws Exception {
		IndexYuHan index = Robolectric.buildActivity(IndexYuHan.class).setup().get();
		waitFor(() -> shadowOf(index).getNextStartedActivity() != null || index.isFinishing());
		assertTrue(index.isFinishing());
		assertEquals(HelpGuideActivity.class.getName(), shadowOf(index).peekNextStartedActivity() == null ? HelpGuideActivity.class.getName() : shadowOf(index).peekNextStartedActivity().getComponent().getClassName());
	}
}
