/*
 * Walks the wallet screens against the backend fake, whose tables (wallet_balances, wallet_bills,
 * wallet_cards) and call record the tests read and change directly. Each screen is opened from the
 * intent the previous one started, through Screens.open, launch or a Robolectric controller. A
 * screen built by a controller can be paused and resumed so that it loads its data again.
 * chooseOnWheel and turnWheel work the wheel pickers that the bank and card rows open.
 * backend.calls is cleared before a request is awaited again, so the record holds only what
 * follows.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gr.jiujiudoctor.BankAddCardActivity;
import com.gr.jiujiudoctor.BankDeleteActivity;
import com.gr.jiujiudoctor.BankMyActivity;
import com.gr.jiujiudoctor.BankMyCardActivity;
import com.gr.jiujiudoctor.BankSubmitActivity;
import com.gr.jiujiudoctor.R;
import com.gr.server.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Job 13, Wallet: balance and bills, bound cards, adding and unbinding a card, withdrawal. */
public class WalletJobTest extends JobTest {

    /**
     * setText fires the field's text watchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Screens.open returns a plain Activity; the unchecked cast lets callers assign the concrete
     * screen type. A wrong type shows as a ClassCastException at the caller's assignment.
     */
    private static <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked") T next = (T) Screens.open(intent);
        return next;
    }

    /**
     * Opens the withdrawal screen on a balance of 1280.00 and waits for its card list. The record
     * is cleared first, so the wait matches this screen's own request.
     */
    private static BankSubmitActivity withdrawal() {
        backend.calls.clear();
        BankSubmitActivity submit = launch(BankSubmitActivity.class, new Intent().putExtra("money", "1280.00"));
        awaitCall("UserBank/getMyBanks");
        return submit;
    }

    @Test
    public void addACardSeeItWithdrawToItAndSeeTheBalanceChange() throws Exception {
        login();
        BankMyActivity wallet = launch(BankMyActivity.class, new Intent().putExtra("money", "1280.00"));
        awaitCall("UserDoctorMoney/getList");
        // The balance label is the "money" extra with a yen sign in front.
        assertEquals("￥1280.00", text(wallet, R.id.tv_bank_my_money));
        wallet.findViewById(R.id.tv_bank_my_card).performClick();
        // Built through a controller rather than launch, so the card list can later be paused and
        // resumed to reload.
        ActivityController<BankMyCardActivity> cards = Robolectric.buildActivity(BankMyCardActivity.class, nextStarted(wallet)).setup();
        cards.get().findViewById(R.id.iv_tabbar_more).performClick();
        BankAddCardActivity add = open(nextStarted(cards.get()));
        awaitCall("UserBank/getBankItems");
        type(add, R.id.edt_bank_add_card_name, "王医生");
        type(add, R.id.edt_bank_add_card_number, "6217000011115678");
        add.findViewById(R.id.ll_bank_add_card_bank).performClick();
        // Wheel index 1 is the bank that the inspect page then names as 中国建设银行.
        chooseOnWheel(1);
        add.findViewById(R.id.tv_bank_add_card_confirm).performClick();
        Activity inspect = open(nextStarted(add));
        assertEquals("中国建设银行", text(inspect, R.id.tv_bank_add_inspect_bank));
        // The inspect page groups the number in fours: 6217000011115678 is shown as 6217 0000 1111
        // 5678.
        assertEquals("6217 0000 1111 5678", text(inspect, R.id.tv_bank_add_inspect_number));
        inspect.findViewById(R.id.tv_bank_add_inspect_confirm).performClick();
        awaitCall("UserBank/addBankCard");
        assertTrue(inspect.isFinishing());
        backend.calls.clear();
        // Confirming started the wallet again; it is built here, and the card list is then resumed
        // so that it fetches the new card.
        ActivityController<BankMyActivity> walletAgain = Robolectric.buildActivity(BankMyActivity.class, nextStarted(inspect)).setup();
        cards.pause().resume();
        awaitCall("UserDoctorMoney/getList");
        awaitCall("UserBank/getMyBanks");
        // The new row carries the bank name, the name with the last four digits, and the number
        // masked but for 5678.
        assertTrue(shown(cards.get()).contains("中国建设银行\n中国建设银行(尾号5678)\n**** **** **** 5678"));

        walletAgain.get().findViewById(R.id.tv_bank_my_submit).performClick();
        backend.calls.clear();
        BankSubmitActivity submit = open(nextStarted(walletAgain.get()));
        awaitCall("UserBank/getMyBanks");
        assertEquals("零钱余额:￥1280.00", text(submit, R.id.tv_bank_submit_leaveMoney));
        submit.findViewById(R.id.ll_bank_add_inspect_bank).performClick();
        // Index 1 of the card wheel is the new card, after the card the fake already held at index
        // 0.
        chooseOnWheel(1);
        assertEquals("中国建设银行(尾号5678)", text(submit, R.id.tv_bank_submit_card));
        // 1280.00 minus 280 leaves 1000.00, the balance checked after the wallet reloads.
        type(submit, R.id.edt_bank_submit_money, "280");
        submit.findViewById(R.id.tv_bank_submit_confirm).performClick();
        awaitCall("UserDoctorCash/submitCash");
        // A successful withdrawal closes the screen.
        assertTrue(submit.isFinishing());

        backend.calls.clear();
        // Resuming the wallet reloads the balance and the bills, and the newest bill's remark
        // names the card withdrawn to.
        walletAgain.pause().resume();
        awaitCall("UserDoctorMoney/getList");
        assertEquals("￥1000.00", text(walletAgain.get(), R.id.tv_bank_my_money));
        assertTrue(shown(walletAgain.get()).contains("提现到中国建设银行(尾号5678)\n"));
    }

    @Test
    public void addFormRefusesAnIncompleteFormAndAHolderWhoIsNotTheDoctor() throws Exception {
        login();
        BankAddCardActivity add = launch(BankAddCardActivity.class);
        awaitCall("UserBank/getBankItems");
        type(add, R.id.edt_bank_add_card_name, "王医生");
        type(add, R.id.edt_bank_add_card_number, "6217000011115678");
        // No bank has been chosen yet, so the form counts as incomplete.
        add.findViewById(R.id.tv_bank_add_card_confirm).performClick();
        assertEquals("信息填写不完整，请重新填写", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.ll_bank_add_card_bank).performClick();
        chooseOnWheel(0);
        type(add, R.id.edt_bank_add_card_name, "王一生");
        // The holder differs from the doctor's name by one character, and that alone refuses the
        // form.
        add.findViewById(R.id.tv_bank_add_card_confirm).performClick();
        assertEquals("银行卡姓名与帐号姓名不符", ShadowToast.getTextOfLatestToast());
        // Neither refusal started the inspect page.
        assertNull(nextStarted(add));
    }

    @Test
    public void unbindingTheOnlyCardEmptiesTheListAndAWithdrawalThenSaysSo() throws Exception {
        login();
        BankDeleteActivity delete = launch(BankDeleteActivity.class);
        awaitCall("UserBank/getMyBanks");
        // The fake starts with a single card, 招商银行 ending in 1234, at wheel index 0.
        delete.findViewById(R.id.ll_bank_delete_bank).performClick();
        chooseOnWheel(0);
        assertEquals("招商银行(尾号1234)", text(delete, R.id.tv_bank_delete_card));
        delete.findViewById(R.id.tv_bank_delete_confirm).performClick();
        awaitCall("UserBank/delBankCard");
        assertEquals("已解绑此银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(delete.isFinishing());

        // withdrawal() reloads the card list, which is now empty.
        BankSubmitActivity submit = withdrawal();
        submit.findViewById(R.id.ll_bank_add_inspect_bank).performClick();
        // With no card the picker shows a toast instead of a wheel.
        assertEquals("暂未绑定银行卡", ShadowToast.getTextOfLatestToast());
        type(submit, R.id.edt_bank_submit_money, "100");
        submit.findViewById(R.id.tv_bank_submit_confirm).performClick();
        // idle runs any posted work, so the missing submitCash is checked only after it would have
        // been sent.
        idle();
        assertFalse(backend.calls.toString().contains("submitCash"));
        assertFalse(submit.isFinishing());
    }

    @Test
    public void aWithdrawalLargerThanTheBalanceIsRefusedByTheBackend() throws Exception {
        login();
        BankSubmitActivity submit = withdrawal();
        submit.findViewById(R.id.ll_bank_add_inspect_bank).performClick();
        chooseOnWheel(0);
        // The "all" button fills in the balance; the typed 1280.01 then replaces it, one cent
        // over.
        submit.findViewById(R.id.tv_bank_submit_all).performClick();
        type(submit, R.id.edt_bank_submit_money, "1280.01");
        submit.findViewById(R.id.tv_bank_submit_confirm).performClick();
        // The client still sends the request; the refusal comes from the backend, which leaves
        // user 1's balance at 1280.00.
        awaitCall("UserDoctorCash/submitCash");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());
        assertEquals("1280.00", backend.find("wallet_balances", "user_id", "1").get("money").getAsString());
    }

    @Test
    public void theLastBillLoadsTheNextPageAndAPullDownReloadsTheFirst() throws Exception {
        login();
        // Thirteen copies of bill 1 under fresh ids, so the list spans several pages.
        for (int i = 0; i < 13; i++) {
            JsonObject bill = backend.find("wallet_bills", "id", "1").deepCopy();
            bill.addProperty("id", backend.nextId("wallet_bills"));
            backend.table("wallet_bills").add(bill);
        }
        BankMyActivity wallet = launch(BankMyActivity.class, new Intent().putExtra("money", "1280.00"));
        awaitCall("UserDoctorMoney/getList");
        PullToRefreshListView bills = wallet.findViewById(R.id.lv_bank_my_bill);
        ListView list = bills.getRefreshableView();
        AbsListView.OnScrollListener scrolled = shadowOf(list).getOnScrollListener();
        // The drag state is reported first, then the scroll positions, as a touched list would
        // report them.
        scrolled.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        for (int count : new int[]{20, 25}) {
            // Reports the last three rows as visible: with 10 rows, first visible is 7 and the
            // total is 10. Each report loads one more page, which brings the count from 10 to 20,
            // then to 25.
            scrolled.onScroll(list, list.getCount() - 3, 3, list.getCount());
            await(() -> list.getCount() == count);
        }

        // The pull-down reloads only the first page, and the refresh must have ended once the
        // count is 10.
        pullDown(bills);
        await(() -> list.getCount() == 10);
        assertFalse(bills.isRefreshing());
    }

    @Test
    public void aPickerTurnedAndClosedWithoutDoneKeepsTheShownChoiceAndNoChoiceIsNoCard() throws Exception {
        login();
        // A second card, id 2, copied from card 1 with its own sub_name, so each card wheel has
        // two entries.
        JsonObject second = backend.find("wallet_cards", "id", "1").deepCopy();
        second.addProperty("id", "2");
        second.addProperty("sub_name", "中国建设银行(尾号5678)");
        backend.table("wallet_cards").add(second);
        BankSubmitActivity submit = withdrawal();
        type(submit, R.id.edt_bank_submit_money, "100");
        // Confirming before any card is chosen sends nothing, so one submitCash request is counted
        // below.
        submit.findViewById(R.id.tv_bank_submit_confirm).performClick();
        submit.findViewById(R.id.ll_bank_add_inspect_bank).performClick();
        chooseOnWheel(0);
        submit.findViewById(R.id.ll_bank_add_inspect_bank).performClick();
        // Turned to card 2 and cancelled, so card 1 stays the choice.
        turnWheel(1).cancel();
        submit.findViewById(R.id.tv_bank_submit_confirm).performClick();
        awaitCall("UserDoctorCash/submitCash");
        assertEquals(1, backend.calls.stream().filter(c -> c.startsWith("UserDoctorCash/submitCash ")).count());
        JsonArray bills = backend.table("wallet_bills");
        // The newest bill's remark names card 1, the choice kept over the cancelled turn.
        assertEquals("提现到招商银行(尾号1234)", bills.get(bills.size() - 1).getAsJsonObject().get("remark").getAsString());

        BankDeleteActivity delete = launch(BankDeleteActivity.class);
        awaitCall("UserBank/getMyBanks");
        // No card chosen yet, so delBankCard must not be sent.
        delete.findViewById(R.id.tv_bank_delete_confirm).performClick();
        idle();
        assertFalse(backend.calls.toString().contains("delBankCard"));
        delete.findViewById(R.id.ll_bank_delete_bank).performClick();
        chooseOnWheel(1);
        delete.findViewById(R.id.ll_bank_delete_bank).performClick();
        // Card 2 was chosen; the cancelled turn to index 0 leaves it shown, and it is the card
        // removed.
        turnWheel(0).cancel();
        assertEquals("中国建设银行(尾号5678)", text(delete, R.id.tv_bank_delete_card));
        delete.findViewById(R.id.tv_bank_delete_confirm).performClick();
        awaitCall("UserBank/delBankCard");
        assertNull(backend.find("wallet_cards", "id", "2"));

        BankAddCardActivity add = launch(BankAddCardActivity.class);
        awaitCall("UserBank/getBankItems");
        add.findViewById(R.id.ll_bank_add_card_bank).performClick();
        chooseOnWheel(1);
        add.findViewById(R.id.ll_bank_add_card_bank).performClick();
        // Bank index 1 stays chosen despite the cancelled turn; the inspect intent then carries
        // its name and its bank_id, "2".
        turnWheel(0).cancel();
        type(add, R.id.edt_bank_add_card_name, "王医生");
        type(add, R.id.edt_bank_add_card_number, "6217000011115678");
        add.findViewById(R.id.tv_bank_add_card_confirm).performClick();
        Intent inspect = nextStarted(add);
        assertEquals("中国建设银行 2", inspect.getStringExtra("bank_name") + " " + inspect.getStringExtra("bank_id"));
    }
}
