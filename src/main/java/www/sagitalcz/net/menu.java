/*
 * Implements a photo-editing screen on the B4A runtime. It loads a picked image and lets the user
 * crop, rotate, mirror or filter it, then saves it as a numbered PNG, shares it, or resets it.
 * Android lifecycle callbacks build two BA contexts (processBA for the process, activityBA for
 * this window) and raise events by name, so that activity_create, activity_keypress, menu clicks
 * and permission results reach the static underscore methods. Longer operations are ResumableSub
 * state machines that stop at WaitFor or Sleep and are resumed by the runtime with the awaited
 * values. Three shared bitmap fields hold the working images, and the ImageView tag ("1" loaded,
 * "0" empty) gates most edit actions.
 */
package www.sagitalcz.net;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.hebrewcalendarutils;
import b4a.example.shabbatcheck;

import com.madelephantstudios.MESShareLibrary.MESShareLibrary;
import com.rootsoft.bitmaplibrary.BitmapLibrary;

import de.donmanfred.CropImageViewWrapper;
import de.donmanfred.ImageFiltersWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class menu extends Activity implements B4AActivity {
    /**
     * Becomes true once WaitForLayout has seen a measured layout and has run afterFirstLayout.
     * Each onCreate resets it to false, so a new instance waits for its own layout.
     */
    static boolean afterFirstLayout;
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Live instance through which every static handler reaches views and bitmaps. onCreate and
     * onResume set it; onPause clears it unless dontPause is set.
     */
    public static menu mostCurrent;
    /**
     * Weak link to an instance that paused without finishing. A later onCreate finishes it when it
     * is a different object, so an older copy of this screen does not stay around.
     */
    public static WeakReference<Activity> previousOne;
    public static BA processBA;
    /**
     * Passed to activity_create as its first-time flag. It is cleared right after the first create
     * in this process, so recreating the activity passes false.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Created in _process_globals and initialized with the prefix "imgChooser" in Activity_Create,
     * which is why picked content arrives in _imgchooser_result.
     */
    public static Phone.ContentChooser _imagechooser = null;
    /**
     * Result of shabbatcheck._shabbatis() taken during Activity_Create. When it is true, the
     * banner ad is added to the screen but LoadAd is never called.
     */
    public static boolean _shabbat = false;
    public static int _filenum = 0;
    /**
     * When true, the next chooser result is ignored and the flag is reset to false. _button2_click
     * sets it to false before opening the chooser, so a pick made from that button is always
     * handled.
     */
    public static boolean _dontshow = false;
    /**
     * Tag text of the tapped effect panel ("1" to "15"), stored by effect_Click and read later by
     * the delayed _calleffect call.
     */
    public static String _selectedeffect = "";
    /**
     * _okel, _oket, _okew and _okeh hold the OK button's left, top, width and height as laid out,
     * captured once in Activity_Create. The pop-in and pop-out animations move between this
     * rectangle and a zero-size point at its centre.
     */
    public static float _okel = 0.0F;
    public static float _oket = 0.0F;
    public static float _okew = 0.0F;
    public static float _okeh = 0.0F;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public ImageFiltersWrapper _imageeffect = null;
    public ButtonWrapper _button1 = null;
    public ButtonWrapper _button2 = null;
    public TypefaceWrapper _myfont = null;
    public LabelWrapper _label3 = null;
    public ButtonWrapper _button3 = null;
    public ButtonWrapper _button4 = null;
    public ImageViewWrapper _selimg = null;
    public PanelWrapper _selectpnl = null;
    /**
     * Bitmap currently on screen after the latest transform. Saving and sharing write this one
     * out.
     */
    public CanvasWrapper.BitmapWrapper _effectbmp = null;
    public PanelWrapper _effectpnl = null;
    public HorizontalScrollViewWrapper _scv = null;
    public PanelWrapper _backpnl = null;
    public CropImageViewWrapper _cropview = null;
    public ButtonWrapper _cropbtn = null;
    public PanelWrapper _croppnl = null;
    public PanelWrapper _panel3 = null;
    public PanelWrapper _panel2 = null;
    /**
     * Base that each effect in _calleffect is applied to, so effects do not stack until OK copies
     * the displayed result back into it. Load, crop, rotate and mirror also replace it.
     */
    public CanvasWrapper.BitmapWrapper _originalbmp = null;
    /**
     * Copy that effect "1" restores. It is set on load and crop and follows rotate and mirror, but
     * OK does not touch it.
     */
    public CanvasWrapper.BitmapWrapper _originalbmp2 = null;
    public ButtonWrapper _okeffect = null;
    public AdViewWrapper _adview1 = null;
    public PanelWrapper _camepnl = null;
    public hebrewcalendarutils _hebrewcalendarutils = null;
    public main _main = null;
    public starter _starter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in the process builds processBA, loads the handler methods by
        // reflection and records the screen density. Later creations instead finish the older
        // paused instance so that only the new one remains.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "www.sagitalcz.net", "www.sagitalcz.net.menu");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (menu).");
                previous.finish();
            }
        }
        // The activity stays marked as paused until afterFirstLayout (or a later ResumeMessage)
        // clears the flag, because the views and activityBA do not exist yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The shared link to the activity context is dropped here and replaced in
        // afterFirstLayout, so nothing uses the previous window's BA in between.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // UI creation waits for a measured layout because Activity_Create places views by percent
        // of the screen, which needs real sizes. WaitForLayout is first posted after 5 ms and then
        // keeps polling; it is posted only when startFromActivity returns true.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become mostCurrent while this one waited for layout; in that
        // case this one builds nothing.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "www.sagitalcz.net", "www.sagitalcz.net.menu");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Resets the ViewWrapper id counter before this activity's views are created.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "www.sagitalcz.net.menu", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Order matters here. Process globals come first, then _globals creates the wrapper
            // objects, and only then activity_create runs. That method calls Initialize on those
            // wrappers, so raising it before _globals would leave it working on null fields.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (menu) Create, isFirst = " + isFirst + " **");
            // Activity_Create is a resumable sub, so this call returns at its first Sleep. The
            // resume event below therefore fires before permission is checked and before the asset
            // image is copied.
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (menu) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // Rebuilds the options menu so onCreateOptionsMenu sees the items added by
                // AddMenuItem during activity_create. The call goes through reflection because the
                // method exists only from Honeycomb on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        super.onCreateOptionsMenu(optionsMenu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. Reflection keeps this working on platforms without an ActionBar, and
            // any failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely, and the items collected here
        // are then skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {optionsMenu}))
            return true;
        // With no collected items, returning false tells Android to show no options menu.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = optionsMenu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi,
                                MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased and "_click" is appended on a tap. For example, the
            // item added with the event "privacy" ends up calling _privacy_click, and "mshare"
            // ends up calling _mshare_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is answered here. Ordinary items are handled by their own click
        // listeners attached in onCreateOptionsMenu.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu optionsMenu) {
        super.onPrepareOptionsMenu(optionsMenu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {optionsMenu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    public static Class<?> getObject() {
        return menu.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // The lookup of activity_keypress runs once per instance and is cached in a Boolean; null
        // means it has not been checked yet.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and above, Back is consumed at once and the keypress event is posted to
            // run afterwards. The handler can then show dialogs or finish the activity outside
            // this callback. Other keys are handled right away, and their result decides whether
            // Android also sees them.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            } else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null result (the event was not delivered) counts as handled, the same as true, so
            // only an explicit false passes the key on to Android.
            if (handled == null || handled)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so that getIntent afterwards returns the newest one rather
        // than the one that first started the activity.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause that comes before afterFirstLayout has built _activity, or one for an instance
        // that is no longer current, raises no pause event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        // dontPause keeps the activity logically running: the pause event is still raised, but the
        // paused flag and mostCurrent are left unchanged.
        if (!dontPause)
            BA.LogInfo("** Activity (menu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (menu) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is being kept, not one that is finishing, is remembered, so the
        // next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the remembered instance so that the next onCreate has nothing to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started for a result are handed to processBA, which passes them to
        // whoever registered for them.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises "globals", which runs _globals and creates fresh wrapper objects on mostCurrent.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One event is raised per permission. The loop assumes both arrays have the same length.
        for (int i = 0; i < permissions.length; i++) {
            // Each result becomes an activity_permissionresult event carrying the permission name
            // and whether it was granted. ResumableSub_checkifDirecteryexistsandcreate waits for
            // this pair.
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Process globals live in the package's main class and are reached by reflection; any
            // failure becomes a RuntimeException that stops creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void _activity_create(boolean _firsttime) throws Exception {
        // The sub runs until its first Sleep and then returns; the runtime continues it later.
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    public static void _complete(boolean _result) throws Exception {
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        // Back first closes the crop overlay if it is open; otherwise it opens the reset-or-exit
        // dialog. Returning true means HandleKeyDelayed does not finish the activity, so leaving
        // happens only through the dialog.
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            if (mostCurrent._croppnl.getVisible()) {
                mostCurrent._croppnl.setVisible(false);
            } else {
                _msgkeypress(BA.ObjectToString(mostCurrent._selimg.getTag()));
            }
            return true;
        }
        return false;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _ad_adscreendismissed() throws Exception {
        Common.LogImpl("4851969", "screen dismissed", 0);
        return "";
    }

    public static String _ad_failedtoreceivead(String _errorcode) throws Exception {
        Common.LogImpl("4720897", "failed: " + _errorcode, 0);
        return "";
    }

    public static String _ad_receivead() throws Exception {
        Common.LogImpl("4786433", "received", 0);
        return "";
    }

    public static String _button1_click() throws Exception {
        // Shows a toast only; nothing else happens.
        Common.ToastMessageShow(BA.ObjectToCharSequence("This feature will be soon available."), false);
        return "";
    }

    public static String _button2_click() throws Exception {
        // _dontshow is cleared so the coming chooser result is processed. _deletetestfile returns
        // as soon as it starts waiting for the permission, so the chooser opens without waiting
        // for the file to be deleted. Failures are recorded as the last exception and logged.
        try {
            _dontshow = false;
            _deletetestfile();
            _imagechooser.Show(processBA, "image/*", "Choose image");
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("41507335", "", 0);
        }
        return "";
    }

    public static String _calleffect() throws Exception {
        // Maps the tag "1" to case 0, "2" to case 1, and so on up to "15" to case 14. Any other
        // text gives -1 and changes no bitmap. Each case filters _originalbmp, so picking effect
        // after effect replaces the previous one instead of stacking it.
        switch (BA.switchObjectToInt(_selectedeffect, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
                "13", "14", "15")) {
            case 0:
                // Effect "1" restores _originalbmp2 and copies the displayed bitmap back into
                // _effectbmp and _originalbmp, which undoes any effects committed with OK since
                // the last load or crop.
                mostCurrent._selimg.setBitmap(mostCurrent._originalbmp2.getObject());
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(), mostCurrent._selimg.getBitmap());
                mostCurrent._originalbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(), mostCurrent._selimg.getBitmap());
                break;
            case 1:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyBoostEffect(mostCurrent._originalbmp.getObject(), 1, 0.5F));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 2:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applySepiaToningEffect(mostCurrent._originalbmp.getObject(), 1,
                                112.0, 66.0, 20.0));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 3:
                // The saturation, hue and tint levels come from Common.Rnd, so tapping the same
                // effect again can give a different look. This case uses the range 4 to 10; case
                // 11 uses 20 to 60.
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applySaturationFilter(mostCurrent._originalbmp.getObject(),
                                Common.Rnd(4, 10)));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 4:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyEngraveEffect(mostCurrent._originalbmp.getObject()));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 5:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyDecreaseColorDepthEffect(mostCurrent._originalbmp.getObject(),
                                100));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 6:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyInvertEffect(mostCurrent._originalbmp.getObject()));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 7:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyGaussianBlurEffect(mostCurrent._originalbmp.getObject()));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 8:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyHueFilter(mostCurrent._originalbmp.getObject(),
                                Common.Rnd(3, 10)));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 9:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyMeanRemovalEffect(mostCurrent._originalbmp.getObject()));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 10:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyFleaEffect(mostCurrent._originalbmp.getObject()));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 11:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applySaturationFilter(mostCurrent._originalbmp.getObject(),
                                Common.Rnd(20, 60)));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 12:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyShadingFilter(mostCurrent._originalbmp.getObject(),
                                Colors.Green));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 13:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applySnowEffect(mostCurrent._originalbmp.getObject()));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            case 14:
                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                        new CanvasWrapper.BitmapWrapper(),
                        mostCurrent._imageeffect.applyTintEffect(mostCurrent._originalbmp.getObject(),
                                Common.Rnd(20, 100)));
                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                break;
            default:
                break;
        }
        // Pop the OK button in from its centre.
        if (!mostCurrent._okeffect.getVisible()) {
            mostCurrent._okeffect.setLeft((int) (_okel + _okew / 2.0));
            mostCurrent._okeffect.setTop((int) (_oket + _okeh / 2.0));
            mostCurrent._okeffect.setWidth(0);
            mostCurrent._okeffect.setHeight(0);
            mostCurrent._okeffect.setVisible(true);
            mostCurrent._okeffect.BringToFront();
            mostCurrent._okeffect.SetLayoutAnimated(250, (int) _okel, (int) _oket, (int) _okew, (int) _okeh);
        }
        // Closes the "loading..." dialog that effect_Click opened before scheduling this call.
        Common.ProgressDialogHide();
        return "";
    }

    public static String _change_font() throws Exception {
        try {
            // Loads font1.ttf from the assets and applies it to _label3; a missing or unreadable
            // font is only logged.
            mostCurrent._myfont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                    TypefaceWrapper.LoadFromAssets("font1.ttf"));
            mostCurrent._label3.setTypeface(mostCurrent._myfont.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("41114118", "menu font", 0);
        }
        return "";
    }

    public static Common.ResumableSubWrapper _checkifdirecteryexistsandcreate() throws Exception {
        // The sub starts running right away and stops at its permission wait. The wrapper is
        // returned so callers can WaitFor its "complete" event and receive its true or false
        // result.
        ResumableSub_checkifDirecteryexistsandcreate rsub = new ResumableSub_checkifDirecteryexistsandcreate(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    public static String _cropbtn_click() throws Exception {
        // The cropped area becomes the new base, new displayed image and new restore copy, so
        // effect "1" later returns to the cropped image rather than the uncropped one.
        mostCurrent._originalbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                new CanvasWrapper.BitmapWrapper(), mostCurrent._cropview.getCroppedImage());
        mostCurrent._selimg.setBitmap(mostCurrent._originalbmp.getObject());
        mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                new CanvasWrapper.BitmapWrapper(), mostCurrent._selimg.getBitmap());
        mostCurrent._originalbmp2 = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                new CanvasWrapper.BitmapWrapper(), mostCurrent._selimg.getBitmap());
        mostCurrent._croppnl.setVisible(false);
        return "";
    }

    public static String _croppnl_click() throws Exception {
        return "";
    }

    public static void _deletetestfile() throws Exception {
        // Like the other resumable wrappers, this returns once the sub reaches its first wait; the
        // deletion happens later, and only if storage permission is granted.
        ResumableSub_deletetestfile rsub = new ResumableSub_deletetestfile(null);
        rsub.resume(processBA, null);
    }

    public static void _effect_click() throws Exception {
        // The clicked panel is read through Sender inside the sub, so this must be called as the
        // click event of one of the effect panels.
        ResumableSub_effect_Click rsub = new ResumableSub_effect_Click(null);
        rsub.resume(processBA, null);
    }

    public static _adsize _getadaptiveadsize() throws Exception {
        JavaObject ctxt = new JavaObject();
        ctxt.InitializeContext(processBA);
        JavaObject adSizeClass = new JavaObject();
        // Converts the full screen width from pixels to density-independent units, which the
        // adaptive size call expects. For example, 1080 px with a scale of 2.625 gives 411.4, cast
        // to 411.
        int width = (int) ((double) Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                / Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale);
        _adsize out = new _adsize();
        // The ad size comes from a static call on the Google Mobile Ads AdSize class through
        // JavaObject. Native keeps that object for Initialize2, and the pixel width and height are
        // read from it for placing the view.
        out.Native = adSizeClass.InitializeStatic("com.google.android.gms.ads.AdSize")
                .RunMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize", new Object[]{ctxt.getObject(), width});
        JavaObject nativeAdSize = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), out.Native);
        out.Width = (int) BA.ObjectToNumber(nativeAdSize.RunMethod("getWidthInPixels", new Object[]{ctxt.getObject()}));
        out.Height = (int) BA.ObjectToNumber(nativeAdSize.RunMethod("getHeightInPixels",
                new Object[]{ctxt.getObject()}));
        return out;
    }

    public static String _globals() throws Exception {
        // Gives every view and bitmap field a fresh, unattached wrapper and resets the
        // per-activity values. It runs from initializeGlobals before activity_create on each
        // creation, so state from a previous instance does not carry over.
        mostCurrent._imageeffect = new ImageFiltersWrapper();
        mostCurrent._button1 = new ButtonWrapper();
        mostCurrent._button2 = new ButtonWrapper();
        _filenum = 0;
        mostCurrent._myfont = new TypefaceWrapper();
        mostCurrent._label3 = new LabelWrapper();
        mostCurrent._button3 = new ButtonWrapper();
        mostCurrent._button4 = new ButtonWrapper();
        _dontshow = false;
        mostCurrent._selimg = new ImageViewWrapper();
        mostCurrent._selectpnl = new PanelWrapper();
        mostCurrent._effectbmp = new CanvasWrapper.BitmapWrapper();
        mostCurrent._effectpnl = new PanelWrapper();
        mostCurrent._scv = new HorizontalScrollViewWrapper();
        mostCurrent._backpnl = new PanelWrapper();
        mostCurrent._cropview = new CropImageViewWrapper();
        mostCurrent._cropbtn = new ButtonWrapper();
        mostCurrent._croppnl = new PanelWrapper();
        mostCurrent._panel3 = new PanelWrapper();
        mostCurrent._panel2 = new PanelWrapper();
        _selectedeffect = "";
        mostCurrent._originalbmp = new CanvasWrapper.BitmapWrapper();
        mostCurrent._originalbmp2 = new CanvasWrapper.BitmapWrapper();
        mostCurrent._okeffect = new ButtonWrapper();
        _okel = 0.0F;
        _oket = 0.0F;
        _okew = 0.0F;
        _okeh = 0.0F;
        mostCurrent._adview1 = new AdViewWrapper();
        mostCurrent._camepnl = new PanelWrapper();
        return "";
    }

    public static String _hideok() throws Exception {
        // Runs after the 250 ms shrink animation in _okeffect_click, hiding the button once it has
        // reached zero size.
        mostCurrent._okeffect.setVisible(false);
        return "";
    }

    public static String _imgchooser_result(boolean _success, String _dir, String _filename) throws Exception {
        try {
            // With _dontshow still set, this result is dropped and the flag is cleared for the
            // next one.
            if (!_dontshow) {
                if (_success) {
                    Common.LogImpl("41572869", _dir + _filename, 0);
                    mostCurrent._selectpnl.setVisible(false);
                    CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
                    // The picked file is decoded into _b, and three separate resized copies are
                    // then made from it for the display, the base and the restore roles.
                    _b.Initialize(_dir, _filename);
                    Common.LogImpl("41572874",
                            BA.NumberToString(_b.getWidth()) + ":" + BA.NumberToString(_b.getHeight()), 0);
                    // The target size depends only on orientation. For example, a landscape
                    // 4000×3000 picture is drawn into 960×540, and a portrait 3000×4000 picture
                    // into 540×960.
                    if (_b.getWidth() > _b.getHeight()) {
                        mostCurrent._effectbmp = _resizebitmap(_b, 960, 540);
                        mostCurrent._originalbmp = _resizebitmap(_b, 960, 540);
                        mostCurrent._originalbmp2 = _resizebitmap(_b, 960, 540);
                    } else if (_b.getWidth() < _b.getHeight()) {
                        mostCurrent._effectbmp = _resizebitmap(_b, 540, 960);
                        mostCurrent._originalbmp = _resizebitmap(_b, 540, 960);
                        mostCurrent._originalbmp2 = _resizebitmap(_b, 540, 960);
                    } else {
                        // A square picture is halved on each side, so 2000×2000 becomes 1000×1000.
                        mostCurrent._effectbmp = _resizebitmap(_b, (int) (_b.getWidth() / 2.0),
                                (int) (_b.getHeight() / 2.0));
                        mostCurrent._originalbmp = _resizebitmap(_b, (int) (_b.getWidth() / 2.0),
                                (int) (_b.getHeight() / 2.0));
                        mostCurrent._originalbmp2 = _resizebitmap(_b, (int) (_b.getWidth() / 2.0),
                                (int) (_b.getHeight() / 2.0));
                    }
                    mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                    Common.LogImpl("41572891",
                            BA.NumberToString(mostCurrent._effectbmp.getWidth()) + ":"
                            + BA.NumberToString(mostCurrent._effectbmp.getHeight()), 0);
                    // Tag "1" marks that an image is loaded. This unlocks the edit actions in
                    // effect_Click and makes Back offer a reset instead of an exit.
                    mostCurrent._selimg.setTag("1");
                    // Any OK button left over from the previous image is hidden; the next effect
                    // pops it in again.
                    mostCurrent._okeffect.setVisible(false);
                }
            } else {
                _dontshow = false;
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("41572901", "", 0);
        }
        return "";
    }

    public static String _mlike_click() throws Exception {
        // Opens the store page for this package through an ACTION_VIEW intent. If no activity can
        // handle it, the exception is recorded and logged instead of crashing.
        try {
            IntentWrapper _in = new IntentWrapper();
            _in.Initialize("android.intent.action.VIEW", "market://details?id=www.sagitalcz.net");
            Common.StartActivity(processBA, _in.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("4983047", "", 0);
        }
        return "";
    }

    public static String _mmore_click() throws Exception {
        // Opens the developer's store listing through an ACTION_VIEW intent; failures are recorded
        // and logged.
        try {
            IntentWrapper _in = new IntentWrapper();
            _in.Initialize("android.intent.action.VIEW",
                    "https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en");
            Common.StartActivity(processBA, _in.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("41048583", "", 0);
        }
        return "";
    }

    public static void _msgkeypress(String _imagetag) throws Exception {
        // The Back dialog sequence runs as a resumable sub; this returns once the first dialog is
        // shown.
        ResumableSub_msgkeypress rsub = new ResumableSub_msgkeypress(null, _imagetag);
        rsub.resume(processBA, null);
    }

    public static String _mshare_click() throws Exception {
        // Sends a plain-text message through a chooser titled "Choose"; failures are recorded and
        // logged.
        try {
            IntentWrapper _in = new IntentWrapper();
            _in.Initialize("android.intent.action.SEND", "");
            _in.SetType("text/*");
            _in.PutExtra("android.intent.extra.TEXT",
                    "Check out the free Photo Editor App: Customize - the easy way!\n\nhttps://play.google.com/store/apps/details?id=www.sagitalcz.net");
            _in.WrapAsIntentChooser("Choose");
            Common.StartActivity(processBA, _in.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("4917515", "", 0);
        }
        return "";
    }

    public static String _okeffect_click() throws Exception {
        // Shrinks the button back into its centre over 250 ms, and hideok is scheduled with the
        // same 250 so that it hides the button once the animation ends.
        mostCurrent._okeffect.SetLayoutAnimated(250, (int) (_okel + _okew / 2.0), (int) (_oket + _okeh / 2.0), 0, 0);
        starter._csu._callsubdelayedplus(getObject(), "hideok", 250);
        // Commits the shown result: the next effect is applied on top of it instead of on the
        // earlier base. _originalbmp2 is left unchanged, so effect "1" still undoes it.
        mostCurrent._originalbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                new CanvasWrapper.BitmapWrapper(), mostCurrent._selimg.getBitmap());
        return "";
    }

    public static String _privacy_click() throws Exception {
        // Opens the privacy page through an ACTION_VIEW intent; failures are logged together with
        // the last exception.
        try {
            IntentWrapper _in = new IntentWrapper();
            _in.Initialize("android.intent.action.VIEW", "http://www.photoeditor.example/privacy.html");
            Common.StartActivity(processBA, _in.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("4655367", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    public static String _process_globals() throws Exception {
        // Runs once per process, so the content chooser survives activity recreation, unlike the
        // views created in _globals.
        _imagechooser = new Phone.ContentChooser();
        _shabbat = false;
        return "";
    }

    public static CanvasWrapper.BitmapWrapper _resizebitmap(CanvasWrapper.BitmapWrapper _bitmap, int _width,
            int _height) throws Exception {
        // Draws the source into a new mutable bitmap of exactly the requested size. A null source
        // rectangle means the whole source is scaled into the destination, so aspect ratio is not
        // kept: 4000×3000 into 960×540 stretches the picture horizontally.
        CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
        _b.InitializeMutable(_width, _height);
        CanvasWrapper _c = new CanvasWrapper();
        _c.Initialize2(_b.getObject());
        CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
        _r.Initialize(0, 0, _width, _height);
        _c.DrawBitmap(_bitmap.getObject(), (Rect) Common.Null, _r.getObject());
        return _b;
    }

    public static void _savetestfile() throws Exception {
        // Saving continues in the background after its permission wait; this returns right away.
        ResumableSub_savetestfile rsub = new ResumableSub_savetestfile(null);
        rsub.resume(processBA, null);
    }

    public static void _scanfile() throws Exception {
        // Rescanning continues after the permission wait; this returns right away.
        ResumableSub_scanfile rsub = new ResumableSub_scanfile(null);
        rsub.resume(processBA, null);
    }

    public static String _selimg_click() throws Exception {
        return "";
    }

    // Asks the media scanner to index every file in the "customize" folder.
    public static class ResumableSub_scanfile extends BA.ResumableSub {
        int limit;
        int step;
        boolean _result = false;
        String _myfile = "";
        List _files = null;
        int _f = 0;
        IntentWrapper _i = null;
        Phone _p = null;
        menu parent;

        public ResumableSub_scanfile(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                // Sets up a try block whose catch is state 15 and whose end is
                                // state 16; any failure during the scan is logged and the sub ends
                                // quietly.
                                state = 16;
                                catchState = 15;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 15;
                                // Waits for the permission sub. State 17 then stores its boolean
                                // result, and state 4 uses it.
                                Common.WaitFor("complete", processBA, this, _checkifdirecteryexistsandcreate());
                                state = 17;
                                break;
                            case 4:
                                state = 9;
                                // Without the permission, state 6 breaks out of resume and nothing
                                // is scanned.
                                if (!_result) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 9;
                                break;
                            case 9:
                                state = 10;
                                _myfile = "";
                                // Names in the "customize" folder under external storage are
                                // listed and then announced one by one.
                                _files = File.ListFiles(File.getDirRootExternal() + "/customize");
                                continue;
                            case 10:
                                state = 13;
                                step = 1;
                                // The loop runs from 0 to size minus 1. An empty folder gives a
                                // limit of -1, so state 18 goes straight to 13 and no broadcast is
                                // sent.
                                limit = _files.getSize() - 1;
                                _f = 0;
                                state = 18;
                                continue;
                            case 12:
                                state = 19;
                                _myfile = BA.ObjectToString(_files.Get(_f));
                                _i = new IntentWrapper();
                                _i.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                        "file://" + File.Combine(File.getDirRootExternal(), "customize/" + _myfile));
                                _p = new Phone();
                                _p.SendBroadcastIntent(_i.getObject());
                                continue;
                            case 13:
                                state = 16;
                                continue;
                            case 15:
                                state = 16;
                                catchState = 0;
                                Common.LogImpl("41310738", "", 0);
                                continue;
                            case 16:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 17:
                                state = 4;
                                _result = (Boolean) result[0];
                                continue;
                            case 18:
                                state = 13;
                                // The general for-loop test handles both step signs; here the step
                                // is always 1.
                                if (step > 0 && _f <= limit || step < 0 && _f >= limit) {
                                    state = 12;
                                }
                                continue;
                            case 19:
                                state = 18;
                                _f = _f + step;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    // Saves the edited image as the next numbered PNG in the "customize" folder.
    public static class ResumableSub_savetestfile extends BA.ResumableSub {
        boolean _result = false;
        String _mypath = "";
        List _files = null;
        File.OutputStreamWrapper _out = null;
        IntentWrapper _i = null;
        Phone _p = null;
        menu parent;

        public ResumableSub_savetestfile(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 26;
                                // The outer try covers the whole save: any failure not caught by
                                // the inner block goes to state 25, which logs "save image" and
                                // ends.
                                catchState = 25;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 25;
                                Common.WaitFor("complete", processBA, this, _checkifdirecteryexistsandcreate());
                                state = 27;
                                break;
                            case 4:
                                state = 9;
                                // A denied permission breaks out at state 6, so nothing is
                                // written.
                                if (!_result) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 9;
                                break;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                state = 13;
                                // Tag "0" means no image is loaded. State 12 shows a toast and
                                // then breaks out of resume, so nothing after the toast runs.
                                if (mostCurrent._selimg.getTag().equals("0")) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Please select image first."), false);
                                break;
                            case 13:
                                state = 14;
                                _mypath = File.getDirRootExternal() + "/customize/";
                                continue;
                            case 14:
                                state = 17;
                                // A folder checked with an empty file name tests whether the
                                // directory exists; it is created when missing.
                                if (!File.Exists(_mypath, "")) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 17;
                                File.MakeDir(File.getDirRootExternal(), "customize");
                                continue;
                            case 17:
                                state = 18;
                                _files = File.ListFiles(File.getDirRootExternal() + "/customize");
                                // The file number starts from how many entries the folder already
                                // has (with 3 entries the name is img00004.png) and moves past
                                // any name still taken, so a removed file never leads to an
                                // existing image being overwritten.
                                _filenum = _files.getSize() + 1;
                                while (File.Exists(File.getDirRootExternal(), "customize/img" + Common.NumberFormat2(_filenum, 5, 0, 0, false) + ".png")) {
                                    _filenum = _filenum + 1;
                                }
                                // Opened with append set to false, so the file at that name is
                                // written from the start. The numbering loop above has already
                                // made sure that name was free.
                                _out = File.OpenOutput(File.getDirRootExternal(),
                                        "customize/img" + Common.NumberFormat2(_filenum, 5, 0, 0, false) + ".png",
                                        false);
                                // Writes the displayed bitmap as PNG. The quality value of 100 has
                                // no effect on lossless PNG output.
                                mostCurrent._effectbmp.WriteToStream(_out.getObject(), 100,
                                        BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                                _out.Close();
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Image saved successfully."), false);
                                continue;
                            case 18:
                                state = 23;
                                // An inner try around the single-file broadcast: a failure there
                                // is logged as "send to gallery", and the sub still moves on to
                                // the full rescan in state 23.
                                catchState = 22;
                                state = 20;
                                continue;
                            case 20:
                                state = 23;
                                catchState = 22;
                                _i = new IntentWrapper();
                                _i.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                        "file://" + File.Combine(File.getDirRootExternal(),
                                        "customize/img" + Common.NumberFormat2(_filenum, 5, 0, 0, false) + ".png"));
                                _p = new Phone();
                                _p.SendBroadcastIntent(_i.getObject());
                                continue;
                            case 22:
                                state = 23;
                                catchState = 25;
                                Common.LogImpl("41703970", "send to gallery", 0);
                                continue;
                            case 23:
                                state = 26;
                                catchState = 25;
                                // A full rescan of the folder follows the single-file broadcast;
                                // _scanfile returns at its own permission wait.
                                _scanfile();
                                continue;
                            case 25:
                                state = 26;
                                catchState = 0;
                                Common.LogImpl("41703975", "save image", 0);
                                continue;
                            case 26:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 27:
                                state = 4;
                                _result = (Boolean) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    // Back key: offers to reset a loaded image, otherwise offers to exit.
    public static class ResumableSub_msgkeypress extends BA.ResumableSub {
        int _result = 0;
        menu parent;
        String _imagetag;

        public ResumableSub_msgkeypress(menu parent, String _imagetag) {
            this.parent = parent;
            this._imagetag = _imagetag;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 8;
                        // Tag "1" (image loaded) leads to the reset question. Any other tag skips
                        // to the exit question in state 8.
                        if (_imagetag.equals("1")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Reset image?"),
                                BA.ObjectToCharSequence("Reset"), "Yes", "", "Cancel",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), Common.Null),
                                processBA, false);
                        // The runtime resumes at state 13 with the dialog button; state 4 then
                        // compares it with POSITIVE.
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 13;
                        break;
                    case 4:
                        state = 7;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // A reset loads the asset imgback2.png as the placeholder, marks the view
                        // empty with tag "0", brings the image-selection panel back, hides OK, and
                        // deletes TestPic.jpg.
                        mostCurrent._selimg.setBitmap(Common.LoadBitmap(File.getDirAssets(), "imgback2.png").getObject());
                        mostCurrent._selimg.setTag("0");
                        mostCurrent._selectpnl.setVisible(true);
                        mostCurrent._selectpnl.BringToFront();
                        mostCurrent._okeffect.setVisible(false);
                        _deletetestfile();
                        continue;
                    case 7:
                        state = 8;
                        // After the reset question, whatever the answer, break leaves resume here,
                        // so the exit question is asked only when no image was loaded.
                        break;
                    case 8:
                        state = 9;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Exit Customize?"),
                                BA.ObjectToCharSequence("Exit"), "Yes", "", "No",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), Common.Null),
                                processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 14;
                        break;
                    case 9:
                        state = 12;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 11;
                        }
                        continue;
                    case 11:
                        state = 12;
                        // Only a positive answer closes the activity; "No" ends the sub and the
                        // screen stays.
                        mostCurrent._activity.Finish();
                        continue;
                    case 12:
                        state = -1;
                        continue;
                    case 13:
                        state = 4;
                        _result = (Integer) result[0];
                        continue;
                    case 14:
                        state = 9;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Handles a tap on one of the effect/tool panels; the panel tag selects the action.
    public static class ResumableSub_effect_Click extends BA.ResumableSub {
        PanelWrapper _pnl = null;
        BitmapLibrary _btm = null;
        int _result = 0;
        boolean _resultrp = false;
        File.OutputStreamWrapper _out = null;
        MESShareLibrary _share = null;
        menu parent;

        public ResumableSub_effect_Click(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                // The clicked panel is taken from Sender as a ViewGroup, and its
                                // tag then selects the action in state 11.
                                _pnl = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                        (ViewGroup) Common.Sender(mostCurrent.activityBA));
                                continue;
                            case 1:
                                state = 4;
                                // With no image loaded (tag "0"), state 3 shows a toast and breaks
                                // out of resume, so no tool or effect runs.
                                if (mostCurrent._selimg.getTag().equals("0")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Please select an image first."), false);
                                break;
                            case 4:
                                state = 5;
                                // The ImageView is set to FILL gravity before any action, so the
                                // bitmap is stretched to the view's bounds.
                                mostCurrent._selimg.setGravity(Gravity.FILL);
                                continue;
                            case 5:
                                state = 10;
                                // An uninitialized _effectbmp leaves resume at state 7, and
                                // nothing is done.
                                if (!mostCurrent._effectbmp.IsInitialized()) {
                                    state = 7;
                                }
                                continue;
                            case 7:
                                state = 10;
                                break;
                            case 10:
                                state = 11;
                                continue;
                            case 11:
                                state = 90;
                                // Tags "16" to "22" are tools: crop, rotate, mirror horizontally,
                                // mirror vertically, save, reset and share, in that order. Any
                                // other tag is taken as an effect number for _calleffect.
                                switch (BA.switchObjectToInt(_pnl.getTag(), "16", "17", "18", "19", "20", "21", "22")) {
                                    case 0:
                                        state = 13;
                                        continue;
                                    case 1:
                                        state = 21;
                                        continue;
                                    case 2:
                                        state = 29;
                                        continue;
                                    case 3:
                                        state = 37;
                                        continue;
                                    case 4:
                                        state = 45;
                                        continue;
                                    case 5:
                                        state = 53;
                                        continue;
                                    case 6:
                                        state = 63;
                                        continue;
                                    default:
                                        state = 89;
                                        continue;
                                }
                            case 13:
                                state = 14;
                                continue;
                            case 14:
                                state = 19;
                                if (mostCurrent._selimg.getTag().equals("0")) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 19;
                                break;
                            case 19:
                                // crop
                                state = 90;
                                // Cropping starts from _originalbmp, the committed base, rather
                                // than from the displayed result. The overlay stays open until
                                // _cropbtn_click or Back closes it.
                                mostCurrent._cropview.setImageBitmap(mostCurrent._originalbmp.getObject());
                                mostCurrent._croppnl.setVisible(true);
                                mostCurrent._croppnl.BringToFront();
                                continue;
                            case 21:
                                state = 22;
                                continue;
                            case 22:
                                state = 27;
                                if (mostCurrent._selimg.getTag().equals("0")) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 27;
                                break;
                            case 27:
                                // rotate by 90 degrees
                                state = 90;
                                _btm = new BitmapLibrary();
                                _btm.Initialize(processBA, "btm");
                                // All three bitmaps are rotated together so the base, the restore
                                // copy and the display stay in the same orientation. Otherwise the
                                // next effect or effect "1" would return an unrotated picture.
                                mostCurrent._originalbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.rotateBitmap(mostCurrent._originalbmp.getObject(), 90.0F));
                                mostCurrent._originalbmp2 = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.rotateBitmap(mostCurrent._originalbmp2.getObject(), 90.0F));
                                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.rotateBitmap(mostCurrent._effectbmp.getObject(), 90.0F));
                                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                                continue;
                            case 29:
                                state = 30;
                                continue;
                            case 30:
                                state = 35;
                                if (mostCurrent._selimg.getTag().equals("0")) {
                                    state = 32;
                                }
                                continue;
                            case 32:
                                state = 35;
                                break;
                            case 35:
                                // mirror horizontally
                                state = 90;
                                _btm = new BitmapLibrary();
                                _btm.Initialize(processBA, "btm");
                                mostCurrent._originalbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.scaleBitmap(mostCurrent._originalbmp.getObject(), -1.0F, 1.0F));
                                mostCurrent._originalbmp2 = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.scaleBitmap(mostCurrent._originalbmp2.getObject(), -1.0F, 1.0F));
                                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.scaleBitmap(mostCurrent._effectbmp.getObject(), -1.0F, 1.0F));
                                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                                continue;
                            case 37:
                                state = 38;
                                continue;
                            case 38:
                                state = 43;
                                if (mostCurrent._selimg.getTag().equals("0")) {
                                    state = 40;
                                }
                                continue;
                            case 40:
                                state = 43;
                                break;
                            case 43:
                                // mirror vertically
                                state = 90;
                                _btm = new BitmapLibrary();
                                _btm.Initialize(processBA, "btm");
                                mostCurrent._originalbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.scaleBitmap(mostCurrent._originalbmp.getObject(), 1.0F, -1.0F));
                                mostCurrent._originalbmp2 = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.scaleBitmap(mostCurrent._originalbmp2.getObject(), 1.0F, -1.0F));
                                mostCurrent._effectbmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(),
                                        _btm.scaleBitmap(mostCurrent._effectbmp.getObject(), 1.0F, -1.0F));
                                mostCurrent._selimg.setBitmap(mostCurrent._effectbmp.getObject());
                                continue;
                            case 45:
                                state = 46;
                                continue;
                            case 46:
                                state = 51;
                                if (mostCurrent._selimg.getTag().equals("0")) {
                                    state = 48;
                                }
                                continue;
                            case 48:
                                state = 51;
                                break;
                            case 51:
                                state = 90;
                                // Starts saving; the sub continues after its own permission wait
                                // and reports through a toast.
                                _savetestfile();
                                continue;
                            case 53:
                                state = 54;
                                continue;
                            case 54:
                                state = 61;
                                // The reset question is asked only when an image is loaded; with
                                // tag "0" the click does nothing.
                                if (mostCurrent._selimg.getTag().equals("1")) {
                                    state = 56;
                                }
                                continue;
                            case 56:
                                state = 57;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to reset the image?"),
                                        BA.ObjectToCharSequence("Reset"), "Yes", "", "Cancel",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                                new CanvasWrapper.BitmapWrapper(), Common.Null),
                                        processBA, false);
                                // The runtime resumes at state 91, which stores the button
                                // clicked, and state 57 then checks it against POSITIVE.
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                state = 91;
                                break;
                            case 57:
                                state = 60;
                                if (_result == DialogResponse.POSITIVE) {
                                    state = 59;
                                }
                                continue;
                            case 59:
                                state = 60;
                                // Same reset as the Back dialog: placeholder image, tag "0",
                                // selection panel on top, OK hidden, and TestPic.jpg deleted.
                                mostCurrent._selimg.setBitmap(Common.LoadBitmap(File.getDirAssets(), "imgback2.png").getObject());
                                mostCurrent._selimg.setTag("0");
                                mostCurrent._selectpnl.setVisible(true);
                                mostCurrent._selectpnl.BringToFront();
                                mostCurrent._okeffect.setVisible(false);
                                _deletetestfile();
                                continue;
                            case 60:
                                state = 61;
                                continue;
                            case 61:
                                state = 90;
                                continue;
                            case 63:
                                state = 64;
                                // Sharing first waits for storage permission. State 92 stores the
                                // answer and state 64 ends the sub when it was denied.
                                Common.WaitFor("complete", processBA, this, _checkifdirecteryexistsandcreate());
                                state = 92;
                                break;
                            case 64:
                                state = 69;
                                if (!_resultrp) {
                                    state = 66;
                                }
                                continue;
                            case 66:
                                state = 69;
                                break;
                            case 69:
                                state = 70;
                                continue;
                            case 70:
                                state = 75;
                                if (mostCurrent._selimg.getTag().equals("0")) {
                                    state = 72;
                                }
                                continue;
                            case 72:
                                state = 75;
                                break;
                            case 75:
                                state = 76;
                                continue;
                            case 76:
                                state = 81;
                                // Any share.png left from an earlier share is deleted before the
                                // new one is written.
                                if (File.Exists(File.getDirRootExternal(), "share.png")) {
                                    state = 78;
                                }
                                continue;
                            case 78:
                                state = 81;
                                File.Delete(File.getDirRootExternal(), "share.png");
                                continue;
                            case 81:
                                state = 82;
                                // The displayed bitmap is written to share.png in the external
                                // storage root, and that file is then passed to the share library.
                                _out = File.OpenOutput(File.getDirRootExternal(), "share.png", false);
                                mostCurrent._effectbmp.WriteToStream(_out.getObject(), 100,
                                        BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                                _out.Close();
                                // Pauses for 200 ms after closing the file before sharing. The sub
                                // resumes at state 93, which moves on to the share step.
                                Common.Sleep(mostCurrent.activityBA, this, 200);
                                state = 93;
                                break;
                            case 82:
                                state = 87;
                                catchState = 86;
                                state = 84;
                                continue;
                            case 84:
                                state = 87;
                                catchState = 86;
                                _share = new MESShareLibrary();
                                // Sends the file as image/png with a title and a message. A
                                // failure in the share library is caught by state 86, logged, and
                                // ends the sub.
                                _share.sharebinary(mostCurrent.activityBA,
                                        "file://" + File.getDirRootExternal() + "/share.png", "image/png",
                                        "Customize", "Check this image out?");
                                continue;
                            case 86:
                                state = 87;
                                catchState = 0;
                                Common.LogImpl("41966158", "", 0);
                                continue;
                            case 87:
                                state = 90;
                                catchState = 0;
                                continue;
                            case 89:
                                // any other tag is an image effect, applied after a short delay
                                state = 90;
                                // Effects are not applied here. The "loading..." dialog is shown,
                                // the tag is stored, and _calleffect is requested through
                                // starter._csu with 200, so this click handler returns before the
                                // filter runs. _calleffect closes the dialog when it finishes.
                                Common.ProgressDialogShow2(mostCurrent.activityBA,
                                        BA.ObjectToCharSequence("loading..."), false);
                                _selectedeffect = BA.ObjectToString(_pnl.getTag());
                                starter._csu._callsubdelayedplus(menu.getObject(), "calleffect", 200);
                                continue;
                            case 90:
                                state = -1;
                                continue;
                            case 91:
                                state = 57;
                                _result = (Integer) result[0];
                                continue;
                            case 92:
                                state = 64;
                                _resultrp = (Boolean) result[0];
                                continue;
                            case 93:
                                state = 82;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static class ResumableSub_deletetestfile extends BA.ResumableSub {
        boolean _result = false;
        menu parent;

        public ResumableSub_deletetestfile(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 16;
                                catchState = 15;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 15;
                                Common.WaitFor("complete", processBA, this, _checkifdirecteryexistsandcreate());
                                state = 17;
                                break;
                            case 4:
                                state = 9;
                                if (!_result) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 9;
                                break;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                state = 13;
                                // Removes TestPic.jpg from the external storage root if present.
                                // Activity_Create copies it from the assets, and reset and the
                                // image button delete it.
                                if (File.Exists(File.getDirRootExternal(), "TestPic.jpg")) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                File.Delete(File.getDirRootExternal(), "TestPic.jpg");
                                continue;
                            case 13:
                                state = 16;
                                continue;
                            case 15:
                                state = 16;
                                catchState = 0;
                                Common.LogImpl("41638408", "", 0);
                                continue;
                            case 16:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 17:
                                state = 4;
                                _result = (Boolean) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    // Requests storage permission; completes with true when granted, false otherwise.
    public static class ResumableSub_checkifDirecteryexistsandcreate extends BA.ResumableSub {
        String _permission = "";
        boolean _result = false;
        int _result2 = 0;
        menu parent;

        public ResumableSub_checkifDirecteryexistsandcreate(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        state = 1;
                        // Asks the starter's permission helper for WRITE_EXTERNAL_STORAGE. The
                        // answer arrives as an activity_permissionresult event, which
                        // onRequestPermissionsResult raises.
                        starter._rp.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        state = 5;
                        break;
                    case 1:
                        state = 4;
                        // A denial shows an information message; once it is dismissed, the sub
                        // completes with false in state 6.
                        if (!_result) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("You need to allow access to the external Storage to save customized images. This is mandatory to be able to use the app."),
                                BA.ObjectToCharSequence("Info"), processBA);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 6;
                        break;
                    case 4:
                        state = -1;
                        // Completes with true, which wakes the caller waiting on "complete". state
                        // was set to -1 first, so a later resume ends instead of running this step
                        // again.
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    case 5:
                        state = 1;
                        _permission = (String) result[0];
                        // result[0] is the permission name. result[1] is true when it was
                        // granted.
                        _result = (Boolean) result[1];
                        continue;
                    case 6:
                        state = 4;
                        _result2 = (Integer) result[0];
                        // Completing with false makes each caller break out at its
                        // denied-permission state, so nothing is saved, scanned, deleted, shared
                        // or copied.
                        Common.ReturnFromResumableSub(this, false);
                        break;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        _adsize _size = null;
        shabbatcheck _checkshabat = null;
        boolean _result = false;
        menu parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(menu parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                // The chooser, filter engine and crop view are bound to their
                                // event prefixes, and the crop button and overlay panel are
                                // created in code before the layout is loaded.
                                _imagechooser.Initialize("imgChooser");
                                mostCurrent._imageeffect.Initialize(processBA, "imgeffect");
                                mostCurrent._cropview.Initialize(processBA, "crop");
                                mostCurrent._cropbtn.Initialize(mostCurrent.activityBA, "cropbtn");
                                mostCurrent._croppnl.Initialize(mostCurrent.activityBA, "croppnl");
                                // Loading the "main" layout fills the view wrappers created in
                                // _globals. The sizes read below, such as the OK button and the
                                // panels, come from this layout.
                                mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
                                mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Privacy Policy"), "privacy");
                                // move the effects panel into the horizontal scroll view
                                mostCurrent._effectpnl.RemoveView();
                                // The effects panel is taken out of its parent and placed into the
                                // horizontal scroll view's inner panel. The inner panel gets the
                                // same width, so the full strip can scroll sideways.
                                mostCurrent._scv.getPanel().AddView((View) mostCurrent._effectpnl.getObject(), 0, 0,
                                        mostCurrent._effectpnl.getWidth(), mostCurrent._effectpnl.getHeight());
                                mostCurrent._scv.getPanel().setWidth(mostCurrent._effectpnl.getWidth());
                                // The OK button's rectangle is saved here, before any animation
                                // changes it, and is later used as the target of the pop-in and
                                // pop-out.
                                _okel = mostCurrent._okeffect.getLeft();
                                _oket = mostCurrent._okeffect.getTop();
                                _okew = mostCurrent._okeffect.getWidth();
                                _okeh = mostCurrent._okeffect.getHeight();
                                continue;
                            case 1:
                                state = 6;
                                catchState = 5;
                                state = 3;
                                continue;
                            case 3:
                                state = 6;
                                catchState = 5;
                                // Adding these three items is wrapped in a try: a failure is
                                // logged at state 5 and creation continues at state 6.
                                mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Share"), "mshare");
                                mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Like"), "mlike");
                                mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("More Apps"), "mmore");
                                continue;
                            case 5:
                                state = 6;
                                catchState = 0;
                                Common.LogImpl("4589855", "", 0);
                                continue;
                            case 6:
                                state = 7;
                                catchState = 0;
                                // The crop overlay fills the space between the top panel and the
                                // effects strip. With a screen height of 1920, a _panel2 height of
                                // 150 and an _effectpnl height of 250, it starts at y=150 and is
                                // 1520 tall.
                                mostCurrent._activity.AddView((View) mostCurrent._croppnl.getObject(), 0,
                                        mostCurrent._panel2.getHeight(),
                                        Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                        Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                                        - (mostCurrent._panel2.getHeight() + mostCurrent._effectpnl.getHeight()));
                                mostCurrent._croppnl.setColor(Colors.ARGB(100, 0, 0, 0));
                                // Centres the crop view on the screen using _panel3's size. Its
                                // top is reduced by _panel2's height because the overlay's origin
                                // already sits that far down. For example, at 1080 wide with
                                // _panel3 900 wide, the left is 90.
                                mostCurrent._croppnl.AddView((View) mostCurrent._cropview.getObject(),
                                        (int) (Common.PerXToCurrent(50.0F, mostCurrent.activityBA)
                                        - mostCurrent._panel3.getWidth() / 2.0),
                                        (int) (Common.PerYToCurrent(50.0F, mostCurrent.activityBA)
                                        - mostCurrent._panel3.getHeight() / 2.0 - mostCurrent._panel2.getHeight()),
                                        mostCurrent._panel3.getWidth(), mostCurrent._panel3.getHeight());
                                // The Crop button is as wide as _panel3 and 8% of the screen
                                // height tall (about 154 px at 1920). Its top is set so that its
                                // bottom meets _panel3's bottom in the overlay's coordinates.
                                mostCurrent._croppnl.AddView((View) mostCurrent._cropbtn.getObject(),
                                        mostCurrent._panel3.getLeft(),
                                        mostCurrent._panel3.getTop() + mostCurrent._panel3.getHeight()
                                        - (Common.PerYToCurrent(8.0F, mostCurrent.activityBA)
                                        + mostCurrent._panel2.getHeight()),
                                        mostCurrent._panel3.getWidth(),
                                        Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
                                mostCurrent._cropbtn.setText(BA.ObjectToCharSequence("Crop"));
                                mostCurrent._cropbtn.setColor(Colors.RGB(125, 125, 125));
                                mostCurrent._cropbtn.setTextColor(Colors.Black);
                                mostCurrent._croppnl.setVisible(false);
                                _change_font();
                                // The ad view is placed at the top left at the adaptive pixel size
                                // computed by _getadaptiveadsize.
                                _size = _getadaptiveadsize();
                                mostCurrent._adview1.Initialize2(mostCurrent.activityBA, "Ad",
                                        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", _size.Native);
                                mostCurrent._activity.AddView((View) mostCurrent._adview1.getObject(), 0, 0,
                                        _size.Width, _size.Height);
                                _checkshabat = new shabbatcheck();
                                _checkshabat._initialize(processBA);
                                // The result decides whether LoadAd runs in state 9; the ad view
                                // is added either way.
                                _shabbat = _checkshabat._shabbatis();
                                continue;
                            case 7:
                                state = 12;
                                if (!_shabbat) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 12;
                                mostCurrent._adview1.LoadAd();
                                continue;
                            case 12:
                                state = 13;
                                // Waits 2 s before asking for storage permission. The sub resumes
                                // at state 23, which starts the permission sub, and state 24
                                // stores its answer.
                                Common.Sleep(mostCurrent.activityBA, this, 2000);
                                state = 23;
                                break;
                            case 13:
                                state = 22;
                                // If permission was denied, state 15 ends the sub and the sample
                                // image is not copied.
                                if (!_result) {
                                    state = 15;
                                    continue;
                                }
                                state = 17;
                                continue;
                            case 15:
                                state = 22;
                                break;
                            case 17:
                                state = 18;
                                continue;
                            case 18:
                                state = 21;
                                if (!File.Exists(File.getDirRootExternal(), "TestPic.jpg")) {
                                    state = 20;
                                }
                                continue;
                            case 20:
                                state = 21;
                                // Copies the asset MyImage.jpg to TestPic.jpg in the external
                                // storage root, but only when that file is missing.
                                File.Copy(File.getDirAssets(), "MyImage.jpg", File.getDirRootExternal(), "TestPic.jpg");
                                continue;
                            case 21:
                                state = 22;
                                continue;
                            case 22:
                                state = -1;
                                continue;
                            case 23:
                                state = 13;
                                Common.WaitFor("complete", processBA, this, _checkifdirecteryexistsandcreate());
                                state = 24;
                                break;
                            case 24:
                                state = 13;
                                _result = (Boolean) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Carries the adaptive banner size: Native is the ad library's size object used to create the
     * AdView, and Width and Height are in pixels for placing it.
     */
    public static class _adsize {
        public int Height;
        public boolean IsInitialized;
        public Object Native;
        public int Width;

        public void Initialize() {
            // Fills the fields with placeholder values; _getadaptiveadsize sets the fields
            // directly without calling this.
            IsInitialized = true;
            Native = new Object();
            Width = 0;
            Height = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Posted from onResume so the resume event is raised after the Android callback has returned.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            menu current = mostCurrent;
            // By the time this runs, the activity may have paused or been replaced; the event is
            // then skipped so it never reaches a stale instance.
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (menu) Resume **");
            if (current == mostCurrent)
                processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Raises activity_keypress and reads its boolean. An explicit false for Back finishes the
         * activity, while an explicit false for other keys lets Android handle them. A null result
         * or true counts as handled.
         */
        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu item's title is passed as the event sender, and the lowercase name plus
            // "_click" picks the handler, for example mlike_click.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    // Polls until the layout has a size, then finishes activity creation.
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!afterFirstLayout && mostCurrent != null) {
                // Until the layout has a non-zero width, the check is posted again every 5 ms.
                if (mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // The measured size is written into the layout params as fixed values before
                    // afterFirstLayout runs, so the percent-based placement in Activity_Create
                    // uses these dimensions.
                    mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
                    mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                    afterFirstLayout = true;
                    mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
