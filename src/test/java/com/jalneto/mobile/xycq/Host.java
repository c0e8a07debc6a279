/*
 * Drives the app as the system and a user would, so tests read like user steps. An ordered list of
 * Entry records stands in for the task stack, with the launcher first and the top activity last.
 * slice advances the main looper and real time together, then repeats step until nothing changes.
 * step routes the activity starts the app recorded, closes finishing activities and returns their
 * results to the caller, fires page-load callbacks for new WebView URLs, and answers permission
 * prompts. find, tap, type and back work on the views of the dialogs, drop-down and top activity,
 * topmost first; screen prints them when an assertion fails.
 */
package com.jalneto.mobile.xycq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalio.core.permission.PermissionActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The host's part around the app under Robolectric: it starts the stand-in server and points the
 * app's HTTP setting at it, starts the activities the app asks for, delivers their results, answers
 * permission prompts as the system would, and reads and touches the screen as a user would.
 */
public class Host {
    /**
     * Started in the constructor; tests query it for tokens, codes and recorded requests.
     */
    public final StandInServer server;
    /** How permission prompts are answered, and whether they are answered yet. */
    public boolean grantPermissions = true;
    /**
     * With answerPermissions false a prompt stays pending until a test sets it again;
     * grantPermissions picks between granting and denying.
     */
    public boolean answerPermissions = true;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index 0 is the first activity opened, which main() takes to be the launcher; the last entry
     * is the top.
     */
    private final List<Entry> stack = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();
    /**
     * Identity set: each permission-request object is answered only once, however many slices see
     * it.
     */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Counts already printed by screen(), so each failure message shows only new toasts, game
     * messages and external intents.
     */
    private int toastsSeen;
    private int sentSeen;
    private int externalSeen;
    /**
     * Last URL handled per WebView, keyed by identity, so page callbacks fire once per load.
     */
    private final java.util.Map<View, String> loaded = new IdentityHashMap<>();

    /**
     * One activity on the stack: its controller, the entry that started it, and the request code
     * its result goes back under.
     */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;
        /**
         * True once the controller has been stopped, so close and open do not stop it twice, and
         * close restarts it before resuming it.
         */
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public Host() {
        server = StandInServer.start();
        // Set in the constructor, before any activity is opened here.
        System.setProperty("oblalio.server", server.baseUrl());
        // The phone has its shared storage mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Starts the launcher as the home screen would and lets start-up run. */
    public MainActivity launch() {
        open(new Intent(app, MainActivity.class), null, -1);
        pump(300);
        return main();
    }

    public MainActivity main() {
        return (MainActivity) stack.get(0).activity();
    }

    public EgretNativeAndroid game() {
        return main().nativeAndroid;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Intents the app handed to other apps (browser, WeChat...). */
    public List<Intent> externalIntents() {
        return external;
    }

    // ---------------------------------------------------------------- running

    /** Lets the app run for about ms milliseconds of real and looper time. */
    public void pump(long ms) {
        // do-while, so even pump(0) runs one slice.
        long end = System.currentTimeMillis() + ms;
        do {
            slice();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until cond holds or the time is up; returns cond. */
    public boolean until(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            // The condition is checked before any slice runs, so a condition that already holds
            // returns true at once.
            if (System.currentTimeMillis() > end) return false;
            slice();
        }
        return true;
    }

    public boolean untilTop(Class<? extends Activity> cls, long timeoutMs) {
        return until(() -> cls.isInstance(top()), timeoutMs);
    }

    private void slice() {
        // Advances the looper clock by 20 ms, then sleeps 20 ms of real time so that work on other
        // threads, such as HTTP calls, can progress as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Repeats until one step changes nothing, idling the looper in between so work posted by
        // each change runs too.
        while (step()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean step() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        // Each start the app made, with its request code (-1 without a result), is routed here.
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            route(started.intent, started.requestCode);
            changed = true;
        }
        // Starts are read from the for-result queue above; the plain queue is emptied so it keeps
        // no entries.
        shadowOf(app).clearNextStartedActivities();
        // Iterates over a copy because close removes entries from the stack.
        for (Entry e : new ArrayList<>(stack)) {
            if (stack.contains(e) && e.activity().isFinishing()) {
                close(e, true);
                changed = true;
            }
        }
        Activity top = top();
        // The web engine's part: a page the app loads finishes loading.
        if (top != null) {
            List<View> all = new ArrayList<>();
            collect(top.getWindow().getDecorView(), all);
            for (View v : all) {
                if (v instanceof android.webkit.WebView) {
                    String url = shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
                    // put returns the URL held before; callbacks fire only when this is a
                    // different string object, so each load is reported once.
                    if (url != null && loaded.put(v, url) != url) {
                        android.webkit.WebViewClient client = shadowOf((android.webkit.WebView) v).getWebViewClient();
                        if (client != null) {
                            client.onPageStarted((android.webkit.WebView) v, url, null);
                            client.onPageFinished((android.webkit.WebView) v, url);
                        }
                        changed = true;
                    }
                }
            }
        }
        if (top instanceof PermissionActivity && answerPermissions) {
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                String[] perms = request.requestedPermissions;
                // A new int array is all zeros, and zero is PERMISSION_GRANTED, so the grant
                // branch needs no fill.
                int[] results = new int[perms.length];
                if (grantPermissions) {
                    shadowOf(app).grantPermissions(perms);
                } else {
                    shadowOf(app).denyPermissions(perms);
                    java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                // Delivered straight to the activity, which is where the system would send its
                // answer.
                top.onRequestPermissionsResult(request.requestCode, perms, results);
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void route(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        // An implicit intent: a permission prompt is left for step(), anything else is recorded as
        // handed to another app.
        if (component == null) {
            // The system's own permission prompt is answered in step(); anything else goes to another app.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) external.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Entry existing = null;
        for (Entry e : stack) {
            // Keeps the last match, the one nearest the top.
            if (cls.isInstance(e.activity())) existing = e;
        }
        // A single-top activity already on top gets the intent through newIntent rather than a
        // second instance.
        if (cls.isInstance(top()) && launchMode(component) == ActivityInfo.LAUNCH_SINGLE_TOP) {
            stack.get(stack.size() - 1).controller.newIntent(intent);
            return;
        }
        // With CLEAR_TOP and an instance on the stack, everything above it closes without
        // delivering results, and the intent reaches that instance.
        if (existing != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            while (stack.get(stack.size() - 1) != existing) {
                close(stack.get(stack.size() - 1), false);
            }
            existing.controller.newIntent(intent);
            return;
        }
        // Otherwise a new entry opens, and the current top becomes the caller its result goes back
        // to.
        open(intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), requestCode);
    }

    /** The launch mode the manifest gives the activity, as a phone reads it. */
    private int launchMode(ComponentName component) {
        try {
            // Read from the manifest, so the routing follows the app's own launch modes.
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void open(Intent intent, Entry caller, int requestCode) {
        // PermissionActivity is translucent, so the caller is paused but not stopped, as on a
        // phone, and is not marked stopped.
        boolean translucent = PermissionActivity.class.getName().equals(intent.getComponent().getClassName());
        if (caller != null && !caller.stopped) {
            caller.controller.pause();
            if (!translucent) {
                caller.controller.stop();
                caller.stopped = true;
            }
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Added before setup, so top() and main() already return the activity while it is created
        // and resumed.
        stack.add(new Entry(controller, caller, requestCode));
        controller.setup();
    }

    private void close(Entry e, boolean deliverResult) {
        // Checked before removal: only closing the top activity brings the next one back to the
        // front.
        boolean wasTop = stack.get(stack.size() - 1) == e;
        stack.remove(e);
        Activity a = e.activity();
        if (!e.stopped) {
            // An entry that is already stopped skips pause and stop and goes straight to destroy.
            e.controller.pause().stop();
        }
        e.controller.destroy();
        // A result is delivered only when one was asked for (request code 0 or more) and the
        // caller is still open; launch uses -1, so the launcher delivers none.
        if (deliverResult && e.caller != null && stack.contains(e.caller) && e.requestCode >= 0) {
            shadowOf(e.caller.activity()).callOnActivityResult(
                    e.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Entry next = stack.get(stack.size() - 1);
            // A stopped activity is restarted first, since resume follows start.
            if (next.stopped) {
                next.controller.restart();
                next.stopped = false;
            }
            next.controller.resume();
        }
    }

    // ---------------------------------------------------------------- what a user does

    /** Launches the app and signs up with the account the server suggests; returns that account. */
    public String registerOneKey() {
        // Launches the app only when nothing is open yet, so a test may have launched it itself.
        if (stack.isEmpty()) launch();
        if (!untilTop(com.oblalio.ui3.activity.FragmentContainerActivity.class, 30000)
                || !until(() -> !text("zw_res2_tx_one_key_register_account").isEmpty(), 10000)) {
            throw new AssertionError("no login window:\n" + screen());
        }
        String account = text("zw_res2_tx_one_key_register_account");
        // The agreement box is ticked first, because the register tap is made with it checked.
        tap("zw_res2_chk_agreement");
        tap("zw_res2_btn_at_once_register");
        // A login counts as done when the game has a URL and the server has issued a token for the
        // account.
        if (!until(() -> game().getGameUrl() != null && server.tokenOf(account) != null, 20000)) {
            throw new AssertionError("not logged in:\n" + screen());
        }
        return account;
    }

    /** Fills the real-name screen with a valid pair and submits it. */
    public void verifyRealName() {
        if (!untilTop(com.oblalio.ui2.activity.RealNameActivity.class, 10000)) throw new AssertionError(screen());
        type("zw_res2_real_name_name", "张三");
        type("zw_res2_real_name_card", "110101199003071233");
        tap("zw_res2_btn_real_name_send");
        // Waits for the screen to close, but does not fail if it stays.
        until(() -> !(top() instanceof com.oblalio.ui2.activity.RealNameActivity), 10000);
    }

    /** A new user who has passed real-name and declined phone binding for good, back in the game. */
    public String playingUser() {
        String account = registerOneKey();
        backToGame();
        return account;
    }

    /** Passes the real-name and bind-phone screens a new user's login brings: verifies once, declines binding for good. */
    public void backToGame() {
        verifyRealName();
        if (!until(() -> shows("zw_res2_chk_next_remind"), 10000)) throw new AssertionError(screen());
        // Ticking do-not-remind before confirming is what makes later logins skip the bind-phone
        // screen.
        tap("zw_res2_chk_next_remind");
        tap("zw_res2_btn_sure");
        if (!untilTop(MainActivity.class, 10000)) throw new AssertionError("not back in the game:\n" + screen());
    }

    /** The web engine's part: an image of the page in the top web view fails to load. */
    public void failImage() {
        final android.webkit.WebView web = (android.webkit.WebView) find("zw_res3_common_webview");
        // A sub-resource request, not the main frame, under the page's last loaded URL.
        android.webkit.WebResourceRequest image = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(shadowOf(web).getLastLoadedUrl() + "/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Passed a null error, as the page client receives it here.
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        pump(100);
    }

    /** Taps key once the app may show a toast again, and waits for the toast. */
    public boolean tapForToast(String key, String toast) {
        // Waits for the app's toast flag to clear, because while it is set the app would show no
        // new toast and the wait below would time out.
        until(() -> !com.oblalio.core.status.SDKTimerTask.getInstance().isShowToast(), 4000);
        tap(key);
        return until(() -> toasts().contains(toast), 8000);
    }

    // ---------------------------------------------------------------- the screen

    /** Dialogs that are showing, newest first. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Inserting at index 0 reverses the order of getShownDialogs, so the newest dialog
            // comes first.
            if (d.isShowing()) showing.add(0, d);
        }
        return showing;
    }

    /** The roots a user sees, topmost first: dialogs, a drop-down, then the top activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        // Only the latest popup is considered, and only while it is showing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private static void collect(View v, List<View> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, as a user cannot
        // see it.
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private boolean matches(View v, String key) {
        if (key.equals(idName(v)) || key.equals(v.getTag())) return true;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Newlines in the text count as spaces, so a key can match wrapped text; a link's own
            // text also matches, and a hint counts only for edit fields.
            return key.equals(t.getText().toString().replace("\n", " ")) || spanFor(t, key) != null
                    || (v instanceof EditText && t.getHint() != null && key.equals(t.getHint().toString()));
        }
        return false;
    }

    /** The first visible view, topmost root first, whose id name, tag, text or hint is key. */
    public View find(String key) {
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            View match = null;
            for (View v : all) {
                if (!matches(v, key)) continue;
                // A control a user can act on wins over a label with the same words.
                if (v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton) return v;
                if (match == null) match = v;
            }
            // Otherwise the first plain match in this root is used, before any lower root is
            // searched.
            if (match != null) return match;
            // A showing dialog takes all input, as on a phone; a drop-down does not.
            if (!dialogs().isEmpty()) break;
        }
        return null;
    }

    /** The link (a tappable span) whose text is key, in a text view on the screen. */
    private ClickableSpan link(String key) {
        View v = find(key);
        return v instanceof TextView ? spanFor((TextView) v, key) : null;
    }

    private static ClickableSpan spanFor(TextView t, String key) {
        if (!(t.getText() instanceof Spanned)) return null;
        Spanned text = (Spanned) t.getText();
        // Returns the first span whose own text equals key exactly.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (key.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) return span;
        }
        return null;
    }

    public boolean shows(String key) {
        return find(key) != null;
    }

    /** Taps what a user would tap for key: the view itself, its clickable parent, or its list row. */
    public void tap(String key) {
        // A link is tried first and clicked with the text view that holds it, as a tap on that
        // text would do.
        ClickableSpan link = link(key);
        if (link != null) {
            link.onClick(find(key));
            pump(100);
            return;
        }
        View v = find(key);
        if (v == null) throw new AssertionError("nothing to tap for \"" + key + "\" on\n" + screen());
        View target = v;
        // Walks up to the first clickable ancestor or check box; a list row found on the way is
        // clicked as an item of its AdapterView instead.
        while (target != null && !target.hasOnClickListeners() && !(target instanceof CompoundButton)) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                pump(100);
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target == null ? v : target).performClick();
        pump(100);
    }

    public void type(String key, String text) {
        View v = find(key);
        // Only edit fields can be typed into; anything else fails and prints the screen.
        if (!(v instanceof EditText)) throw new AssertionError("no field \"" + key + "\" on\n" + screen());
        ((EditText) v).setText(text);
    }

    public String text(String key) {
        View v = find(key);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Back as the key would do it: a cancelable dialog goes first, then the top activity. */
    public void back() {
        List<Dialog> showing = dialogs();
        if (!showing.isEmpty()) {
            // A dialog that cannot be cancelled swallows Back, and the activity below does not get
            // it.
            if (shadowOf(showing.get(0)).isCancelable()) showing.get(0).cancel();
        } else {
            top().onBackPressed();
        }
        pump(100);
    }

    /** Texts of every toast shown so far (custom toast views included). */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) {
            String text = null;
            // For a custom toast view the text of the last TextView in the view is used.
            if (t.getView() != null) {
                List<View> all = new ArrayList<>();
                collect(t.getView(), all);
                for (View v : all) {
                    if (v instanceof TextView) text = ((TextView) v).getText().toString();
                }
            } else {
                // A plain text toast keeps its text only in a private shadow field, so it is read
                // by reflection.
                try {   // a plain text toast keeps its text in the shadow only
                    java.lang.reflect.Field f = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
                    f.setAccessible(true);
                    text = (String) f.get(org.robolectric.shadow.api.Shadow.extract(t));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            texts.add(text);
        }
        return texts;
    }

    /** What the screen shows, as lines of text. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("[activity] ").append(top == null ? "none" : top.getClass().getSimpleName()).append('\n');
        // Game messages are printed only from the index reached by the last call, so each report
        // shows only new ones.
        if (top instanceof MainActivity && game() != null && game().getGameUrl() != null) {
            sb.append("  [game] Egret runtime running ").append(game().getGameUrl()).append('\n');
            List<String[]> sent = game().getSentToGame();
            for (int i = sentSeen; i < sent.size(); i++) {
                sb.append("  [sent to the game] ").append(sent.get(i)[0]).append(" ").append(sent.get(i)[1]).append('\n');
            }
            sentSeen = sent.size();
        }
        List<View> roots = roots();
        // Roots are printed bottom to top: the activity first, then the drop-down, then dialogs up
        // to the newest.
        for (int r = roots.size() - 1; r >= 0; r--) {
            // Indices below the dialog count are dialogs; the index between them and the activity
            // is the drop-down.
            if (r < roots.size() - 1) sb.append(r < dialogs().size() ? "[dialog]\n" : "[drop-down]\n");
            List<View> all = new ArrayList<>();
            collect(roots.get(r), all);
            for (View v : all) {
                String line = describe(v);
                if (line != null) sb.append("  ").append(line).append('\n');
            }
        }
        List<String> toasts = toasts();
        for (int i = toastsSeen; i < toasts.size(); i++) sb.append("[toast] ").append(toasts.get(i)).append('\n');
        toastsSeen = toasts.size();
        // The data URI shows which page or app link was handed on.
        for (int i = externalSeen; i < external.size(); i++) sb.append("[handed to another app] ").append(external.get(i).getData()).append('\n');
        externalSeen = external.size();
        return sb.toString();
    }

    private String describe(View v) {
        String name = idName(v) != null ? idName(v) : v.getTag() instanceof String ? (String) v.getTag() : "";
        if (!(v instanceof TextView)) {
            if (v instanceof android.webkit.WebView) return "WebView " + shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
            // A view without text is listed only when it is a clickable leaf; a WebView is listed
            // with its last loaded URL.
            return v.hasOnClickListeners() && !(v instanceof ViewGroup) ? v.getClass().getSimpleName() + " " + name + " (tappable)" : null;
        }
        TextView t = (TextView) v;
        String text = t.getText().toString();
        if (v instanceof EditText) {
            return "EditText " + name + " = \"" + text + "\"" + (text.isEmpty() && t.getHint() != null ? " (hint " + t.getHint() + ")" : "");
        }
        if (v instanceof CompoundButton) {
            return v.getClass().getSimpleName() + " [" + (((CompoundButton) v).isChecked() ? "x" : " ") + "] " + text + " " + name;
        }
        // Empty labels are left out; edit fields and check boxes are shown even when empty.
        if (text.isEmpty()) return null;
        StringBuilder links = new StringBuilder();
        if (t.getText() instanceof Spanned) {
            Spanned spanned = (Spanned) t.getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                links.append(" [link ").append(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))).append(']');
            }
        }
        return v.getClass().getSimpleName() + " \"" + text.replace("\n", " ") + "\"" + (name.isEmpty() ? "" : " " + name) + links;
    }
}
