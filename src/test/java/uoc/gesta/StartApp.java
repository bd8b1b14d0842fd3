/*
 * Starts the app through its launch intent and prints an outline of the first screen to standard
 * output: start builds the header, and describe walks the view tree into it.
 */
package uoc.gesta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: the README's start command. It starts the app under Robolectric as the launcher
 * does and prints what its first screen shows.
 */
public class StartApp extends TestSupport {

    @Test
    public void start() throws Exception {
        // launch starts the activity that the package's launch intent names, as a device launcher
        // would.
        Activity activity = launch();
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getName() + " ==\n");
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Adds one line for each visible field, button or non-empty text, depth first, and an
     * invisible view hides its whole subtree. EditText is tested before Button and TextView
     * because both are TextViews too, and an EditText's children are never walked.
     */
    private static void describe(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            screen.append("field:  ").append(((EditText) view).getHint()).append(" [").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof Button) {
            screen.append("button: ").append(((Button) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("text:   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof EditText)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
