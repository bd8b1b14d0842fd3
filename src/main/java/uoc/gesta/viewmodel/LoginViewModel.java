package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import uoc.gesta.R;
import uoc.gesta.interfaces.LoginViewModelInterface;
import uoc.gesta.repository.LoginRepository;
import uoc.gesta.util.CryptoHandler;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.util.MethodsUtil;

/**
 * Runs the login: checks the input, picks online or offline login and exposes the outcome through
 * error and accessGranted.
 */
public class LoginViewModel extends AndroidViewModel implements LoginViewModelInterface {

    //Loginrepository
    private LoginRepository loginRepository;

    //User read from the View
    private String user;

    //Encrypted password
    private String password;

    //Email of the user.
    private String email;

    //if there is some error
    private MutableLiveData<String> error;

    //if user is able to access the app
    private MutableLiveData<Boolean> accessGranted;

    /**
     * Constructor initialize loginRepository, error and accessGranted
     *
     * @param application application
     */
    public LoginViewModel(@NonNull Application application) {
        super(application);
        this.loginRepository = new LoginRepository(application, this);
        this.error = new MutableLiveData<>("");
        this.accessGranted = new MutableLiveData<>(false);
    }

    /**
     * Return error.
     *
     * @return error
     */
    public MutableLiveData<String> getError() { return error; }

    /**
     * Return accessGranted.
     *
     * @return accessGranted
     */
    public MutableLiveData<Boolean> getAccessGranted() { return accessGranted; }

    /**
     * Set user.
     *
     * @param user user
     */
    public void setUser(String user){ this.user = user;}

    /**
     * Set password.
     */
    public void setPassword(String password){
        try {
            // The password is kept only in encrypted form, and that form is what both login paths
            // receive.
            this.password = CryptoHandler.getInstance().encrypt(password);
        } catch (Exception e) {
            // If encryption fails, the password becomes "", so login() reports it as missing.
            this.password = "";
        }
    }

    /**
     * Return password.
     *
     * @return password
     */
    public String getUserPassword(){ return password;}

    /**
     * Return the email user
     *
     * @return the email user
     */
    public String getUserEmail() { return email;}

    /**
     * Start login process.
     */
     public void login() {
        // accessGranted is cleared first so a success from an earlier attempt does not carry over.
        this.accessGranted.postValue(false);
        // User is checked before password, and only the first missing value is reported.
        if (user.equals("")) {
            //Mandatory user, error
            error.postValue(getApplication().getString(R.string.str_error_username));
        } else if (password.equals("")) {
            //Mandatory password, error
            error.postValue(getApplication().getString(R.string.str_error_password));
        } else {
            // DefaultValues.MODE_OFFLINE is shared app state. Once true, later logins skip the
            // network check.
            if (DefaultValues.MODE_OFFLINE) {
                //Offline process
                offlineLogin();
            } else {
                //Check internet connection
                if (MethodsUtil.isNetworkDeviceAvailable(getApplication())) {
                    //Online process
                    onlineLogin();
                } else {
                    //App works offline until user manually re-enable online operation in the Settings
                    offlineLogin();
                    // Set after the offline attempt starts, so every later login in this process
                    // stays offline.
                    DefaultValues.MODE_OFFLINE = true;
                }
            }
        }

    }

    /**
     * Online login process.
     */
    private void onlineLogin(){
        this.loginRepository.loginOnline(user, password);
    }

    /**
     * Offline login process.
     */
    private void offlineLogin(){
        this.loginRepository.loginOffline(user, password);
    }

    /**
     * email is stored before access is posted, so an observer reacting to accessGranted can read
     * getUserEmail().
     */
    @Override
    public void loginOnlineSuccessfully(String email) {
        this.email = email;
        this.accessGranted.postValue(true);
    }

    @Override
    public void loginOnlineError() {
        this.error.postValue(getApplication().getString(R.string.str_error_user_password_login_online));
    }

    /**
     * Separate message for a failed offline login.
     */
    @Override
    public void loginOnlineErrorOffline() {
        this.error.postValue(getApplication().getString(R.string.str_error_user_password_login_offline));
    }
}
