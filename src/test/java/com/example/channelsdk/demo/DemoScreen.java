/*
 * Walks the demo through its start, a login tap and five simulated seconds. After each step it
 * prints the latest toast and the text of every visible text view in layout order, and shows the
 * hint in parentheses when the text is empty.
 */
package com.example.channelsdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the demo app in Robolectric and prints what its screen shows; the README's start command.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoScreen {

	private static void print(String step, Activity activity) {
		// Idles first, so that toasts and view changes posted by the step have happened before
		// printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + step + " (toast: " + ShadowToast.getTextOfLatestToast() + ")");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Returning here for a gone or invisible view also skips everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// The hint is printed in parentheses only when the text is empty and a hint exists;
			// otherwise the text is printed, even if empty.
			System.out.println(indent + view.getClass().getSimpleName() + ": " + (text.length() > 0 || hint == null ? text : "(" + hint + ")"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	@Test
	public void start() {
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		print("MainActivity started", activity);
		activity.findViewById(R.id.loginButton).performClick();
		print("login tapped", activity);
		// Five seconds of looper time cover the demo's simulated loading after login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		print("5 s later", activity);
	}
}
