/*
 * Authenticates a user either against the Firebase "User" node or against the local Room user
 * table, and reports the outcome through the LoginViewModelInterface given at construction. Both
 * paths first blank the shared DefaultValues.ID_USER and ID_USER_GROUP, then fill them from the
 * matching User, so other code reading those statics sees empty strings until a login succeeds.
 * The online path also stores the matched User in Room on a background AsyncTask. Offline lookups
 * run on a background task and hand their result back through a weak reference, so a discarded
 * repository gets no callback.
 */
package uoc.gesta.repository;

import android.app.Application;
import android.os.AsyncTask;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import uoc.gesta.database.GESTARoomDatabase;
import uoc.gesta.entity.User;
import uoc.gesta.entity.UserDao;
import uoc.gesta.interfaces.LoginViewModelInterface;
import uoc.gesta.util.DefaultValues;

public class LoginRepository {
    private UserDao userDao;
    private DatabaseReference databaseReference ;
    private LoginViewModelInterface loginViewModelInterface;
    /**
     * Raised when an online query starts and lowered after its first result is handled;
     * onDataChange ignores any delivery while it is false.
     */
    private boolean controlCheckLogin = false;

    public LoginRepository(Application application, LoginViewModelInterface loginViewModelInterface) {
        GESTARoomDatabase appDatabase = GESTARoomDatabase.getInstance(application);
        userDao = appDatabase.getAppDatabase().userDao();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        this.loginViewModelInterface = loginViewModelInterface;
    }

    public void loginOnline(final String user, final String password) {
        // Cleared before the query so a failed or pending login does not leave the previous user's
        // ids in place.
        DefaultValues.ID_USER = DefaultValues.ID_USER_GROUP = "";
        controlCheckLogin = true;
        // Single-value listener: Firebase delivers one snapshot of all User children whose
        // username equals the input, then detaches.
        databaseReference.child("User").orderByChild("username").equalTo(user).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(controlCheckLogin) {
                    //Check if user exists
                    if (dataSnapshot.hasChildren()) {
                        // Stays true unless some matching child has the given password; the query
                        // can return several children, e.g. two matches where only the second's
                        // password fits still logs in as the second.
                        boolean wrongPassword = true;
                        //Iterate user of Firebase to check the password
                        Iterator<DataSnapshot> children = dataSnapshot.getChildren().iterator();
                        while (children.hasNext()) {
                            User user = children.next().getValue(User.class);
                            // Children that do not map to a User are skipped rather than treated
                            // as errors.
                            if (user != null)
                                if (user.getPassword().equals(password)) {
                                    wrongPassword = false;
                                    loginAccessGrantedOnline(user);
                                    // Stop at the first match so success is reported once.
                                    break;
                                }
                        }
                        if (wrongPassword)
                            loginViewModelInterface.loginOnlineError();
                    } else
                        loginViewModelInterface.loginOnlineError();
                    controlCheckLogin = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike onDataChange, the flag is not lowered here.
                if(controlCheckLogin)
                    loginViewModelInterface.loginOnlineError();
            }
        });
    }

    //Accept login online
    private void loginAccessGrantedOnline(User user) {
        // Publishes the session identity to the static DefaultValues fields before notifying, so
        // the listener can read them in its callback.
        DefaultValues.ID_USER = user.getIdUser();
        DefaultValues.ID_USER_GROUP = user.getIdUserGroup();
        DefaultValues.USER_NAME = user.getName();
        DefaultValues.EMAIL_USER_NAME = user.getEmail();
        // Writes the User to Room off the main thread; the success callback below does not wait
        // for this insert to finish.
        new insertUserAsyncTask(userDao).execute(user);
        loginViewModelInterface.loginOnlineSuccessfully(user.getEmail());
    }

    public void loginOffline(String user, String password) {
        DefaultValues.ID_USER = DefaultValues.ID_USER_GROUP = "";
        // params[0] is the username and params[1] the password, as read by
        // selectUserAsyncTask.doInBackground.
        new selectUserAsyncTask(userDao, this).execute(user, password);
    }

    //Accept login offline
    private void loginAccessGrantedOffline(User user) {
        // A null result from the DAO lookup is reported as an offline login error.
        if(user != null) {
            DefaultValues.ID_USER = user.getIdUser();
            DefaultValues.ID_USER_GROUP = user.getIdUserGroup();
            // Success reuses the online success callback; only the two ids are set here, so
            // USER_NAME and EMAIL_USER_NAME keep whatever values they already had.
            loginViewModelInterface.loginOnlineSuccessfully(user.getEmail());
        } else
            loginViewModelInterface.loginOnlineErrorOffline();
    }

    //Insert user information in local database
    private static class insertUserAsyncTask extends AsyncTask<User, Void, Void> {
        private UserDao userDao;

        insertUserAsyncTask(UserDao userDao) {
            this.userDao = userDao;
        }

        @Override
        protected Void doInBackground(final User... params) {
            // Only the first User passed to execute is inserted.
            userDao.insert(params[0]);
            return null;
        }
    }

    //Get user information of local database
    private static class selectUserAsyncTask extends AsyncTask<String, Void, User> {
        private UserDao userDao;
        /**
         * Weak so the pending task does not keep the repository, and its view-model listener,
         * reachable.
         */
        WeakReference<LoginRepository> loginRepositoryWeakReference;

        selectUserAsyncTask(UserDao userDao, LoginRepository loginRepository) {
            this.userDao = userDao;
            loginRepositoryWeakReference = new WeakReference<>(loginRepository);
        }

        @Override
        protected User doInBackground(final String... params) {
            return userDao.getUserByUsernamePassword(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(User user) {
            // Runs on the main thread after doInBackground; if the repository has been collected
            // the result is dropped silently.
            if(loginRepositoryWeakReference.get() != null)
                loginRepositoryWeakReference.get().loginAccessGrantedOffline(user);
        }
    }
}
