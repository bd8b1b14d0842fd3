package uoc.gesta.interfaces;

/**
 * Login outcomes. An API error and a connection failure have separate callbacks.
 */
public interface LoginViewModelInterface {

    /**
     * This an error is be in the API
     */
    void loginOnlineError();

    /**
     * This an error of connection
     */
    void loginOnlineErrorOffline();

    /**
     * Method that add a the logged token to ViewModel
     *
     * @param token This when a API login
     */
    void loginOnlineSuccessfully(String token);
}
