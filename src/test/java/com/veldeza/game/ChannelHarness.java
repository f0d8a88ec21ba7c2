/*
 * Drives a channel SDK from the game's side in Robolectric tests. The constructor opens a
 * GameServer, grants the phone-state permission and sets up a plain Activity. channelName writes
 * the meta-data before start runs CommonSDKManager's init sequence and pulls its private channel
 * field out by reflection. Every callback the SDK makes is appended to calls as "name args", which
 * await reads back. clickLabel, awaitView and clickText look inside the latest showing dialog, and
 * all waiting goes through TestSupport.waitFor, which turns the main looper. close shuts the
 * server, so the harness belongs in a try-with-resources or an @After.
 */
package com.veldeza.game;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.veldeza.game.common.sdk.base.BaseChannelSdk;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.server.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** A game's part around a channel: its activity, its callback's calls and the server stand-in. */
public class ChannelHarness implements AutoCloseable {

    public final GameServer server;
    public final Activity activity;
    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so find can loop over the list while a
     * callback appends, and tests can clear it between steps without a
     * ConcurrentModificationException.
     */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Each method records its name, one space, then the raw argument string; await relies on that
     * space to cut the name off again.
     */
    public final CommonSDKApiCallBack callback = new CommonSDKApiCallBack() {
        public void initFinish(String args) { calls.add("initFinish " + args); }
        public void changeAccount(String args) { calls.add("changeAccount " + args); }
        public void payComplete(String args) { calls.add("payComplete " + args); }
        public void payHistory(String args) { calls.add("payHistory " + args); }
        public void rebateComplete(String args) { calls.add("rebateComplete " + args); }
        public void exchangeGift(String args) { calls.add("exchangeGift " + args); }
        public void shareSuccess(String args) { calls.add("shareSuccess " + args); }
        public void adAwardSuccess(String args) { calls.add("adAwardSuccess " + args); }
    };

    public ChannelHarness() throws Exception {
        server = new GameServer();
        // The permission is granted on the application before any activity or SDK call, so code
        // that checks it later finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** Starts the SDK as the game does: init, onCreate, initSdk; returns the channel it made. */
    @SuppressWarnings("unchecked")
    public <T extends BaseChannelSdk> T start() throws Exception {
        CommonSDKManager sdk = CommonSDKManager.newInstance();
        sdk.init(RuntimeEnvironment.getApplication());
        sdk.onCreate(activity);
        // An empty CommonInitBean is passed; every result of the SDK comes back through callback
        // and lands in calls.
        sdk.initSdk(activity, new CommonInitBean(), callback);
        // The channel is a private field of the manager, so it is read by reflection; the cast to
        // T is unchecked, and a wrong T only fails with ClassCastException where the caller
        // assigns it.
        Field channel = CommonSDKManager.class.getDeclaredField("channel");
        channel.setAccessible(true);
        return (T) channel.get(sdk);
    }

    /** Sets the meta-data CONSOLE_GAME_CHANNEL_NAME, which picks the channel. */
    public void channelName(String name) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // This writes into Robolectric's own record of the installed package, so later meta-data
        // reads for this package see the name; metaData must already be non-null here or the call
        // throws NullPointerException.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CONSOLE_GAME_CHANNEL_NAME", name);
    }

    /** Clicks the text in the showing dialog, or the clickable view around it. */
    public void clickLabel(final String text) throws Exception {
        // The wait covers dialogs that only appear after a server answer; if none showing holds
        // the exact text within ten seconds, waitFor throws an AssertionError.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // Labels may be plain TextViews inside a clickable row, so the click goes to the nearest
        // clickable view at or above the label.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order; the first TextView whose whole text equals the given text
     * wins, and a partial match does not count.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first call of the callback that starts with the name, once it arrives. */
    public String await(final String name) throws Exception {
        TestSupport.waitFor(() -> find(name) != null);
        // Drops the name and its space, so "payComplete {...}" yields "{...}". Only the first
        // matching call is returned, which is why tests clear calls before expecting a fresh one.
        return find(name).substring(name.length() + 1);
    }

    private String find(String name) {
        for (String call : calls) {
            if (call.startsWith(name + " ")) {
                return call;
            }
        }
        return null;
    }

    /** Waits for a showing dialog holding a view with this id name, and returns that view. */
    public <T extends View> T awaitView(final String id) throws Exception {
        TestSupport.waitFor(() -> findView(id) != null);
        return findView(id);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The id name is turned into a resource id through ResourceUtils against the activity; a
        // name the dialog does not hold gives null, which keeps awaitView waiting.
        return (T) dialog.findViewById(ResourceUtils.getResourceId(activity, "id", id));
    }

    /** Clicks the button with this text in the showing dialog's view group. */
    public void clickText(String id, String text) throws Exception {
        // The id must name a ViewGroup or the assignment throws ClassCastException; only its
        // direct children are checked, unlike the deep search in clickLabel.
        android.view.ViewGroup group = awaitView(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + id);
    }

    @Override
    public void close() {
        server.close();
    }
}
