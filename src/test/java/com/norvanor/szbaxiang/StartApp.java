/*
 * Drives the app's real start-up inside Robolectric from one JUnit entry, start(). It builds the
 * first intent, registers the transfer service's binder, and then alternates open() and settle()
 * to follow the in-package activities the app starts. The shared state is the stack of
 * ActivityControllers: open() pushes onto it, settle() drops finished or destroyed entries, and
 * top() reads the last one, so top() needs at least one prior open(). After the optional agree
 * tap, print() and the recursive texts() dump the top window and any showing dialog, and the top
 * decor view is drawn into a PNG.
 */
package com.norvanor.szbaxiang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrevel.mrhudong.xfer.transfer.service.TransferService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not a test (surefire's default includes skip it): boots the app in
 * Robolectric as its host (manifest Application, LAUNCHER activity or -Dactivity=class with
 * -Dextras=key=value,...), idles the main looper, follows the screens the app opens, passes the
 * first-run privacy dialog by its agree button unless -Dagree=false, then prints the top screen
 * (activity, visible texts) and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Controllers of the activities opened so far, newest last. An activity leaves only when
     * settle() sees it finishing or destroyed, so after settle() the last entry is the screen in
     * front.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cls = System.getProperty("activity", "");
        Intent intent = cls.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, cls);
        // Splitting happens at the first '=' only, so -Dextras=a=1,b=true,url=x=y gives a="1"
        // (String), b=true (boolean) and url="x=y". A piece with no '=' is skipped, which includes
        // the single empty piece from an unset property.
        for (String kv : System.getProperty("extras", "").split(",")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            String k = kv.substring(0, i), v = kv.substring(i + 1);
            if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else intent.putExtra(k, v);
        }
        System.out.println("[start] application " + app.getClass().getName());
        // Robolectric binds no service by itself: the host hands TransferService's binder to bindService.
        Intent service = new Intent(app, TransferService.class);
        // The service is created here, before the first activity opens, so a bindService from that
        // screen already receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(TransferService.class, service).create().get().onBind(service));
        open(intent);
        settle(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getIdentifier gives 0 when the app defines no such id, and the agree != 0 check then
        // skips the tap step entirely.
        int agree = app.getResources().getIdentifier("xy_agree", "id", app.getPackageName());
        // Only the exact value "false" stops the tap; an unset property or any other value still
        // taps agree.
        if (dialog != null && dialog.isShowing() && agree != 0 && dialog.findViewById(agree) != null
                && !"false".equals(System.getProperty("agree"))) {
            // Printed before the tap so the output keeps the dialog's text, which the tap may
            // dismiss.
            print(top(), dialog);
            System.out.println("[start] tapping agree in the privacy dialog");
            dialog.findViewById(agree).performClick();
            settle(app);
        }
        // Read again because the tap may have dismissed this dialog or shown another.
        dialog = ShadowDialog.getLatestDialog();
        print(top(), dialog != null && dialog.isShowing() ? dialog : null);
        View root = top().getWindow().getDecorView();
        // An unlaid-out view reports 0×0, and Bitmap.createBitmap rejects a zero size, so each
        // side is clamped to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("[start] screenshot " + png.getAbsolutePath());
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[start] opening " + c.getName());
        stack.add(Robolectric.buildActivity(c, intent).setup());
    }

    /** Runs the main looper (timers included) and opens what the app starts, until nothing changes. */
    private void settle(Application app) throws ClassNotFoundException {
        // Each round advances the looper clock by 2 s, so there are at most 20 rounds (40 s). It
        // returns at the first quiet round from round 3 on, giving timers at least 8 s to start a
        // follow-up screen.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Takes one started intent per round; if several were started, the rest are picked up
            // in later rounds.
            Intent next = shadowOf(app).getNextStartedActivity();
            stack.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed());
            // Intents for other packages are dropped without ending the loop, because only a null
            // intent counts as quiet.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
            } else if (next == null && round > 2) {
                return;
            }
        }
    }

    private Activity top() {
        // Throws if every opened activity has finished, since the stack is then empty.
        return stack.get(stack.size() - 1).get();
    }

    private static void print(Activity activity, Dialog dialog) {
        System.out.println("[screen] activity " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), "[screen]   ");
        if (dialog != null) {
            System.out.println("[screen] dialog");
            texts(dialog.getWindow().getDecorView(), "[screen]   ");
        }
    }

    private static void texts(View v, String prefix) {
        // An INVISIBLE or GONE view hides its whole subtree, so texts inside it are not printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines become spaces so each text stays on one [screen] line.
            System.out.println(prefix + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), prefix);
        }
    }
}
