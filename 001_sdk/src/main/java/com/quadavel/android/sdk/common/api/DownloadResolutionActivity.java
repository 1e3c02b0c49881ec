/*
 * Shows a dialog as soon as it is created; on the positive button it fetches a JSON record from a
 * fixed endpoint off the main thread and queues a download of the file link it names. resultCode
 * starts as RESULT_CANCELED and becomes RESULT_OK only when a download is queued. That happens
 * either in onPostExecute or, if the storage check fails there, later in
 * onRequestPermissionsResult, which reuses the link stored in downloadLink.
 */
package com.quadavel.android.sdk.common.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadResolutionActivity extends Activity {
    private final String API_DOWNLOAD_ARIOGAME = "https://api.ariogames.ir/checkversion/android/0";
    DownloadManager manager;
    AlertDialog.Builder builder;
    /**
     * Every exit without a queued download reports this value: either button, cancelling, no
     * connection, an error response or bad JSON.
     */
    int resultCode = RESULT_CANCELED;
    /**
     * Stays empty until a successful response sets it, so the permission callback only has a link
     * if onPostExecute has already run.
     */
    String downloadLink = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        builder = new AlertDialog.Builder(this);


        builder.setTitle("سرویس آریوگیم در دستگاه شما موجود نیست!");
        builder.setMessage("برا ادامه این فعالیت شما باید آخرین نسخه آریوگیم را بر دستگاه خود نصب داشته باشید!");
        builder.setPositiveButton("دانلود میکنم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a connection the activity closes at once and still reports
                // RESULT_CANCELED.
                if (!Utils.isConnected(DownloadResolutionActivity.this)) {
                    Toast.makeText(DownloadResolutionActivity.this, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    new HttpAsyncTask().execute(API_DOWNLOAD_ARIOGAME);
                }
            }
        });

        builder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });


        // Cancelling the dialog without pressing a button also finishes the activity, so it is not
        // left open and empty.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        builder.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so whatever resultCode holds at that moment is what the caller
        // receives.
        setResult(resultCode, new Intent());
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return Utils.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Expects a boolean error flag and, when it is false, a message object with a file
                // field. A missing field or an unparsable body ends in the catch, which finishes
                // the activity.
                JSONObject response = new JSONObject(result);
                boolean error = response.getBoolean("error");
                if (!error) {
                    JSONObject message = response.getJSONObject("message");
                    downloadLink = message.getString("file");
                    // When this check fails, nothing finishes here; onRequestPermissionsResult
                    // later starts the download from the stored downloadLink.
                    if (Utils.isStoragePermissionGranted(DownloadResolutionActivity.this)) {
                        Utils.DownloadData(Uri.parse(com.quadavel.android.sdk.UI.Utils.getHttpLink(downloadLink)), manager, DownloadResolutionActivity.this);
                        resultCode = RESULT_OK;
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (JSONException ex) {
               finish();
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and an empty array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Utils.DownloadData(Uri.parse(com.quadavel.android.sdk.UI.Utils.getHttpLink(downloadLink)), manager, this);
            resultCode = RESULT_OK;
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }


}
