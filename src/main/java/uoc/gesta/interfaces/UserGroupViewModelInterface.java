package uoc.gesta.interfaces;

/**
 * Outcome callbacks for creating a user group.
 */
public interface UserGroupViewModelInterface {
    /**
     * Created user group successfully
     */
    void createUserGroupSuccessfully();

    /**
     * Error creating user group
     */
    void errorCreateUserGroup();
}
