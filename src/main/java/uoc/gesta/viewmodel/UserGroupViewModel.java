/*
 * Collects a user group's name and exercise from the screen, pairs them with a random code
 * generated at construction, and creates the group through the repository when the device is
 * online. The ViewModel passes itself to the repository as the callback. Outcomes reach observers
 * through LiveData: errorMessage carries validation, network or creation failures, and
 * createUserGroup turns true on success.
 */
package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import uoc.gesta.R;
import uoc.gesta.entity.UserGroup;
import uoc.gesta.interfaces.UserGroupViewModelInterface;
import uoc.gesta.repository.UserGroupRepository;
import uoc.gesta.util.MethodsUtil;

public class UserGroupViewModel extends AndroidViewModel implements UserGroupViewModelInterface {

    private UserGroupRepository userGroupRepository;

    private UserGroup userGroup;

    /**
     * Seeded with a random code at construction. saveUserGroupData copies its current value into
     * the entity, so a screen that changes or clears it changes what is saved.
     */
    private MutableLiveData<String> codeUserGroup;

    private MutableLiveData<String> errorMessage;

    private MutableLiveData<Boolean> createUserGroup;

    public UserGroupViewModel(@NonNull Application application) {
        super(application);
        userGroupRepository = new UserGroupRepository();
        userGroup = new UserGroup();
        codeUserGroup = new MutableLiveData<>(MethodsUtil.getRandomGroupCode());
        errorMessage = new MutableLiveData<>("");
        createUserGroup = new MutableLiveData<>(false);
    }

    public MutableLiveData<String> getCodeUserGroup() {
        return codeUserGroup;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Boolean> getCreateUserGroup() {
        return createUserGroup;
    }

    public void setUserGroupName(String name) {
        this.userGroup.setName(name);
    }

    public void setUserGroupExercise(String exercise) {
        this.userGroup.setExercise(exercise);
    }

    /**
     * Checks run in this order: network, then name, then code. The first failure posts one error
     * and stops, so nothing reaches the repository. postValue lets these updates be made off the
     * main thread.
     */
    public void saveUserGroupData() {
        if (MethodsUtil.isNetworkDeviceAvailable(getApplication())) {
            if (this.userGroup.getName().equals("")) {
                errorMessage.postValue(getApplication().getString(R.string.str_error_name_user_group));
            } else {
                if (codeUserGroup.getValue() != null && !codeUserGroup.getValue().equals(""))
                {
                    this.userGroup.setCode(codeUserGroup.getValue());
                    // Passes this ViewModel as the callback, so the outcome arrives through
                    // createUserGroupSuccessfully or errorCreateUserGroup below.
                    userGroupRepository.createUserGroup(this.userGroup, this);
                } else {
                    errorMessage.postValue(getApplication().getString(R.string.str_error_code_user_group));
                }
            }
        } else {
            errorMessage.postValue(getApplication().getString(R.string.str_error_network));
        }
    }

    @Override
    public void createUserGroupSuccessfully() {
        createUserGroup.postValue(true);
    }

    @Override
    public void errorCreateUserGroup() {
        errorMessage.postValue(getApplication().getString(R.string.str_error_create_user_group));
    }

}
