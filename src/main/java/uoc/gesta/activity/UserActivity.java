/*
 * Registers a new user in two stages. The form values are copied into UserViewModel, which
 * performs the creation and reports back through two observed values. An error hides the progress
 * dialog and shows a toast. A true create flag starts a Firebase Authentication account with the
 * same email and password, and the activity finishes whether that succeeds or fails. Without a
 * network connection nothing is created: a global offline flag is set and RESULT_OK is returned at
 * once.
 */
package uoc.gesta.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import uoc.gesta.R;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.util.MethodsUtil;
import uoc.gesta.viewmodel.UserViewModel;

public class UserActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextInputEditText groupTxt, nameTxt, emailTxt, userNameTxt, passwordTxt, confirmPasswordTxt;
    private MaterialButton cancelBtn, createBtn;
    private UserViewModel userViewModel;

    private Dialog dialogProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        bindViews();
        // The dialog is built once here, before the listeners and observers that show or dismiss
        // it are registered, so dialogProgressBar is never null when they run.
        setDialog();
        setToolbar();

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MethodsUtil.isNetworkDeviceAvailable(UserActivity.this)) {
                    createUser();
                } else {
                    // Offline path: sets the shared DefaultValues.MODE_OFFLINE flag and returns
                    // RESULT_OK with an empty intent, without sending form data or creating any
                    // account.
                    DefaultValues.MODE_OFFLINE = true;
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        userViewModel.getError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                // Null and empty strings are ignored, so only a real message closes the dialog and
                // shows a toast.
                if(error != null && !error.equals("")) {
                    hideDialog();
                    Toast.makeText(UserActivity.this, error, Toast.LENGTH_LONG).show();
                }
            }
        });

        userViewModel.getCreateUser().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean createUser) {
                // Only a true value continues; the dialog is dismissed here and shown again by
                // createFirebaseUserForAuthentication for the authentication step.
                if(createUser != null && createUser) {
                    hideDialog();
                    createFirebaseUserForAuthentication();
                }
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        groupTxt = findViewById(R.id.groupTxt);
        nameTxt = findViewById(R.id.nameTxt);
        emailTxt = findViewById(R.id.emailTxt);
        userNameTxt = findViewById(R.id.userNameTxt);
        passwordTxt = findViewById(R.id.passwordTxt);
        confirmPasswordTxt = findViewById(R.id.confirmPasswordTxt);
        cancelBtn = findViewById(R.id.cancelBtn);
        createBtn = findViewById(R.id.createBtn);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            setTitle(getString(R.string.str_new_user));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (toolbar.getNavigationIcon() != null)
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void createUser() {
        // Each field falls back to an empty string when getText returns null, so the view model
        // never receives null. None of the values is checked here, including whether the two
        // passwords match.
        if (groupTxt.getText() != null) userViewModel.setGroupCode(groupTxt.getText().toString());
        else userViewModel.setGroupCode("");

        if (nameTxt.getText() != null) userViewModel.setUserName(nameTxt.getText().toString());
        else userViewModel.setUserName("");

        if (emailTxt.getText() != null) userViewModel.setUserEmail(emailTxt.getText().toString());
        else userViewModel.setUserEmail("");

        if (userNameTxt.getText() != null)
            userViewModel.setUserUsername(userNameTxt.getText().toString());
        else userViewModel.setUserUsername("");

        if (passwordTxt.getText() != null)
            userViewModel.setUserPassword(passwordTxt.getText().toString());
        else userViewModel.setUserPassword("");

        if (confirmPasswordTxt.getText() != null)
            userViewModel.setUserConfirmPassword(confirmPasswordTxt.getText().toString());
        else userViewModel.setUserConfirmPassword("");

        // muestra dialog loading y crea
        showDialog();
        // The dialog is shown before the request so it is already visible when the answer arrives
        // through the error or create-user observer.
        userViewModel.createUser();
    }

    private void createFirebaseUserForAuthentication() {
        showDialog();

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Email and password come from the view model, not the form, so they are the values the
        // first stage used. The listener is scoped to this activity, so the Task API drops it when
        // the activity stops.
        auth.createUserWithEmailAndPassword(userViewModel.getUserEmail(), userViewModel.getUserPassword())
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        hideDialog();
                        // Both outcomes close the screen and set no result; they differ only in
                        // the toast text.
                        if (task.isSuccessful())
                        {
                            Toast.makeText(UserActivity.this, getString(R.string.str_create_user_ok), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(UserActivity.this, getString(R.string.str_error_authentication_create), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void setDialog() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        // Not cancelable, so back presses and outside taps cannot dismiss the dialog while a
        // request runs.
        alertdialog.setCancelable(false);
        // A null parent is passed because the AlertDialog gives the view its own container through
        // setView.
        View view = getLayoutInflater().inflate(R.layout.progress, null);
        alertdialog.setView(view);
        ((TextView)view.findViewById(R.id.loadingTxt)).setText(getString(R.string.str_creating_user));
        dialogProgressBar = alertdialog.create();
    }

    public void showDialog() {
        dialogProgressBar.show();
    }

    public void hideDialog() {
        dialogProgressBar.dismiss();
    }
}
