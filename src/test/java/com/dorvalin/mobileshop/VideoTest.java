/*
 * Drives the video list and the player screens under Robolectric. The list opens with a category
 * id and waits until its grid shows two videos; a tap on one yields the Intent that opens the
 * player. Before a player is prepared, ShadowMediaPlayer is told about each address in advance:
 * either a 65 000 ms length or an exception to throw. Player tests fire the surface callbacks
 * themselves through surfaceCreated, then step the main looper by fixed times and read the play
 * clock, which shows minutes and seconds in separate views.
 */
package com.dorvalin.mobileshop;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import com.dorvalin.sgyliao.VedioActivity;
import com.dorvalin.sgyliao.VedioPlayActivity;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.iningke.shiruijia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.dorvalin.mobileshop.BrowseTest.next;
import static com.dorvalin.mobileshop.BrowseTest.open;
import static com.dorvalin.mobileshop.BrowseTest.text;
import static com.dorvalin.mobileshop.BrowseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The video list of a category and the player with its download. */
public class VideoTest extends ShopTest {

    /** The video list as the Home video tile opens it. */
    private static VedioActivity videos() {
        // Category id 102 picks the list that the shop server answers with two videos, whose
        // titles the first test checks.
        VedioActivity videos = open(new Intent(RuntimeEnvironment.getApplication(), VedioActivity.class)
                .putExtra("id", "102").putExtra("title", "视频导购"));
        GridView grid = (GridView) videos.findViewById(R.id.vedio_gridview);
        // Callers rely on this wait: they all start from a grid that already shows both video
        // titles.
        waitFor(() -> texts(grid, R.id.item_vedio_txt).size() == 2);
        return videos;
    }

    @Test
    public void videoOpensPlayerWhichShowsItsInfoPlaysAndDownloads() {
        VedioActivity videos = videos();
        GridView grid = (GridView) videos.findViewById(R.id.vedio_gridview);
        assertEquals(Arrays.asList("华为Mate40开箱", "小米11上手体验"), texts(grid, R.id.item_vedio_txt));
        // Position 0 is the first video; next then returns the Intent the list started, which
        // carries that video's vedio_url.
        grid.performItemClick(null, 0, 0);
        Intent intent = next(videos);
        // The length must be registered for this exact address before the player opens, so the
        // shadow player knows the address when it is prepared. 65 000 ms is 1 minute 5 seconds,
        // which is where the totals 01 and 05 below come from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("vedio_url")),
                new ShadowMediaPlayer.MediaInfo(65_000, 0));
        VedioPlayActivity player = open(intent);
        waitFor(() -> "华为Mate40开箱".equals(text(player, R.id.vedioPlay_txt_title)));
        assertEquals("一分钟看懂华为Mate40", text(player, R.id.vedioPlay_txt_introduce));

        surfaceCreated(player);
        View play = player.findViewById(R.id.vedioPlay_img_palyOrPause);
        // An enabled play button together with the total seconds 05 shows that the player was
        // prepared and read the length.
        waitFor(() -> play.isEnabled() && "05".equals(text(player, R.id.vedioPlay_totalTime_seconds)));
        assertEquals("01", text(player, R.id.vedioPlay_totalTime_minutes));
        // One second passes before play is pressed, and one more after it, so the play clock must
        // read 01, not 02.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(player, R.id.vedioPlay_img_palyOrPause);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("01", text(player, R.id.vedioPlay_playlTime_seconds));

        // The circular progress shows during the download and hides once the success toast
        // appears.
        View circle = player.findViewById(R.id.circularProgressbar_download);
        click(player, R.id.vedioPlay_linear_dwonload);
        assertEquals(View.VISIBLE, circle.getVisibility());
        waitForToast("下载成功");
        assertEquals(View.GONE, circle.getVisibility());
        assertEquals("已完成", text(player, R.id.vedioPlay_txt_download));
        // The file is named after the video title and saved in the app's external Downloads
        // folder. Its length must equal the served file's length, so the whole file was written.
        File saved = new File(player.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "华为Mate40开箱.mp4");
        assertEquals(new File("stubs/shopserver/static/video/v1.mp4").length(), saved.length());
        // A second download of the same title only toasts that the file exists.
        click(player, R.id.vedioPlay_linear_dwonload);
        waitForToast("文件已存在");
    }

    /** The player's surface appears, as when the screen is shown or comes back from the background. */
    private static void surfaceCreated(VedioPlayActivity player) {
        // Each callback registered on Robolectric's fake holder is called, as the platform calls
        // them when a surface is made.
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.vedioPlay_surfaceView);
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder()).getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    /**
     * Opens the player directly with vedio_id 1 and the given address, without going through the
     * list.
     */
    private static Intent player(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), VedioPlayActivity.class)
                .putExtra("vedio_id", "1").putExtra("vedio_url", url);
    }

    @Test
    public void playerKeepsOneClockComesBackFromTheBackgroundAndIsReleasedOnLeaving() throws InterruptedException {
        // A one-element array lets the lambda hand out the shadow of the MediaPlayer the activity
        // creates. EMULATE makes calls in a wrong state behave as on a real MediaPlayer, instead
        // of being ignored silently.
        ShadowMediaPlayer[] media = {null};
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            media[0] = shadow;
        });
        String url = UrlUtil.IMG_URL + "video/v1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        ActivityController<VedioPlayActivity> controller = Robolectric.buildActivity(VedioPlayActivity.class, player(url)).setup();
        VedioPlayActivity player = controller.get();
        surfaceCreated(player);
        View play = player.findViewById(R.id.vedioPlay_img_palyOrPause);
        waitFor(play::isEnabled);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(player, R.id.vedioPlay_img_palyOrPause);
        // Half a second after play, pause and play are pressed back to back. If this started a
        // second clock, the seconds would climb faster than once a second.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // paused and played again within the second: the clock still counts once a second
        click(player, R.id.vedioPlay_img_palyOrPause);
        click(player, R.id.vedioPlay_img_palyOrPause);
        // With one clock, 2.1 s more passes two whole-second ticks, so the seconds read 02.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("02", text(player, R.id.vedioPlay_playlTime_seconds));

        // back from the background the surface is made again; the player thread must not fail
        Throwable[] crash = {null};
        // Exceptions on the player's own thread reach the default handler. It is swapped for one
        // that records them, and restored in finally so later tests keep the normal handler.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            controller.pause().resume();
            surfaceCreated(player);
            // Thread.sleep gives the player thread real time to run on the remade surface; idling
            // the looper only advances main-thread time.
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
        // Play is pressed again; 1.1 s more moves the clock from 02 to 03, so it goes on from
        // where it stopped instead of starting over.
        click(player, R.id.vedioPlay_img_palyOrPause);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("03", text(player, R.id.vedioPlay_playlTime_seconds));

        // leaving the screen releases the player
        controller.pause().stop().destroy();
        // A shadow MediaPlayer reaches END once release() is called, so this shows the player was
        // released when the screen was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, media[0].getState());
    }

    @Test
    public void videoThatCannotBeLoadedClosesTheSpinnerAndSaysSo() {
        String url = UrlUtil.IMG_URL + "video/missing.mp4";
        // The shadow player throws this IOException when this address is set as its data source.
        // This is the load-failure path, which must toast and dismiss the spinner.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreadable"));
        VedioPlayActivity player = open(player(url));
        surfaceCreated(player);
        waitForToast("视频加载失败");
        assertFalse(player.getProgressDialogIsShowing());
    }

    @Test
    public void videoWithoutAnAddressIsRefused() {
        // Without a vedio_url, the toast and finishing are checked right after open, with no
        // waiting.
        VedioPlayActivity player = open(new Intent(RuntimeEnvironment.getApplication(), VedioPlayActivity.class)
                .putExtra("vedio_id", "1"));
        assertEquals("数据有错", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void pullingUpPastTheLastVideoSaysThereAreNoMore() {
        VedioActivity videos = videos();
        View pull = videos.findViewById(R.id.vedio_pullToScrollView);
        long t = SystemClock.uptimeMillis();
        // Press at y 600 and release at y 100: a 500 px upward pull, far past the 60 dp a pull
        // from the bottom needs before it asks for the next page.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        // The no-more toast comes at once; the progress dialog closes afterwards, and the grid
        // keeps its two videos.
        assertEquals(videos.getString(R.string.list_dont_have_more), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !videos.getProgressDialogIsShowing());
        assertEquals(2, texts((GridView) videos.findViewById(R.id.vedio_gridview), R.id.item_vedio_txt).size());
    }

    @Test
    public void unknownVideoShowsTheServerMessage() {
        // Id 999 comes with a playable address, so only the server's answer about the id can
        // produce the toast.
        open(new Intent(RuntimeEnvironment.getApplication(), VedioPlayActivity.class)
                .putExtra("vedio_id", "999").putExtra("vedio_url", com.dorvalin.mobileshop.util.UrlUtil.IMG_URL + "video/v1.mp4"));
        waitForToast("视频不存在");
    }
}
