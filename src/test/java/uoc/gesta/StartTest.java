/*
 * Covers the launcher screen's three paths: creating a user group, signing up into a group by its
 * code, and logging in online and offline. Each test launches the app, fills fields by id, clicks,
 * then checks the toast, what reached Firebase or Room, and which screen opened next. seedUser
 * provides group g1 with code CODE1234 and user ana; the sign-up and online login tests rely on
 * it, while the offline test keeps ana only in Room. The last test calls UserViewModel directly,
 * with no screen.
 */
package uoc.gesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import uoc.gesta.activity.MainActivity;
import uoc.gesta.activity.UserActivity;
import uoc.gesta.activity.UserGroupActivity;
import uoc.gesta.entity.User;
import uoc.gesta.entity.UserGroup;
import uoc.gesta.util.CryptoHandler;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.viewmodel.UserViewModel;

/**
 * The start: new group, sign up and log in, from the launcher screen.
 */
public class StartTest extends TestSupport {

    /**
     * A null intent means nothing was opened, which fails with its own message before the class
     * names are compared.
     */
    private void assertOpens(Activity from, Class<?> screen) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newGroupShowsItsCodeAndIsSavedWithItsName() throws Exception {
        Activity login = launch();
        click(login, R.id.newUserGroupBtn);
        UserGroupActivity screen = startNext(login, UserGroupActivity.class);
        // The code is made when the screen opens, before any input, and must be 8 characters; the
        // saved group must carry the same code.
        String code = text(screen, R.id.groupCodeTxt);
        assertEquals(8, code.length());

        // An empty name is refused and no group is written.
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_name_user_group), ShadowToast.getTextOfLatestToast());
        assertTrue(firebase("UserGroup", UserGroup.class).isEmpty());

        type(screen, R.id.groupNameTxt, "Club");
        type(screen, R.id.groupExerciseTxt, "2026");
        click(screen, R.id.createBtn);
        List<UserGroup> groups = firebase("UserGroup", UserGroup.class);
        assertEquals(1, groups.size());
        assertEquals("Club", groups.get(0).getName());
        assertEquals("2026", groups.get(0).getExercise());
        assertEquals(code, groups.get(0).getCode());
        assertTrue(screen.isFinishing());
    }

    private UserActivity signUpForm(String code, String username, String email, String password, String confirmation) throws Exception {
        Activity login = launch();
        click(login, R.id.newUserBtn);
        UserActivity screen = startNext(login, UserActivity.class);
        type(screen, R.id.groupTxt, code);
        type(screen, R.id.nameTxt, "Bea");
        type(screen, R.id.emailTxt, email);
        type(screen, R.id.userNameTxt, username);
        type(screen, R.id.passwordTxt, password);
        type(screen, R.id.confirmPasswordTxt, confirmation);
        return screen;
    }

    @Test
    public void signUpWritesTheUserIntoTheGroupOfItsCodeThenTheAccount() throws Exception {
        // Group g1 must exist for CODE1234 to resolve; ana already exists, so the loop picks bea
        // out of two users.
        seedUser();
        UserActivity screen = signUpForm("CODE1234", "bea", "bea@club.org", "pass", "pass");
        click(screen, R.id.createBtn);

        User bea = null;
        for (User user : firebase("User", User.class)) {
            if (user.getUsername().equals("bea")) {
                bea = user;
            }
        }
        assertNotNull(bea);
        assertEquals("g1", bea.getIdUserGroup());
        // The stored password equals the encryption of the typed one, so encrypting the same text
        // must give the same result each time.
        assertEquals(CryptoHandler.getInstance().encrypt("pass"), bea.getPassword());
        assertEquals(context.getString(R.string.str_create_user_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpRefusesEachFaultWithItsMessageAndWritesNoUser() throws Exception {
        // The form is corrected one field at a time, so each create fails on the next check in
        // order: taken username, unknown group code, invalid email, mismatched confirmation, empty
        // password.
        seedUser();
        UserActivity screen = signUpForm("CODE1234", "ana", "bea@club.org", "pass", "pass");
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_duplicate_username), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.userNameTxt, "bea");
        type(screen, R.id.groupTxt, "NOGROUP1");
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_not_exists_user_group_code), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.groupTxt, "CODE1234");
        type(screen, R.id.emailTxt, "bea@club");
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_email_adress_valid), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.emailTxt, "bea@club.org");
        type(screen, R.id.confirmPasswordTxt, "pas");
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_password_confirm_password), ShadowToast.getTextOfLatestToast());

        // The confirmation still differs here, yet the empty-password message wins, so an empty
        // password is checked before the two are compared.
        type(screen, R.id.passwordTxt, "");
        click(screen, R.id.createBtn);
        assertEquals(context.getString(R.string.str_error_password), ShadowToast.getTextOfLatestToast());

        // Only ana remains under User, and the form stays open.
        assertEquals(1, firebase("User", User.class).size());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void logInOnlineKeepsTheUserAndOpensTheAssetList() throws Exception {
        seedUser();
        // A wrong password gives the online error and opens nothing.
        Activity login = logIn("ana", "wrong");
        assertEquals(context.getString(R.string.str_error_user_password_login_online), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login = logIn("ana", "secret");
        assertOpens(login, MainActivity.class);
        // A successful login sets the session in DefaultValues to ana's ids, u1 and g1.
        assertEquals("u1", DefaultValues.ID_USER);
        assertEquals("g1", DefaultValues.ID_USER_GROUP);
        final String encrypted = CryptoHandler.getInstance().encrypt("secret");
        // The user reaches Room in the background after login, under the encrypted password, so it
        // is polled until found.
        waitFor("the user in Room", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return inBackground(new Callable<User>() {
                    @Override
                    public User call() {
                        return db().userDao().getUserByUsernamePassword("ana", encrypted);
                    }
                }) != null;
            }
        });
    }

    @Test
    public void logInOfflineChecksTheUsersKeptInRoom() throws Exception {
        // Only Room holds ana; goOffline then drops the active network, so the login must check
        // Room.
        inBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                db().userDao().insert(user("u1", "ana", "ana@club.org", "secret"));
                return null;
            }
        });
        goOffline();

        // bea is not in Room, so the offline error is shown.
        Activity login = logIn("bea", "secret");
        assertEquals(context.getString(R.string.str_error_user_password_login_offline), ShadowToast.getTextOfLatestToast());

        login = logIn("ana", "secret");
        assertOpens(login, MainActivity.class);
        // The group id comes from the Room record, which user() fills with g1.
        assertEquals("g1", DefaultValues.ID_USER_GROUP);
    }

    @Test
    public void signUpReportsFieldsThatWereNeverSetAsMissing() throws Exception {
        // With nothing set, the group code is reported first; with every field but the
        // confirmation set, the confirmation is reported. valueOf waits for the first non-null
        // error.
        UserViewModel signUp = new UserViewModel((Application) context);
        signUp.createUser();
        assertEquals(context.getString(R.string.str_error_group_code), valueOf(signUp.getError()));
        signUp.setGroupCode("CODE1234");
        signUp.setUserName("Bea");
        signUp.setUserEmail("bea@club.org");
        signUp.setUserUsername("bea");
        signUp.setUserPassword("pass");
        signUp.createUser();
        assertEquals(context.getString(R.string.str_error_confirm_password), valueOf(signUp.getError()));
    }
}
