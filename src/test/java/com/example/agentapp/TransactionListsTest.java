/*
 * Robolectric tests go from each Dashboard tab to its details screen, checking row text, the
 * formatting of amounts and the back button. listOnTab is the shared path: it selects a tab, waits
 * for the list and its adapter, checks that the shimmer is still showing, and advances the main
 * looper clock by three seconds. It then waits until every row is attached and the shimmer is
 * gone. dashboardOf calls Screen.loggedIn before building the Dashboard, so the screen loads that
 * agent's data. The expected names, references and amounts are the fixed data for agents 1 and 2.
 */
package com.example.agentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TransactionListsTest {
    /** Opens the Dashboard's tab and returns its list once it has come out from behind the shimmer. */
    private static RecyclerView listOnTab(Dashboard dashboard, int tab, int listId) {
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        Screen.waitUntil(() -> dashboard.findViewById(listId) != null);
        RecyclerView list = dashboard.findViewById(listId);
        // Three getParent hops lead from the RecyclerView to the page view that also holds the
        // shimmer container, so this depends on how deeply the list is nested in its page layout.
        View page = (View) list.getParent().getParent().getParent();
        Screen.waitUntil(() -> list.getAdapter() != null);
        // The shimmer must still be visible before the clock moves, which shows that it hides only
        // after the delay.
        assertEquals(View.VISIBLE, page.findViewById(R.id.shimmer_view_container).getVisibility());
        // idleFor advances the paused main looper by three seconds and runs any main-thread work
        // scheduled within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The child count matching the item count means every row is bound and attached, so text
        // can address rows by index.
        Screen.waitUntil(() -> list.isShown() && list.getChildCount() == list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.shimmer_view_container).getVisibility());
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // getChildAt counts attached children in view order. This matches adapter positions only
        // because listOnTab waited for all rows to be attached.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Dashboard dashboardOf(int agentID) {
        Screen.loggedIn(agentID);
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void aPaidRowOpensItsPayment() {
        Dashboard dashboard = dashboardOf(1);
        RecyclerView list = listOnTab(dashboard, 0, R.id.paidTransactionRecyclerView);
        assertEquals(4, list.getChildCount());
        assertEquals("Carlo Santos", text(list, 0, R.id.Name));
        assertEquals("Santos Hardware", text(list, 0, R.id.Business));
        assertEquals("Ref. No. REF-5001", text(list, 0, R.id.ReferenceNumber));
        // List rows show the peso sign with grouping, while the details screen below shows the
        // same 2,500.00 without the sign.
        assertEquals("₱2,500.00", text(list, 0, R.id.textViewCommissionAmount));

        list.getChildAt(0).performClick();
        TransactionDetails details = Screen.next(dashboard, TransactionDetails.class);
        Screen.waitUntil(() -> details.findViewById(R.id.transLoadingOverlay).getVisibility() == View.GONE);
        assertEquals("Carlo Santos", Screen.text(details, R.id.txt_TransInfoPartnerName));
        assertEquals("2,500.00", Screen.text(details, R.id.et_TransInfoPaymentAmount));
        assertEquals("March 5, 2024", Screen.text(details, R.id.et_TransInfoPaymentDate));
        assertEquals("GCash", Screen.text(details, R.id.et_TransInfoPaymentMethod));
        // the device log gets the request and status lines, not the payment's data
        assertTrue(ShadowLog.getLogsForTag("OkHttp").stream().anyMatch(log -> log.msg.startsWith("<-- 200")));
        // No log message of any tag may contain the payment method, so response bodies must not
        // reach the log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("GCash")));

        // The back button must lead to a Dashboard, which Screen.next checks from the details
        // activity.
        details.findViewById(R.id.btn_back).performClick();
        Screen.next(details, Dashboard.class);
    }

    @Test
    public void anUnpaidRowShowsItsBalanceAndOpensItsCommission() {
        Dashboard dashboard = dashboardOf(1);
        RecyclerView list = listOnTab(dashboard, 1, R.id.unpaidTransactionRecyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("₱6,000.00", text(list, 0, R.id.tvUnpaidBalance));
        assertEquals("Ref. No.: TXN-1001", text(list, 0, R.id.txtUnpaidReferenceNumber));
        // A row with a zero balance shows "Completed" in place of its reference number.
        assertEquals("₱0.00", text(list, 1, R.id.tvUnpaidBalance));
        assertEquals("Completed", text(list, 1, R.id.txtUnpaidReferenceNumber));

        list.getChildAt(0).performClick();
        UnpaidTransactionDetails details = Screen.next(dashboard, UnpaidTransactionDetails.class);
        Screen.waitUntil(() -> details.findViewById(R.id.transLoadingOverlay).getVisibility() == View.GONE);
        assertEquals("Carlo Santos", Screen.text(details, R.id.txt_UnpaidPartnerName));
        assertEquals("10,000.00", Screen.text(details, R.id.etUnpaidTotalCommission));
        assertEquals("4,000.00", Screen.text(details, R.id.etUnpaidTotalPayment));
        // The balance is the total commission minus the payments, 10,000.00 − 4,000.00 = 6,000.00,
        // which matches the row's ₱6,000.00.
        assertEquals("6,000.00", Screen.text(details, R.id.etUnpaidBalance));
        assertEquals("2", Screen.text(details, R.id.etUnpaidNumberOfPayments));

        details.findViewById(R.id.btn_back).performClick();
        Screen.next(details, Dashboard.class);
    }

    @Test
    public void anUnpaidCommissionClosedBeforeItsAnswerStaysClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnpaidTransactionDetails.class)
                .putExtra("SELECTED_COMMISSIONID", "1");
        // The activity is created and then destroyed at once, so its commission request is still
        // in flight after the screen is gone.
        Robolectric.buildActivity(UnpaidTransactionDetails.class, intent).create().destroy();
        // Waiting for the logged 200 status makes sure the response arrives after the destroy.
        Screen.waitUntil(() -> ShadowLog.getLogsForTag("OkHttp").stream().anyMatch(log -> log.msg.startsWith("<-- 200")));
        long end = System.currentTimeMillis() + 500;
        // A further 500 ms lets the late response be handled. The test passes as long as nothing
        // fails in that time.
        Screen.waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void approvingACancellationRemovesItFromTheListAndTheTotals() {
        Dashboard dashboard = dashboardOf(2);
        // Agent 2's total must be loaded before the cancellation is approved, so the drop below
        // can be measured from 12,000.00.
        Screen.waitUntil(() -> Screen.text(dashboard, R.id.textViewDashTotalCommission).equals("₱12,000.00"));
        RecyclerView list = listOnTab(dashboard, 2, R.id.cancelledTransactionRecyclerView);
        assertEquals(1, list.getChildCount());
        assertEquals("Dina Lopez", text(list, 0, R.id.Name));
        assertEquals("Ref No.: TXN-2002", text(list, 0, R.id.ReferenceNumber));

        list.getChildAt(0).performClick();
        CancelledDetails details = Screen.next(dashboard, CancelledDetails.class);
        Screen.waitUntil(() -> details.findViewById(R.id.transLoadingOverlay).getVisibility() == View.GONE);
        assertEquals("4,000.00", Screen.text(details, R.id.etcancelTotalCommission));
        assertEquals("1,000.00", Screen.text(details, R.id.etcancelTotalPayment));
        // 4,000.00 commission − 1,000.00 paid = 3,000.00 balance.
        assertEquals("3,000.00", Screen.text(details, R.id.etcancelBalance));

        details.findViewById(R.id.btnApproveCancel).performClick();
        Dashboard after = Screen.next(details, Dashboard.class);
        // The total falls from 12,000.00 to 8,000.00, exactly the approved cancellation's 4,000.00
        // commission.
        Screen.waitUntil(() -> Screen.text(after, R.id.textViewDashTotalCommission).equals("₱8,000.00"));
        assertEquals("₱2,000.00", Screen.text(after, R.id.textViewDashPaidCommission));
        // listOnTab still needs the shimmer cycle on the new Dashboard, and it passes with zero
        // rows because a child count of 0 equals an item count of 0.
        assertEquals(0, listOnTab(after, 2, R.id.cancelledTransactionRecyclerView).getChildCount());
    }
}
