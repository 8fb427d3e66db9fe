package com.calvolor.backoffice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

/**
 * Starts the app in its host here, Robolectric, against the server stand-in, and prints each screen
 * it reaches: the launcher's part and no more. With -Demail=... -Dpassword=... it signs in on the
 * login screen as a user would. Run by the README's start command; surefire leaves it out of the
 * tests, as its name does not end in Test.
 */
public class AppLauncher extends JobTestBase {
    @Test
    public void launch() {
        System.out.println("Server stand-in: " + server.url());
        Activity login = next(start(MainActivity.class, new Intent()), LoginActivity.class);
        print(login);
        String email = System.getProperty("email");
        if (email != null) {
            type(login, R.id.email, email);
            type(login, R.id.password, System.getProperty("password", ""));
            click(login, R.id.email_sign_in_button);
            waitFor("an answer", () -> toast() != null || shadowOf(login).peekNextStartedActivity() != null);
            if (toast() != null) {
                System.out.println("Toast: " + toast());
            } else {
                print(next(login, MainActivity.class));
            }
        }
    }

    private static void print(Activity screen) {
        ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - "
                + (bar != null ? bar.getTitle() : screen.getTitle()));
    }
}
