package www.sagitalcz.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app, run from the launcher activity as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "b4a.example")
public class MenuTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN;
    private String ROOT;
    private menu activity;
    private static ActivityController<menu> controller;

    /** Moves the clock forward to the next such weekday at that time. */
    static void setClock(int weekday, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.add(Calendar.DATE, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != weekday)
            c.add(Calendar.DATE, 1);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the launcher activity on Wednesday noon; activity_create has run. */
    @Before
    public void start() {
        setClock(Calendar.WEDNESDAY, 12, 0);
        activity = open();
        ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    static menu open() {
        menu.processBA = null;
        ShadowLog.clear();
        controller = Robolectric.buildActivity(menu.class).setup();
        idle(50);
        return controller.get();
    }

    /** Waits out the 2 s before the permission request and answers it. */
    private void answerStorage(boolean granted) {
        idle(2000);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {granted ? 0 : -1});
        idle(100);
    }

    /** Left half red, right half blue, the top left quarter green. */
    private static Bitmap picture(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        c.drawColor(RED);
        p.setColor(BLUE);
        c.drawRect(width / 2f, 0, width, height, p);
        p.setColor(GREEN);
        c.drawRect(0, 0, width / 4f, height / 4f, p);
        return b;
    }

    /** Taps button2; the chooser it starts picks an image. */
    private Intent openChooser() {
        activity._button2.getObject().performClick();
        idle(100);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return chooser;
    }

    /** Taps button2 and picks a picture of that size in the chooser. */
    private void choose(int width, int height) throws Exception {
        Intent chooser = openChooser();
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        returnFrom(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The activity pauses and stops behind the chooser, then gets its result as Android hands it back. */
    private void returnFrom(Intent chooser, int resultCode, Intent data) {
        controller.pause().stop().restart();
        shadowOf(activity).receiveResult(chooser, resultCode, data);
        controller.resume();
        idle(100);
    }

    private void tap(String tag) {
        ViewGroup effects = activity._effectpnl.getObject();
        for (int i = 0; i < effects.getChildCount(); i++) {
            if (tag.equals(effects.getChildAt(i).getTag()))
                effects.getChildAt(i).performClick();
        }
        idle(300);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) activity._selimg.getObject().getDrawable()).getBitmap();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(int button) {
        dialog().getButton(button).performClick();
        idle(100);
    }

    static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(text));
    }

    private static Bitmap decode(File file) throws Exception {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static byte[] bytes(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    @Test
    public void startLoadsTheLayoutMenuBannerAndCopiesTheTestPicture() throws Exception {
        new File(ROOT, "TestPic.jpg").delete();
        assertEquals("0", activity._selimg.getTag());
        assertSame(activity._scv.getObject().getChildAt(0), activity._effectpnl.getObject().getParent());
        assertEquals(22, activity._effectpnl.getObject().getChildCount());
        RoboMenu options = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(options));
        assertEquals(4, options.size());
        assertEquals("Privacy Policy", options.getItem(0).getTitle().toString());
        assertEquals("More Apps", options.getItem(3).getTitle().toString());
        assertFalse(activity._croppnl.getVisible());
        assertEquals("Crop", activity._cropbtn.getObject().getText().toString());
        assertSame(Typeface.createFromAsset(activity.getAssets(), "font1.ttf"),
                activity._label3.getObject().getTypeface());
        View banner = activity.layout.getChildAt(activity.layout.getChildCount() - 1);
        assertEquals("Ad", ((TextView) banner).getText().toString());
        assertEquals(0, activity._adview1.getTop());
        assertTrue(logged("received"));
        answerStorage(true);
        assertArrayEquals(bytes(activity.getAssets().open("MyImage.jpg")),
                Files.readAllBytes(new File(ROOT, "TestPic.jpg").toPath()));
    }

    @Test
    public void startWithStorageRefusedExplainsWhy() {
        new File(ROOT, "TestPic.jpg").delete();
        answerStorage(false);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("You need to allow access"));
        assertFalse(new File(ROOT, "TestPic.jpg").exists());
    }

    @Test
    public void choosingAPhotoResizesItByItsShape() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        assertEquals("1", activity._selimg.getTag());
        assertFalse(activity._selectpnl.getVisible());
        assertFalse(new File(ROOT, "TestPic.jpg").exists());
        assertEquals(960, shown().getWidth());
        assertEquals(540, shown().getHeight());
        assertEquals(GREEN, shown().getPixel(50, 50));
        choose(900, 1600);
        assertEquals(540, shown().getWidth());
        assertEquals(960, shown().getHeight());
        choose(1200, 1200);
        assertEquals(600, shown().getWidth());
        assertEquals(600, shown().getHeight());
    }

    @Test
    public void aCancelledChooserChangesNothing() {
        answerStorage(true);
        Intent chooser = openChooser();
        Bitmap before = shown();
        returnFrom(chooser, Activity.RESULT_CANCELED, null);
        assertSame(before, shown());
        assertEquals("0", activity._selimg.getTag());
        assertTrue(activity._selectpnl.getVisible());
    }

    @Test
    public void anEffectPreviewsOnThePictureAndShowsOk() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        activity._effectpnl.getObject().getChildAt(6).performClick();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Color.CYAN, shown().getPixel(300, 400));
        assertEquals(Color.MAGENTA, shown().getPixel(50, 50));
        assertEquals(ImageView.ScaleType.FIT_XY, activity._selimg.getObject().getScaleType());
        assertTrue(activity._okeffect.getVisible());
        assertEquals(60, activity._okeffect.getWidth());
    }

    @Test
    public void anEffectWithoutAPhotoOnlyToasts() {
        tap("7");
        assertEquals("Please select an image first.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity._okeffect.getVisible());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void okMakesTheNextEffectBuildOnThePreviewAndEffectOneUndoesIt() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        tap("7");
        activity._okeffect.getObject().performClick();
        idle(300);
        assertFalse(activity._okeffect.getVisible());
        tap("13");
        assertEquals(GREEN, shown().getPixel(700, 300));
        tap("1");
        assertEquals(BLUE, shown().getPixel(700, 300));
        tap("13");
        assertEquals(Color.BLACK, shown().getPixel(700, 300));
    }

    @Test
    public void cropMakesTheWindowThePictureAndBaseline() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        Bitmap loaded = shown();
        tap("16");
        assertTrue(activity._croppnl.getVisible());
        View crop = activity._cropview.getObject();
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 32, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        activity._cropbtn.getObject().performClick();
        idle(100);
        assertFalse(activity._croppnl.getVisible());
        assertTrue(Bitmap.createBitmap(loaded, 0, 0, 864, 486).sameAs(shown()));
        tap("7");
        tap("1");
        assertEquals(864, shown().getWidth());
        assertEquals(486, shown().getHeight());
    }

    @Test
    public void backClosesTheCropPanelWithoutCropping() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        tap("16");
        back();
        assertFalse(activity._croppnl.getVisible());
        assertEquals(960, shown().getWidth());
        assertNull(dialog());
    }

    @Test
    public void rotateAndMirrorTurnThePictureAndItsBaseline() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        tap("17");
        assertEquals(540, shown().getWidth());
        assertEquals(960, shown().getHeight());
        assertEquals(GREEN, shown().getPixel(490, 50));
        assertEquals(BLUE, shown().getPixel(100, 700));
        tap("1");
        assertEquals(GREEN, shown().getPixel(490, 50));
        tap("17");
        tap("17");
        tap("17");
        tap("18");
        assertEquals(GREEN, shown().getPixel(910, 50));
        tap("19");
        tap("1");
        assertEquals(GREEN, shown().getPixel(910, 490));
        assertEquals(RED, shown().getPixel(700, 300));
    }

    @Test
    public void saveWritesNumberedPngsAndScansThem() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        tap("7");
        tap("20");
        File first = new File(ROOT, "customize/img00001.png");
        assertTrue(decode(first).sameAs(shown()));
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
        List<Intent> scans = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()))
                scans.add(i);
        }
        assertEquals(Uri.fromFile(first), scans.get(0).getData());
        assertEquals(Uri.fromFile(first), scans.get(1).getData());
        tap("20");
        File second = new File(ROOT, "customize/img00002.png");
        assertTrue(second.exists());
        // With img00001 removed, two entries would name img00002 again and overwrite it.
        assertTrue(first.delete());
        tap("1");
        tap("20");
        assertTrue(decode(new File(ROOT, "customize/img00003.png")).sameAs(shown()));
        assertFalse(decode(second).sameAs(shown()));
    }

    @Test
    public void resetAsksAndOnYesRestoresThePlaceholder() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        tap("7");
        tap("21");
        assertEquals("Do you want to reset the image?", shadowOf(dialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("1", activity._selimg.getTag());
        assertEquals(960, shown().getWidth());
        tap("21");
        new File(ROOT, "TestPic.jpg").createNewFile();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", activity._selimg.getTag());
        assertEquals(640, shown().getWidth());
        assertTrue(activity._selectpnl.getVisible());
        assertFalse(activity._okeffect.getVisible());
        assertFalse(new File(ROOT, "TestPic.jpg").exists());
    }

    @Test
    public void shareWritesSharePngAndSendsIt() throws Exception {
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        // Android refuses file:// uris that leave an app targeting 24 or more.
        if (activity.getApplicationInfo().targetSdkVersion >= 24)
            StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        answerStorage(true);
        choose(1600, 900);
        try {
            tap("22");
        } finally {
            StrictMode.setVmPolicy(policy);
        }
        assertNull(menu.processBA.sharedProcessBA.lastException);
        File share = new File(ROOT, "share.png");
        assertTrue(decode(share).sameAs(shown()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Customize", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse("file://" + share), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Refuses the pending storage request and closes the message box that explains it. */
    private void refuse() {
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        idle(100);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void withStorageRefusedSaveAndShareWriteNothing() throws Exception {
        answerStorage(false);
        answer(AlertDialog.BUTTON_POSITIVE);
        choose(1600, 900);
        refuse();
        tap("20");
        refuse();
        tap("22");
        refuse();
        assertFalse(new File(ROOT, "customize").exists());
        assertFalse(new File(ROOT, "share.png").exists());
    }

    @Test
    public void optionsMenuItemsStartTheirIntents() {
        RoboMenu options = new RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        String[] addresses = {"http://www.photoeditor.example/privacy.html", null,
                "market://details?id=www.sagitalcz.net",
                "https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en"};
        for (int i = 0; i < 4; i++) {
            ((org.robolectric.fakes.RoboMenuItem) options.getItem(i)).click();
            idle(10);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (addresses[i] != null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(addresses[i], started.getDataString());
            } else {
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("text/*", send.getType());
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Customize - the easy way!"));
            }
        }
    }

    @Test
    public void backWithoutAPhotoAsksToExit() {
        back();
        assertEquals("Exit Customize?", shadowOf(dialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        back();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAPhotoAsksToResetIt() throws Exception {
        answerStorage(true);
        choose(1600, 900);
        tap("7");
        back();
        assertEquals("Reset image?", shadowOf(dialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", activity._selimg.getTag());
        assertFalse(activity._okeffect.getVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cameraButtonSaysItIsComingSoon() {
        activity._button1.getObject().performClick();
        idle(10);
        assertEquals("This feature will be soon available.", ShadowToast.getTextOfLatestToast());
    }
}
