package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrara.activity.AddMoneyActivity;
import com.lorrara.activity.MoneyRequestHistoryActivity;
import com.lorrara.activity.NoticeActivity;
import com.lorrara.activity.RateActivity;
import com.lorrara.activity.TransactionDetailsActivity;
import com.lorrara.activity.WithdrawMoneyActivity;
import com.lorrara.beans.Bids;
import com.lorrara.controller.CommonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Deposit and withdraw requests, their history, the transactions, the notice and the rates. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void depositAndWithdrawRequestsAreCheckedSentAndListed() {
        Accounts.loggedInNewUser();
        AddMoneyActivity add = Ui.start(AddMoneyActivity.class);
        Ui.click(add, R.id.btn_addmoney);
        assertEquals("Enter Valid Points", ((EditText) add.findViewById(R.id.edt_points)).getError().toString());
        Ui.type(add, R.id.edt_points, "499");
        Ui.click(add, R.id.btn_addmoney);
        assertTrue(Ui.shows(add, "Points must be greater than 500"));
        Ui.type(add, R.id.edt_points, "500");
        Ui.click(add, R.id.btn_addmoney);
        Ui.waitForToast("Deposit request of 500 points received.");

        WithdrawMoneyActivity withdraw = Ui.start(WithdrawMoneyActivity.class);
        Ui.type(withdraw, R.id.edt_points, "700");
        Ui.click(withdraw, R.id.btn_withdrawmoney);
        Ui.waitForToast("Insufficient balance: you have 0 points.");
        Ui.type(withdraw, R.id.edt_points, "20");
        Ui.click(withdraw, R.id.btn_withdrawmoney);
        assertTrue(Ui.shows(withdraw, "Points must be greater than 500"));

        MoneyRequestHistoryActivity history = Ui.start(MoneyRequestHistoryActivity.class);
        RecyclerView list = DashboardTest.listed(history, R.id.recyclerview, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("500", DashboardTest.text(row, R.id.tv_point));
        assertEquals("Deposit", DashboardTest.text(row, R.id.tv_point_type));
        assertEquals("Pending", DashboardTest.text(row, R.id.tv_point_approved));
    }

    @Test
    public void transactionsListTheBidsPlayed() {
        Ui.login("9999900000", "pass1234");
        Object played = Ui.answer((ok, failed) -> CommonController.getInstance().playBid(
                Ui.form("game", "2", "type", "2", "session", "Open", "choice_number", "47", "amount", "5"), ok, failed));
        assertTrue(played instanceof Bids);

        TransactionDetailsActivity transactions = Ui.start(TransactionDetailsActivity.class);
        View row = DashboardTest.listed(transactions, R.id.recyclerview, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Day Market Jodi Digits 47", DashboardTest.text(row, R.id.tv_particular));
        assertEquals("5", DashboardTest.text(row, R.id.tv_amount));
        assertEquals("Debit", DashboardTest.text(row, R.id.tv_trans_type));
    }

    @Test
    public void noticeAndRatesShowTheServersValues() {
        Ui.login("9999900000", "pass1234");
        NoticeActivity notice = Ui.start(NoticeActivity.class);
        TextView text = (TextView) notice.findViewById(R.id.tv_notice);
        Ui.waitFor(() -> text.getText().length() > 0);
        assertEquals("Results of every game are declared at its close time.", text.getText().toString());

        RateActivity rates = Ui.start(RateActivity.class);
        RecyclerView list = DashboardTest.listed(rates, R.id.recycler_rate, 5);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Single Digits", DashboardTest.text(first, R.id.tv_operator));
        assertEquals("100 ka 95", DashboardTest.text(first, R.id.tv_rate));
    }
}
