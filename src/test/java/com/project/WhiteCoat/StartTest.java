package com.project.WhiteCoat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensMainActivityWhenSignedIn() {
        signIn(newAccount("secret1"));
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        System.out.println(texts(main.getWindow().getDecorView()));
    }

    @Test
    public void launcherOpensTheIntroWhenSignedOut() {
        Activity intro = startApp();
        assertTrue(intro instanceof AppIntroActivity);
        System.out.println(texts(intro.getWindow().getDecorView()));
    }
}
