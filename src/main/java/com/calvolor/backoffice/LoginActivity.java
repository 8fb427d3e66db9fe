/*
 * Signs a user in with email and password, then fetches the initial data the rest of the app reads
 * before opening MainActivity. login stores the returned user id in UserShared first, because
 * getInitialData reads that id for its request. getInitialData saves the response in
 * ListDataShared, where InscanActivity later reads its in-scan types. A single progress dialog
 * stays up across both calls and is dismissed on success or by showErrorDialog, which reports
 * errors as toasts.
 */
package com.calvolor.backoffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.InitalResponse;
import com.calvolor.backoffice.model.LoginResponse;
import com.calvolor.backoffice.shared.ListDataShared;
import com.calvolor.backoffice.shared.UserShared;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {



    private EditText mEmailView;
    private EditText mPasswordView;

    private View mProgressView;
    private View mLoginFormView;
    private UserShared userShared;
    private ListDataShared listDataShared;
    private Auth auth;
    private DataAPI dataAPI;
    private ProgressDialog progressdialog;
    private TextView txt_forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created once and reused, so it can stay visible from login through getInitialData.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        // Set up the login form.
        mEmailView = (EditText) findViewById(R.id.email);
        mPasswordView = (EditText) findViewById(R.id.password);
        txt_forgot = (TextView) findViewById(R.id.txt_forgot);
        // The forgot-password link opens ForgotPasswordActivity on top of this screen.
        txt_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
            }
        });
        userShared = new UserShared(this);
        listDataShared = new ListDataShared(this);
        // Auth carries the login call and DataAPI the initial-data call.
        auth= ServiceGenerator.createService(Auth.class);
        dataAPI= ServiceGenerator.createService(DataAPI.class);

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String email = mEmailView.getText().toString();
               String pass = mPasswordView.getText().toString();
               // Only exact empty strings are rejected; whitespace is not trimmed, so a space-only
               // field is still sent.
               if(!email.equals("")&&!pass.equals("")){
                   // Device type and token are passed as fixed literals, not values read from the
                   // device.
                   login(email,pass,"01","sfsdsd");
               }else{
                   Toast.makeText(LoginActivity.this, "Please Enter Emailid & Password !!", Toast.LENGTH_SHORT).show();
               }

            }
        });


    }

    /**
     * Posts email, password, device_type and device_token, and on 200 chains straight into
     * getInitialData.
     */
    public void login(String email,String pass,String deviceid,String token) {
        progressdialog.show();
        JSONObject object=new JSONObject();
        try {
            object.put("email",email);
            object.put("password",pass);
            object.put("device_type",deviceid);
            object.put("device_token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<LoginResponse> call = auth.login(object);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                try {
                    if(response.code()==200){
                        // The uid is stored before getInitialData runs, since that call builds its
                        // request from userShared.getUid().
                        userShared.setLogin(true,response.body().getData().getUserid());
                        userShared.setUserData(response.body());
                        getInitialData();
                    }else {
                        // The error body's "message" becomes the toast text; without it the
                        // generic text is shown.
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        if (errorObject.has("message"))
                            showErrorDialog(getString(R.string.failed), errorObject.getString("message"));
                        else
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                    }
                } catch (Exception exception) {
                    // A null body or unreadable error body ends here with the generic error toast.
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network failure shows a plain "Fail" toast instead of going through
                // showErrorDialog.
                if(progressdialog.isShowing()){progressdialog.dismiss();}
                Toast.makeText(LoginActivity.this, "Fail", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //get initial data

    private void getInitialData(){

        // Reads the uid that login just stored.
        String userid=""+userShared.getUid();
        JSONObject object=new JSONObject();
        try {
            object.put("user_id",userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<InitalResponse> call = dataAPI.getIntialData(object);
        call.enqueue(new retrofit2.Callback<InitalResponse>() {
            @Override
            public void onResponse(Call<InitalResponse> call, Response<InitalResponse> response) {
                try {
                    if(response.code()==200){
                        // Saved for later screens before navigating; the progress dialog is
                        // dismissed only after this succeeds.
                        listDataShared.setUserData(response.body().getData());
                        if(progressdialog.isShowing()){progressdialog.dismiss();}
                        Intent i = new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(i);
                        // Finishing removes the login screen, so back from MainActivity does not
                        // return here.
                        finish();
                    }
                    else {
                        // A non-200 reply leaves the user logged in through UserShared but still
                        // on this screen.
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        if (errorObject.has("message"))
                            showErrorDialog(getString(R.string.failed), errorObject.getString("message"));
                        else
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                    }
                } catch (Exception exception) {
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<InitalResponse> call, Throwable t) {
                // Failure also goes through showErrorDialog, which dismisses the progress dialog
                // left over from login.
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * Shows a toast rather than a dialog, joining title and message with a comma, such as the
     * failed title followed by the server's message.
     */
    private void showErrorDialog(String type, String message){
        if(progressdialog.isShowing()){progressdialog.dismiss();}

        Toast.makeText(this, type + ", " + message, Toast.LENGTH_LONG).show();
    }

}
