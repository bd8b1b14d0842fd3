package uoc.gesta.interfaces;

/**
 * Outcome callbacks for creating a user. A duplicate username and an unknown group code each have
 * their own error.
 */
public interface UserViewModelInterface {
    /**
     * Created user successfully
     */
    void createUserSuccessfully();

    /**
     * Error creating user
     */
    void errorCreateUser();

    /**
     * Error duplicated Username
     */
    void errorDuplicateUsername();

    /**
     * Error not exists User Group Code
     */
    void errorNotExistsUserGroupCode();
}
