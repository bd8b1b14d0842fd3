/*
 * Exercises AssetActivity over a seeded catalog in group g1: two asset states, one element type
 * t1, locations l1 Office and l2 Store, and asset a placed in l1. Screens open from the asset list
 * through assetScreen, which builds AssetActivity with an ActivityController so it can be
 * recreated. loaded then waits until the location spinner has an adapter, taken as the sign that
 * the form is filled. Saved data is checked in Room through roomAsset and unsyncedHistory and in
 * Firebase through firebaseMaps. The tests cover validation, saving, history rows, geolocation,
 * the map, offline saving and recreation.
 */
package uoc.gesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import uoc.gesta.activity.AssetActivity;
import uoc.gesta.activity.GoogleMapsActivity;
import uoc.gesta.activity.MainActivity;
import uoc.gesta.entity.Asset;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.History;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.viewmodel.AssetViewModel;

/**
 * An asset created and edited through AssetActivity, its history tab, its position and its map.
 */
public class AssetTest extends TestSupport {

    /**
     * Formats dates as the form shows them, so a saved Date can be compared with the day that was
     * picked.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    @Before
    public void catalogsAndAnAsset() throws Exception {
        final Asset asset = asset("a", "g1", "AB-1", "Printer", "Canon", "s1");
        asset.setIdLocation("l1");
        asset.setIdElementType("t1");
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                db().assetStateDao().insert(Arrays.asList(state("s1", "Broken"), state("s2", "Working")));
                ElementType type = new ElementType();
                type.setIdElementType("t1");
                type.setText("Machine");
                type.setIdUserGroup("g1");
                db().elementTypeDao().insert(type);
                db().locationDao().insert(Arrays.asList(location("l1", "Office"), location("l2", "Store")));
                db().assetDao().insert(asset);
                return null;
            }
        });
    }

    /**
     * Fully qualified because android.location.Location is imported for the GPS fix.
     */
    private static uoc.gesta.entity.Location location(String id, String text) {
        uoc.gesta.entity.Location location = new uoc.gesta.entity.Location();
        location.setIdLocation(id);
        location.setText(text);
        location.setIdUserGroup("g1");
        return location;
    }

    /** The asset screen, once its data and lists are in the form. */
    private AssetActivity loaded(final AssetActivity screen) throws Exception {
        waitFor("the asset in the form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tests read fields only after this holds.
                return ((Spinner) screen.findViewById(R.id.locationSpinner)).getAdapter() != null;
            }
        });
        return screen;
    }

    /** The asset screen of that row, with its controller, as the device can recreate it. */
    private ActivityController<AssetActivity> assetScreen(MainActivity main, int row) throws Exception {
        final RecyclerView list = main.findViewById(R.id.assetList);
        waitFor("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // The tap starts AssetActivity; its intent is replayed through a controller so the test
        // owns the screen's lifecycle and can recreate it.
        clickRow(list, row);
        ActivityController<AssetActivity> screen =
                Robolectric.buildActivity(AssetActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        loaded(screen.get());
        return screen;
    }

    private AssetActivity openAsset(MainActivity main, int row) throws Exception {
        return assetScreen(main, row).get();
    }

    private AssetActivity newAsset(MainActivity main) throws Exception {
        click(main, R.id.newAssetBtn);
        // The button sits on the list screen; the new form is loaded like an existing one before
        // anything is typed.
        return loaded(startNext(main, AssetActivity.class));
    }

    private static void pickDate(AssetActivity screen, int button, int year, int month, int dayOfMonth) throws Exception {
        click(screen, button);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero as in DatePicker: 2024, 2, 5 is 5 March 2024, shown as
        // 05/03/2024.
        dialog.updateDate(year, month, dayOfMonth);
        // The positive button is what sends the chosen date to the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private List<History> unsyncedHistory() throws Exception {
        return inBackground(new Callable<List<History>>() {
            @Override
            public List<History> call() {
                return db().historyDao().getAllByGroupNotSync("g1");
            }
        });
    }

    private static List<Map> firebaseMaps(String node) {
        try {
            return firebase(node, Map.class);
        } catch (Exception e) {
            // A failure reading Firebase becomes an AssertionError, so callers need not handle a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private Asset roomAsset(final String id) throws Exception {
        return inBackground(new Callable<Asset>() {
            @Override
            public Asset call() {
                return db().assetDao().getAssetById(id);
            }
        });
    }

    @Test
    public void aNewAssetIsSavedInTheGroupWithItsNewAssetHistory() throws Exception {
        MainActivity main = openAssetList();
        AssetActivity screen = newAsset(main);

        // With every field empty the tag is reported first; the description error follows only
        // once a tag is typed.
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_asset_tag), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.tagTxt, "ZZ-9");
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_asset_description), ShadowToast.getTextOfLatestToast());
        // Neither rejected save reached Firebase.
        assertTrue(firebaseMaps("Asset").isEmpty());

        type(screen, R.id.descriptionTxt, "Laptop");
        type(screen, R.id.serialNumberTxt, "SN-77");
        type(screen, R.id.brandTxt, "Acme");
        type(screen, R.id.modelTxt, "X1");
        // Typed as text and saved as the float 12.5.
        type(screen, R.id.purchasePriceTxt, "12.5");
        ((Spinner) screen.findViewById(R.id.assetStateSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.locationSpinner)).setSelection(1);
        pickDate(screen, R.id.purchaseDateBtn, 2024, 2, 5);
        // 2024, 3, 1 is 1 April 2024, checked below as 01/04/2024.
        pickDate(screen, R.id.startUpDateBtn, 2024, 3, 1);
        assertEquals("05/03/2024", text(screen, R.id.purchaseDateTxt));
        click(screen, R.id.createBtn);
        assertTrue(screen.isFinishing());

        // The asset's id is made on save, so it is read from the single Firebase entry and used to
        // find the Room row.
        List<Map> assets = firebaseMaps("Asset");
        assertEquals(1, assets.size());
        final String id = (String) assets.get(0).get("idAsset");
        Asset saved = roomAsset(id);
        assertEquals("ZZ-9", saved.getTag());
        assertEquals("SN-77", saved.getSerialNumber());
        assertEquals(12.5f, saved.getPurchasePrice(), 0);
        // Index 1 of the state and location spinners was saved as s2 and l2.
        assertEquals("s2", saved.getIdAssetState());
        assertEquals("l2", saved.getIdLocation());
        // t1 was never chosen: it is the only element type of g1, and the saved row holds it.
        assertEquals("t1", saved.getIdElementType());
        // The new asset takes the current group, g1.
        assertEquals("g1", saved.getIdUserGroup());
        assertEquals("05/03/2024", day.format(saved.getPurchaseDate()));
        assertEquals("01/04/2024", day.format(saved.getStartUpDate()));
        List<Map> history = firebaseMaps("History");
        assertEquals(1, history.size());
        assertEquals(id, history.get(0).get("idAsset"));
        // Numbers come back in the Firebase map as Double, so the type constant is widened before
        // comparing.
        assertEquals((double) DefaultValues.NEW_ACTIVE, history.get(0).get("historyType"));

        final RecyclerView list = main.findViewById(R.id.assetList);
        waitFor("the new asset in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Asset a plus the new one; the list refreshes after the form closes.
                return list.getAdapter().getItemCount() == 2;
            }
        });
    }

    private void takePosition(AssetActivity screen, double latitude, double longitude) throws Exception {
        // The button starts the location request, which the simulated GPS fix then answers.
        click(screen, R.id.geolocationBtn);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle();
    }

    @Test
    public void editingWritesOneHistoryRowForEachChange() throws Exception {
        // Without the permission the position step ends in an error toast, as another test shows.
        grantAllPermissions();
        AssetActivity screen = openAsset(openAssetList(), 0);
        assertEquals("AB-1", text(screen, R.id.tagTxt));
        // The form shows a's stored state s1, Broken, before anything changes.
        assertEquals("Broken", ((AssetState) ((Spinner) screen.findViewById(R.id.assetStateSpinner)).getSelectedItem()).getText());

        ((Spinner) screen.findViewById(R.id.assetStateSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.locationSpinner)).setSelection(1);
        // Three changes in one save: state, location and position.
        takePosition(screen, 41.38, 2.17);
        click(screen, R.id.createBtn);
        assertTrue(screen.isFinishing());

        Asset saved = roomAsset("a");
        assertEquals("s2", saved.getIdAssetState());
        assertEquals("l2", saved.getIdLocation());
        assertEquals(41.38, saved.getLatitude(), 0);
        List<String> changes = new ArrayList<>();
        for (Map<?, ?> row : firebaseMaps("History")) {
            // Each history row becomes type:observations; the observations hold the new state
            // text, the location text or the coordinates.
            changes.add(((Double) row.get("historyType")).intValue() + ":" + row.get("observations"));
        }
        // Sorted so the comparison does not depend on the order Firebase returns rows in.
        Collections.sort(changes);
        // One row per change; the unchanged fields add none.
        assertEquals(Arrays.asList("2:Working", "3:Store", "4:Lat: 41.38 Lon: 2.17"), changes);
    }

    @Test
    public void theHistoryTabListsTheAssetsRowsOldestFirst() throws Exception {
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                // Inserted newest first, so the list's order has to come from the dates:
                // 1000000000000 ms is earlier than 2000000000000.
                db().historyDao().insert(Arrays.asList(
                        history("h2", DefaultValues.CHANGE_LOCATION, 2000000000000L, "Store"),
                        history("h1", DefaultValues.NEW_ACTIVE, 1000000000000L, "")));
                return null;
            }
        });
        AssetActivity screen = openAsset(openAssetList(), 0);
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page 2 of the pager is the history tab.
        settle();
        final RecyclerView rows = screen.findViewById(R.id.assetHistoryList);
        waitFor("two rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
            }
        });
        // Dates show to the minute in the default locale.
        SimpleDateFormat minute = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        assertEquals(minute.format(new Date(1000000000000L)), ((TextView) row(rows, 0).findViewById(R.id.dateTxt)).getText().toString());
        // The action text comes from the history type: NEW_ACTIVE and CHANGE_LOCATION each show
        // their own string.
        assertEquals(context.getString(R.string.str_new_active), ((TextView) row(rows, 0).findViewById(R.id.actionTxt)).getText().toString());
        assertEquals(context.getString(R.string.str_change_location), ((TextView) row(rows, 1).findViewById(R.id.actionTxt)).getText().toString());
        // The third column shows the observations.
        assertEquals("Store", ((TextView) row(rows, 1).findViewById(R.id.textTxt)).getText().toString());
    }

    private static History history(String id, int type, long date, String observations) {
        History history = new History();
        history.setIdHistory(id);
        history.setIdAsset("a");
        history.setHistoryType(type);
        history.setDate(new Date(date));
        history.setObservations(observations);
        history.setIdUserGroup("g1");
        return history;
    }

    @Test
    public void thePositionComesFromTheDeviceOnlyWithThePermission() throws Exception {
        MainActivity main = openAssetList();
        AssetActivity screen = openAsset(main, 0);
        click(screen, R.id.geolocationBtn);
        // Before permissions are granted, the geolocation button only shows the permission error.
        assertEquals(context.getString(R.string.str_error_permission), ShadowToast.getTextOfLatestToast());

        grantAllPermissions();
        // A fresh screen is opened after the grant instead of reusing the first one.
        screen = openAsset(main, 0);
        takePosition(screen, 41.38, 2.17);
        // The fix's coordinates fill both fields as plain decimals.
        assertEquals("41.38", text(screen, R.id.latitudeTxt));
        assertEquals("2.17", text(screen, R.id.longitudeTxt));
    }

    @Test
    public void theMapShowsAMarkerAtTheAssetsPosition() throws Exception {
        final Asset placed = asset("p", "g1", "MAP-1", "Antenna", "Acme", "s1");
        placed.setLatitude(41.38);
        placed.setLongitude(2.17);
        placed.setIdLocation("l1");
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                db().assetDao().insert(placed);
                return null;
            }
        });
        // Row 0 is now p, since Antenna sorts before Printer.
        AssetActivity screen = openAsset(openAssetList(), 0);
        assertEquals("MAP-1", text(screen, R.id.tagTxt));
        click(screen, R.id.mapsBtn);
        GoogleMapsActivity map = startNext(screen, GoogleMapsActivity.class);
        // The map fragment's view is read as a TextView, whose text holds the marker's label and
        // coordinates.
        String shown = ((TextView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(shown, shown.contains(context.getString(R.string.str_asset) + " (41.38, 2.17)"));
    }

    @Test
    public void offlineANewAssetAndItsHistoryStayInRoomMarked() throws Exception {
        MainActivity main = openAssetList();
        // Goes offline once the list has loaded, so the new asset is created and saved without
        // Firebase.
        goOffline();
        AssetActivity screen = newAsset(main);
        type(screen, R.id.tagTxt, "ZZ-9");
        type(screen, R.id.descriptionTxt, "Laptop");
        click(screen, R.id.createBtn);
        assertTrue(screen.isFinishing());

        assertTrue(firebaseMaps("Asset").isEmpty());
        assertTrue(firebaseMaps("History").isEmpty());
        assertEquals(1, inBackground(new Callable<Integer>() {
            @Override
            public Integer call() {
                // The Room row stays marked as not synced for a later online start.
                return db().assetDao().getAllByGroupNotSync("g1").size();
            }
        }).intValue());
        // The history row is polled for rather than read once, since it can be written after the
        // form finishes.
        waitFor("the history row kept", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return unsyncedHistory().size() == 1;
            }
        });
    }

    @Test
    public void theTabsStillWorkAfterPagingAwayAndBackAndAfterTheScreenIsRecreated() throws Exception {
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                db().historyDao().insert(Arrays.asList(history("h1", DefaultValues.NEW_ACTIVE, 1000000000000L, "")));
                return null;
            }
        });
        MainActivity main = openAssetList();
        final ActivityController<AssetActivity> screen = assetScreen(main, 0);
        ViewPager pager = screen.get().findViewById(R.id.view_pager);
        // Leaves the history tab and returns without animation; the tab has to rebuild its list
        // the second time.
        for (int page : new int[]{2, 0, 2}) {
            pager.setCurrentItem(page, false);
            settle();
        }
        waitFor("the history row again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rows = screen.get().findViewById(R.id.assetHistoryList);
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1;
            }
        });
        // Back on the first page, a state change must still reach the save.
        pager.setCurrentItem(0, false);
        settle();
        ((Spinner) screen.get().findViewById(R.id.assetStateSpinner)).setSelection(1);
        settle();
        click(screen.get(), R.id.createBtn);
        // The save wrote s2 despite the paging before it.
        assertEquals("s2", roomAsset("a").getIdAssetState());

        ActivityController<AssetActivity> again = assetScreen(main, 0);
        // recreate destroys and rebuilds the screen as a configuration change would; the form then
        // loads again.
        again.recreate();
        settle();
        // Saving the recreated form without edits keeps s2, so the reloaded form holds the stored
        // values, not empty defaults.
        click(loaded(again.get()), R.id.createBtn);
        assertTrue(again.get().isFinishing());
        assertEquals("s2", roomAsset("a").getIdAssetState());
    }

    @Test
    public void theDatePickersChangeNothingBeforeTheAssetIsLoaded() {
        // A view model with no asset loaded: the date setters change nothing and the purchase date
        // stays empty.
        AssetViewModel form = new AssetViewModel((Application) context);
        form.setAssetStartUpDate(1, 3, 2024);
        form.setAssetPurchaseDate(5, 2, 2024);
        assertEquals("", form.getAssetPurchaseDate());
    }
}
