/*
 * Drives MainActivity as the log-in leaves it, over four stored assets, with d in group g2 and
 * never listed, plus two asset states. Tests read the list through rows, which waits for a row
 * count and then takes ids from AssetListAdapter. Screens the list opens are checked through their
 * started intents: opened reads one at once, and opens is a waitFor condition. Results of the
 * filter, order and barcode screens are handed back with receiveResult, and NFC tags arrive
 * through the controller's newIntent.
 */
package uoc.gesta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import uoc.gesta.activity.AssetActivity;
import uoc.gesta.activity.FilterListActivity;
import uoc.gesta.activity.MainActivity;
import uoc.gesta.activity.OrderListActivity;
import uoc.gesta.adapter.AssetListAdapter;
import uoc.gesta.entity.Asset;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.Location;

/**
 * The asset list that the log-in opens: its rows, filter, order, search by code and sync.
 */
public class AssetListTest extends TestSupport {

    @Before
    public void assetsOfTheGroup() throws Exception {
        final List<Asset> assets = Arrays.asList(
                asset("a", "g1", "AB-1", "Printer", "Canon", "s1"),
                asset("b", "g1", "AB-2", "desk", "O'Neil", "s2"),
                asset("c", "g1", "ZZ-3", "Chair", "Ikea", "s2"),
                asset("d", "g2", "AB-4", "Other group", "Acme", "s2"));
        // Only asset a gets an NFC and a QR code, the two codes the lookup test expects to resolve
        // to a.
        assets.get(0).setNfcCode("A104");
        assets.get(0).setQrCode("8412345678901");
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                db().assetDao().insert(assets);
                db().assetStateDao().insert(Arrays.asList(state("s1", "Broken"), state("s2", "Working")));
                return null;
            }
        });
    }

    /** The ids the list shows, once it shows the given number of rows. */
    private static List<String> rows(Activity main, final int count) throws Exception {
        final RecyclerView list = main.findViewById(R.id.assetList);
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the count is polled; the ids are read once it matches.
                return list.getAdapter().getItemCount() == count;
            }
        });
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // getItemSelect gives the asset at that position, so the ids follow the on-screen
            // order.
            ids.add(((AssetListAdapter) list.getAdapter()).getItemSelect(i).getIdAsset());
        }
        return ids;
    }

    private static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be checked only once this way.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void listsTheGroupsAssetsByDescriptionAndATapOpensOne() throws Exception {
        MainActivity main = openAssetList();
        // The default order is by description and case-sensitive: Chair, Printer, then desk; d of
        // group g2 is absent.
        assertEquals(Arrays.asList("c", "a", "b"), rows(main, 3));

        // Row 1 is a (Printer), so the started AssetActivity must carry idAsset a.
        clickRow((RecyclerView) main.findViewById(R.id.assetList), 1);
        assertEquals("a", opened(main, AssetActivity.class).getStringExtra("idAsset"));
    }

    @Test
    public void theFilterScreensResultNarrowsTheListAndClearingItBringsAllBack() throws Exception {
        MainActivity main = openAssetList();
        rows(main, 3);

        shadowOf(main).clickMenuItem(R.id.action_filter);
        FilterListActivity filter = startNext(main, FilterListActivity.class);
        type(filter, R.id.tagTxt, "ab");
        // Part of the brand is enough: Neil matches O'Neil.
        type(filter, R.id.brandTxt, "Neil");
        click(filter, R.id.assetStateCheck);
        ((Spinner) filter.findViewById(R.id.assetStateSpinner)).setSelection(1);
        // AND joins tag ab (a and b) with brand Neil (b) and the chosen state, leaving b alone.
        click(filter, R.id.andRbtn);
        click(filter, R.id.applyBtn);
        // Robolectric does not return results between screens by itself; this passes the filter
        // screen's result code and intent to MainActivity as a return would.
        shadowOf(main).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(Arrays.asList("b"), rows(main, 1));

        shadowOf(main).clickMenuItem(R.id.action_filter);
        filter = startNext(main, FilterListActivity.class);
        // Clear empties the criteria, so applying them restores all three group rows in
        // description order.
        click(filter, R.id.clearBtn);
        click(filter, R.id.applyBtn);
        shadowOf(main).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(Arrays.asList("c", "a", "b"), rows(main, 3));
    }

    @Test
    public void theOrderScreensResultReordersTheList() throws Exception {
        MainActivity main = openAssetList();
        // Waits for the first load so that it is not mistaken for the reorder later.
        rows(main, 3);

        shadowOf(main).clickMenuItem(R.id.action_order);
        OrderListActivity order = startNext(main, OrderListActivity.class);
        // Option 3 moves from the available options into the selected list, as the next assertion
        // checks.
        clickRow((RecyclerView) order.findViewById(R.id.optionList), 3);
        RecyclerView selected = order.findViewById(R.id.selectedList);
        assertEquals(1, selected.getAdapter().getItemCount());
        // Turns the one selected key to descending, which the expected order relies on.
        row(selected, 0).findViewById(R.id.ascDescOrderBtn).performClick();
        click(order, R.id.applyBtn);
        shadowOf(main).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());

        // The whole list is polled because the count stays 3 while the new order arrives, so rows
        // alone could return the old order; O'Neil, Ikea, Canon gives b, c, a.
        waitFor("brand descending", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return rows(main, 3).equals(Arrays.asList("b", "c", "a"));
            }
        });
    }

    private static Intent tag(byte... id) {
        // A mock tag with only an id: no technologies, no extras and handle 0.
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(id, new int[0], new Bundle[0], 0L));
    }

    @Test
    public void anNfcTagOrABarcodeOpensItsAssetOrANewAssetWithThatCode() throws Exception {
        // The controller is built here rather than through openAssetList because newIntent needs
        // it to deliver NFC intents to the running screen.
        seedUser();
        Intent listIntent = shadowOf(logIn("ana", "secret")).getNextStartedActivity();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, listIntent).setup();
        MainActivity main = controller.get();
        rows(main, 3);

        // The expected codes show the id bytes read last to first as hex: 0x04, 0xA1 gives A104,
        // the code of asset a.
        controller.newIntent(tag((byte) 0x04, (byte) 0xA1));
        waitFor("the asset", opens(main, "idAsset", "a"));
        // The lookup opens a screen but leaves the list as it was.
        assertEquals(3, rows(main, 3).size());

        // 0x01, 0x02 reads as 0201, which no asset holds, so a new asset screen opens with that
        // code as its nfcCode extra.
        controller.newIntent(tag((byte) 0x01, (byte) 0x02));
        final Intent newAsset = new Intent();
        waitFor("a new asset", opens(main, "nfcCode", "0201", newAsset));
        // The copied intent starts AssetActivity itself, to show that the code reaches the NFC
        // field.
        AssetActivity asset = start(AssetActivity.class, newAsset);
        waitFor("the code filled in", textIs(asset, R.id.NFCCodeTxt, "0201"));
        shadowOf(asset).clearNextStartedActivities();
        rows(main, 3);

        shadowOf(main).clickMenuItem(R.id.action_barcode);
        Intent scan = shadowOf(main).getNextStartedActivity();
        // Barcode reading is sent to the ZXing scanner through its SCAN action; the scanner's
        // answer comes back in SCAN_RESULT.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The QR code stored for a, so a opens.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8412345678901"));
        waitFor("the asset", opens(main, "idAsset", "a"));
        rows(main, 3);

        shadowOf(main).clickMenuItem(R.id.action_barcode);
        scan = shadowOf(main).getNextStartedActivity();
        // An unknown code opens a new asset that carries the code as its barcode extra.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "5000000000000"));
        waitFor("a new asset", opens(main, "barcode", "5000000000000"));
    }

    private static Callable<Boolean> opens(Activity from, String extra, String value) {
        // The same check, with a throwaway copy.
        return opens(from, extra, value, new Intent());
    }

    /** True once the screen has opened AssetActivity with that extra; copies its intent. */
    private static Callable<Boolean> opens(final Activity from, final String extra, final String value, final Intent copy) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call consumes one started intent; null means nothing has started yet, so
                // waitFor keeps polling.
                Intent next = shadowOf(from).getNextStartedActivity();
                if (next == null) {
                    return false;
                }
                assertEquals(AssetActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(value, next.getStringExtra(extra));
                // FILL_IN_COMPONENT lets fillIn copy the component too, and putExtras carries the
                // extras, so the caller's intent can start the same screen.
                copy.fillIn(next, Intent.FILL_IN_COMPONENT);
                copy.putExtras(next);
                return true;
            }
        };
    }

    private static Callable<Boolean> textIs(final Activity activity, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the field again on every poll.
                return value.equals(text(activity, id));
            }
        };
    }

    @Test
    public void openingTheListOnlineSendsUnsyncedRowsAndBringsTheGroupsRows() throws Exception {
        // updateFirebase 1 marks the location as not yet sent; the test expects it in Firebase
        // with 0 and no unsynced location left in Room.
        final Location location = new Location();
        location.setIdLocation("l1");
        location.setText("Store");
        location.setIdUserGroup("g1");
        location.setUpdateFirebase(1);
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                db().locationDao().insert(location);
                return null;
            }
        });
        // A g1 row that only Firebase holds; opening the list must bring it in.
        putFirebase("Asset/x1", asset("x1", "g1", "FB-1", "From Firebase", "Acme", "s1"));

        MainActivity main = openAssetList();
        // From Firebase sorts between Chair and Printer, hence c, x1, a, b.
        assertEquals(Arrays.asList("c", "x1", "a", "b"), rows(main, 4));
        waitFor("the location sent", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<Location> sent = firebase("Location", Location.class);
                // The flag is checked both in the copy Firebase holds and through Room's unsynced
                // query, so it is cleared on both sides.
                return sent.size() == 1 && sent.get(0).getUpdateFirebase() == 0 && inBackground(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return db().locationDao().getAllByGroupNotSync("g1").isEmpty();
                    }
                });
            }
        });
    }
}
