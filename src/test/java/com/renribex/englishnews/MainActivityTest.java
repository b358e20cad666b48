/*
 * Drives MainActivity under Robolectric. Each test builds a fresh activity, taps its grid buttons
 * or toolbar menu items, and checks the views, toasts and started intents that result, so no state
 * carries between tests. The grid of paper buttons and the single WebView take turns being
 * visible, so many tests use buttons[1] being VISIBLE or GONE to tell which screen is showing.
 * Shadows stand in for the network state, the accounts, the WebView's history and the activity's
 * queue of started intents.
 */
package com.renribex.englishnews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity already
     * has its layout, toolbar menu and click listeners in place.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.activity_main_webview);
    }

    /**
     * Hands the toolbar's inflated menu item straight to onOptionsItemSelected, as a tap would,
     * and returns whether the activity says it handled the item.
     */
    private static boolean menu(MainActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar2);
        return activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
    }

    /** Checks the "Share via" chooser that the last menu tap started and gives the text it shares. */
    private static String sharedText(MainActivity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would see the next started intent and not this chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("App Share", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void startShowsTheGrid() {
        MainActivity activity = start();
        // Buttons are indexed from 1 up to NUM_OF_BUTTONS inclusive, and index 0 is never checked.
        for (int i = 1; i <= StaticVars.NUM_OF_BUTTONS; i++) {
            assertEquals(View.VISIBLE, activity.buttons[i].getVisibility());
        }
        assertEquals(View.GONE, webView(activity).getVisibility());
        assertEquals("Top English News", ((Toolbar) activity.findViewById(R.id.toolbar2)).getTitle());
    }

    @Test
    public void eachButtonOpensItsPaper() throws Exception {
        // A fresh activity for each button keeps each round from seeing the previous paper's
        // subtitle, URL or spinner state.
        for (int i = 1; i <= StaticVars.NUM_OF_BUTTONS; i++) {
            MainActivity activity = start();
            activity.buttons[i].performClick();
            assertEquals(View.GONE, activity.buttons[1].getVisibility());
            // The expected subtitle and URL are read by reflection from static fields named
            // subTitle1, url1 and so on, so adding a button needs matching fields in StaticVars,
            // or getDeclaredField throws NoSuchFieldException.
            assertEquals(StaticVars.class.getDeclaredField("subTitle" + i).get(null), activity.toolbar.getSubtitle());
            WebView webView = webView(activity);
            assertEquals(View.VISIBLE, webView.getVisibility());
            ShadowWebView page = shadowOf(webView);
            assertEquals(StaticVars.class.getDeclaredField("url" + i).get(null), page.getLastLoadedUrl());
            View spinner = activity.findViewById(R.id.progressBar1);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            // Calling the registered WebViewClient by hand simulates navigation: onPageStarted
            // must record the URL as currentUrl, and onPageFinished must hide the spinner that
            // loading showed.
            page.getWebViewClient().onPageStarted(webView, "https://example.com/story", null);
            assertEquals("https://example.com/story", activity.currentUrl);
            page.getWebViewClient().onPageFinished(webView, "https://example.com/story");
            assertEquals(View.GONE, spinner.getVisibility());
        }
    }

    @Test
    public void tapWithoutNetworkWarnsAndStaysOnTheGrid() {
        MainActivity activity = start();
        // A null active network makes the activity's connectivity check fail, so the tap must only
        // show the error toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.buttons[3].performClick();
        assertEquals(StaticVars.errorText, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.buttons[1].getVisibility());
        // No load was requested, so the shadow still reports a null last URL.
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageOnlyWithFocusThenToTheGridThenOut() {
        MainActivity activity = start();
        activity.buttons[1].performClick();
        // The WebView has history but no focus yet, so back must still return to the grid.
        shadowOf(webView(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.buttons[1].getVisibility());
        assertEquals(View.GONE, webView(activity).getVisibility());

        activity.buttons[2].performClick();
        WebView webView = webView(activity);
        // Calls View's private handleFocusGainInternal by reflection, with FOCUS_DOWN and no
        // previous rect, to give the WebView focus.
        ReflectionHelpers.callInstanceMethod(View.class, webView, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        // With both focus and history, back must step back in the page once and leave the page
        // showing.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(View.GONE, activity.buttons[1].getVisibility());

        // With no history left, back returns to the grid, and a further back from the grid
        // finishes the activity.
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.buttons[1].getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeReturnsToTheGrid() {
        MainActivity activity = start();
        activity.buttons[5].performClick();
        // Besides showing the grid, home must reset currentUrl to StaticVars.appUrl.
        assertTrue(menu(activity, R.id.home));
        assertEquals(View.VISIBLE, activity.buttons[1].getVisibility());
        assertEquals(View.GONE, webView(activity).getVisibility());
        assertEquals(StaticVars.appUrl, activity.currentUrl);
    }

    @Test
    public void shareSendsThePageShown() {
        MainActivity activity = start();
        activity.buttons[1].performClick();
        // Only onPageStarted sets currentUrl, so this call fixes which URL share sends.
        shadowOf(webView(activity)).getWebViewClient().onPageStarted(webView(activity), "https://example.com/story", null);
        assertTrue(menu(activity, R.id.share));
        // The text is built as "Shared via Top English News " + "\n\n" + page URL + "\n\nInstall
        // \n" + appUrl, including the spaces before the newlines.
        assertEquals("Shared via Top English News \n\nhttps://example.com/story\n\nInstall \n" + StaticVars.appUrl,
                sharedText(activity));
    }

    @Test
    public void shareAppSendsTheAppUrl() {
        MainActivity activity = start();
        assertTrue(menu(activity, R.id.shareapp));
        assertEquals(StaticVars.appUrl, sharedText(activity));
    }

    @Test
    public void rateViewsTheAppUrl() {
        MainActivity activity = start();
        assertTrue(menu(activity, R.id.rate));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(StaticVars.appUrl), view.getData());
    }

    /**
     * Extends SecurityException so that it can be thrown from SecurityManager.checkExit, which
     * stops System.exit before the JVM ends; status keeps the code the activity passed.
     */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void closeFinishesAndExitsWithZero() {
        MainActivity activity = start();
        SecurityManager before = System.getSecurityManager();
        // The installed manager turns exit into ExitCalled and allows every other permission
        // check, so the rest of the test runs normally; the finally block puts the earlier manager
        // back even when an assertion fails.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            menu(activity, R.id.close);
            // Reached only if the close item returns without calling System.exit.
            throw new AssertionError("close did not exit");
        } catch (ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(before);
        }
        // Because exit threw, nothing after it ran, so the activity must have called finish()
        // before calling exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileInputGetsThePickedFileOrNothing() {
        MainActivity activity = start();
        activity.buttons[1].performClick();
        // A one-slot array lets the lambda store the value, since a local captured by a lambda
        // must be effectively final.
        Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        WebView webView = webView(activity);
        Uri picked = Uri.parse("content://files/report.pdf");
        // The same callback serves an OK round and then a CANCELED round, and received[0] is
        // overwritten each time, so the second round checks that a cancel delivers null even after
        // an earlier pick.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // onShowFileChooser must return true to claim the request, and must start a chooser
            // with request code 1 that wraps an ACTION_GET_CONTENT intent for any openable type.
            assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1, started.requestCode);
            Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("*/*", pick.getType());
            assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));
            // The result carries a URI in both rounds, so on CANCELED the activity must ignore it
            // and pass null.
            shadowOf(activity).receiveResult(started.intent, result, new Intent().setData(picked));
            assertArrayEquals(result == Activity.RESULT_OK ? new Uri[]{picked} : null, received[0]);
        }
    }

    @Test
    public void startGreetsTheGoogleAccountsName() {
        // The account must exist before setup, since the greeting toast is shown during the
        // lifecycle that setup runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        shadowOf(AccountManager.get(controller.get())).addAccount(new Account("jane@example.com", "com.google"));
        controller.setup();
        // The greeting uses only the part of the account name before '@'.
        assertEquals("User Name:jane", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usernameIsNullWithoutAGoogleAccountOrANameBeforeTheAt() {
        MainActivity activity = start();
        assertEquals("User Name:null", ShadowToast.getTextOfLatestToast());
        // An account of a type other than com.google is ignored.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("jane@example.com", "com.other"));
        assertNull(activity.getUsername());
        // A Google account with nothing before '@' also gives null.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("jane@", "com.google"));
        assertNull(activity.getUsername());
    }

    @Test
    public void pauseAlsoPausesTheWebView() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        // pause() must forward to WebView.onPause, and the shadow records that call.
        assertTrue(shadowOf(webView(controller.get())).wasOnPauseCalled());
    }
}
