/*
 * Runs one scenario, createAndEdit, over three catalogs described by Catalog: the menu item, list
 * and edit screens, field ids, strings and Firebase node each one uses. The scenario checks the
 * count in the list title, the empty-text error, creation and an edit, reading Firebase back
 * through stored as text@group pairs. Two more tests cover saving offline and sending on the next
 * online start, and back-to-back repository inserts that must all land in Room.
 */
package uoc.gesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import uoc.gesta.activity.AssetStateActivity;
import uoc.gesta.activity.AssetStateListActivity;
import uoc.gesta.activity.ElementTypeActivity;
import uoc.gesta.activity.ElementTypeListActivity;
import uoc.gesta.activity.LocationActivity;
import uoc.gesta.activity.LocationListActivity;
import uoc.gesta.activity.MainActivity;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.Location;
import uoc.gesta.repository.AssetStateRepository;
import uoc.gesta.repository.ElementTypeRepository;
import uoc.gesta.repository.LocationRepository;
import uoc.gesta.viewmodel.AssetStateViewModel;
import uoc.gesta.viewmodel.ElementTypeViewModel;
import uoc.gesta.viewmodel.LocationViewModel;

/**
 * Locations, asset states and element types: listed, created and edited from the asset list's
 * menu.
 */
public class CatalogTest extends TestSupport {

    /** One catalog's screens and names. */
    private static class Catalog {
        /**
         * Resource ids: the menu item, the list's RecyclerView, the new button, the edit field,
         * the title label string and the error string for empty text.
         */
        final int menuItem, list, newButton, textField, titleLabel, emptyMessage;
        final Class<? extends Activity> listScreen, editScreen;
        /**
         * Name of the Firebase node that holds this catalog's rows.
         */
        final String node;

        Catalog(int menuItem, Class<? extends Activity> listScreen, int list, int newButton,
                Class<? extends Activity> editScreen, int textField, int titleLabel, int emptyMessage, String node) {
            this.menuItem = menuItem;
            this.listScreen = listScreen;
            this.list = list;
            this.newButton = newButton;
            this.editScreen = editScreen;
            this.textField = textField;
            this.titleLabel = titleLabel;
            this.emptyMessage = emptyMessage;
            this.node = node;
        }
    }

    /**
     * The three catalogs share the edit screen's createBtn and the row's descriptionTxt; only
     * these ids differ.
     */
    private static final Catalog LOCATIONS = new Catalog(R.id.action_locations, LocationListActivity.class,
            R.id.locationList, R.id.newLocationBtn, LocationActivity.class, R.id.locationTxt,
            R.string.str_locations_, R.string.str_error_location_create, "Location");
    private static final Catalog ASSET_STATES = new Catalog(R.id.action_asset_states, AssetStateListActivity.class,
            R.id.assetStateList, R.id.newAssetStateBtn, AssetStateActivity.class, R.id.assetStateTxt,
            R.string.str_asset_state_, R.string.str_error_asset_state_create, "AssetState");
    private static final Catalog ELEMENT_TYPES = new Catalog(R.id.action_element_types, ElementTypeListActivity.class,
            R.id.elementTypeList, R.id.newElementTypeBtn, ElementTypeActivity.class, R.id.elementTxt,
            R.string.str_element_types_, R.string.str_error_elementType_create, "ElementType");

    private void waitForTitle(final Activity screen, final String title) throws Exception {
        // The message is built once, so it shows the title at the start of the wait, which helps
        // when reading a timeout.
        waitFor("the title " + title + " (" + screen.getTitle() + ")", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns the CharSequence title into text for the comparison.
                return title.equals(String.valueOf(screen.getTitle()));
            }
        });
    }

    private void waitForText(final Activity screen, final int field, final String value) throws Exception {
        waitFor("the text " + value, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(screen, field));
            }
        });
    }

    /** The texts and groups of what Firebase holds under the catalog's node. */
    private static String stored(Catalog c) throws Exception {
        StringBuilder texts = new StringBuilder();
        // Each entry adds text@group;, so one row Store in g1 reads Store@g1; and an empty node
        // gives the empty string.
        for (Map<?, ?> item : firebase(c.node, Map.class)) {
            texts.append(item.get("text")).append('@').append(item.get("idUserGroup")).append(';');
        }
        return texts.toString();
    }

    private void createAndEdit(Catalog c) throws Exception {
        MainActivity main = openAssetList();
        shadowOf(main).clickMenuItem(c.menuItem);
        Activity list = startNext(main, c.listScreen);
        String label = context.getString(c.titleLabel);
        // The title is the label followed by the row count, 0 before anything is created.
        waitForTitle(list, label + 0);

        click(list, c.newButton);
        Activity edit = startNext(list, c.editScreen);
        click(edit, R.id.createBtn);
        // Empty text shows the catalog's error and stores nothing.
        assertEquals(context.getString(c.emptyMessage), ShadowToast.getTextOfLatestToast());
        assertEquals("", stored(c));

        type(edit, c.textField, "Store");
        click(edit, R.id.createBtn);
        // A valid save closes the edit screen and writes one row for group g1.
        assertTrue(edit.isFinishing());
        assertEquals("Store@g1;", stored(c));
        // The count in the title follows the new row.
        waitForTitle(list, label + 1);

        clickRow((RecyclerView) list.findViewById(c.list), 0);
        edit = startNext(list, c.editScreen);
        // The edit screen loads the stored text before it is changed.
        waitForText(edit, c.textField, "Store");
        type(edit, c.textField, "Basement");
        click(edit, R.id.createBtn);
        assertTrue(edit.isFinishing());
        // Still one entry: editing replaces the row's text instead of adding a row.
        assertEquals("Basement@g1;", stored(c));
        // The list is polled until its single row shows the new text.
        waitFor("the new text in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                RecyclerView rows = list.findViewById(c.list);
                return rows.getAdapter().getItemCount() == 1 && "Basement".equals(
                        ((TextView) row(rows, 0).findViewById(R.id.descriptionTxt)).getText().toString());
            }
        });
    }

    @Test
    public void locationsAreListedCreatedAndEdited() throws Exception {
        createAndEdit(LOCATIONS);
    }

    @Test
    public void assetStatesAreListedCreatedAndEdited() throws Exception {
        createAndEdit(ASSET_STATES);
    }

    @Test
    public void elementTypesAreListedCreatedAndEdited() throws Exception {
        createAndEdit(ELEMENT_TYPES);
    }

    @Test
    public void offlineTheyAreKeptInRoomMarkedAndTheNextOnlineStartSendsThem() throws Exception {
        MainActivity main = openAssetList();
        // Offline before any catalog is opened, so every save below stays local.
        goOffline();
        for (Catalog c : new Catalog[]{LOCATIONS, ASSET_STATES, ELEMENT_TYPES}) {
            shadowOf(main).clickMenuItem(c.menuItem);
            Activity list = startNext(main, c.listScreen);
            click(list, c.newButton);
            Activity edit = startNext(list, c.editScreen);
            type(edit, c.textField, "Store");
            click(edit, R.id.createBtn);
            assertTrue(edit.isFinishing());
            // Nothing reaches Firebase while offline.
            assertEquals("", stored(c));
        }
        final Callable<Integer> unsynced = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return inBackground(new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        // Rows of g1 still marked unsynced across the three catalogs; one per
                        // catalog is expected.
                        return db().locationDao().getAllByGroupNotSync("g1").size()
                                + db().assetStateDao().getAllByGroupNotSync("g1").size()
                                + db().elementTypeDao().getAllByGroupNotSync("g1").size();
                    }
                });
            }
        };
        assertEquals(3, (int) unsynced.call());

        goOnlineAndRestart();
        // A new online start with a log-in opens MainActivity, which sends the marked rows.
        startNext(logIn("ana", "secret"), MainActivity.class);
        waitFor("the rows sent", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polled until no catalog holds an unsynced row.
                return unsynced.call() == 0;
            }
        });
        for (Catalog c : new Catalog[]{LOCATIONS, ASSET_STATES, ELEMENT_TYPES}) {
            // Each node now holds exactly the row saved offline.
            assertEquals("Store@g1;", stored(c));
        }
    }

    @Test
    public void twoRowsSavedBeforeFirebaseAnswersAreBothKept() throws Exception {
        Application app = (Application) context;
        LocationRepository locations = new LocationRepository(app);
        ElementTypeRepository elementTypes = new ElementTypeRepository(app);
        AssetStateRepository assetStates = new AssetStateRepository(app);
        // Two ids per catalog are saved back to back without waiting, each with its own new view
        // model.
        for (String id : new String[]{"1", "2"}) {
            Location location = new Location();
            location.setIdLocation("l" + id);
            location.setIdUserGroup("g1");
            locations.insertLocation(location, new LocationViewModel(app));
            ElementType elementType = new ElementType();
            elementType.setIdElementType("e" + id);
            elementType.setIdUserGroup("g1");
            elementTypes.insertElementType(elementType, new ElementTypeViewModel(app));
            assetStates.insertAssetState(state("s" + id, "New"), new AssetStateViewModel(app));
        }
        // Lets the queued saves finish before Room is counted.
        settle();
        // Six rows, two per catalog, so no insert replaced another.
        assertEquals(6, (int) inBackground(new Callable<Integer>() {
            @Override
            public Integer call() {
                return db().locationDao().getLocationsByGroup("g1").size()
                        + db().elementTypeDao().getElementTypesByGroup("g1").size()
                        + db().assetStateDao().getAssetStatesByGroup("g1").size();
            }
        }));
    }
}
