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
    AlertDialog.Builder a_builder;
    int result = 0;
    String downloadLink = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        a_builder = new AlertDialog.Builder(this);


        a_builder.setTitle("سرویس آریوگیم در دستگاه شما موجود نیست!");
        a_builder.setMessage("برا ادامه این فعالیت شما باید آخرین نسخه آریوگیم را بر دستگاه خود نصب داشته باشید!");
        a_builder.setPositiveButton("دانلود میکنم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (!Utils.isConnected(DownloadResolutionActivity.this)) {
                    Toast.makeText(DownloadResolutionActivity.this, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    new HttpAsyncTask().execute(API_DOWNLOAD_ARIOGAME);
                }
            }
        });

        a_builder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int is) {
                finish();
            }
        });


        a_builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        a_builder.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent returnIntent = new Intent();
        setResult(this.result, returnIntent);
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return Utils.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject geliData = new JSONObject(result);
                boolean error = geliData.getBoolean("error");
                if (!error) {
                    JSONObject message = geliData.getJSONObject("message");
                    downloadLink = message.getString("file");
                    if (Utils.isStoragePermissionGranted(DownloadResolutionActivity.this)) {
                        Utils.DownloadData(Uri.parse(com.quadavel.android.sdk.UI.Utils.getHttpLink(downloadLink)), manager, DownloadResolutionActivity.this);
                        DownloadResolutionActivity.this.result = RESULT_OK;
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
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Utils.DownloadData(Uri.parse(com.quadavel.android.sdk.UI.Utils.getHttpLink(downloadLink)), manager, this);
            DownloadResolutionActivity.this.result = RESULT_OK;
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }


}
