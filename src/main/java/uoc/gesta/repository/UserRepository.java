/*
 * Registers a new user in Firebase through a chain of three asynchronous steps: reject the
 * username if any User already has it, look up the group whose code matches the given code, then
 * write the User under a fresh UUID with that group's id. createUser must be called first; it
 * stores the user, code and callback in fields that the later steps read, so a second call before
 * the chain finishes replaces what the pending steps use. Each outcome is reported through one
 * UserViewModelInterface method.
 */
package uoc.gesta.repository;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;
import java.util.UUID;

import uoc.gesta.entity.User;
import uoc.gesta.entity.UserGroup;
import uoc.gesta.interfaces.UserViewModelInterface;

public class UserRepository {
    private User user;
    private String codeGroup;
    /**
     * These flags let each persistent listener act only on its first delivery; each is raised
     * right before its query and lowered after the result is handled.
     */
    private boolean controlCheckUsername = false;
    private boolean controlCheckUserGroup = false;
    private DatabaseReference databaseReference;
    private UserViewModelInterface userViewModelInterface;

    public UserRepository() {
        databaseReference = FirebaseDatabase.getInstance().getReference();
    }

    public void createUser(User user, String codeGroup, UserViewModelInterface userViewModelInterface){
        this.userViewModelInterface = userViewModelInterface;
        this.user = user;
        this.codeGroup = codeGroup;
        controlCheckUsername = true;
        checkUserUsername();
    }

    //Check if username exist on database
    private void checkUserUsername() {
        // addValueEventListener stays attached, so this fires again whenever matching data
        // changes, including after createUserFirebase saves this very user; with
        // controlCheckUsername already false that later delivery is ignored instead of reporting a
        // duplicate.
        databaseReference.child("User").orderByChild("username").equalTo(user.getUsername()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(controlCheckUsername) {
                    //If username not exist, check user group code
                    if (dataSnapshot.hasChildren()) {
                        userViewModelInterface.errorDuplicateUsername();
                    } else {
                        controlCheckUserGroup = true;
                        checkUserGroupCode();
                    }
                    controlCheckUsername = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Not guarded by the flag, so a cancellation reports an error even after the check
                // has finished.
                userViewModelInterface.errorCreateUser();
            }
        });

    }

    //Check if group code exist on database
    private void checkUserGroupCode() {
        databaseReference.child("UserGroup").orderByChild("code").equalTo(codeGroup).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(controlCheckUserGroup) {
                    //Check if exist some children
                    if (dataSnapshot.hasChildren()) {
                        //Get UserGroup and check null
                        Iterator<DataSnapshot> children = dataSnapshot.getChildren().iterator();
                        // Only the first matching group is used; hasChildren above guarantees
                        // next() has an element, and any other group sharing the code is ignored.
                        UserGroup userGroup = children.next().getValue(UserGroup.class);
                        if (userGroup != null) {
                            //Get IdUserGroup
                            user.setIdUserGroup(userGroup.getIdUserGroup());
                            //If group code exist, Create user
                            createUserFirebase();
                        } else
                            userViewModelInterface.errorNotExistsUserGroupCode();
                    } else
                        userViewModelInterface.errorNotExistsUserGroupCode();
                    controlCheckUserGroup = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Any cancellation of this query is reported as an unknown group code rather than
                // a general creation error.
                userViewModelInterface.errorNotExistsUserGroupCode();
            }
        });
    }

    //Create User in Firebase
    private void createUserFirebase() {
        //Generate idUser with random UUID
        user.setIdUser(UUID.randomUUID().toString());
        //Create new user in Firebase
        databaseReference.child("User").child(user.getIdUser()).setValue(user).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The user is now stored under User/<idUser>, the node that checkUserUsername
                // searches by its username field.
                userViewModelInterface.createUserSuccessfully();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed write reports the same error as a cancelled username query.
                userViewModelInterface.errorCreateUser();
            }
        });
    }
}
