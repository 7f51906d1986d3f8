/*
 * Exercises library parts one test at a time, each as a caller would use it. Before each test a
 * JDK HttpServer is started on a free local port, its address is published through "backend.url",
 * and a plain Activity is set up; afterwards the main looper is drained, the property cleared and
 * the server stopped. Work done on other threads, such as timers, image loading and HTTP, is
 * waited for with await, which idles the paused main looper between sleeps, and drag feeds
 * synthetic touch sequences into views. The nested MediaProvider and HostActivity give the picture
 * test the media provider and the result-forwarding screen it needs.
 */
package com.garvalio.baseframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garvalio.baseframe.adapter.LoopPageChangeListener;
import com.garvalio.baseframe.adapter.LoopViewPagerAdapter;
import com.garvalio.baseframe.adapter.ViewPagerTool;
import com.garvalio.baseframe.mail.MailSender;
import com.garvalio.baseframe.mail.MailTool;
import com.garvalio.baseframe.okhttp3.builder.HeadBuilder;
import com.garvalio.baseframe.permission.PermissionsActivity;
import com.garvalio.baseframe.permission.PermissionsChecker;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.garvalio.baseframe.utils.CropUtil;
import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.baseframe.view.NoExpressEditText;
import com.garvalio.baseframe.view.swipemenulistview.SwipeMenuItem;
import com.garvalio.baseframe.view.swipemenulistview.SwipeMenuListView;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.mail.internet.MimeMessage;

import okhttp3.Response;

/**
 * The library's parts that no screen uses yet, each used as a caller would: the pull-to-refresh
 * swipe-menu list, the looping banner, picture choosing and cropping, the crash mail, the HEAD
 * request, and the number, time and resource helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Relative path, resolved against the working directory the tests run in; the same PNG is
     * served as a download and copied in as an album picture.
     */
    private static final String PNG = "src/main/res/mipmap-xhdpi/yanjiu.png";

    /** A local server: *.png answers the picture, HEAD answers 200, the rest 404; it logs each request. */
    private HttpServer mServer;
    private String mBase;
    /**
     * Synchronized because the server's handler threads add entries while the test thread reads
     * the list.
     */
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // Read once so every image response can state its exact byte length.
        final byte[] png = Files.readAllBytes(Paths.get(PNG));
        // Port 0 picks a free port and a backlog of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", ex -> {
            // Each entry reads "METHOD URI token", with "null" when no token header came; the HEAD
            // test compares against exactly this form.
            mRequests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("token"));
            boolean image = ex.getRequestURI().getPath().endsWith(".png");
            // A length of -1 tells HttpServer that no body follows, which is used for HEAD and 404
            // answers; image answers carry the PNG's byte count.
            ex.sendResponseHeaders(image || "HEAD".equals(ex.getRequestMethod()) ? 200 : 404, image ? png.length : -1);
            if (image) {
                ex.getResponseBody().write(png);
            }
            // Closing the exchange finishes the response so the client's read completes.
            ex.close();
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // The library resolves request hosts against this property, which is how the banner and
        // HEAD requests reach this server.
        System.setProperty("backend.url", mBase);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Queued callbacks run while the server is still up, before it is stopped.
        idle();
        System.clearProperty("backend.url");
        mServer.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (timers and Glide work on their own threads). */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        // Up to 200 tries 25 ms apart, about five seconds in all, before the final assertion
        // fails.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** A finger put down at (x0, y0) and moved in four steps to (x1, y1). */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share the down time t; the moves come 10 ms apart and the up at t + 50.
        // Dragging x from 200 to 60 moves through 165, 130, 95 and 60.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs work the gesture posted, such as the refresh listener call.
        idle();
    }

    @Test
    public void swipeMenuListShowsRowsPassesListenersOnAndRefreshesOnlyAtItsEnds() {
        // Mode.BOTH allows pulling at both ends, and the test checks each end separately.
        PullToRefreshSwipeMenuListView refresh = new PullToRefreshSwipeMenuListView(mActivity, PullToRefreshBase.Mode.BOTH);
        mActivity.setContentView(refresh);
        final List<String> events = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // Thirty rows make the list taller than the screen, so it has a distinct top and bottom.
        for (int i = 0; i < 30; i++) {
            rows.add("订单" + i);
        }
        refresh.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, rows));
        // Every row gets one menu item 90 wide, so each row's menu layout has a single child.
        refresh.setMenuCreator(menu -> {
            SwipeMenuItem item = new SwipeMenuItem();
            item.setTitle("删除");
            item.setWidth(90);
            menu.addMenuItem(item);
        });
        refresh.setOnMenuItemClickListener((position, menu, index) -> events.add("menu " + position + " " + index));
        refresh.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                events.add("swipe " + position);
            }

            @Override
            public void onSwipeEnd(int position) {
                events.add("end " + position);
            }
        });
        refresh.setOnRefreshListener(view -> events.add("refresh"));
        // A layout pass so the rows exist before they are looked up.
        idle();

        SwipeMenuListView list = refresh.findViewById(R.id.swipemenulistview);
        // At the top of the list child 2 is row 2; each row holds the item view at index 0 and its
        // menu layout at index 1.
        ViewGroup row = (ViewGroup) list.getChildAt(2);
        assertEquals("订单2", ((TextView) row.getChildAt(0)).getText().toString());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        float y = row.getTop() + row.getHeight() / 2f;
        // A leftward drag from x 200 to 60 across row 2's centre opens its menu, giving the swipe
        // start and end events.
        drag(refresh, 200, y, 60, y);
        assertEquals(Arrays.asList("menu 2 0", "swipe 2", "end 2"), events);

        float d = mActivity.getResources().getDisplayMetrics().density;
        // The pulls below use fixed dp offsets up to 300 dp, so the view must be taller than 320
        // dp.
        assertTrue(refresh.getHeight() > 320 * d);
        // At the top a pull down refreshes.
        drag(refresh, 100, 20 * d, 100, 220 * d);
        assertEquals("refresh", events.get(3));
        // Completing the refresh lets a later pull start another one.
        refresh.onRefreshComplete();
        // At the bottom a pull up refreshes; a pull down there only scrolls the list.
        list.setSelection(29);
        idle();
        // A 200 dp pull up at the bottom adds the fifth event, a second refresh.
        drag(refresh, 100, 300 * d, 100, 100 * d);
        assertEquals(5, events.size());
        refresh.onRefreshComplete();
        // Pulling down while at the bottom only scrolls, so the count stays at five.
        drag(refresh, 100, 20 * d, 100, 220 * d);
        assertEquals(5, events.size());
    }

    /**
     * Robolectric records which resource a drawable was built from, which is how selected and
     * normal dots are told apart.
     */
    private static int createdFrom(View dot) {
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bannerLoadsItsPicturesAndLoopsWithItsDotsUntilStopped() throws Exception {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        final ViewPager pager = new ViewPager(mActivity);
        // A fixed 300 px height lets the pages lay out and their images load.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        LinearLayout dots = new LinearLayout(mActivity);
        root.addView(dots);
        mActivity.setContentView(root);
        LoopViewPagerAdapter adapter = new LoopViewPagerAdapter(mActivity,
                Arrays.asList(mBase + "/a.png", mBase + "/b.png", mBase + "/gone.jpg"));
        adapter.setDefaultImg(R.drawable.circle_normal);
        // Three dots, one per picture address.
        pager.addOnPageChangeListener(new LoopPageChangeListener(mActivity, dots, 3));
        pager.setAdapter(adapter);
        // 3000 is a multiple of 3, so the dot checks, which take the position modulo 3, start at
        // dot 0.
        pager.setCurrentItem(3000);
        idle();
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.circle_selected, createdFrom(dots.getChildAt(0)));
        assertEquals(R.drawable.circle_normal, createdFrom(dots.getChildAt(1)));

        ViewPagerTool tool = new ViewPagerTool();
        tool.startLoop(pager, 150);
        // Waits until the timer has turned the page at least once.
        await(() -> pager.getCurrentItem() > 3000);
        tool.stopLoop();
        int at = pager.getCurrentItem();
        // At position 3002, for example, dot 2 must be selected and dot 0 normal.
        assertEquals(R.drawable.circle_selected, createdFrom(dots.getChildAt(at % 3)));
        assertEquals(R.drawable.circle_normal, createdFrom(dots.getChildAt((at + 1) % 3)));
        // 400 ms covers more than two 150 ms periods, so an unchanged position shows the loop has
        // stopped.
        Thread.sleep(400);
        idle();
        assertEquals(at, pager.getCurrentItem());

        // The three pages kept hold a.png, b.png and the missing picture, which keeps the default image.
        await(() -> {
            int loaded = 0;
            for (int i = 0; i < pager.getChildCount(); i++) {
                Drawable shown = ((ImageView) pager.getChildAt(i)).getDrawable();
                // Glide cross-fades from the default image to the picture.
                shown = shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown;
                loaded += shown instanceof GlideBitmapDrawable ? 1 : 0;
            }
            // The pager keeps three pages; exactly two must show a loaded bitmap while the 404
            // page keeps the default image.
            return loaded == 2 && pager.getChildCount() == 3;
        });
    }

    /**
     * The system's media provider, as far as the platform calls it: for an app that targets less
     * than API 30 a camera's file:// output is scanned into a content:// Uri.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Every call answers with the same fixed content Uri under EXTRA_STREAM, whatever method
         * is named; the camera step expects this Uri as its capture output.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        // Nothing else of the provider is used.
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A screen that hands its results to CropUtil, as CropUtil's comment asks. */
    public static class HostActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results reach CropUtil only through this forwarding, so without it the pick, capture
            // and crop results would not reach the listener.
            CropUtil.getIntence().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Test
    public void pictureIsChosenOrTakenAndCroppedOnceThePermissionsAreGranted() throws Exception {
        // Registers MediaProvider under the media authority so the platform's calls to that
        // authority land on it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        // Each pick is recorded as "width path"; the checks below split this on the space.
        CropUtil.OnPicSelectListener listener = (bitmap, path) -> picked.add(bitmap.getWidth() + " " + path);

        // Without the permissions the permission screen asks for them and no choice is offered.
        CropUtil.getIntence().showPicture(host, listener);
        // With permissions missing no choice dialog appears; the permission screen is started
        // instead.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertArrayEquals(PermissionsChecker.PERMISSIONS_TAKE_PHOTO, request.requestedPermissions);
        // Denying one of the two permissions is enough for the screen to show its explanation
        // dialog.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("请打开相机及存储权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Granted at application level so the later showPicture and showCrop calls go straight to
        // the choice dialog.
        shadowOf(host.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS_TAKE_PHOTO);

        // From the album, uncropped: the picture is scaled into the app's image folder.
        File source = new File(host.getCacheDir(), "album.png");
        Files.copy(Paths.get(PNG), source.toPath());
        CropUtil.getIntence().showPicture(host, listener);
        // Item 1 is the album choice, as the ACTION_PICK check shows; item 0 below is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult calls HostActivity.onActivityResult, which hands the result on to
        // CropUtil.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        assertEquals(1, picked.size());
        String albumPath = picked.get(0).split(" ")[1];
        // Saved under a .jpg name even though the source is a PNG.
        assertTrue(albumPath.endsWith(".jpg") && new File(albumPath).length() > 0);

        // From the camera, cropped to 200x100: the photo goes to the crop screen, the crop to the listener.
        CropUtil.getIntence().showCrop(host, 200, 100, listener);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult shot = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture output is the content Uri that MediaProvider's call returned.
        assertEquals("content://media/external/images/media/1", shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // No data intent, since the photo is expected at the output Uri rather than in the result.
        shadowOf(host).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop output is a file in a Pictures folder named IMG_ followed by eight date digits,
        // an underscore and six time digits.
        assertTrue(crop.intent.getData().getPath().matches(".*/Pictures/IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        // aspectY carries the requested height of 100.
        assertEquals(100, crop.intent.getIntExtra("aspectY", 0));
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(2, picked.size());
        String cropPath = picked.get(1).split(" ")[1];
        assertTrue(picked.get(1).startsWith("200 ") && new File(cropPath).length() > 0);
    }

    @Test
    public void errorReportGoesOutByMail() throws Exception {
        // A dynamic port avoids clashing with anything already listening on the fixed test port.
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        mail.setUser("mailuser@mail.example", "mailuser", "PASSWORD_PLACEHOLDER");
        // The host and port overrides point MailSender at the local GreenMail server; the finally
        // block clears them so they don't carry into other tests.
        System.setProperty(MailSender.PROPERTY_HOST_OVERRIDE, "127.0.0.1");
        System.setProperty(MailSender.PROPERTY_PORT_OVERRIDE, String.valueOf(mail.getSmtp().getPort()));
        try {
            MailTool.sendError(mActivity, "跑腿", "1.0.2", new IllegalStateException("订单为空"));
            // Read without waiting, so the test relies on sendError having delivered the message
            // before it returns.
            MimeMessage[] got = mail.getReceivedMessages();
            assertEquals(1, got.length);
            // The subject joins app name and version with "_", then a space and the device brand
            // and model.
            assertEquals("跑腿_1.0.2 " + Build.BRAND + "_" + Build.MODEL, got[0].getSubject());
            // The recipient is not among sendError's arguments; it comes from the library.
            assertEquals("receiver@mail.example", got[0].getAllRecipients()[0].toString());
            String body = (String) got[0].getContent();
            assertTrue(body, body.contains("java.lang.IllegalStateException: 订单为空"));
            // The exception was created in this method, so its stack trace must contain this
            // test's frame.
            assertTrue(body, body.contains("at com.garvalio.baseframe.LibraryPartsTest.errorReportGoesOutByMail"));
        } finally {
            System.clearProperty(MailSender.PROPERTY_HOST_OVERRIDE);
            System.clearProperty(MailSender.PROPERTY_PORT_OVERRIDE);
            mail.stop();
        }
    }

    @Test
    public void headRequestCarriesItsParamsAndHeadersToTheServer() throws Exception {
        // The logged path below shows the double slash collapsed and the host replaced by the
        // local server's base address.
        Response response = new HeadBuilder().url("http://api.example//Member/ping")
                .addParams("id", "7").addParams("name", "张三").addHeader("token", "abc").build().execute();
        // Closed before the checks, which is safe since a HEAD answer has no body and code() stays
        // readable.
        response.close();
        assertEquals(200, response.code());
        // The params travel in the query, with the non-ASCII name UTF-8 percent-encoded, and the
        // token header arrives; the list must hold this one request only.
        assertEquals(Collections.singletonList("HEAD /Member/ping?id=7&name=%E5%BC%A0%E4%B8%89 abc"), mRequests);
    }

    @Test
    public void numberTimeAndResourceHelpersAndTheNoExpressEditText() {
        // 2.5 gives 3, 2.999 gives "3" with no decimals, and 12.5 gives "12.50" with two decimals
        // kept.
        assertEquals(3, NumberUtil.formatInt(2.5));
        assertEquals("3", NumberUtil.format0(2.999));
        assertEquals("12.50", NumberUtil.format2(12.5));
        // Parses the full date-time text, and the format below must give back the same moment in
        // the other pattern.
        long when = TimeUtil.toLong("2018-03-01 08:30:00", null);
        assertEquals("2018年03月01日 08:30", TimeUtil.format(when, "yyyy年MM月dd日 HH:mm"));
        // getTime returns the same moment in seconds, as text.
        assertEquals(String.valueOf(when / 1000), TimeUtil.getTime("2018-03-01 08:30:00"));
        // Text lacking the time part doesn't parse and yields an empty string rather than an
        // exception.
        assertEquals("", TimeUtil.format("2018-03-01", "yyyy"));
        // Resource id 0 yields an empty string instead of a lookup failure.
        assertEquals("", ResUtil.getString(mActivity, 0));
        assertEquals(mActivity.getString(com.android.kk.user.R.string.app_name),
                ResUtil.getString(mActivity, com.android.kk.user.R.string.app_name));
        assertEquals(mActivity.getColor(com.android.kk.user.R.color.color_999),
                ResUtil.getColor(mActivity, com.android.kk.user.R.color.color_999));
        assertEquals(0, ResUtil.getDrawable(mActivity, R.drawable.circle_selected).getBounds().left);

        NoExpressEditText edit = new NoExpressEditText(mActivity);
        edit.append("ab");
        edit.append("跑腿");
        edit.append("😀");
        // Text with a space is dropped whole, as is the emoji above, while plain letters, CJK
        // characters and "!" are kept.
        edit.append("a b");
        edit.append("!");
        assertEquals("ab跑腿!", edit.getText().toString());
        // so is an emoji typed over text selected at the start
        edit.getText().replace(0, 2, "😀");
        assertEquals("ab跑腿!", edit.getText().toString());
    }
}
