package com.app.login_ky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screen.click;
import static testsupport.Screen.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyInitCallBack;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.protocol.ProtocolActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.CustomerArea;
import stub.server.PlatformServer;
import testsupport.Await;
import testsupport.Screen;

/** Customer service as a logged-in player uses it: ask with a picture, records, reply, close, FAQ. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /** The game: forwards results to the SDK as a game must. */
    public static class Game extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            SolmeRaSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static final byte[] PNG = png();
    private final CustomerArea customer = PlatformServer.shared().area(CustomerArea.class);
    private static int runs;
    private Game game;
    private boolean ready;

    @Before
    public void startGame() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        game = Robolectric.buildActivity(Game.class).setup().get();
        SolmeRaSdk.init(RuntimeEnvironment.getApplication(), new KyInitCallBack() {
            @Override
            public void onInitSuccess() {
                ready = true;
            }

            @Override
            public void onInitFailure(int code, String msg) {
            }
        });
        Await.until(() -> ready);
    }

    @After
    public void closePages() {
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
    }

    /** Logs in as a new guest (each test has a new device), then opens customer service. */
    private Dialog open() {
        if (UserInfoOperateUtil.getLoginUserInfo() == null) {
            SolmeRaSdk.login(new KyLoginCallBack() {
                @Override
                public void onLoginSuccess(KyUserInfo info) {
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                }

                @Override
                public void onLogout() {
                }

                @Override
                public void exitGame() {
                }
            }, game);
            Await.until(() -> Screen.top() != null && Screen.top().isShowing());
            if (Screen.top() instanceof ProtocolActivity) {
                click(Screen.top(), "protocol_fragment_check_game");
                click(Screen.top(), "protocol_fragent_check_user");
                click(Screen.top(), "protocol_fragent_btn_confirm");
            }
            tap(Screen.top(), "Guest login");
            Await.until(() -> CommonPartyInit.isLoginSuccess);
        }
        SolmeRaSdk.goCustomerService(game);
        Await.until(() -> true);
        assertTrue(Screen.top() instanceof LoginHomeActivity);
        return Screen.top();
    }

    /** Answers the gallery Intent the page started, through the game, with this picture. */
    private void pick(Uri picture, int request) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Waits until the page shows the text, then taps it (or the row it is in). */
    private static void tap(Dialog page, String text) {
        Await.until(() -> Screen.texts(page).contains(text));
        View view = find(page.getWindow().getDecorView(), text);
        click(view.isClickable() ? view : (View) view.getParent());
    }

    /** Waits for the toast, then clears the toasts so the next wait sees only new ones. */
    private static void toast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    private int questions() {
        int n = 0;
        while (customer.question(n + 1) != null) {
            n++;
        }
        return n;
    }

    /** Asks on the form page; the records page follows with the question on top. */
    private static void ask(Dialog page, String question) {
        click(page, "ky_button_find_custom");
        Screen.type(page, "ky_edit_question_input", question);
        click(page, "ky_button_submit");
        toast("Submitted. We will reply soon.");
        Await.until(() -> Screen.texts(page).contains("1." + question));
    }

    private static boolean shown(Dialog page, String id) {
        return Screen.view(page, id).isShown();
    }

    @Test
    public void customerServiceOpensOnlyForALoggedInPlayer() {
        SolmeRaSdk.logout(game);
        SolmeRaSdk.goCustomerService(game);
        assertEquals("not login", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(open().isShowing());
    }

    @Test
    public void playerAsksAQuestionWithAPicture() {
        Dialog page = open();
        click(page, "ky_button_find_custom");
        Screen.type(page, "ky_edit_question_input", "My sword vanished");
        Uri content = Uri.parse("content://com.example.gallery/images/1");
        shadowOf(game.getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(PNG));
        click(page, "ky_upload_pic");
        pick(content, 987);
        click(page, "ky_button_submit");
        toast("Submitted. We will reply soon.");
        Await.until(() -> Screen.texts(page).contains("1.My sword vanished"));
        Map<String, Object> question = customer.question(questions());
        assertEquals("My sword vanished", question.get("content"));
        assertArrayEquals(PNG, customer.picture((String) question.get("images")));
    }

    @Test
    public void formRefusesAnEmptyQuestionAndATooLargePicture() throws Exception {
        Dialog page = open();
        int before = questions();
        click(page, "ky_button_find_custom");
        Screen.type(page, "ky_edit_question_input", "  ");
        click(page, "ky_button_submit");
        assertEquals("Please describe your question.", ShadowToast.getTextOfLatestToast());
        File big = new File(game.getCacheDir(), "big.png");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(5 * 1024 * 1024 + 1);
        }
        click(page, "ky_upload_pic");
        pick(Uri.fromFile(big), 987);
        assertEquals("The picture is too large.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, questions());
        Screen.type(page, "ky_edit_question_input", "Text only");
        click(page, "ky_button_submit");
        Await.until(() -> questions() == before + 1);
        assertEquals("", customer.question(before + 1).get("images"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordOpensItsRepliesTakesAReplyWithAPictureAndCloses() throws Exception {
        Dialog page = open();
        ask(page, "Where is my pet?");
        Map<String, Object> question = customer.question(questions());
        tap(page, "1.Where is my pet?");
        String receipt = PlatformServer.shared().store().data().getAsJsonObject("customer").get("receipt").getAsString();
        Await.until(() -> Screen.texts(page).containsAll(List.of("My question", "Where is my pet?", "Support reply", receipt)));
        Screen.type(page, "ky_edit_question_input", "It was a cat");
        File picture = new File(game.getCacheDir(), "cat.png");
        Files.write(picture.toPath(), PNG);
        click(page, "ky_upload_pic");
        pick(Uri.fromFile(picture), 988);
        click(page, "ky_button_faq");
        toast("Submitted. We will reply soon.");
        Map<String, String> reply = ((List<Map<String, String>>) question.get("replies")).get(1);
        assertEquals("It was a cat", reply.get("content"));
        assertArrayEquals(PNG, customer.picture(reply.get("images")));

        tap(page, "1.Where is my pet?");
        RecyclerView replies = Screen.view(page, "find_back_detail_recycleview");
        Await.until(() -> replies.getAdapter().getItemCount() == 2);
        replies.scrollToPosition(1);
        Await.until(() -> Screen.texts(page).contains("It was a cat"));
        assertFalse("no reply while support has not answered", shown(page, "ky_edit_question_input"));
        click(page, "ky_button_close");
        toast("The question has been closed.");
        assertFalse(page.isShowing());
        assertEquals("2", question.get("status"));

        Dialog again = open();
        click(again, "ky_button_question_record");
        tap(again, "1.Where is my pet?");
        assertFalse(shown(again, "ky_edit_question_input") || shown(again, "ky_button_close"));
    }

    @Test
    public void recordsComeNewestFirstThirtyAPageAndStayOnBack() {
        Dialog page = open();
        for (int i = 1; i <= 31; i++) {
            customer.ask(UserInfoOperateUtil.getLoginUserInfo().getUser_id(), Map.of("content", "Question " + i));
        }
        click(page, "ky_button_question_record");
        RecyclerView list = Screen.view(page, "question_recyclerView");
        Await.until(() -> list.getAdapter().getItemCount() == 30);
        assertEquals(List.of("1.Question 31", "2.Question 30"), Screen.texts(page).subList(2, 4));
        ((RefreshLayout) Screen.view(page, "refreshLayout")).autoLoadMore();
        Await.until(() -> list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(30);
        tap(page, "31.Question 1");
        assertEquals("Question 1", ((TextView) Screen.view(page, "ky_text_content")).getText().toString());
        page.onBackPressed();
        assertEquals(31, list.getAdapter().getItemCount());
        assertTrue(Screen.texts(page).contains("31.Question 1"));
    }

    @Test
    public void faqEntryOpensItsTextAndBackWalksThePagesThenCloses() {
        Dialog page = open();
        click(page, "ky_button_faq");
        JsonArray faq = PlatformServer.shared().store().data().getAsJsonObject("customer").getAsJsonArray("faq");
        JsonObject entry = faq.get(1).getAsJsonObject();
        tap(page, "2." + entry.get("title").getAsString());
        assertTrue(Screen.texts(page).containsAll(List.of(entry.get("title").getAsString(), entry.get("content").getAsString())));
        page.onBackPressed();
        assertTrue(Screen.texts(page).contains("1." + faq.get(0).getAsJsonObject().get("title").getAsString()));
        click(page, "ky_button_back");
        assertTrue(Screen.texts(page).contains("Ask a question"));
        page.onBackPressed();
        assertFalse(page.isShowing());
    }
}
