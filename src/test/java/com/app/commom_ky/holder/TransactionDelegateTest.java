/*
 * Robolectric tests of the page stack inside BaseDialog. Each page is a SupportBaseFragment
 * subclass that draws one TextView with its name into the dialog's container, so the shown text
 * names the top page. One test walks push, back and pop down to the root and then closes the
 * dialog. The other checks that dismissing the dialog cancels an OkGo request still in flight, so
 * none of its callbacks run.
 */
package com.app.commom_ky.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.base.SupportBaseFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import okhttp3.OkHttpClient;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class TransactionDelegateTest {

    static class PageDialog extends BaseDialog {
        LinearLayout container;
        Page root;

        PageDialog(Activity activity) {
            super(activity);
        }

        /**
         * onCreate runs when show() is called, so root and container exist only after show.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new LinearLayout(getContext());
            setContentView(container);
            root = new Page(this, "root");
            loadRootHolder(container, root);
        }
    }

    static class Page extends SupportBaseFragment {
        final String name;

        Page(ISupportDialog dialog, String name) {
            super(dialog);
            this.name = name;
        }

        @Override
        public void fillViewHolder(ViewGroup container) {
            TextView view = new TextView(mContext);
            view.setText(name);
            container.addView(view);
        }
    }

    /**
     * Exactly one child means only the top page's view is in the container.
     */
    private static String shown(PageDialog dialog) {
        assertEquals(1, dialog.container.getChildCount());
        return ((TextView) dialog.container.getChildAt(0)).getText().toString();
    }

    @Test
    public void startPushesBackPopsAndBackOnTheRootClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageDialog dialog = new PageDialog(activity);
        dialog.show();
        assertTrue(BaseDialog.showDialog);
        assertEquals("root", shown(dialog));

        Page root = dialog.root;
        root.start(new Page(dialog, "second"));
        root.start(new Page(dialog, "third"));
        assertEquals("third", shown(dialog));

        // Back removes the top page while pages remain above the root.
        dialog.onBackPressed();
        assertEquals("second", shown(dialog));
        root.pop();
        assertEquals("root", shown(dialog));
        assertTrue(dialog.isShowing());

        // Back on the root closes the dialog and clears the static BaseDialog.showDialog flag.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertFalse(BaseDialog.showDialog);
    }

    @Test
    public void closingTheDialogCancelsTheRequestsInFlight() throws Exception {
        PageDialog dialog = new PageDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        CompletableFuture<Void> held = new CompletableFuture<>();
        // The interceptor blocks the call on held.join, keeping it running in the dispatcher until
        // the test releases it after the dismiss.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            held.join();
            return chain.proceed(chain.request());
        }).build());
        List<String> answers = new ArrayList<>();
        try {
            OkGo.<String>get("http://127.0.0.1:1/").execute(new AbsCallback<String>() {
                @Override
                public String convertResponse(okhttp3.Response response) {
                    return "";
                }

                @Override
                public void onSuccess(Response<String> response) {
                    answers.add("success");
                }

                @Override
                public void onError(Response<String> response) {
                    answers.add("error");
                }
            });
            // The dismiss must happen while the call is running, not before the dispatcher picks
            // it up.
            Await.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 1);
            dialog.onDialogDismiss();
            held.complete(null);
            Await.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            // Sleeps, then runs the main looper once more, so any success or error callback
            // already posted gets its chance to run before the check.
            Thread.sleep(100);
            Await.until(() -> true);
            assertTrue(answers.isEmpty());
        } finally {
            held.complete(null);
            OkGo.getInstance().setOkHttpClient(client);
        }
    }
}
