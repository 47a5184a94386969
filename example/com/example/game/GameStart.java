/*
 * Runs GameActivity under Robolectric and replays a semicolon-separated script from the steps
 * system property, one step per player action. After each step the main looper and HTTP calls are
 * settled, system() starts or closes the Activities the SDK asked for, and the front screen's
 * texts and any new toast are printed. The opened list acts as the Activity back stack and,
 * together with ShadowDialog's list of shown dialogs, decides which window is in front for find,
 * back, show and shot. A step failing with IllegalArgumentException or IllegalStateException is
 * printed and the script goes on.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.inters.KyExitCallBack;
import com.app.common_mg.inters.KyPayCallback;
import com.app.common_mg.inters.KySdkCallBack;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.callback.ShareCallback;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stub.server.PlatformServer;
import stub.server.RecoveryArea;
import testsupport.Screen;

/**
 * Starts the game under Robolectric (the host) with the platform server stand-in on loopback, then
 * plays the steps given in -Dsteps, e.g. "tap ky_text_quick_login; shot" (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameStart {
    /**
     * The GameActivity built in play; call and result reach the SDK through it.
     */
    private Activity game;
    /**
     * Controllers of the SDK Activities that system() started, oldest first; the last one is the
     * front Activity, and each is removed and destroyed once it finishes.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Toast count already printed, so toast() reports only toasts shown since then.
     */
    private int toasts;

    @Test
    public void play() throws Exception {
        System.out.println("server: " + PlatformServer.shared().baseUrl());
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Focus is passed by hand so that GameActivity forwards it to the SDK, as on a device.
        game.onWindowFocusChanged(true);
        settle();
        show();
        // Without -Dsteps the script is just "shot"; blank pieces are skipped, so "tap a; ;shot"
        // runs only "tap a" and "shot".
        for (String step : System.getProperty("steps", "shot").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                try {
                    // Code placeholders are filled in before splitting on whitespace; the copy is
                    // mutable because run and call remove words from its front.
                    run(new ArrayList<>(Arrays.asList(readCodes(step.trim()).split("\\s+"))));
                } catch (IllegalArgumentException | IllegalStateException e) {
                    System.out.println("! " + e.getMessage());
                }
                settle();
                system();
                show();
                toast();
            }
        }
    }

    /** "{code <phone or email>}" is the code the server last sent there, as the player reads it. */
    private static String readCodes(String step) {
        Matcher code = Pattern.compile("\\{code ([^}]*)\\}").matcher(step);
        StringBuffer read = new StringBuffer();
        while (code.find()) {
            code.appendReplacement(read, PlatformServer.shared().area(RecoveryArea.class).code(code.group(1)));
        }
        return code.appendTail(read).toString();
    }

    /**
     * The first word picks the action; the remaining words, rejoined with single spaces, are its
     * argument, and an unknown command falls through to call.
     */
    private void run(List<String> words) throws Exception {
        String command = words.remove(0);
        String rest = String.join(" ", words);
        switch (command) {
            case "type":
                ((TextView) find(words.remove(0))).setText(String.join(" ", words));
                break;
            case "tap":
                View view = find(rest);
                // A label inside a clickable row is often not clickable itself, so the tap climbs
                // to the nearest clickable ancestor, or clicks the topmost View reached when none
                // is.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            case "back":
                // Back goes to the front dialog when one shows, as a device sends it to the
                // focused window.
                Dialog dialog = showing();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    front().onBackPressed();
                }
                break;
            case "result":
                result(words);
                break;
            case "wait":
                // "wait N" moves the main looper's clock N milliseconds forward, running whatever
                // was posted for that span.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                break;
            case "shot":
                shot(rest.isEmpty() ? "screen" : rest);
                break;
            // Does nothing itself, since play prints the screen after every step.
            case "show":
                break;
            default:
                call(command, words);
        }
    }

    /** Calls the SDK as the game would: "call" steps name a SolmeRaSdk method. */
    private void call(String command, List<String> args) {
        // Every command other than "call" ends up here and is rejected.
        if (!command.equals("call")) {
            throw new IllegalArgumentException("unknown step " + command);
        }
        String method = args.remove(0);
        // The word after the method name, or empty when there is none.
        String arg = args.isEmpty() ? "" : args.get(0);
        switch (method) {
            case "login":
                SolmeRaSdk.login(((GameActivity) game).loginCallBack, game);
                break;
            case "logout":
                SolmeRaSdk.logout(game);
                break;
            case "exit":
                SolmeRaSdk.exit(game, new KyExitCallBack() {
                    @Override
                    public void onConfirm() {
                        GameActivity.tell("exit onConfirm");
                    }

                    @Override
                    public void onCancel() {
                        GameActivity.tell("exit onCancel");
                    }
                }, "Leave the game?", "Sample Game", "Leave", "Stay");
                break;
            case "pay":
                // Pay and sendReward both build a fresh KyPayInfo from the product id given.
                SolmeRaSdk.pay(payInfo(arg), new KyPayCallback() {
                    @Override
                    public void onPaySuccess() {
                        GameActivity.tell("onPaySuccess");
                    }

                    @Override
                    public void onPayFailure(String code, String msg) {
                        GameActivity.tell("onPayFailure " + code + " " + msg);
                    }
                });
                break;
            case "checkReward":
                SolmeRaSdk.checkReward(arg, sdkCallBack("checkReward"));
                break;
            case "sendReward":
                SolmeRaSdk.sendReward(payInfo(arg), sdkCallBack("sendReward"));
                break;
            case "isAccountUpgrade":
                SolmeRaSdk.isAccountUpgrade();
                break;
            case "showFloatBall":
                SolmeRaSdk.showFloatBall(game);
                break;
            case "hideFloatBall":
                SolmeRaSdk.hideFloatBall(game);
                break;
            case "goCustomerService":
                SolmeRaSdk.goCustomerService(game);
                break;
            case "goPersonProtocol":
                SolmeRaSdk.goPersonProtocol(game);
                break;
            case "goSubscribeProtocol":
                SolmeRaSdk.goSubscribeProtocol(game);
                break;
            case "shareUrl":
                SolmeRaSdk.shareUrl(game, "Hero", "s1", "role-1", "Server 1");
                break;
            case "isNeedShareGameUrl":
                GameActivity.tell("isNeedShareGameUrl " + SolmeRaSdk.isNeedShareGameUrl());
                break;
            case "shareTwitter":
                SolmeRaSdk.shareTwitter(game, "Join me", arg, picture(), shareCallback("shareTwitter"));
                break;
            case "shareFacebook":
                SolmeRaSdk.shareFacebook(game, "#SampleGame", arg, shareCallback("shareFacebook"));
                break;
            case "sendGameEvent":
                HashMap<String, Object> properties = new HashMap<>();
                // Words after the event name are key=value properties; for "call sendGameEvent
                // level_up lv=5" the event is "level_up" with {lv: "5"}, and with no words
                // subList(0, 0) is empty.
                for (String pair : args.subList(Math.min(1, args.size()), args.size())) {
                    // The limit of 2 keeps later "=" in the value: "a=b=c" gives key "a" and value
                    // "b=c".
                    properties.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                }
                SolmeRaSdk.sendGameEvent(game, arg, properties, false);
                break;
            case "getUuid":
                GameActivity.tell("getUuid " + SolmeRaSdk.getUuid());
                break;
            case "getSdkserver":
                GameActivity.tell("getSdkserver " + SolmeRaSdk.getSdkserver());
                break;
            default:
                throw new IllegalArgumentException("unknown call " + method);
        }
    }

    /** A picture of the game's own to share. */
    private static File picture() {
        // Rewritten on each call: an 8×8 ARGB bitmap with no pixels set, saved as PNG.
        File file = new File("target", "share-picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Rethrown as IllegalStateException so play reports it and moves to the next step.
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * Only the product id, used also as product name, and the time-based order id vary; role,
     * server and amount are fixed.
     */
    private static KyPayInfo payInfo(String productId) {
        KyPayInfo info = new KyPayInfo();
        info.pay_id = productId;
        info.product_name = productId;
        info.pay_amount = "0.99";
        info.role_id = "role-1";
        info.role_name = "Hero";
        info.server_id = "s1";
        info.server_name = "Server 1";
        info.app_order_id = "game-" + System.currentTimeMillis();
        return info;
    }

    private static KySdkCallBack sdkCallBack(final String name) {
        return (code, msg) -> GameActivity.tell(name + " " + code + " " + msg);
    }

    private static ShareCallback shareCallback(final String name) {
        return new ShareCallback() {
            @Override
            public void Success() {
                GameActivity.tell(name + " Success");
            }

            @Override
            public void Cancel() {
                GameActivity.tell(name + " Cancel");
            }

            @Override
            public void Error(String msg) {
                GameActivity.tell(name + " Error " + msg);
            }
        };
    }

    /**
     * Answers the Intent the SDK last started for a result, as the app behind it would:
     * "result ok|cancel [key=value ...]" (key:long=value for a long extra, uri=... for the data).
     */
    private void result(List<String> words) {
        ShadowActivity shadow = shadowOf(game);
        // Each result step consumes one pending started-for-result entry from the game's shadow.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null) {
            throw new IllegalStateException("nothing was started for a result");
        }
        System.out.println("answering " + started.intent + " (request " + started.requestCode + ")");
        Intent data = new Intent();
        for (String pair : words.subList(1, words.size())) {
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (key.equals("uri")) {
                data.setData(Uri.parse(value));
            } else if (key.endsWith(":long")) {
                // Dropping the last five characters strips ":long" from the key.
                data.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else {
                data.putExtra(key, value);
            }
        }
        // Any first word other than "ok" answers as cancelled.
        int code = words.get(0).equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        // The result lands on the game Activity, whose onActivityResult forwards it to the SDK.
        shadow.receiveResult(started.intent, code, data);
    }

    /** The Activity in front: the last one the SDK opened, else the game. */
    private Activity front() {
        return opened.isEmpty() ? game : opened.get(opened.size() - 1).get();
    }

    /** What is in front: the newest dialog still showing on the front Activity, else that Activity. */
    private View screen() {
        Dialog dialog = showing();
        return (dialog != null ? dialog.getWindow() : front().getWindow()).getDecorView();
    }

    /** An Activity started later is drawn above the dialogs of the Activities under it. */
    private Dialog showing() {
        // ShadowDialog lists dialogs in the order they were shown, so scanning from the end finds
        // the newest; dialogs of Activities behind the front one are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && activityOf(shown.get(i).getContext()) == front()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The Activity a dialog's context wraps, if any. */
    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper context is reached;
        // null means the dialog is tied to no Activity and never counts as in front.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * A view of what is in front (the dialog, else the front Activity) by id name ("name#2": the
     * second one shown), or by the text it shows.
     */
    private View find(String name) {
        View root = screen();
        // "ky_btn#2" asks for the second visible match of id ky_btn; without "#" the first.
        int nth = name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : 1;
        // A zero id skips the id search and goes straight to matching by shown text.
        int id = ResourceUtils.getViewId(name.contains("#") ? name.substring(0, name.indexOf('#')) : name);
        List<View> views = new ArrayList<>();
        if (id != 0) {
            collectById(root, id, views);
        }
        // With fewer than nth visible matches, the whole name, "#n" included, is tried as shown
        // text.
        View view = views.size() >= nth ? views.get(nth - 1) : null;
        if (view == null) {
            view = Screen.find(root, name);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing shows " + name);
        }
        return view;
    }

    /**
     * A hidden or gone view prunes its whole subtree; matches are gathered depth-first, and that
     * order numbers "#n".
     */
    private static void collectById(View view, int id, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            views.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectById(((ViewGroup) view).getChildAt(i), id, views);
        }
    }

    /** Runs the main looper until the SDK's requests are answered; a player takes a second a step. */
    private static void settle() throws InterruptedException {
        // A fixed second first lets timed UI run, then the loop idles in 20 ms rounds until OkGo
        // has no running calls for five rounds in a row, giving up after 500 rounds, about 10 s of
        // sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Any running call resets the count, so an answer that triggers another request keeps
            // the loop waiting.
            quiet = OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** Starts the SDK's Activities it asked for and closes those that finished, as the system does. */
    private void system() throws Exception {
        Intent intent;
        // Each SDK Activity is built from its Intent and settled before the next start is read, so
        // Activities it starts in turn are also picked up by this loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An Intent with no component, such as a browser or share chooser, is printed instead
            // of launched.
            Class<?> type = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
            if (type != null && Activity.class.isAssignableFrom(type)) {
                System.out.println("started " + type.getSimpleName());
                opened.add(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup());
                settle();
            } else {
                // For a chooser the wrapped Intent is what would be offered, so its action, data
                // and extras are printed.
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction())
                        ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                System.out.println("started " + intent.getAction() + " " + shown.getAction()
                        + (shown.getData() == null ? "" : " " + shown.getData())
                        + (shown.getExtras() == null ? "" : " " + shown.getExtras().keySet().stream()
                        .map(key -> key + "=" + shown.getExtras().get(key)).collect(Collectors.joining(", "))));
            }
        }
        // Walks a copy because finished controllers are removed from opened inside the loop.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(opened)) {
            if (screen.get().isFinishing()) {
                System.out.println("closed " + screen.get().getClass().getSimpleName());
                opened.remove(screen.pause().stop().destroy());
                // The game gets focus back after each close, so the SDK sees it regain focus.
                game.onWindowFocusChanged(true);
            }
        }
    }

    private void show() {
        Dialog dialog = showing();
        List<String> texts = new ArrayList<>();
        collect(screen(), texts);
        System.out.println("SCREEN " + (dialog != null ? dialog.getClass().getSimpleName() : front().getClass().getSimpleName()) + ": " + texts);
    }

    /** The newest toast since the last step, once: the SDK's refusals and greetings are toasts. */
    private void toast() {
        // ShadowToast counts every toast of the run; a count above the one printed means at least
        // one new toast, and Screen.toast's text is printed once even if several appeared in one
        // step.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("TOAST " + Screen.toast());
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            String hint = ((TextView) view).getHint() == null ? "" : ((TextView) view).getHint().toString();
            // Only positive ids are looked up, so View.NO_ID (-1) prints no id name.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            if (!text.isEmpty() || !hint.isEmpty()) {
                // Printed as id=text, or id=(hint) for an empty field, e.g.
                // "ky_et_account=(Email)"; views with neither text nor hint are left out.
                texts.add((id.isEmpty() ? "" : id + "=") + (text.isEmpty() ? "(" + hint + ")" : text));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The game with the dialog in front drawn over it, as target/<name>.png. */
    private void shot(String name) throws Exception {
        View gameView = front().getWindow().getDecorView();
        // The bitmap takes the front Activity's decor view size, so a shot covers that whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gameView.draw(canvas);
        Dialog dialog = showing();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            // A black scrim at alpha 120 of 255 dims the screen, then the dialog is centred: a
            // 1280×720 screen and 600×400 dialog give an offset of (340, 160).
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
