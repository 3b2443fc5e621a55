package com.valvatec.capp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardalia.RtspClientActivity;
import com.valvatec.capp.activity.home.GuideMainActivity;
import com.valvatec.capp.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.camera.CameraStandIn;

/**
 * Starts the app as a user does (MainApp, then MainActivity) with the camera stand-in playing a
 * device ({@code -Dcamera.device=K640}; {@code none} runs no camera), on a phone that is on the
 * camera's Wi-Fi: agrees to the user agreement, waits for the camera to be detected, prints the
 * texts on the screen and saves the window as a PNG ({@code -Dstart.png}, default
 * target/start.png); then taps the camera button and does the same for the live view (live.png
 * beside it). Not part of the suite: run {@code mvn -B -q test -Dtest=AppStart -Dcamera.device=K640}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String device = System.getProperty("camera.device", "K640");
        CameraStandIn camera = "none".equals(device) ? null : TestSupport.startCamera(device, null);
        try {
            Context app = MainApp.getMainApp();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(MainApp.getMainApp()).grantPermissions(MainActivity.PERMISSION_ENTERAPP_NEW);

            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            System.out.println("== first start, camera stand-in: " + (camera == null ? "none" : device));
            printScreen(home.get());
            Dialog agreement = ShadowDialog.getLatestDialog();
            if (agreement != null && agreement.isShowing()) {
                TextView ok = agreement.findViewById(R.id.user_agreement_ok);
                System.out.println("-- tap \"" + ok.getText() + "\"");
                ok.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            Intent opened = shadowOf(home.get()).getNextStartedActivity();
            if (opened != null && opened.getComponent() != null) {
                System.out.println("-- " + opened.getComponent().getShortClassName() + " opens; the user goes back");
            }
            // The user comes back to the home screen (from the help screen, or from another app).
            home.pause().stop().restart().resume();
            View button = home.get().findViewById(R.id.main_camera);
            TestSupport.waitFor(button::isClickable);
            System.out.println("== home screen, camera button " + (button.isClickable() ? "on" : "off")
                    + ", camera config " + MainApp.getMainApp().getGuideCameraConfig().getClass().getSimpleName());
            printScreen(home.get());
            File png = new File(System.getProperty("start.png", "target/start.png"));
            saveScreen(home.get(), png);
            System.out.println("== window saved to " + png.getAbsolutePath());
            if (!button.isClickable()) {
                return;
            }
            // The user taps the camera button: the live view opens and binds its stream service.
            System.out.println("-- tap the camera button");
            button.performClick();
            Intent live = shadowOf(home.get()).getNextStartedActivity();
            home.pause();
            Activity screen = live.getComponent().getClassName().equals(RtspClientActivity.class.getName())
                    ? TestSupport.startLiveView(live)
                    : Robolectric.buildActivity(GuideMainActivity.class, live).setup().get();
            home.stop();
            TextView centre = screen.findViewById(R.id.center_text);
            // Once the stream is up, the loading dialog closes (the screen checks after 3 s).
            TestSupport.waitFor(() -> centre == null || centre.getText().length() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
            for (int i = 0; i < 2; i++) {
                String before = centre == null ? "" : centre.getText().toString();
                TestSupport.waitFor(() -> centre == null || centre.getText().length() > 0 && !before.contentEquals(centre.getText()));
                System.out.println("== " + screen.getClass().getSimpleName() + ", " + (i == 0 ? "first" : "a later") + " frame");
                printScreen(screen);
            }
            File livePng = new File(png.getParentFile(), "live.png");
            saveScreen(screen, livePng);
            System.out.println("== window saved to " + livePng.getAbsolutePath());
        } finally {
            if (camera != null) {
                camera.stop();
            }
        }
    }

    /** The windows on the screen, bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> windows = new ArrayList<>((List<View>) views.get(instance));
        windows.sort(Comparator.comparingInt(w -> ((WindowManager.LayoutParams) w.getLayoutParams()).type));
        return windows;
    }

    /** The windows of a screen: its own and its dialogs'. */
    private static List<View> windowsOf(Activity activity) throws Exception {
        List<View> own = new ArrayList<>();
        for (View window : windows()) {
            Context context = window.getContext();
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (window == activity.getWindow().getDecorView() || context == activity) {
                own.add(window);
            }
        }
        return own;
    }

    private static void printScreen(Activity activity) throws Exception {
        for (View window : windowsOf(activity)) {
            List<String> texts = new ArrayList<>();
            collectTexts(window, texts);
            if (texts.isEmpty()) {
                continue;
            }
            System.out.println("[window] " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().replace('\n', ' ');
            if (!text.isEmpty()) {
                texts.add(text.length() > 80 ? text.substring(0, 80) + "..." : text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Animations ran without drawing: one that ended would start again on the first draw. */
    private static void clearEndedAnimations(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearEndedAnimations(group.getChildAt(i));
            }
        }
    }

    /** Draws every window of the screen, each centred where it does not fill it, into a PNG. */
    private static void saveScreen(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View window : windowsOf(activity)) {
            if (!window.isShown() || window.getWidth() == 0 || window.getHeight() == 0) {
                continue;
            }
            clearEndedAnimations(window);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
