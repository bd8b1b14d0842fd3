/*
 * Gathers registration fields for a new user and checks them in a fixed order. If every check
 * passes, it hands the user and the group code to the repository, which reports back through the
 * callback methods. Passwords are encrypted as soon as they are set, so the ViewModel holds and
 * compares only encrypted text. Observers read one error string at a time from errorMessage and
 * learn of success when createUser turns true.
 */
package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.regex.Pattern;

import uoc.gesta.R;
import uoc.gesta.entity.User;
import uoc.gesta.interfaces.UserViewModelInterface;
import uoc.gesta.repository.UserRepository;
import uoc.gesta.util.CryptoHandler;

public class UserViewModel extends AndroidViewModel implements UserViewModelInterface {

    private UserRepository userRepository;

    private User user;

    private MutableLiveData<String> errorMessage;

    private MutableLiveData<Boolean> createUser;

    /**
     * Holds the encrypted confirmation, which is compared against the user's encrypted password
     * rather than against plain text.
     */
    private String confirmPassword;

    private String codeGroup;

    public UserViewModel(@NonNull Application application) {
        super(application);
        userRepository = new UserRepository();
        user = new User();
        // Empty until the screen sets them, so createUser reports what is missing
        user.setName("");
        user.setEmail("");
        user.setUsername("");
        user.setPassword("");
        confirmPassword = "";
        codeGroup = "";
        errorMessage = new MutableLiveData<>("");
        createUser = new MutableLiveData<>(false);
    }

    public MutableLiveData<String> getError() {
        return errorMessage;
    }

    public MutableLiveData<Boolean> getCreateUser() {
        return createUser;
    }

    public void setGroupCode(String code) {
        this.codeGroup = code;
    }

    public void setUserName(String name) {
        user.setName(name);
    }

    public void setUserEmail(String email) {
        user.setEmail(email);
    }

    public void setUserUsername(String username) {
        user.setUsername(username);
    }

    /**
     * If encryption throws, the password becomes empty, and createUser then reports it as a
     * missing password instead of failing here.
     */
    public void setUserPassword(String password) {
        try {
            String encryptedPassword = CryptoHandler.getInstance().encrypt(password);
            user.setPassword(encryptedPassword);
        } catch (Exception e) {
            user.setPassword("");
        }
    }

    public void setUserConfirmPassword(String confirmPassword) {
        try {
            String encryptedPassword = CryptoHandler.getInstance().encrypt(confirmPassword);
            this.confirmPassword = encryptedPassword;
        } catch (Exception e) {
            this.confirmPassword = "";
        }
    }

    public String getUserEmail() {
        return this.user.getEmail();
    }

    /**
     * Returns the encrypted form, not what was typed.
     */
    public String getUserPassword() {
        return this.user.getPassword();
    }

    /**
     * Equal encrypted strings are taken to mean equal typed passwords. That holds only when
     * encrypt gives the same output for the same input.
     */
    private boolean confirmPassword() {
        if (this.user.getPassword().equals(this.confirmPassword)) return true;
        return false;
    }

    private boolean isValidEmailAdress() {
        String regex = "^[a-zA-Z0-9_+&*-]+(?:\\."
                + "[a-zA-Z0-9_+&*-]+)*@"
                + "(?:[a-zA-Z0-9-]+\\.)+[a-z"
                + "A-Z]{2,7}$";
        Pattern pat = Pattern.compile(regex);
        return pat.matcher(this.user.getEmail()).matches();
    }

    /**
     * The first failed check posts its message and stops, so an empty group code is reported
     * before any field problem. The repository is reached only when every check passes.
     */
    public void createUser () {
        if (this.codeGroup.equals("")) {
            errorMessage.postValue(getApplication().getString(R.string.str_error_group_code));
        } else if (this.user.getName().equals("")) {
            errorMessage.postValue(getApplication().getString(R.string.str_error_user_name));
        } else if (this.user.getEmail().equals("")) {
            errorMessage.postValue(getApplication().getString(R.string.str_error_email_adress));
        } else if (!isValidEmailAdress()) {
            errorMessage.postValue(getApplication().getString(R.string.str_error_email_adress_valid));
        } else if (this.user.getUsername().equals("")) {
            errorMessage.postValue(getApplication().getString(R.string.str_error_username));
        } else if (this.user.getPassword().equals("")) {
            errorMessage.postValue(getApplication().getString(R.string.str_error_password));
        } else if (this.confirmPassword.equals("")) {
            errorMessage.postValue(getApplication().getString(R.string.str_error_confirm_password));
        } else if (!confirmPassword()) {
            errorMessage.postValue(getApplication().getString(R.string.str_error_password_confirm_password));
        } else {
            // Passes this ViewModel as the callback, so the outcome arrives through one of the
            // overridden methods below.
            userRepository.createUser(this.user, this.codeGroup, this);
        }
    }

    @Override
    public void createUserSuccessfully() {
        createUser.postValue(true);
    }

    @Override
    public void errorDuplicateUsername() {
        errorMessage.postValue(getApplication().getString(R.string.str_error_duplicate_username));
    }

    @Override
    public void errorNotExistsUserGroupCode() {
        errorMessage.postValue(getApplication().getString(R.string.str_error_not_exists_user_group_code));
    }

    @Override
    public void errorCreateUser() {
        errorMessage.postValue(getApplication().getString(R.string.str_error_create_user));
    }
}
