/*
 * Reads conf.json from a given directory off the main thread and announces its contents through a
 * local broadcast. load starts a ReadConfigTask, whose background step maps and decodes the file.
 * Its post-execute step then sends a "REMOTE_DATA_INTENT" intent with "status" and "response"
 * extras, which listeners registered with LocalBroadcastManager for that action receive.
 */
package com.alnonix.total.photobookmaker.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class GetRemoteData {
   private Context context;
   private  String  dataDir;
    public GetRemoteData(Context context, String filesDir) {
        this.context = context;
        this.dataDir = filesDir;


    }

    private void sendResult(int code, String response)
    {
        Intent intent = new Intent("REMOTE_DATA_INTENT");
        intent.putExtra("status",code);
        intent.putExtra("response",response);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void load()
    {
        new ReadConfigTask().execute();
    }

    class ReadConfigTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... voids) {
            return readConfigFile();
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        // Reads conf.json from the data directory; returns null on any failure
        protected String readConfigFile(Void... voids) {
            String content = null;
            try {
                File f = new File(dataDir, "conf.json") ;
                FileInputStream stream = new FileInputStream(f);
                try {
                    FileChannel fc = stream.getChannel();
                    // An empty file maps zero bytes and yields an empty string, which still
                    // reports status 1; the bytes are decoded with the platform default charset.
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    content = Charset.defaultCharset().decode(bb).toString();
                } finally {
                    // Closing in finally releases the stream even when mapping or decoding throws;
                    // the exception then reaches the catch and yields null, which becomes status 0
                    // with "Error".
                    stream.close();
                }
            } catch (Exception e) {
                content = null;
            }
            return content;
        }

        protected void deliverResult(String s) {
            super.onPostExecute(s);
            if(s != null)
                sendResult(1, s);
            else sendResult(0, "Error");
        }

    }
}
