/*
 * Saves a share image off the main thread: doInBackground hands the bitmap to
 * ShareUtils.saveBitmap, and onPostExecute, which AsyncTask runs on the main thread, passes the
 * result to the listener. The listener is called with no null check, so one must be supplied.
 */
package zalvotia.net.cn.aibrush.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class ShareTask extends AsyncTask<Void, Void, Boolean> {


    private OnShareImgSaveListener listener;
    private Bitmap bitmap;
    public ShareTask(Bitmap bitmap, OnShareImgSaveListener listener) {
        this.listener=listener;
        this.bitmap=bitmap;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return ShareUtils.saveBitmap(bitmap);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        listener.isSaveSuccess(aBoolean);
    }


    public interface OnShareImgSaveListener {
        void isSaveSuccess(boolean success);
    }
}
