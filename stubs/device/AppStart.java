/*
 * A stand-in of the phone around the app: starts the stand-in backend (stubs/server) and the app from its launcher
 * intent, keeps the stack of screens the app opens (results handed back as Android does), runs the steps of
 * -Dsteps=FILE as a person's hand (type, tap, hold, menu, pick, scroll, choose, push, notification, back, wait,
 * launch; see the README), and after the launch and each step prints the screen on top and writes it to
 * target/screens/NN.png. Not a test (its name matches no test pattern): mvn -B test -Dtest=AppStart [-Dsteps=FILE]
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.google.firebase.messaging.RemoteMessage;
import com.jalvira.nvds.gcm.MyGcmListenerService;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    private static final int W = 1080, H = 1920;

    static {
        // Retrofit hands its callbacks to the main thread only where it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            System.setProperty("nvds.services", backend.Backend.start());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One screen of the stack, and to whom its result goes back. */
    private static final class Screen {
        ActivityController<? extends Activity> c;
        int requestCode;
        Activity requester;
        boolean resumed = true;
    }

    private Application app;
    private final List<Screen> stack = new ArrayList<>();
    private final List<Activity> created = new ArrayList<>();
    private final List<String> news = new ArrayList<>();
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Object> ended = Collections.newSetFromMap(new IdentityHashMap<>());
    private Screen pendingFrom; // the screen that waits for another app's answer (choose)
    private Intent pendingRequest;
    private int pendingCode;
    private Toast lastToast;
    private Bitmap frame;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Gallery.class, "media");
        File dir = new File("target/screens");
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        System.out.println("\n== 00 launch");
        launch();
        settleAndShow(0);
        String steps = System.getProperty("steps", "");
        if (steps.isEmpty()) return;
        int n = 0;
        for (String raw : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.printf("%n== %02d %s%n", ++n, line);
            try {
                step(line.replace("{otp}", backend.Backend.lastOtp()));
            } catch (Throwable t) {
                crashed(t);
            }
            settleAndShow(n);
        }
    }

    // ---- the hand ----

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String arg = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "type": type(w[1], w.length > 2 ? w[2] : ""); break; // {otp} is replaced in run()
            case "tap": touch(arg, false); break;
            case "hold": touch(arg, true); break;
            case "menu": menu(arg); break;
            case "pick": pick(w[1], w.length > 2 ? w[2] : ""); break;
            case "scroll": scroll(arg); break;
            case "choose": choose(arg); break;
            case "push": push(arg); break;
            case "notification": openNotification(); break;
            case "back": back(); break;
            case "wait": pass((long) (Double.parseDouble(arg) * 1000)); break;
            case "launch": launch(); break;
            default: say("unknown step: " + line);
        }
    }

    /** Time passes on the app's clock and on the wall clock alike (a java.util.Timer runs on the latter). */
    private void pass(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(100_000_000);
        }
    }

    private void launch() {
        while (!stack.isEmpty()) end(stack.remove(stack.size() - 1));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) say("the manifest has no launcher activity");
        else open(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
    }

    private void type(String id, String text) {
        View v = byId(id);
        if (!(v instanceof TextView)) {
            say(v == null ? "no field " + id + " on the screen" : id + " is no text field");
            return;
        }
        v.requestFocus();
        if (top() != null) shadowOf(top()).setCurrentFocus(v);
        boolean enter = text.endsWith("{enter}");
        ((TextView) v).setText(enter ? text.substring(0, text.length() - 7) : text);
        if (enter) ((TextView) v).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    /** Taps (or holds) the view's nearest clickable parent, or the list row it is in. */
    private void touch(String what, boolean hold) {
        View v = what.matches("[A-Za-z_][A-Za-z0-9_]*") ? byId(what) : null;
        if (v == null) v = byText(what);
        if (v == null || !v.isShown()) {
            say("not on the screen: " + what);
            return;
        } else if (!hold && !v.isClickable() && (listensToTouches(v) || readsTouches(v))) {
            fingerTap(v, !listensToTouches(v));
            return;
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (hold ? p.isLongClickable() : p.isClickable()) {
                v = p;
                break;
            } else if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                long id = list.getAdapter().getItemId(pos);
                if (!hold) list.performItemClick(p, pos, id);
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, p, pos, id);
                return;
            }
        }
        if (v != null && hold) v.performLongClick();
        else if (v != null) v.performClick();
    }

    /** Whether the view reads its touches itself (a gesture listener) rather than taking clicks. */
    private static boolean listensToTouches(View v) {
        return touchListener(v) != null;
    }

    private static View.OnTouchListener touchListener(View v) {
        Object info = ReflectionHelpers.getField(v, "mListenerInfo");
        return info == null ? null : ReflectionHelpers.getField(info, "mOnTouchListener");
    }

    /** Whether the app's own view class reads touches in onTouchEvent (a drawing area). */
    private static boolean readsTouches(View v) {
        for (Class<?> c = v.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onTouchEvent", MotionEvent.class);
                return true;
            } catch (NoSuchMethodException e) { // its parent class, then
            }
        }
        return false;
    }

    /** A finger put down on the middle of the view and lifted; with move, drawn a short way across it between. */
    private static void fingerTap(View v, boolean move) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dx = move ? v.getWidth() / 4f : 0;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - dx, y - dx / 2, 0));
        if (move) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y + dx / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + dx / 2, 0));
    }

    /** Picks an item of the action bar's (or a toolbar's) menu, else of the menu the screen builds. */
    private void menu(String title) {
        Activity a = top();
        if (a == null) return;
        for (View v : all(a.getWindow().getDecorView())) {
            MenuItem item = v instanceof Toolbar && v.isShown() ? item(((Toolbar) v).getMenu(), title) : null;
            if (item != null) {
                ((Toolbar) v).getMenu().performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        Menu m = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
        a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
        MenuItem item = item(m, title);
        if (item == null) say("no menu item " + title);
        else a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    private static MenuItem item(Menu m, String title) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem it = m.getItem(i), sub = it.hasSubMenu() ? item(it.getSubMenu(), title) : null;
            if (it.isVisible() && same(it.getTitle(), title)) return it;
            if (sub != null) return sub;
        }
        return null;
    }

    private void pick(String id, String text) {
        View v = byId(id);
        AdapterView<?> list = v instanceof MaterialSpinner ? ((MaterialSpinner) v).getListView() : v instanceof AdapterView ? (AdapterView<?>) v : null;
        if (list == null) {
            say(v == null ? "no spinner " + id + " on the screen" : id + " is no spinner");
            return;
        }
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (same(String.valueOf(adapter.getItem(i)), text) || same(firstText(adapter.getView(i, null, list)), text)) {
                if (v instanceof MaterialSpinner) list.performItemClick(null, i, adapter.getItemId(i));
                else {
                    // the finger that opened the spinner's list: its listener hears it, as on a phone
                    long t = android.os.SystemClock.uptimeMillis();
                    if (listensToTouches(v)) for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                        touchListener(v).onTouch(v, MotionEvent.obtain(t, t, action, 0, 0, 0));
                    list.setSelection(i);
                }
                return;
            }
        }
        say("no item " + text + " in " + id);
    }

    /** Scrolls to the end; a RecyclerView's scroll listeners hear of it, so a paging list loads its next page. */
    private void scroll(String id) {
        View v = byId(id);
        layout();
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout();
            List<RecyclerView.OnScrollListener> listeners = new ArrayList<>();
            if (ReflectionHelpers.getField(list, "mScrollListeners") != null) listeners.addAll(ReflectionHelpers.getField(list, "mScrollListeners"));
            listeners.add(ReflectionHelpers.getField(list, "mScrollListener"));
            for (RecyclerView.OnScrollListener l : listeners) if (l != null) l.onScrolled(list, 0, 1);
        } else if (v instanceof AbsListView) ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
        else if (v instanceof NestedScrollView) ((NestedScrollView) v).fullScroll(View.FOCUS_DOWN);
        else if (v instanceof ScrollView) ((ScrollView) v).fullScroll(View.FOCUS_DOWN);
        else say(v == null ? "no list " + id + " on the screen" : id + " does not scroll");
    }

    /** Answers the pending request to another app (gallery, camera, file picker) with a copy of the file. */
    private void choose(String path) throws IOException {
        File file = new File(path);
        if (pendingRequest == null || !stack.contains(pendingFrom) || !file.isFile()) {
            say(file.isFile() ? "no app waits for a file" : "no such file: " + path);
            return;
        }
        Intent request = pendingRequest, result = new Intent();
        if (Intent.ACTION_CHOOSER.equals(request.getAction()) && request.getParcelableExtra(Intent.EXTRA_INTENT) != null)
            request = request.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) && output != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
            result = null; // a camera that saved to EXTRA_OUTPUT hands back no data
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) || "com.android.camera.action.CROP".equals(request.getAction())) {
            byte[] picture = bytes(file);
            Bitmap full = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            result.putExtra("data", Bitmap.createScaledBitmap(full, 160, Math.max(1, 160 * full.getHeight() / full.getWidth()), true));
        } else {
            File copy = new File(app.getCacheDir(), "gallery/" + Gallery.FILES.size() + "_" + file.getName());
            copy.getParentFile().mkdirs();
            Files.copy(file.toPath(), copy.toPath());
            Gallery.FILES.add(copy);
            Uri uri = Uri.parse("content://media/external/images/media/" + (Gallery.FILES.size() - 1));
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes(copy)));
            result.setDataAndType(uri, URLConnection.guessContentTypeFromName(copy.getName())).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With EXTRA_ALLOW_MULTIPLE the ClipData holds just the one chosen file, while a
            // phone's gallery can hand back several at once.
            if (request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) result.setClipData(ClipData.newRawUri("", uri));
        }
        pendingRequest = null;
        // The answer is always RESULT_OK: no step backs out of the other app, so the
        // RESULT_CANCELED a phone would send in that case never reaches the app.
        shadowOf(pendingFrom.c.get()).callOnActivityResult(pendingCode, Activity.RESULT_OK, result);
    }

    private static byte[] bytes(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void push(String args) {
        Bundle data = new Bundle();
        Matcher m = Pattern.compile("([^\\s=]+)=(\"[^\"]*\"|\\S*)").matcher(args);
        while (m.find()) data.putString(m.group(1), m.group(2).replaceAll("^\"|\"$", ""));
        MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        service.onDestroy();
    }

    private void openNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] all = nm.getActiveNotifications();
        Notification n = all.length == 0 ? null : all[all.length - 1].getNotification();
        if (n == null || n.contentIntent == null) {
            say(n == null ? "no notification" : "the notification opens nothing");
            return;
        }
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(all[all.length - 1].getTag(), all[all.length - 1].getId());
        ShadowPendingIntent pi = shadowOf(n.contentIntent);
        for (Intent i : pi.getSavedIntents()) {
            if (pi.isActivity()) open(new Intent(i).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
            else if (pi.isBroadcast()) app.sendBroadcast(i);
            else app.startService(i);
        }
    }

    /** Back closes the top dialog or popup first, else goes to the screen. */
    private void back() {
        List<View> windows = windows();
        Dialog d = windows.size() > 1 ? dialogOf(windows.get(0)) : null;
        if (d != null) d.onBackPressed();
        else if (windows.size() > 1) {
            windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) top().onBackPressed();
    }

    // ---- the phone: a stack of screens ----

    private Activity top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get(); }

    /** Starts what the app asked for and takes finished screens away; true when anything changed. */
    private boolean pump() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity(); // the same start, in Robolectric's other list
            open(next.intent, next.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.c.get().isFinishing() && !s.c.get().isDestroyed()) continue;
            changed = true;
            stack.remove(i);
            if (i == stack.size()) { // it was on top: its result goes to the one below, which shows again
                if (s.resumed) s.c.pause();
                s.resumed = false;
                // Robolectric's back press finishes a screen without the screen's own finish(); a phone goes through it
                if (ownsFinish(s.c.get().getClass())) s.c.get().finish();
                Activity below = top();
                if (below != null && s.requestCode >= 0 && s.requester == below)
                    shadowOf(below).callOnActivityResult(s.requestCode, shadowOf(s.c.get()).getResultCode(), sent(shadowOf(s.c.get()).getResultIntent()));
                if (below != null) resume(stack.get(stack.size() - 1));
                else news.add("the app has closed (the phone shows its home screen)");
            }
            end(s);
        }
        return changed;
    }

    /** The intent as the other screen gets it: a copy through a Parcel, as between two screens of a phone. */
    private static Intent sent(Intent intent) {
        if (intent == null) return null;
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(AppStart.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    private static boolean ownsFinish(Class<?> c) {
        for (; c != null && c.getName().startsWith("com.jalvira."); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("finish");
                return true;
            } catch (NoSuchMethodException e) {
                // look in its parent
            }
        }
        return false;
    }

    private void open(Intent intent, int requestCode) {
        // A request for permissions opens no screen or dialog here; permissions() later answers it
        // by granting all that was asked, whereas on a phone the system shows its own dialog and
        // the person may refuse.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return; // see permissions()
        Class<? extends Activity> cls = appActivity(intent);
        if (cls == null) {
            news.add("to another app: " + describe(intent) + (requestCode >= 0 ? "  (waits for an answer: choose FILE)" : ""));
            // Only one request to another app waits at a time: a later one replaces it, and one
            // made while the stack is empty is not kept, so choose has nothing to answer.
            if (requestCode >= 0 && !stack.isEmpty()) {
                pendingFrom = stack.get(stack.size() - 1);
                pendingRequest = intent;
                pendingCode = requestCode;
            }
            return;
        }
        // Only the intent's flags steer the stack: the manifest's launchMode is never read, unlike
        // Android, and FLAG_ACTIVITY_SINGLE_TOP without FLAG_ACTIVITY_CLEAR_TOP still stacks a new
        // screen, where Android hands the intent to the same activity already on top.
        int f = intent.getFlags();
        Screen same = null;
        for (Screen s : stack) if (s.c.get().getClass() == cls) same = s;
        if ((f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || (f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && same == null) {
            while (!stack.isEmpty()) end(stack.remove(stack.size() - 1));
        } else if ((f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && same != null) {
            while (stack.get(stack.size() - 1) != same) end(stack.remove(stack.size() - 1));
            if ((f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                same.c.newIntent(intent);
                resume(same);
                return;
            }
            end(stack.remove(stack.size() - 1));
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.c.pause().stop();
            below.resumed = false;
        }
        Screen s = new Screen();
        s.requestCode = requestCode;
        s.requester = below == null ? null : below.c.get();
        try {
            s.c = Robolectric.buildActivity(cls, sent(intent));
            stack.add(s);
            created.add(s.c.get());
            s.c.setup();
            shown(s);
        } catch (Throwable t) { // the screen could not open: the one below shows again
            crashed(t);
            stack.remove(s);
            if (below != null) resume(below);
        }
    }

    private void resume(Screen s) {
        if (!s.resumed) s.c.restart().resume();
        s.resumed = true;
        shown(s);
    }

    /** The screen in front has the window's focus, as on a phone (a suggestion list opens only then). */
    private static void shown(Screen s) {
        s.c.windowFocusChanged(true);
    }

    private void end(Screen s) {
        try {
            if (s.resumed) s.c.pause();
            if (!s.c.get().isDestroyed()) s.c.stop().destroy();
        } catch (Throwable t) {
            crashed(t);
        }
        s.resumed = false;
    }

    private Class<? extends Activity> appActivity(Intent intent) {
        ComponentName cn = intent.getComponent();
        ResolveInfo ri = cn == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (ri != null && ri.activityInfo != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        try {
            // Only activities of the app's own package open as screens; any other target, even one
            // the package manager resolves, is reported as a hand-over to another app and opens
            // nothing.
            return cn == null || !cn.getPackageName().equals(app.getPackageName()) ? null : Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    private static String describe(Intent i) {
        if (Intent.ACTION_CHOOSER.equals(i.getAction()) && i.getParcelableExtra(Intent.EXTRA_INTENT) != null)
            return "chooser \"" + i.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" of " + describe(i.getParcelableExtra(Intent.EXTRA_INTENT));
        StringBuilder b = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) b.append(" ").append(i.getData());
        if (i.getType() != null) b.append(" type=").append(i.getType());
        for (String k : i.getExtras() == null ? Collections.<String>emptySet() : new TreeSet<>(i.getExtras().keySet())) {
            Object v = i.getExtras().get(k);
            b.append("\n      ").append(k).append(" = ").append(v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
        }
        return b.toString();
    }

    // ---- settling and the screen ----

    /** Runs the app's clock with the real one until nothing has happened for 500 ms (at most 20 s), then shows the screen. */
    private void settleAndShow(int n) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 10; ) {
            boolean busy = !looper.isIdle() || workersBusy();
            try {
                looper.idleFor(Duration.ofMillis(50));
                busy |= pump();
                busy |= permissions();
                busy |= pagesEnd();
                draw();
            } catch (Throwable t) {
                crashed(t);
            }
            quiet = busy ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) {
                news.add("(still busy after 20 s)");
                break;
            }
            LockSupport.parkNanos(50_000_000);
        }
        try {
            show(n);
        } catch (Throwable t) {
            crashed(t);
            System.out.println(String.join("\n", news));
            news.clear();
        }
    }

    /** A web page the app opened ends loading (its address is outside: this machine reaches none), as a page does. */
    private boolean pagesEnd() {
        boolean any = false;
        for (View root : windows()) {
            for (View v : all(root)) {
                if (!(v instanceof android.webkit.WebView) || ended.contains(v)) continue;
                ShadowWebView web = shadowOf((android.webkit.WebView) v);
                if (web.getLastLoadedUrl() == null || web.getWebViewClient() == null) continue;
                ended.add(v);
                web.getWebViewClient().onPageFinished((android.webkit.WebView) v, web.getLastLoadedUrl());
                news.add("web page " + web.getLastLoadedUrl() + " (not reached from this machine)");
                any = true;
            }
        }
        return any;
    }

    /** Whether a thread that talks to the backend, or loads an image, is at work. */
    private static boolean workersBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getState() == Thread.State.RUNNABLE && t.getName().matches("(?i).*(FormHttpCaller|OkHttp|AsyncTask|glide|backend).*")) return true;
        return false;
    }

    /** The app asks for a permission: the person allows it. */
    private boolean permissions() {
        Activity a = top();
        ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        // Each request is answered once (seen keeps it by identity), and always with every
        // permission granted, so the app's refusal paths never run here.
        if (r == null || !seen.add(r)) return false;
        shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] granted = new int[r.requestedPermissions.length];
        Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
        news.add("asks for " + Arrays.toString(r.requestedPermissions) + ": allowed");
        return true;
    }

    private void show(int n) throws IOException {
        draw();
        Activity a = top();
        List<String> out = new ArrayList<>();
        List<View> windows = windows();
        out.add("screen: " + (a == null ? "(none: the app is closed)" : a.getClass().getName().replace(app.getPackageName() + ".", "")));
        if (a instanceof FragmentActivity) fragments(((FragmentActivity) a).getSupportFragmentManager().getFragments(), "", out);
        for (int i = windows.size() - 1; i >= 0; i--) {
            Dialog d = dialogOf(windows.get(i));
            if (i < windows.size() - 1 || a == null) out.add(d != null ? "dialog (" + d.getClass().getSimpleName() + "):" : "popup:");
            dump(windows.get(i), "  ", out);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) out.add("toast: " + ShadowToast.getTextOfLatestToast());
        lastToast = toast;
        for (Notification no : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (seen.add(no)) out.add("notification: " + no.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + no.extras.getCharSequence(Notification.EXTRA_TEXT));
        out.addAll(news);
        news.clear();
        File png = new File(String.format("target/screens/%02d.png", n));
        out.add("png: " + png);
        System.out.println(String.join("\n", out));
        try (FileOutputStream o = new FileOutputStream(png)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Draws the top screen's windows, as the phone does each frame (which also moves drawers and flings on). */
    private void draw() {
        if (frame == null) frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        layout();
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        List<View> windows = windows();
        boolean screen = top() != null && top().getWindow().peekDecorView() != null;
        for (int i = windows.size() - 1; i >= 0; i--) {
            View r = windows.get(i);
            if (r.getWidth() == 0) {
                r.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.AT_MOST));
                r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
            }
            if (dialogOf(r) != null) canvas.drawColor(0x80000000);
            canvas.save();
            if (i < windows.size() - 1 || !screen) canvas.translate((W - r.getWidth()) / 2f, (H - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restore();
        }
    }

    private void fragments(List<Fragment> list, String indent, List<String> out) {
        for (Fragment f : list) {
            if (f == null || !f.isVisible()) continue;
            out.add(indent + "fragment: " + f.getClass().getSimpleName() + (f.getId() != 0 ? " in " + name(f.getId()) : ""));
            fragments(f.getChildFragmentManager().getFragments(), indent + "  ", out);
        }
    }

    /** Lays the top screen out on the phone's 1080 x 1920 display. */
    private void layout() {
        View decor = top() == null ? null : top().getWindow().peekDecorView();
        if (decor == null) return;
        decor.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, W, H);
    }

    /** The windows on screen, top first: the top screen's dialogs and popups, then the screen itself. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        next:
        for (View r : new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"))) {
            if (r.getVisibility() != View.VISIBLE || !r.isAttachedToWindow()) continue;
            for (Activity x : created) if (x.getWindow() != null && x.getWindow().peekDecorView() == r) continue next;
            Context c = r.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (!(c instanceof Activity) || c == top) out.add(0, r);
        }
        if (top != null && top.getWindow().peekDecorView() != null) out.add(top.getWindow().peekDecorView());
        return out;
    }

    private static Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow() != null && d.getWindow().peekDecorView() == root) return d;
        return null;
    }

    private void dump(View v, String indent, List<String> out) {
        if (!visible(v)) return;
        String name = name(v.getId());
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            RecyclerView.Adapter<?> adapter = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
            out.add(indent + (name != null ? name : v.getClass().getSimpleName()) + ": list of "
                    + (v instanceof AbsListView ? ((AbsListView) v).getCount() : adapter == null ? 0 : adapter.getItemCount()));
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View row = ((ViewGroup) v).getChildAt(i);
                List<String> cells = new ArrayList<>();
                dump(row, "", cells);
                int pos = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(row) : ((AbsListView) v).getFirstVisiblePosition() + i;
                if (visible(row)) out.add(indent + "  [" + pos + "] " + String.join(" | ", cells));
            }
            return;
        } else if (v instanceof AbsSpinner) {
            View selected = ((AbsSpinner) v).getSelectedView();
            out.add(indent + name + ": " + (selected == null ? "" : firstText(selected)) + " (spinner)");
            return;
        }
        String line = line(v, name);
        if (line != null) out.add(indent + line);
        if (v instanceof Toolbar && all(v).stream().anyMatch(x -> x instanceof ActionMenuView)) {
            List<String> titles = new ArrayList<>();
            Menu m = ((Toolbar) v).getMenu();
            for (int i = 0; i < m.size(); i++) if (m.getItem(i).isVisible()) titles.add(String.valueOf(m.getItem(i).getTitle()));
            if (!titles.isEmpty()) out.add(indent + "menu: " + String.join(", ", titles));
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent, out);
    }

    /** "id: text" of a view with a text (a field's hint and error, a box's check), or of a button without one. */
    private static String line(View v, String name) {
        String text;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            text = flat(tv.getText());
            if (v instanceof EditText) {
                if (name == null && text.isEmpty()) return null;
                text = "\"" + text + "\"" + (text.isEmpty() && tv.getHint() != null ? " (" + flat(tv.getHint()) + ")" : "");
            } else if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
            else if (text.isEmpty()) return null;
            if (tv.getError() != null) text += "  error: " + tv.getError();
        } else if (!(v instanceof ViewGroup) && v.isClickable() && (name != null || v.getContentDescription() != null)) {
            text = "(" + (v.getContentDescription() != null ? flat(v.getContentDescription()) + ", " : "") + "tap)";
        } else return null;
        return name != null ? name + ": " + text : text;
    }

    /** Shown, and not slid off the display sideways (a closed drawer, a pager's other pages). */
    private static boolean visible(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.getVisibility() == View.VISIBLE && (v.getWidth() == 0 || at[0] < W && at[0] + v.getWidth() > 0);
    }

    // ---- finding views ----

    private String name(int id) {
        try {
            return id == View.NO_ID || (id >>> 24) == 0 ? null : app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The view of that id name on the top window that has it, a shown one first. */
    private View byId(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        View hidden = null;
        for (View root : windows()) {
            for (View v : all(root)) {
                if (id == 0 || v.getId() != id) continue;
                if (v.isShown()) return v;
                if (hidden == null) hidden = v;
            }
        }
        return hidden;
    }

    /** The shown view with that text (or description) on the top window that has one; of several, the one drawn last. */
    private View byText(String text) {
        layout();
        for (boolean exact : new boolean[]{true, false}) {
            for (View root : windows()) {
                View found = null;
                for (View v : all(root)) {
                    CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
                    if (v.isShown() && visible(v) && (exact ? same(t, text) || same(v.getContentDescription(), text)
                            : found == null && t != null && t.toString().toLowerCase().contains(text.toLowerCase()))) found = v;
                }
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>(Collections.singletonList(v));
        for (int i = 0; i < out.size(); i++)
            if (out.get(i) instanceof ViewGroup)
                for (int j = 0; j < ((ViewGroup) out.get(i)).getChildCount(); j++) out.add(((ViewGroup) out.get(i)).getChildAt(j));
        return out;
    }

    private static String firstText(View v) {
        for (View x : all(v)) if (x instanceof TextView && ((TextView) x).getText().length() > 0) return ((TextView) x).getText().toString();
        return "";
    }

    private static boolean same(CharSequence a, String b) { return a != null && a.toString().trim().equalsIgnoreCase(b.trim()); }

    private static String flat(CharSequence s) {
        String t = String.valueOf(s).replaceAll("\\s*\n\\s*", " / ").trim();
        return t.length() > 160 ? t.substring(0, 160) + "…" : t;
    }

    private void say(String s) { news.add("!! " + s); }

    private void crashed(Throwable t) {
        StringBuilder b = new StringBuilder("!! the app crashed: " + t);
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c != t) b.append("\n   caused by ").append(c);
            int shown = 0;
            for (StackTraceElement e : c.getStackTrace())
                if (e.getClassName().startsWith(app.getPackageName()) && shown++ < 4) b.append("\n     at ").append(e);
        }
        news.add(b.toString());
    }

    /** The gallery's side of a picked image, content://media/external/images/media/N: its _data path and name (its bytes: see choose). */
    public static final class Gallery extends ContentProvider {
        static final List<File> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, its arguments and the order are ignored, and the one row for file N is
            // returned, where the platform's media provider filters its rows by them; N past the
            // end of FILES throws IndexOutOfBoundsException rather than giving an empty result.
            File f = FILES.get(Integer.parseInt(uri.getLastPathSegment()));
            String[] cols = projection != null ? projection : new String[]{"_data", "_display_name", "_size", "mime_type"};
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++)
                row[i] = cols[i].equals("_data") ? f.getAbsolutePath() : cols[i].equals("_display_name") ? f.getName()
                        : cols[i].equals("_size") ? (Object) f.length() : cols[i].equals("mime_type") ? getType(uri) : null;
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(row);
            return c;
        }

        @Override public String getType(Uri uri) { return URLConnection.guessContentTypeFromName(FILES.get(Integer.parseInt(uri.getLastPathSegment())).getName()); }
        @Override public boolean onCreate() { return true; }
        /**
         * insert, delete and update change nothing here and answer null or 0, unlike the media
         * provider, which adds, removes and edits rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
