/*
 * Creates a new user group record in Firebase and reports success or failure through the callback
 * passed with each call.
 */
package uoc.gesta.repository;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.UUID;

import uoc.gesta.entity.UserGroup;
import uoc.gesta.interfaces.UserGroupViewModelInterface;

public class UserGroupRepository {

    private DatabaseReference databaseReference;

    public UserGroupRepository() {
        databaseReference = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Overwrites any idUserGroup already on the given object with a fresh random UUID, then writes
     * the whole object under UserGroup/<that id>; the callback learns the outcome through one of
     * its two methods, success or error.
     */
    public void createUserGroup(UserGroup userGroup, final UserGroupViewModelInterface userGroupViewModelInterface) {
        //Generate idUserGroup with random UUID
        userGroup.setIdUserGroup(UUID.randomUUID().toString());
        //Create new group in Firebase
        databaseReference.child("UserGroup").child(userGroup.getIdUserGroup()).setValue(userGroup).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                userGroupViewModelInterface.createUserGroupSuccessfully();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                userGroupViewModelInterface.errorCreateUserGroup();
            }
        });
    }

}
