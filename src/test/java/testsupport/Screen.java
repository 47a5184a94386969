package testsupport;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commom_ky.utils.ResourceUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What a player sees and does on the dialog in front: its texts, and clicks by view id name. */
public final class Screen {
    private Screen() {
    }

    public static Dialog top() {
        return ShadowDialog.getLatestDialog();
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String idName) {
        View view = dialog.findViewById(ResourceUtils.getViewId(idName));
        if (view == null) {
            throw new AssertionError("no view " + idName);
        }
        return (T) view;
    }

    /** Taps as a player does, a second after the last tap (the SDK drops double taps). */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Await.until(() -> true);
    }

    public static void click(Dialog dialog, String idName) {
        click(view(dialog, idName));
    }

    public static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /** Waits until a view under root shows the text, then taps it (or the row it is in). */
    public static void clickText(View root, String text) {
        Await.until(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The first visible view under root that shows this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    /** Closes every page: pages are static state the next test would see still showing. */
    public static void closeAll() {
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
    }

    public static boolean noneShowing() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** Waits for the toast, then clears the toasts so the next wait sees only new ones. */
    public static void awaitToast(String text) {
        Await.until(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    /** The text of the last toast, null before the first. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(ResourceUtils.getViewId("ky_ui_text"))).getText().toString();
    }
}
