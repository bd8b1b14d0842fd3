/*
 * Drives an asset's documents end to end under Robolectric: each test logs ana in, opens asset a's
 * Documents tab from the asset list, and adds or opens documents through DocumentActivity,
 * answering the picker and camera requests by hand. New documents are checked as records under
 * Document in the Firebase database and as files in Storage under
 * DOCS/<idAsset>/<idDocument>.<type>. Camera photos go through MediaStoreStandIn, registered
 * before each test; its full flag makes image writes fail. Each helper ends with settle or
 * waitFor, so the app's background work has run before the next step reads the screen.
 */
package uoc.gesta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import uoc.gesta.activity.AssetActivity;
import uoc.gesta.activity.DocumentActivity;
import uoc.gesta.activity.MainActivity;
import uoc.gesta.entity.Document;

/**
 * The documents of an asset: added from a picked file or the camera, and opened.
 */
@Config(shadows = ImageDecoderFdShadow.class)
public class DocumentTest extends TestSupport {

    /**
     * The media store provider for the running test; setting its full flag makes every write-mode
     * openFile throw, so saving a camera photo fails.
     */
    private MediaStoreStandIn media;

    /**
     * Bytes of a small PDF: written as the picked file, then expected back byte for byte from
     * Storage.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes();

    /**
     * Asset a of group g1 goes into Room before any login, so the asset list later shows exactly
     * one row; the Room insert runs off the main thread through inBackground.
     */
    @Before
    public void anAssetAndTheMediaStore() throws Exception {
        // Registered under MediaStore.AUTHORITY, so the photo DocumentActivity saves to the media
        // store becomes a JPEG file in the cache folder.
        media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                db().assetDao().insert(asset("a", "g1", "AB-1", "Printer", "Canon", "s1"));
                return null;
            }
        });
    }

    /** The Documents tab of asset a, reached from the asset list. */
    private AssetActivity documentsTab(MainActivity main) throws Exception {
        // The row can only be clicked once the adapter holds the single asset, so the count is
        // polled first.
        final RecyclerView list = main.findViewById(R.id.assetList);
        waitFor("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        clickRow(list, 0);
        // The row's click records an intent on the list's activity; AssetActivity is started from
        // it, and pager page 1 is the Documents tab.
        final AssetActivity asset = startNext((Activity) list.getContext(), AssetActivity.class);
        ((ViewPager) asset.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        // documentRows reads the adapter, so it is polled until the tab has set one; before that
        // the call would fail on null.
        waitFor("the documents list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) asset.findViewById(R.id.assetDocumentList)).getAdapter() != null;
            }
        });
        return asset;
    }

    /**
     * Writes the PDF into tempStorage and returns a content Uri from the app's FileProvider
     * authority, the way a file picker would return the file.
     */
    private Uri pickedPdf() throws Exception {
        File file = new File(context.getExternalFilesDir("tempStorage"), "manual.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PDF);
        }
        return FileProvider.getUriForFile(context, "uoc.gesta.provider", file);
    }

    private static byte[] storedFile(String path) throws Exception {
        // Reads the file with a 1 MiB cap (1 << 20 = 1048576 bytes); settle lets the task end, and
        // a failed task, such as for a missing file, gives null.
        Task<byte[]> bytes = FirebaseStorage.getInstance().getReference().child(path).getBytes(1 << 20);
        settle();
        return bytes.isSuccessful() ? bytes.getResult() : null;
    }

    private static int documentRows(AssetActivity asset) {
        return ((RecyclerView) asset.findViewById(R.id.assetDocumentList)).getAdapter().getItemCount();
    }

    private void waitForRows(final AssetActivity asset, final int count) throws Exception {
        waitFor(count + " documents", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return documentRows(asset) == count;
            }
        });
    }

    /**
     * A result carrying a data Uri is a picked file and goes through loadBtn; one without goes
     * through photoBtn as a camera photo. The request that button started is answered with
     * RESULT_OK and the given intent, then the description is typed and create pressed. The screen
     * must be finishing, and the last child under Document is returned as the new record.
     */
    private Map<?, ?> addDocument(AssetActivity asset, String description, Intent result) throws Exception {
        click(asset, R.id.newDocumentBtn);
        DocumentActivity screen = startNext(asset, DocumentActivity.class);
        click(screen, result.getData() != null ? R.id.loadBtn : R.id.photoBtn);
        Intent request = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        type(screen, R.id.descriptionTxt, description);
        click(screen, R.id.createBtn);
        assertTrue(screen.isFinishing());
        List<Map> documents = firebase("Document", Map.class);
        return documents.get(documents.size() - 1);
    }

    @Test
    public void aPickedFileIsUploadedAndListed() throws Exception {
        grantAllPermissions();
        AssetActivity asset = documentsTab(openAssetList());
        Map<?, ?> document = addDocument(asset, "Manual", new Intent().setData(pickedPdf()));

        assertEquals("pdf", document.get("type"));
        assertEquals("a", document.get("idAsset"));
        // The file is kept under the asset's folder, named by the document id and its type, with
        // exactly the picked bytes.
        assertArrayEquals(PDF, storedFile("DOCS/a/" + document.get("idDocument") + ".pdf"));
        waitForRows(asset, 1);
    }

    @Test
    public void aCameraPhotoIsStoredAsAJpg() throws Exception {
        grantAllPermissions();
        AssetActivity asset = documentsTab(openAssetList());
        // The bitmap travels as the camera's data extra; with no data Uri on the intent,
        // addDocument presses the photo button.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Map<?, ?> document = addDocument(asset, "Front", new Intent().putExtra("data", photo));

        assertEquals("jpg", document.get("type"));
        byte[] stored = storedFile("DOCS/a/" + document.get("idDocument") + ".jpg");
        // Decoding back to width 8 shows the stored JPEG is the photo itself and not an empty
        // file.
        Bitmap decoded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(8, decoded.getWidth());
        waitForRows(asset, 1);
    }

    /**
     * Puts document d1, a pdf of asset a, into Room and Firebase but uploads no file, so the tab
     * lists one row whose file Storage lacks.
     */
    private void aListedDocument() throws Exception {
        final Document document = new Document();
        document.setIdDocument("d1");
        document.setIdAsset("a");
        document.setType("pdf");
        document.setDescription("Invoice");
        document.setIdUserGroup("g1");
        inBackground(new Callable<Object>() {
            @Override
            public Object call() {
                db().documentDao().insert(document);
                return null;
            }
        });
        putFirebase("Document/d1", document);
    }

    /**
     * With the given refusal, both ways into DocumentActivity must be blocked: the new-document
     * button and a tap on the row each toast the message. Earlier started intents are cleared
     * first, so the closing null check sees only these two clicks; the toast is reset between them
     * so the second check cannot pass on the first message.
     */
    private void assertBothRefused(AssetActivity asset, int message) throws Exception {
        shadowOf(asset).clearNextStartedActivities();
        click(asset, R.id.newDocumentBtn);
        assertEquals(context.getString(message), ShadowToast.getTextOfLatestToast());
        waitForRows(asset, 1);
        ShadowToast.reset();
        clickRow((RecyclerView) asset.findViewById(R.id.assetDocumentList), 0);
        assertEquals(context.getString(message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(asset).getNextStartedActivity());
    }

    @Test
    public void aDocumentNeedsItsDescriptionThenItsFileAndOfflineTheTabRefuses() throws Exception {
        grantAllPermissions();
        aListedDocument();
        AssetActivity asset = documentsTab(openAssetList());
        click(asset, R.id.newDocumentBtn);
        DocumentActivity screen = startNext(asset, DocumentActivity.class);
        // Create with no description is refused first; after a description is typed, the missing
        // file is reported next.
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_document_description), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.descriptionTxt, "Manual");
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_document_empty), ShadowToast.getTextOfLatestToast());
        // a photo that the full media store cannot keep is no file either
        media.full = true;
        click(screen, R.id.photoBtn);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Reset so the check below sees this create's message, not the identical one from the
        // previous create.
        ShadowToast.reset();
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_document_empty), ShadowToast.getTextOfLatestToast());
        // Only d1 is under Document: none of the three refused creates wrote a record.
        assertEquals(1, firebase("Document", Map.class).size());

        // Offline, a fresh launch logs ana in again; the offline login checks users kept in Room.
        goOffline();
        assertBothRefused(documentsTab(startNext(logIn("ana", "secret"), MainActivity.class)), R.string.str_error_action_offline);
    }

    @Test
    public void withoutThePermissionsTheTabRefusesToAddOrOpen() throws Exception {
        // Permissions are never granted here, so both entries give the permission message.
        aListedDocument();
        assertBothRefused(documentsTab(openAssetList()), R.string.str_error_permission);
    }

    /** Opens the listed document at that row, which is no image, and taps its open text. */
    private DocumentActivity openNonImage(AssetActivity asset, int position) throws Exception {
        clickRow((RecyclerView) asset.findViewById(R.id.assetDocumentList), position);
        final DocumentActivity viewer = startNext(asset, DocumentActivity.class);
        // The open text is polled until shown, because it appears only after the screen has loaded
        // the record.
        waitFor("the open text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return viewer.findViewById(R.id.presTextView).isShown();
            }
        });
        click(viewer, R.id.presTextView);
        return viewer;
    }

    @Test
    public void aJpgOpensInTheScreenAndAPdfInAViewerThroughTheFileProvider() throws Exception {
        grantAllPermissions();
        AssetActivity asset = documentsTab(openAssetList());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Row 0 is then taken to be the jpg and row 1 the pdf, as the two row clicks below assume.
        final Map<?, ?> jpg = addDocument(asset, "A front", new Intent().putExtra("data", photo));
        final Map<?, ?> pdf = addDocument(asset, "B manual", new Intent().setData(pickedPdf()));
        waitForRows(asset, 2);

        clickRow((RecyclerView) asset.findViewById(R.id.assetDocumentList), 0);
        final DocumentActivity image = startNext(asset, DocumentActivity.class);
        // Opening the jpg must download it into tempStorage as <idDocument>.jpg and show it in the
        // ImageView; both are awaited.
        final File downloaded = new File(context.getExternalFilesDir("tempStorage"), jpg.get("idDocument") + ".jpg");
        waitFor("the photo shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloaded.exists() && ((ImageView) image.findViewById(R.id.imageView)).getDrawable() != null;
            }
        });

        DocumentActivity viewer = openNonImage(asset, 1);
        // The pdf is handed to another app: an ACTION_VIEW intent with a content Uri of the app's
        // FileProvider and the pdf MIME type, after the file was downloaded to tempStorage.
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("uoc.gesta.provider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        assertTrue(new File(context.getExternalFilesDir("tempStorage"), pdf.get("idDocument") + ".pdf").exists());
    }

    @Test
    public void aFileThatCannotBeUploadedOrDownloadedIsReported() throws Exception {
        grantAllPermissions();
        aListedDocument();
        AssetActivity asset = documentsTab(openAssetList());
        click(asset, R.id.newDocumentBtn);
        DocumentActivity screen = startNext(asset, DocumentActivity.class);
        click(screen, R.id.loadBtn);
        Intent picked = new Intent().setData(pickedPdf());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // The picked Uri is accepted, then its file is deleted before create, so the upload has
        // nothing to read.
        new File(context.getExternalFilesDir("tempStorage"), "manual.pdf").delete();
        type(screen, R.id.descriptionTxt, "Manual");
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_save_document), ShadowToast.getTextOfLatestToast());
        // After the failure the screen stays open and the latest dialog is no longer showing.
        assertFalse(screen.isFinishing() || ShadowDialog.getLatestDialog().isShowing());

        // d1 is recorded, but its file is not in Storage
        openNonImage(asset, 0);
        // Opening d1 fails at the download and is reported with the open-document message.
        assertEquals(context.getString(R.string.str_error_open_document), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
