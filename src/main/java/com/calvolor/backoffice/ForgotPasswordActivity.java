/*
 * Requests a password reset for an email address. The submit button refuses an empty field and
 * otherwise calls forgotPassword, which posts an "email" field through the Auth service. On a 200
 * reply it shows the server message in a dialog with an OK button; other replies and failures end
 * in a toast from showErrorDialog. The screen stays open after either outcome, so the user can
 * retry.
 */
package com.calvolor.backoffice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.model.ForgotResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    private Auth auth;
    private EditText edit_email;
    private Button btn_submit;
    private ProgressDialog progressdialog;
    private MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        edit_email=(EditText)findViewById(R.id.edit_email);
        btn_submit=(Button) findViewById(R.id.btn_submit);
        auth = ServiceGenerator.createService(Auth.class);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email=edit_email.getText().toString();
                // Only the empty string is rejected. Whitespace or a malformed address is sent as
                // typed, and the server's reply decides.
                if (!email.equals("")){
                    forgotPassword(email);
                }else {
                    Toast.makeText(ForgotPasswordActivity.this,"Please enter email id..",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void forgotPassword(String email){
        // Created per request; the success path and showErrorDialog both dismiss this instance.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();

        JSONObject object = new JSONObject();
        try {
            object.put("email",email);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<ForgotResponse> call=auth.forgotPass(object);
        call.enqueue(new Callback<ForgotResponse>() {
            @Override
            public void onResponse(Call<ForgotResponse> call, Response<ForgotResponse> response) {
                try {
                    // Success keeps the activity open and shows the reply message in a
                    // MaterialDialog that has only an OK button and no callback.
                    if (response.code() == 200) {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        materialDialog = new MaterialDialog.Builder(ForgotPasswordActivity.this)
                                .title("Forgot Password")
                                .content(""+response.body().getMessage())
                                .positiveText("OK")
                                .show();
                    } else {
                        // The error body is parsed as JSON to pick up a "message" field. A
                        // non-JSON body throws and falls into the catch with the generic text.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("message")) {
                            showErrorDialog(getString(R.string.failed), jsonObject.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                }
                catch (Exception e){
                    // Also covers a null body on a 200, where getMessage throws after the progress
                    // dialog has been dismissed.
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<ForgotResponse> call, Throwable t) {
                // Reached on network errors or when the reply cannot be converted to
                // ForgotResponse.
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));

            }
        });
    }

    private void showErrorDialog(String type, String message) {
        // isShowing avoids a second dismiss when the 200 path has already closed the dialog.
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(ForgotPasswordActivity.this, "" + type + ", " + message, Toast.LENGTH_LONG).show();


    }


}
