/*
 * Checks the message tab, the three notice lists and the dialogue with one user, each after a
 * fresh login against the backend. setUp deletes the cached picture and voice file of letter 1, so
 * every test sees them fetched again. hostMessages places HomeMessageFragment in a bare
 * FragmentActivity and waits for its two loads. openLetter starts the dialogue with user 101
 * directly and waits for its first page. Timed behaviour is driven by advancing the main looper,
 * and downloads are checked by polling the files on the SD path or the image views.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gr.fragment.HomeMessageFragment;
import com.gr.jiujiudoctor.NoticeActivity;
import com.gr.jiujiudoctor.PrivateLetterActivity;
import com.gr.jiujiudoctor.PrivateLetterShowPicActivity;
import com.gr.jiujiudoctor.R;
import com.gr.utils.FileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Job 14, Messages: the message tab, the three notice lists, the dialogue with a user. */
public class MessagesJobTest extends JobTest {

    /**
     * Kept so a test can read the intents the host starts and can pause and resume it.
     */
    private ActivityController<FragmentActivity> host;
    private HomeMessageFragment messages;

    @Before
    public void setUp() throws Exception {
        login();
        // With these files gone, the screens must download them again, which the picture and voice
        // checks wait for by size and content.
        new File(FileUtils.SDPATH + "/images/letter_pic_1.png").delete();
        new File(FileUtils.SDPATH + "/voices/letter_voice_1.amr").delete();
    }

    /** The message tab in an activity, as the home screen hosts its tabs. */
    private View hostMessages() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        messages = new HomeMessageFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commit();
        // Running the pending transaction now gives the fragment its view before its calls are
        // awaited.
        host.get().getSupportFragmentManager().executePendingTransactions();
        // The tab loads both the letter list and the prompt flags behind its red dots, and both
        // must answer before its view is read.
        awaitCall("WeiboPrivateLetter/getAllList");
        awaitCall("UserExtend/getDoctorPrompt");
        return messages.getView();
    }

    private PrivateLetterActivity openLetter() {
        Intent intent = new Intent(context, PrivateLetterActivity.class);
        // Unlike the list, openLetter hands the extras over directly: user 101, the name shown as
        // the title, and letter 1.
        intent.putExtra("target_user_id", "101");
        intent.putExtra("name", "小丽");
        intent.putExtra("letter_id", "1");
        PrivateLetterActivity letter = launch(PrivateLetterActivity.class, intent);
        awaitCall("WeiboPrivateLetter/getDialogue");
        return letter;
    }


    @Test
    public void aLetterSentFromTheDialogueShowsInIt() {
        View tab = hostMessages();
        ListView letters = tab.findViewById(R.id.lv_messagelist_list);
        // Two letters in the list, and the first one's latest content is a voice, shown as the
        // placeholder [语音].
        assertEquals(2, letters.getAdapter().getCount());
        assertEquals("小丽", text(row(letters, 0), R.id.tv_message_list_name));
        assertEquals("[语音]", text(row(letters, 0), R.id.tv_message_list_content));
        // The list's item listener needs no row view; the intent it starts is then launched by
        // hand.
        letters.performItemClick(null, 0, 0);
        PrivateLetterActivity letter = launch(PrivateLetterActivity.class, nextStarted(host.get()));
        awaitCall("WeiboPrivateLetter/getDialogue");
        assertEquals("小丽", text(letter, R.id.tv_tabbar_title));
        ListView dialogue = letter.findViewById(R.id.lv_private_letter_list);
        assertEquals(4, dialogue.getAdapter().getCount());

        ((EditText) letter.findViewById(R.id.edt_private_letter_content)).setText("明天上午来复查");
        letter.findViewById(R.id.btn_private_letter_send).performClick();
        awaitCall("WeiboPrivateLetter/sendLetter");
        // The sent letter is appended once the send is answered, making row 4 of five the new one.
        await(() -> dialogue.getAdapter().getCount() == 5);
        View sent = row(dialogue, 4);
        assertEquals("明天上午来复查", text(sent, R.id.tv_private_letter_content));
        // 刚刚 is the relative time shown for a letter just sent.
        assertEquals("刚刚", text(sent, R.id.tv_private_letter_time));
        // The input is emptied after a send.
        assertEquals("", text(letter, R.id.edt_private_letter_content));
        // The backend table must hold six rows after the send, so the letter is stored and not
        // only shown.
        assertEquals(6, backend.table("letter_dialogues").size());
    }

    @Test
    public void theDialogueFetchesOnlyTheLettersAfterTheLastOneShown() {
        PrivateLetterActivity letter = openLetter();
        ListView dialogue = letter.findViewById(R.id.lv_private_letter_list);
        assertEquals(4, dialogue.getAdapter().getCount());
        JsonObject reply = new JsonObject();
        // A user reply with id 6 for letter 1 goes into the backend only, so it can reach the
        // screen only by polling.
        for (String[] kv : new String[][]{{"id", "6"}, {"letter_id", "1"}, {"from", "user"}, {"add_time", "1796950000"},
                {"content", "好的，谢谢医生"}, {"image", ""}, {"voice", ""}, {"voice_time", ""}}) {
            reply.addProperty(kv[0], kv[1]);
        }
        backend.table("letter_dialogues").add(reply);
        // Two rounds of ten seconds: the first poll must add the reply, and the second must not
        // add it again, so the count stays 5 both times.
        for (int round = 0; round < 2; round++) {
            backend.calls.clear();
            // Advancing the main looper's clock by 10 seconds is enough to fire the screen's next
            // getNewDialogue poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            awaitCall("WeiboPrivateLetter/getNewDialogue");
            assertEquals(5, dialogue.getAdapter().getCount());
            assertEquals("好的，谢谢医生", text(row(dialogue, 4), R.id.tv_private_letter_content));
        }
    }

    @Test
    public void eachNoticeRowOpensItsKindPagedAndReadNoticesClearTheDots() {
        View tab = hostMessages();
        // Before any notice is read, the prompts show dots for system notices and bookings but
        // none for the clinic.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_messagelist_inform_point).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_messagelist_reservation_point).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.iv_messagelist_clinic_point).getVisibility());
        // Each row holds the tab row's id, the type extra its intent must carry, the route the
        // notice screen calls, its title and the first page's row count.
        Object[][] kinds = {
                {R.id.rl_messagelist_clinic, "clinic", "SystemMessage/getDoctorClinicMessage", "诊室用户", 2},
                {R.id.rl_messagelist_reservation, "reservation", "SystemMessage/getDoctorReservationMessage", "预约产检", 2},
                {R.id.rl_messagelist_inform, "system", "SystemMessage/getDoctorSystemMessage", "系统通知", 10}};
        // The last screen launched, the system notices, is kept for the paging checks below.
        NoticeActivity notices = null;
        for (Object[] kind : kinds) {
            tab.findViewById((Integer) kind[0]).performClick();
            Intent intent = nextStarted(host.get());
            assertEquals(kind[1], intent.getStringExtra("type"));
            // Cleared after the tap and before launch, so the awaited call is this kind's own
            // fetch.
            backend.calls.clear();
            notices = launch(NoticeActivity.class, intent);
            awaitCall((String) kind[2]);
            assertEquals(kind[3], text(notices, R.id.tv_tabbar_title));
            assertEquals(kind[4], ((ListView) notices.findViewById(android.R.id.list)).getAdapter().getCount());
        }
        // The end of the system notices coming into view appends page 2.
        ListView list = notices.findViewById(android.R.id.list);
        assertEquals("资料审核通过", text(row(list, 0), R.id.tv_notice_clinic_title));
        backend.calls.clear();
        // Scrolling to position 9, the tenth and last row, and idling 2 seconds brings the end
        // into view; page 2 then adds two rows, 10 + 2 = 12.
        list.smoothScrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitCall("SystemMessage/getDoctorSystemMessage");
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("欢迎加入", text(row(list, 11), R.id.tv_notice_clinic_title));
        // A pull up from that end keeps the list.
        list.setSelection(11);
        idle();
        PullToRefreshListView pull = notices.findViewById(R.id.lv_notice_message);
        pullUp(pull);
        await(() -> !pull.isRefreshing());
        assertEquals(12, list.getAdapter().getCount());

        backend.calls.clear();
        // Pausing and resuming the host reloads the prompts; with system notices and bookings now
        // read, both dots must be gone.
        host.pause().resume();
        awaitCall("UserExtend/getDoctorPrompt");
        assertEquals(View.GONE, tab.findViewById(R.id.iv_messagelist_inform_point).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.iv_messagelist_reservation_point).getVisibility());
    }

    @Test
    public void textIsHighlightedPicturesOpenLargeAndVoiceIsFetchedAndPlayed() throws Exception {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener captures the shadow of whatever MediaPlayer the screen creates; a
        // one-element array holds it because the lambda cannot assign a local.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        String voice = FileUtils.SDPATH + "/voices/letter_voice_1.amr";
        // Registers the voice path with Robolectric's media player as 3000 ms long with no
        // preparation delay, so it can be set as a source and started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PrivateLetterActivity letter = openLetter();
        ListView dialogue = letter.findViewById(R.id.lv_private_letter_list);

        Spanned text = (Spanned) ((TextView) row(dialogue, 0).findViewById(R.id.tv_private_letter_content)).getText();
        // The first row's text carries a link span for the report URL.
        assertEquals("http://report.example/r/101", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        int topic = text.toString().indexOf("#孕期检查#");
        // #孕期检查# is six characters, so a colour span found inside topic to topic + 6 must end at
        // topic + 6 to cover the whole topic.
        ForegroundColorSpan[] blue = text.getSpans(topic, topic + 6, ForegroundColorSpan.class);
        assertEquals(topic + 6, text.getSpanEnd(blue[0]));

        // The picture is fetched from the object store and opens in the large view.
        File picture = new File(FileUtils.SDPATH + "/images/letter_pic_1.png");
        View pictureRow = row(dialogue, 1);
        // The download is awaited by size, since the stored picture is 74 bytes.
        await(() -> picture.length() == 74);
        pictureRow.findViewById(R.id.iv_private_letter_pic).performClick();
        Intent show = nextStarted(letter);
        // The large view is given the local file's path under imagesUri.
        assertEquals(picture.getPath(), show.getStringArrayListExtra("imagesUri").get(0));
        PrivateLetterShowPicActivity large = launch(PrivateLetterShowPicActivity.class, show);
        ViewPager pager = large.findViewById(R.id.vp_private_letter_showPic);
        assertEquals(1, pager.getAdapter().getCount());
        // The 8-pixel-wide bitmap shows the pager decoded that same downloaded picture.
        assertEquals(8, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        // The voice file is fetched from the object store and a tap plays it.
        View voiceRow = row(dialogue, 3);
        // The voice length is shown as 3 followed by two single quotes.
        assertEquals("3''", text(voiceRow, R.id.tv_private_letter_voice_time));
        // The stub server's copy is read so the download can be compared with it byte for byte.
        byte[] stored = Files.readAllBytes(new File("stubs/server/data/files/letter_voice_1.amr").toPath());
        await(() -> {
            try {
                // While the file does not exist yet, readAllBytes throws, which counts as not yet
                // downloaded.
                return Arrays.equals(stored, Files.readAllBytes(new File(voice).toPath()));
            } catch (IOException e) {
                return false;
            }
        });
        voiceRow.findViewById(R.id.btn_private_letter_reTime).performClick();
        // The tap plays the downloaded local file, and the player must reach STARTED.
        assertEquals(DataSource.toDataSource(voice), player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    @Test
    public void twoPicturesFetchedAtOnceEachShowInTheirOwnRow() {
        // upload1.png is deleted so the added row's picture must be downloaded as well.
        new File(FileUtils.SDPATH + "/images/upload1.png").delete();
        // A deep copy of row 2 keeps its other fields; only id, time and image change, giving a
        // second picture row after the four seeded ones.
        JsonObject second = backend.find("letter_dialogues", "id", "2").deepCopy();
        second.addProperty("id", "6");
        second.addProperty("add_time", "1796950000");
        second.addProperty("image", "upload1.png");
        backend.table("letter_dialogues").add(second);
        ListView dialogue = openLetter().findViewById(R.id.lv_private_letter_list);
        ImageView first = row(dialogue, 1).findViewById(R.id.iv_private_letter_pic);
        ImageView last = row(dialogue, 4).findViewById(R.id.iv_private_letter_pic);
        // Both downloads run at the same time, and the widths 8 and 16 show each row got its own
        // picture and not the other's.
        await(() -> first.getDrawable() != null && last.getDrawable() != null);
        assertEquals(8, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        assertEquals(16, ((BitmapDrawable) last.getDrawable()).getBitmap().getWidth());
    }
}
