/*
 * Checks the where and order-by text that FilterModel and OrderModel build, as AssetRepository
 * runs it against rows stored in Room. Before each test the current group is set to g1 and four
 * assets are stored, with d in group g2, so no expected result holds d. Each test reads ids
 * through list, which hands both models' strings to a fresh repository and keeps the order the
 * query returns.
 */
package uoc.gesta;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import uoc.gesta.entity.Asset;
import uoc.gesta.model.FilterModel;
import uoc.gesta.model.OrderItem;
import uoc.gesta.model.OrderModel;
import uoc.gesta.repository.AssetRepository;
import uoc.gesta.util.DefaultValues;

/**
 * The asset list's rules: FilterModel and OrderModel as AssetRepository runs them on Room.
 */
public class AssetListQueryTest extends TestSupport {

    @Before
    public void assets() throws Exception {
        // Set before any query, because the expected ids leave out d, the one asset of group g2.
        DefaultValues.ID_USER_GROUP = "g1";
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                db().assetDao().insert(Arrays.asList(
                        asset("a", "g1", "AB-1", "Printer", "Canon", "s1"),
                        asset("b", "g1", "AB-2", "desk", "O'Neil", "s2"),
                        asset("c", "g1", "ZZ-3", "Chair", "Canon", "s2"),
                        asset("d", "g2", "AB-4", "Other group", "O'Neil", "s1")));
                return null;
            }
        });
    }

    private List<String> list(FilterModel filter, OrderModel order) throws Exception {
        List<String> ids = new ArrayList<>();
        // A new repository on each call; the ids keep the query's order, which the assertions
        // compare exactly.
        for (Asset asset : valueOf(new AssetRepository((Application) context).getAssetsWithFilter(filter.getFilter(), order.getOrderByString()))) {
            ids.add(asset.getIdAsset());
        }
        return ids;
    }

    @Test
    public void criteriaJoinWithAndOrOrAndStayInTheGroup() throws Exception {
        FilterModel filter = new FilterModel();
        filter.setTag("ab");
        filter.setBrand("o'neil");
        filter.setOptionType(DefaultValues.FILTER_AND);
        // AND: tag ab matches a, b and d, brand o'neil matches b and d, and group g1 leaves only
        // b; matching ignores case and reads the apostrophe as plain text.
        assertEquals(Arrays.asList("b"), list(filter, new OrderModel()));

        // d, of the other group, has that brand too
        filter.setTag("zz");
        filter.setOptionType(DefaultValues.FILTER_OR);
        // OR: tag zz gives c and brand o'neil gives b (d has it too but is outside g1); c comes
        // first because Chair sorts before desk.
        assertEquals(Arrays.asList("c", "b"), list(filter, new OrderModel()));
    }

    @Test
    public void anIdCriterionAppliesOnlyWhileItsFlagIsOn() throws Exception {
        FilterModel filter = new FilterModel();
        // Setting the id alone filters nothing, so all three g1 assets return; the expected c, a,
        // b shows the sort is case-sensitive, putting desk after Printer.
        filter.setIdAssetState("s2");
        // the default sort: by Description
        assertEquals(Arrays.asList("c", "a", "b"), list(filter, new OrderModel()));

        filter.setWithAssetState(true);
        // With the flag on, only the s2 assets of g1 remain, still in description order.
        assertEquals(Arrays.asList("c", "b"), list(filter, new OrderModel()));
    }

    @Test
    public void sortKeysApplyInTheirOrder() throws Exception {
        OrderModel order = new OrderModel();
        order.getOrderList().add(new OrderItem(4, false));
        order.getOrderList().add(new OrderItem(1, true));
        // Key 4 descending decides first and key 1 ascending second, giving b, a, c.
        assertEquals(Arrays.asList("b", "a", "c"), list(new FilterModel(), order));

        // Moves the first key to the end, so key 1 now leads.
        order.getOrderList().add(order.getOrderList().remove(0));
        // Only the keys' order changed, yet the result is now a, b, c, so a key's position in the
        // list sets its weight.
        assertEquals(Arrays.asList("a", "b", "c"), list(new FilterModel(), order));
    }
}
