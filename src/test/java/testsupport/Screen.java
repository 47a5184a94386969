package testsupport;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.utils.ResourceUtils;

import org.robolectric.shadows.ShadowDialog;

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

    public static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        Await.until(() -> true);
    }

    public static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }
}
