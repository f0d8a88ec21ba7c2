/*
 * Runs the example game's start under Robolectric with native graphics. It shows the protocol
 * dialog through Screen and confirms it, then waits until the window's text holds the initFinish
 * result. It shows any dialog still open, then the game window.
 */
package com.veldeza.game.example;

import android.view.View;
import android.widget.TextView;

import com.veldeza.game.ChannelHarness;
import com.veldeza.game.TestSupport;
import com.getui.demo.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example game against the game server stand-in, agrees to the protocol and runs init
 * to the end of login: README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGameStart {

    @Test
    public void start() throws Exception {
        // try-with-resources closes the harness even when a wait or a click throws.
        try (ChannelHarness host = new ChannelHarness()) {
            ExampleGameActivity game = Robolectric.setupActivity(ExampleGameActivity.class);
            Screen.show("example-game-protocol", host.<TextView>awaitView("btn_confirm").getRootView());
            host.<TextView>awaitView("btn_confirm").performClick();
            final View root = game.getWindow().getDecorView();
            // Login has ended once the window's collected texts contain initFinish, so the screens
            // shown after this come after login.
            TestSupport.waitFor(() -> Screen.texts(root).toString().contains("initFinish"));
            // A dialog may or may not remain after login, so it is shown only when the latest one
            // exists and is still showing.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                Screen.show("example-game-dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
            Screen.show("example-game", root);
        }
    }
}
