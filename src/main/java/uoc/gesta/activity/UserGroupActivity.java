/*
 * Collects a group name and exercise, asks UserGroupViewModel to save them, and reacts to three
 * observed values. A group code is written into the code field, an error message is shown as a
 * toast, and a true create flag confirms the save and closes the screen. The code field is only
 * filled from the view model; createUserGroup never reads it.
 */
package uoc.gesta.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import uoc.gesta.R;
import uoc.gesta.viewmodel.UserGroupViewModel;

public class UserGroupActivity extends AppCompatActivity {
    TextInputEditText groupCodeTxt, groupNameTxt, groupExerciseTxt;
    MaterialButton cancelBtn, createBtn;

    UserGroupViewModel userGroupViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_group);

        bindViews();

        userGroupViewModel = ViewModelProviders.of(this).get(UserGroupViewModel.class);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createUserGroup();
            }
        });

        userGroupViewModel.getCodeUserGroup().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String codeUserGroup) {
                // An empty code is skipped, so the field is only overwritten once the view model
                // supplies a real value.
                if(!codeUserGroup.equals("")) {
                    groupCodeTxt.setText(codeUserGroup);
                }
            }
        });

        userGroupViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                // Only non-empty messages are shown, and the screen stays open so the form can be
                // corrected and sent again.
                if(!errorMessage.equals("")) {
                    Toast.makeText(UserGroupActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        userGroupViewModel.getCreateUserGroup().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean createUserGroup) {
                // A true flag means the group was saved: a confirmation toast is shown and the
                // activity closes without setting a result.
                if(createUserGroup) {
                    Toast.makeText(UserGroupActivity.this, getString(R.string.str_create_user_group_ok), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    private void bindViews() {
        groupCodeTxt = findViewById(R.id.groupCodeTxt);
        groupNameTxt = findViewById(R.id.groupNameTxt);
        groupExerciseTxt = findViewById(R.id.groupExerciseTxt);
        cancelBtn = findViewById(R.id.cancelBtn);
        createBtn = findViewById(R.id.createBtn);
    }

    private void createUserGroup() {
        // Name and exercise fall back to an empty string when getText returns null; the outcome
        // arrives later through the observers registered in onCreate.
        if(groupNameTxt.getText() != null) userGroupViewModel.setUserGroupName(groupNameTxt.getText().toString());
        else userGroupViewModel.setUserGroupName("");

        if(groupExerciseTxt.getText() != null) userGroupViewModel.setUserGroupExercise(groupExerciseTxt.getText().toString());
        else userGroupViewModel.setUserGroupExercise("");

        userGroupViewModel.saveUserGroupData();
    }
}
