/*
 * Tests customer service end to end against the CustomerArea of the shared PlatformServer. The SDK
 * pages are clicked and typed into through Screen, and picture picks are answered through
 * game.answer. Question records, replies, statuses and stored pictures are then read back from the
 * server and compared with what was sent. open logs in a guest only when no user is stored, and
 * pick checks each gallery request's code: 987 for a new question and 988 for a reply.
 */
package com.app.login_ky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screen.awaitToast;
import static testsupport.Screen.click;
import static testsupport.Screen.clickText;
import static testsupport.Screen.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.common_mg.SolmeRaSdk;
import com.app.login_ky.ui.LoginHomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.CustomerArea;
import stub.server.PlatformServer;
import testsupport.Await;
import testsupport.Game;
import testsupport.Screen;

/** Customer service as a logged-in player uses it: ask with a picture, records, reply, close, FAQ. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * A real 2x2 PNG encoded once with ImageIO, served as gallery content and compared byte for
     * byte with what the server stores.
     */
    private static final byte[] PNG = png();
    private final CustomerArea customer = PlatformServer.shared().area(CustomerArea.class);
    private final Game game = new Game();

    @After
    public void closePages() {
        Screen.closeAll();
    }

    /** Logs in as a new guest (each test has a new device), then opens customer service. */
    private Dialog open() {
        // A test that is already logged in keeps that account when it opens the page again.
        if (UserInfoOperateUtil.getLoginUserInfo() == null) {
            game.guest();
        }
        SolmeRaSdk.goCustomerService(game.activity);
        Await.until(() -> true);
        assertTrue(Screen.top() instanceof LoginHomeActivity);
        return Screen.top();
    }

    /** Answers the gallery Intent the page started, through the game, with this picture. */
    private void pick(Uri picture, int request) {
        // Answers the next request with the picture, then checks that it was a GET_CONTENT for
        // images with the expected request code.
        IntentForResult started = game.answer(Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(request, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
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
        // Probes ids 1, 2, 3 and so on until the server returns null, so it assumes ids run
        // consecutively from 1. With three questions stored it probes four times and returns 3.
        while (customer.question(n + 1) != null) {
            n++;
        }
        return n;
    }

    /** Asks on the form page, with a picture if given; the records page follows with the question on top. */
    private void ask(Dialog page, String question, Uri picture) {
        click(page, "ky_button_find_custom");
        Screen.type(page, "ky_edit_question_input", question);
        if (picture != null) {
            click(page, "ky_upload_pic");
            pick(picture, 987);
        }
        click(page, "ky_button_submit");
        awaitToast("Submitted. We will reply soon.");
        // Records are numbered from 1 with the newest first, so the new question shows as "1."
        // followed by its text.
        Await.until(() -> Screen.texts(page).contains("1." + question));
    }

    private static boolean shown(Dialog page, String id) {
        return Screen.view(page, id).isShown();
    }

    @Test
    public void customerServiceOpensOnlyForALoggedInPlayer() {
        SolmeRaSdk.logout(game.activity);
        SolmeRaSdk.goCustomerService(game.activity);
        assertEquals("not login", toast());
        assertTrue(Screen.noneShowing());
        assertTrue(open().isShowing());
    }

    @Test
    public void playerAsksAQuestionWithAPicture() {
        Dialog page = open();
        Uri content = Uri.parse("content://com.example.gallery/images/1");
        // Robolectric's resolver serves this content Uri from the PNG bytes, so the upload reads a
        // picture that has no file behind it.
        shadowOf(game.activity.getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(PNG));
        ask(page, "My sword vanished", content);
        // The newest question has the highest id, which questions() returns.
        Map<String, Object> question = customer.question(questions());
        assertEquals("My sword vanished", question.get("content"));
        // The images field is passed to customer.picture to get back the bytes the server stored.
        assertArrayEquals(PNG, customer.picture((String) question.get("images")));
    }

    @Test
    public void formRefusesAnEmptyQuestionAndATooLargePicture() throws Exception {
        Dialog page = open();
        int before = questions();
        click(page, "ky_button_find_custom");
        // Whitespace-only text counts as empty.
        Screen.type(page, "ky_edit_question_input", "  ");
        click(page, "ky_button_submit");
        assertEquals("Please describe your question.", toast());
        File big = new File(game.activity.getCacheDir(), "big.png");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 5 * 1024 * 1024 + 1 = 5,242,881 bytes, one byte over 5 MiB.
            file.setLength(5 * 1024 * 1024 + 1);
        }
        click(page, "ky_upload_pic");
        pick(Uri.fromFile(big), 987);
        assertEquals("The picture is too large.", toast());
        // Neither refusal sent a question, and the text-only question that follows is stored with
        // an empty images field.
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
        ask(page, "Where is my pet?", null);
        Map<String, Object> question = customer.question(questions());
        clickText(page, "1.Where is my pet?");
        // The receipt is the reply text in the server store's customer data, shown on the record
        // under Support reply.
        String receipt = PlatformServer.shared().store().data().getAsJsonObject("customer").get("receipt").getAsString();
        Await.until(() -> Screen.texts(page).containsAll(List.of("My question", "Where is my pet?", "Support reply", receipt)));
        Screen.type(page, "ky_edit_question_input", "It was a cat");
        File picture = new File(game.activity.getCacheDir(), "cat.png");
        Files.write(picture.toPath(), PNG);
        click(page, "ky_upload_pic");
        pick(Uri.fromFile(picture), 988);
        // On a record page the ky_button_faq view submits the reply.
        click(page, "ky_button_faq");
        awaitToast("Submitted. We will reply soon.");
        // Index 0 is the support receipt, so the player's reply is at index 1.
        Map<String, String> reply = ((List<Map<String, String>>) question.get("replies")).get(1);
        assertEquals("It was a cat", reply.get("content"));
        assertArrayEquals(PNG, customer.picture(reply.get("images")));

        clickText(page, "1.Where is my pet?");
        RecyclerView replies = Screen.view(page, "find_back_detail_recycleview");
        Await.until(() -> replies.getAdapter().getItemCount() == 2);
        replies.scrollToPosition(1);
        Await.until(() -> Screen.texts(page).contains("It was a cat"));
        assertFalse("no reply while support has not answered", shown(page, "ky_edit_question_input"));
        // Closing sets the server status to "2" and closes the page. Reopened from the records, a
        // closed question offers neither the reply input nor the close button.
        click(page, "ky_button_close");
        awaitToast("The question has been closed.");
        assertFalse(page.isShowing());
        assertEquals("2", question.get("status"));

        Dialog again = open();
        click(again, "ky_button_question_record");
        clickText(again, "1.Where is my pet?");
        assertFalse(shown(again, "ky_edit_question_input") || shown(again, "ky_button_close"));
    }

    @Test
    public void recordsComeNewestFirstThirtyAPageAndStayOnBack() {
        Dialog page = open();
        for (int i = 1; i <= 31; i++) {
            // 31 questions are added on the server directly, one more than the 30 the first page
            // holds, so a second page is needed.
            customer.ask(UserInfoOperateUtil.getLoginUserInfo().getUser_id(), Map.of("content", "Question " + i));
        }
        click(page, "ky_button_question_record");
        RecyclerView list = Screen.view(page, "question_recyclerView");
        Await.until(() -> list.getAdapter().getItemCount() == 30);
        // The first two texts on the page are not records, so indices 2 and 3 hold the first two
        // records, newest first.
        assertEquals(List.of("1.Question 31", "2.Question 30"), Screen.texts(page).subList(2, 4));
        ((RefreshLayout) Screen.view(page, "refreshLayout")).autoLoadMore();
        Await.until(() -> list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(30);
        clickText(page, "31.Question 1");
        assertEquals("Question 1", ((TextView) Screen.view(page, "ky_text_content")).getText().toString());
        // Back from the record's detail returns to the list with all 31 records kept.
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
        // FAQ entry index 1 shows as "2." in the list, because numbering starts at 1.
        clickText(page, "2." + entry.get("title").getAsString());
        assertTrue(Screen.texts(page).containsAll(List.of(entry.get("title").getAsString(), entry.get("content").getAsString())));
        // Back returns from the entry to the FAQ list, ky_button_back then returns to the page
        // with Ask a question, and a last back press closes the page.
        page.onBackPressed();
        assertTrue(Screen.texts(page).contains("1." + faq.get(0).getAsJsonObject().get("title").getAsString()));
        click(page, "ky_button_back");
        assertTrue(Screen.texts(page).contains("Ask a question"));
        page.onBackPressed();
        assertFalse(page.isShowing());
    }
}
