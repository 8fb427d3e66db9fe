/*
 * Runs a camera scan and routes the decoded text by the "status" extra of the launching intent.
 * onResume registers this activity as the result handler and starts the camera, and onPause stops
 * it. handleResult either finishes at once with the code or calls performScan. performScan posts
 * the code to the server and leaves only on a 200 reply. On any other outcome, showErrorDialog
 * toasts the error and resumes the preview so the next scan reaches handleResult again.
 */
package com.calvolor.backoffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.shared.UserShared;
import com.google.zxing.Result;

import org.json.JSONException;
import org.json.JSONObject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen camera scanner. The int extra "status" says what a scanned code is for: 2 scans it
 * into or out of the manifest "id" with scan type "type", 3 hands it back as "box_awb_no", 4 tags
 * it as a bag in TagBagCheckpointActivity, anything else (1, or none) opens AwbNoSetStatus with it.
 */
public class FullScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Serves as both the content view and the source of scan results.
     */
    private ZXingScannerView mScannerView;
    /**
     * Created anew by each performScan. showErrorDialog dismisses it, so that method may only run
     * after performScan has set this field.
     */
    private ProgressDialog progressdialog;
    private DataAPI dataAPI;
    private UserShared userShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        userShared = new UserShared(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before startCamera, because onPause stops the
        // camera.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String code = rawResult.getText();
        Intent i = getIntent();
        // A missing extra reads as 1 and takes the default branch, as does any unlisted value such
        // as 5.
        switch (i.getIntExtra("status", 1)) {
            case 2:
                // Unlike the other branches this does not finish; the screen stays until the
                // server replies. A missing "id" or "type" extra arrives as null.
                performScan(i.getStringExtra("id"), i.getStringExtra("type"), code);
                break;
            case 3:
                // The caller receives the code only if it started this screen for a result.
                setResult(RESULT_OK, new Intent().putExtra("box_awb_no", code));
                finish();
                break;
            case 4:
                startActivity(new Intent(this, TagBagCheckpointActivity.class).putExtra("scan_code", code));
                finish();
                break;
            default:
                startActivity(new Intent(this, AwbNoSetStatus.class).putExtra("scandata", code));
                finish();
                break;
        }
    }

    /**
     * On 200 the manifest screen gets RESULT_OK and reloads; on any error the toast shows and the
     * camera keeps scanning.
     */
    private void performScan(String id, String type, String scancode) {
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        // Concatenating with "" makes the uid a String, so 42 is sent as "42".
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            // JSONObject.put with a null value leaves the key out, so a missing extra drops
            // "manifest_id" or "scan_type" from the request.
            object.put("manifest_id", id);
            object.put("scan_type", type);
            object.put("scan_code", scancode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<DeleteResponse> call = dataAPI.performScan(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try {
                    // Only 200 counts as success; any other code, including other 2xx codes, takes
                    // the error branch.
                    if (response.code() == 200) {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        // A null body throws here after the dialog is already gone, and the catch
                        // shows the generic toast while the screen stays open.
                        Toast.makeText(FullScannerActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // If the error body is not JSON, this throws and the catch shows the
                        // generic text instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("message")) {
                            showErrorDialog(getString(R.string.failed), jObjError.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception e) {
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                // Network or conversion failures reach here, and scanning resumes as for a server
                // error.
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(this, type + ", " + message, Toast.LENGTH_LONG).show();
        // Passing this activity again is what lets the next decoded code reach handleResult.
        mScannerView.resumeCameraPreview(this);
    }
}
