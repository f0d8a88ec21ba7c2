package com.k3.push.demo;

import android.os.Looper;

import com.getui.demo.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** Starts the push demo app as a launcher would: README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushDemoStart {

    @Test
    public void start() throws Exception {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Screen.show("push-demo", activity.getWindow().getDecorView());
    }
}
