/*
 * Robolectric tests for the products tab of HomeActivity and the GeneActivity detail screen, run
 * against the backend object the tests seed and inspect. productsTab logs in, launches home and
 * awaits the products call before taking the second tab's view; open launches the detail screen
 * and awaits the detail call. Tests drive clicks, popups, scrolling and pulls, then check list
 * counts, shown text and started Intents.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.mobileim.ui.ChattingActivity;
import com.google.gson.JsonArray;
import com.gr.jiujiudoctor.GeneActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.web.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 4, Activities: the products tab, paged and refreshed, and a product's detail page. */
public class ActivitiesJobTest extends JobTest {

    /**
     * The returned view is the home_tab2 tab, after its first product page has been requested.
     */
    private View productsTab() throws Exception {
        login();
        HomeActivity home = launch(HomeActivity.class);
        awaitCall("RecommendProduct/getDoctorProduct");
        return HomeJobTest.tab(home, R.id.home_tab2).getView();
    }

    private GeneActivity open(Intent intent) {
        GeneActivity gene = launch(GeneActivity.class, intent);
        // Awaiting the detail call before returning lets callers assert on the loaded product.
        awaitCall("RecommendProduct/getProductDetail");
        return gene;
    }

    @Test
    public void productOpensItsDetailWhoseButtonOpensTheLinkAndPhoneDials() throws Exception {
        ListView products = HomeJobTest.list(productsTab(), R.id.lv_activity_list);
        // The first page holds five products, and row 0 is product id 1.
        assertEquals(5, products.getAdapter().getCount());
        assertEquals("无创DNA产前检测", text(products.getChildAt(0), R.id.tv_title));
        products.getChildAt(0).findViewById(R.id.ll_home_item_go).performClick();
        Intent intent = nextStarted(null);
        assertEquals("1", intent.getStringExtra("product_id"));

        GeneActivity gene = open(intent);
        assertEquals("无创DNA产前检测", text(gene, R.id.tv_tabbar_title));
        assertEquals("2026-12-01至2027-01-31", text(gene, R.id.tv_gene_title_time));
        assertEquals("采集孕妇外周血，检测胎儿染色体异常风险。", text(gene, R.id.tv_gene_info));
        String shown = shown(gene);
        // The shown text must hold the gestation and report labels with their values, joined by
        // newlines in this order.
        assertEquals(true, shown.contains("检测孕周\n12-22周\n出报告\n10个工作日"));
        gene.findViewById(R.id.tv_gene_btn).performClick();
        // The detail button opens WebActivity with the product's link in the url extra; the phone
        // icon then starts a dial intent.
        Intent link = nextStarted(gene);
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://app.example/index.php/Wap/RecommendProduct/detail?id=1", link.getStringExtra("url"));
        gene.findViewById(R.id.iv_gene_phone).performClick();
        Intent dial = nextStarted(gene);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000001", dial.getDataString());
    }

    @Test
    public void aButtonLinkingAChatOpensTheChatAndTheProductStays() throws Exception {
        login();
        // Giving product 1 the chat link makes its button start the chat screen, while the detail
        // screen stays open.
        backend.find("products", "id", "1").addProperty("url", HomeJobTest.CHAT_LINK);
        GeneActivity gene = open(new Intent(context, GeneActivity.class).putExtra("product_id", "1"));
        gene.findViewById(R.id.tv_gene_btn).performClick();
        assertEquals(ChattingActivity.class.getName(), nextStarted(gene).getComponent().getClassName());
        assertFalse(gene.isFinishing());
    }

    @Test
    public void popupIgnoresOrOpensAProductWithoutLinkWordWhichHasNoButton() throws Exception {
        ListView products = HomeJobTest.list(productsTab(), R.id.lv_activity_list);
        products.getChildAt(0).findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Ignoring row 0 removes it, 5 to 4, so product id 2 moves up to row 0.
        popup.getContentView().findViewById(R.id.tv_popup_homeitem_ignore).performClick();
        assertEquals(4, products.getAdapter().getCount());

        row(products, 0).findViewById(R.id.iv_more).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_popup_homeitem_go).performClick();
        Intent intent = nextStarted(null);
        assertEquals("2", intent.getStringExtra("product_id"));
        GeneActivity gene = open(intent);
        assertEquals("孕期营养课", text(gene, R.id.tv_gene_title_name));
        // Only "not VISIBLE" is required, so GONE or INVISIBLE both pass.
        assertNotEquals(View.VISIBLE, gene.findViewById(R.id.tv_gene_btn).getVisibility());
    }

    @Test
    public void lastItemAppendsPullingReloadsAndNoProductsShowTheWayBackHome() throws Exception {
        View tab = productsTab();
        ListView products = HomeJobTest.list(tab, R.id.lv_activity_list);
        backend.calls.clear();
        // Reaching the last row loads the next page, which adds one product, 5 to 6.
        HomeJobTest.flingToEnd(products);
        awaitCall("RecommendProduct/getDoctorProduct");
        assertEquals(6, products.getAdapter().getCount());
        // A pull up from the end asks for the page after, which is empty, and keeps the list.
        products.setSelection(5);
        idle();
        backend.calls.clear();
        pullUp((PullToRefreshListView) tab.findViewById(R.id.lv_activity_list));
        awaitCall("RecommendProduct/getDoctorProduct");
        assertEquals(6, products.getAdapter().getCount());
        products.setSelection(0);
        idle();

        // Replacing the products with an empty array makes the pull-down reload return no rows,
        // which shows the no-data panel.
        backend.state.add("products", new JsonArray());
        backend.calls.clear();
        pullDown((PullToRefreshListView) tab.findViewById(R.id.lv_activity_list));
        awaitCall("RecommendProduct/getDoctorProduct");
        assertEquals(0, products.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_no_data).getVisibility());
        // Switching to tab 1 first shows that the empty panel's back button really moves to tab 0.
        HomeActivity.tabHost.setCurrentTab(1);
        tab.findViewById(R.id.tv_no_data_back).performClick();
        assertEquals(0, HomeActivity.tabHost.getCurrentTab());
    }
}
