/*
 * Copies the current user group's Locations, AssetStates, ElementTypes, Assets, Documents and
 * History records from Firebase into the local Room tables. downloadFirebaseData starts six
 * independent queries, each filtered on idUserGroup equal to DefaultValues.ID_USER_GROUP as read
 * at that moment, so it must run after a login has set that id. Every query uses a persistent
 * listener, so each later change under a node delivers that group's whole list again and triggers
 * another bulk insert. Results become entity lists on the main thread and are written by a
 * dedicated AsyncTask per entity type.
 */
package uoc.gesta.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import uoc.gesta.database.GESTARoomDatabase;
import uoc.gesta.entity.Asset;
import uoc.gesta.entity.AssetDao;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.AssetStateDao;
import uoc.gesta.entity.Document;
import uoc.gesta.entity.DocumentDao;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.ElementTypeDao;
import uoc.gesta.entity.History;
import uoc.gesta.entity.HistoryDao;
import uoc.gesta.entity.Location;
import uoc.gesta.entity.LocationDao;

/**
 * Each DAO field comes from the same Room instance in the constructor and is handed to the insert
 * tasks, which hold no reference back to this object.
 */
public class DownloadDataFirebase {
    private DatabaseReference databaseReference;
    private LocationDao locationDao;
    private AssetDao assetDao;
    private AssetStateDao assetStateDao;
    private ElementTypeDao elementTypeDao;
    private HistoryDao historyDao;
    private DocumentDao documentDao;

    public DownloadDataFirebase(Context context) {
        GESTARoomDatabase appDatabase = GESTARoomDatabase.getInstance(context);
        locationDao = appDatabase.getAppDatabase().locationDao();
        elementTypeDao = appDatabase.getAppDatabase().elementTypeDao();
        assetStateDao = appDatabase.getAppDatabase().assetStateDao();
        assetDao = appDatabase.getAppDatabase().assetDao();
        documentDao = appDatabase.getAppDatabase().documentDao();
        historyDao = appDatabase.getAppDatabase().historyDao();
        databaseReference = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * The six calls only register listeners and return at once; their order does not decide the
     * order in which data arrives or is inserted.
     */
    public void downloadFirebaseData() {
        downloadLocations();
        downloadAssetStates();
        downloadElementTypes();
        downloadAssets();
        downloadDocuments();
        downloadHistory();
    }

    private void downloadLocations() {
        // The group id is captured when the query is built; changing DefaultValues.ID_USER_GROUP
        // later does not retarget this listener.
        databaseReference.child("Location").orderByChild("idUserGroup").equalTo(DefaultValues.ID_USER_GROUP).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Location> insertList = new ArrayList<>();
                // Each child of the filtered snapshot is one Location record, mapped from its
                // fields.
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    insertList.add(snapshot.getValue(Location.class));
                // An empty result, such as a group with no locations, skips the insert entirely,
                // so rows already stored locally are left as they are.
                if(insertList.size() > 0)
                    new insertLocationAsyncTask(locationDao).execute(insertList);

            }

            // Errors are ignored: no retry and no callback, so the local table keeps its previous
            // contents.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    //Insert location list to local database
    private static class insertLocationAsyncTask extends AsyncTask<List<Location>, Void, Void> {

        /**
         * Receives the DAO rather than the outer instance, since the static nested task has no
         * reference to DownloadDataFirebase.
         */
        private LocationDao mAsyncTaskDao;

        insertLocationAsyncTask(LocationDao locationDao) {
            mAsyncTaskDao = locationDao;
        }

        @Override
        protected Void doInBackground(final List<Location>... params) {
            // The whole list goes to the DAO in one call; only params[0] is used.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        /**
         * Nothing follows the insert on the main thread.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    private void downloadElementTypes() {
        // Same query, map and insert steps as downloadLocations, on the ElementType node.
        databaseReference.child("ElementType").orderByChild("idUserGroup").equalTo(DefaultValues.ID_USER_GROUP).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<ElementType> insertList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    insertList.add(snapshot.getValue(ElementType.class));
                // Through AsyncTask.execute these tasks share one serial background executor, so
                // bulk inserts from different nodes run one after another rather than in parallel.
                if(insertList.size() > 0)
                    new insertElementTypeAsyncTask(elementTypeDao).execute(insertList);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    //Insert ElementType list to local database
    private static class insertElementTypeAsyncTask extends AsyncTask<List<ElementType>, Void, Void> {

        private ElementTypeDao mAsyncTaskDao;

        insertElementTypeAsyncTask(ElementTypeDao elementTypeDao) {
            mAsyncTaskDao = elementTypeDao;
        }

        @Override
        protected Void doInBackground(final List<ElementType>... params) {
            // execute receives exactly one list, read here as params[0].
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    private void downloadAssetStates() {
        // Asset states come from the AssetState node, filtered by the same group id.
        databaseReference.child("AssetState").orderByChild("idUserGroup").equalTo(DefaultValues.ID_USER_GROUP).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<AssetState> insertList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    insertList.add(snapshot.getValue(AssetState.class));
                if(insertList.size() > 0)
                    new insertAssetStateAsyncTask(assetStateDao).execute(insertList);

            }

            // A cancelled query leaves the local asset states untouched.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    //Insert AssetState list to local database
    private static class insertAssetStateAsyncTask extends AsyncTask<List<AssetState>, Void, Void> {

        private AssetStateDao mAsyncTaskDao;

        insertAssetStateAsyncTask(AssetStateDao assetStateDao) {
            mAsyncTaskDao = assetStateDao;
        }

        @Override
        protected Void doInBackground(final List<AssetState>... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    private void downloadAssets() {
        // Assets load independently of the other five nodes; nothing here waits for locations,
        // states or element types to be inserted first.
        databaseReference.child("Asset").orderByChild("idUserGroup").equalTo(DefaultValues.ID_USER_GROUP).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Asset> insertList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    insertList.add(snapshot.getValue(Asset.class));
                if(insertList.size() > 0)
                    new insertAssetAsyncTask(assetDao).execute(insertList);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    //Insert Asset list to local database
    private static class insertAssetAsyncTask extends AsyncTask<List<Asset>, Void, Void> {

        private AssetDao mAsyncTaskDao;

        insertAssetAsyncTask(AssetDao assetDao) {
            mAsyncTaskDao = assetDao;
        }

        @Override
        protected Void doInBackground(final List<Asset>... params) {
            // Inserts every asset of the group in one DAO call.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    private void downloadDocuments() {
        // Documents follow the same query, map and bulk-insert steps.
        databaseReference.child("Document").orderByChild("idUserGroup").equalTo(DefaultValues.ID_USER_GROUP).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Document> insertList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    insertList.add(snapshot.getValue(Document.class));
                // A re-delivery from the persistent listener resends every Document of the group,
                // not only changed ones.
                if(insertList.size() > 0)
                    new insertDocumentAsyncTask(documentDao).execute(insertList);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    //Insert Documents list to local database
    private static class insertDocumentAsyncTask extends AsyncTask<List<Document>, Void, Void> {

        private DocumentDao mAsyncTaskDao;

        insertDocumentAsyncTask(DocumentDao documentDao) {
            mAsyncTaskDao = documentDao;
        }

        @Override
        protected Void doInBackground(final List<Document>... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    private void downloadHistory() {
        // History entries are downloaded last in the call order, but like the others may arrive at
        // any time.
        databaseReference.child("History").orderByChild("idUserGroup").equalTo(DefaultValues.ID_USER_GROUP).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<History> insertList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    insertList.add(snapshot.getValue(History.class));
                if(insertList.size() > 0)
                    new insertHistoryAsyncTask(historyDao).execute(insertList);

            }

            // As with the other nodes, errors are dropped without notice.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    //Insert History list to local database
    private static class insertHistoryAsyncTask extends AsyncTask<List<History>, Void, Void> {

        private HistoryDao mAsyncTaskDao;

        insertHistoryAsyncTask(HistoryDao historyDao) {
            mAsyncTaskDao = historyDao;
        }

        @Override
        protected Void doInBackground(final List<History>... params) {
            // One DAO call for the whole History list.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
