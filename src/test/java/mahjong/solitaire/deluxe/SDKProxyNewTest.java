/*
 * Exercises the bridge the game uses for ads, banners, events and app control, and checks results
 * through SDKProxyNew's static state, the view tree and the logs. Video and interstitial states
 * move from 0 to 1 on preload, to 3 once the posted load callback runs, and to 4 after a show.
 * Banners are added as views with fixed ids and later destroyed. Size helpers are checked against
 * screen qualifiers.
 */
package mahjong.solitaire.deluxe;

import static mahjong.solitaire.deluxe.TestSupport.messages;
import static mahjong.solitaire.deluxe.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.views.BannerView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKProxyNewTest
{
    private static final String LOADED = "loadAd %d {package=mahjong.solitaire.deluxe}";
    private Activity game;

    @Before
    public void launch() throws Exception
    {
        // These statics persist between tests in the sandbox, so every state and banner flag is
        // reset before the game is launched.
        SDKProxyNew.videoState = 0;
        SDKProxyNew.interstitialState = 0;
        for (String flag : new String[] {"bannerCreated", "bannerVisibility", "bannerSideCreated", "bannerSideVisibility"})
            setStatic(SDKProxyNew.class, flag, false);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The activity the proxy works with is passed to every call below.
        game = UnityPlayer.currentActivity;
        // Launch logs are cleared so that each test compares only its own calls.
        ShadowLog.clear();
    }

    private static void idle()
    {
        // Ad callbacks and banner view changes are posted to the main looper, which Robolectric
        // holds until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoIsPreloadedShownAndReportedToTheGame()
    {
        // Preload moves the state to 1 at once. The loaded callback arrives only when the looper
        // is idled, which moves the state to 3.
        SDKProxyNew.PreloadVideoAd(game);
        assertEquals(1, SDKProxyNew.videoState);
        idle();
        assertEquals(3, SDKProxyNew.videoState);
        SDKProxyNew.ShowVideoAd(game);
        idle();
        assertEquals(4, SDKProxyNew.videoState);
        // A finished video is reported to the game's AdSDK object as OnVideoFinished with an empty
        // argument.
        assertEquals(List.of("UnitySendMessage AdSDK OnVideoFinished "), messages("UnityPlayer"));
    }

    @Test
    public void adsShowOnlyWhenLoadedAndPreloadOnce()
    {
        // Showing before any preload changes nothing: both states stay 0, and the final log shows
        // no show call before the preload.
        SDKProxyNew.ShowVideoAd(game);
        SDKProxyNew.ShowIntersisialAd(game);
        idle();
        assertEquals(0, SDKProxyNew.videoState);
        assertEquals(0, SDKProxyNew.interstitialState);

        // A second preload at state 1 is ignored, and so is one at state 3, so only one
        // preloadInterstitialAd call is logged.
        SDKProxyNew.PreloadIntersisialAd(game);
        SDKProxyNew.PreloadIntersisialAd(game);
        assertEquals(1, SDKProxyNew.interstitialState);
        idle();
        SDKProxyNew.PreloadIntersisialAd(game);
        assertEquals(3, SDKProxyNew.interstitialState);
        SDKProxyNew.ShowIntersisialAd(game);
        idle();
        assertEquals(4, SDKProxyNew.interstitialState);
        assertEquals(List.of("preloadInterstitialAd", "showInterstitialAd"), messages("SDKManager"));
    }

    @Test
    public void bottomBannerIsShownAtTheBottomAndDestroyedWhenHidden()
    {
        SDKProxyNew.SetBannerVisible(game, true);
        idle();
        BannerView banner = game.findViewById(19827419);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A visible bottom banner is placed at the bottom edge of the activity's FrameLayout.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // Hiding the bottom banner destroys it rather than only hiding it, so the log runs from
        // loadAd straight to destroy.
        SDKProxyNew.SetBannerVisible(game, false);
        idle();
        assertEquals(List.of(String.format(LOADED, 19827419), "destroy 19827419"), messages("BannerView"));
    }

    @Test
    public void bannerCreatedBeforeShowingIsHiddenAndDestroyedOnRequest()
    {
        // CreateBanner adds the banner but keeps it GONE until it is asked to be visible.
        SDKProxyNew.CreateBanner(game);
        idle();
        assertEquals(View.GONE, game.findViewById(19827419).getVisibility());
        SDKProxyNew.DestroyBanner(game);
        idle();
        assertEquals(List.of(String.format(LOADED, 19827419), "destroy 19827419"), messages("BannerView"));
    }

    @Test
    public void sideBannerIsRotatedOnTheRightEdge()
    {
        SDKProxyNew.SetSideBannerVisible(game, true);
        idle();
        ViewGroup container = game.findViewById(974124142);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        View banner = container.getChildAt(0);
        assertEquals(841245421, banner.getId());
        // The banner is laid out as wide as the screen is tall and then rotated -90°, so it runs
        // up the right edge.
        assertEquals(-90f, banner.getRotation(), 0f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, params.gravity);
        int screenHeight = SDKProxyNew.getHeightD(game);
        assertEquals(screenHeight, params.width);
        // Rotation turns the banner about its centre, which shifts its drawn band by half of the
        // width minus the height. The negative margin moves it back to the right edge, plus 2 px.
        // For example, a height of 480 and 50 px give (int)(-430/2) + 2 = -213.
        assertEquals((int) (-(screenHeight - SDKProxyNew.getHeightPX(game)) / 2) + 2, params.rightMargin);

        SDKProxyNew.DestroySideBanner(game);
        idle();
        assertEquals(List.of(String.format(LOADED, 841245421), "destroy 841245421"), messages("BannerView"));
    }

    private static void assertSizes(String qualifiers, int width, int height, int bannerHeight, AdSize adSize)
    {
        // The new qualifiers take effect for resources fetched after this call, so the context is
        // read afterwards.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(width, SDKProxyNew.getWidth(context));
        assertEquals(height, SDKProxyNew.getHeightD(context));
        assertEquals(width / density, SDKProxyNew.getWidthInDP(context), 0.01f);
        assertEquals(height / density, SDKProxyNew.getHeightInDP(context), 0.01f);
        assertEquals(bannerHeight, SDKProxyNew.getHeight(context));
        assertEquals(bannerHeight * density, SDKProxyNew.getHeightPX(context), 0.01f);
        assertEquals(adSize, SDKProxyNew.getAdSizeBanner(context));
    }

    @Test
    public void bannerSizeFollowsTheShorterScreenSide()
    {
        // Shorter sides of 320, 360, 600 and 800 dp give banner heights of 50, 50, 60 and 90 dp,
        // and the ad size steps from 300x50 to 320x50 to 728x90. Pixel values are dp times density
        // (mdpi 1, hdpi 1.5, xxhdpi 3); for example, 960 dp × 1.5 = 1440.
        assertSizes("w320dp-h480dp-mdpi", 320, 480, 50, AdSize.BANNER_300x50);
        assertSizes("w360dp-h640dp-xxhdpi", 1080, 1920, 50, AdSize.BANNER_320x50);
        assertSizes("w960dp-h600dp-hdpi", 1440, 900, 60, AdSize.BANNER_320x50);
        assertSizes("w1280dp-h800dp-mdpi", 1280, 800, 90, AdSize.BANNER_728x90);
    }

    @Test
    public void eventsReachTheirSdks()
    {
        SDKProxyNew.SendConversion(game);
        SDKProxyNew.SendEvent(game, "level_done");
        // Each argument reaches FlurryAgent.logPayment unchanged, and the parameter map is null,
        // which is why the log line ends in "null".
        SDKProxyNew.SendPayment("coins", "sku.coins", 2, 0.99, "USD", "order-1");
        MyAppMetrica.SendEvent("menu");
        MyAppMetrica.SendEventJSON("level", "{\"n\":3}");

        assertEquals(List.of("event CONVERSION {package=mahjong.solitaire.deluxe}", "event level_done {package=mahjong.solitaire.deluxe}"),
                messages("ModernTracker"));
        // SendConversion and SendEvent go to ModernTracker with the package in their parameters.
        // MyAppMetrica events go to ExternalAnalyticsManager with an empty map or with the given
        // JSON.
        assertEquals(List.of("payment coins sku.coins 2 0.99 USD order-1 null"), messages("FlurryAgent"));
        assertEquals(List.of("event menu {}", "event level {\"n\":3}"), messages("ExternalAnalytics"));
    }

    @Test
    public void gameUtilitiesFinishToastAndQuit()
    {
        SDKProxyNew.ToastCall("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // finish is posted to the main looper, so the activity is finishing only after the looper
        // is idled.
        SDKProxyNew.finish();
        idle();
        assertTrue(game.isFinishing());

        // Kills recorded by earlier tests are cleared so that wasKilled reflects only QUIT_APP.
        ShadowProcess.clearKilledProcesses();
        // QUIT_APP stops the metrics, logs that the app is quitting under the PreloadService tag,
        // and kills the app's own process, all before it returns.
        UnityPlayerActivity.QUIT_APP();
        assertEquals(List.of("stopAllMetrics"), messages("ExternalAnalytics"));
        assertEquals(List.of("app quitting"), messages("PreloadService"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
