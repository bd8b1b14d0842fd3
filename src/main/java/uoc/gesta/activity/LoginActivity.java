package uoc.gesta.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseApp;

import uoc.gesta.R;
import uoc.gesta.viewmodel.LoginViewModel;

/**
 * The app's start: logs in through LoginViewModel and opens the asset list, or opens the sign-up
 * and new group screens.
 */
public class LoginActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextInputEditText userTxt, passwordTxt;
    private MaterialButton loginBtn, newUserBtn, newUserGroupBtn;
    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        FirebaseApp.initializeApp(this);

        bindViews();
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginViewModel.setUser(userTxt.getText() != null ? userTxt.getText().toString() : "");
                loginViewModel.setPassword(passwordTxt.getText() != null ? passwordTxt.getText().toString() : "");
                loginViewModel.login();
            }
        });

        newUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, UserActivity.class));
            }
        });

        newUserGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, UserGroupActivity.class));
            }
        });

        loginViewModel.getError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                if (error != null && !error.equals("")) {
                    Toast.makeText(LoginActivity.this, error, Toast.LENGTH_LONG).show();
                }
            }
        });

        loginViewModel.getAccessGranted().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean accessGranted) {
                if (accessGranted != null && accessGranted) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        userTxt = findViewById(R.id.userTxt);
        passwordTxt = findViewById(R.id.passwordTxt);
        loginBtn = findViewById(R.id.loginBtn);
        newUserBtn = findViewById(R.id.newUserBtn);
        newUserGroupBtn = findViewById(R.id.newUserGroupBtn);
    }
}
