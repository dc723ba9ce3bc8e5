/*
 * Starts the splash screen, prints its visible texts, lets three seconds of main-thread time pass
 * and, if the splash started another activity, builds that one from the same intent and prints it
 * too. Printing walks the window's view tree depth first, listing each visible text view's text,
 * or its hint when the text is empty, one bracketed entry per line under the screen's class name.
 */
package com.lorrara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrara.activity.SplashActivity;
import com.lorrara.controller.OnlineGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The README's start command: opens the launcher activity with OnlineGame as the Application,
 * as the device would, and prints each screen it reaches with the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OnlineGame.class)
public class AppLauncher {

    @Test
    public void launch() {
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // Advances the paused main looper's clock so tasks posted with a delay of up to three
        // seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            try {
                // The started class is loaded by name so any target activity can be built.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                // A hundred idle passes with 20 ms sleeps, about two seconds, give replies from
                // background threads time to be posted and handled on the main thread.
                for (int i = 0; i < 100; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                print(screen);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void print(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + text);
    }

    private static void collect(View view, StringBuilder text) {
        // Hidden or gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) {
                text.append("\n  [").append(shown).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
